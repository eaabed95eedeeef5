/*
 * Builds the match options screen: a navigation bar and coin counter across the top, and below
 * them a two-row grid of six selectors for field, ball, net, level, end mode and time. loadOptions
 * runs first and fills the option lists from preferences, adding each field, ball or net beyond
 * the base ones only when its unlock flag is set. Each selector gets a preference key with the
 * current liga id appended, so each league has its own keys. Ad handling, coin refresh and input
 * setup work as on the main menu.
 */
package app.screens;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;

import java.util.ArrayList;

import core.GameApp;
import core.Preferences2;
import com.belmerio.airsuperliga.sprites.TeamInfo;
import ui.ItemSelector;
import ui.ItemSelector2;
import ui.NavigationBar;
import ui.OptionSelectorTable;
import ui.CoinCounter;

public class MatchSetupScreen extends StageScreen {
    /**
     * Option lists filled by loadOptions, each entry built from a key such as field1 and a label
     * such as CAMPO 1; their order is the order in which the selectors receive them.
     */
    private ArrayList<TeamInfo> fields;
    private ArrayList<TeamInfo> balls;
    private ArrayList<TeamInfo> nets;
    private ArrayList<TeamInfo> levels;
    private ArrayList<TeamInfo> dayTimes;
    private ArrayList<TeamInfo> matchTimes;
    private ArrayList<TeamInfo> endModes;
    /**
     * Read from the liga preference at the end of loadOptions and appended to every selector key;
     * with liga 2, for example, the field key becomes nameStadium2.
     */
    private int ligaId;

    private final CoinCounter coinCounter;


    public MatchSetupScreen(GameApp app) {
        super(app);
        coinCounter = new CoinCounter(this);
        root.top();
        root.setBackground(new TextureRegionDrawable(app.atlas.findRegion("background-menu")));
        // Must run before the selectors below are built, since they take these lists and ligaId.
        loadOptions(app.prefs);

        Table table = new Table();
        table.top();
        root.add(table).width(440).height(67);
        // The modeTable preference is passed straight to the navigation bar as its mode.
        int mode = app.prefs.getInteger("modeTable");
        table.add(new NavigationBar(mode,this)).top().left().expand().width(279).height(61);
        table.add(coinCounter).top().right().expand();

        root.row();

        Table table1 = new Table();
        root.add(table1).height(595);
        // The top row holds the three item selectors, and the bottom row holds the two option
        // tables and the combined time selector.
        table1.add(new ItemSelector("CAMPO", fields, "nameStadium"+ligaId)).expand();
        table1.add(new ItemSelector("PELOTA", balls, "nameBall"+ligaId)).expand();
        table1.add(new ItemSelector("RED", nets, "nameNet"+ligaId)).expand();
        table1.row();
        table1.add(new OptionSelectorTable("NIVEL", levels, "nameLevel"+ligaId)).expand();
        table1.add(new OptionSelectorTable("MODO FINAL", endModes, "endMatchMode"+ligaId)).expand();
        // Takes two lists with a key for each: day or night under nameTime, and match length under
        // nameMatchTime.
        table1.add(new ItemSelector2("TIEMPO", dayTimes, "nameTime"+ligaId, matchTimes, "nameMatchTime"+ligaId)).expand();


    }

    // Shows whichever ad is ready; flags the failure when none is
    @Override
    public void onAction() {
        if (state == 1) {
            // The rewarded video is preferred. The rewarded interstitial is tried only when no
            // video is loaded; both grant the reward.
            if (game.ads.isRewardedLoaded()) {
                game.ads.showRewardedAd();
            }
            else if(game.ads.isRewardedInterstitialLoaded())
            {
                game.ads.showRewardedInterstitialAd();
            }
            else
            {
                adFailed = true;
            }
        }
    }

    @Override
    void update(float delta) {
        processPending();
        if(coinCounter != null)
            coinCounter.setCoins( game.prefs.getInteger("numberOfCoins"));

    }

    @Override
    public void show(){
        Gdx.input.setInputProcessor(stage);
    }

