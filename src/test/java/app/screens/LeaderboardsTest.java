/*
 * Seeds every win counter with a distinct value and presses the leaderboard icon on the main menu.
 * It then checks that exactly those values reach the matching board ids and that the leaderboards
 * screen is started.
 */
package app.screens;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import com.belmerio.airsuperliga.R;

import java.util.HashMap;
import java.util.Map;

import org.junit.Test;
import org.robolectric.shadows.ShadowActivity;

import testutil.GameTestBase;
import w2.LeaderboardsClient;

/** The leaderboard button submits every stored win counter and opens the boards. */
public class LeaderboardsTest extends GameTestBase {

	@Test
	public void everyWinCounterIsSubmittedToItsBoardAndTheBoardsOpen() {
		// Each row pairs the preferences key of a match or cup counter with the string resource of
		// its board id.
		Object[][] boards = {{"matchWins", R.string.match_win_id}, {"libertadoresWins", R.string.libertadores_win_id},
				{"sudamericanaWins", R.string.sudamericana_win_id}, {"recopaWins", R.string.recopa_win_id},
				{"worldCupWins", R.string.world_cup_win_id}};
		String[] leagues = {"Argentina", "Colombiana", "Uruguayo", "Chilena", "Peruana", "Paraguayo"};
		int[][] leagueBoards = {
				{R.string.liga_argentina_win_id, R.string.liga_colombiana_win_id, R.string.liga_uruguayo_win_id,
						R.string.liga_chilena_win_id, R.string.liga_peruana_win_id, R.string.liga_paraguayo_win_id},
				{R.string.copa_argentina_win_id, R.string.copa_colombiana_win_id, R.string.copa_uruguayo_win_id,
						R.string.copa_chilena_win_id, R.string.copa_peruana_win_id, R.string.copa_paraguayo_win_id},
				{R.string.super_copa_argentina_win_id, R.string.super_copa_colombiana_win_id, R.string.super_copa_uruguayo_win_id,
						R.string.super_copa_chilena_win_id, R.string.super_copa_peruana_win_id, R.string.super_copa_paraguayo_win_id}};
		String[] kinds = {"liga", "copa", "superCopa"};
		Map<String, Long> expected = new HashMap<>();
		// Values run from 1 to 23, one per counter, so a counter sent to the wrong board breaks
		// the map equality.
		int wins = 1;
		for (Object[] board : boards) {
			launcher.putInteger((String) board[0], wins);
			expected.put(launcher.getString((Integer) board[1]), (long) wins++);
		}
		for (int kind = 0; kind < kinds.length; kind++)
			for (int league = 0; league < leagues.length; league++) {
				// League keys join kind, league and "Wins", as in "copaChilenaWins"; leagueBoards
				// is indexed [kind][league] in the same order.
				launcher.putInteger(kinds[kind] + leagues[league] + "Wins", wins);
				expected.put(launcher.getString(leagueBoards[kind][league]), (long) wins++);
			}
		// SCORES is static, so it is emptied first to hold only what this press submits.
		LeaderboardsClient.SCORES.clear();

		startToMainMenu();
		press(icon("leaderboardLarge"));

		// Five match and cup counters plus three kinds times six leagues.
		assertEquals(23, expected.size());
		assertEquals(expected, LeaderboardsClient.SCORES);
		ShadowActivity.IntentForResult boardsScreen = shadowOf(launcher).getNextStartedActivityForResult();
		assertEquals("w2.SHOW_LEADERBOARDS", boardsScreen.intent.getAction());
		assertEquals(9004, boardsScreen.requestCode);
	}
}
