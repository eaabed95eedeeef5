/*
 * Drives a two-division league season through the real screens. The first test plays one week and
 * checks how matchWeek0 and modeTable0 move under next() and the back icon. It also checks that
 * the field picked in match setup is the one drawn, and that the results land in both division
 * tables. The second test quits every match until the season ends, then checks the end-of-season
 * dialog and that three teams move each way between divisions.
 */
package app.screens;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;

import android.os.Looper;

import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.belmerio.airsuperliga.sprites.Team;

import ui.ItemSelector;

/** The league season on LeagueScreen, its player's matches on MatchScreen, its end. */
public class LeagueSeasonTest extends LeagueTestBase {

	@Test
	public void aLeagueWeekResolvesTheCpuMatchesAndEntersThePlayersPlayedMatch() {
		createLeague(2, 0); // Arg. Club 03 plays neither the Supercopa nor the Recopa final
		// Six next() calls stay on LeagueScreen and leave matchWeek0 at 2; the seventh moves
		// modeTable0 to 1 and matchWeek0 to 3.
		for (int i = 0; i < 6; i++) assertTrue(next() instanceof LeagueScreen);
		assertEquals(2, game.prefs.getInteger("matchWeek0"));
		next();
		assertEquals(1, game.prefs.getInteger("modeTable0"));
		assertEquals(3, game.prefs.getInteger("matchWeek0"));
		// Back from the fixtures offers the same round again.
		StageScreen fixtures = screen();
		tap(icon("backSmall"));
		runUntilOther(fixtures);
		assertEquals(0, game.prefs.getInteger("modeTable0"));
		assertEquals(2, game.prefs.getInteger("matchWeek0"));
		next();
		assertEquals(3, game.prefs.getInteger("matchWeek0"));
		frames(2);
		assertTrue(shows("SEMANA 1"));

		// The slot's match options: the second field, used by its next match.
		tap(icon("configSmall"));
		runUntil(MatchSetupScreen.class);
		frames(2);
		// The first selector on the setup screen is the field; one tap on its arrow stores field2
		// for slot 0.
		ItemSelector fields = all(ItemSelector.class).get(0);
		tap(icon(fields, "arrowItem"));
		assertEquals("field2", game.prefs.getString("nameStadium0"));
		tap(icon("backSmall"));
		runUntil(LeagueScreen.class);
		List<TextureRegion> drawn = new ArrayList<>();
		// Wraps the batch to record every region drawn through draw(TextureRegion, x, y), so the
		// test can see which field image the match uses.
		game.batch = new SpriteBatch() {
			@Override
			public void draw(TextureRegion region, float x, float y) {
				drawn.add(region);
				super.draw(region, x, y);
			}
		};
		MatchScreen match = (MatchScreen) next();
		frames(2);
		assertTrue(drawn.contains(game.atlas.findRegion("field2")));
		assertFalse(drawn.contains(game.atlas.findRegion("field1")));

		// Played to the end (the player's paddle stays still), then RESULTADOS.
		touch(220, 300);
		// Caps the match at 20000 frames. The half-time message needs a touch to go on, and idling
		// the main looper every 60 frames runs Android tasks posted with a delay.
		for (int i = 0; i < 20000 && button("RESULTADOS") == null; i++) {
			frames(1);
			if (shows("Toque la pantalla para\nArranca la Segunda mitad.")) touch(220, 300);
			if (i % 60 == 59) shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
		}
		tap(button("RESULTADOS"));
		runUntilOther(match);
		Team me = game.prefs.getTeam("teamSelected0"), rival = game.prefs.getTeam("team_20");
		assertEquals(2, game.prefs.getInteger("modeTable0"));
		next();
		assertEquals(1, game.prefs.getInteger("week0"));
		assertEquals(0, game.prefs.getInteger("matchWeek0"));

		Team[] d1 = game.prefs.getTeams("teamsLigaD10");
		Team myRow = find(d1, "Arg_Club_03"), rivalRow = find(d1, rival.code);
		// The player's row must hold the goals of the match just played, and the point gap between
		// the two sides must have the same sign as the goal gap.
		assertEquals(me.goals, myRow.goalsFor);
		assertEquals(rival.goals, myRow.goalsAgainst);
		assertEquals(rival.goals, rivalRow.goalsFor);
		assertEquals(Integer.signum(me.goals - rival.goals), Integer.signum(myRow.points - rivalRow.points));
		for (Team[] division : new Team[][] {d1, game.prefs.getTeams("teamsLigaD20")}) {
			int goalsFor = 0, goalsAgainst = 0;
			for (Team t : division) {
				assertEquals(t.code, 1, t.played);
				assertEquals(t.code, t.goalsFor > t.goalsAgainst ? 3 : t.goalsFor == t.goalsAgainst ? 1 : 0, t.points);
				goalsFor += t.goalsFor;
				goalsAgainst += t.goalsAgainst;
			}
			// The test requires each division's goals for and against to have equal sums, which
			// holds when every match of the week is between two teams of that division.
			assertEquals(goalsFor, goalsAgainst);
		}
		frames(2);
		tap(icon("arrowDivision"));
		frames(2);
		assertTrue(shows("SEGUNDA DIVISI\u00d3N"));
	}

