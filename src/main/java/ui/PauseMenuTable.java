/*
 * Pause menu body: a "JUEGO PAUSADO" title over a 2 by 2 button grid, with retry and resume on top
 * and menu and settings below. Each button plays the next-button sound when "sound.enabled" is
 * true (default true), then acts through the owning PauseDialog and the screen's stage. Retry and
 * menu both open a ConfirmDialog after dimming the overlay and setting SCREEN.state, settings
 * opens a SettingsDialog, and resume leaves the pause directly.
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
import app.screens.StageScreen;
import core.GameApp;
import buttons.MenuButton;

public class PauseMenuTable extends Table {

    public PauseMenuTable(final PauseDialog OWNER,final StageScreen SCREEN){

        final GameApp GAME=(GameApp)Gdx.app.getApplicationListener();

        setBackground(new TextureRegionDrawable(GAME.atlas.findRegion("pauseDialog")));

        add(new Label("JUEGO PAUSADO",new Label.LabelStyle(GAME.pauseFont, Color.WHITE))).padBottom(20).padTop(-10);
        row();
        Table table=new Table();
        // The inner grid is fixed at 202 by 168, and each button cell expands to share that area.
        add(table).colspan(2).top().height(168).width(202);

        MenuButton retryButton =new MenuButton("retry","LargeRect");
        table.add(retryButton).expand();
        MenuButton resumeButton =new MenuButton("resum","LargeRect");
        table.add(resumeButton).expand();
        table.row();

        MenuButton menuButton =new MenuButton("menu","LargeRect");
        table.add(menuButton).expand();
        MenuButton settingsButton=new MenuButton("settings","LargeRect");
        table.add(settingsButton).expand();

        retryButton.addTouchListener(new InputListener(){
            public boolean touchDown(InputEvent event, float x, float y, int pointer, int button){
                if(GAME.prefs.getBoolean("sound.enabled",true))
                    GAME.assets.get("audio/nextButton.wav", Sound.class).play();
                ConfirmDialog retryDialog=new ConfirmDialog("REINTENTAR","Mire un anuncio de vídeo\npara reintentar el juego.",
                        false,OWNER);
                OWNER.showBackground();
                // The two confirmation paths differ in title, text and the state value stored on
                // the screen: 0 here and 2 when leaving the match; state is set before the dialog
                // is shown.
                SCREEN.state=0;
                retryDialog.show(SCREEN.stage);
                // All four listeners here return true instead of super.touchDown, which in
                // InputListener returns false.
                return true;
            }
        });
        resumeButton.addTouchListener(new InputListener(){
            public boolean touchDown(InputEvent event, float x, float y, int pointer, int button){
                if(GAME.prefs.getBoolean("sound.enabled",true))
                    GAME.assets.get("audio/nextButton.wav", Sound.class).play();
               // Calls resumeMatch, which runs MatchScreen.resumeGame, and then closes the overlay.
               OWNER.resumeMatch();
                // Resume is the only button that closes the overlay itself; the others keep it up
                // behind a dimmed child dialog.
                OWNER.hide();
                return true;

            }
        });
        settingsButton.addTouchListener(new InputListener(){
            public boolean touchDown(InputEvent event, float x, float y, int pointer, int button){
                if(GAME.prefs.getBoolean("sound.enabled",true))
                    GAME.assets.get("audio/nextButton.wav", Sound.class).play();
                SettingsDialog settingsDialog=new SettingsDialog(OWNER);
                // Dims the overlay before the settings dialog appears on the screen's stage.
                OWNER.showBackground();
                settingsDialog.display(SCREEN.stage);
                return true;
            }
        });
        menuButton.addTouchListener(new InputListener(){
            public boolean touchDown(InputEvent event, float x, float y, int pointer, int button){
                if(GAME.prefs.getBoolean("sound.enabled",true))
                    GAME.assets.get("audio/nextButton.wav",Sound.class).play();
                ConfirmDialog menuDialog=new ConfirmDialog("SALIR DEL PARTIDO","¿Estás segura de que\nquieres salir del partido?",false,OWNER);
                OWNER.showBackground();
                SCREEN.state=2;
                menuDialog.show(SCREEN.stage);
                return true;
            }
        });

    }

}
