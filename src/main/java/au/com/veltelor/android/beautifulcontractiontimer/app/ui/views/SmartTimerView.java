package au.com.veltelor.android.beautifulcontractiontimer.app.ui.views;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * Shows a length of time as minutes and seconds, e.g. "1m 35s", or seconds alone under a minute,
 * e.g. "45s".
 */
public class SmartTimerView extends TextView {

    public SmartTimerView(final Context context, final AttributeSet attrs) {
        super(context, attrs);
    }

    public void setTimer(final long minutes, final long seconds) {
        // Minutes of 0 or less show seconds alone: (0, 45) gives "45s" and (1, 35) gives "1m 35s".
        // Seconds are not padded, so (2, 5) gives "2m 5s".
        setText(minutes > 0 ? minutes + "m " + seconds + "s" : seconds + "s");
    }

    /**
     * Applies a text style resource, e.g. R.style.averages_value_text_duration.
     */
    public void setTextAppearances(final int style) {
        setTextAppearance(style);
    }
}
