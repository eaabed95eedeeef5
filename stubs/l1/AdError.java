// Stand-in for the ads SDK's AdError (obfuscated package l1).
package l1;

public class AdError {
}
