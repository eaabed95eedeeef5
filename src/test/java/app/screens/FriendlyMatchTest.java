package app.screens;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.belmerio.airsuperliga.sprites.OpponentAi;

import org.junit.Test;

/** A friendly match against the computer, from the main menu back to it. */
public class FriendlyMatchTest extends MatchTestSupport {

	@Test
	public void onePlayerMatchPlaysToFullTimeAndPaysTheWin() {
		openSetup("PARTIDO", "1 JUGADOR");
		tap(teamCard(1, 1));
		assertEquals("Boca_Juniors", game.prefs.getTeam("teamSelected").code);
		assertEquals("River_Plate", game.prefs.getTeam("team_2").code);
		assertEquals("90sec", game.prefs.getString("nameMatchTime"));
		MatchScreen match = startMatch();
		assertTrue(away(match) instanceof OpponentAi);

		// The start message waits for a touch; the goals count for the side whose goal line the
		// ball crossed.
		assertTrue(shows("Toque la pantalla para\ncomenzar el partido."));
		// Sixty frames without a touch leave the clock at 0: the match waits for the touch.
		play(60);
		assertEquals(0, clock(match));
		touch(220, 700);
		score(match, false);
		score(match, true);

		playOn(match, 1);
		assertTrue(match.isHalfTime);
		// Play halts at 45 for half time and ends once the clock passes 90.
		assertEquals(45, clock(match));
		playUntil(() -> shows("Toque la pantalla para\nArranca la Segunda mitad."), 900, "the half-time message");
		touch(220, 700);
		assertFalse(match.isHalfTime);

		playOn(match, 1);
		assertTrue(match.isMatchOver);
		assertEquals(91, clock(match));
		awaitResult(match);
		assertTrue(home(match).team.goals > away(match).team.goals);
		assertTrue(shows("¡Felicidades! Tienes dos monedas."));
		// The win pays exactly two coins and counts one match win.
		assertEquals(2, game.prefs.getInteger("numberOfCoins"));
		assertEquals(1, game.prefs.getInteger("matchWins"));

		tap(icon("menuLargeRect"));
		runUntil(MainMenuScreen.class);
	}
}
