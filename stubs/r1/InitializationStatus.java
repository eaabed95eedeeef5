// Stand-in for the ads SDK's InitializationStatus (obfuscated package r1).
package r1;

public class InitializationStatus {
}
