/*
 * Shows a cyclic picker over a list of teams, with a title, the team's menu image and name, and
 * back and next arrows. The chosen position and team code are stored in the preferences under
 * key+"Index" and key. The constructor reads both, and refreshItem rewrites both on every arrow
 * press. Both arrow listeners change the shared index field and then call refreshItem, which keeps
 * the stored values, the image and the label in step.
 */
package ui;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.audio.Sound;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.InputListener;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.ImageButton;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;
import com.badlogic.gdx.utils.Align;

import java.util.ArrayList;

import com.belmerio.airsuperliga.sprites.TeamInfo;
import core.GameApp;

public class ItemSelector extends Table {

    /**
     * Position of the shown team in the list; the wrap logic in both listeners keeps it between 0
     * and list.size() - 1.
     */
    private int index;

    public ItemSelector(String title, final ArrayList<TeamInfo> list, final String key) {

        GameApp game = (GameApp) Gdx.app.getApplicationListener();
        // The stored index must fall inside the list; an out-of-range value, or an empty list,
        // makes list.get throw before any widget is built.
        index = game.prefs.getInteger(key + "Index");
        // Writing the code back at once means the key holds the shown team even if the user never
        // presses an arrow.
        game.prefs.putString(key, list.get(index).code);

        setBackground(new TextureRegionDrawable(game.atlas.findRegion("itemsConfigTable")));

        center();

        Label labelTitle = new Label(title,
                new Label.LabelStyle(game.titleLabelFont, Color.WHITE));
        // The title and image rows span three columns so they sit over the back, name and next
        // cells of the last row.
        add(labelTitle).height(32).colspan(3);
        row();

        Table itemTable = new Table();
        add(itemTable).height(87).colspan(3);

        final Image image = new Image(game.atlas.findRegion(list.get(index).code + "Menu"));
        itemTable.add(image);

        row();

        final ImageButton backButton = new ImageButton(new TextureRegionDrawable(game.atlas.findRegion("backItem")));
        add(backButton).padTop(-3);

        final Label label = new Label(list.get(index).name,
                new Label.LabelStyle(game.valueFont, Color.WHITE));
        label.setAlignment(Align.center);
        add(label).height(33).padBottom(1).width(87);

        final ImageButton nextButton = new ImageButton(new TextureRegionDrawable(game.atlas.findRegion("arrowItem")));
        add(nextButton).padTop(-3);

        backButton.addListener(new InputListener() {
            @Override
            public boolean touchDown(InputEvent event, float x, float y, int pointer, int b) {
                if (game.prefs.getBoolean("sound.enabled",true))
                    game.assets.get("audio/nextButton.wav", Sound.class).play();
                if(index > 0) {
                    index--;
                } else {
                    // Wraps backward: with four teams, pressing back at index 0 moves to 3.
                    index = list.size() - 1;
                }
                refreshItem(game, key, list, image, label);
                // InputListener's default touchDown returns false, so this listener gets no
                // touchUp or drag events for the press.
                return super.touchDown(event, x, y, pointer, b);
            }
        });

        nextButton.addListener(new InputListener() {
            @Override
            public boolean touchDown(InputEvent event, float x, float y, int pointer, int b) {
                if (game.prefs.getBoolean("sound.enabled",true))
                    game.assets.get("audio/nextButton.wav", Sound.class).play();
                if(index < list.size() - 1) {
                    index++;
                } else {
                    // Wraps forward: with four teams, pressing next at index 3 returns to 0.
                    index = 0;
                }
                refreshItem(game, key, list, image, label);
                return super.touchDown(event, x, y, pointer, b);
            }
        });
    }

    /**
     * Saves index and code together so the next constructor call restores the same team, then
     * swaps in the region code+"Menu" and the team name.
     */
    private void refreshItem(GameApp game, String key, ArrayList<TeamInfo> list, Image image, Label label) {
        game.prefs.putInteger(key + "Index", index);
        game.prefs.putString(key, list.get(index).code);
        image.setDrawable(new TextureRegionDrawable(game.atlas.findRegion(list.get(index).code + "Menu")));
        label.setText(list.get(index).name);
    }
}
