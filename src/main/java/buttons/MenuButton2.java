/*
 * Text button whose up and pressed pictures, font and font color come from a style built at
 * construction; like the other buttons it needs the loaded atlas.
 */
package buttons;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.scenes.scene2d.InputListener;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;

import core.GameApp;

/**
 * Text button on the atlas regions "button"+Style and "button"+Style+"Pressed", e.g. style
 * "small" gives "buttonSmall" and "buttonSmallPressed".
 */
public class MenuButton2 extends TextButton {

    public MenuButton2(String text, BitmapFont font, Color color, String style) {
        // The style name's first letter is uppercased and the rest kept, so "largeRect" gives
        // "buttonLargeRect". An empty style fails at charAt(0).
        super(text, buttonStyle(font, color, "button" + Character.toUpperCase(style.charAt(0)) + style.substring(1)));
    }

    /**
     * Static because it runs inside the super(...) argument, before the instance exists.
     */
    private static TextButtonStyle buttonStyle(BitmapFont font, Color color, String region) {
        GameApp game = (GameApp) Gdx.app.getApplicationListener();
        TextButtonStyle buttonStyle = new TextButtonStyle();
        buttonStyle.up = new TextureRegionDrawable(game.atlas.findRegion(region));
        buttonStyle.down = new TextureRegionDrawable(game.atlas.findRegion(region + "Pressed"));
        buttonStyle.font = font;
        buttonStyle.fontColor = color;
        return buttonStyle;
    }

    public void addTouchListener(InputListener listener) {
        addListener(listener);
    }
}
