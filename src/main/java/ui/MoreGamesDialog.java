/*
 * Builds a "more games" Dialog: a back button above a vertically scrolling list of ShopItemTable
 * entries. The list depends on the platform name reported by GAME.ads: "Apple" gets one entry and
 * any other name gets five. The dialog is opened with showDialog and closed by the back button,
 * which also clears the calling screen's dimming.
 */
package ui;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.audio.Sound;
import com.badlogic.gdx.graphics.g2d.NinePatch;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.InputListener;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.ui.Dialog;
import com.badlogic.gdx.scenes.scene2d.ui.ScrollPane;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.ui.Window;
import com.badlogic.gdx.scenes.scene2d.utils.NinePatchDrawable;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;
import app.screens.StageScreen;
import core.GameApp;
import buttons.BackButton;

public class MoreGamesDialog {
    private final Dialog DIALOG;
    public MoreGamesDialog(final StageScreen SCREEN){
        final GameApp GAME=(GameApp)Gdx.app.getApplicationListener();
        Window.WindowStyle style=new Window.WindowStyle();
        style.background = new TextureRegionDrawable(GAME.atlas.findRegion("largeWindow"));
        style.titleFont=GAME.windowTitleFont;
        DIALOG=new Dialog("MÁS JUEGOS",style);
        DIALOG.getTitleTable().padTop(20).padBottom(-50).padLeft(20);
        DIALOG.row();

        final BackButton BACK_BUTTON=new BackButton();
        DIALOG.add(BACK_BUTTON).right().padRight(3).padTop(-25).top();
        DIALOG.row();
        Table table=new Table();
        ScrollPane.ScrollPaneStyle scrollStyle = new ScrollPane.ScrollPaneStyle();
        scrollStyle.vScrollKnob = new NinePatchDrawable(new NinePatch(GAME.atlas.findRegion("scrollBarre")));
        final ScrollPane scrollPane = new ScrollPane(table, scrollStyle);
        // Bars stay visible; positions false,false put the horizontal bar at the top and the
        // vertical knob on the left, and horizontal scrolling is turned off so only vertical
        // dragging moves the list.
        scrollPane.setScrollbarsVisible(true);
        scrollPane.setScrollBarPositions(false, false);
        scrollPane.setScrollingDisabled(true, false);

        // Fixed viewport of 253 by 221; rows taller than that scroll.
        DIALOG.add(scrollPane).expand().top().height(221).width(253).padTop(3);
        String[] games;
        String[] gameTitles;
        // games and gameTitles are parallel arrays and must keep the same length and order.
        switch (GAME.ads.getPlatformName()){
            case "Apple":
                games=new String[]{
                        "airsoccerball"
                };
                gameTitles=new String[]{
                        "Air Soccer Ball"
                };
                break;
            default:
                games=new String[]{"headsoccerball","airsoccerball","glowsoccerball",
                        "aircampeonato","ligamxjuego"};
                gameTitles=new String[]{"Head Soccer Ball","Air fútbol","Glow Fútbol",
                        "Air Campeonato","Liga Mexicana\nJuego"};
        }

        // table.getRows() equals the number of rows already ended, which is the loop position:
        // when the third game is added two rows exist, so it is paired with gameTitles[2].
        for (String game : games) {
            // The last entry gets a fixed height of 120 and no bottom padding, while the others
            // expand with 5 below. The test compares names against the final array element.
            if(game.equals(games[games.length-1]))
                table.add(new ShopItemTable(game, gameTitles[table.getRows()], "INSTALLAR")).height(120);
            else
                table.add(new ShopItemTable(game, gameTitles[table.getRows()], "INSTALLAR")).expand().padBottom(5);
            table.row();
        }

        BACK_BUTTON.addTouchListener(new InputListener(){
            public boolean touchDown(InputEvent event, float x, float y, int pointer, int button){
                if(GAME.prefs.getBoolean("sound.enabled",true))
                    GAME.assets.get("audio/backButton.wav",Sound.class).play();
                // Removes the calling screen's dimming, then hides this dialog.
                SCREEN.hideBackground();
                hideDialog();
                return super.touchDown(event, x, y, pointer, button);
            }
        });
    }

    public void hideDialog(){
        DIALOG.hide();
    }
    public void showDialog(Stage STAGE){
        DIALOG.show(STAGE);
    }
}
