/*
 * Plays the PENALES mode, which offers no end-mode selector. Five scored kicks a side leave it 5-5
 * with the board highlighted, and in the sixth round an away miss ends it.
 */
package app.screens;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.belmerio.airsuperliga.sprites.ResultsBoard;

import java.util.Arrays;

import org.junit.Test;

/** The penalty shoot-out from the main menu's PENALES. */
public class PenaltiesTest extends MatchTestSupport {

	@Test
	public void fiveKicksEachThenSuddenDeathUntilAWinner() {
		openSetup("PENALES", null);
		assertFalse(shows("MODO FINAL"));
		tap(teamCard(1, 1));
		MatchScreen match = startMatch();
		ResultsBoard board = field(match, "scoreTracker");
		assertTrue(board.visible);
		assertFalse(match.isPaused);

		for (int round = 0; round < 5; round++) {
			kick(match, true);
			kick(match, true);
		}
		assertFalse(match.isMatchOver);
		assertTrue(board.highlighted);
		assertEquals(5, board.homeResults.size());

		kick(match, true);
		assertFalse(match.isMatchOver);
		kick(match, false);
		assertTrue(match.isMatchOver);
		assertEquals(Arrays.asList(1, 1, 1, 1, 1, 1), board.homeResults);
		assertEquals(Arrays.asList(1, 1, 1, 1, 1, 0), board.awayResults);

		awaitResult(match);
		// Away side first: River Plate 5, Boca Juniors 6; the win gives two coins and one win.
		assertTrue(shows("River Plate   5 - 6   Boca Juniors"));
		assertEquals(2, game.prefs.getInteger("numberOfCoins"));
		assertEquals(1, game.prefs.getInteger("matchWins"));
	}
}
