// Stand-in for the ads SDK's RewardItem (obfuscated package d2; a() = the amount).
package d2;

public class RewardItem {
    /**
     * A fixed amount; the SDK's reward item carries the amount set for the ad unit.
     */
    public int a() {
        return 1;
    }

    public String getType() {
        return "coins";
    }
}
