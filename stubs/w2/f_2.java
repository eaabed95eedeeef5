// Stand-in for Play Games' GamesSignInClient (obfuscated w2.f_2): b = isAuthenticated, a = signIn.
// No account is available here, so both answer "not signed in".
package w2;

import p3.Task;

public class f_2 {
    public Task<a_2> b() {
        return new Task<>(new a_2(false));
    }

    public Task<a_2> a() {
        return new Task<>(new a_2(false));
    }
}
