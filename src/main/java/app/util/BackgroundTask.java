/*
 * Abstract task whose subclasses supply execute; submit hands one runnable, built once per task
 * around it, to mf0.a.g.
 */
package app.util;

import com.google.android.gms.internal.ads.mf0;
import com.google.android.gms.internal.ads.qa3;

public abstract class BackgroundTask {

    /**
     * Volatile so other threads see the value written by setThread.
     */
    private volatile Thread thread;

    private final Runnable runnable;

    public BackgroundTask() {
        runnable = new BackgroundTaskRunnable(this);
    }

    // Records the thread that is running the task.
    static void setThread(BackgroundTask task, Thread thread) {
        task.thread = thread;
    }

    public abstract void execute();

    public qa3 submit() {
        return mf0.a.g(runnable);
    }
}
