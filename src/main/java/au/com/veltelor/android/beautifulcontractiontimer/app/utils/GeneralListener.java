package au.com.veltelor.android.beautifulcontractiontimer.app.utils;

/**
 * Callback without arguments, e.g. to reload a screen after a contraction was saved or deleted.
 */
public interface GeneralListener {
    /**
     * Takes no arguments. The dashboard's listener reloads the whole screen on each call.
     */
    void onEvent();
}
