// Stand-in for the ads SDK's OnInitializationCompleteListener (obfuscated package r1).
package r1;

public interface OnInitializationCompleteListener {
    void a(InitializationStatus initializationStatus);
}
