/*
 * Checks that a BackgroundTask's submit runs its execute on a thread other than the caller's, that
 * the object submit returns can be waited on until done, and that the task keeps that running
 * thread in its private field thread.
 */
package app.util;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.google.android.gms.internal.ads.qa3;

import org.junit.Test;

import java.lang.reflect.Field;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicReference;

/** Submit() runs execute() on another thread, records it, and its future completes. */
public class BackgroundTaskTest {
    @Test
    public void submitRunsExecuteOnAnotherThread() throws Exception {
        // Written on the worker thread; the atomic reference makes the value visible to the test
        // thread.
        AtomicReference<Thread> ranOn = new AtomicReference<>();
        BackgroundTask task = new BackgroundTask() {
            @Override
            public void execute() {
                ranOn.set(Thread.currentThread());
            }
        };
        qa3 future = task.submit();
        // Waits at most five seconds, so a hung task fails the test instead of blocking it.
        future.get(5, TimeUnit.SECONDS);
        assertTrue(future.isDone());
        assertNotNull(ranOn.get());
        assertNotSame(Thread.currentThread(), ranOn.get());

        // The private field is read by reflection to confirm it holds the thread that ran execute.
        Field thread = BackgroundTask.class.getDeclaredField("thread");
        thread.setAccessible(true);
        assertSame(ranOn.get(), thread.get(task));
    }
}
