package ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.badlogic.gdx.scenes.scene2d.ui.TextButton;

import org.junit.Test;

import app.screens.TeamSetupScreen;
import testutil.GameTestBase;

/** The shop of the main menu, and what is bought where the game offers it. */
public class ShopTest extends GameTestBase {

	@Test
	public void buyingDeductsUnlocksAndHidesTheButtonTooFewCoinsChangesNothing() {
		startToMainMenu();
		// Starting from 1080 coins, Bola 2 costs 80 (leaving 1000) and Liga Col. costs 1000
		// (leaving 0), so none are left for Rede 2.
		game.prefs.putInteger("numberOfCoins", 1080);
		press(icon("shopLarge"));

		buy("Bola 2", "SÍ");
		assertEquals(1000, game.prefs.getInteger("numberOfCoins"));
		assertTrue(game.prefs.getBoolean("isBall2Unlocked", false));
		// A bought item keeps its label but loses its buy button.
		assertNull(buttonBeside("Bola 2"));

		// Exactly the price is enough.
		buy("Liga Col.", "SÍ");
		assertEquals(0, game.prefs.getInteger("numberOfCoins"));
		assertTrue(game.prefs.getBoolean("isLigaColombianaUnlocked", false));

		// With too few coins, the OK box changes neither the coins nor the unlock, and the buy
		// button stays.
		buy("Rede 2", "OK");
		assertEquals(0, game.prefs.getInteger("numberOfCoins"));
		assertFalse(game.prefs.getBoolean("isNet2Unlocked", false));
		assertNotNull(buttonBeside("Rede 2"));

		// The bought league starts a match, and the bought ball is offered there.
		press(icon("backButton"));
		press(button("PARTIDO"));
		press(button("1 JUGADOR"));
		press(leagueIcon("ligaColombiana"));
		press(button("SELECCIONA LA LIGA"));
		runUntil(TeamSetupScreen.class);
		frames(2);
		assertEquals("ligaColombiana", game.prefs.getString("leagueSelected"));
		// One tap on the arrow in the PELOTA row selects ball2, which is offered now that it is
		// bought.
		tap(icon(label("PELOTA").getParent(), "arrowItem"));
		assertEquals("ball2", game.prefs.getString("nameBall"));
	}

	/** Scrolls to an item, taps its buy button, then the given button of the box that answers. */
	private void buy(String item, String answer) {
		TextButton buy = buttonBeside(item);
		// The row holding the button is scrolled into view first, since tap aims at the on-screen
		// centre.
		scrollTo(buy.getParent().getParent());
		press(buy);
		// The not-enough-coins text is checked while its box is still open, before it is
		// dismissed.
		if (answer.equals("OK"))
			assertNotNull(label("No tienes suficientes monedas\npara comprar este artículo."));
		press(button(answer));
		if (answer.equals("SÍ")) {
			assertNotNull(label("Felicitaciones, ha comprado\neste artículo."));
			press(button("OK"));
		}
	}
}
