/*
 * Tests AndroidLauncher's typed preference getters and putters on the fresh in-memory store each
 * test gets. Values round-trip, and absent keys read as false, 0, "" or null. Nulls that are put
 * read back as null. Text that is not valid JSON reads as null from the team getters, but
 * getFixtures and getDate throw JsonSyntaxException on it.
 */
package com.belmerio.airsuperliga;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import com.belmerio.airsuperliga.sprites.Team;
import com.google.gson.JsonSyntaxException;

import org.junit.Test;

import java.util.Date;

import testutil.GameTestBase;

/** AndroidLauncher as Preferences2 (the Team and Fixtures round trips: StartTest). */
public class StorageTest extends GameTestBase {
	/**
	 * Builds a team whose display name is the code with underscores turned to spaces, so
	 * "Boca_Juniors" gives "Boca Juniors". The third constructor argument is always 1 here.
	 */
	private static Team team(String code, float strength) {
		return new Team(code, code.replace('_', ' '), 1, strength);
	}

	@Test
	public void everyValueRoundTrips() {
		launcher.putBoolean("music", true);
		assertTrue(launcher.getBoolean("music", false));
		launcher.putInteger("coins", 250);
		assertEquals(250, launcher.getInteger("coins"));
		launcher.putString("playMode", "Tour");
		assertEquals("Tour", launcher.getString("playMode"));

		launcher.putTeams("teams1", new Team[] {team("Boca_Juniors", 4.5f), team("Palmeiras", 4f)});
		Team[] teams = launcher.getTeams("teams1");
		assertEquals(2, teams.length);
		assertEquals("Palmeiras", teams[1].code);
		assertEquals(4f, teams[1].strength, 0f);

		launcher.putTeamsMatrix("groups", new Team[][] {{team("Boca_Juniors", 4.5f)}, {team("Paranense", 3.5f), team("Palmeiras", 4f)}});
		Team[][] groups = launcher.getTeamsMatrix("groups");
		assertEquals(2, groups[1].length);
		assertEquals("Paranense", groups[1][0].code);

		// Date(long) takes milliseconds since the epoch, and a fixed value keeps the equality
		// check independent of the clock.
		Date date = new Date(1700000000000L);
		launcher.putDate("saved", date);
		assertEquals(date, launcher.getDate("saved"));
	}

	@Test
	public void missingKeysReadAsDefaults() {
		// For an absent key getBoolean returns whichever default it is given, so both defaults are
		// checked.
		assertFalse(launcher.getBoolean("none", false));
		assertTrue(launcher.getBoolean("none", true));
		assertEquals(0, launcher.getInteger("none"));
		assertEquals("", launcher.getString("none"));
		assertNull(launcher.getTeam("none"));
		assertNull(launcher.getTeams("none"));
		assertNull(launcher.getTeamsMatrix("none"));
		assertNull(launcher.getFixtures("none"));
		assertNull(launcher.getDate("none"));
	}

	@Test
	public void nullsAreStoredAsNull() {
		launcher.putTeam("team_2", null);
		assertNull(launcher.getTeam("team_2"));
		launcher.putTeams("teams1", null);
		assertNull(launcher.getTeams("teams1"));
		launcher.putDate("saved", null);
		assertNull(launcher.getDate("saved"));
	}

	@Test
	public void malformedTeamsReadAsNullWhileFixturesAndDatesThrow() {
		// putString stores the raw text under the key, so the typed getters below parse it as they
		// would parse their own stored values.
		launcher.putString("bad", "{not json");
		assertNull(launcher.getTeam("bad"));
		assertNull(launcher.getTeams("bad"));
		assertNull(launcher.getTeamsMatrix("bad"));
		assertThrows(JsonSyntaxException.class, () -> launcher.getFixtures("bad"));
		// The stored text is a well-formed JSON string, so the JsonSyntaxException here comes from
		// the date text inside it and not from the JSON syntax.
		launcher.putString("otherPattern", "\"02/01/2024 10:00\"");
		assertThrows(JsonSyntaxException.class, () -> launcher.getDate("otherPattern"));
	}
}
