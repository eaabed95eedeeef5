/*
 * A selector with a title, a left arrow, the current team name and a right arrow, bound to one
 * preference key. The chosen position is kept under property + "Index" and the chosen team's code
 * under property itself; both arrows cycle through teams with wraparound and write both keys
 * through updateSelection.
 */
package ui;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.audio.Sound;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.InputListener;
import com.badlogic.gdx.scenes.scene2d.ui.ImageButton;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;
import com.badlogic.gdx.utils.Align;
import com.belmerio.airsuperliga.sprites.TeamInfo;
import core.GameApp;

import java.util.ArrayList;

public class OptionSelectorTable extends Table {
    /**
     * Current position in teams, shared by both arrow listeners.
     */
    private int index;
    public OptionSelectorTable(String title, final ArrayList<TeamInfo> teams, final String property){

        final GameApp GAME=(GameApp) Gdx.app.getApplicationListener();
        // A stored index past the end of the list, for example 5 for a list of 3, resets to 0;
        // teams must hold at least one entry because that index is then read.
        index=GAME.prefs.getInteger(property+"Index");
        if(index>=teams.size())
            index=0;
        // Writes the code at once, so the preference matches the shown team even if no arrow is
        // ever touched.
        GAME.prefs.putString(property,teams.get(index).code);
        setBackground(new TextureRegionDrawable(GAME.atlas.findRegion("levelTable")));
        center();
        Label titleLabel=new Label(title,new Label.LabelStyle(GAME.selectorTitleFont, Color.WHITE));
        add(titleLabel).height(32).colspan(3);
        row();
        add().height(8);
        row();
        final Actor LEFT =new ImageButton(new TextureRegionDrawable(GAME.atlas.findRegion("backItem")));
        add(LEFT).padTop(-3);
        final Label LABEL=new Label(teams.get(index).name,new Label.LabelStyle(GAME.selectorValueFont, Color.WHITE));
        LABEL.setAlignment(Align.center);
        add(LABEL).height(33).padBottom(1).width(87);
        final Actor RIGHT =new ImageButton(new TextureRegionDrawable(GAME.atlas.findRegion("arrowItem")));
        add(RIGHT).padTop(-3);
        LEFT.addListener(new InputListener(){
            public boolean touchDown (InputEvent event, float x, float y, int pointer, int button) {
                if(GAME.prefs.getBoolean("sound.enabled",true))
                    GAME.assets.get("audio/nextButton.wav", Sound.class).play();
                // With 4 teams, left from 0 wraps to 3.
                if(index>0)
                    index--;
                else index=teams.size()-1;
                updateSelection(GAME,property,teams,LABEL);
                return super.touchDown (event, x, y, pointer, button);
            }
        });
        RIGHT.addListener(new InputListener(){
            public boolean touchDown (InputEvent event, float x, float y, int pointer, int button) {
                if(GAME.prefs.getBoolean("sound.enabled",true))
                    GAME.assets.get("audio/nextButton.wav", Sound.class).play();
                // With 4 teams, right from 3 wraps to 0.
                if(index<teams.size()-1)
                    index++;
                else index=0;
                updateSelection(GAME,property,teams,LABEL);
                return super.touchDown (event, x, y, pointer, button);
            }
        });
    }
    /**
     * Persists the index and the code under the two keys and refreshes the label; it is called
     * after index has already moved.
     */
    private void updateSelection(GameApp GAME,String property, ArrayList<TeamInfo>teams,Label LABEL){
        GAME.prefs.putInteger(property+"Index",index);
        GAME.prefs.putString(property,teams.get(index).code);
        LABEL.setText(teams.get(index).name);
    }
}
