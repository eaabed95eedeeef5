/*
 * Runs the Copa Libertadores mode as a StandingsPage. nextRound seeds a new edition from two
 * bundled CSV files and the saved league results. renderPage and updatePage load and save the
 * tournament under keys ending in the liga number. The round counter follows roundNames from 0 to
 * 18: rounds 0-5 are three two-leg qualifying phases, 6-11 a group stage of eight groups of four,
 * 12-17 two-leg knockouts, and 18 a single final. onShow advances one round at a time and rebuilds
 * bracket when a phase ends, pairTeams says who plays whom and at home, and showPage draws the
 * current round from bracket.
 */
package app.tournament;

import com.belmerio.airsuperliga.sprites.Fixtures;
import com.belmerio.airsuperliga.sprites.Team;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;
import com.badlogic.gdx.utils.Align;

import core.GameApp;
import core.Preferences2;
import app.screens.LeagueScreen;

import java.util.ArrayList;

public class LibertadoresTournament extends StandingsPage {

    /**
     * Raised only around the onShow call in launch. While it is false, onShow at round 11 neither
     * draws the round of 16 nor advances the round. It is static, so every instance shares it.
     */
    public static boolean isFinalDraw;
    /**
     * Index into roundNames, from 0 to 18. onShow raises it to 19 after the final, and showPage
     * treats that value as the winner page.
     */
    private int round;
    /**
     * Teams of the current phase, one row per page. The shapes are 1x6 and 2x8 in qualifying, then
     * 1x8, then 8x4 in the groups, 2x8 for the round of 16, then 1x8, 1x4 and 1x2, and finally 1x1
     * holding the champion. Sizes are computed as bracket.length * bracket[0].length, so every row
     * is expected to have the same length.
     */
    private Team[][] bracket;
    /**
     * Full Libertadores slot list written by nextRound. onShow copies indices 6-21 for the second
     * phase and 22-53 for the groups, and replaces entries coded "xxxxxx" with winners of the
     * earlier round.
     */
    private Team[] allTeams;
    /**
     * Group-stage match days that pairTeams reads in rounds 6-11.
     */
    private Fixtures fixtures;
    private int columns;
    /**
     * Teams beaten in the third-phase second leg (round 5); they are saved under
     * losersLibertadores.
     */
    private Team[] losers;
    private final String[] roundNames = new String[]{
        "PRIMERA FASE - IDA",
        "PRIMERA FASE - VUELTA",
        "SEGUNDA FASE - IDA",
        "SEGUNDA FASE - VUELTA",
        "TERCERA FASE - IDA",
        "TERCERA FASE - VUELTA",
        "LA RONDA 1",
        "LA RONDA 2",
        "LA RONDA 3",
        "LA RONDA 4",
        "LA RONDA 5",
        "LA RONDA 6",
        "OCTAVOS-FINAL - IDA",
        "OCTAVOS-FINAL - VUELTA",
        "CUARTOS-FINAL - IDA",
        "CUARTOS-FINAL - VUELTA",
        "SEMIFINALES - IDA",
        "SEMIFINALES - VUELTA",
        "FINAL",
    };

    public LibertadoresTournament(String id, String label) {
        super(id, label);
        selectedIndex = 4;
    }

    /**
     * Builds the champion banner from bracket[0][0], which holds the one remaining team after
     * onShow has handled the final. The banner shows the team's flag on both sides of its centred
     * name, over the tableTrophy region. The navigation buttons are hidden because there are no
     * further pages.
     */
    private void showWinner() {
        nextButton.setVisible(false);
        prevButton.setVisible(false);

        GameApp app = (GameApp) Gdx.app.getApplicationListener();

        Table table = new Table();
        table.background(new TextureRegionDrawable(app.atlas.findRegion("tableTrophy")));

        table.add(new Image(app.atlas.findRegion(bracket[0][0].code + "Flag")));

        Label label = new Label(bracket[0][0].name, new Label.LabelStyle(app.font, Color.WHITE));
        label.setAlignment(Align.center);

        table.add(label).width(180).padRight(20f).padLeft(20f);
        table.add(new Image(app.atlas.findRegion(bracket[0][0].code + "Flag")));

        add(table).colspan(2).padTop(-5f).padTop(140f);
        row();
    }

