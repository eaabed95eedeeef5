// Stand-in for the ads SDK's OnUserEarnedRewardListener (obfuscated package l1).
package l1;

import d2.RewardItem;

public interface OnUserEarnedRewardListener {
    void a(RewardItem rewardItem);
}
