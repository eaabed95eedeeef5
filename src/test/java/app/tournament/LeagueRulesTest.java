/*
 * Checks the rules of a league season on LeagueStage division pages built over slot 0 of the
 * launcher's storage. Each test writes teams, and where needed fixtures, the week and the selected
 * team, under keys ending in the division number and the slot, so "teamsLigaD10" is division 1 of
 * slot 0. It then loads a fresh page with division(n) and calls the page methods in the order
 * LeagueScreen would. It reads the stored arrays back only after an updatePage has written the
 * page.
 */
package app.tournament;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import org.junit.Before;
import org.junit.Test;

import com.belmerio.airsuperliga.sprites.Fixtures;
import com.belmerio.airsuperliga.sprites.Team;

import app.screens.LeagueScreen;
import core.GameApp;
import testutil.GameTestBase;

/**
 * The rules a league season rests on, on the division pages as LeagueScreen drives them: loaded
 * from the slot (renderPage), sorted (onHide), the player's result entered (setSimulated),
 * advanced (onShow), paid (setup), renewed (nextRound) and saved (updatePage).
 */
public class LeagueRulesTest extends GameTestBase {

	@Before
	public void slot() {
		game = new GameApp(launcher, launcher); // the pages find the storage through the running game
		// Slot 0 is the active one, and the league name stored here is also the start of the title
		// counter key "ligaUruguayoWins" checked later.
		launcher.putInteger("liga", 0);
		launcher.putString("leagueSelected0", "ligaUruguayo");
	}

	/**
	 * Builds a team whose name and code are both code, with goalDiff derived as goalsFor minus
	 * goalsAgainst so the sort sees consistent values; for example 6 for and 4 against gives 2.
	 */
	private static Team team(String code, int points, int goalsFor, int goalsAgainst) {
		Team t = new Team(code, code, 0, 4f);
		t.points = points;
		t.goalsFor = goalsFor;
		t.goalsAgainst = goalsAgainst;
		t.goalDiff = goalsFor - goalsAgainst;
		return t;
	}

	/**
	 * A new page per call, loaded from slot 0, so each step reads what the previous updatePage
	 * stored.
	 */
	private LeagueStage division(int number) {
		LeagueStage page = new LeagueStage("superLiga", "Division" + number);
		page.renderPage(launcher, 0);
		return page;
	}

	/**
	 * Team codes in their stored order, which is what the sort and the season swap are checked
	 * against.
	 */
	private String[] codes(String key) {
		Team[] teams = launcher.getTeams(key);
		String[] codes = new String[teams.length];
		for (int i = 0; i < teams.length; i++) codes[i] = teams[i].code;
		return codes;
	}

	@Test
	public void theTableSortsByPointsThenGoalDifferenceThenGoalsScored() {
		// Input order differs from the expected one: morePoints leads on 10 points; of the four on
		// 9, betterDifference has +3, then moreGoals and fewerGoals tie on +2 and split on goals
		// scored, 6 against 4; bottom's 9 goals do not lift it off 0 points.
		launcher.putTeams("teamsLigaD10", new Team[] {team("bottom", 0, 9, 0), team("fewerGoals", 9, 4, 2),
				team("moreGoals", 9, 6, 4), team("betterDifference", 9, 3, 0), team("morePoints", 10, 0, 5)});
		LeagueStage table = division(1);
		// onHide sorts the table and updatePage stores the sorted order.
		table.onHide();
		table.updatePage(launcher, 0);
		assertArrayEquals(new String[] {"morePoints", "betterDifference", "moreGoals", "fewerGoals", "bottom"},
				codes("teamsLigaD10"));
	}

	@Test
	public void thePlayersResultEntersTheTableAndAnUnfinishedMatchIsLostByThree() {
		// Both start at zero, so every count after the match comes only from the entered result.
		launcher.putTeams("teamsLigaD10", new Team[] {team("me", 0, 0, 0), team("rival", 0, 0, 0)});
		// A finished 2-2, as MatchScreen saves it.
		Team me = team("me", 0, 0, 0), rival = team("rival", 0, 0, 0);
		me.goals = 2;
		rival.goals = 2;
		// The player's team goes under teamSelected0 and the rival under team_20, the keys the
		// page reads the match from.
		launcher.putTeam("teamSelected0", me);
		launcher.putTeam("team_20", rival);
		LeagueStage table = division(1);
		// true marks the match as completed, so the stored 2-2 is entered as played, one point
		// each.
		table.setSimulated(true);
		table.updatePage(launcher, 0);
		Team[] saved = launcher.getTeams("teamsLigaD10");
		// Both rows match because a draw credits each side the same.
		for (Team t : saved) {
			assertEquals(1, t.points);
			assertEquals(2, t.goalsFor);
			assertEquals(2, t.goalsAgainst);
			assertEquals(1, t.played);
		}

		// Left unfinished: the rival is given the player's goals and three more.
		me.goals = 1;
		rival.goals = 0;
		launcher.putTeam("teamSelected0", me);
		launcher.putTeam("team_20", rival);
		table = division(1);
		// false: the rival's 0 is replaced by the player's 1 plus three, a 1-4 loss.
		table.setSimulated(false);
		table.updatePage(launcher, 0);
		saved = launcher.getTeams("teamsLigaD10");
		// No onHide ran, so the stored order stays and saved[0] is still the player: points stay
		// 1, goals 2+1=3 for and 2+4=6 against, difference -3; the rival reaches 1+3=4 points and
		// 2+4=6 goals, and each has played 2.
		assertEquals(1, saved[0].points);
		assertEquals(3, saved[0].goalsFor);
		assertEquals(6, saved[0].goalsAgainst);
		assertEquals(4, saved[1].points);
		assertEquals(6, saved[1].goalsFor);
		assertEquals(-3, saved[0].goalDiff);
		assertEquals(2, saved[1].played);
	}

