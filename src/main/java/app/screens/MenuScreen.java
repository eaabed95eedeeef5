/*
 * Base for menu-style screens. It holds the shared state code, coin reward, ad-failure flag, game
 * and stage. processPending turns a finished rewarded ad, or a failed ad request, into the effect
 * that fits the current state; LeagueSetupScreen calls it every frame from update. Subclasses
 * supply onAction and the background overlay.
 */
package app.screens;

import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Table;

import core.GameApp;
import ui.ConfirmDialog;

public abstract class MenuScreen extends Table
{
    public int state;
    public int coinReward;
    protected Image background;
    protected boolean adFailed; //variable to check if advertisement failed
    public GameApp game;
    public Stage stage;
    public boolean paused;
    protected MenuScreen(GameApp game)
    {
        this.game = game;
    }
    /**
     * The reward flag is cleared before acting, so one ad is handled once. States 1 and 6 add
     * coinReward to numberOfCoins, but only state 6 returns true. State 0 fades to MatchScreen,
     * state 7 fades to a setup screen chosen by playMode, and any other state just drops the
     * reward.
     */
    public boolean processPending() //returns true after rewarding coins in state 6
    {
        if(game.ads.isRewardEarned())
        {
            game.ads.setRewardEarned(false);
            switch (this.state)
            {
                case 1:
                case 6: //to reward coins
                    int numberOfCoins = game.prefs.getInteger("numberOfCoins");
                    game.prefs.putInteger("numberOfCoins",
                            numberOfCoins+coinReward);
                    return this.state==6;
                case 0:
                    game.setScreen(new FadeTransition(game.getScreen(),
                            new MatchScreen(game)));
                    break;
                case 7:
                    if(game.prefs.getString("playMode").equals("Friendly"))
                        game.setScreen(new FadeTransition(game.getScreen(),
                                new TeamSetupScreen(game)));
                    else
                        game.setScreen(new FadeTransition(game.getScreen(),
                                new LeagueSetupScreen(game)));
                    break;
            }
        }
        // stage must already be set, as StageScreen's constructor does, because the dialog is
        // shown on it. The dark overlay is added first.
        if(adFailed)
        {
            adFailed = false;
            showBackground();
            //call to show dialog
            new ConfirmDialog("Anuncio de vídeo",
                    "Por favor, compruebe su\n" +
                            "conexión a Internet\n" +
                            "¡e intenta de nuevo!",true,this).show(stage);
        }
        return false;
    }
    public abstract void onAction();
    public abstract void showBackground();
    public abstract void hideBackground();
}
