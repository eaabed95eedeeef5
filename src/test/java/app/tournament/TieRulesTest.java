package app.tournament;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.belmerio.airsuperliga.sprites.Team;

import org.junit.Test;

/** Two-legged ties: aggregate, then away goals, then a coin flip; and a leg left unfinished. */
public class TieRulesTest extends SeasonTestBase {
	private StandingsPage page;

	/** A tie of a first leg a-b at a's ground and a second leg b-a at b's. */
	private Team tie(int firstLegA, int firstLegB, int secondLegB, int secondLegA, Team a, Team b) {
		a.homeLegGoals = firstLegA;
		b.awayLegGoals = firstLegB;
		b.homeLegGoals = secondLegB;
		a.awayLegGoals = secondLegA;
		// Passed as (b, a); the results below hold for that order.
		return page.tiebreakWinner(b, a);
	}

	@Test
	public void aggregateThenAwayGoalsElseNoWinner() {
		page = new LibertadoresTournament("libertadores", "COPA LIBERTADORES");
		Team a = new Team("A", "A", 1, 4f), b = new Team("B", "B", 2, 4f);
		assertSame(a, tie(2, 0, 1, 0, a, b)); // 2-1 on aggregate
		assertSame(b, tie(0, 1, 2, 2, a, b)); // 2-3
		assertSame(b, tie(1, 2, 0, 1, a, b)); // 2-2, away goals 1-2
		assertSame(a, tie(1, 1, 2, 2, a, b)); // both legs drawn: 3-3, away goals 2-1
		assertSame(b, tie(3, 3, 1, 1, a, b)); // both legs drawn: 4-4, away goals 1-3
		// Level on aggregate and on away goals, there is no winner here, so the coin flip of the
		// next test is decided elsewhere.
		assertNull(tie(2, 1, 2, 1, a, b)); // 3-3, away goals 1-1
		assertNull(tie(0, 0, 0, 0, a, b));
	}

	/** The player's Sudamericana tie level on aggregate and away goals: a coin flip, no gap. */
	@Test
	public void aLevelTieGoesToOneSideByACoinFlip() {
		createLeague("ligaPeruana", "Per_Club_08");
		for (int week = 0; week < 4; week++) round(LIBERTADORES);
		// 1-1 in both legs: 2-2 on aggregate and 1-1 on away goals.
		myGoals = 1;
		theirGoals = 1;
		assertTrue(round(LIBERTADORES, SUDAMERICANA));
		assertTrue(round(LIBERTADORES, SUDAMERICANA));
		Team[][] groups = sudamericana();
		assertFalse(has(groups, "xxxxxx"));
		// Exactly one of the pair goes through, and no slot is left empty.
		assertTrue(has(groups, "Per_Club_08") != has(groups, "Per_Club_07"));
	}

	/**
	 * The player's Libertadores second leg left unfinished after a 3-0 away win: the rival is
	 * given one goal more than the player scored in the first leg, and goes through.
	 */
	@Test
	public void anUnfinishedSecondLegGoesToTheRival() {
		createLeague("ligaArgentina", "Arg_Club_06");
		round(LIBERTADORES);
		round(LIBERTADORES);
		// The player's first opponent, as in the full Libertadores run.
		String rival = libertadores()[1][2].code;
		// The default goals make the first leg a 3-0 away win.
		assertTrue(round(LIBERTADORES));
		finishMatch = false;
		// The rival is given 3 + 1 = 4, so it wins 4-3 on aggregate.
		assertTrue(round(LIBERTADORES));
		assertFalse(has(libertadores(), "Arg_Club_06"));
		assertTrue(has(libertadores(), rival));
	}
}
