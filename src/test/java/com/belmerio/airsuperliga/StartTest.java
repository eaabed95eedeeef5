/*
 * Checks how the game starts. Building the activity with create() is expected to throw a
 * NullPointerException, so the other tests start through GameTestBase.startGame. From there frames
 * are driven from LoadingScreen to SplashScreen and then to MainMenuScreen, and a Team and a
 * Fixtures are written to and read back from the launcher's preferences.
 */
package com.belmerio.airsuperliga;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import com.belmerio.airsuperliga.sprites.Fixtures;
import com.belmerio.airsuperliga.sprites.Team;

import org.junit.Test;

import app.screens.LoadingScreen;
import app.screens.MainMenuScreen;
import app.screens.SplashScreen;
import org.robolectric.Robolectric;

import testutil.GameTestBase;

public class StartTest extends GameTestBase {
	@Test
	public void onCreateStopsAtThePackageCheck() {
		assertThrows(NullPointerException.class, () -> Robolectric.buildActivity(AndroidLauncher.class).create());
	}

	@Test
	public void behindTheCheckTheGameLoadsAndShowsSplashThenMainMenu() {
		startGame();
		assertTrue(game.getScreen() instanceof LoadingScreen);
		// runUntil does not count the frames spent while assets are still loading, so the splash
		// screen is reached with the asset manager at full progress and the atlas filled.
		runUntil(SplashScreen.class);
		assertEquals(1f, game.assets.getProgress(), 0f);
		assertNotNull(game.atlas.findRegion("splash"));
		runUntil(MainMenuScreen.class);
	}

	@Test
	public void behindTheCheckTheLauncherStoresTeamsAndFixtures() {
		launcher.putTeam("teamSelected", new Team("Boca_Juniors", "Boca Juniors", 3, 4.5f));
		Team team = launcher.getTeam("teamSelected");
		assertEquals("Boca Juniors", team.name);
		assertEquals(4.5f, team.strength, 0f);

		// The Fixtures read back is compared by its size and one home/away pair, not by identity.
		Fixtures written = new Fixtures(4);
		launcher.putFixtures("fixturesD1", written);
		Fixtures fixtures = launcher.getFixtures("fixturesD1");
		assertEquals(6, fixtures.getSize());
		assertEquals(written.getHome(5, 1), fixtures.getHome(5, 1));
		assertEquals(written.getAway(5, 1), fixtures.getAway(5, 1));
	}
}
