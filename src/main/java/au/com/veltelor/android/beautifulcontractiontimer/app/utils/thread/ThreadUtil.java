package au.com.veltelor.android.beautifulcontractiontimer.app.utils.thread;

public final class ThreadUtil {

    private ThreadUtil() {
    }

    /**
     * Sleeps without throwing; an interrupt ends the sleep early and keeps the thread's interrupt
     * flag set.
     */
    public static void sleepSafely(final long milliseconds) {
        try {
            Thread.sleep(milliseconds);
        } catch (final InterruptedException e) {
            // Restoring the flag lets a loop around this call check isInterrupted() and stop.
            Thread.currentThread().interrupt();
        }
    }
}
