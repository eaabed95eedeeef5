/*
 * Grants at most one acquisition per interval of clock milliseconds, with every read and write of
 * its state done under one lock.
 */
package app.util;

import app.service.ServiceLocator;

public final class RateLimiter {

    private long interval;

    private long lastAcquireTime = Long.MIN_VALUE;

    private final Object lock = new Object();

    public RateLimiter(long interval) {
        this.interval = interval;
    }

    public boolean tryAcquire() {
        synchronized (lock) {
            long currentTime = ServiceLocator.clock().currentTimeMillis();
            // With interval 1000 and a grant at 5000, a call at 5500 fails (6000 > 5500) and one
            // at 6000 succeeds; failed calls leave the last grant time unchanged.
            if (lastAcquireTime + interval > currentTime) {
                return false;
            }
            lastAcquireTime = currentTime;
            return true;
        }
    }

    public void setInterval(long interval) {
        synchronized (lock) {
            this.interval = interval;
        }
    }
}
