/*
 * Builds a fixed placeholder row for a save slot with no data: the "itemSavedTable" atlas region
 * as background and one centered light grey label.
 */
package ui;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;
import com.badlogic.gdx.utils.Align;

import core.GameApp;

public class EmptySaveTable extends Table {

    GameApp game;

    /**
     * Table shown for unused save files
     */
    public EmptySaveTable(GameApp _game) {
        game = _game;

        setBackground(new TextureRegionDrawable(_game.atlas.findRegion("itemSavedTable")));

        Label labelEmpty = new Label("---- SIN DATOS ----",
            new Label.LabelStyle(_game.emptyFont, new Color(216f/255f, 215f/255f, 215f/255f, 1)));
        labelEmpty.setAlignment(Align.center);

        // The single cell is fixed at 200 by 45, so the text is centered inside that box rather
        // than across the table's full width.
        add(labelEmpty).width(200).height(45);
    }
}
