/*
 * Builds the pre-match setup screen: loadSetup reads the selected league's team CSV and the
 * unlocked items from preferences into option lists, and the constructor lays them out as two team
 * pickers and item selectors, each given a preferences key. The penalties preference decides
 * whether the last row offers level, end mode and time with match length, or only time of day.
 * Starting a match goes through an ad: transitionPending is a static flag that update() consumes
 * once an ad finishes, opening the match screen.
 */
package app.screens;

import com.belmerio.airsuperliga.sprites.Team;
import com.belmerio.airsuperliga.sprites.TeamInfo;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.files.FileHandle;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;

import java.util.ArrayList;

import core.GameApp;
import core.Preferences2;
import ui.CoinCounter;
import ui.ItemSelector;
import ui.ItemSelector2;
import ui.NavigationBar;
import ui.OptionSelectorTable;
import ui.TeamPicker;

public class TeamSetupScreen extends StageScreen {
    /**
     * Option lists filled by loadSetup and passed to the selectors; each entry pairs an id with a
     * label, e.g. field1 with CAMPO 1.
     */
    private ArrayList<TeamInfo> levelOptions;
    private ArrayList<TeamInfo> timeOptions;
    private ArrayList<TeamInfo> fieldOptions;
    private ArrayList<TeamInfo> matchTimeOptions;
    private ArrayList<TeamInfo> endModeOptions;
    private ArrayList<TeamInfo> netOptions;
    private ArrayList<TeamInfo> ballOptions;

    /**
     * Teams parsed from the CSV, one per data line; both pickers share this array.
     */
    private Team[] teams;
    private boolean penaltiesEnabled;
    /**
     * Static, so it persists across instances; NavigationBar receives its value at construction
     * and update() clears it when it opens the match screen.
     */
    public static boolean transitionPending=false;
    protected CoinCounter coinCounter;

    public TeamSetupScreen(GameApp game) {
        super(game);
        coinCounter = new CoinCounter(this);

        root.top();
        root.setBackground(new TextureRegionDrawable(game.atlas.findRegion("background-menu")));
        // Must run before the widgets below, which take the lists, the teams array and
        // penaltiesEnabled.
        loadSetup(game.prefs);

        Table upperTable = new Table();
        upperTable.top();
        root.add(upperTable).width(440).height(67);

        NavigationBar navigationBar = new NavigationBar(
                transitionPending
        );

        upperTable.add(navigationBar).top().left().expand().width(279).height(61);
        upperTable.add(coinCounter).top().right().expand();
        root.row();
        
        Table teamTable = new Table();
        root.add(teamTable).height(595f);
        
        // Each picker is given its own key: teamSelected for the player's team, team_2 for the
        // opponent.
        TeamPicker teamPicker1 = new TeamPicker(
            "TU EQUIPO",
            teams, 
            "teamSelected"
        );
        teamTable.add(teamPicker1).expandY().colspan(3);
        teamTable.row();

        TeamPicker teamPicker2 = new TeamPicker(
            "TU OPONENTE",
            teams, 
            "team_2"
        );
        teamTable.add(teamPicker2).expandY().colspan(3);
        teamTable.row();

        // Three selectors fill the third row; the fourth row depends on penaltiesEnabled.
        ItemSelector stadiumSelector = new ItemSelector(
            "CAMPO",
            fieldOptions,
            "nameStadium"
        );
        teamTable.add(stadiumSelector).expand();

        ItemSelector ballSelector = new ItemSelector(
            "PELOTA", 
            ballOptions,
            "nameBall"
        );
        teamTable.add(ballSelector).expand();

        ItemSelector netSelector = new ItemSelector(
            "RED",
            netOptions,
            "nameNet"
        );
        teamTable.add(netSelector).expand();
        teamTable.row();

        // Each row has three cells so the columns line up; the team pickers span all three.
        if (penaltiesEnabled == false) {
            OptionSelectorTable levelSelector = new OptionSelectorTable(
                "NIVEL",
                levelOptions,
                "nameLevel"
            );
            teamTable.add(levelSelector).expand();

            OptionSelectorTable modeSelector = new OptionSelectorTable(
                "MODO FINAL",
                endModeOptions,
                "endMatchMode"
            );
            teamTable.add(modeSelector).expand();

            ItemSelector2 timeSelector = new ItemSelector2(
                "TIEMPO",
                timeOptions,
                "nameTime",
                matchTimeOptions,
                "nameMatchTime"
            );
            teamTable.add(timeSelector).expand();
        } else {
            // Penalty mode only offers the time-of-day option, centred in the row
            teamTable.add();
            
            OptionSelectorTable timeSelector = new OptionSelectorTable(
                "TIEMPO",
                timeOptions,
                "nameTime"
            );
            teamTable.add(timeSelector).expand();
            teamTable.add();
        }
    }

