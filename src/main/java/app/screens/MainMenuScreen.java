/*
 * Builds the main menu: a top grid of icon buttons with a coin counter, the game logo, and three
 * text buttons that lead to match, league and penalty setup dialogs. Everything is assembled in
 * the constructor, and each button gets a touch listener that first plays a click sound when the
 * sound preference is on. The listener then opens a dialog, opens a web page or calls the app.ads
 * service. Several listeners write play options into app.prefs before the dialog is created.
 * update refreshes the coin counter from the stored coin count, and onAction shows a rewarded ad
 * when state is 1.
 */
package app.screens;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.audio.Music;
import com.badlogic.gdx.audio.Sound;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.InputListener;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;

import core.GameApp;
import buttons.MenuButton;
import buttons.MenuButton2;
import ui.CoinCounter;
import ui.LeagueSelectDialog;
import ui.MasterLeagueDialog;
import ui.MatchModeDialog;
import ui.MoreGamesDialog;
import ui.SettingsDialog;
import ui.ShopDialog;

public class MainMenuScreen extends StageScreen {

    /**
     * Created once in the constructor and reused on every tap of the league button, unlike the
     * other dialogs, which are built fresh on each tap.
     */
    private final MasterLeagueDialog masterLeagueDialog;
    /**
     * Sits at the right end of the top grid's first row and is refreshed from the numberOfCoins
     * preference in update.
     */
    protected CoinCounter coinCounter;

    public MainMenuScreen(GameApp app) {
        super(app);
        // Preferences are initialised before anything below reads them, such as the music flag.
        app.prefs.initPreferences();
        app.ads.loadAds();
        // Resolved once here and used by the rate button's listener, which opens it on each tap.
        String link=app.ads.getStoreUrl("airsuperliga");
        coinCounter = new CoinCounter(this);
        root.top();
        root.setBackground(new TextureRegionDrawable(app.atlas.findRegion("background-menu")));

        app.ads.setBannerVisible(true);
        // Music counts as on when the music.enabled key has never been written; when the setting
        // is off the shared track is stopped, so it is not left playing.
        if(app.prefs.getBoolean("music.enabled", true)){
          app.assets.get("audio/game-music.mp3", Music.class).play();
        } else {
            app.assets.get("audio/game-music.mp3", Music.class).stop();
        }

        Table table = new Table();
        table.top();
        // The top grid is 440 wide, and its first row has five cells: three icon buttons, a
        // 30-wide spacer and the coin counter.
        root.add(table).width(440).height(173.77777f);
        MenuButton buttonSettings = new MenuButton("settings", "Large");
        table.add(buttonSettings).expand().left();
        MenuButton buttonRate = new MenuButton("rate", "Large");
        table.add(buttonRate).expand().left();
        MenuButton buttonPrivacy = new MenuButton("privacy", "Large");
        table.add(buttonPrivacy).expandX().right();
        table.add().width(30).expand();
        table.add(coinCounter).top().right();
        table.row().padBottom(3).padTop(3);
        MenuButton buttonFacebook = new MenuButton("facebook", "Large");
        table.add(buttonFacebook).expandX().left();
        // The empty cell spans columns two to four, so the share button lands in the fifth column,
        // under the coin counter.
        table.add().colspan(3);
        MenuButton buttonShare = new MenuButton("share", "Large");
        table.add(buttonShare).expand().right();
        table.row();
        MenuButton buttonShop = new MenuButton("shop", "Large");
        table.add(buttonShop).expand().left();
        table.add().colspan(3);
        MenuButton buttonMoreApps = new MenuButton("moreApps", "Large");
        table.add(buttonMoreApps).expand().right();
        table.row();
        MenuButton buttonLeaderboard = new MenuButton("leaderboard", "Large");
        table.add(buttonLeaderboard).expand().left();
        // Leaderboard sits alone in the first column, and the empty cell spans the remaining four.
        table.add().colspan(4);
        root.row();
        Image gameLogo = new Image( app.atlas.findRegion("logoGame") );
        // The negative top pad pulls the logo 40 units up toward the grid above it.
        root.add( gameLogo ).padTop(-40);
        root.row();

        Table table1 = new Table();
        // Holds the three text buttons, one per row, in a 210-high block below the logo.
        root.add(table1).height(210f).padTop(35f);
        MenuButton2 play = new MenuButton2("PARTIDO", app.font, Color.WHITE, "large");
        table1.add( play ).expand();
        table1.row();
        MenuButton2 tournament = new MenuButton2("LIGA MAESTRA", app.font, Color.WHITE, "large");
        table1.add(tournament).expand();
        table1.row();
        MenuButton2 penalties = new MenuButton2("PENALES", app.font, Color.WHITE, "large");
        table1.add(penalties).expand();


        buttonSettings.addTouchListener(new InputListener() {
            @Override
            public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
                if (app.prefs.getBoolean("sound.enabled", true)) {
                    app.assets.get("audio/nextButton.wav", Sound.class).play();
                }
                // Settings and penalties use showBackground, while the other dialog listeners add
                // background to root directly before showing their dialog.
                showBackground();
                new SettingsDialog(MainMenuScreen.this).display(stage);
                // InputListener's default touchDown returns false, so this listener is not handed
                // the touchUp or drag events of the press; every other listener here returns true.
                return super.touchDown(event, x, y, pointer, button);
            }
        });