    /**
     * Loads the saved state, runs one onShow step with isFinalDraw raised, then saves. This is the
     * only path that lets round 11 draw the round of 16 and move on to round 12. At any other
     * round the step works like a plain onShow. The flag is lowered right after, so later onShow
     * calls at round 11 stay idle.
     */
    public static void launch(GameApp app) {
        LibertadoresTournament tournament = new LibertadoresTournament("libertadores", "COPA LIBERTADORES");
        tournament.renderPage(app.prefs, app.prefs.getInteger("liga"));
        isFinalDraw = true;
        tournament.onShow();
        isFinalDraw = false;
        tournament.updatePage(app.prefs, app.prefs.getInteger("liga"));
    }

    /**
     * Fills qualifier slots for each of the nine listed leagues except the one being played. Each
     * scheduler gets two slot index arrays. For Uruguay, Colombia, Chile, Peru and Paraguay the
     * same numbers reappear in nextRound: those of the first array go into the Libertadores list,
     * those of the second into the Sudamericana list.
     */
    private void createOtherLeagues(String league, Team[] libertadoresTeams, Team[] sudamericanaTeams, Team teamLib,
        Team teamSud) {
        if (!league.equals("ligaBrasileiro")) {
            FixtureScheduler scheduler = new FixtureScheduler("ligaBrasileiro", new int[] { 11, 13, 30, 34, 38, 50, 42 },
                new int[] { 56, 52, 48, 44, 40, 36 });
            scheduler.generateSchedule();
            scheduler.fillSlotsExcluding(libertadoresTeams, sudamericanaTeams, teamLib, teamSud);
        }
        if (!league.equals("ligaUruguayo")) {
            FixtureScheduler scheduler = new FixtureScheduler("ligaUruguayo", new int[] { 2, 8, 32, 46 },
                new int[] { 10, 11, 26, 27 });
            scheduler.generateSchedule();

            scheduler.fillSlotsExcluding(libertadoresTeams, sudamericanaTeams, teamLib, teamSud);
        }
        if (!league.equals("ligaColombiana")) {
            FixtureScheduler scheduler = new FixtureScheduler("ligaColombiana", new int[] { 10, 21, 36, 40 },
                new int[] { 12, 13, 28, 29 });
            scheduler.generateSchedule();
            scheduler.fillSlotsExcluding(libertadoresTeams, sudamericanaTeams, teamLib, teamSud);
        }
        if (!league.equals("ligaChilena")) {
            FixtureScheduler scheduler = new FixtureScheduler("ligaChilena", new int[] { 6, 16, 45, 53 },
                new int[] { 8, 9, 18, 19 });
            scheduler.generateSchedule();
            scheduler.fillSlotsExcluding(libertadoresTeams, sudamericanaTeams, teamLib, teamSud);
        }
        if (!league.equals("ligaPeruana")) {
            FixtureScheduler scheduler = new FixtureScheduler("ligaPeruana", new int[] { 4, 19, 44, 52 },
                new int[] { 6, 7, 14, 15 });

            scheduler.generateSchedule();

            scheduler.fillSlotsExcluding(libertadoresTeams, sudamericanaTeams, teamLib, teamSud);
        }
        if (!league.equals("ligaEcuatoriana")) {
            FixtureScheduler scheduler = new FixtureScheduler("ligaEcuatoriana", new int[] { 3, 15, 23, 35 },
                new int[] { 16, 17, 30, 31 });
            scheduler.generateSchedule();
            scheduler.fillSlotsExcluding(libertadoresTeams, sudamericanaTeams, teamLib, teamSud);
        }
        if (!league.equals("ligaVenezolana")) {
            FixtureScheduler scheduler = new FixtureScheduler("ligaVenezolana", new int[] { 0, 7, 24, 28 },
                new int[] { 0, 1, 22, 23 });

            scheduler.generateSchedule();

            scheduler.fillSlotsExcluding(libertadoresTeams, sudamericanaTeams, teamLib, teamSud);
        }
        if (!league.equals("ligaBoliviana")) {
            FixtureScheduler scheduler = new FixtureScheduler("ligaBoliviana", new int[] { 1, 9, 25, 41 },
                new int[] { 4, 5, 24, 25 });
            scheduler.generateSchedule();

            scheduler.fillSlotsExcluding(libertadoresTeams, sudamericanaTeams, teamLib, teamSud);
        }
        if (!league.equals("ligaParaguayo")) {
            FixtureScheduler scheduler = new FixtureScheduler("ligaParaguayo", new int[] { 5, 12, 29, 49 },
                new int[] { 2, 3, 20, 21 });
            scheduler.generateSchedule();
            scheduler.fillSlotsExcluding(libertadoresTeams, sudamericanaTeams, teamLib, teamSud);
        }
    }

