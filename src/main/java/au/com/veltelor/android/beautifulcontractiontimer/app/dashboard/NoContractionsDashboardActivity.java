/*
 * The start screen shown when there are no contractions. Its button starts a contraction through
 * ContractionService, opens DashboardActivity, and finishes this activity so that Back does not
 * return here.
 */
package au.com.veltelor.android.beautifulcontractiontimer.app.dashboard;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import au.com.veltelor.android.beautifulcontractiontimer.app.R;
import au.com.veltelor.android.beautifulcontractiontimer.app.contractions.ContractionService;

public class NoContractionsDashboardActivity extends Activity  {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.no_contractions_dashboard);

        findViewById(R.id.no_contractions_dashboard_start_button).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The contraction is started before the dashboard opens, so the dashboard's first
                // load can find it.
                new ContractionService(NoContractionsDashboardActivity.this).start();
                startActivity(new Intent(NoContractionsDashboardActivity.this, DashboardActivity.class));
                finish();
            }
        });

    }
}
