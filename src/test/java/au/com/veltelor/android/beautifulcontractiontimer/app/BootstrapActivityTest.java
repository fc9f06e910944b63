/*
 * Checks where the entry screen sends the user: with no stored contraction it starts the
 * empty-state screen, with one it starts the dashboard, and in both cases it finishes itself. The
 * last case taps the empty state's start button and checks that a running contraction is stored
 * and the dashboard takes over.
 */
package au.com.veltelor.android.beautifulcontractiontimer.app;

import android.app.Activity;

import au.com.veltelor.android.beautifulcontractiontimer.app.dashboard.DashboardActivity;
import au.com.veltelor.android.beautifulcontractiontimer.app.dashboard.NoContractionsDashboardActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class BootstrapActivityTest extends AppTestSupport {

    @Test
    public void launchWithoutContractionsOpensTheEmptyState() throws Exception {
        final Activity bootstrap = launch(BootstrapActivity.class);
        assertEquals(NoContractionsDashboardActivity.class, nextStarted(bootstrap));
        assertTrue(bootstrap.isFinishing());
    }

    @Test
    public void launchWithAContractionOpensTheDashboard() throws Exception {
        // Ten minutes ago, 60 s, intensity 2; any stored contraction is enough to skip the empty
        // state.
        store(10, 60, 2);
        final Activity bootstrap = launch(BootstrapActivity.class);
        assertEquals(DashboardActivity.class, nextStarted(bootstrap));
        assertTrue(bootstrap.isFinishing());
    }

    @Test
    public void emptyStateStartButtonStartsAContractionAndOpensTheDashboard() throws Exception {
        final Activity emptyState = launch(NoContractionsDashboardActivity.class);
        click(emptyState, R.id.no_contractions_dashboard_start_button);
        // getLatest reads through the service, so this sees what the button stored.
        assertTrue(contractionService.getLatest().isInProgress());
        assertEquals(DashboardActivity.class, nextStarted(emptyState));
        assertTrue(emptyState.isFinishing());
    }
}
