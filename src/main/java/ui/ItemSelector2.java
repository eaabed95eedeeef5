/*
 * Builds a panel with two independent selectors, each cycling through a list of TeamInfo entries
 * with back and next arrows. Each selector keeps its position in a field and mirrors it into
 * preferences under two keys: key + "Index" for the position and key itself for the selected
 * entry's code. The constructor restores both positions from preferences and writes the matching
 * codes back at once. It then lays out a title row and two arrow-label-arrow rows, and wires four
 * listeners that step a position with wraparound and hand it to updateItem. Both lists must be
 * non-empty, and the stored positions must fall inside them.
 */
package ui;

import com.belmerio.airsuperliga.sprites.TeamInfo;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.audio.Sound;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.InputListener;
import com.badlogic.gdx.scenes.scene2d.ui.ImageButton;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;
import com.badlogic.gdx.utils.Align;
import core.GameApp;

import java.util.ArrayList;

public class ItemSelector2 extends Table
{
    /**
     * index drives the first list and secondIndex the second; the anonymous listeners read and
     * change these fields directly.
     */
    private int index, secondIndex;

    public ItemSelector2(String title, final ArrayList<TeamInfo> list1, final String key1, final ArrayList<TeamInfo> list2, final String key2)
    {
        final GameApp app = (GameApp) Gdx.app.getApplicationListener();

        index = app.prefs.getInteger(key1 + "Index");
        // A stored index above 1 falls back to the first entry
        if (index > 1)
        {
            index = 0;
        }
        // The code is written even when nothing changed, so after construction the key1 entry
        // always matches the shown item.
        app.prefs.putString(key1, list1.get(index).code);

        // Unlike the first index, this one is used as stored, so it must already be a valid
        // position in list2.
        secondIndex = app.prefs.getInteger(key2 + "Index");
        app.prefs.putString(key2, list2.get(secondIndex).code);

        Label.LabelStyle lst;

        setBackground(new TextureRegionDrawable(app.atlas.findRegion("timeTable")));
        center();
        lst = new Label.LabelStyle(app.headingFont, Color.WHITE);
        // colspan(3) stretches the title over the back-arrow, label and next-arrow columns used by
        // the rows below.
        add(new Label(title, lst)).height(32).colspan(3);
        row();
        // Empty 8-pixel-high cells act as spacers between rows.
        add().height(8);
        row();

        final ImageButton backButton1 = new ImageButton(new TextureRegionDrawable(app.atlas.findRegion("backItem")));
        add(backButton1).padTop(-3);

        lst = new Label.LabelStyle(app.itemFont, Color.WHITE);
        final Label selectedLabel1 = new Label(list1.get(index).name, lst);
        selectedLabel1.setAlignment(Align.center);
        // The fixed 87-pixel width keeps the arrows in place when names of different lengths are
        // shown.
        add(selectedLabel1).height(33).padBottom(-1).width(87);

        final ImageButton nextButton1 = new ImageButton(new TextureRegionDrawable(app.atlas.findRegion("arrowItem")));
        add(nextButton1).padTop(-3);

        row();
        add().height(8);
        row();

        final ImageButton backButton2 = new ImageButton(new TextureRegionDrawable(app.atlas.findRegion("backItem")));
        add(backButton2).padTop(-3);

        lst = new Label.LabelStyle(app.itemFont, Color.WHITE);
        final Label selectedLabel2 = new Label(list2.get(secondIndex).name, lst);
        selectedLabel2.setAlignment(Align.center);
        add(selectedLabel2).height(33).padBottom(-1).width(87);

        final ImageButton nextButton2 = new ImageButton(new TextureRegionDrawable(app.atlas.findRegion("arrowItem")));
        add(nextButton2).padTop(-3);

        backButton1.addListener(new InputListener()
        {
            @Override
            public boolean touchDown(InputEvent event, float x, float y, int pointer, int button)
            {
                if (app.prefs.getBoolean("sound.enabled", true))
                {
                    app.assets.get("audio/nextButton.wav", Sound.class).play();
                }
                // Stepping back from the first entry wraps to the last; with three entries, 0
                // becomes 2.
                if (index > 0)
                {
                    --index;
                }
                else
                {
                    index = list1.size() - 1;
                }
                updateItem(app, key1, list1, selectedLabel1, index);
                return super.touchDown(event, x, y, pointer, button);
            }
        });

        nextButton1.addListener(new InputListener()
        {
            @Override
            public boolean touchDown(InputEvent event, float x, float y, int pointer, int button)
            {
                if (app.prefs.getBoolean("sound.enabled", true))
                {
                    app.assets.get("audio/nextButton.wav", Sound.class).play();
                }
                // Stepping forward from the last entry wraps to the first; with three entries, 2
                // becomes 0.
                if (index < list1.size() - 1)
                {
                    ++index;
                }
                else
                {
                    index = 0;
                }
                updateItem(app, key1, list1, selectedLabel1, index);
                return super.touchDown(event, x, y, pointer, button);
            }
        });

        backButton2.addListener(new InputListener()
        {
            @Override
            public boolean touchDown(InputEvent event, float x, float y, int pointer, int button)
            {
                if (app.prefs.getBoolean("sound.enabled", true))
                {
                    app.assets.get("audio/nextButton.wav", Sound.class).play();
                }
                if (secondIndex > 0)
                {
                    --secondIndex;
                }
                else
                {
                    secondIndex = list2.size() - 1;
                }
                // Uses key2 and list2, so the second selector never writes the first selector's
                // keys.
                updateItem(app, key2, list2, selectedLabel2, secondIndex);
                return super.touchDown(event, x, y, pointer, button);
            }
        });

        nextButton2.addListener(new InputListener()
        {
            @Override
            public boolean touchDown(InputEvent event, float x, float y, int pointer, int button)
            {
                if (app.prefs.getBoolean("sound.enabled", true))
                {
                    app.assets.get("audio/nextButton.wav", Sound.class).play();
                }
                if (secondIndex < list2.size() - 1)
                {
                    ++secondIndex;
                }
                else
                {
                    secondIndex = 0;
                }
                updateItem(app, key2, list2, selectedLabel2, secondIndex);
                return super.touchDown(event, x, y, pointer, button);
            }
        });
    }

    /**
     * The position arrives as a parameter that shadows the index field, so the same method serves
     * both selectors. It stores the position and the entry's code, then shows the entry's name.
     */
    private void updateItem(GameApp app, String key, ArrayList<TeamInfo> list, Label label, int index)
    {
        app.prefs.putInteger(key + "Index", index);
        app.prefs.putString(key, list.get(index).code);
        label.setText(list.get(index).name);
    }
}
