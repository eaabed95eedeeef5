/*
 * Division banner for the standings view: a back arrow, a logo and title, and a next arrow. The
 * arrows cycle through a list of StandingsPage objects. Parallel key and label arrays give each
 * index its atlas icon name and its title. The first four slots come from the selected league; the
 * last four are fixed cups. Both arrow listeners share currentIndex and call updateDivision, which
 * swaps the current page into the table given to setContentTable. That setter must be called
 * before either arrow is touched.
 */
package ui;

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

import app.tournament.LibertadoresTournament;
import app.tournament.StandingsPage;
import app.tournament.SudamericanaTournament;
import core.GameApp;

import java.util.ArrayList;

public class DivisionSelector extends Table {
    /**
     * Slots 0 to 3 are filled in the constructor from the selected league. A key plus "Icon" names
     * the atlas region for that division's logo.
     */
    private String[] divisionKeys = {"","","","","libertadores","sudamericana","recopa","worldCup"};
    private String[] divisionLabels = {"","","","","COPA LIBERTADORES","COPA SUDAMERICANA","LA RECOPA","COPA DEL MUNDO"};
    private final Image logoImage;
    private final Label titleLabel;
    /**
     * Shared by both arrows; it starts at 0 and always wraps within 0 to pages.size()-1.
     */
    private int currentIndex;
    private Table contentTable;

    public DivisionSelector(GameApp game, ArrayList<StandingsPage> pages, int tabIndex) {
        setBackground(new TextureRegionDrawable(game.atlas.findRegion("bannerDivision")));
        ImageButton backButton = new ImageButton(new TextureRegionDrawable(game.atlas.findRegion("backDivision")));
        ImageButton nextButton = new ImageButton(new TextureRegionDrawable(game.atlas.findRegion("arrowDivision")));

        add(backButton);

        // The integer pref "liga" picks which "leagueSelected" string to read. For example, liga 2
        // reads "leagueSelected2", and if that holds "ligaChilena" the keys become "ligaChilena1",
        // "ligaChilena2", "ligaChilenaCopa" and "ligaChilenaSuperCopa".
        String liga = game.prefs.getString("leagueSelected" + game.prefs.getInteger("liga"));
        divisionKeys[0] = liga + "1";
        divisionKeys[1] = liga + "2";
        divisionKeys[2] = liga + "Copa";
        divisionKeys[3] = liga + "SuperCopa";

        // Only the four label slots depend on the league. Any value not listed, including
        // "ligaArgentina" or an unset one, falls through to the default labels.
        switch (liga) {
            case "ligaUruguayo":
                divisionLabels[0] = "PRIMERA DIVISIÓN";
                divisionLabels[1] = "SEGUNDA DIVISIÓN";
                divisionLabels[2] = "COPA URUGUAYA";
                divisionLabels[3] = "SUPERCOPA URUGUAYA";
                break;
            case "ligaChilena":
                divisionLabels[0] = "PRIMERA DIVISIÓN";
                divisionLabels[1] = "SEGUNDA DIVISIÓN";
                divisionLabels[2] = "COPA CHILE";
                divisionLabels[3] = "SUPERCOPA CHILE";
                break;
            case "ligaParaguayo":
                divisionLabels[0] = "PRIMERA DIVISIÓN";
                divisionLabels[1] = "SEGUNDA DIVISIÓN";
                divisionLabels[2] = "COPA PARAGUAY";
                divisionLabels[3] = "SUPERCOPA PARAGUAY";
                break;
            case "ligaColombiana":
                divisionLabels[0] = "LIGA BETPLAY 1";
                divisionLabels[1] = "LIGA BETPLAY 2";
                divisionLabels[2] = "COPA BETPLAY";
                divisionLabels[3] = "SUPERCOPA BETPLAY";
                break;
            case "ligaPeruana":
                divisionLabels[0] = "LIGA PERUANA 1";
                divisionLabels[1] = "LIGA PERUANA 2";
                divisionLabels[2] = "COPA BICENTENARIO";
                divisionLabels[3] = "SUPERCOPA PERUANA";
                break;
            default:
                divisionLabels[0] = "PRIMERA DIVISIÓN";
                divisionLabels[1] = "SEGUNDA DIVISIÓN";
                divisionLabels[2] = "COPA ARGENTINA";
                divisionLabels[3] = "SUPERCOPA ARGENTINA";
        }

        Table tabContainer = new Table();
        // The first page's selectedIndex indexes both arrays, so it must lie in 0 to 7.
        logoImage = new Image(game.atlas.findRegion(divisionKeys[pages.get(0).selectedIndex]+"Icon"));
        tabContainer.add(logoImage).padRight(10);

        titleLabel = new Label(divisionLabels[pages.get(0).selectedIndex], new Label.LabelStyle(game.titleFont, Color.WHITE));
        titleLabel.setAlignment(Align.center);
        tabContainer.add(titleLabel);

        // The logo and title share one 330-wide cell between the two arrows.
        add(tabContainer).width(330);
        add(nextButton);

        // When the first two pages are the Libertadores and Sudamericana tournaments on tab 1 or
        // 2, both arrays shrink to those two cups, so index 0 and 1 map onto them. This swap comes
        // after the initial logo and title were already chosen from the full arrays.
        if(pages.size()>1 && (tabIndex == 1 || tabIndex == 2) && pages.get(0) instanceof LibertadoresTournament && pages.get(1) instanceof SudamericanaTournament){
            divisionKeys = new String[]{"libertadores", "sudamericana"};
            divisionLabels = new String[]{"COPA LIBERTADORES", "COPA SUDAMERICANA"};
        }

        backButton.addListener(new InputListener(){
            @Override
            public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
                if(game.prefs.getBoolean("sound.enabled", true)){
                    game.assets.get("audio/nextButton.wav", Sound.class).play();
                }
                // Wraps from the first page to the last. For example, with 3 pages, back from 0
                // goes to 2. The index is used on both arrays, so pages.size() must not exceed
                // their length.
                if(currentIndex>0)currentIndex--;
                else currentIndex = pages.size()-1;

                logoImage.setDrawable(new TextureRegionDrawable(game.atlas.findRegion(divisionKeys[currentIndex]+"Icon")));
                titleLabel.setText(divisionLabels[currentIndex]);
                updateDivision(pages, tabIndex);
                // Returning false means this listener does not track the rest of the touch.
                return false;
            }
        });

        nextButton.addListener(new InputListener(){
            @Override
            public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
                if(game.prefs.getBoolean("sound.enabled", true)){
                    game.assets.get("audio/nextButton.wav", Sound.class).play();
                }
                // Wraps from the last page to the first. For example, with 3 pages, next from 2
                // goes to 0.
                if(currentIndex<pages.size()-1)currentIndex++;
                else currentIndex = 0;

                logoImage.setDrawable(new TextureRegionDrawable(game.atlas.findRegion(divisionKeys[currentIndex]+"Icon")));
                titleLabel.setText(divisionLabels[currentIndex]);
                updateDivision(pages, tabIndex);
                return false;
            }
        });

        // With a single page there is nothing to cycle through, so both arrows are hidden.
        if(pages.size()==1){
            nextButton.setVisible(false);
            backButton.setVisible(false);
        }
    }

    /**
     * Table.reset removes the previous page and its cell settings before the current page is
     * added. The page is then told which tab to show.
     */
    public void updateDivision(ArrayList<StandingsPage> pages, int tabIndex){
        contentTable.reset();
        contentTable.add(pages.get(currentIndex));
        pages.get(currentIndex).showPage(tabIndex);
    }

    public void setContentTable(Table contentTable){
        this.contentTable = contentTable;
    }
}
