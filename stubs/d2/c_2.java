// Stand-in for the ads SDK's RewardedInterstitialAd (obfuscated d2.c_2): b = load (always loads),
// d = show, c = set the full-screen callback. A shown ad grants its reward and is then dismissed,
// both on the main thread's next turn.
package d2;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import l1.AdRequest;
import l1.FullScreenContentCallback;
import l1.OnUserEarnedRewardListener;

public class c_2 {
    private FullScreenContentCallback callback;

    public static void b(Context context, String adUnitId, AdRequest request, d_2 loadCallback) {
        // Succeeds at once; the SDK loads over the network and can fail.
        loadCallback.onAdLoaded(new c_2());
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
