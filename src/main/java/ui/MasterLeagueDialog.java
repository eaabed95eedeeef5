/*
 * Builds the master-league menu: a window-styled Dialog with a back button and a framed table
 * holding a create button and a load button. It uses the calling screen's stage, so every dialog
 * it opens appears on that same stage. Create opens a LeagueSelectDialog with this menu as parent,
 * and load opens a LoadSaveDialog, which onAction then forwards to. showBackground and
 * hideBackground put a black Image over this dialog while a child dialog is in front, and the back
 * button clears the calling screen's own dimming before hiding.
 */
package ui;

import com.badlogic.gdx.audio.Sound;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.InputListener;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.ui.Dialog;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.ui.Window;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;
import app.screens.MenuScreen;
import app.screens.StageScreen;
import core.GameApp;
import buttons.BackButton;
import buttons.MenuButton2;

public class MasterLeagueDialog extends MenuScreen {
    /**
     * Set only by openLoadDialog; onAction reads it, so a load dialog must have been opened before
     * onAction runs.
     */
    private LoadSaveDialog nextDialog;
    private final GameApp GAME;
    private final Dialog DIALOG;
    public MasterLeagueDialog(final StageScreen SCREEN){
        super(SCREEN.game);
        // Reusing SCREEN's stage instead of a new one keeps child dialogs shown through this.stage
        // on the screen the menu is on.
        stage=SCREEN.stage;
        GAME=SCREEN.game;
        background =new Image(GAME.atlas.findRegion("Black-Rectangle"));
        Window.WindowStyle style=new Window.WindowStyle();
        style.background=new TextureRegionDrawable(GAME.atlas.findRegion("largeWindow"));
        style.titleFont=GAME.windowTitleFont;
        DIALOG=new Dialog("LIGA MAESTRA",style);
        DIALOG.getTitleTable().padTop(20).padBottom(-50).padLeft(20);
        DIALOG.row();

        final BackButton BACK_BUTTON =new BackButton();
        DIALOG.add(BACK_BUTTON).right().padTop(-9).top().padRight(-3);
        DIALOG.row();
        Table table=new Table();
        table.setBackground(new TextureRegionDrawable(GAME.atlas.findRegion("masterLeagueTable")));
        DIALOG.add(table).height(221).colspan(2).top().padBottom(20);
        // Empty cell of height 116 sits over the top of the table artwork and pushes both buttons
        // below it.
        table.add().height(116).expand();
        table.row();
        MenuButton2 createButton =new MenuButton2("CREA UNA NUEVA LIGA",GAME.buttonFont, Color.WHITE,"medium");
        table.add(createButton).expand();
        table.row();
        MenuButton2 loadButton =new MenuButton2("CARGAR UNA LIGA",GAME.buttonFont, Color.WHITE,"medium");
        table.add(loadButton).expand();

        BACK_BUTTON.addTouchListener(new InputListener(){
            public boolean touchDown(InputEvent event, float x, float y, int pointer, int button){
                if(GAME.prefs.getBoolean("sound.enabled",true))
                GAME.assets.get("audio/backButton.wav", Sound.class).play();
                // Undoes the dimming SCREEN added when it opened this menu, then closes the menu.
                SCREEN.hideBackground();
                hide();
                return super.touchDown(event, x, y, pointer, button);
            }
        });
        createButton.addTouchListener(new InputListener(){
            public boolean touchDown(InputEvent event, float x, float y, int pointer, int button){
                if(GAME.prefs.getBoolean("sound.enabled",true))
                    GAME.assets.get("audio/nextButton.wav",Sound.class).play();
                // Stores "com" under "component" before the league picker is built, so that value
                // is already in preferences when the picker is created.
                GAME.prefs.putString("component","com");
                LeagueSelectDialog leagueSelectDialog=new LeagueSelectDialog(MasterLeagueDialog.this);
                // Dims this menu while the picker is on top; the picker gets this menu as its
                // owner.
                showBackground();
                leagueSelectDialog.show(stage);
                return super.touchDown(event, x, y, pointer, button);
            }
        });
        loadButton.addTouchListener(new InputListener(){
            public boolean touchDown(InputEvent event, float x, float y, int pointer, int button){
                if(GAME.prefs.getBoolean("sound.enabled",true))
                    GAME.assets.get("audio/nextButton.wav",Sound.class).play();
                openLoadDialog(SCREEN);
                return super.touchDown(event, x, y, pointer, button);
            }
        });
    }

    public void openLoadDialog(final StageScreen SCREEN){
        nextDialog=new LoadSaveDialog(this,SCREEN);
        showBackground();
        nextDialog.show(SCREEN.stage);
    }

    @Override
    public void onAction(){
        nextDialog.onAction();
    }


    @Override
    public void showBackground(){
        DIALOG.addActor(background);
    }
    @Override
    public void hideBackground(){
        DIALOG.removeActor(background);
    }
    public void hide(){
        DIALOG.hide();
    }
    public void show(Stage stage){
        DIALOG.show(stage);
    }
}