    /**
     * Adds 80 to LeagueScreen.coinsWon when the player's team code matches bracket[0][0]. That
     * entry is the champion once onShow has handled round 18.
     */
    @Override
    public void setup() {
        if(selectedTeam.code.equals(bracket[0][0].code)){
            LeagueScreen.coinsWon += 80;
        }
    }

    @Override
    public void showPage(int tab) {
        // Tab 3 forces the winner page. So does any round after the final.
        if (round > 18 || tab == 3) {
            buildNavHeader("GANADOR", tab);
            row();
            showWinner();
        } else {
            // Tab 0 lists ties in knockout rounds and shows the group table in rounds 6-11.
            if (tab == 0) {
                // In knockout rounds (not 6-11) the page lists ties. In group rounds tab 0 shows
                // the group table instead.
                if (round <=5 || round >= 12) {
                    buildNavHeader(roundNames[round], tab);
                    row();
                    // The second argument is the total team count over all rows, for example 16
                    // for a 2x8 bracket.
                    buildMatchPage(bracket[pageIndex], bracket.length * bracket[0].length, false, 4);
                } else {
                    buildNavHeader("TABELA  -  GRUPO " + (pageIndex + 1), tab);
                    row();
                    buildStandingsTable(bracket[pageIndex], bracket.length * bracket[0].length, 4);
                }
            } else {
                // Other tabs show the round's matches. Group rounds get two columns and the group
                // number in the header. The third argument to buildMatchPage is true for every tab
                // except 1.
                String groupSuffix = "";
                if (round <= 5 || round >= 12) {
                    this.columns = 4;
                } else {
                    groupSuffix="  -  GRUPO " +(pageIndex + 1);
                    this.columns = 2;
                }
                buildNavHeader(roundNames[round] + groupSuffix, tab);
                row();
                buildMatchPage(bracket[pageIndex], bracket.length * bracket[0].length, tab != 1, columns);
            }
        }

    }


    /**
     * Fills homeIndices and awayIndices with positions inside a single bracket row, teamSize / 2
     * entries each, and sets homeAway. Callers pass the total team count. onShow reads only the
     * first row-length / 2 entries for each row.
     */
    @Override
    protected void pairTeams(int teamSize) {
        homeIndices = new int[teamSize / 2];
        awayIndices = new int[teamSize / 2];
        // Two-leg knockout rounds: 0-5 and 12-17.
        if (round < 6 || (round > 11 && round != 18)) {
            // Even rounds are first legs: neighbouring slots pair up with the lower index at home,
            // for example 0v1, 2v3, 4v5 and 6v7 for eight teams. Odd rounds swap the sides, so
            // each team hosts one leg.
            if (round % 2 == 0) {
                for (int i = 0, j = 0; i < homeIndices.length; i++, j += 2) {
                    homeIndices[i] = j;
                    awayIndices[i] = j + 1;
                }
                homeAway = false;
            } else {
                for (int i = 0, j = 0; i < homeIndices.length; i++, j += 2) {
                    awayIndices[i] = j;
                    homeIndices[i] = j + 1;
                }
                homeAway = true;
            }

        } else {
            // The final is one match between the two remaining slots, with slot 0 at home.
            if(round == 18){
                homeIndices[0] = 0;
                awayIndices[0] = 1;
            homeAway = false;
            }else {
                // Rounds 6, 7 and 8 read fixtures match days 0, 1 and 2.
                if (round - 6 < 3) {
                    for (int i = 0; i < awayIndices.length; i++) {
                        homeIndices[i] = (fixtures.getHome(round - 6, i));
                        awayIndices[i] = (fixtures.getAway(round - 6, i));
                    }
                } else {
                    // second half of the group stage plays the fixtures in reverse order
                    for (int i = 0; i < awayIndices.length; i++) {

                        // Rounds 9, 10 and 11 map to getSize()-1, -2 and -3. If getSize() returns
                        // 3, that gives match days 2, 1 and 0.
                        homeIndices[i] = (fixtures.getHome((fixtures.getSize() - 1) - (round - 9), i));
                        awayIndices[i] = (fixtures.getAway((fixtures.getSize() - 1) - (round - 9), i));
                    }
                }
                homeAway = false;
            }
        }
    }

