package base;

import java.util.concurrent.atomic.AtomicBoolean;

/**
 * Process-wide switches; testMode is set by tests so that network clients are built for them.
 */
public final class AppFlags {
    /**
     * Atomic, so a value set on the test thread is seen by clients built on other threads.
     */
    public static final AtomicBoolean testMode = new AtomicBoolean(false);

    private AppFlags() {
    }
}
