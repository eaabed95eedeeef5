// Stand-in for the ads SDK's RewardedInterstitialAdLoadCallback (obfuscated d2.d_2).
package d2;

import l1.LoadAdError;

public abstract class d_2 {
    public void onAdLoaded(c_2 ad) {
    }

    public void onAdFailedToLoad(LoadAdError loadAdError) {
    }
}
