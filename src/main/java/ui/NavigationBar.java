/*
 * Bottom button bar shared by several screens. Each constructor lays out a different set of
 * MenuButtons on the same "tableBoxButtons" background: home and play; a reward button and label;
 * home and next for a league-creation dialog; or home, config, back and next, adjusted by screen
 * type and mode. Each touch first plays a click when "sound.enabled" is true or unset. The label,
 * text and rewardButton fields are set only by the reward constructor and used by resetLabel.
 * actionPending guards the mode-based play button.
 */
package ui;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.audio.Sound;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.InputListener;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;
import com.badlogic.gdx.utils.Align;

import app.screens.FadeTransition;
import app.screens.LeagueScreen;
import app.screens.MainMenuScreen;
import app.screens.MatchSetupScreen;
import app.screens.StageScreen;
import app.screens.TeamSetupScreen;
import core.GameApp;
import buttons.MenuButton;

public class NavigationBar extends Table {

    private Label label;
    private String text;
    private MenuButton rewardButton;
    /**
     * Set by the first press of the mode-based play button and never cleared here, so it stays set
     * until other code resets it.
     */
    public boolean actionPending;
    private int rewardAmount;
    private GameApp game;

    /**
     * Home returns to the main menu through a fade. Play shows an interstitial and raises a static
     * flag instead of changing the screen itself.
     */
    public NavigationBar(boolean isTeamSetupScreen) {
        game = (GameApp) Gdx.app.getApplicationListener();

        setBackground(new TextureRegionDrawable(game.atlas.findRegion("tableBoxButtons")));
        center();

        MenuButton homeButton = new MenuButton("home","Small");
        add(homeButton).expand();
        homeButton.addTouchListener(new InputListener() {
            @Override
            public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
                if(game.prefs.getBoolean("sound.enabled", true)){
                    game.assets.get("audio/backButton.wav", Sound.class).play();
                }
                // The current screen is passed in as the outgoing side of the fade, and a new
                // MainMenuScreen as the incoming side.
                game.setScreen(new FadeTransition(game.getScreen(), new MainMenuScreen(game)));
                return super.touchDown(event,x,y,pointer,button);
            }

        });

        // An empty 130-wide cell separates home from play.
        add().width(130).expand();

        MenuButton playButton = new MenuButton("play", "Small");
        add(playButton).expand();

