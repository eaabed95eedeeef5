package app.tournament;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.badlogic.gdx.Screen;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.belmerio.airsuperliga.sprites.Team;

import org.junit.Test;

import java.util.Arrays;
import java.util.List;

import app.screens.LeagueScreen;
import app.screens.MatchScreen;
import buttons.MenuButton;
import ui.DivisionSelector;
import ui.NavigationBar;

/**
 * The cups on LeagueScreen itself: its pages through DivisionSelector; week 0 opens with the
 * Supercopa, then the Recopa; weeks 1 and 2 open with the Libertadores; week 3 with the cup. Each tap on next moves the screen on
 * (fixtures, results, standings); the player's own matches open MatchScreen.
 */
public class CupCalendarTest extends SeasonTestBase {
	private int matches;

	@Test
	public void weekZeroPlaysSupercopaAndRecopaThenLibertadoresAndCupComeOnTheirWeeks() {
		createLeague("ligaArgentina", "Boca_Juniors");
		LeagueScreen screen = runUntil(LeagueScreen.class);
		frames(1);
		// The standings screen's arrow turns through every competition's page.
		Group selector = all(screen.stage.getRoot(), DivisionSelector.class).get(0);
		// After PRIMERA DIVISIÓN the arrow passes seven pages, and the eighth tap wraps back.
		for (String title : new String[] {"SEGUNDA DIVISIÓN", "COPA ARGENTINA", "SUPERCOPA ARGENTINA", "COPA LIBERTADORES",
				"COPA SUDAMERICANA", "LA RECOPA", "COPA DEL MUNDO", "PRIMERA DIVISIÓN"}) {
			// The selector's last child is its forward arrow.
			tap(selector.getChildren().get(selector.getChildren().size - 1));
			frames(1);
			assertEquals(title, title(screen));
		}

		// The Supercopa: the league champion (Boca Juniors, the player) against River Plate, one
		// match, which the player wins 2-1.
		myGoals = 2;
		theirGoals = 1;
		screen = next(screen);
		assertEquals("SUPERCOPA ARGENTINA", title(screen));
		// The first tap shows a competition's fixtures. The next two pass its results and
		// standings.
		screen = next(next(screen));
		assertEquals(1, matches);
		assertEquals("River_Plate", game.prefs.getTeam("team_2" + liga).code);
		assertEquals("Boca_Juniors", game.prefs.getTeams("teamsSuperCopa" + liga)[0].code);
		assertEquals(1, game.prefs.getInteger("superCopaArgentinaWins"));
		assertEquals(8, seasonEndCoins(() -> new SuperCopaTournament("superCopa", "SUPERCOPA BRASIL")));

		// The Recopa: the Libertadores champion against the Sudamericana champion.
		screen = next(screen);
		assertEquals("LA RECOPA", title(screen));
		screen = next(next(screen));
		Team[] recopa = game.prefs.getTeams("teamsRecopa" + liga);
		assertEquals(1, recopa.length);
		assertTrue(Arrays.asList("Palmeiras", "Paranense").contains(recopa[0].code));
		assertEquals(0, game.prefs.getInteger("recopaWins"));

		// The league's week 0; weeks 1 and 2 open with the two legs of the Libertadores' first
		// phase (the player is not in it).
		for (int week = 0; week < 3; week++) {
			if (week > 0) {
				screen = next(screen);
				assertEquals("COPA LIBERTADORES", title(screen));
				screen = next(next(screen));
				assertEquals(week, game.prefs.getInteger("roundLibertadores" + liga));
			}
			screen = next(screen);
			assertEquals("PRIMERA DIVISIÓN", title(screen));
			screen = next(next(screen));
			assertEquals(week + 1, game.prefs.getInteger("week" + liga));
		}
		// Four matches: the Supercopa and league weeks 0 to 2. The player plays neither the Recopa
		// nor the Libertadores.
		assertEquals(4, matches);
		assertEquals(2, game.prefs.getTeamsMatrix("teamsLibertadores" + liga).length);
		assertEquals(0, game.prefs.getInteger("roundCopa" + liga));

		// Week 3 opens with the cup's first round: 64 clubs, single matches.
		screen = next(screen);
		assertEquals("COPA ARGENTINA", title(screen));
		screen = next(next(screen));
		// The fifth match is the player's cup tie.
		assertEquals(5, matches);
		assertEquals(1, game.prefs.getInteger("roundCopa" + liga));
		Team[] cup = game.prefs.getTeams("teamsCopa" + liga);
		assertEquals(32, cup.length);
		assertTrue(has(cup, "Boca_Juniors"));
		// After the cup round, the next page is the league again.
		assertEquals("PRIMERA DIVISIÓN", title(next(screen)));
	}

	/**
	 * A tap on next, then frames until the next LeagueScreen shows; a match the screen opens is
	 * saved as MatchScreen saves it, and left for a new LeagueScreen as MatchScreen leaves it.
	 */
	private LeagueScreen next(LeagueScreen screen) {
		// The navigation bar's last MenuButton is next (or play).
		List<MenuButton> buttons = all(all(screen.stage.getRoot(), NavigationBar.class).get(0), MenuButton.class);
		tap(buttons.get(buttons.size() - 1));
		for (int i = 0; i < 300; i++) {
			Screen shown = game.getScreen();
			if (shown instanceof MatchScreen) {
				matches++;
				saveMatch(myGoals, theirGoals);
				// This stands in for the match: its saved result, then a new LeagueScreen, counted
				// in matches.
				game.setScreen(shown = new LeagueScreen(game));
			}
			// Identity keeps the screen that was tapped from being returned.
			if (shown instanceof LeagueScreen && shown != screen) {
				frames(1);
				return (LeagueScreen) shown;
			}
			frames(1);
		}
		throw new AssertionError("no next LeagueScreen, still " + game.getScreen());
	}

	private static String title(LeagueScreen screen) {
		return all(all(screen.stage.getRoot(), DivisionSelector.class).get(0), Label.class).get(0).getText().toString();
	}
}
