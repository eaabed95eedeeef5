// Stand-in for the obfuscated ads-SDK future returned by mf0.a.g(Runnable).
package com.google.android.gms.internal.ads;

import java.util.concurrent.FutureTask;

public final class qa3 extends FutureTask<Object> {
    qa3(Runnable runnable) {
        super(runnable, null);
    }
}
