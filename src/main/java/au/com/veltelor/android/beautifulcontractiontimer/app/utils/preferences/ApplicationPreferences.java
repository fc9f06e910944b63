package au.com.veltelor.android.beautifulcontractiontimer.app.utils.preferences;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The app's settings and counters, kept in SharedPreferences.
 */
public class ApplicationPreferences {

    private static final String PREFERENCES_NAME = "au.com.veltelor.android.beautifulcontractiontimer.app.preferences";
    private static final String CONTRACTION_INTERVAL_FROM_START_TO_START = "contraction_interval_from_start_to_start";
    private static final String CONTRACTIONS_ADDED = "contractions_added";
    private static final String RATED = "rated";

    private final SharedPreferences preferences;

    public ApplicationPreferences(final Context context) {
        // MODE_PRIVATE limits the file to this app.
        this.preferences = context.getSharedPreferences(PREFERENCES_NAME, Context.MODE_PRIVATE);
    }

    /**
     * Intervals are measured from start to start unless the user chose end to start.
     */
    public boolean isContractionIntervalFromStartToStart() {
        return preferences.getBoolean(CONTRACTION_INTERVAL_FROM_START_TO_START, true);
    }

    public void setContractionIntervalFromStartToStart(final boolean fromStartToStart) {
        // apply writes to disk in the background without blocking. A read right after still sees
        // the new value.
        preferences.edit().putBoolean(CONTRACTION_INTERVAL_FROM_START_TO_START, fromStartToStart).apply();
    }

    /**
     * Counts every contraction recorded or added by hand.
     */
    public void contractionAdded() {
        // A missing count reads as 0, so the first call stores 1.
        preferences.edit().putInt(CONTRACTIONS_ADDED, preferences.getInt(CONTRACTIONS_ADDED, 0) + 1).apply();
    }

    public void markAsRated() {
        preferences.edit().putBoolean(RATED, true).apply();
    }
}
