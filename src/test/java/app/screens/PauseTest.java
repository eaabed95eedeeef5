package app.screens;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.badlogic.gdx.Input;

import org.junit.Test;

/** The pause menu of a match, by its button or the back key. */
public class PauseTest extends MatchTestSupport {

	@Test
	public void pauseResumesRetriesAfterAVideoOpensSettingsAndLeaves() {
		openSetup("PARTIDO", "1 JUGADOR");
		MatchScreen match = startMatch();
		touch(220, 700);
		// Holding the ball still keeps goals out, so no goal pause stops the clock during this
		// check.
		for (int i = 0; i < 120; i++) hold(match);

		// The pause button stops the clock until resumed; no goal holds it meanwhile.
		tap(icon("pause"));
		assertTrue(match.isPaused);
		int clock = clock(match);
		play(120);
		// 120 frames while paused leave the clock unchanged.
		assertEquals(clock, clock(match));
		tap(icon("resumLargeRect"));
		assertFalse(match.isPaused);
		for (int i = 0; i < 120; i++) hold(match);
		assertTrue(clock(match) > clock);

		// The back key pauses too; settings open over the pause menu and close again.
		input().keyDown(Input.Keys.BACK);
		assertTrue(match.isPaused);
		tap(icon("settingsLargeRect"));
		play(30);
		assertTrue(shows("CONFIGURACIÓN"));
		tap(icon("backButton"));
		play(30);
		assertFalse(shows("CONFIGURACIÓN"));

		// Retry asks, shows a video, then starts the match again.
		tap(icon("retryLargeRect"));
		play(30);
		tap(button("SÍ"));
		// Retry starts a new MatchScreen, told apart from the old one by identity.
		playUntil(() -> game.getScreen() instanceof MatchScreen && game.getScreen() != match, 300, "the match again");
		// The new match's clock starts again at 0.
		assertEquals(0, clock((MatchScreen) game.getScreen()));
		assertTrue(shows("Toque la pantalla para\ncomenzar el partido."));

		// Menu asks, then leaves for the main menu after the interstitial.
		touch(220, 700);
		play(60);
		tap(icon("pause"));
		tap(icon("menuLargeRect"));
		play(30);
		assertTrue(shows("SALIR DEL PARTIDO"));
		tap(button("SÍ"));
		playUntil(() -> game.getScreen() instanceof MainMenuScreen, 300, "the main menu");
	}
}
