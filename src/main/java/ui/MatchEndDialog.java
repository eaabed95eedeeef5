/*
 * Builds the end-of-match button panel that RewardDialog places inside its overlay, and sends each
 * button either to a confirmation or to the next screen. The penalties and results flags pick a
 * taller background and add one full-width button above the exit and retry pair. The penalty
 * button starts a shootout on the current MatchScreen; the results button saves the match through
 * RewardDialog and moves to the league screen. The music field is read only when a button is
 * pressed, so it may be assigned after construction.
 */
package ui;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.audio.Music;
import com.badlogic.gdx.audio.Sound;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.InputListener;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;

import app.screens.FadeTransition;
import app.screens.LeagueScreen;
import app.screens.MainMenuScreen;
import app.screens.MatchScreen;
import app.screens.MenuScreen;
import app.screens.StageScreen;
import core.GameApp;
import buttons.MenuButton;
import buttons.MenuButton2;

public class MatchEndDialog extends Table {

    /**
     * Match music stream, set by the owner after construction; it may stay null, so every stop is
     * guarded.
     */
    public Music music;

    public MatchEndDialog(RewardDialog reward, boolean penalties, boolean results) {

        GameApp game = (GameApp) Gdx.app.getApplicationListener();

        if (penalties || results) {
            setBackground(new TextureRegionDrawable(game.atlas.findRegion("pauseDialog")));
        } else {
            setBackground(new TextureRegionDrawable(game.atlas.findRegion("endMatchDialog")));
        }

        Label titleLabel = new Label("JUEGO TERMINADO",
            new Label.LabelStyle(game.bodyFont, Color.WHITE));

        add(titleLabel).padBottom(20).padTop(-10);
        row();

        // With the taller background, empty cells go above and below the buttons table to fill the
        // extra space.
        if (penalties || results) {
            add();
            row();
        }

        Table buttonsTable = new Table();
        if (penalties || results) {
            // A height of 168 leaves room for the extra button row; 94 fits only the exit and
            // retry row.
            add(buttonsTable).colspan(2).top().height(168).width(202);
        } else {
            add(buttonsTable).colspan(2).top().height(94).width(202);
        }

        if (penalties || results) {
            row();
            add();
        }

        // When both flags are set, only the penalty button appears, and the exit button takes its
        // penalties branch.
        if (penalties) {
            MenuButton2 btnPenalties = new MenuButton2("PENALIDADES", game.smallFont, Color.WHITE, "dialog");
            buttonsTable.add(btnPenalties).expand().colspan(2);
            buttonsTable.row();

            btnPenalties.addTouchListener(new InputListener() {
                @Override
                public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
                    if (game.prefs.getBoolean("sound.enabled", true))
                        game.assets.get("audio/nextButton.wav", Sound.class).play();
                    ((MatchScreen) game.getScreen()).startPenaltyShootout();
                    reward.hide();
                    return true;
                }
            });
        } else if (results) {
            MenuButton2 btnResults = new MenuButton2("RESULTADOS", game.smallFont, Color.WHITE, "dialog");
            buttonsTable.add(btnResults).expand().colspan(2);
            buttonsTable.row();

            btnResults.addTouchListener(new InputListener() {
                @Override
                public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
                    // Saves the match state first, while the match screen is still the current
                    // one.
                    reward.applyState(game.prefs);
                    if (game.prefs.getBoolean("sound.enabled",true))
                        game.assets.get("audio/nextButton.wav", Sound.class).play();
                    // The crowd loop is stopped only when sound is enabled, and menu music resumes
                    // only when music is enabled.
                    if(music != null) music.stop();
                    if (game.prefs.getBoolean("sound.enabled",true))
                        game.assets.get("audio/stadium-crowd.mp3", Music.class).stop();
                    if (game.prefs.getBoolean("music.enabled",true))
                        game.assets.get("audio/game-music.mp3", Music.class).play();
                    game.setScreen(new FadeTransition(game.getScreen(), new LeagueScreen(game)));
                    return true;
                }
            });
        }
        
        // Exit is added before retry, so it takes the left cell of the bottom row.
        MenuButton btnExit = new MenuButton("menu", "LargeRect");
        buttonsTable.add(btnExit).expand();

        MenuButton btnRetry = new MenuButton("retry", "LargeRect");
        buttonsTable.add(btnRetry).expand();

        btnRetry.addTouchListener(new InputListener() {
            @Override
            public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
                if (game.prefs.getBoolean("sound.enabled",true))
                    game.assets.get("audio/nextButton.wav", Sound.class).play();
                ConfirmDialog dialog = new ConfirmDialog("REINTENTAR", "Mire un anuncio de vídeo\npara reintentar el juego.", false,
                    reward);
                // Dims the overlay behind the confirmation; the parent screen's state is set to 0
                // here, and to 2 on the exit path, before the dialog is shown on its stage.
                reward.showBackground();
                MenuScreen screen = reward.getParentScreen();
                screen.state = 0;
                dialog.show(screen.stage);
                return true;
            }
        });

        btnExit.addTouchListener(new InputListener() {
            @Override
            public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
                if (game.prefs.getBoolean("sound.enabled",true))
                game.assets.get("audio/nextButton.wav", Sound.class).play();
                // During penalties, exit asks for confirmation instead of leaving at once, and
                // returns before any audio is touched.
                if(penalties) {
                    ConfirmDialog dialog = new ConfirmDialog("SALIR DEL PARTIDO", "¿Estás segura de que\nquieres salir del partido?", false,
                            reward);
                    reward.showBackground();
                    MenuScreen screen = (StageScreen) game.getScreen();
                    screen.state = 2;
                    dialog.show(screen.stage);
                    return true;
                }
                if(music != null) music.stop();
                if (game.prefs.getBoolean("sound.enabled",true))
                    game.assets.get("audio/stadium-crowd.mp3", Music.class).stop();
                if (game.prefs.getBoolean("music.enabled",true))
                    game.assets.get("audio/game-music.mp3", Music.class).play();
                // With results, the match state is saved and the league screen follows; otherwise
                // play returns to the main menu.
                if(results) {
                    reward.applyState(game.prefs);
                    game.setScreen(new FadeTransition(game.getScreen(), new LeagueScreen(game)));
                }
                else {
                    game.setScreen(new FadeTransition(game.getScreen(), new MainMenuScreen(game)));
                }
                return true;
            }
        });
    }
}
