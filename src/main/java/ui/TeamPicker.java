/*
 * Shows a title, a horizontally scrolling row of team tiles and the name of the selected team,
 * storing the choice in preferences under the given key. populateTeams builds one tile per team,
 * each with the team's region as background and a marker button. It selects the first team and
 * marks that tile. Touching a tile makes that team the selection, saves it, updates the name label
 * and rebuilds every tile's marker so only the touched tile shows as selected.
 */
package ui;

import com.belmerio.airsuperliga.sprites.Team;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.scenes.scene2d.Event;
import com.badlogic.gdx.scenes.scene2d.EventListener;
import com.badlogic.gdx.scenes.scene2d.ui.ImageButton;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.ScrollPane;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;
import core.GameApp;

public class TeamPicker extends Table
{
    private Team selectedTeam;
    private final Table teamList;
    private final Label teamLabel;

    public TeamPicker(String title, final Team[] teams, final String key)
    {
        final GameApp app = (GameApp) Gdx.app.getApplicationListener();
        setBackground(new TextureRegionDrawable(app.atlas.findRegion("teamsTable")));

        Label.LabelStyle lst = new Label.LabelStyle(app.headingFont, Color.WHITE);
        Label label = new Label(title, lst);
        add(label).height(30);
        row();

        teamList = new Table();
        ScrollPane teamSelector = new ScrollPane(teamList);
        // Only horizontal scrolling is allowed.
        teamSelector.setScrollingDisabled(false, true);
        // Must run before teamLabel is created, because it sets selectedTeam, whose name the label
        // shows.
        populateTeams(teams, app, key);
        add(teamSelector).height(80);
        row();
        lst = new Label.LabelStyle(app.itemFont, Color.WHITE);
        teamLabel = new Label(selectedTeam.name, lst);
        add(teamLabel).height(28);
    }

    private void populateTeams(final Team[] teams, final GameApp app, final String key)
    {
        teamList.reset();
        // teams must hold at least one element; the first team is the default and is saved right
        // away.
        selectedTeam = teams[0];
        app.prefs.putTeam(key, selectedTeam);
        // Kept so each tile's listener can reset all tiles, not just its own.
        final Table[] teamTables = new Table[teams.length];

        for (int i = 0; i < teams.length; i++)
        {
            teamTables[i] = new Table();
            teamTables[i].background(new TextureRegionDrawable(app.atlas.findRegion(teams[i].regionName)));
            ImageButton selectButton = new ImageButton(new TextureRegionDrawable(app.atlas.findRegion("noSelect")));
            teamTables[i].add(selectButton);

            // Copied into a final local so each listener keeps its own tile position.
            final int index = i;
            teamTables[i].addListener(new EventListener()
            {
                @Override
                public boolean handle(Event event)
                {
                    // Matches on the event's string form, so only touchDown events change the
                    // selection; other events pass through.
                    if (event.toString().equals("touchDown"))
                    {
                        selectedTeam = teams[index];
                        app.prefs.putTeam(key, selectedTeam);
                        // teamLabel is assigned only after populateTeams returns, so this guards
                        // against the field being unset.
                        if (teamLabel != null)
                        {
                            teamLabel.setText(selectedTeam.name);
                        }

                        // reset clears the tile's children, so the new marker replaces the old one
                        // rather than sitting beside it.
                        teamTables[index].reset();
                        ImageButton selectButton = new ImageButton(new TextureRegionDrawable(app.atlas.findRegion("select")));
                        teamTables[index].add(selectButton);
                        for (int j = 0; j < teamTables.length; j++)
                        {
                            if (j != index)
                            {
                                teamTables[j].reset();

                                ImageButton otherButton = new ImageButton(new TextureRegionDrawable(app.atlas.findRegion("noSelect")));
                                teamTables[j].add(otherButton);
                            }
                        }
                    }
                    // Returning false leaves the event unhandled.
                    return false;
                }
            });
            teamList.add(teamTables[i]);
        }
        // After the loop, the first tile swaps its unselected marker for the selected one,
        // matching the default chosen above.
        teamTables[0].reset();
        ImageButton selectButton = new ImageButton(new TextureRegionDrawable(app.atlas.findRegion("select")));
        teamTables[0].add(selectButton);
    }
}
