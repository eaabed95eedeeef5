/*
 * Builds its drawable from the game's atlas inside the constructor, so it can only be created
 * after GameApp.render has loaded the atlas. addTouchListener just forwards to addListener.
 */
package buttons;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.scenes.scene2d.InputListener;
import com.badlogic.gdx.scenes.scene2d.ui.ImageButton;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;

import core.GameApp;

/**
 * The dialogs' back button, on the atlas region "backButton".
 */
public class BackButton extends ImageButton {

    public BackButton() {
        super(new TextureRegionDrawable(((GameApp) Gdx.app.getApplicationListener()).atlas.findRegion("backButton")));
    }

    public void addTouchListener(InputListener listener) {
        addListener(listener);
    }
}
