/*
 * Runs the world cup as a StandingsPage. renderPage loads the current teams, the qualifier list
 * and the round from preferences whose keys end in the league number, and updatePage saves them
 * back. nextRound seeds a new edition. Each onShow decides the current matches, keeps the winners,
 * tops the field up from allTeams after rounds 0 and 1, and advances round. showPage lists the
 * round's matches until round reaches 4, then shows the champion card.
 */
package app.tournament;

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

/**
 * The world cup played after the league phase: four rounds of single matches over the seven
 * qualifiers of allTeamsWorldCup. Slots 0 and 1 play the first round, slots 2-4 join its winner,
 * slot 5 and the "xxxxxx" slot (the Libertadores winner) join the two semi-finalists, then the
 * final. Round 4 means it has been decided.
 */
public class WorldCup extends StandingsPage {

    private Team[] teams, allTeams;
    private int round;
    private final String[] roundNames = {"PRIMERA FASE", "SEGUNDA FASE", "SEMIFINALES", "FINAL"};

    public WorldCup(String title, String subtitle) {
        super(title, subtitle);
        selectedIndex = 7;
    }

    /**
     * teams[0] is the champion once round is 4; when tab 3 asks for this view earlier, it is only
     * the first slot. The same flag is placed on either side of the centred name.
     */
    private void showChampion() {
        nextButton.setVisible(false);
        prevButton.setVisible(false);
        GameApp game = (GameApp) Gdx.app.getApplicationListener();
        Table card = new Table();
        card.background(new TextureRegionDrawable(game.atlas.findRegion("tableTrophy")));
        card.add(new Image(game.atlas.findRegion(teams[0].code + "Flag")));
        Label label = new Label(teams[0].name, new Label.LabelStyle(game.font, Color.WHITE));
        label.setAlignment(Align.center);
        card.add(label).width(180).padRight(20).padLeft(20);
        card.add(new Image(game.atlas.findRegion(teams[0].code + "Flag")));
        add(card).colspan(2).padTop(140);
        row();
    }

    @Override
    public void setup() {
    }

    @Override
    public void showPage(int tab) {
        // Round 4 is one past the last index of roundNames, so this branch also keeps
        // roundNames[round] in bounds.
        if (round >= roundNames.length || tab == 3) {
            buildNavHeader("GANADOR", tab);
            row();
            showChampion();
        } else {
            buildNavHeader(roundNames[round], tab);
            row();
            // Scores are shown only on the results page.
            buildMatchPage(teams, teams.length, tab == 2, 4);
        }
    }

    @Override
    protected void pairTeams(int size) {
        // First against last, moving inward: with four teams 3 v 0 and 2 v 1.
        homeIndices = new int[size / 2];
        awayIndices = new int[size / 2];
        for (int i = 0; i < homeIndices.length; i++) {
            homeIndices[i] = size - 1 - i;
            awayIndices[i] = i;
        }
        homeAway = false;
    }

    @Override
    public void renderPage(Preferences2 prefs, int liga) {
        // Each league keeps its own cup under keys ending in liga; these fields must be loaded
        // before onShow or nextRound runs.
        teams = prefs.getTeams("teamsWorldCup" + liga);
        allTeams = prefs.getTeams("allTeamsWorldCup" + liga);
        round = prefs.getInteger("roundWorldCup" + liga);
        selectedTeam = prefs.getTeam("teamSelected" + liga);
        opponent = prefs.getTeam("team_2" + liga);
    }

    @Override
    public boolean isFinished() {
        // With opponent cleared, the next updatePage leaves teamSelected and team_2 as stored,
        // unless opponent is set again first.
        opponent = null;
        return simulateRound(teams, false, true);
    }

    @Override
    public void nextRound() {
        // A new edition starts again from the first two qualifiers.
        round = 0;
        // The copies keep only code, name, strength and slot, so goals and table figures start at
        // zero.
        teams = new Team[2];
        for (int i = 0; i < teams.length; i++) {
            teams[i] = new Team(allTeams[i].code, allTeams[i].name, i, allTeams[i].strength);
        }
    }

    @Override
    public void updatePage(Preferences2 prefs, int liga) {
        if (teams != null)
            prefs.putTeams("teamsWorldCup" + liga, teams);
        prefs.putInteger("roundWorldCup" + liga, round);
        if (opponent != null) {
            prefs.putTeam("teamSelected" + liga, selectedTeam);
            prefs.putTeam("team_2" + liga, opponent);
        }
    }

    @Override
    public void onHide() {
    }

    @Override
    public void onShow() {
        // Fills homeIndices and awayIndices, which the loop reads, so it must come first.
        pairTeams(teams.length);
        Team[] next = new Team[teams.length / 2];
        for (int i = 0; i < next.length; i++) {
            // A level score is settled by a coin flip.
            Team winner = moreGoalsTeam(teams[homeIndices[i]], teams[awayIndices[i]]);
            if (winner == null) {
                if (MathUtils.random(0, 1) == 0) winner = teams[homeIndices[i]];
                else winner = teams[awayIndices[i]];
            }
            next[i] = winner;
        }
        // Field sizes run 2, 4, 4, 2, 1. Round 0's winner joins slots 2-4, round 1's two winners
        // join slots 5 and 6, and rounds 2 and 3 only halve the field.
        if (round == 0) next = new Team[]{next[0], allTeams[2], allTeams[3], allTeams[4]};
        else if (round == 1) next = new Team[]{next[0], next[1], allTeams[5], allTeams[6]};

        GameApp game = (GameApp) Gdx.app.getApplicationListener();
        int liga = game.prefs.getInteger("liga");
        teams = new Team[next.length];
        for (int i = 0; i < teams.length; i++) {
            Team team = next[i];
            // The "xxxxxx" slot is replaced by the team stored under libertadoresWinner for this
            // league.
            if (team.code.equals("xxxxxx")) team = game.prefs.getTeam("libertadoresWinner" + liga);
            teams[i] = new Team(team.code, team.name, i, team.strength);
        }
        // Tested before round++, so round 3 is the final and teams[0] its winner. A win by the
        // player's team adds to worldCupWins, a single counter shared by all leagues.
        if (round == roundNames.length - 1 && teams[0].code.equals(selectedTeam.code)) {
            game.prefs.putInteger("worldCupWins", game.prefs.getInteger("worldCupWins") + 1);
        }
        round++;
        pageIndex = 0;
    }

    @Override
    public void setSimulated(boolean simulated) {
        applyResult(teams, false, simulated);
    }
}
