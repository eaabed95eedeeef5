// Stand-in for the consent SDK's internal thread check (consentimpl): verify throws unless it runs
// on the main thread.
package consentimpl;

import android.os.Looper;

public final class ThreadChecks {
    public static void verify() {
        if (Looper.myLooper() != Looper.getMainLooper()) {
            throw new IllegalStateException("Must be called on the main thread.");
        }
    }
}
