// Stand-in for the ads SDK's AdRequest and its Builder (obfuscated package l1; c() = build()).
package l1;

public class AdRequest {
    public static class Builder {
        public AdRequest c() {
            return new AdRequest();
        }
    }
}
