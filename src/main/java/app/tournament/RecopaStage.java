/*
 * Runs the one-match final between the stored Libertadores and Sudamericana winners and saves its
 * state per save slot. nextRound builds the pair from preferences with the Libertadores winner at
 * index 0, which pairTeams makes the home side. onShow decides the match, using a coin flip when
 * moreGoalsTeam gives no winner. It then replaces teams with the single winner, counts a title for
 * the player and advances round. From then on showPage shows the trophy card, and setup pays 13
 * coins if the player's team holds teams[0].
 */
package app.tournament;

import core.GameApp;
import core.Preferences2;
import app.screens.LeagueScreen;
import com.belmerio.airsuperliga.sprites.Team;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;
import com.badlogic.gdx.utils.Align;

public class RecopaStage extends StandingsPage {

    /**
     * Two teams before the final is decided, and only the winner after onShow.
     */
    private Team[] teams;
    /**
     * 0 while the final is pending, 1 or more once onShow has picked the winner; saved with the
     * slot.
     */
    private int round;

    public RecopaStage(String title, String subtitle) {
        super(title, subtitle);
        selectedIndex = 6;
    }

    private void showFinalWinner() {
        // Paging is hidden because the winner screen is the last page.
        nextButton.setVisible(false);
        prevButton.setVisible(false);
        GameApp g = (GameApp) Gdx.app.getApplicationListener();
        // Trophy graphic.
        Table card = new Table();
        card.background(new TextureRegionDrawable(g.atlas.findRegion("tableTrophy")));
        card.add(new Image(g.atlas.findRegion(teams[0].code+"Flag")));
        Label lbl = new Label(teams[0].name, new Label.LabelStyle(g.font, Color.WHITE));
        lbl.setAlignment(Align.center);
        card.add(lbl).width(180).padRight(20).padLeft(20);
        card.add(new Image(g.atlas.findRegion(teams[0].code+"Flag")));

        add(card).colspan(2).padTop(-5).padTop(140);
        row();
    }

    @Override
    public void setup() {
        // teams[0] is the champion only after onShow; before that it is the Libertadores winner.
        if(selectedTeam.code.equals(teams[0].code))
            LeagueScreen.coinsWon += 13;
    }

    @Override
    public void showPage(int tab) {
        // Once round passes 0, the winner card replaces the match page on every tab.
        if(tab == 3 || round >= 1) {
            buildNavHeader("GANADOR", tab);
            row();
            showFinalWinner();
        } else {
            buildNavHeader("FINAL", tab);
            row();
            buildMatchPage(teams, teams.length,
                !(tab == 1 || tab == 0), 1);
        }
    }

    @Override
    protected void pairTeams(int size) {
        // Only round 0 has a pairing, team 0 at home against team 1. Later rounds keep the last
        // arrays, and size is not used.
        if(round == 0) {
            homeIndices = new int[]{0};
            awayIndices = new int[homeIndices.length];
            for (int i = 0; i < awayIndices.length; i++) {
                awayIndices[i] = 1;
            }
        }
    }

    @Override
    public void renderPage(Preferences2 savedFile, int slot) {
        teams = savedFile.getTeams("teamsRecopa"+slot);
        round = savedFile.getInteger("roundRecopa"+slot);
        selectedTeam = savedFile.getTeam("teamSelected"+slot);
        opponent = savedFile.getTeam("team_2"+slot);
    }

    @Override
    public boolean isFinished() {
        opponent = null;
        // As in the league stage, clearing opponent stops updatePage from saving the player and
        // opponent unless simulateRound sets it again.
        return simulateRound(teams, false, true);
    }

    @Override
    public void nextRound() {
        // Starts a fresh final from the two winners stored under the current league index.
        round = 0;
        GameApp g = (GameApp) Gdx.app.getApplicationListener();
        int liga = g.prefs.getInteger("liga");

        Team libertadoresWinner = g.prefs.getTeam("libertadoresWinner"+liga);
        Team sudamericanaWinner = g.prefs.getTeam("sudamericanaWinner"+liga);

        teams = new Team[2];
        teams[0] = new Team(libertadoresWinner.code, libertadoresWinner.name, 0,
            libertadoresWinner.strength);
        teams[1] = new Team(sudamericanaWinner.code, sudamericanaWinner.name, 1,
            sudamericanaWinner.strength);
    }

    @Override
    public void updatePage(Preferences2 sharedPref, int slot) {
        if(teams != null) {
            sharedPref.putTeams("teamsRecopa" + slot, teams);
        }
        // round is saved even when teams is null, so the winner screen survives a reload.
        sharedPref.putInteger("roundRecopa"+slot, round);
        if(opponent != null) {
            sharedPref.putTeam("teamSelected" + slot, selectedTeam);
            sharedPref.putTeam("team_2" + slot, opponent);
        }
    }

    @Override
    public void onShow() {
        // Call once per final. teams.length / 2 gives one winner from two teams, but a second run
        // on the single winner would give an empty array, and teams[0] below would fail.
        pairTeams(teams.length);
        Team[] winners = new Team[teams.length / 2];
        for (int v = 0; v < winners.length; v++) {
            Team winner = moreGoalsTeam(teams[homeIndices[v]], teams[awayIndices[v]]);
            if(winner == null) {
                // A null result is settled by MathUtils.random(0, 1), which returns 0 or 1 with
                // equal chance.
                if(MathUtils.random(0, 1) == 0)
                    winner = teams[homeIndices[v]];
                else
                    winner = teams[awayIndices[v]];

            }
            winners[v] = new Team(winner.code, winner.name, winner.position, winner.strength);
        }

        teams = winners;
        GameApp g = (GameApp)Gdx.app.getApplicationListener();
        if(teams[0].code.equals(selectedTeam.code)) {
            int wins = g.prefs.getInteger("recopaWins");
            g.prefs.putInteger("recopaWins", wins+1);
        }
        // round 1 switches showPage to the winner card.
        round++;
    }

    @Override
    public void onHide() {

    }

    @Override
    public void setSimulated(boolean simulated) {
        applyResult(teams, false, simulated);
    }
}
