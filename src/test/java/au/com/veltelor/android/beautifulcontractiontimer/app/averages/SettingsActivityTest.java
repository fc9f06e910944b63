/*
 * Checks that the interval setting changes how the service measures the gap between two
 * contractions, start to start or end to start, and that the choice is kept: a second launch shows
 * the saved radio button checked.
 */
package au.com.veltelor.android.beautifulcontractiontimer.app.averages;

import android.widget.RadioButton;

import au.com.veltelor.android.beautifulcontractiontimer.app.AppTestSupport;
import au.com.veltelor.android.beautifulcontractiontimer.app.R;
import au.com.veltelor.android.beautifulcontractiontimer.app.contractions.ContractionInterval;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class SettingsActivityTest extends AppTestSupport {

    private int intervalSeconds() {
        // Index 1 of getAll is the interval between the two stored contractions, with the newer
        // contraction at index 0.
        return ((ContractionInterval) contractionService.getAll().get(1)).getDurationInSeconds();
    }

    @Test
    public void choosingEndToStartIsKeptAndMeasuresFromTheEarlierEnd() {
        // Starts 20 and 10 minutes ago: start to start the gap is 600 s, and from the first's end,
        // 120 s later, it is 480 s.
        store(20, 120, 1);
        store(10, 60, 1);
        assertEquals(600, intervalSeconds());

        final SettingsActivity settings = launch(SettingsActivity.class);
        assertTrue(((RadioButton) settings.findViewById(R.id.settings_contraction_interval_from_start)).isChecked());
        // The tap alone changes the setting; the next read already measures from the end, without
        // leaving the screen.
        click(settings, R.id.settings_contraction_interval_from_end);
        assertEquals(480, intervalSeconds());

        // A second launch reads the kept choice, so the end-to-start button starts checked.
        final SettingsActivity reopened = launch(SettingsActivity.class);
        assertTrue(((RadioButton) reopened.findViewById(R.id.settings_contraction_interval_from_end)).isChecked());
        click(reopened, R.id.settings_contraction_interval_from_start);
        assertEquals(600, intervalSeconds());
    }
}
