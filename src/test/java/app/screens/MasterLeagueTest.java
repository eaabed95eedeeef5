package app.screens;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.text.SimpleDateFormat;
import java.util.Date;

import org.junit.Test;

/** Job 6: a master league is created from the main menu, saved into a slot, loaded and deleted. */
public class MasterLeagueTest extends LeagueTestBase {

	@Test
	public void aNewLeagueOfTheFreeLeagueIsSavedIntoASlotAndAUsedSlotOnlyAfterConfirmation() {
		startGame();
		openNewLeague();
		// A locked league goes nowhere.
		tap(leagueIcon("ligaColombiana"));
		tap(button("SELECCIONA LA LIGA"));
		frames(30);
		assertTrue(game.getScreen() instanceof MainMenuScreen);
		// (Where it is offered for a video instead, that offer is declined.)
		if (button("NO") != null) tap(button("NO"));
		frames(30);
		tap(leagueIcon("ligaArgentina"));
		tap(button("SELECCIONA LA LIGA"));
		runUntil(LeagueSetupScreen.class);

		saveNewLeague(2, 1);
		assertEquals(1, game.prefs.getInteger("liga"));
		assertEquals("Arg_Club_03", game.prefs.getTeam("teamSelected1").code);
		assertEquals("ligaArgentina", game.prefs.getString("leagueSelected1"));
		assertEquals(26, game.prefs.getTeams("teamsLigaD11").length);
		assertEquals(38, game.prefs.getTeams("teamsLigaD21").length);
		assertEquals(0, game.prefs.getInteger("week1"));
		assertNotNull(game.prefs.getDate("prefDate1"));
		frames(2);
		assertTrue(showsText("PRIMERA DIVISI\u00d3N"));
		assertTrue(showsText("Arg. Club 03"));

		// Bought (the flag the shop writes), the league opens; the used slot asks first.
		game.prefs.putBoolean("isLigaColombianaUnlocked", true);
		tap(icon("homeSmall"));
		openNewLeague();
		tap(leagueIcon("ligaColombiana"));
		tap(button("SELECCIONA LA LIGA"));
		LeagueSetupScreen setup = runUntil(LeagueSetupScreen.class);
		frames(2);
		tap(icon("nextSmall"));
		frames(30);
		tap(slot(1));
		tap(button("GUARDAR"));
		frames(30);
		assertEquals(setup, game.getScreen());
		assertEquals("ligaArgentina", game.prefs.getString("leagueSelected1"));
		tap(button("S\u00cd"));
		runUntil(LeagueScreen.class);
		assertEquals("ligaColombiana", game.prefs.getString("leagueSelected1"));
		assertEquals(18, game.prefs.getTeams("teamsLigaD11").length);
	}

	@Test
	public void aFilledSlotShowsTeamLeagueAndDateAndLoadsIntoItsLeagueScreen() {
		createLeague(2, 1);
		tap(icon("homeSmall"));
		runUntil(MainMenuScreen.class);
		tap(button("LIGA MAESTRA"));
		frames(30);
		tap(button("CARGAR UNA LIGA"));
		frames(30);
		assertTrue(showsText("LIGA 2 - Arg. Club 03"));
		assertTrue(showsText(new SimpleDateFormat("dd/MM/yyyy").format(new Date())));

		// The first slot is selected and empty: CARGAR does nothing.
		tap(button("CARGAR"));
		frames(30);
		assertTrue(game.getScreen() instanceof MainMenuScreen);
		tap(slot(1));
		tap(button("CARGAR"));
		runUntil(LeagueScreen.class);
		frames(2);
		assertEquals(1, game.prefs.getInteger("liga"));
		assertTrue(showsText("Arg. Club 03"));
	}

	@Test
	public void theDeleteIconEmptiesTheSlotAfterConfirmation() {
		createLeague(2, 0);
		tap(icon("homeSmall"));
		runUntil(MainMenuScreen.class);
		tap(button("LIGA MAESTRA"));
		frames(30);
		tap(button("CARGAR UNA LIGA"));
		frames(30);
		tap(icon("deleteBtn"));
		frames(30);
		assertNotNull(game.prefs.getTeam("teamSelected0"));
		tap(button("S\u00cd"));
		frames(30);
		assertNull(game.prefs.getTeam("teamSelected0"));
		assertNull(game.prefs.getTeams("teamsLigaD10"));
		assertFalse(showsText("LIGA 1 - Arg. Club 03"));
		assertTrue(showsText("---- SIN DATOS ----"));
		tap(button("CARGAR"));
		frames(30);
		assertTrue(game.getScreen() instanceof MainMenuScreen);
	}
}