    private void loadSetup(Preferences2 preferences) {
        try {
            // Reads "leagueSelected" with no league-type suffix and loads the internal file of
            // that name with a .csv extension.
            String leagueName = game.prefs.getString("leagueSelected");
            FileHandle teamCsv = Gdx.files.internal(leagueName + ".csv");
            // Lines split on newline and fields on semicolons; the first line is a header, so the
            // array holds one team fewer than the line count, e.g. a header plus 20 rows gives 20
            // teams.
            String[] teamData = teamCsv.readString().split("\\n");
            teams = new Team[teamData.length - 1];

            // The first line of the CSV is a header
            for (int i = 0; i < teamData.length; i++) {
                String[] teamInfo = teamData[i].split(";");
                if (i > 0) {
                    // Columns 0 and 2 pass as text and column 1 is parsed as a float; the line
                    // index i is passed, so teams are numbered from 1.
                    teams[i - 1] = new Team(
                        teamInfo[0],
                        teamInfo[2],
                        i,
                        Float.valueOf(teamInfo[1])
                    );
                }
            }

            fieldOptions = new ArrayList<>();
            // The pre-increment of j yields field1 to field3, always offered; fields 4 to 8 are
            // appended only when their unlock flag is true.
            for (int i = 0, j = 0; i < 3; i++) {
                TeamInfo field = new TeamInfo("field" + ++j, "CAMPO " + j);
                fieldOptions.add(field);
            }
            if (preferences.getBoolean("isField4Unlocked", false))
                fieldOptions.add(new TeamInfo("field4", "CAMPO 4"));
            if (preferences.getBoolean("isField5Unlocked", false))
                fieldOptions.add(new TeamInfo("field5", "CAMPO 5"));
            if (preferences.getBoolean("isField6Unlocked", false))
                fieldOptions.add(new TeamInfo("field6", "CAMPO 6"));
            if (preferences.getBoolean("isField7Unlocked", false))
                fieldOptions.add(new TeamInfo("field7", "CAMPO 7"));
            if (preferences.getBoolean("isField8Unlocked", false))
                fieldOptions.add(new TeamInfo("field8", "CAMPO 8"));

            ballOptions = new ArrayList<>();
            // Ball 1 and net 1 are always offered; the others depend on unlock flags.
            ballOptions.add(new TeamInfo("ball1", "PELOTA 1"));
            if (preferences.getBoolean("isBall2Unlocked", false)) 
                ballOptions.add(new TeamInfo("ball2", "PELOTA 2"));
            if (preferences.getBoolean("isBall3Unlocked", false))
                ballOptions.add(new TeamInfo("ball3", "PELOTA 3"));
            if (preferences.getBoolean("isBall4Unlocked", false))
                ballOptions.add(new TeamInfo("ball4", "PELOTA 4"));
            if (preferences.getBoolean("isBall5Unlocked", false))
                ballOptions.add(new TeamInfo("ball5", "PELOTA 5"));

            netOptions = new ArrayList<>();
            netOptions.add(new TeamInfo("net1", "RED 1"));
            if (preferences.getBoolean("isNet2Unlocked", false)) 
                netOptions.add(new TeamInfo("net2", "RED 2"));
            if (preferences.getBoolean("isNet3Unlocked", false))
                netOptions.add(new TeamInfo("net3", "RED 3"));
            if (preferences.getBoolean("isNet4Unlocked", false))
                netOptions.add(new TeamInfo("net4", "RED 4"));
            if (preferences.getBoolean("isNet5Unlocked", false))
                netOptions.add(new TeamInfo("net5", "RED 5"));

            levelOptions = new ArrayList<>();
            levelOptions.add(new TeamInfo("easy", "FÁCIL"));
            levelOptions.add(new TeamInfo("medium", "MEDIO"));
            levelOptions.add(new TeamInfo("hard", "DIFÍCIL"));

            matchTimeOptions = new ArrayList<>();
            matchTimeOptions.add(new TeamInfo("90sec", "90 SEG"));
            matchTimeOptions.add(new TeamInfo("120sec", "120 SEG"));
            matchTimeOptions.add(new TeamInfo("150sec", "150 SEG"));

            timeOptions = new ArrayList<>();
            timeOptions.add(new TeamInfo("night", "NOCHE"));
            timeOptions.add(new TeamInfo("day", "DÍA"));

            endModeOptions = new ArrayList<>();
            endModeOptions.add(new TeamInfo("PK", "PK"));
            endModeOptions.add(new TeamInfo("goldGoal", "M. SÚBITA"));
            endModeOptions.add(new TeamInfo("normal", "NORMAL"));

            // Read last, so an exception earlier in the block leaves it false and leaves every
            // list after the failure point null.
            penaltiesEnabled = preferences.getBoolean("playPenalties", false);
        }
        catch (Exception e) {
            // Failures are only printed; construction continues with whatever was filled.
            e.printStackTrace();
        }
    }

    @Override
    public void onAction() {
        // Requests a rewarded ad, falls back to a rewarded interstitial, and sets adFailed when
        // neither is loaded.
        if (state == 1) {
            if (game.ads.isRewardedLoaded()) {
                game.ads.showRewardedAd();
            } else if (game.ads.isRewardedInterstitialLoaded()) {
                game.ads.showRewardedInterstitialAd();
            } else {
                adFailed = true;
            }
        }
    }

    @Override
    void update(float delta) {
        processPending();
        if (coinCounter != null) {
            coinCounter.setCoins(game.prefs.getInteger("numberOfCoins"));
        }

        // Opens the match screen once, after an ad finishes while a transition is pending; both
        // flags are reset first.
        if ((game.ads.isAdFinished()) && transitionPending) {
            game.ads.setAdFinished(false);
            transitionPending = false;
            game.setScreen(new FadeTransition(game.getScreen(), new MatchScreen(game)));
        }
    }

    @Override
    public void show() {
        // Routes input to this screen's stage each time it becomes the current screen.
        Gdx.input.setInputProcessor(stage);
    }
}
