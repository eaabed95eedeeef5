// Stand-in for the ads SDK's InterstitialAd (obfuscated package w1): b = load (always loads),
// e = show, c = set the full-screen callback. A shown ad is dismissed on the main thread's next turn.
package w1;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import l1.AdRequest;
import l1.FullScreenContentCallback;

public class InterstitialAd {
    private FullScreenContentCallback callback;

    public static void b(Context context, String adUnitId, AdRequest request, InterstitialAdLoadCallback loadCallback) {
        // Succeeds at once; the SDK loads over the network and can fail.
        loadCallback.onAdLoaded(new InterstitialAd());
    }

    public void c(FullScreenContentCallback callback) {
        this.callback = callback;
    }

    public void e(Activity activity) {
        new Handler(Looper.getMainLooper()).post(() -> {
            if (callback != null) {
                callback.onAdDismissedFullScreenContent();
            }
        });
    }
}