	@Test
	public void theSeasonEndCountsTheTitlePaysTheTopSevenAndSwapsThreeUpAndThreeDown() {
		// Division 1 holds A0-A15 on 48 down to 33 points and division 2 holds B0-B11 on 30 down
		// to 19, so stored order is already table order; all lists them in the same order.
		Team[] first = new Team[16], second = new Team[12], all = new Team[28];
		for (int i = 0; i < 16; i++) first[i] = all[i] = team("A" + i, 48 - i, 20, 10);
		for (int i = 0; i < 12; i++) second[i] = all[16 + i] = team("B" + i, 30 - i, 10, 10);
		launcher.putTeams("teamsLigaD10", first);
		launcher.putTeams("teamsLigaD20", second);
		launcher.putTeams("allTeamsCopa0", all);
		launcher.putFixtures("fixturesD10", new Fixtures(16));
		launcher.putTeam("teamSelected0", first[0]);

		// The title counts on the first division's last week (29 of 30), not half-way.
		launcher.putInteger("week0", 15);
		// Half-way through the season, onShow must not award the title.
		division(1).onShow();
		assertEquals(0, launcher.getInteger("ligaUruguayoWins"));
		launcher.putInteger("week0", 29);
		division(1).onShow();
		// At week 29 the leader A0 is counted once and stored as ligaWinner0.
		assertEquals(1, launcher.getInteger("ligaUruguayoWins"));
		assertEquals("A0", launcher.getTeam("ligaWinner0").code);

		// Payout by final place, index 0 being the champion; eighth place earns 0.
		int[] pay = {60, 50, 40, 30, 20, 10, 5, 0};
		for (int place = 0; place < pay.length; place++) {
			launcher.putTeam("teamSelected0", first[place]);
			// coinsWon is static and shared, so it is zeroed before each place to read that
			// place's payout alone.
			LeagueScreen.coinsWon = 0;
			division(1).setup();
			assertEquals(pay[place], LeagueScreen.coinsWon);
		}
		// The second division's winner earns nothing.
		launcher.putTeam("teamSelected0", second[0]);
		LeagueScreen.coinsWon = 0;
		division(2).setup();
		assertEquals(0, LeagueScreen.coinsWon);

		// As LeagueScreen confirms the season's end.
		LeagueStage d1 = division(1), d2 = division(2);
		d1.setQualifiers(d2.getMovingTeams());
		d2.setQualifiers(d1.getMovingTeams());
		d1.nextRound();
		d2.nextRound();
		d1.updatePage(launcher, 0);
		d2.updatePage(launcher, 0);
		String[] up = codes("teamsLigaD10"), down = codes("teamsLigaD20");
		// A12, thirteenth, stays; the bottom three A13-A15 go down to the head of division 2,
		// ahead of B3; the top three B0-B2 take the freed slots 13-15.
		assertEquals("A12", up[12]);
		assertArrayEquals(new String[] {"B0", "B1", "B2"}, new String[] {up[13], up[14], up[15]});
		assertArrayEquals(new String[] {"A13", "A14", "A15", "B3"}, new String[] {down[0], down[1], down[2], down[3]});
		// Every division 2 club starts the new season on 0 points.
		for (Team t : launcher.getTeams("teamsLigaD20")) assertEquals(0, t.points);
		// The combined list follows the new order: slot 13 holds the first promoted club, and slot
		// 16, the head of division 2, carries position 16.
		assertEquals("B0", launcher.getTeams("allTeamsCopa0")[13].code);
		assertEquals(16, launcher.getTeams("allTeamsCopa0")[16].position);
		// Rebuilt fixture lists give two rounds per opponent: 2 x (16 - 1) = 30 and 2 x (12 - 1) =
		// 22.
		assertEquals(30, launcher.getFixtures("fixturesD10").getSize());
		assertEquals(22, launcher.getFixtures("fixturesD20").getSize());
	}
}