        playButton.addTouchListener(new InputListener() {
            @Override
            public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
                if(game.prefs.getBoolean("sound.enabled", true)){
                    game.assets.get("audio/nextButton.wav", Sound.class).play();
                }
                game.ads.showInterstitialAd(0);
                // The flag is static on TeamSetupScreen, so it is read from the class, not from
                // any one screen instance.
                TeamSetupScreen.transitionPending = true;
                return super.touchDown(event,x,y,pointer,button);
            }
        });
    }

    /**
     * Does nothing unless the reward constructor created a reward button. That same constructor is
     * the only one that sets label, so the check also keeps label from being used while null.
     * Otherwise it hides the button and replaces the initial label text with the stored text.
     */
    public void resetLabel(){
        if(rewardButton!=null){
            rewardButton.setVisible(false);
            label.setText(text);
        }
    }

    /**
     * Label bar with an optional reward button; text is restored by resetLabel, rewardAmount is forwarded
     * as the pending amount.
     */
    public NavigationBar(StageScreen screen, String labelText, boolean showReward, String text, int rewardAmount) {
        game = (GameApp) Gdx.app.getApplicationListener();
        // Kept for resetLabel; the label first shows labelText.
        this.text = text;
        this.rewardAmount = rewardAmount;
        setBackground(new TextureRegionDrawable(game.atlas.findRegion("tableBoxButtons")));
        center();

        label = new Label(labelText, new Label.LabelStyle(game.labelFont, Color.WHITE));
        label.setAlignment(Align.left);

        // The reward cell is only added when requested, so without it the label is the bar's only
        // cell.
        if(showReward){
            rewardButton = new MenuButton("reward", "Small");
            add(rewardButton).expand();
            rewardButton.addTouchListener(new InputListener(){
                @Override
                public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
                    if(game.prefs.getBoolean("sound.enabled", true)){
                        game.assets.get("audio/nextButton.wav", Sound.class).play();
                    }
                    // Action 6 with the bar's rewardAmount is left on the screen before its
                    // onAction runs, so the screen acts on this reward.
                    screen.state = 6;
                    screen.coinReward = rewardAmount;
                    screen.onAction();
                    return super.touchDown(event,x,y,pointer,button);
                }
            });
        }
        add(label).expand();
    }

    /**
     * This variant uses a local game instead of the field. Home fades to the main menu, and next
     * dims the screen before showing the given dialog on the screen's stage.
     */
    public NavigationBar(LoadSaveDialog createLeagueDialog, StageScreen screen){
        GameApp game = (GameApp) Gdx.app.getApplicationListener();
        setBackground(new TextureRegionDrawable(game.atlas.findRegion("tableBoxButtons")));
        center();

        MenuButton homeButton = new MenuButton("home", "Small");
        add(homeButton).expand();

        add().width(130).expand();

        MenuButton playButton = new MenuButton("next", "Small");
        add(playButton).expand();

        homeButton.addTouchListener(new InputListener(){
            @Override
            public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
                if(game.prefs.getBoolean("sound.enabled", true)){
                    game.assets.get("audio/backButton.wav", Sound.class).play();
                }
                game.setScreen(new FadeTransition(game.getScreen(), new MainMenuScreen(game)));

                return super.touchDown(event,x,y,pointer,button);
            }
        });

        playButton.addTouchListener(new InputListener(){
            @Override
            public boolean touchDown (InputEvent event, float x, float y, int pointer, int button) {
                if(game.prefs.getBoolean("sound.enabled", true)){
                    game.assets.get("audio/nextButton.wav", Sound.class).play();
                }
                // The background is shown first so the dialog appears over it.
                screen.showBackground();

                createLeagueDialog.show(screen.stage);
                return super.touchDown(event,x,y,pointer,button);
            }
        });
    }

    /**
     * Four buttons with mode-dependent behaviour. The screen type and mode checked at the end
     * decide which buttons stay and how they look.
     */
    public NavigationBar(final int mode, final StageScreen screen) {
        GameApp game = (GameApp) Gdx.app.getApplicationListener();

        setBackground(new TextureRegionDrawable(game.atlas.findRegion("tableBoxButtons")));
        center();

        MenuButton homeButton = new MenuButton("home", "Small");
        add(homeButton).expand();
        MenuButton configButton = new MenuButton("config", "Small");
        add(configButton).expand();

        MenuButton backButton = new MenuButton("back", "Small");
        add(backButton).expand();

        MenuButton playButton = new MenuButton("next", "Small");
        add(playButton).expand();

        homeButton.addTouchListener(new InputListener(){
            @Override
            public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
                if(game.prefs.getBoolean("sound.enabled", true)){
                    game.assets.get("audio/backButton.wav", Sound.class).play();
                }
                game.setScreen(new FadeTransition(game.getScreen(), new MainMenuScreen(game)));

                return super.touchDown(event,x,y,pointer,button);
            }
        });

        configButton.addTouchListener(new InputListener(){
            @Override
            public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
                if(game.prefs.getBoolean("sound.enabled", true)){
                    game.assets.get("audio/backButton.wav", Sound.class).play();
                }
                // Config always opens a new MatchSetupScreen, whatever screen the bar sits on.
                game.setScreen(new FadeTransition(game.getScreen(), new MatchSetupScreen(game)));

                return super.touchDown(event,x,y,pointer,button);
            }
        });

        backButton.addTouchListener(new InputListener(){
            @Override
            public boolean touchDown (InputEvent event, float x, float y, int pointer, int button) {
                if(game.prefs.getBoolean("sound.enabled", true)){
                    game.assets.get("audio/backButton.wav", Sound.class).play();
                }
                game.setScreen(new FadeTransition(game.getScreen(), new LeagueScreen(game)));
                // After the LeagueScreen transition is set, a LeagueScreen owner also reloads its
                // season.
                if(screen instanceof LeagueScreen)((LeagueScreen)screen).reloadSeason();
                else if(screen instanceof MatchSetupScreen){
                    game.setScreen(new FadeTransition(game.getScreen(), new LeagueScreen(game)));
                }
                return super.touchDown(event,x,y,pointer,button);
            }
        });

        playButton.addTouchListener(new InputListener(){
            @Override
            public boolean touchDown (InputEvent event, float x, float y, int pointer, int button) {
                // The first press plays and sets actionPending, and later presses are ignored. In
                // mode 3 every press runs play again. The cast needs the screen to be a
                // LeagueScreen whenever this button is still shown.
                if(!actionPending || mode==3) {
                    actionPending = true;
                    if(game.prefs.getBoolean("sound.enabled", true)){
                        game.assets.get("audio/nextButton.wav", Sound.class).play();
                    }
                    ((LeagueScreen)screen).play();
                }

                return super.touchDown(event,x,y,pointer,button);
            }
        });

        // On a MatchSetupScreen only the back button stays, pulled 280 left by a negative pad.
        if(screen instanceof MatchSetupScreen){
            configButton.remove();
            playButton.remove();
            homeButton.remove();
            backButton.padLeft(-280);
        }else if(screen instanceof LeagueScreen){
            // On a LeagueScreen, modes 0, 2 and 3 hide back, and mode 1 swaps next's icon to
            // "play". Other modes and other screens keep all four buttons as built.
            if(mode==0){
                backButton.setVisible(false);
            }else if(mode==1){
                playButton.setIconName("play");
            }else if(mode==2 || mode==3){
                backButton.setVisible(false);
            }
        }
    }
}
