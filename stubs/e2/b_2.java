// Stand-in for the ads SDK's RewardedAdLoadCallback (obfuscated e2.b_2).
package e2;

import l1.LoadAdError;

public abstract class b_2 {
    public void onAdLoaded(a_2 ad) {
    }

    public void onAdFailedToLoad(LoadAdError loadAdError) {
    }
}
