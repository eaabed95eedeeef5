/*
 * Coin balance widget for the menus. It is a table with a background image, a blank 40-wide
 * spacer, a 75-wide centred label and an add-coin button. Touching the button plays a click when
 * sound is on, and sets state 1 and coinReward 5 on the screen before a ConfirmDialog offering
 * five coins for a video ad is shown on that screen's stage. setCoins rewrites the label as a
 * seven-digit zero-padded number.
 */
package ui;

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

import app.screens.MenuScreen;
import app.screens.StageScreen;
import core.GameApp;

public class CoinCounter extends Table{

    /**
     * Starts as seven zeros, the same width setCoins pads to.
     */
    private String coinText = "0000000";
    private final Label coinLabel;
    public ImageButton addCoinButton;

    public CoinCounter(MenuScreen screen) {
        // Needs the running application listener to be a GameApp, because its atlas, fonts, prefs
        // and assets supply everything drawn and played.
        GameApp game = (GameApp) Gdx.app.getApplicationListener();

        setBackground(new TextureRegionDrawable(game.atlas.findRegion("coinLabel")));

        add().width(40);

        coinLabel = new Label(coinText, new Label.LabelStyle(game.coinFont, Color.WHITE));
        coinLabel.setAlignment(Align.center);
        add(coinLabel).width(75);

        addCoinButton = new ImageButton(new TextureRegionDrawable(game.atlas.findRegion("addCoinButton")));

        add(addCoinButton).center();

        addCoinButton.addListener(new InputListener(){
            @Override
            public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
                // A missing "sound.enabled" preference counts as true, so the click plays by
                // default.
                if(game.prefs.getBoolean("sound.enabled", true)){
                    game.assets.get("audio/nextButton.wav", Sound.class).play();
                }
                ConfirmDialog confirmDialog = new ConfirmDialog("Anuncio de Video","Mire un anuncio de video para\nagregar 5 monedas a su saldo.", false, screen);
                screen.showBackground();
                // The screen's state and reward are set before the dialog is shown, so they are
                // already in place when the dialog appears.
                screen.state = 1;
                screen.coinReward = 5;
                confirmDialog.show(screen.stage);
                return super.touchDown(event,x,y,pointer,button);
            }
        });
    }
    public void setCoins(int coins){
        // Counts the zeros needed for seven characters, for example 42 has two digits, giving 5
        // zeros and "0000042". At eight or more digits the count is negative, the loop adds
        // nothing and the number is shown unpadded.
        int cantCeros = 7-String.valueOf(coins).length();
        coinText = "";
        for(int i=0;i<cantCeros;i++)coinText += "0";
        coinText += String.valueOf(coins);
        // A negative count means the text is longer than seven characters, so the label is
        // narrowed horizontally to 85 percent.
        if(cantCeros<0)coinLabel.setFontScaleX(0.85f);
        coinLabel.setText(coinText);
    }

    /**
     * Same layout as the one-screen constructor; the only difference is that the touch also
     * mirrors state and reward onto the second screen.
     */
    public CoinCounter(MenuScreen screen, StageScreen screen2) {
        GameApp game = (GameApp) Gdx.app.getApplicationListener();

        setBackground(new TextureRegionDrawable(game.atlas.findRegion("coinLabel")));
        add().width(40);

        coinLabel = new Label(coinText, new Label.LabelStyle(game.coinFont, Color.WHITE));
        coinLabel.setAlignment(Align.center);
        add(coinLabel).width(75);

        addCoinButton = new ImageButton(new TextureRegionDrawable(game.atlas.findRegion("addCoinButton")));
        add(addCoinButton).center();

        addCoinButton.addListener(new InputListener(){
            @Override
            public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
                if(game.prefs.getBoolean("sound.enabled", true)){
                    game.assets.get("audio/nextButton.wav", Sound.class).play();
                }
                ConfirmDialog confirmDialog = new ConfirmDialog("Anuncio de Video","Mire un anuncio de video para\nagregar 5 monedas a su saldo.", false, screen);
                screen.showBackground();
                screen.state = 1;
                // Both screens get state 1 and reward 5, while the dialog is still shown on the
                // first screen's stage.
                screen2.state = 1;
                screen.coinReward = 5;
                screen2.coinReward = 5;
                confirmDialog.show(screen.stage);
                return super.touchDown(event,x,y,pointer,button);
            }
        });
    }
}