    private void loadOptions(Preferences2 prefs){
        fields = new ArrayList<TeamInfo>();
        int i = 0;
        // The pre-increment runs before the label is built, so both strings share the new value:
        // the first pass gives field1 and CAMPO 1, and the loop stops after field3.
        while ( i < 3)
        {
            TeamInfo field = new TeamInfo("field"+ ++ i, "CAMPO "+ i );
            fields.add(field);
        }

        // Fields 4 to 8 are appended in number order and only when unlocked, and a missing flag
        // counts as locked; with only field 6 unlocked the list is field1, field2, field3, field6.
        if(prefs.getBoolean("isField4Unlocked", false))
        {
            TeamInfo field = new TeamInfo("field4", "CAMPO 4" );
            fields.add(field);
        }
        if(prefs.getBoolean("isField5Unlocked", false))
        {
            TeamInfo field = new TeamInfo("field5", "CAMPO 5" );
            fields.add(field);
        }
        if(prefs.getBoolean("isField6Unlocked", false))
        {
            TeamInfo field = new TeamInfo("field6", "CAMPO 6" );
            fields.add(field);
        }
        if(prefs.getBoolean("isField7Unlocked", false))
        {
            TeamInfo field = new TeamInfo("field7", "CAMPO 7" );
            fields.add(field);
        }
        if(prefs.getBoolean("isField8Unlocked", false))
        {
            TeamInfo field = new TeamInfo("field8", "CAMPO 8" );
            fields.add(field);
        }

        balls = new ArrayList<TeamInfo>();

        // Ball 1 is always added, so the list is never empty; balls 2 to 5 follow their flags.
        balls.add( new TeamInfo("ball1", "PELOTA 1" ) );

        if(prefs.getBoolean("isBall2Unlocked", false))
        {
            balls.add( new TeamInfo("ball2", "PELOTA 2" ) );
        }
        if(prefs.getBoolean("isBall3Unlocked", false))
        {
            balls.add( new TeamInfo("ball3", "PELOTA 3" ) );
        }
        if(prefs.getBoolean("isBall4Unlocked", false))
        {
            balls.add( new TeamInfo("ball4", "PELOTA 4" ) );
        }
        if(prefs.getBoolean("isBall5Unlocked", false))
        {
            balls.add( new TeamInfo("ball5", "PELOTA 5" ) );
        }

        nets = new ArrayList<TeamInfo>();

        // Net 1 is always added, and nets 2 to 5 are added only when their flags are set.
        nets.add( new TeamInfo("net1", "RED 1" ) );

        if(prefs.getBoolean("isNet2Unlocked", false))
        {
            nets.add( new TeamInfo("net2", "RED 2" ) );
        }
        if(prefs.getBoolean("isNet3Unlocked", false))
        {
            nets.add( new TeamInfo("net3", "RED 3" ) );
        }
        if(prefs.getBoolean("isNet4Unlocked", false))
        {
            nets.add( new TeamInfo("net4", "RED 4" ) );
        }
        if(prefs.getBoolean("isNet5Unlocked", false))
        {
            nets.add( new TeamInfo("net5", "RED 5" ) );
        }

        // Levels, match lengths, day times and end modes are fixed lists that do not depend on any
        // unlock flag.
        levels = new ArrayList<TeamInfo>();

        levels.add( new TeamInfo("easy", "FÁCIL" ) );
        levels.add( new TeamInfo("medium", "MEDIO" ) );
        levels.add( new TeamInfo("hard", "DIFÍCIL" ) );

        matchTimes = new ArrayList<TeamInfo>();

        matchTimes.add( new TeamInfo("90sec", "90 SEG" ) );
        matchTimes.add( new TeamInfo("120sec", "120 SEG" ) );
        matchTimes.add( new TeamInfo("150sec", "150 SEG" ) );

        dayTimes = new ArrayList<TeamInfo>();
        dayTimes.add( new TeamInfo("night", "NOCHE" ) );
        dayTimes.add( new TeamInfo("day", "DÍA" ) );

        endModes = new ArrayList<TeamInfo>();
        endModes.add( new TeamInfo("PK", "PK" ) );
        endModes.add( new TeamInfo("goldGoal", "M. SÚBITA" ) );

        ligaId = prefs.getInteger("liga");
    }

}
