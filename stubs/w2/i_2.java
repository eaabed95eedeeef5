// Stand-in for Play Games' PlayGames entry point (obfuscated w2.i_2): a = getGamesSignInClient,
// b = getLeaderboardsClient, c = getPlayersClient.
package w2;

import android.app.Activity;

public class i_2 {
    public static f_2 a(Activity activity) {
        return new f_2();
    }

    public static LeaderboardsClient b(Activity activity) {
        return new LeaderboardsClient();
    }

    public static PlayersClient c(Activity activity) {
        return new PlayersClient();
    }
}
