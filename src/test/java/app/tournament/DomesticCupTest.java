package app.tournament;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.belmerio.airsuperliga.sprites.Team;

import org.junit.Test;

import java.util.Arrays;

/**
 * The domestic cup, single-match knockout rounds from its first stage to its winner, and
 * the next season's cup and Supercopa.
 */
public class DomesticCupTest extends SeasonTestBase {
	private static final String ME = "Uru_Club_01";

	/**
	 * The Uruguayan cup: the last 16 clubs play two rounds, the first 12 join the four left, then
	 * round of 16 to the final. The player (first row) joins late and wins every match.
	 */
	@Test
	public void theCupRunsFromItsFirstStageToTheWinner() {
		createLeague("ligaUruguayo", ME);
		// The cup's full club list, in first-row order. The first 12 join late.
		Team[] all = game.prefs.getTeams("allTeamsCopa" + liga);
		// 16 play, 8 are left, and 4 winners plus the first 12 make 16 again.
		assertEquals(16, cup().length);
		// round gives false for the two stages before the player joins and true for each one
		// after.
		assertFalse(round(CUP));
		assertEquals(8, cup().length);
		assertFalse(round(CUP));
		Team[] last16 = cup();
		assertEquals(16, last16.length);
		for (int i = 0; i < 12; i++) assertTrue(has(last16, all[i].code));

		for (int size : new int[] {8, 4, 2, 1}) {
			assertTrue(round(CUP));
			assertEquals(size, cup().length);
			assertTrue(has(cup(), ME));
		}
		// Two early rounds and four of the player's make roundCopa 6.
		assertEquals(6, game.prefs.getInteger("roundCopa" + liga));
		assertEquals(ME, game.prefs.getTeam("copaWinner" + liga).code);
		assertEquals(1, game.prefs.getInteger("copaUruguayoWins"));
		assertEquals(30, seasonEndCoins(CUP));

		// The season end: the next cup starts again with the last 16 clubs; the next Supercopa
		// pairs the league champion (as the league's week records it) with the cup winner, or
		// with the league runner-up when one club won both.
		round(() -> new LeagueStage("superLiga", "Division1"), () -> new LeagueStage("superLiga", "Division2"));
		String champion = game.prefs.getTeam("ligaWinner" + liga).code;
		// When the player won both league and cup, the runner-up takes the second Supercopa place.
		String second = champion.equals(ME) ? game.prefs.getTeam("liga2ndPlace" + liga).code : ME;
		// Each page runs render, next round, then update, in that order.
		for (StandingsPage next : new StandingsPage[] {CUP.get(), new SuperCopaTournament("superCopa", "SUPERCOPA BRASIL")}) {
			next.renderPage(game.prefs, liga);
			next.nextRound();
			next.updatePage(game.prefs, liga);
		}
		assertEquals(0, game.prefs.getInteger("roundCopa" + liga));
		// The last 16 start at index 12, right after the first 12.
		assertEquals(all[12].code, cup()[0].code);
		assertEquals(16, cup().length);
		Team[] superCopa = game.prefs.getTeams("teamsSuperCopa" + liga);
		assertEquals(champion, superCopa[0].code);
		assertEquals(second, superCopa[1].code);
	}

	/**
	 * Where the other leagues' cups start: Argentina with all 64 clubs; Colombia with its last
	 * four, the first 30 joining the two winners; Peru with all 32 in the second stage.
	 */
	@Test
	public void eachLeaguesCupStartsWhereTheCodeSays() {
		createLeague("ligaArgentina", "Boca_Juniors");
		// Argentina: 64 clubs, then 32 after round 1.
		assertEquals(64, cup().length);
		assertTrue(round(CUP));
		assertEquals(32, cup().length);
		assertEquals(1, game.prefs.getInteger("roundCopa" + liga));

		createLeague("ligaColombiana", "Col_Club_01");
		Team[] all = game.prefs.getTeams("allTeamsCopa" + liga);
		// Colombia's last four clubs are indices 30 to 33. The two winners and the first 30 make
		// 32.
		assertEquals(4, cup().length);
		assertFalse(round(CUP));
		Team[] second = cup();
		assertEquals(32, second.length);
		for (int i = 0; i < 30; i++) assertTrue(has(second, all[i].code));
		assertEquals(2, Arrays.stream(all, 30, 34).filter(team -> has(second, team.code)).count());

		createLeague("ligaPeruana", "Per_Club_01");
		// Peru starts at round 1 with all 32 clubs.
		assertEquals(1, game.prefs.getInteger("roundCopa" + liga));
		assertEquals(32, cup().length);
		assertTrue(round(CUP));
		assertEquals(16, cup().length);
		assertEquals(2, game.prefs.getInteger("roundCopa" + liga));
	}

	private Team[] cup() {
		return game.prefs.getTeams("teamsCopa" + liga);
	}
}
