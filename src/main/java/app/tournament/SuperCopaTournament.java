/*
 * Plays a one-match super cup between the league winner and the cup winner, with the league
 * runner-up taking the cup winner's place when one team won both. nextRound builds the two
 * finalists. onShow decides the match on goals, using a coin flip on a tie, shrinks finalists to
 * the champion and moves round from 0 to 1; from then on showPage only shows the winner page.
 * State persists through renderPage and updatePage under keys suffixed with the league number.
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
import app.screens.LeagueScreen;
import core.GameApp;
import core.Preferences2;

public class SuperCopaTournament extends StandingsPage {

    /**
     * Holds two teams before the match, home at 0 and away at 1, and only the champion after
     * onShow.
     */
    private Team[] finalists;
    /**
     * 0 before the match, 1 after it.
     */
    private int round;

    public SuperCopaTournament(String name, String subtitle) {
        super(name, subtitle);
        selectedIndex = 3;
    }

    //add trophy to page
    private void addChampionTable() {
        // Shows finalists[0], which is the champion once onShow has run; before that it is the
        // league winner, and nothing is added when it is null.
        GameApp game = (GameApp) Gdx.app.getApplicationListener();
        Table trophyTable = new Table();
        trophyTable.background(new TextureRegionDrawable(game.atlas.findRegion("tableTrophy")));

        if (finalists[0] != null) {
            trophyTable.add(new Image(game.atlas.findRegion(finalists[0].code + "Flag")));
            Label label = new Label(finalists[0].name, new Label.LabelStyle(game.font, Color.WHITE));
            label.setAlignment(Align.center);
            trophyTable.add(label).width(180).padRight(20).padLeft(20);
            trophyTable.add(new Image(game.atlas.findRegion(finalists[0].code + "Flag")));
            add(trophyTable).colspan(2).padTop(-5).padTop(140);
        }
    }

    @Override
    public void setup() {
        // Gives 8 coins when the user's team matches finalists[0]; the null checks leave coins
        // unchanged if either team is missing.
        if (finalists[0] != null && selectedTeam != null && selectedTeam.code.equals(finalists[0].code)) {
            LeagueScreen.coinsWon += 8;
        }
    }

    @Override
    public void showPage(int tab) {
        // From round 1 onward, or on tab 3, only the winner page is shown.
        if (round >= 1 || tab == 3) {
            buildNavHeader("GANADOR" , tab);
            row();
            addChampionTable();
        } else {
            buildNavHeader("FINAL", tab);
            row();
            // Pages 0 and 1 show the match without a score.
            boolean hideScore = tab == 1 || tab == 0;
            buildMatchPage(finalists, finalists.length, !hideScore, 1);
        }

        // The navigation buttons are hidden on every page since there is only one match.
        nextButton.setVisible(false);
        prevButton.setVisible(false);
    }

    @Override
    protected void pairTeams(int size) {
        // Fixed pairing: index 0 hosts index 1, whatever size is passed.
        homeIndices = new int[]{0};
        awayIndices = new int[]{1};
    }

    @Override
    public void renderPage(Preferences2 prefs, int leagueNumber) {
        finalists = prefs.getTeams("teamsSuperCopa" + leagueNumber);
        round = prefs.getInteger("roundSuperCopa" + leagueNumber);
        selectedTeam = prefs.getTeam("teamSelected" + leagueNumber);
        opponent = prefs.getTeam("team_2" + leagueNumber);
    }

    @Override
    public boolean isFinished() {
        // Cleared before simulating, so updatePage stores the matchup only if opponent is non-null
        // afterwards; the final is always played as one match.
        opponent = null;
        return simulateRound(finalists, false, true);
    }

    @Override
    public void nextRound() {
        round = 0;
        GameApp game = (GameApp) Gdx.app.getApplicationListener();
        int leagueNumber = game.prefs.getInteger("liga");
        // The finalists take positions 0 and 1, and the champion keeps its position.
        Team leagueWinner = game.prefs.getTeam("ligaWinner" + leagueNumber);
        Team copaWinner = game.prefs.getTeam("copaWinner" + leagueNumber);
        // If the same code won both league and cup, the league runner-up takes the second place.
        if (leagueWinner.code.equals(copaWinner.code)) {
            copaWinner = game.prefs.getTeam("liga2ndPlace" + leagueNumber);
        }
        finalists = new Team[2];
        finalists[0] = new Team(leagueWinner.code, leagueWinner.name, 0, leagueWinner.strength);
        finalists[1] = new Team(copaWinner.code, copaWinner.name, 1, copaWinner.strength);
    }

    @Override
    public void updatePage(Preferences2 prefs, int leagueNumber) {
        if (finalists != null)
            prefs.putTeams("teamsSuperCopa" + leagueNumber, finalists);
        prefs.putInteger("roundSuperCopa" + leagueNumber, round);
        if (opponent != null) {
            prefs.putTeam("teamSelected" + leagueNumber, selectedTeam);
            prefs.putTeam("team_2" + leagueNumber, opponent);
        }
    }


    @Override
    public void onHide() {
    }

    @Override
    public void onShow() {
        // With two finalists this produces a one-entry championship array; a tie on goals falls to
        // a coin flip.
        pairTeams(finalists.length);
        Team[] championship = new Team[finalists.length / 2];
        for (int i = 0; i < championship.length; i++) {
            Team winner = moreGoalsTeam(finalists[homeIndices[i]], finalists[awayIndices[i]]);
            if (winner == null) {
                if (MathUtils.random(0, 1) == 0) winner = finalists[homeIndices[i]];
                else winner = finalists[awayIndices[i]];
            }
            championship[i] = new Team(winner.code, winner.name, winner.position, winner.strength);
        }

        finalists = championship;
        //update team cups stats
        GameApp game = (GameApp) Gdx.app.getApplicationListener();
        int leagueNumber = game.prefs.getInteger("liga");
        if (championship.length > 0 && selectedTeam != null && championship[0].code.equals(selectedTeam.code)) {
            String preferenceKey;
            String leagueSelected = game.prefs.getString("leagueSelected" + leagueNumber);
            // Picks the win counter from the saved league name; any name not listed counts toward
            // superCopaArgentinaWins.
            if (leagueSelected.equals("ligaColombiana")) preferenceKey = "superCopaColombianaWins";
            else if (leagueSelected.equals("ligaUruguayo")) preferenceKey = "superCopaUruguayoWins";
            else if (leagueSelected.equals("ligaChilena")) preferenceKey = "superCopaChilenaWins";
            else if (leagueSelected.equals("ligaPeruana")) preferenceKey = "superCopaPeruanaWins";
            else if (leagueSelected.equals("ligaParaguayo")) preferenceKey = "superCopaParaguayoWins";
            else preferenceKey = "superCopaArgentinaWins";
            game.prefs.putInteger(preferenceKey, game.prefs.getInteger(preferenceKey) + 1);
        }
        // round moves past 0 whether or not the user's team won, so the match is not replayed.
        round++;
        pageIndex = 0;
    }

    @Override
    public void setSimulated(boolean simulated) {
        // Scored as a single leg.
        applyResult(finalists, false, simulated);
    }
}
