/*
 * A background loop that refreshes the dashboard about every 100 ms until stopSafely clears its
 * flag. Each pass calls updateSinceLastContractionTime directly on this thread. When the
 * wall-clock minute changes, it posts initializeShortTimelineView(false) to the UI thread through
 * runOnUiThread.
 */
package au.com.veltelor.android.beautifulcontractiontimer.app.dashboard;

import au.com.veltelor.android.beautifulcontractiontimer.app.contractions.Contraction;
import au.com.veltelor.android.beautifulcontractiontimer.app.utils.thread.ThreadUtil;

public class SinceLastContractionThread extends StoppableThread {

    public static final long ONE_MINUTE = 60 * 1000; //ms * s
    public static final long ONE_SECOND = 1000; //ms

    /**
     * volatile, so the false written by stopSafely from another thread is seen by the loop.
     */
    private volatile boolean running = true;
    private DashboardActivity activity;
    private Contraction latestContraction;

    public SinceLastContractionThread(DashboardActivity activity, Contraction latestContraction) {
        this.activity = activity;
        this.latestContraction = latestContraction;
    }

    @Override
    public void run() {

        // Zero never equals a real minute count, so the first pass always refreshes the timeline.
        long lastUpdatedMinute = 0;
        while (running) {
            // Whole minutes since the epoch, so the value changes once per clock minute.
            long minute = (System.currentTimeMillis() / ONE_MINUTE );
            if (minute != lastUpdatedMinute) {
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        activity.initializeShortTimelineView(false);
                    }
                });
                lastUpdatedMinute = minute;
            }
            // Runs on every pass on this thread, not through runOnUiThread.
            activity.updateSinceLastContractionTime();

            ThreadUtil.sleepSafely(100);
        }
    }

    @Override
    public void stopSafely() {
        // The loop exits at its next check, after the current sleep; the thread is not
        // interrupted.
        running = false;
    }

}
