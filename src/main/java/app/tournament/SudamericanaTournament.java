/*
 * Runs a continental cup season as rounds 0 to 14 on a shared bracket array whose shape changes as
 * it goes. A two-leg first phase for 32 teams leads into a six-matchday group stage in eight
 * groups of four, then two-leg knockout ties down to a one-match final, and finally a winner page
 * at round 15. renderPage loads the state and updatePage saves it, under keys suffixed with the
 * league number. onShow advances the state by rebuilding the bracket from the round just played,
 * while pairTeams decides who hosts, isFinished and setSimulated play and score the current round,
 * and showPage draws it.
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
import app.screens.LeagueScreen;
import core.GameApp;
import core.Preferences2;

import java.util.ArrayList;

public class SudamericanaTournament extends StandingsPage {

    private Team[] allTeams;
    /**
     * Rows are ties or groups: 4x8 at rounds 0-1, 8x4 at rounds 2-7 (one group per row), 2x8 at
     * rounds 8-9, then 1x8, 1x4, 1x2, and finally 1x1 holding the champion.
     */
    private Team[][] bracket;
    private Team[] losers;
    private Fixtures fixtures;
    private int round, columns;
    /**
     * Indexed directly by round, so it covers rounds 0 to 14; round 15 is only reached through the
     * winner branch of showPage.
     */
    private final String[] roundNames = {"PRIMEIRA FASE - IDA", "PRIMEIRA FASE - VOLTA", "RODADA 1", "RODADA 2", "RODADA 3", "RODADA 4",
                                   "RODADA 5", "RODADA 6", "OITAVOS-FINAL - IDA", "OITAVOS-FINAL - VOLTA",
                                   "QUARTOS-FINAL - IDA", "QUARTOS-FINAL - VOLTA", "SEMIFINAIS - IDA", "SEMIFINAIS - VOLTA", "FINAL"};
    /**
     * Only when true does onShow at round 7 run the knockout draw and move past round 7;
     * runSudamericana raises it just for its own onShow call.
     */
    public static boolean shuffleDraw;

    public SudamericanaTournament(String name, String subtitle) {
        super(name, subtitle);
        selectedIndex = 5;
    }

    /**
     * Advances one step outside the normal screen flow: load saved state, run onShow with the draw
     * enabled, then save; the flag is cleared at once so later onShow calls at round 7 do nothing.
     */
    public static void runSudamericana(GameApp game){
        SudamericanaTournament sudamericanaTournament = new SudamericanaTournament("sudamericana", "COPA SUDAMERICANA");
        sudamericanaTournament.renderPage(game.prefs, game.prefs.getInteger("liga"));
        shuffleDraw = true;
        sudamericanaTournament.onShow();
        shuffleDraw = false;
        sudamericanaTournament.updatePage(game.prefs, game.prefs.getInteger("liga"));
    }

    //add trophy to page
    private void addWinnerTable() {
        // Expects bracket[0][0] to be the champion, which holds once onShow has processed round
        // 14; the navigation buttons are hidden because there is only this one page.
        nextButton.setVisible(false);
        prevButton.setVisible(false);
        GameApp game = (GameApp) Gdx.app.getApplicationListener();
        Table trophyTable = new Table();
        trophyTable.background(new TextureRegionDrawable(game.atlas.findRegion("tableTrophy")));
        trophyTable.add(new Image(game.atlas.findRegion(bracket[0][0].code + "Flag")));
        Label label = new Label(bracket[0][0].name, new Label.LabelStyle(game.font, Color.WHITE));
        label.setAlignment(Align.center);
        trophyTable.add(label).width(180).padRight(20).padLeft(20);
        trophyTable.add(new Image(game.atlas.findRegion(bracket[0][0].code + "Flag")));
        add(trophyTable).colspan(2).padTop(-5).padTop(140);
        row();
    }

    @Override
    public void setup() {
        // Awards 60 coins only if the user's team is the one left in bracket[0][0].
        if (selectedTeam.code.equals(bracket[0][0].code)) {
            LeagueScreen.coinsWon += 60;
        }
    }

    @Override
    public void showPage(int tab) {
        // Round 15 is reached only after the final; tab 3 forces the winner page at any round.
        if (round > 14 || tab == 3) {
            buildNavHeader("GANADOR", tab);
            row();
            addWinnerTable();
        } else {
            if (tab == 0) {
                // Rounds 2 to 7 are the group matchdays, so tab 0 shows the current group's table
                // instead of its fixtures.
                if (round > 1 && round < 8) {
                    buildNavHeader("TABELA  -  GRUPO " + (pageIndex + 1), tab);
                    row();
                    buildStandingsTable(bracket[pageIndex], bracket.length * bracket[0].length, 4);
                } else {
                    buildNavHeader(roundNames[round], tab);
                    row();
                    buildMatchPage(bracket[pageIndex], bracket.length * bracket[0].length, false, 4);
                }
            } else {
                String roundName = "";
                if (round > 1 && round < 8) {
                    roundName = "  -  GRUPO " + (pageIndex + 1);
                    // Group pages lay matches out in 2 columns, all other rounds in 4.
                    columns = 2;
                } else {
                    columns = 4;
                }

                buildNavHeader(roundNames[round] + roundName, tab);
                row();
                boolean hideScore = tab == 1;
                buildMatchPage(bracket[pageIndex], bracket.length * bracket[0].length, !hideScore, columns);
            }
        }
    }

    @Override
    protected void pairTeams(int size) {
        // The index arrays are sized for every team in the bracket, but onShow reads only the
        // first bracket[i].length / 2 entries, which are the pairs within one row.
        homeIndices = new int[size / 2];
        awayIndices = new int[size / 2];

        if (round >= 2 && (round <= 7 || round == 14)) {
            if (round == 14) {
                homeIndices[0] = 0;
                awayIndices[0] = 1;
                homeAway = false;
            } else {
                // Matchdays at rounds 2, 3 and 4 read fixture rows 0, 1 and 2; rounds 5, 6 and 7
                // count back from the last row (round 5 reads getSize() - 1, round 7 reads
                // getSize() - 3).
                if (round - 2 < 3) {
                    for (int i = 0; i < awayIndices.length; i++) {
                        homeIndices[i] = fixtures.getHome(round - 2, i);
                        awayIndices[i] = fixtures.getAway(round - 2, i);
                    }
                } else {
                    for (int i = 0; i < awayIndices.length; i++) {
                        homeIndices[i] = fixtures.getHome(fixtures.getSize() - 1 - (round - 5), i);
                        awayIndices[i] = fixtures.getAway(fixtures.getSize() - 1 - (round - 5), i);
                    }
                }
                homeAway = false;
            }
        } else if (round % 2 == 0) { //1st leg rounds (even rounds)
            // First legs pair neighbours; with 8 teams in a row that gives (0,1), (2,3), (4,5),
            // (6,7), with the lower index at home.
            for (int i = 0, t = 0; i < homeIndices.length; i++, t+=2) {
                homeIndices[i] = t;
                awayIndices[i] = t + 1;
            }
            homeAway = false; //1st leg
        } else { //2nd leg rounds (odd rounds)
            // Second legs swap hosts, so index 1 hosts index 0 and so on, and homeAway marks the
            // return leg.
            for (int i = 0, t = 0; i < homeIndices.length; i++, t+=2) {
                awayIndices[i] = t;
                homeIndices[i] = t + 1;
            }
            homeAway = true;
        }
    }

    @Override
    public void renderPage(Preferences2 prefs, int leagueNumber) {
        // Only reads state; round, bracket and teams stay as saved until onShow or nextRound
        // changes them.
        bracket = prefs.getTeamsMatrix("teamsSudamericana" + leagueNumber);
        allTeams = prefs.getTeams("allTeamsSudamericana" + leagueNumber);
        fixtures = prefs.getFixtures("fixturesSudamericana" + leagueNumber);
        homeAway = prefs.getBoolean("isAwaySudamericana" + leagueNumber, false);
        round = prefs.getInteger("roundSudamericana" + leagueNumber);
        selectedTeam = prefs.getTeam("teamSelected" + leagueNumber);
        opponent = prefs.getTeam("team_2" + leagueNumber);
    }

    @Override
    public boolean isFinished() {
        // Cleared before simulating; updatePage stores selectedTeam and opponent only when
        // opponent is non-null afterwards.
        opponent = null;
        boolean isYourGame = false;
        // Only the final at round 14 is played as a single match.
        boolean finishOnePlay = round == 14; //final round
        for (int i = 0; i < bracket.length; i++) {
            if (simulateRound(bracket[i], true, finishOnePlay)) isYourGame = true;
        }
        return isYourGame;
    }

    @Override
    public void nextRound() {
        // Starts a new edition: the first 32 entries of the saved team list fill four rows of
        // eight for the first phase, numbered 1 to 32; the local list shadows the field.
        round = 0;
        GameApp game = (GameApp) Gdx.app.getApplicationListener();
        int leagueNumber = game.prefs.getInteger("liga");
        Team[] allTeams = game.prefs.getTeams("allTeamsSudamericana" + leagueNumber);
        bracket = new Team[4][8];
        for (int i = 0, t = 0; i < bracket.length; i++) {
            for (int j = 0; j < bracket[i].length; j++, t++) {
                bracket[i][j] = new Team(allTeams[t].code, allTeams[t].name, t + 1, allTeams[t].strength);
            }
        }
    }

    @Override
    public void updatePage(Preferences2 prefs, int leagueNumber) {
        // Skipped while bracket is null, so a stored bracket is not overwritten with nothing.
        if (bracket != null)
            prefs.putTeamsMatrix("teamsSudamericana" + leagueNumber, bracket);
        prefs.putBoolean("isAwaySudamericana" + leagueNumber, homeAway);
        prefs.putInteger("roundSudamericana" + leagueNumber, round);
        if (opponent != null) {
            prefs.putTeam("teamSelected" + leagueNumber, selectedTeam);
            prefs.putTeam("team_2" + leagueNumber, opponent);
        }
    }

    @Override
    public void onHide() {
        if (bracket == null) return;
        // Groups are sorted only during matchdays 2 to 7; the draw at round 7 takes index 0 of
        // each group as winner and index 1 as runner-up, so it relies on this ordering.
        if (round > 1 && round < 8) {
            for (int i = 0; i < bracket.length; i++) {
                sortStandings(bracket[i]);
            }
        }
    }

    @Override
    public void onShow() {
        // At round 7 the group stage has just ended. Each of the three permutations maps groups
        // 0-3 among themselves and 4-7 among themselves, with no group mapped to itself, so a
        // winner never meets its own group's runner-up.
        if (round == 7) { //draw for knock-out stages
            if (shuffleDraw) {
                int[] draw = new int[][]{{1, 0, 3, 2, 6, 7, 4, 5}, {2, 3, 0, 1, 5, 4, 7, 6}, {3, 2, 1, 0, 7, 6, 5, 4}}[MathUtils.random(0, 2)];
                ArrayList<Team> groupWinners = new ArrayList<>();
                ArrayList<Team> runnerups = new ArrayList<>();
                for (int i = 0; i < bracket.length; i++) {
                    groupWinners.add(bracket[i][0]);
                    runnerups.add(bracket[draw[i]][1]);
                }

                Team[] pairedTeams = new Team[16];
                // Each tie puts runner-up j at an even index and group winner j at the next, so
                // the runner-up hosts the first leg at round 8 and the winner hosts the return;
                // positions become the slot index 0-15.
                for (int j = 0, i2 = 0; i2 < 16; j++, i2+=2) {
                    Team team = runnerups.get(j);
                    pairedTeams[i2] = new Team(team.code, team.name, i2, team.strength);
                    team = groupWinners.get(j);
                    pairedTeams[i2 + 1] = new Team(team.code, team.name, i2 + 1, team.strength);

                }

                // The 16 slots become two rows of eight, so four ties per row.
                bracket = new Team[2][8];
                for (int i = 0, j = 0; i < bracket.length; i++) {
                    for (int j2 = 0; j2 < bracket[i].length; j2++, j++) {
                        bracket[i][j2] = pairedTeams[j];
                    }
                }
            }
        } else if (round % 2 != 0 && (round < 2 || round > 7)) { //2nd leg rounds (odd rounds, except group rounds)
            // Odd rounds outside the group stage (1, 9, 11, 13) close a two-leg tie; with 32 teams
            // at round 1 this yields 16 winners.
            Team[] winners = new Team[(bracket.length * bracket[0].length) / 2];
            pairTeams(bracket.length * bracket[0].length);
            for (int i = 0, w = 0; i < bracket.length; i++) {
                for (int j = 0; j < bracket[i].length / 2; j++, w++) {
                    Team winner = tiebreakWinner(bracket[i][homeIndices[j]], bracket[i][awayIndices[j]]);
                    // A null winner means the aggregate tiebreak found none, and a coin flip decides.
                    if (winner == null) {
                        if (MathUtils.random(0, 1) == 0) winner = bracket[i][homeIndices[j]];
                        else winner = bracket[i][awayIndices[j]];
                    }
                    winners[w] = new Team(winner.code, winner.name, winner.position, winner.strength);
                }
            }

            //set teams for next round
            if (round == 1) { //put losers on the 2nd table
                GameApp game = (GameApp) Gdx.app.getApplicationListener();
                int leagueNumber = game.prefs.getInteger("liga");
                losers = game.prefs.getTeams("losersLibertadores" + leagueNumber);
                bracket = new Team[8][4];
                // Group slots are read from allTeams[32..63] in order. A slot holding the
                // placeholder code is filled from the Libertadores losers if it is a group's
                // fourth place and losers remain, otherwise from the next first-phase winner. For
                // example, group 0 slot 3 reads allTeams[35]; if that is a placeholder and losers
                // is non-empty, losers[0] takes it. Positions are reset to 1-4.
                for (int i = 0, wt = 0, ld = 0, t = 32; i < bracket.length; i++) {
                    for (int j = 0; j < bracket[i].length; j++, t++) {
                        if (allTeams[t].code.equals("xxxxxx")) { //team spot is empty
                            if (j == 3 && losers != null && ld < losers.length) { // from Libertadores
                                bracket[i][j] = new Team(losers[ld].code, losers[ld].name, j + 1, losers[ld].strength);
                                ld++;
                            } else if (wt < winners.length) { //from Sudamericana
                                bracket[i][j] = new Team(winners[wt].code, winners[wt].name, j + 1, winners[wt].strength);
                                wt++;
                            }
                        } else {
                            bracket[i][j] = new Team(allTeams[t].code, allTeams[t].name, j + 1, allTeams[t].strength);
                        }
                    }
                }
            } else if (round > 7) { //set teams in knock-out stages
                // Winners shrink the single row: round 9 leaves 8, round 11 leaves 4, and round 13
                // leaves 2, which round 14 plays as the final.
                int maxI = round == 13 ? 2 : round == 11 ? 4 : 8;
                bracket = new Team[1][maxI];
                for (int i = 0, w = 0; i < bracket.length; i++) {
                    for (int j = 0; j < bracket[i].length; j++, w++) {
                        bracket[i][j] = new Team(winners[w].code, winners[w].name, winners[w].position, winners[w].strength);
                    }
                }
            }
        }

        //set trophy holder
        if (round == 14) {
            // The final is decided by moreGoalsTeam, with a coin flip when it returns null. The
            // one-cell bracket then feeds showPage and setup, and the user's win count and the
            // league's winner are saved.
            Team[][] trophy = new Team[1][1];
            Team winner = moreGoalsTeam(bracket[0][0], bracket[0][1]);
            if (winner == null) {
                if (MathUtils.random(0, 1) == 0) winner = bracket[0][0];
                else winner = bracket[0][1];
            }
            trophy[0][0] = new Team(winner.code, winner.name, winner.position, winner.strength);
            bracket = trophy;
            GameApp game = (GameApp) Gdx.app.getApplicationListener();
            if (bracket[0][0].code.equals(selectedTeam.code)) game.prefs.putInteger("sudamericanaWins", game.prefs.getInteger("sudamericanaWins") + 1);
            int leagueNumber = game.prefs.getInteger("liga");
            game.prefs.putTeam("sudamericanaWinner" + leagueNumber, bracket[0][0]);
        }

        // Round 7 without the draw flag leaves round unchanged, so the group stage ends only when
        // runSudamericana performs the draw; pageIndex resets so the new round opens on its first
        // page.
        if (round != 7 || shuffleDraw) {
            round++;
            pageIndex = 0;
        }
    }

    @Override
    public void setSimulated(boolean simulated) {
        // Group matchdays count as single matches; every other round, including round 14, passes
        // twoLeg as true.
        boolean twoLeg = !(round > 1 && round < 8);
        for (int i = 0; i < bracket.length; i++) {
            applyResult(bracket[i], twoLeg, simulated);
        }
    }
}
