// Stand-in for Play Games' LeaderboardsClient (returned by w2.i_2.b): b = submitScore, which keeps
// the best score per leaderboard id in SCORES; a = getAllLeaderboardsIntent.
package w2;

import android.content.Intent;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import p3.Task;

public class LeaderboardsClient {
    public static final Map<String, Long> SCORES = new ConcurrentHashMap<>();

    public void b(String leaderboardId, long score) {
        SCORES.merge(leaderboardId, score, Math::max);
    }

    public Task<Intent> a() {
        return new Task<>(new Intent("w2.SHOW_LEADERBOARDS"));
    }
}
