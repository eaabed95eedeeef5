// Stand-in for the ads SDK's AdSize (obfuscated package l1; o = the standard banner size).
package l1;

public final class AdSize {
    public static final AdSize o = new AdSize();
}
