/*
 * Plays one-player matches to a level full time and checks what each end mode does, plus the cards
 * for a ball left in one half in a two-player match. The end mode is chosen on the "MODO FINAL"
 * selector, stored in prefs under endMatchMode and kept between setups, so each step starts from
 * the value the last one left. Coins and matchWins in prefs are checked after each result dialog.
 */
package app.screens;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.belmerio.airsuperliga.sprites.ResultsBoard;

import java.util.Arrays;

import org.junit.Test;

import ui.OptionSelectorTable;

/** The rules a match ends by: the end modes at full time, the shoot-out's early stop, the cards. */
public class MatchRulesTest extends MatchTestSupport {

	/** Steps the end mode selector (PK, M. SÚBITA, NORMAL) by its arrows: +1 right, -1 left. */
	private void stepEndMode(int steps) {
		// Finds the selector whose first child is the MODO FINAL label and taps its right or left
		// arrow once per step; zero steps taps nothing.
		for (OptionSelectorTable table : all(OptionSelectorTable.class))
			if (((Label) table.getChild(0)).getText().toString().equals("MODO FINAL"))
				for (int i = 0; i < Math.abs(steps); i++) tap(icon(table, steps > 0 ? "arrowItem" : "backItem"));
	}

	/** A one-player match to the full-time whistle with the score level. */
	private MatchScreen levelAtFullTime() {
		MatchScreen match = startMatch();
		// The touch kicks off; playOn with lead 0 keeps the score level through each half.
		touch(220, 700);
		playOn(match, 0);
		playUntil(() -> shows("Toque la pantalla para\nArranca la Segunda mitad."), 900, "the half-time message");
		touch(220, 700);
		playOn(match, 0);
		assertEquals(home(match).team.goals, away(match).team.goals);
		return match;
	}

	@Test
	public void normalEndsLevelAndGoldenGoalPlaysOnToTheNextGoal() {
		openSetup("PARTIDO", "1 JUGADOR");
		tap(teamCard(1, 1));
		// One step left from the default PK gives normal; the second setup starts from normal, so
		// one more step left gives goldGoal.
		stepEndMode(-1);
		assertEquals("normal", game.prefs.getString("endMatchMode"));
		MatchScreen match = levelAtFullTime();
		assertTrue(match.isMatchOver);
		awaitResult(match);
		assertFalse(shows("PENALIDADES"));
		// A draw earns one coin and no win.
		assertEquals(1, game.prefs.getInteger("numberOfCoins"));
		assertEquals(0, game.prefs.getInteger("matchWins"));
		tap(icon("menuLargeRect"));

		openSetup("PARTIDO", "1 JUGADOR");
		tap(teamCard(1, 1));
		stepEndMode(-1);
		assertEquals("goldGoal", game.prefs.getString("endMatchMode"));
		MatchScreen golden = levelAtFullTime();
		// Sixty frames past full time the golden-goal match is still on, and the clock has not run
		// beyond 91.
		play(60);
		assertFalse(golden.isMatchOver);
		assertTrue(clock(golden) <= 91);
		// false puts the ball in the south goal, so the away side scores and wins.
		score(golden, false);
		playUntil(() -> golden.isMatchOver, 90, "the end at the next full second");
		awaitResult(golden);
		assertTrue(shows("¡Desafortunadamente! No obtuviste ninguna moneda."));
		// The loss adds nothing to the coin from the first match.
		assertEquals(1, game.prefs.getInteger("numberOfCoins"));
	}

	@Test
	public void pkSendsALevelMatchToPenaltiesWhichStopOnceOneSideCannotCatchUp() {
		openSetup("PARTIDO", "1 JUGADOR");
		tap(teamCard(1, 1));
		assertEquals("PK", game.prefs.getString("endMatchMode"));
		MatchScreen match = levelAtFullTime();
		assertTrue(match.isMatchOver);
		awaitResult(match);
		int goals = home(match).team.goals;
		assertEquals(1, game.prefs.getInteger("numberOfCoins"));

		// The shoot-out starts from the result dialog's button, after the match was already marked
		// over.
		tap(button("PENALIDADES"));
		play(2);
		assertFalse(match.isMatchOver);
		ResultsBoard board = field(match, "scoreTracker");
		assertTrue(board.visible);
		for (int round = 0; round < 3; round++) {
			kick(match, true);
			assertFalse(match.isMatchOver);
			// After three rounds it is 3-0; the asserts show the match ends on the away side's
			// third miss, not before.
			kick(match, false);
		}
		assertTrue(match.isMatchOver);
		assertEquals(Arrays.asList(1, 1, 1), board.homeResults);
		assertEquals(Arrays.asList(0, 0, 0), board.awayResults);
		awaitResult(match);
		// Shoot-out goals are added to the home side's score, taking it from goals to goals + 3;
		// the away side is shown first.
		assertTrue(shows("River Plate   " + goals + " - " + (goals + 3) + "   Boca Juniors"));
		// The win raises coins from 1 to 3 and counts one win.
		assertEquals(3, game.prefs.getInteger("numberOfCoins"));
		assertEquals(1, game.prefs.getInteger("matchWins"));
	}

	@Test
	public void aBallKeptInOneHalfEarnsThatSideAYellowThenARedThatEndsTheMatch() {
		openSetup("PARTIDO", "2 JUGADORES");
		tap(teamCard(1, 1));
		MatchScreen match = startMatch();
		touch(220, 391);
		ball(match).setLinearVelocity(0, 0);
		// A still ball at y 8, in the lower half where the home paddle plays, brings the home
		// side's yellow at clock 14.
		ball(match).setTransform(2f, 8f, 0);
		playUntil(() -> field(match, "homeYellowCard"), 15 * 60, "the home side's yellow card");
		assertEquals(14, clock(match));

		// Moved to y 18 in the upper half, the ball brings the away side's yellow and later the
		// red that ends the match at clock 42, scored 3-0 to the home side.
		ball(match).setTransform(2f, 18f, 0);
		playUntil(() -> field(match, "awayYellowCard"), 15 * 60, "the away side's yellow card");
		assertFalse(match.isMatchOver);
		playUntil(() -> match.isMatchOver, 15 * 60, "the red card");
		assertEquals(42, clock(match));
		assertTrue(field(match, "awayRedCard"));
		assertEquals(3, home(match).team.goals);
		assertEquals(0, away(match).team.goals);

		// Two players: one coin whoever wins, and no win for the leaderboard.
		awaitResult(match);
		assertEquals(1, game.prefs.getInteger("numberOfCoins"));
		assertEquals(0, game.prefs.getInteger("matchWins"));
	}
}
