package app.tournament;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.belmerio.airsuperliga.sprites.Team;

import org.junit.Test;

/** The Copa Sudamericana over its weeks, alongside the Libertadores. */
public class SudamericanaTest extends SeasonTestBase {
	private static final String ME = "Per_Club_08";

	@Test
	public void firstPhaseGroupsWithLibertadoresLosersKnockoutsAndFinal() {
		createLeague("ligaPeruana", ME);
		// Weeks 1, 2, 4 and 5: the Libertadores' first two phases, without the Sudamericana.
		for (int week = 0; week < 4; week++) assertFalse(round(LIBERTADORES));

		// Weeks 6 and 7: the first phase, 32 clubs in two legs; the player (slot 6) at home first.
		Team[][] first = sudamericana();
		// 4 pages of 8 make 32 clubs, or 16 ties.
		assertEquals(4, first.length);
		assertEquals(8, first[0].length);
		assertEquals(ME, first[0][6].code);
		String rival = first[0][7].code;
		assertTrue(round(LIBERTADORES, SUDAMERICANA));
		// With the default goals, the player wins the home leg 3-0.
		assertEquals(3, find(sudamericana(), ME).homeLegGoals);
		assertTrue(round(LIBERTADORES, SUDAMERICANA));

		// The groups: the Libertadores' four third-phase losers in the last slot of groups 1-4,
		// the sixteen first-phase winners in the other empty slots.
		Team[] losers = game.prefs.getTeams("losersLibertadores" + liga);
		// The four Libertadores losers arrive in order, in slot 3 of groups 0 to 3.
		Team[][] groups = sudamericana();
		assertEquals(8, groups.length);
		assertEquals(4, groups[0].length);
		assertFalse(has(groups, "xxxxxx"));
		assertTrue(has(groups, ME));
		assertFalse(has(groups, rival));
		for (int g = 0; g < 4; g++) assertEquals(losers[g].code, groups[g][3].code);
		int winners = 0;
		for (Team[] page : first)
			for (Team team : page)
				if (has(groups, team.code)) winners++;
		// Half of the 32 clubs go through, which gives 16.
		assertEquals(16, winners);

		// Weeks 8 and 10-14: six matchdays; week 16: the draw; then two-legged knockouts and the
		// final on week 33.
		for (int day = 0; day < 6; day++) assertTrue(round(LIBERTADORES, SUDAMERICANA));
		// Six 3-0 wins give 18 points.
		standings(LIBERTADORES, SUDAMERICANA);
		groups = sudamericana();
		assertEquals(18, find(groups, ME).points);
		drawRoundOf16();
		assertDrawn(groups, sudamericana());
		for (int size : new int[] {8, 4, 2}) {
			assertTrue(round(LIBERTADORES, SUDAMERICANA));
			assertTrue(round(LIBERTADORES, SUDAMERICANA));
			assertEquals(size, sudamericana()[0].length);
		}
		assertTrue(round(LIBERTADORES, SUDAMERICANA));
		assertEquals(ME, sudamericana()[0][0].code);
		assertEquals(ME, game.prefs.getTeam("sudamericanaWinner" + liga).code);
		assertEquals(1, game.prefs.getInteger("sudamericanaWins"));
		// The Sudamericana title pays 60 coins.
		assertEquals(60, seasonEndCoins(SUDAMERICANA));

		// The next season's Recopa, as the season end sets it: the two continental champions.
		StandingsPage recopa = RECOPA.get();
		// The Libertadores winner is listed first and the Sudamericana winner second.
		recopa.renderPage(game.prefs, liga);
		recopa.nextRound();
		recopa.updatePage(game.prefs, liga);
		Team[] finalists = game.prefs.getTeams("teamsRecopa" + liga);
		assertEquals(game.prefs.getTeam("libertadoresWinner" + liga).code, finalists[0].code);
		assertEquals(ME, finalists[1].code);
	}
}
