// Stand-in for Play Games' AuthenticationResult (obfuscated w2.a_2): a = isAuthenticated.
package w2;

public class a_2 {
    private final boolean authenticated;

    a_2(boolean authenticated) {
        this.authenticated = authenticated;
    }

    public boolean a() {
        return authenticated;
    }
}
