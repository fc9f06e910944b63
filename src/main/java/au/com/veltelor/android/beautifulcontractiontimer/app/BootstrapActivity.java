/*
 * Launch screen with no layout of its own. It asks ContractionService for the latest contraction
 * and opens the empty-state dashboard when none exists, otherwise the normal dashboard, then
 * closes itself.
 */
package au.com.veltelor.android.beautifulcontractiontimer.app;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import au.com.veltelor.android.beautifulcontractiontimer.app.contractions.ContractionService;
import au.com.veltelor.android.beautifulcontractiontimer.app.dashboard.DashboardActivity;
import au.com.veltelor.android.beautifulcontractiontimer.app.dashboard.NoContractionsDashboardActivity;

public class BootstrapActivity extends Activity {
    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Display dashboard if user has recorded a contraction
        final ContractionService contractionService = new ContractionService(this);

        if (contractionService.getLatest() == null) {
            startActivity(new Intent(this, NoContractionsDashboardActivity.class));
        } else {
            startActivity(new Intent(this, DashboardActivity.class));
        }

        // Finishing removes this screen from the back stack, so pressing Back on the dashboard
        // does not land here again.
        finish();
    }
}
