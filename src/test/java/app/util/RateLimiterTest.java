/*
 * Checks that a RateLimiter grants one tryAcquire per interval and that setInterval takes effect
 * at once.
 */
package app.util;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

/** One grant per interval, against ServiceLocator.clock(). */
public class RateLimiterTest {
    @Test
    public void grantsOncePerInterval() throws InterruptedException {
        RateLimiter limiter = new RateLimiter(200);
        assertTrue(limiter.tryAcquire());
        assertFalse(limiter.tryAcquire());
        // 300 ms is past the 200 ms interval, so one more grant is due.
        Thread.sleep(300);
        assertTrue(limiter.tryAcquire());
        assertFalse(limiter.tryAcquire());
    }

    @Test
    public void setIntervalChangesIt() {
        RateLimiter limiter = new RateLimiter(60_000);
        assertTrue(limiter.tryAcquire());
        assertFalse(limiter.tryAcquire());
        // With a zero interval the next call is granted although 60 seconds have not passed.
        limiter.setInterval(0);
        assertTrue(limiter.tryAcquire());
    }
}
