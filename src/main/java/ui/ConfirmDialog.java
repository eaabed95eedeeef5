/*
 * Builds a confirmation window over a MenuScreen, offering either a single OK button or a SÍ/NO
 * pair. The constructor first builds the window with its title and message, then adds a row of
 * buttons. Each button's touch handler plays a click sound when the sound preference is on, tells
 * the screen to hide its background, and closes the dialog. Only the NO handler clears the
 * screen's paused flag, and only SÍ calls the screen's onAction, so the caller's screen decides
 * what confirming does. The dialog appears only after show is called with a stage.
 */
package ui;

import app.screens.MenuScreen;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.audio.Sound;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.InputListener;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.ui.Dialog;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.ui.Window;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;
import com.badlogic.gdx.utils.Align;
import core.GameApp;
import buttons.MenuButton2;

public class ConfirmDialog
{
    private Dialog dialog;

    public ConfirmDialog(String title, String message, boolean okOnly, final MenuScreen screen)
    {
        final GameApp app = (GameApp) Gdx.app.getApplicationListener();

        // buildDialog assigns the dialog field, so it must run before the button row is added
        // below.
        buildDialog(title, message, app);
        Table buttonTable = new Table();
        // buildDialog ends with a row call, so this button table sits on its own row under the
        // message.
        dialog.add(buttonTable).padBottom(5);

        if (okOnly)
        {
            MenuButton2 okButton = new MenuButton2("OK", app.buttonFont, new Color(0.13725491f, 0.078431375f, 0.23137255f, 1f), "small");
            buttonTable.add(okButton);

            okButton.addTouchListener(new InputListener()
            {
                @Override
                public boolean touchDown(InputEvent event, float x, float y, int pointer, int button)
                {
                    // When the sound preference has never been stored, it counts as on.
                    if (app.prefs.getBoolean("sound.enabled", true))
                    {
                        app.assets.get("audio/nextButton.wav", Sound.class).play();
                    }
                    screen.hideBackground();
                    close();
                    // The base InputListener returns false here, so the touch is not kept and no
                    // touchUp reaches this listener.
                    return super.touchDown(event, x, y, pointer, button);
                }
            });
        }
        else
        {
            MenuButton2 yesButton = new MenuButton2("SÍ", app.buttonFont, new Color(0.13725491f, 0.078431375f, 0.23137255f, 1f), "small");
            buttonTable.add(yesButton).padRight(10);
            MenuButton2 noButton = new MenuButton2("NO", app.buttonFont, new Color(0.13725491f, 0.078431375f, 0.23137255f, 1f), "small");
            buttonTable.add(noButton);

            noButton.addTouchListener(new InputListener()
            {
                @Override
                public boolean touchDown(InputEvent event, float x, float y, int pointer, int button)
                {
                    if (app.prefs.getBoolean("sound.enabled", true))
                    {
                        app.assets.get("audio/backButton.wav", Sound.class).play();
                    }
                    // Declining resumes the screen; the OK and SÍ handlers leave the paused flag
                    // untouched.
                    screen.paused = false;
                    screen.hideBackground();
                    close();
                    return super.touchDown(event, x, y, pointer, button);
                }
            });

            yesButton.addTouchListener(new InputListener()
            {
                @Override
                public boolean touchDown(InputEvent event, float x, float y, int pointer, int button)
                {
                    if (app.prefs.getBoolean("sound.enabled", true))
                    {
                        app.assets.get("audio/nextButton.wav", Sound.class).play();
                    }
                    screen.hideBackground();
                    // The background is removed before onAction runs, so whatever onAction does
                    // starts with the screen's background already hidden.
                    screen.onAction();
                    close();
                    return super.touchDown(event, x, y, pointer, button);
                }
            });
        }

    }

    private void buildDialog(String title, String message, GameApp app)
    {
        Window.WindowStyle ws = new Window.WindowStyle();
        ws.background = new TextureRegionDrawable(app.atlas.findRegion("smallWindow"));
        ws.titleFont = app.titleFont;
        dialog = new Dialog(title, ws);
        dialog.getTitleLabel().setAlignment(Align.center);
        // A negative bottom pad pulls the message table up toward the title text.
        dialog.getTitleTable().padBottom(-65);
        dialog.row();

        Table table = new Table();
        table.setBackground(new TextureRegionDrawable(app.atlas.findRegion("smallTable")));
        Label.LabelStyle ls = new Label.LabelStyle(app.bodyFont, new Color(0.79607844f, 0.7647059f, 0.8627451f, 1f));
        Label label = new Label(message, ls);
        label.setAlignment(Align.left);
        table.add(label);
        // Negative top and bottom pads let the message table overlap the rows around it slightly.
        dialog.add(table).padTop(-3).padBottom(-3);
        dialog.row();
    }

    public void close()
    {
        dialog.hide();
    }

    public void show(Stage stage)
    {
        dialog.show(stage);
    }
}
