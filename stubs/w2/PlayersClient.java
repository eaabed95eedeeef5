// Stand-in for Play Games' PlayersClient (returned by w2.i_2.c): a = getCurrentPlayer; no player here.
package w2;

import p3.Task;

public class PlayersClient {
    public Task<Object> a() {
        return new Task<>(null);
    }
}
