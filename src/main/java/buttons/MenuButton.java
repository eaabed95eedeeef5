/*
 * Image button that remembers its size suffix, so setIconName can swap the picture for another
 * icon of the same size: "pause" on a "Small" button becomes "pauseSmall". The atlas must be
 * loaded before it is built.
 */
package buttons;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.scenes.scene2d.InputListener;
import com.badlogic.gdx.scenes.scene2d.ui.ImageButton;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;

import core.GameApp;

/**
 * Icon button; its picture is the atlas region icon+size, e.g. "home"+"Small" gives "homeSmall".
 */
public class MenuButton extends ImageButton {

    private final String size;

    public MenuButton(String icon, String size) {
        super(new TextureRegionDrawable(((GameApp) Gdx.app.getApplicationListener()).atlas.findRegion(icon + size)));
        this.size = size;
    }

    public void setIconName(String icon) {
        // Only imageUp is replaced, on the button's current style.
        getStyle().imageUp = new TextureRegionDrawable(((GameApp) Gdx.app.getApplicationListener()).atlas.findRegion(icon + size));
    }

    public void addTouchListener(InputListener listener) {
        addListener(listener);
    }
}
