package app.tournament;

import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.belmerio.airsuperliga.sprites.Team;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.function.Supplier;

import app.screens.LeagueSetupScreen;
import testutil.GameTestBase;

/**
 * A master league created as the menus create it, and its competitions played as LeagueScreen
 * plays them: each screen makes new pages and loads them (renderPage); the standings screen sorts
 * them (onHide), the fixtures screen simulates (isFinished), the results screen enters the
 * player's result (setSimulated) and advances them (onShow); every tap on next saves them
 * (updatePage). The player's own match is saved as MatchScreen.saveMatchState saves it.
 */
abstract class SeasonTestBase extends GameTestBase {
	// The pages as LeagueScreen makes them, in its order.
	static final Supplier<StandingsPage> CUP = () -> new CupTournament("copaDoBrasil", "COPA DO BRASIL");
	static final Supplier<StandingsPage> LIBERTADORES = () -> new LibertadoresTournament("libertadores", "COPA LIBERTADORES");
	static final Supplier<StandingsPage> SUDAMERICANA = () -> new SudamericanaTournament("sudamericana", "COPA SUDAMERICANA");
	static final Supplier<StandingsPage> RECOPA = () -> new RecopaStage("recopa", "LA RECOPA");
	static final Supplier<StandingsPage> WORLD_CUP = () -> new WorldCup("worldCup", "COPA DO MUNDO");

	/**
	 * The slot that the save picked, read back after the league is written.
	 */
	protected int liga;
	/** goals for the player and the rival in the player's next match */
	protected int myGoals = 3, theirGoals = 0;
	/** false: the player leaves the next match unfinished (MatchScreen saves only its start) */
	protected boolean finishMatch = true;

	/**
	 * LIGA MAESTRA on the main menu (tour mode against the computer), the league chosen in its
	 * dialog, the team card touched on LeagueSetupScreen, and its save into the first slot, which
	 * opens LeagueScreen.
	 */
	protected LeagueSetupScreen createLeague(String league, String teamCode) {
		// The game is started once and then reused by later leagues in the same test.
		if (game == null) startToMainMenu();
		game.prefs.putString("playMode", "Tour");
		game.prefs.putString("component", "com");
		game.prefs.putString("leagueSelected", league);
		LeagueSetupScreen setup = new LeagueSetupScreen(game);
		InputEvent touch = new InputEvent();
		touch.setType(InputEvent.Type.touchDown);
		// This finds the card drawn with the team's flag; get() throws if no card shows it.
		all(setup.stage.getRoot(), Table.class).stream()
				.filter(card -> drawn(card.getBackground(), game.atlas.findRegion(teamCode + "Flag"))).findFirst().get().fire(touch);
		// The confirmation of the save: the league is written and LeagueScreen opens.
		setup.state = 3;
		setup.onAction();
		// Read only after the save, since the save picks the slot.
		liga = game.prefs.getInteger("liga");
		return setup;
	}

	/**
	 * One sub-round of these competitions, as LeagueScreen runs it over its three screens.
	 * Returns whether the player had a match.
	 */
	@SafeVarargs
	protected final boolean round(Supplier<StandingsPage>... kinds) {
		standings(kinds);
		boolean match = false;
		List<StandingsPage> pages = load(kinds);
		// Mode 1 is the fixtures screen, 2 the results screen, 0 the standings screen and 3 the
		// season end.
		show(pages, 1);
		for (StandingsPage page : pages) read(page);
		// Every page is asked, with no early exit, because isFinished also simulates that page's
		// matches.
		for (StandingsPage page : pages) if (page.isFinished()) match = true;
		// Saved before the match is written, as on the fixtures screen; the results screen then
		// loads afresh.
		save(pages);
		if (match && finishMatch) saveMatch(myGoals, theirGoals);
		else if (match) {
			// Unfinished: the match is marked played but not completed, and no goals are written.
			game.prefs.putInteger("modeTable" + liga, 2);
			game.prefs.putBoolean("isMatchCompleted" + liga, false);
		}
		pages = load(kinds);
		// A missing flag counts as not completed.
		boolean completed = game.prefs.getBoolean("isMatchCompleted" + liga, false);
		// The result is set before onShow advances the pages.
		for (StandingsPage page : pages) page.setSimulated(completed);
		show(pages, 2);
		for (StandingsPage page : pages) page.onShow();
		save(pages);
		return match;
	}

