/*
 * Drives the master league as a player through the main menu and checks what each step writes to
 * game.prefs. Keys for a slot end in the slot index, so a league in slot 1 is kept under
 * teamSelected1, leagueSelected1, week1 and so on, and "liga" holds the slot in use. A locked
 * league is refused until its unlock flag is set. A used slot is overwritten only after SÍ, and a
 * deleted slot loses its keys and shows as empty.
 */
package app.screens;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.text.SimpleDateFormat;
import java.util.Date;

import org.junit.Test;

/** A master league is created from the main menu, saved into a slot, loaded and deleted. */
public class MasterLeagueTest extends LeagueTestBase {

	@Test
	public void aNewLeagueOfTheFreeLeagueIsSavedIntoASlotAndAUsedSlotOnlyAfterConfirmation() {
		startGame();
		openLeagues("CREA UNA NUEVA LIGA");
		// A locked league goes nowhere.
		tap(leagueIcon("ligaColombiana"));
		press(button("SELECCIONA LA LIGA"));
		// The refused choice leaves the flow on MainMenuScreen.
		assertTrue(game.getScreen() instanceof MainMenuScreen);
		// (Where it is offered for a video instead, that offer is declined.)
		if (button("NO") != null) tap(button("NO"));
		frames(30);
		tap(leagueIcon("ligaArgentina"));
		tap(button("SELECCIONA LA LIGA"));
		runUntil(LeagueSetupScreen.class);

		// Third team card of row 0 into slot 1: hence Arg_Club_03 and the suffix 1 on every key
		// below.
		saveNewLeague(2, 1);
		assertEquals(1, game.prefs.getInteger("liga"));
		assertEquals("Arg_Club_03", game.prefs.getTeam("teamSelected1").code);
		assertEquals("ligaArgentina", game.prefs.getString("leagueSelected1"));
		// Key "teamsLigaD1" plus slot "1" gives teamsLigaD11; the second division's 38 clubs sit
		// under teamsLigaD21.
		assertEquals(26, game.prefs.getTeams("teamsLigaD11").length);
		assertEquals(38, game.prefs.getTeams("teamsLigaD21").length);
		assertEquals(0, game.prefs.getInteger("week1"));
		assertNotNull(game.prefs.getDate("prefDate1"));
		frames(2);
		assertTrue(shows("PRIMERA DIVISI\u00d3N"));
		assertTrue(shows("Arg. Club 03"));

		// Bought (the flag the shop writes), the league opens; the used slot asks first.
		game.prefs.putBoolean("isLigaColombianaUnlocked", true);
		tap(icon("homeSmall"));
		openLeagues("CREA UNA NUEVA LIGA");
		tap(leagueIcon("ligaColombiana"));
		tap(button("SELECCIONA LA LIGA"));
		LeagueSetupScreen setup = runUntil(LeagueSetupScreen.class);
		frames(2);
		press(icon("nextSmall"));
		tap(slot(1));
		press(button("GUARDAR"));
		// Without confirmation the screen stays, and slot 1 still holds the old league.
		assertEquals(setup, game.getScreen());
		assertEquals("ligaArgentina", game.prefs.getString("leagueSelected1"));
		tap(button("S\u00cd"));
		runUntil(LeagueScreen.class);
		assertEquals("ligaColombiana", game.prefs.getString("leagueSelected1"));
		assertEquals(18, game.prefs.getTeams("teamsLigaD11").length);
	}

	@Test
	public void aFilledSlotShowsTeamLeagueAndDateAndLoadsIntoItsLeagueScreen() {
		// The league goes into slot 1, which is labelled one higher, "LIGA 2".
		createLeague(2, 1);
		tap(icon("homeSmall"));
		openLeagues("CARGAR UNA LIGA");
		assertTrue(shows("LIGA 2 - Arg. Club 03"));
		assertTrue(shows(new SimpleDateFormat("dd/MM/yyyy").format(new Date())));

		// The first slot is selected and empty: CARGAR does nothing.
		press(button("CARGAR"));
		assertTrue(game.getScreen() instanceof MainMenuScreen);
		tap(slot(1));
		tap(button("CARGAR"));
		runUntil(LeagueScreen.class);
		frames(2);
		// Loading points "liga" at the loaded slot.
		assertEquals(1, game.prefs.getInteger("liga"));
		assertTrue(shows("Arg. Club 03"));
	}

	@Test
	public void theDeleteIconEmptiesTheSlotAfterConfirmation() {
		createLeague(2, 0);
		tap(icon("homeSmall"));
		openLeagues("CARGAR UNA LIGA");
		press(icon("deleteBtn"));
		// The delete icon only asks; the slot's team is still stored until SÍ.
		assertNotNull(game.prefs.getTeam("teamSelected0"));
		press(button("S\u00cd"));
		assertNull(game.prefs.getTeam("teamSelected0"));
		assertNull(game.prefs.getTeams("teamsLigaD10"));
		assertFalse(shows("LIGA 1 - Arg. Club 03"));
		// The emptied slot shows the placeholder instead of its league.
		assertTrue(shows("---- SIN DATOS ----"));
		press(button("CARGAR"));
		assertTrue(game.getScreen() instanceof MainMenuScreen);
	}
}
