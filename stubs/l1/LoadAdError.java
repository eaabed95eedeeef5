// Stand-in for the ads SDK's LoadAdError (obfuscated package l1; c() = the message).
package l1;

public class LoadAdError extends AdError {
    private final String message;

    public LoadAdError(String message) {
        this.message = message;
    }

    public String c() {
        return message;
    }
}
