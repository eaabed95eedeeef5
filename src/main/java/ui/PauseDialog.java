/*
 * Full-screen pause overlay for a match: a Dialog that fills the stage, with a NavigationBar and
 * CoinCounter header and a PauseMenuTable below. It shares the owner's stage, forwards onAction to
 * the owner and offers crowd-audio and resume hooks that the menu buttons call.
 */
package ui;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.audio.Music;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.ui.Dialog;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.ui.Window;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;
import app.screens.MatchScreen;
import app.screens.MenuScreen;
import app.screens.StageScreen;
import core.GameApp;

public class PauseDialog extends MenuScreen {
    public Dialog dialog;
    private final StageScreen owner;
    private final CoinCounter coinCounter;

    public PauseDialog(final StageScreen OWNER) {
        super(OWNER.game);
        owner =OWNER;
        stage= OWNER.stage;
        final GameApp GAME=(GameApp)Gdx.app.getApplicationListener();

        background =new Image(GAME.atlas.findRegion("Black-Rectangle"));

        Window.WindowStyle style = new Window.WindowStyle();
        style.background = new TextureRegionDrawable(GAME.atlas.findRegion("Black-Rectangle"));
        style.titleFont=GAME.overlayTitleFont;

        dialog = new Dialog("",style);
        // Filling the parent with the black-rectangle background covers the match behind the menu.
        dialog.setFillParent(true);
        dialog.row();

        Table header =new Table();
        header.top();
        dialog.add(header).width(440).height(67).padTop(-100).padBottom(119);

        header.add(new NavigationBar(OWNER,"JUEGO PAUSADO",false,"",0)).top().left().expand().width(279).height(61).padTop(-20);
        coinCounter =new CoinCounter(this, OWNER);
        header.add(coinCounter).top().right().expand().padTop(-20);

        dialog.row();
        PauseMenuTable menuTable=new PauseMenuTable(this,OWNER);
        dialog.add(menuTable).padBottom(186.19049f);

        dialog.row();
        dialog.add().height(112);

    }

    /**
     * Runs the owner's pending processing first, then reloads the counter from the stored
     * "numberOfCoins" value.
     */
    public void updateCoins(GameApp GAME){
        owner.processPending();
        if(coinCounter!=null)
            coinCounter.setCoins(GAME.prefs.getInteger("numberOfCoins"));
    }
    public void hide(){
        dialog.hide();
        // remove() detaches the dialog at once, so the overlay is gone without waiting for hide's
        // fade-out to finish.
        dialog.remove();
    }

    @Override
    public void onAction(){
        owner.onAction();
    }

    @Override
    public void showBackground(){
        dialog.addActor(background);
    }
    @Override
    public void hideBackground(){
        dialog.removeActor(background);
    }
    /**
     * pauseCrowd and resumeCrowd act on the stadium crowd Music asset taken from the owner's asset
     * manager.
     */
    public void pauseCrowd(){
        (owner.game.assets.get("audio/stadium-crowd.mp3",Music.class)).pause();
    }
    public void resumeCrowd(){
        (owner.game.assets.get("audio/stadium-crowd.mp3",Music.class)).play();
    }
    /**
     * Casts the owner, so this works only when the overlay was built for a MatchScreen.
     */
    public void resumeMatch(){
        ((MatchScreen)owner).resumeGame();
    }

    public void show(Stage STAGE) {
        dialog.show(STAGE);
    }
}
