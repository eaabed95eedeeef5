package app.tournament;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.utils.Array;
import com.belmerio.airsuperliga.sprites.Team;

import org.junit.Test;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import app.screens.LeagueSetupScreen;

/**
 * The Copa Libertadores over its weeks (the cup and, from week 6, the
 * Sudamericana played beside it as LeagueScreen plays them), its champion at the World Cup, and
 * the next edition at the season end.
 */
public class LibertadoresTest extends SeasonTestBase {
	private static final String ME = "Arg_Club_06";
	/**
	 * Filled by read() only while readGroups is set, one "home v away" entry per row.
	 */
	private final List<String> fixtures = new ArrayList<>();
	private boolean readGroups;
	private LeagueSetupScreen setup;

	@Test
	public void qualifyingGroupsDrawKnockoutsFinalWorldCupAndTheNextEdition() {
		setup = createLeague("ligaArgentina", ME);
		Team[] all = game.prefs.getTeams("allTeamsLibertadores" + liga);
		Set<String> firstPhase = new HashSet<>();
		// The first six clubs of the list play the first phase.
		for (int i = 0; i < 6; i++) firstPhase.add(all[i].code);

		// Weeks 1 and 2: six clubs, three two-legged ties; the winners fill the placeholders of
		// the second phase (slots 14, 18 and 20 of the list).
		assertFalse(round(LIBERTADORES));
		assertFalse(round(LIBERTADORES));
		Team[][] second = libertadores();
		assertEquals(2, second.length);
		assertEquals(8, second[0].length);
		// "xxxxxx" marks a slot not yet filled.
		assertFalse(has(second, "xxxxxx"));
		Set<String> filled = new HashSet<>(Arrays.asList(second[1][0].code, second[1][4].code, second[1][6].code));
		assertEquals(3, filled.size());
		assertTrue(firstPhase.containsAll(filled));
		// Week 3 is the cup's.
		round(CUP);

		// Weeks 4 and 5: the player's own tie, away first (slot 17 against slot 16): 2-1, then 0-0.
		assertEquals(ME, second[1][3].code);
		// The player plays away first, so the 2 goals are stored as awayLegGoals and the rival's 1
		// as homeLegGoals.
		String rival = second[1][2].code;
		myGoals = 2;
		theirGoals = 1;
		assertTrue(round(LIBERTADORES));
		assertEquals(rival, game.prefs.getTeam("team_2" + liga).code);
		assertEquals(2, find(libertadores(), ME).awayLegGoals);
		assertEquals(1, find(libertadores(), rival).homeLegGoals);
		myGoals = 0;
		theirGoals = 0;
		// The 0-0 leaves 2-1 on aggregate for the player.
		assertTrue(round(LIBERTADORES));
		Team[][] third = libertadores();
		assertEquals(8, third[0].length);
		assertTrue(has(third, ME));
		assertFalse(has(third, rival));

		// Weeks 6 and 7: the third phase; its four losers are kept for the Sudamericana and its
		// four winners fill the group placeholders.
		myGoals = 3;
		// theirGoals is still 0, so from here on every match of the player's is a 3-0 win, which
		// the 18 points below rest on.
		assertTrue(round(LIBERTADORES, SUDAMERICANA));
		assertTrue(round(LIBERTADORES, SUDAMERICANA));
		Team[] losers = game.prefs.getTeams("losersLibertadores" + liga);
		assertEquals(4, losers.length);
		Team[][] groups = libertadores();
		assertEquals(8, groups.length);
		assertEquals(4, groups[0].length);
		assertTrue(has(groups, ME));
		assertFalse(has(groups, "xxxxxx"));
		for (Team loser : losers) {
			assertTrue(has(third, loser.code));
			assertFalse(has(groups, loser.code));
		}

		// Weeks 8 and 10-14: six matchdays (the cup on week 9), in which the fixtures pages of the
		// eight groups list each club against each other once at home and once away.
		readGroups = true;
		// The cup is played after the first matchday, on week 9.
		for (int day = 0; day < 6; day++) {
			assertTrue(round(LIBERTADORES, SUDAMERICANA));
			if (day == 0) round(CUP);
		}
		readGroups = false;
		round(CUP);
		standings(LIBERTADORES, SUDAMERICANA);
		groups = libertadores();
		// Eight groups of four, each pair playing twice: 8 × 4 × 3 = 96 fixtures.
		assertEquals(96, fixtures.size());
		for (Team[] group : groups)
			for (Team home : group) {
				assertEquals(6, home.played);
				for (Team away : group)
					if (home != away) assertTrue(fixtures.contains(home.name + " v " + away.name));
			}
		// Six 3-0 wins give 6 × 3 = 18 points.
		assertEquals(18, find(groups, ME).points);
		assertEquals(11, game.prefs.getInteger("roundLibertadores" + liga));

		// Week 16: the draw, which takes one of three pairings at random; each is tried from the
		// same final tables (the last one with the Sudamericana's draw, as LeagueScreen runs them).
		for (int pairing = 0; pairing < 3; pairing++) {
			// Tables and round are restored on every pass, so all three pairings are drawn from
			// the same final groups.
			game.prefs.putTeamsMatrix("teamsLibertadores" + liga, groups);
			game.prefs.putInteger("roundLibertadores" + liga, 11);
			// This finds the first seed whose random(0, 2) gives this pairing, then seeds again so
			// the draw starts from that same state.
			for (long seed = 0; ; seed++) {
				MathUtils.random.setSeed(seed);
				if (MathUtils.random(0, 2) != pairing) continue;
				MathUtils.random.setSeed(seed);
				break;
			}
			// The third pairing goes through drawRoundOf16, which also runs the Sudamericana's
			// draw.
			if (pairing < 2) LibertadoresTournament.launch(game);
			else drawRoundOf16();
			assertDrawn(groups, libertadores());
		}
		assertEquals(12, game.prefs.getInteger("roundLibertadores" + liga));

		// Weeks 18-32: round of 16, quarter- and semi-finals, two legs each (the cup on weeks 21,
		// 29 and 31); week 33: the final.
		for (int size : new int[] {8, 4, 2}) {
			// Each stage halves the bracket's first page: 8, then 4, then 2 clubs.
			assertTrue(round(LIBERTADORES, SUDAMERICANA));
			if (size == 2) round(CUP);
			assertTrue(round(LIBERTADORES, SUDAMERICANA));
			if (size > 2) round(CUP);
			assertEquals(size, libertadores()[0].length);
			assertTrue(has(libertadores(), ME));
		}
		assertTrue(round(LIBERTADORES, SUDAMERICANA));
		// The winner of the final sits in the first slot.
		assertEquals(ME, libertadores()[0][0].code);
		assertEquals(ME, game.prefs.getTeam("libertadoresWinner" + liga).code);
		assertEquals(1, game.prefs.getInteger("libertadoresWins"));
		// The Libertadores title pays 80 coins.
		assertEquals(80, seasonEndCoins(LIBERTADORES));

		// After the league phase, the World Cup: the first two qualifiers, then three more join,
		// then Europe's club and the Libertadores champion in the semi-finals, then the final.
		assertFalse(round(WORLD_CUP));
		// The player is not in the first two rounds, so those return false.
		assertEquals(4, game.prefs.getTeams("teamsWorldCup" + liga).length);
		assertFalse(round(WORLD_CUP));
		Team[] semiFinal = game.prefs.getTeams("teamsWorldCup" + liga);
		assertEquals(4, semiFinal.length);
		assertTrue(has(semiFinal, ME));
		assertTrue(has(semiFinal, game.prefs.getTeams("allTeamsWorldCup" + liga)[5].code));
		assertTrue(round(WORLD_CUP));
		assertTrue(round(WORLD_CUP));
		assertEquals(ME, game.prefs.getTeams("teamsWorldCup" + liga)[0].code);
		assertEquals(4, game.prefs.getInteger("roundWorldCup" + liga));
		assertEquals(1, game.prefs.getInteger("worldCupWins"));

		// The season end starts the next edition: the two continental champions in slots 22 and
		// 26, then the cup winner and the first division in table order (each club once) in the
		// Argentine slots, the nine other leagues' simulated seasons in theirs.
		assertEquals(6, game.prefs.getInteger("roundCopa" + liga));
		// The Sudamericana winner and the player are already in, so they are left out of the
		// Argentine slots. The cup winner comes first, then the table, with no club counted twice.
		String sudamericanaWinner = game.prefs.getTeam("sudamericanaWinner" + liga).code;
		List<String> qualified = new ArrayList<>(Arrays.asList(ME, sudamericanaWinner));
		List<String> argentines = new ArrayList<>();
		for (Team team : concat(game.prefs.getTeam("copaWinner" + liga), game.prefs.getTeams("teamsLigaD1" + liga)))
			if (!qualified.contains(team.code) && !argentines.contains(team.code)) argentines.add(team.code);
		// This builds the next edition as the season end does: load, advance, save.
		StandingsPage next = LIBERTADORES.get();
		next.renderPage(game.prefs, liga);
		next.nextRound();
		next.updatePage(game.prefs, liga);
		Team[] libertadores = game.prefs.getTeams("allTeamsLibertadores" + liga);
		Team[] sudamericana = game.prefs.getTeams("allTeamsSudamericana" + liga);
		assertEquals(ME, libertadores[22].code);
		assertEquals(sudamericanaWinner, libertadores[26].code);
		// The first six go to Libertadores slots and the next six to Sudamericana slots, each in
		// the order given.
		int[] slots = {51, 47, 43, 39, 31, 17, 61, 57, 53, 41, 37, 33};
		for (int i = 0; i < slots.length; i++)
			assertEquals(argentines.get(i), (i < 6 ? libertadores : sudamericana)[slots[i]].code);
		assertEquals(7, Arrays.stream(libertadores).filter(t -> t.code.equals("xxxxxx")).count());
		assertEquals(20, Arrays.stream(sudamericana).filter(t -> t.code.equals("xxxxxx")).count());
		assertEquals(0, game.prefs.getInteger("roundLibertadores" + liga));
		Team[][] firstRound = libertadores();
		// The round is back at 0, and the first page lists the first six clubs in list order.
		for (int i = 0; i < 6; i++) assertEquals(libertadores[i].code, firstRound[0][i].code);
	}

	/** The Libertadores group fixtures as the player turns through the eight groups' pages. */
	@Override
	protected void read(StandingsPage page) {
		// This works only during the group matchdays and only on the Libertadores page.
		if (!readGroups || !(page instanceof LibertadoresTournament)) return;
		for (int group = 0; group < 8; group++) {
			for (Actor actor : page.getChildren())
				if (actor instanceof Table)
					for (Actor row : ((Table) actor).getChildren())
						if (row instanceof Table && ((Table) row).getChildren().size == 5) {
							Array<Actor> cells = ((Table) row).getChildren();
							fixtures.add(((Label) cells.get(1)).getText() + " v " + ((Label) cells.get(3)).getText());
						}
			InputEvent touch = new InputEvent();
			touch.setType(InputEvent.Type.touchDown);
			// The touch carries the setup screen's stage, and each fire turns to the next group.
			touch.setStage(setup.stage);
			page.nextButton.fire(touch);
		}
	}

	private static Team[] concat(Team first, Team[] rest) {
		Team[] all = new Team[rest.length + 1];
		all[0] = first;
		System.arraycopy(rest, 0, all, 1, rest.length);
		return all;
	}
}
