package app.service;

/**
 * Hands out the shared services; for now the clock, which is the system clock.
 */
public final class ServiceLocator {

    public interface Clock {
        long currentTimeMillis();
    }

    /**
     * One shared instance; every call to clock() returns this same object.
     */
    private static final Clock clock = System::currentTimeMillis;

    public static Clock clock() {
        return clock;
    }
}
