/*
 * Builds the full-screen end-of-match overlay shown over a MatchScreen. From top to bottom it
 * holds an ad bar and a coin counter, the match result table, then the MatchEndDialog buttons. It
 * is the MenuScreen parent of the confirmations those buttons open, and it forwards onAction, the
 * parent-screen lookup and state saving to the match screen. The penalties and results flags
 * tighten the paddings so the taller button panel still fits.
 */
package ui;

import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.ui.Dialog;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.ui.Window;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;

import app.screens.MatchScreen;
import app.screens.MenuScreen;
import app.screens.StageScreen;
import com.belmerio.airsuperliga.sprites.Team;
import core.GameApp;
import core.Preferences2;

public class RewardDialog extends MenuScreen {

    public Dialog dialog;
    private final NavigationBar adButton;
    private final MatchScreen matchScreen;
    private final CoinCounter coinCounter;

    public RewardDialog(MatchScreen screen, Team homeTeam, Team visitorTeam, String response, boolean penalties, boolean results) {
        super(screen.game);
        this.matchScreen = screen;
        this.stage = matchScreen.stage;
        GameApp game = screen.game;
        background = new Image(game.atlas.findRegion("Black-Rectangle"));
        Window.WindowStyle style = new Window.WindowStyle();
        style.background = new TextureRegionDrawable(game.atlas.findRegion("Black-Rectangle"));
        style.titleFont = game.titleFont;
        dialog = new Dialog("", style);
        dialog.setFillParent(true);
        dialog.row();

        Table infoTable = new Table();
        infoTable.top();
        dialog.add(infoTable).width(440).height(67).padTop(-12).padBottom(20);

        MatchResultTable resultTable = new MatchResultTable(homeTeam, visitorTeam, response);

        // -10 by default and -18 when the taller end panel is used; both top-row cells use this
        // value.
        int paddingTop = -10;
        if(penalties || results) paddingTop = -18;

        // The result table's coin amount goes to the ad bar, which offers to double it.
        adButton = new NavigationBar(screen, "Mire un anuncio de video\npara duplicar la recompensa.",
            true, "¡Felicidades, ha duplicado\nla recompensa.",
                resultTable.coins);
        infoTable.add(adButton).top().left().expand().width(279).height(61).padTop(paddingTop);

        coinCounter = new CoinCounter(this, screen);
        infoTable.add(coinCounter).top().right().expand().padTop(paddingTop);

        dialog.row();

        if(penalties || results) {
            // Padding drops from 100 to 50 to make room for the taller end panel.
            dialog.add(resultTable).padBottom(50);
        } else {
            dialog.add(resultTable).padBottom(100);
        }

        dialog.row();

        MatchEndDialog endMatch = new MatchEndDialog(this, penalties, results);
        // Gives the panel the match stream so its exit and results buttons can stop it.
        endMatch.music = screen.currentMusicStream;

        if(penalties || results) {
            dialog.add(endMatch).padBottom(75);
        } else {
            dialog.add(endMatch).padBottom(110);
        }

        dialog.row();
        // An empty trailing row 121 high keeps space free at the bottom of the screen.
        dialog.add().height(121);
    }

    /**
     * Once the match screen grants a doubled reward, the ad bar swaps in its thanks text, and
     * then the displayed coins are synced from preferences.
     */
    public void refresh(GameApp game) {
        // The label is reset only when the match screen reports a pending grant, but the coin
        // count is refreshed on every call.
        if(matchScreen.processPending()) {
            adButton.resetLabel();
        }

        if(coinCounter != null) {
            coinCounter.setCoins(game.prefs.getInteger("numberOfCoins"));
        }
    }

    public void hide() {
        // remove() takes the dialog off the stage at once instead of waiting for hide()'s closing
        // action.
        dialog.hide();
        dialog.remove();
    }

    @Override
    public void onAction() {
        matchScreen.onAction();
    }

    @Override
    public void showBackground() {
        dialog.addActor(background);
    }

    @Override
    public void hideBackground() {
        dialog.removeActor(background);
    }

    /**
     * Used by the retry button to reach the match screen's stage and state field.
     */
    public StageScreen getParentScreen() {
        return matchScreen;
    }


    /**
     * Called on the results paths of MatchEndDialog before the league screen opens.
     */
    public void applyState(Preferences2 preferences) {
        matchScreen.saveMatchState(preferences);
    }

    public void show(Stage stage) {
        dialog.show(stage);
    }
}
