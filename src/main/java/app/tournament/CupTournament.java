/*
 * Runs a single-elimination cup on top of StandingsPage, with the bracket and the current stage
 * kept in preferences between sessions. nextRound seeds a fresh bracket for the selected league
 * and renderPage reloads a saved one; onShow then settles the current stage, keeps only the
 * winners and advances round; updatePage writes teams and round back. showPage draws the current
 * stage's matches, or the champion once every stage has been played. Some leagues start with a
 * small preliminary field and later merge its winners with the leading entries of allTeamsCopa.
 */
package app.tournament;

import core.Preferences2;
import core.GameApp;
import com.belmerio.airsuperliga.sprites.Team;
import app.screens.LeagueScreen;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;
import com.badlogic.gdx.utils.Align;

public class CupTournament extends StandingsPage {

    /**
     * Index into titlesStageCup; once it reaches the array length (6), the cup is over and
     * showPage shows the champion.
     */
    private int round;
    /**
     * Teams still alive in the current stage, halved by each onShow; after the final it holds one
     * entry, the champion.
     */
    private Team[] teams;
    /**
     * One title per stage, from index 0 (first phase) to index 5 (final); onShow uses the last
     * index to detect the final.
     */
    private final String[] titlesStageCup = new String[]{"PRIMERA FASE",
            "SEGUNDA FASE",
            "OCTAVOS-FINAL",
            "CUARTOS-FINAL",
            "SEMIFINALES",
            "FINAL"
    };

    public CupTournament(String leagueSelected, String title) {
        super(leagueSelected, title);
        selectedIndex = 2;
    }

    /**
     * Fills both sides of the trophy row with the flag of teams[0], so teams must be non-empty
     * when this runs.
     */
    private void showChampion() {
        nextButton.setVisible(false);
        prevButton.setVisible(false);

        GameApp game = (GameApp) Gdx.app.getApplicationListener();

        Table championTable = new Table();
        championTable.background(new TextureRegionDrawable(game.atlas.findRegion("tableTrophy")));
        championTable.add(new Image(game.atlas.findRegion(teams[0].code + "Flag")));
        Label championNameLabel = new Label(teams[0].name, new Label.LabelStyle(game.font, Color.WHITE));
        championNameLabel.setAlignment(Align.center);
        championTable.add(championNameLabel).width(180).padRight(20).padLeft(20);
        championTable.add(new Image(game.atlas.findRegion(teams[0].code + "Flag")));

        add(championTable).colspan(2).padTop(-5).padTop(140);
        row();
    }

    @Override
    public void setup() {
        // Awards 30 coins when the player's team code matches teams[0]; a cup that was never
        // loaded (teams null) gives nothing.
        if (teams != null) {
            if (selectedTeam.code.equals(teams[0].code))
                LeagueScreen.coinsWon += 30;
        }
    }

    @Override
    public void showPage(int tab) {
        if (teams != null) {
            // Tab 3 forces the winner view; otherwise it appears only after onShow has pushed
            // round past the final.
            if (tab == 3 || round >= titlesStageCup.length) {
                buildNavHeader("GANADOR", tab);
                row();

                showChampion();
                return;
            }

            buildNavHeader(titlesStageCup[round], tab);
            row();
            buildMatchPage(teams, teams.length, tab != 1 && tab != 0, 4);
        }
    }

    /**
     * Pairs the field from the outside in: with 8 teams it builds (7,0), (6,1), (5,2), (4,3), so
     * the first entry meets the last.
     */
    @Override
    protected void pairTeams(int numberOfTeams) {
        homeIndices = new int[numberOfTeams / 2];
        awayIndices = new int[numberOfTeams / 2];
        for (int i = 0; i < homeIndices.length; i++) {
            homeIndices[i] = homeIndices.length * 2 - 1 - i;
            awayIndices[i] = i;
        }

        // Knockout rounds are single matches, so there is no return leg
        homeAway = false;
    }

    @Override
    public void renderPage(Preferences2 preferences, int leagueIndex) {
        teams = preferences.getTeams("teamsCopa" + leagueIndex);
        round = preferences.getInteger("roundCopa" + leagueIndex);
        selectedTeam = preferences.getTeam("teamSelected" + leagueIndex);
        opponent = preferences.getTeam("team_2" + leagueIndex);
    }

    @Override
    public boolean isFinished() {
        // With opponent cleared, updatePage skips writing the selected team and opponent keys
        // unless the simulation assigns a new opponent.
        opponent = null;

        return simulateRound(teams, false, true);
    }

    @Override
    public void nextRound() {

        GameApp game = (GameApp) Gdx.app.getApplicationListener();
        int leagueIndex = game.prefs.getInteger("liga");
        Team allTeams[] = game.prefs.getTeams("allTeamsCopa" + leagueIndex);
        String leagueSelected = game.prefs.getString("leagueSelected" + leagueIndex);

        // The Peruvian cup skips the first phase and opens at "SEGUNDA FASE".
        if (leagueSelected.equals("ligaPeruana")) {
            this.round = 1;
        } else {
            this.round = 0;
        }

        // Colombian and Chilean cups open with only the last 4 entries of allTeamsCopa; Uruguayan
        // and Paraguayan cups open with the last 16; any other league uses the whole list.
        if (leagueSelected.equals("ligaColombiana") || leagueSelected.equals("ligaChilena")) {
            this.teams = new Team[4];
            for (int i = 0; i < this.teams.length; i++) {
                Team team = allTeams[allTeams.length - this.teams.length + i];
                this.teams[i] = new Team(team.code, team.name, team.position, team.strength);
            }
        } else if (leagueSelected.equals("ligaUruguayo") || leagueSelected.equals("ligaParaguayo")) {
            this.teams = new Team[16];
            for (int i = 0; i < this.teams.length; i++) {
                Team team = allTeams[allTeams.length - this.teams.length + i];
                this.teams[i] = new Team(team.code, team.name, team.position, team.strength);
            }
        } else {
            this.teams = new Team[allTeams.length];
            for (int i = 0; i < this.teams.length; i++) {
                this.teams[i] = new Team(allTeams[i].code, allTeams[i].name, allTeams[i].position, allTeams[i].strength);
            }
        }

    }

