package ui;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.audio.Music;
import com.badlogic.gdx.audio.Sound;
import com.badlogic.gdx.scenes.scene2d.Event;
import com.badlogic.gdx.scenes.scene2d.EventListener;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.InputListener;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.ui.Dialog;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.ui.Window;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;

import core.GameApp;
import app.screens.MenuScreen;
import buttons.BackButton;
import buttons.OptionCheckBox;

/**
 * SettingsDialog is the type used to enable, disable settings such as music, sound and vibrations.
 */
public class SettingsDialog {
    /**
     * dialog
     */
    private final Dialog dialog;

    /**
     * Constructor
     * @param  menu the screen that opened this dialog
     */
    public SettingsDialog(MenuScreen menu) {
        // The listeners are built from the application listener, not from the opening screen.
        final GameApp gameApp = (GameApp) Gdx.app.getApplicationListener();

        Window.WindowStyle windowStyle = new Window.WindowStyle();
        windowStyle.background = new TextureRegionDrawable(gameApp.atlas.findRegion("largeWindow"));
        windowStyle.titleFont = gameApp.titleFont;

        // 'SETTING' dialog with a title
        dialog = new Dialog("CONFIGURACIÓN", windowStyle);
        dialog.getTitleTable().padTop(20).padBottom(-50).padLeft(20);
        dialog.row();

        // this is its back button
        final BackButton back = new BackButton();
        // Negative padding places the back button over the window's top-right corner, level with
        // the title.
        dialog.add(back).right().padRight(-3).padTop(-55).top();
        dialog.row();

        // create a table to store in music, sound and effects
        Table selectTable = new Table();
        // it occupies two columns on the last row
        dialog.add(selectTable).colspan(2).top().height(220).padBottom(15).padTop(2);

        // they prompt the player to enable, disable music
        final OptionCheckBox music = new OptionCheckBox("MÚSICA");
        selectTable.add(music).expand().padBottom(10);
        selectTable.row();

        // they prompt the player to enable, disable sound effects
        final OptionCheckBox sound = new OptionCheckBox("SONIDO");
        selectTable.add(sound).expand().padBottom(10);
        selectTable.row();

        // they prompt the player to enable, disable vibrations
        final OptionCheckBox vibration = new OptionCheckBox("VIBRACIÓN");
        selectTable.add(vibration).expand();

        // button of 'BackButton' navigates to the menu
        back.addTouchListener(new InputListener() {
            @Override
            public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
                if (gameApp.prefs.getBoolean("sound.enabled", true))
                    gameApp.assets.get("audio/backButton.wav", Sound.class).play();

                menu.hideBackground();
                close();  // close the dialog
                return super.touchDown(event, x, y, pointer, button);
            }
        });

        // check if music is enabled in order to select the appropriate state in below
        boolean musicEnabled = gameApp.prefs.getBoolean("music.enabled", true);
        // Boxes start out matching the stored prefs, which default to enabled when a key has never
        // been written.
        music.setChecked(musicEnabled);
        // store the new music state and play or stop the music
        music.addListener(new EventListener() {
            @Override
            public boolean handle(Event event) {
                // store the current state in the prefs
                gameApp.prefs.putBoolean("music.enabled", music.isChecked());
                // play or stop the music
                if (gameApp.prefs.getBoolean("music.enabled", true))
                    gameApp.assets.get("audio/game-music.mp3", Music.class).play();
                else
                    gameApp.assets.get("audio/game-music.mp3", Music.class).stop();
                return false;
            }
        });

        // check if sound is enabled, if it is, the state is also selected in below
        boolean soundEnabled = gameApp.prefs.getBoolean("sound.enabled", true);
        sound.setChecked(soundEnabled);
        // store the new sound state
        sound.addListener(new EventListener() {
            @Override
            public boolean handle(Event event) {
                // store the current state in the prefs
                gameApp.prefs.putBoolean("sound.enabled", sound.isChecked());
                // Crowd audio is changed only when settings are opened from the pause dialog; no
                // other screen's sounds are touched here.
                if (menu instanceof PauseDialog) {
                    if (gameApp.prefs.getBoolean("sound.enabled", true))
                        ((PauseDialog) menu).resumeCrowd();
                    else
                        ((PauseDialog) menu).pauseCrowd();

                }
                return false;
            }
        });

        // check if vibration is enabled, if it is, the state is also selected in below
        boolean vibrationEnabled = gameApp.prefs.getBoolean("vibration.enabled", true);
        vibration.setChecked(vibrationEnabled);
        // store the new vibration state
        vibration.addListener(new EventListener() {
            @Override
            public boolean handle(Event event) {
                // This only stores the flag; the vibration code elsewhere is expected to read it.
                gameApp.prefs.putBoolean("vibration.enabled", vibration.isChecked());
                return false;
            }
        });
    }

    public void close() { dialog.hide(); }

    public void display(Stage stage) { dialog.show(stage); }
}
