/*
 * Stores three contractions and checks the first averages page: its title, the average duration
 * and interval texts, and intensity markers up to the rounded average, while the second page
 * reports too little data. The main looper is polled because the pages are built in the
 * background.
 */
package au.com.veltelor.android.beautifulcontractiontimer.app.averages;

import android.os.Looper;
import android.view.View;

import androidx.viewpager.widget.ViewPager;

import au.com.veltelor.android.beautifulcontractiontimer.app.AppTestSupport;
import au.com.veltelor.android.beautifulcontractiontimer.app.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class AveragesActivityTest extends AppTestSupport {

    @Test
    public void lastThreePageAveragesDurationIntervalAndIntensityAndLastFiveHasNotEnoughData() throws Exception {
        // Starts 30, 22 and 10 minutes ago lasting 60, 90 and 100 s: 250 / 3 is about 83 s, shown
        // as 1m 23s, and the gaps of 8 and 12 minutes average 10m 0s.
        store(30, 60, 2);
        store(22, 90, 3);
        store(10, 100, 3);
        final ViewPager pager = launch(AveragesActivity.class).findViewById(R.id.averages_pager);
        // The pages are computed off the UI thread and added back on it.
        for (int i = 0; i < 100 && pager.getChildCount() < 4; i++) {
            // Up to 100 rounds of 20 ms, about two seconds, until four pages exist; the sleep
            // gives the background work time before the queued UI work is run.
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals("Last 3", pager.getAdapter().getPageTitle(0));

        final View lastThree = pager.getChildAt(0);
        assertTrue(shown(lastThree.findViewById(R.id.averages_page_enough_data)));
        assertEquals("1m 23s", text(lastThree, R.id.averages_duration_text));
        assertEquals("10m 0s", text(lastThree, R.id.averages_interval_text));
        // (2 + 3 + 3) / 3 rounds half up to 3 markers.
        assertTrue(shown(lastThree.findViewById(R.id.contraction_listing_contraction_intensity_3)));
        assertFalse(shown(lastThree.findViewById(R.id.contraction_listing_contraction_intensity_4)));

        final View lastFive = pager.getChildAt(1);
        // Only three contractions exist, so the page over the last five shows its not-enough-data
        // view.
        assertTrue(shown(lastFive.findViewById(R.id.averages_page_not_enough_data)));
        assertFalse(shown(lastFive.findViewById(R.id.averages_page_enough_data)));
    }
}