    @Override
    public void renderPage(Preferences2 preferences, int liga) {
        // Reads back what updatePage saves, plus allTeams and fixtures written by nextRound. Each
        // key ends in the liga number, so each save slot keeps its own tournament.
        bracket = preferences.getTeamsMatrix("teamsLibertadores" + liga);

        allTeams = preferences.getTeams("allTeamsLibertadores" + liga);
        homeAway = preferences.getBoolean("isAwayLibertadores" + liga, false);
        fixtures = preferences.getFixtures("prefFixturesLibertadores" + liga);
        selectedTeam = preferences.getTeam("teamSelected" + liga);
        opponent = preferences.getTeam("team_2" + liga);
        round = preferences.getInteger("roundLibertadores" + liga);
    }

    @Override
    public boolean isFinished() {
        // Clearing opponent stops a later updatePage from overwriting the stored teamSelected and
        // team_2 entries.
        opponent = null;
        boolean isFinished = false;
        // The champion flag is set only for the one-match final.
        boolean champion = round == 18;
        for (int i = 0; i < bracket.length; i++) {
            // The result is true if simulateRound returns true for at least one row.
            if (simulateRound(bracket[i], true, champion)) {
                isFinished = true;
            }
        }
        return isFinished;
    }

    /**
     * Starts a new edition rather than advancing a round. It resets round to 0, rebuilds both slot
     * lists from the CSV files and the saved league data, and sets bracket to the six first-phase
     * teams. It stores the fixtures and both slot lists itself. bracket and round are persisted by
     * a later updatePage call.
     */
    @Override
    public void nextRound() {
        // Any exception is printed and the remaining setup is skipped. Examples are a missing
        // asset, a malformed row, or fewer qualifiers than the chosen index array needs.
        try {
            round = 0;

            // Row 0 is a header and is skipped. Each later row reads code;strength;name, and its
            // row number becomes the team's position, so slot i holds position i + 1.
            String[] libertadoresRows = Gdx.files.internal("libertadores.csv").readString().split("\\n");
            Team[] teamsLibertadores = new Team[libertadoresRows.length - 1];
            for (int i = 0; i < libertadoresRows.length; i++) {
                if (i > 0) {
                    String[] row = libertadoresRows[i].split(";");
                    teamsLibertadores[i - 1] = new Team(row[0], row[2], i, Float.valueOf(row[1]));
                }
            }
            String[] sudamericanaRows = Gdx.files.internal("sudamericana.csv").readString().split("\\n");
            Team[] teamsSudamerica = new Team[sudamericanaRows.length - 1];

            for (int i = 0; i < sudamericanaRows.length; i++) {
                if (i > 0) {
                    String[] row = sudamericanaRows[i].split(";");
                    teamsSudamerica[i - 1] = new Team(row[0], row[2], i, Float.valueOf(row[1]));
                }
            }

            GameApp app = (GameApp) Gdx.app.getApplicationListener();
            int liga = app.prefs.getInteger("liga");
            Team[] teamsLigaD1 = app.prefs.getTeams("teamsLigaD1" + liga);
            Team teamCopa = app.prefs.getTeam("copaWinner" + liga);
            Team teamLib = app.prefs.getTeam("libertadoresWinner" + liga);
            Team teamSud = app.prefs.getTeam("sudamericanaWinner" + liga);
            String league = app.prefs.getString("leagueSelected" + liga);
            createOtherLeagues(league, teamsLibertadores, teamsSudamerica, teamLib, teamSud);

            int[] index =null;
            int key = -1;
            // Leagues with no case here, including ligaEcuatoriana, ligaVenezolana and
            // ligaBoliviana, keep key -1 and fall into the default branch with the Brazilian
            // arrays.
            switch (league) {
                case "ligaBrasileiro": {
                    key = 6;
                    break;
                }

                case "ligaUruguayo": {
                    key = 5;
                    break;
                }
                case "ligaColombiana":
                    key = 1;
                    break;
                case "ligaChilena":
                    key = 4;
                    break;

                case "ligaPeruana":
                    key = 3;
                    break;
                case "ligaParaguayo":
                    key = 8;
                    break;
            }

            // first maxT slots go to the Libertadores list, the rest to the Sudamericana list
            int maxT = 0;
            // Example for Uruguay: qualifiers 0-3 go to Libertadores slots 46, 32, 8 and 2, and
            // qualifiers 4-7 go to Sudamericana slots 26, 27, 10 and 11, each with position slot +
            // 1.
            switch (key){
                case 8: // Paraguay
                    index = new int[] { 49, 29, 12, 5, 21, 20, 3, 2 };
                    maxT = 4;
                    break;
                case 5: // Uruguay

                    index = new int[] { 46 , 32 , 8 , 2 , 26 , 27 , 10 , 11 };
                    maxT = 4;
                    break;
                case 4: // Chile
                    index = new int[] { 53 , 45 , 16 , 6 , 18 , 19 , 8 , 9 };
                    maxT = 4;
                    break;
                case 3: // Peru
                    index = new int[] { 52 , 44 , 19 , 4 , 14 , 15 , 6 , 7 };
                    maxT = 4;
                    break;
                case 1: // Colombia

                    index = new int[] { 40 , 36 , 21 , 10 , 28 , 29 , 12 , 13 };
                    maxT = 4;
                    break;
                case 6: // Brasil
                default:
                    index = new int[] { 51, 47, 43, 39, 31, 17, 61, 57, 53, 41, 37, 33 };
                    maxT = 6;
                    break;
            }

            ArrayList<Team> teams = new ArrayList<>();

            // Qualifiers are ordered as follows. The cup winner comes first, unless it already won
            // one of the continental cups. League teams follow in their stored order, skipping all
            // three cup winners so that no team is entered twice. counter records the 1-based
            // order.
            int counter = 1;

            if (!(teamCopa.code.equals(teamLib.code) || teamCopa.code.equals(teamSud.code))) {
                teams.add(new Team(teamCopa.code, teamCopa.name, counter, teamCopa.strength));
                counter++;
            }

            for (int t = 0; t < teamsLigaD1.length; t++) {

                if (!(teamsLigaD1[t].code.equals(teamLib.code)
                    || teamsLigaD1[t].code.equals(teamSud.code)
                    || teamsLigaD1[t].code.equals(teamCopa.code))) {
                    teams.add(new Team(teamsLigaD1[t].code, teamsLigaD1[t].name, counter, teamsLigaD1[t].strength));
                    counter++;
                }

            }
            // The previous Libertadores champion, which onShow stores after round 18, and the
            // Sudamericana winner take fixed slots 22 and 26, following the slot + 1 position
            // rule.
            teamsLibertadores[22] = new Team(teamLib.code, teamLib.name, 23, teamLib.strength);
            teamsLibertadores[26] = new Team(teamSud.code, teamSud.name, 27, teamSud.strength);
            for (int i = 0; i < index.length; i++) {
                if (i < maxT) {
                    teamsLibertadores[index[i]] = new Team(teams.get(i).code, teams.get(i).name, (index[i] + 1), teams.get(i).strength);
                } else {
                    teamsSudamerica[index[i]] = new Team(teams.get(i).code, teams.get(i).name, (index[i] + 1), teams.get(i).strength);
                }
            }
            // The first phase uses only slots 0-5, which gives three ties.
            bracket = new Team[1][6];
            for (int i = 0; i < bracket[0].length; i++) {
                bracket[0][i] = new Team(teamsLibertadores[i].code, teamsLibertadores[i].name, (i + 1),
                    teamsLibertadores[i].strength);
            }

            // Fixtures(4) is the group schedule that pairTeams reads in rounds 6-11.
            app.prefs.putFixtures("prefFixturesLibertadores" + liga, new Fixtures(4));
            app.prefs.putTeams("allTeamsLibertadores" + liga, teamsLibertadores);
            app.prefs.putTeams("allTeamsSudamericana" + liga, teamsSudamerica);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void updatePage(Preferences2 preferences, int liga) {
        if (bracket != null) {
            preferences.putTeamsMatrix("teamsLibertadores" + liga, bracket);
        }
        preferences.putBoolean("isAwayLibertadores" + liga, homeAway);
        preferences.putInteger("roundLibertadores" + liga, round);
        // The team entries are written only while opponent is set, and isFinished clears it.
        if (opponent != null) {
            preferences.putTeam("teamSelected" + liga, selectedTeam);
            preferences.putTeam("team_2" + liga, opponent);
        }
    }

    @Override
    public void onHide() {
        if (bracket != null) {
            // During the group stage each group row is reordered by sortStandings. onShow at round
            // 11 takes entries 0 and 1 of each row as winner and runner-up, so the draw reads
            // whatever order this sort leaves.
            if (round > 5 && round < 12) {
                for (int j = 0; j < bracket.length; j++) {
                    sortStandings(bracket[j]);
                }
            }
        }
    }

    @Override
    public void onShow() {
        // Even knockout rounds and group rounds 6-10 only increment round. The second legs (1, 3,
        // 5, 13, 15 and 17) resolve ties and rebuild bracket. Round 11 draws the round of 16, and
        // round 18 crowns the champion.
        if (round == 11) {
            if (isFinalDraw) {
                // Each row is a permutation of the eight groups with no fixed point, so draw[i]
                // never equals i and a runner-up never meets the winner of its own group. With the
                // first row, for example, the winner of group 0 faces the runner-up of group 1.
                int[][] indices = new int[][] {{1,0,3,2,6,7,4,5},{2,3,0,1,5,4,7,6},{3,2,1,0,7,6,5,4}};
                int[] draw = indices[MathUtils.random(0,2)];
                ArrayList<Team> groupWinners = new ArrayList<>();
                ArrayList<Team> runnerups = new ArrayList<>();
                for (int i = 0; i < bracket.length; i++) {
                    groupWinners.add(bracket[i][0]);
                    runnerups.add(bracket[draw[i]][1]);
                }
                Team[] teams = new Team[16];
                int count = 1;
                for (int j = 0, i = 0; j < teams.length; j += 2, i++) {
                    // Ties are stored runner-up first, then group winner; the order decides the home
                    // side through pairTeams.
                    teams[j] = new Team(runnerups.get(i).code, runnerups.get(i).name, count, runnerups.get(i).strength);
                    count++;
                    teams[j + 1] = new Team(groupWinners.get(i).code, groupWinners.get(i).name, count, groupWinners.get(i).strength);
                    count++;
                }
               // The 16 teams are split into two pages of eight, with four ties per page.
               bracket = new Team[2][8];
                count = 0;
                for (int i = 0; i < bracket.length; i++) {
                    for (int j = 0; j < bracket[i].length; j++) {
                        bracket[i][j] = teams[count];
                        count++;
                    }
                }
            }

        } else if (round % 2 != 0 && !(round >= 6 && round <= 11)) {
            // There is one winner per tie, so the array holds half the current team count: a 2x8
            // bracket of 16 gives 8.
            Team[] teams = new Team[bracket.length * bracket[0].length / 2];
            if(round == 5){
                losers = new Team[bracket.length * bracket[0].length / 2];
            }
            pairTeams(bracket.length * bracket[0].length);
            for (int j = 0, k = 0; j < bracket.length; j++) {
                for (int i = 0; i < bracket[j].length / 2; i++, k++) {

                    // tiebreakWinner returns null when it cannot separate the pair, and a coin
                    // flip then decides.
                    Team team = tiebreakWinner(bracket[j][homeIndices[i]], bracket[j][awayIndices[i]]);
                    if (team == null) {
                        if (MathUtils.random(0, 1) == 0) {
                            team = bracket[j][homeIndices[i]];
                        } else {
                            team = bracket[j][awayIndices[i]];
                        }
                    }
                    teams[k] = new Team(team.code, team.name, team.position, team.strength);
                    // The beaten side is recorded with position k + 1, the order of its tie.
                    if(round == 5) {
                        if (team.code.equals(bracket[j][homeIndices[i]].code)) {
                            losers[k] = new Team(bracket[j][awayIndices[i]].code, bracket[j][awayIndices[i]].name, k + 1, bracket[j][awayIndices[i]].strength);
                        } else {
                            losers[k] = new Team(bracket[j][homeIndices[i]].code, bracket[j][homeIndices[i]].name, k + 1, bracket[j][homeIndices[i]].strength);
                        }
                    }
                }
            }
            if (round == 5) {
                GameApp app = (GameApp) Gdx.app.getApplicationListener();
                int liga = app.prefs.getInteger("liga");
                app.prefs.putTeams("losersLibertadores"+liga, losers);
            }
            // slots marked "xxxxxx" are filled with the winners of the previous round
            if (round == 1) {
                // Second phase: 16 slots from allTeams 6-21, with positions 1-16 (j - 5).
                // Placeholder slots take first-phase winners in tie order.
                bracket = new Team[2][8];
                int c = 0;
                for (int i = 0, j = 6; i < bracket.length; i++) {
                    for (int k = 0; k < bracket[i].length; k++, j++) {
                        if (allTeams[j].code.equals("xxxxxx")) {
                            bracket[i][k] = new Team(teams[c].code, teams[c].name, j - 5, teams[c].strength);
                            c++;
                        } else {
                            bracket[i][k] = allTeams[j];
                            bracket[i][k].position = j - 5;
                        }
                    }
                }

            } else if (round == 3) {
                // Third phase: the eight second-phase winners form one page of four ties.
                bracket = new Team[1][8];
                bracket[0] = teams;

            } else if (round == 5) {
                // Group stage: 32 slots from allTeams 22-53 become eight groups of four with
                // positions 1-32. The placeholders take the four third-phase winners.
                bracket = new Team[8][4];
                for (int i = 0, j = 22, c = 0; i < bracket.length; i++) {
                    for (int k = 0; k < bracket[i].length; k++, j++) {
                        if (allTeams[j].code.equals("xxxxxx")) {
                            bracket[i][k] = new Team(teams[c].code, teams[c].name, j - 21, teams[c].strength);
                            c++;
                        } else {
                            bracket[i][k] = allTeams[j];
                            bracket[i][k].position = j - 21;
                        }

                    }
                }
            } else if (round > 11) {
                // After rounds 13, 15 and 17 there are 8, 4 and 2 winners: the quarter-finalists,
                // the semi-finalists and the finalists. Each winner keeps its earlier position.
                int max = round==17 ? 2 : (round==15?4: 8);
                bracket = new Team[1][max];
                int k = 0;
                for (int i = 0; i < bracket.length; i++) {
                    for (int j = 0; j < bracket[i].length; j++) {
                        bracket[i][j] = new Team(teams[k].code, teams[k].name, teams[k].position, teams[k].strength);
                        k++;
                    }
                }
            }
        }
        // The final has no second leg. It is decided by moreGoalsTeam, or by a coin flip when that
        // returns null.
        if (round == 18) {
            Team[][] trophy = new Team[1][1];
            pairTeams(bracket.length * bracket[0].length);
            Team team = moreGoalsTeam(bracket[0][homeIndices[0]], bracket[0][awayIndices[0]]);
            if (team == null) {
                if (MathUtils.random(0, 1) == 0) {
                    team = bracket[0][homeIndices[0]];
                } else {
                    team = bracket[0][awayIndices[0]];
                }
            }

           trophy[0][0] = new Team(team.code, team.name, team.position, team.strength);
           bracket = trophy;

            GameApp app = (GameApp) Gdx.app.getApplicationListener();
            // libertadoresWins has no liga suffix, so it counts titles across all save slots.
            // libertadoresWinner is per slot and fills slot 22 in the next nextRound.
            if(trophy[0][0].code.equals(selectedTeam.code)){
                int libertadores = app.prefs.getInteger("libertadoresWins") + 1;
                app.prefs.putInteger("libertadoresWins", libertadores);
            }
           int liga = app.prefs.getInteger("liga");
            app.prefs.putTeam("libertadoresWinner"+liga, bracket[0][0]);
        }
        // At round 11 without isFinalDraw nothing above has run, so the round stays put until
        // launch performs the draw. pageIndex returns to the first page of the new round.
        if (!(round == 11 && !isFinalDraw)) {
            round++;
            pageIndex = 0;
        }
    }

    @Override
    public void setSimulated(boolean update) {
        // Group rounds pass twoLeg = false. All knockout rounds, including the one-match final,
        // pass true.
        boolean twoLeg = true;
        if (round > 5 && round < 12) {
            twoLeg = false;
        }
        for (int i = 0; i < bracket.length; i++) {
            applyResult(bracket[i], twoLeg, update);
        }
    }
}
