/*
 * Shows the about screen: it writes "version " plus the installed package's version name into a
 * text view, makes the banner image close the screen when tapped, and tells the base activity
 * which layout and title to use and that no hamburger is shown.
 */
package au.com.veltelor.android.beautifulcontractiontimer.app.about;

import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import au.com.veltelor.android.beautifulcontractiontimer.app.AbstractApplicationActivity;
import au.com.veltelor.android.beautifulcontractiontimer.app.R;

public class AboutUsActivity extends AbstractApplicationActivity {

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        try {
            // Looks up this app's own package; if the lookup throws NameNotFoundException, setText
            // is skipped and the text view keeps its layout content.
            String versionName = "version " + this.getPackageManager().getPackageInfo(this.getPackageName(), 0).versionName;
            ((TextView) this.findViewById(R.id.about_us_version_name)).setText(versionName);
        } catch (final PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }

        // Tapping the banner finishes the activity, so the banner doubles as a back control.
        this.findViewById(R.id.about_us_banner_image).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View v) {
                AboutUsActivity.this.finish();
            }
        });
    }

    @Override
    protected int getLayoutId() {
        return R.layout.aboutus;
    }

    @Override
    protected int getScreenTitleResource() {
        return R.string.screen_title_about;
    }

    @Override
    protected boolean isHamburgerEnabledScreen() {
        return false;
    }
}
