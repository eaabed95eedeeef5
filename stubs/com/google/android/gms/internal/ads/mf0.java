// Stand-in for the obfuscated ads-SDK executor holder: mf0.a runs a Runnable on another thread.
package com.google.android.gms.internal.ads;

public final class mf0 {
    public static final mf0 a = new mf0();

    public qa3 g(Runnable runnable) {
        qa3 future = new qa3(runnable);
        new Thread(future).start();
        return future;
    }
}