	@Test
	public void aSeasonOfQuitMatchesEndsThroughItsDialogWithThreeDownAndThreeUp() {
		createLeague(2, 0);
		int matches = 0;
		// Loops until modeTable0 reaches 3, the state in which the final table with GANADOR is
		// shown.
		while (game.prefs.getInteger("modeTable0") != 3) {
			StageScreen shown = next();
			if (shown instanceof MatchScreen) {
				matches++;
				quitMatch((MatchScreen) shown);
			}
		}
		// Every quit league match was lost: the player is last of the first division.
		assertTrue(matches >= 25);
		Team[] d1 = game.prefs.getTeams("teamsLigaD10"), d2 = game.prefs.getTeams("teamsLigaD20");
		// The match counts equal the division size minus one: 26 first-division teams play 25
		// each, and 38 second-division teams play 37.
		for (Team t : d1) assertEquals(t.code, 25, t.played);
		for (Team t : d2) assertEquals(t.code, 37, t.played);
		// The table is read in order, so index 25 is the last of 26 places.
		assertEquals("Arg_Club_03", d1[25].code);
		assertEquals(0, d1[25].points);
		frames(2);
		assertTrue(shows("GANADOR"));
		assertTrue(shows(d1[0].name));
		assertTrue(shows("Arg. Club 03"));

		// Coins are read before the dialog to prove the season end pays nothing.
		int coins = game.prefs.getInteger("numberOfCoins");
		StageScreen end = screen();
		press(icon("nextSmall"));
		assertTrue(shows("FIN DE TEMPORADA"));
		assertTrue(shows("Desafortunadamente. T\u00fa\nno gan\u00f3 ninguna moneda.\nVe a la pr\u00f3xima temporada."));
		tap(button("S\u00cd"));
		runUntilOther(end);
		assertEquals(coins, game.prefs.getInteger("numberOfCoins"));
		assertEquals(0, game.prefs.getInteger("modeTable0"));
		assertEquals(0, game.prefs.getInteger("week0"));
		assertEquals(0, game.prefs.getInteger("matchWeek0"));
		List<String> first = new ArrayList<>(), second = new ArrayList<>();
		for (Team t : game.prefs.getTeams("teamsLigaD10")) {
			first.add(t.code);
			assertEquals(0, t.played);
			assertEquals(0, t.points);
		}
		for (Team t : game.prefs.getTeams("teamsLigaD20")) second.add(t.code);
		assertEquals(26, first.size());
		assertEquals(38, second.size());
		// The top three of the old second division (d2[0..2]) move up, and the bottom three of the
		// first (d1[23..25]), the player among them, move down.
		for (int i = 0; i < 3; i++) {
			assertTrue(first.contains(d2[i].code));
			assertTrue(second.contains(d1[23 + i].code));
		}
		assertTrue(second.contains("Arg_Club_03"));
	}

	/**
	 * Fails with the missing code as its message rather than returning null.
	 */
	private static Team find(Team[] teams, String code) {
		for (Team t : teams) if (t.code.equals(code)) return t;
		throw new AssertionError(code);
	}
}
