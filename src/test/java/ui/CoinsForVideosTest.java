/*
 * Plays through the rewarded-video offers and checks the coin and unlock preferences afterwards.
 * The coin box grants five coins, and a locked league can be entered once without being stored as
 * unlocked. The end-of-match reward doubles that match's coins once and then its icon is gone.
 */
package ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import org.junit.Test;

import app.screens.TeamSetupScreen;
import testutil.GameTestBase;

/** What the rewarded videos grant, each through the ad stand-in after its 2 s delay. */
public class CoinsForVideosTest extends GameTestBase {

	/**
	 * Confirms the offer, then plays 150 frames, each moving the Android clock 17 ms, about 2.5 s
	 * in all, which is past the 2 s ad delay.
	 */
	private void watchVideo() {
		press(button("SÍ"));
		play(150);
	}

	@Test
	public void coinBoxPlusGrantsFiveCoins() {
		startToMainMenu();
		// With 3 coins plus 5 from the video the count is 8, shown zero-padded to seven digits as
		// "0000008".
		game.prefs.putInteger("numberOfCoins", 3);
		press(find(CoinCounter.class, c -> true).addCoinButton);
		watchVideo();
		assertEquals(8, game.prefs.getInteger("numberOfCoins"));
		assertNotNull(label("0000008"));
	}

	@Test
	public void lockedLeagueIsPlayedOnceAfterAVideo() {
		startToMainMenu();
		press(button("PARTIDO"));
		press(button("1 JUGADOR"));
		press(leagueIcon("ligaUruguayo"));
		press(button("SELECCIONA LA LIGA"));
		watchVideo();
		runUntil(TeamSetupScreen.class);
		assertEquals("ligaUruguayo", game.prefs.getString("leagueSelected"));
		assertFalse(game.prefs.getBoolean("isLigaUruguayoUnlocked", false));
	}

	@Test
	public void endOfMatchRewardDoublesTheMatchCoinsOnce() {
		openSetup("PARTIDO", "2 JUGADORES");
		startMatch();
		touch(220, 20);
		// Nobody plays: the ball stays in one half until a red card ends the match.
		for (int i = 0; i < 6000 && icon("rewardSmall") == null; i++) play(1);
		assertEquals(1, game.prefs.getInteger("numberOfCoins"));
		press(icon("rewardSmall"));
		play(150);
		// The single coin of the match is doubled to 2.
		assertEquals(2, game.prefs.getInteger("numberOfCoins"));
		assertNull(icon("rewardSmall"));
	}
}