	/** The standings screen: its pages sorted for show, and saved by the tap on next. */
	@SafeVarargs
	protected final void standings(Supplier<StandingsPage>... kinds) {
		List<StandingsPage> pages = load(kinds);
		for (StandingsPage page : pages) page.onHide();
		show(pages, 0);
		save(pages);
	}

	/** Each page as DivisionSelector shows it when the player turns to it with the arrows. */
	private static void show(List<StandingsPage> pages, int mode) {
		for (StandingsPage page : pages) page.showPage(mode);
	}

	/** What a test reads on the fixtures screen's page before the tap that plays it. */
	protected void read(StandingsPage page) {
	}

	/** Weeks 14 to 16: the group tables shown and saved, then week 16's results pass draws. */
	protected void drawRoundOf16() {
		standings(LIBERTADORES, SUDAMERICANA);
		// The Libertadores is drawn before the Sudamericana, in that order.
		LibertadoresTournament.launch(game);
		SudamericanaTournament.runSudamericana(game);
	}

	/** The season-end screen: its pages, and the payout (setup on each); returns the coins won. */
	@SafeVarargs
	protected final int seasonEndCoins(Supplier<StandingsPage>... kinds) {
		List<StandingsPage> pages = load(kinds);
		for (StandingsPage page : pages) page.onHide();
		show(pages, 3);
		// Static, so it is reset to return only this season end's coins.
		app.screens.LeagueScreen.coinsWon = 0;
		for (StandingsPage page : pages) page.setup();
		return app.screens.LeagueScreen.coinsWon;
	}

	/** As MatchScreen.saveMatchState: both teams with the match goals, and the match completed. */
	protected void saveMatch(int mine, int theirs) {
		Team me = game.prefs.getTeam("teamSelected" + liga);
		Team rival = game.prefs.getTeam("team_2" + liga);
		me.goals = mine;
		rival.goals = theirs;
		game.prefs.putTeam("teamSelected" + liga, me);
		game.prefs.putTeam("team_2" + liga, rival);
		game.prefs.putInteger("modeTable" + liga, 2);
		game.prefs.putBoolean("isMatchCompleted" + liga, true);
	}

	@SafeVarargs
	private final List<StandingsPage> load(Supplier<StandingsPage>... kinds) {
		List<StandingsPage> pages = new ArrayList<>();
		for (Supplier<StandingsPage> kind : kinds) {
			// A new page for each kind and each screen; no page is shared between screens.
			StandingsPage page = kind.get();
			page.renderPage(game.prefs, liga);
			pages.add(page);
		}
		return pages;
	}

	private void save(List<StandingsPage> pages) {
		for (StandingsPage page : pages) page.updatePage(game.prefs, liga);
	}

	protected Team[][] libertadores() {
		return game.prefs.getTeamsMatrix("teamsLibertadores" + liga);
	}

	protected Team[][] sudamericana() {
		return game.prefs.getTeamsMatrix("teamsSudamericana" + liga);
	}

	/**
	 * The round of 16 drawn from the final group tables: tie k is the runner-up of another group
	 * (first leg at home) against the winner of group k (second leg at home), each once.
	 */
	protected static void assertDrawn(Team[][] groups, Team[][] last16) {
		Set<String> runnersUp = new HashSet<>();
		for (int tie = 0; tie < 8; tie++) {
			// Tie k sits on page k / 4, at slots (k % 4) × 2 and the one after; tie 5 is on page
			// 1, slots 2 and 3.
			Team home = last16[tie / 4][tie % 4 * 2], winner = last16[tie / 4][tie % 4 * 2 + 1];
			assertEquals(groups[tie][0].code, winner.code);
			int from = groupOf(groups, home.code);
			assertNotEquals(tie, from);
			assertEquals(groups[from][1].code, home.code);
			runnersUp.add(home.code);
		}
		// Eight different runners-up: each group's runner-up is used once.
		assertEquals(8, runnersUp.size());
	}

	protected static int groupOf(Team[][] groups, String code) {
		for (int g = 0; g < groups.length; g++)
			if (has(groups[g], code)) return g;
		// -1 when the club is in no group.
		return -1;
	}

	protected static Team find(Team[][] bracket, String code) {
		for (Team[] page : bracket)
			for (Team team : page)
				if (team.code.equals(code)) return team;
		// A missing club fails the test here rather than returning null.
		throw new AssertionError(code + " not in the bracket");
	}

	protected static boolean has(Team[][] bracket, String code) {
		return groupOf(bracket, code) >= 0;
	}

	protected static boolean has(Team[] teams, String code) {
		for (Team team : teams)
			if (team.code.equals(code)) return true;
		return false;
	}
}
