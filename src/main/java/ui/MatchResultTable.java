/*
 * Shows a finished match's score and coin reward, and adds the reward to the stored
 * "numberOfCoins" total as soon as the table is built.
 */
package ui;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;
import com.belmerio.airsuperliga.sprites.Team;
import core.GameApp;

public class MatchResultTable extends Table {
    public int coins = 0;
    public MatchResultTable(Team t1, Team t2, String mode) {

        final GameApp GAME=(GameApp)Gdx.app.getApplicationListener();

        setBackground(new TextureRegionDrawable(GAME.atlas.findRegion("resultTable")));

        // The score line lists t2 first: t2 "A" with 1 goal and t1 "B" with 3 goals reads "A   1 -
        // 3   B".
        add(new Label(t2.name +"   "+ t2.goals +" - "+ t1.goals +"   "+ t1.name, new Label.LabelStyle(GAME.scoreFont, Color.WHITE))).height(68);
        row();
        // In "com" mode the coins depend on t1: a 2 to 1 win gives 2, a draw gives 1 and a loss
        // gives 0; every other mode pays 1 whatever the score.
        if(mode.equals("com")){
            if(t1.goals>t2.goals)
                coins+=2;
            else if(t1.goals==t2.goals)
                coins+=1;
        }
        else
            coins+=1;
        String coinText;
        switch (coins){
            case(1):
                coinText="¡Felicidades! Tienes una moneda.";
                break;
            case(2):
                coinText="¡Felicidades! Tienes dos monedas.";
                break;
            case(3):
                coinText="¡Felicidades! Tienes tres monedas.";
                break;
            default:
                // A loss in "com" mode shows the no-coin message and credits nothing.
                coinText="¡Desafortunadamente! No obtuviste ninguna moneda.";
        }

        add(new Label(coinText,new Label.LabelStyle(GAME.messageFont, new Color(1,1,1,1))))
                .height(74);
        // getInteger returns 0 when the key is missing, so the first reward starts the total from
        // zero.
        int totalCoins=GAME.prefs.getInteger("numberOfCoins");
        GAME.prefs.putInteger("numberOfCoins",totalCoins+coins);
    }
}