        buttonShare.addTouchListener(new InputListener() {
            @Override
            public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
                if (app.prefs.getBoolean("sound.enabled", true)) {
                    app.assets.get("audio/nextButton.wav", Sound.class).play();
                }
                app.ads.shareApp();
                return true;
            }
        });

        buttonRate.addTouchListener(new InputListener() {
            @Override
            public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
                if (app.prefs.getBoolean("sound.enabled", true)) {
                    app.assets.get("audio/nextButton.wav", Sound.class).play();
                }
                Gdx.net.openURI(link);

                return true;
            }
        });

        buttonMoreApps.addTouchListener(new InputListener(){
            @Override
            public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
                if (app.prefs.getBoolean("sound.enabled", true)) {
                    app.assets.get("audio/nextButton.wav", Sound.class).play();
                }
                MoreGamesDialog moreGamesDialog = new MoreGamesDialog(MainMenuScreen.this);
                root.addActor(background);
                moreGamesDialog.showDialog(stage);

                return true;
            }
        });

        buttonShop.addTouchListener(new InputListener(){
            @Override
            public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
                if (app.prefs.getBoolean("sound.enabled", true)) {
                    app.assets.get("audio/nextButton.wav", Sound.class).play();
                }
                ShopDialog shopDialog = new ShopDialog(MainMenuScreen.this);
                root.addActor(background);
                shopDialog.show(stage);

                return true;
            }
        });


        buttonFacebook.addTouchListener(new InputListener(){
            @Override
            public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
                if (app.prefs.getBoolean("sound.enabled", true)) {
                    app.assets.get("audio/nextButton.wav", Sound.class).play();
                }
                Gdx.net.openURI("https://web.facebook.com/ExampleGamePage/");

                return true;
            }
        });

        buttonPrivacy.addTouchListener(new InputListener(){
            @Override
            public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
                if (app.prefs.getBoolean("sound.enabled", true)) {
                    app.assets.get("audio/nextButton.wav", Sound.class).play();
                }
                Gdx.net.openURI("https://sites.google.com/view/example-studio/privacy-policy");

                return true;
            }
        });

        buttonLeaderboard.addTouchListener(new InputListener(){
            @Override
            public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
                if (app.prefs.getBoolean("sound.enabled", true)) {
                    app.assets.get("audio/nextButton.wav", Sound.class).play();
                }
                // Signs in silently first, then submits each stored win counter one by one, and
                // opens the achievements view only after all submissions.
                app.ads.signInSilently();
                app.ads.submitMatchWin(app.prefs.getInteger("matchWins"));
                app.ads.submitLibertadoresWin(app.prefs.getInteger("libertadoresWins"));
                app.ads.submitSudamericanaWin(app.prefs.getInteger("sudamericanaWins"));
                app.ads.submitLigaArgentinaWin(app.prefs.getInteger("ligaArgentinaWins"));
                app.ads.submitLigaColombianaWin(app.prefs.getInteger("ligaColombianaWins"));
                app.ads.submitLigaUruguayoWin(app.prefs.getInteger("ligaUruguayoWins"));
                app.ads.submitLigaChilenaWin(app.prefs.getInteger("ligaChilenaWins"));
                app.ads.submitLigaPeruanaWin(app.prefs.getInteger("ligaPeruanaWins"));
                app.ads.submitLigaParaguayoWin(app.prefs.getInteger("ligaParaguayoWins"));
                app.ads.submitCopaArgentinaWin(app.prefs.getInteger("copaArgentinaWins"));
                app.ads.submitCopaColombianaWin(app.prefs.getInteger("copaColombianaWins"));
                app.ads.submitCopaUruguayoWin(app.prefs.getInteger("copaUruguayoWins"));
                app.ads.submitCopaChilenaWin(app.prefs.getInteger("copaChilenaWins"));
                app.ads.submitCopaPeruanaWin(app.prefs.getInteger("copaPeruanaWins"));
                app.ads.submitCopaParaguayoWin(app.prefs.getInteger("copaParaguayoWins"));
                app.ads.submitSuperCopaArgentinaWin(app.prefs.getInteger("superCopaArgentinaWins"));
                app.ads.submitSuperCopaColombianaWin(app.prefs.getInteger("superCopaColombianaWins"));
                app.ads.submitSuperCopaUruguayoWin(app.prefs.getInteger("superCopaUruguayoWins"));
                app.ads.submitSuperCopaChilenaWin(app.prefs.getInteger("superCopaChilenaWins"));
                app.ads.submitSuperCopaPeruanaWin(app.prefs.getInteger("superCopaPeruanaWins"));
                app.ads.submitSuperCopaParaguayoWin(app.prefs.getInteger("superCopaParaguayoWins"));
                app.ads.submitRecopaWin(app.prefs.getInteger("recopaWins"));
                app.ads.submitWorldCupWin(app.prefs.getInteger("worldCupWins"));
                app.ads.showAchievements();

                return true;
            }
        });


        play.addTouchListener(new InputListener(){
            @Override
            public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
                if (app.prefs.getBoolean("sound.enabled", true)) {
                    app.assets.get("audio/nextButton.wav", Sound.class).play();
                }
                // The three text buttons all set state to the same value before writing their play
                // options.
                state = 7;
                // Friendly mode with penalties off; both values are stored before the match mode
                // dialog is created.
                app.prefs.putString("playMode", "Friendly");
                app.prefs.putBoolean("playPenalties", false);
                MatchModeDialog matchModeDialog = new MatchModeDialog(MainMenuScreen.this);
                root.addActor(background);
                matchModeDialog.show(stage);
                return true;
            }
        });

        penalties.addTouchListener(new InputListener(){
            @Override
            public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
                if (app.prefs.getBoolean("sound.enabled", true)) {
                    app.assets.get("audio/nextButton.wav", Sound.class).play();
                }
                state = 7;
                // Differs from the play button in setting playPenalties to true and component to
                // com, and in opening the league selector instead of the match mode dialog.
                app.prefs.putBoolean("playPenalties", true);
                app.prefs.putString("playMode", "Friendly");
                app.prefs.putString("component", "com");
                LeagueSelectDialog leagueStartDialog = new LeagueSelectDialog(MainMenuScreen.this);
                showBackground();
                leagueStartDialog.show(stage);
                return true;
            }
        });

    // The final field gets its only assignment here, before any tap can reach the league listener
    // that shows it.
    masterLeagueDialog = new MasterLeagueDialog(MainMenuScreen.this);

        tournament.addTouchListener(new InputListener(){
            @Override
            public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
                if (app.prefs.getBoolean("sound.enabled", true)) {
                    app.assets.get("audio/nextButton.wav", Sound.class).play();
                }
                state = 7;
                // Tour mode with playPenalties set back to false, since the penalties button
                // stores true under the same key.
                app.prefs.putString("playMode", "Tour");
                app.prefs.putString("component", "com");
                app.prefs.putBoolean("playPenalties", false);
                root.addActor(background);
                masterLeagueDialog.show(stage);

                return true;
            }
        });

    }

    // Shows whichever ad is ready; flags the failure when none is
    @Override
    public void onAction() {
        if (state == 1) {
            // A rewarded video is tried first and the rewarded interstitial second, so at most one
            // ad is shown per call.
            if (game.ads.isRewardedLoaded()) {
                game.ads.showRewardedAd();
            }
            else if(game.ads.isRewardedInterstitialLoaded())
            {
                game.ads.showRewardedInterstitialAd();
            }
            else
            {
                // Only the flag is set here, and nothing in this screen resets it.
                adFailed = true;
            }
        }
    }

    @Override
    void update(float delta) {
        // Pending work is processed before the counter is refreshed.
        processPending();
        // The stored count is re-read on every update, so any change to numberOfCoins appears on
        // the next update without rebuilding the screen.
        if(coinCounter != null)
            coinCounter.setCoins( game.prefs.getInteger("numberOfCoins"));

    }

    @Override
    public void show(){
        // The button listeners fire only while the stage is the input processor, so it is set
        // again each time this screen is shown.
        Gdx.input.setInputProcessor(stage);
    }



}
