// Stand-in for the ads SDK's RewardedAd (obfuscated e2.a_2): b = load (always loads),
// d = show, c = set the full-screen callback. A shown ad grants its reward and is then dismissed,
// both on the main thread's next turn.
package e2;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import d2.RewardItem;

import l1.AdRequest;
import l1.FullScreenContentCallback;
import l1.OnUserEarnedRewardListener;

public class a_2 {
    private FullScreenContentCallback callback;

    public static void b(Context context, String adUnitId, AdRequest request, b_2 loadCallback) {
        // Succeeds at once; the SDK loads over the network and can fail.
        loadCallback.onAdLoaded(new a_2());
    }

    public void c(FullScreenContentCallback callback) {
        this.callback = callback;
    }

    public void d(Activity activity, OnUserEarnedRewardListener rewardListener) {
        new Handler(Looper.getMainLooper()).post(() -> {
            rewardListener.a(new RewardItem());
            if (callback != null) {
                callback.onAdDismissedFullScreenContent();
            }
        });
    }
}