    @Override
    public void updatePage(Preferences2 preferences, int index) {
        // round is always saved, but the teams key is left unchanged while no bracket has been
        // loaded.
        if (teams != null)
            preferences.putTeams("teamsCopa" + index, teams);
        preferences.putInteger("roundCopa" + index, round);
        if (opponent != null) {
            preferences.putTeam("teamSelected" + index, selectedTeam);
            preferences.putTeam("team_2" + index, opponent);
        }
    }

    /**
     * Expects teams to be loaded and to hold an even number of entries, since length / 2 matches
     * are played.
     */
    @Override
    public void onShow() {
        int length = teams.length;
        pairTeams(length);

        Team winners[] = new Team[length / 2];
        for (int i = 0; i < winners.length; i++) {
            Team team1, team2;
            team1 = teams[homeIndices[i]];
            team2 = teams[awayIndices[i]];


            Team winner = moreGoalsTeam(team1, team2);
            // A null result is treated as a draw and settled by a coin flip between the two sides.
            if (winner == null) {
                if (MathUtils.random(0, 1) == 0) {
                    winner = teams[homeIndices[i]];
                } else {
                    winner = teams[awayIndices[i]];
                }
            }

            // Each winner is stored as a new Team whose position is its match index, so the next
            // stage's pairing runs on this new order.
            winners[i] = new Team(winner.code, winner.name, i,
                    winner.strength);

        }
        teams = winners;

        GameApp game = (GameApp) Gdx.app.getApplicationListener();
        int leagueIndex = game.prefs.getInteger("liga");
        String leagueSelected = game.prefs.getString("leagueSelected" + leagueIndex);

        // The first teams of allTeamsCopa join the winners in a later round
        if (leagueSelected.equals("ligaColombiana") || leagueSelected.equals("ligaChilena")) {
            // Round 0 here has 4 teams and leaves 2 winners, so newTeams takes the first 30
            // entries of allTeamsCopa and puts the 2 winners last, giving 32 teams for "SEGUNDA
            // FASE".
            if (round == 0) {

                Team allTeams[] = game.prefs.getTeams("allTeamsCopa" + leagueIndex);
                Team newTeams[] = new Team[32];
                for (int i = 0; i < newTeams.length; i++) {
                    if (i < newTeams.length - this.teams.length) {
                        newTeams[i] = allTeams[i];
                    } else {
                        Team team = this.teams[i - (newTeams.length - this.teams.length)];
                        newTeams[i] = team;
                    }
                }
                teams = newTeams;
            }
        } else if (leagueSelected.equals("ligaUruguayo") || leagueSelected.equals("ligaParaguayo")) {
            // These leagues reach round 1 with 8 teams, which leave 4 winners; the first 12
            // entries of allTeamsCopa fill the rest of a 16-team field for "OCTAVOS-FINAL".
            if (round == 1) {
                Team allTeams[] = game.prefs.getTeams("allTeamsCopa" + leagueIndex);
                Team newTeams[] = new Team[16];
                for (int i = 0; i < newTeams.length; i++) {
                    if (i < newTeams.length - this.teams.length) {
                        newTeams[i] = allTeams[i];
                    } else {
                        Team team = this.teams[i - (newTeams.length - this.teams.length)];
                        newTeams[i] = team;
                    }
                }
                teams = newTeams;
            }
        }

        // After the final only one winner is left in teams[0]; if it is the player's team, the win
        // count for the league is increased, and leagues not listed fall back to the Argentine
        // key.
        if (round == titlesStageCup.length - 1) {
            if (teams[0].code
                    .equals(selectedTeam.code)) {
                String winKey = "copaArgentinaWins";
                if (leagueSelected.equals("ligaColombiana")) {
                    winKey = "copaColombianaWins";
                } else if (leagueSelected.equals("ligaUruguayo")) {
                    winKey = "copaUruguayoWins";
                } else if (leagueSelected.equals("ligaChilena")) {
                    winKey = "copaChilenaWins";
                } else if (leagueSelected.equals("ligaPeruana")) {
                    winKey = "copaPeruanaWins";
                } else if (leagueSelected.equals("ligaParaguayo")) {
                    winKey = "copaParaguayoWins";
                }
                int wins = game.prefs.getInteger(winKey);
                wins++;
                game.prefs.putInteger(winKey, wins);
            }

            game.prefs.putTeam("copaWinner" + leagueIndex, new Team(teams[0].code, teams[0].name, teams[0].position, teams[0].strength));
        }

        // Incrementing past the final makes round equal to titlesStageCup.length, which is what
        // showPage checks before drawing the champion.
        round++;

        // Sends the view back to the first page of the new stage.
        pageIndex = 0;
    }

    @Override
    public void onHide() {

    }

    @Override
    public void setSimulated(boolean simulated) {
        applyResult(teams, false, simulated);
    }
}
