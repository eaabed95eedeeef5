// Stand-in for the ads SDK's InterstitialAdLoadCallback (obfuscated package w1).
package w1;

import l1.LoadAdError;

public abstract class InterstitialAdLoadCallback {
    public void onAdLoaded(InterstitialAd ad) {
    }

    public void onAdFailedToLoad(LoadAdError loadAdError) {
    }
}
