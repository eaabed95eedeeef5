// Stand-in for the ads SDK's FullScreenContentCallback (obfuscated package l1).
package l1;

public class FullScreenContentCallback {
    public void onAdDismissedFullScreenContent() {
    }

    public void onAdFailedToShowFullScreenContent(AdError adError) {
    }
}
