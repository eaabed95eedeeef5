/*
 * Check box whose off and on pictures come from the atlas and whose label uses the shared white
 * buttonFont. GameApp sets both only after loading has finished, so the box must be built after
 * that.
 */
package buttons;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.scenes.scene2d.ui.CheckBox;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;

import core.GameApp;

/**
 * Labelled check box of the settings dialog, on the atlas regions "checkBoxOn" and "checkBoxOff".
 */
public class OptionCheckBox extends CheckBox {

    public OptionCheckBox(String label) {
        super(label, new CheckBoxStyle(
                new TextureRegionDrawable(((GameApp) Gdx.app.getApplicationListener()).atlas.findRegion("checkBoxOff")),
                new TextureRegionDrawable(((GameApp) Gdx.app.getApplicationListener()).atlas.findRegion("checkBoxOn")),
                ((GameApp) Gdx.app.getApplicationListener()).buttonFont, Color.WHITE));
    }
}
