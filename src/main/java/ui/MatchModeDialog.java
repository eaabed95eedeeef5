/*
 * Wraps a scene2d Dialog that asks for one or two players. It lives on the calling screen's stage
 * and acts as a MenuScreen, so child dialogs can use it as their parent. Either mode button writes
 * the choice to the "component" preference, dims this dialog with a black image and opens a
 * LeagueSelectDialog on the same stage. The back button removes the caller's dimming and hides
 * this dialog. showBackground and hideBackground add and remove the same image actor.
 */
package ui;

import com.badlogic.gdx.Gdx;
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

public class MatchModeDialog extends MenuScreen {

    /**
     * The actual window; this class holds no actors of its own beyond it and the black image.
     */
    private final Dialog dialog;

    public MatchModeDialog(final StageScreen screen) {
        super(screen.game);
        // Shares the caller's stage, so this dialog and the ones it opens draw over the calling
        // screen.
        stage = screen.stage;

        GameApp game = (GameApp) Gdx.app.getApplicationListener();

        Window.WindowStyle dialogStyle = new Window.WindowStyle();
        dialogStyle.background = new TextureRegionDrawable(game.atlas.findRegion("largeWindow"));
        dialogStyle.titleFont = game.dialogTitleFont;

        background = new Image(game.atlas.findRegion("Black-Rectangle"));
        dialog = new Dialog("PARTIDO", dialogStyle);
        // Negative bottom padding pulls the back button row up into the title area.
        dialog.getTitleTable().padTop(20).padBottom(-50).padLeft(20);
        dialog.row();

        BackButton btnBack = new BackButton();
        dialog.add(btnBack).right().padTop(-9).top().padRight(-3);
        dialog.row();

        Table modesTable = new Table();
        modesTable.setBackground(new TextureRegionDrawable(game.atlas.findRegion("friendlyTable")));
        dialog.add(modesTable).height(221).colspan(2).top().padBottom(20);

        // An empty cell 116 high pushes both mode buttons toward the lower part of the
        // "friendlyTable" background.
        modesTable.add().height(116).expand();
        modesTable.row();

        MenuButton2 btnOnePlayer = new MenuButton2("1 JUGADOR", game.mediumFont, Color.WHITE, "medium");
        modesTable.add(btnOnePlayer).expand();

        modesTable.row();
        MenuButton2 btnTwoPlayers = new MenuButton2("2 JUGADORES", game.mediumFont, Color.WHITE, "medium");
        modesTable.add(btnTwoPlayers).expand();

        btnBack.addTouchListener(new InputListener() {
            @Override
            public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
                if (game.prefs.getBoolean("sound.enabled",true))
                    game.assets.get("audio/backButton.wav", Sound.class).play();
                // Removes the caller's dimming image before this dialog closes.
                screen.hideBackground();
                MatchModeDialog.this.hide();
                return super.touchDown(event, x, y, pointer, button);
            }
        });

        btnOnePlayer.addTouchListener(new InputListener() {
            @Override
            public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
                if (game.prefs.getBoolean("sound.enabled",true))
                    game.assets.get("audio/nextButton.wav", Sound.class).play();
                // "com" and "player2" are the two values the mode buttons write to "component",
                // and the write happens before the league dialog is built.
                game.prefs.putString("component", "com");
                LeagueSelectDialog leagueStartDialog = new LeagueSelectDialog(MatchModeDialog.this);
                // The black image is added to this dialog, not the caller, so it sits directly
                // under the new league dialog.
                MatchModeDialog.this.showBackground();
                leagueStartDialog.show(stage);
                return super.touchDown(event, x, y, pointer, button);
            }
        });

        btnTwoPlayers.addTouchListener(new InputListener() {
            @Override
            public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
                if (game.prefs.getBoolean("sound.enabled",true))
                    game.assets.get("audio/nextButton.wav", Sound.class).play();
                game.prefs.putString("component", "player2");
                LeagueSelectDialog leagueStartDialog = new LeagueSelectDialog(MatchModeDialog.this);
                MatchModeDialog.this.showBackground();
                leagueStartDialog.show(stage);
                return super.touchDown(event, x, y, pointer, button);
            }
        });
    }

    /**
     * Does nothing: this dialog has no action of its own.
     */
    @Override
    public void onAction() {

    }

    @Override
    public void showBackground() {
        // The black image becomes a child of the dialog and covers its contents until
        // hideBackground removes it.
        dialog.addActor(background);
    }

    @Override
    public void hideBackground() {
        dialog.removeActor(background);
    }

    public void hide() {
        dialog.hide();
    }

    public void show(Stage stage) {
        dialog.show(stage);
    }
}
