/*
 * Checks that the about screen shows the manifest's version name after a "version " prefix and
 * that tapping the banner image closes the screen.
 */
package au.com.veltelor.android.beautifulcontractiontimer.app.about;

import au.com.veltelor.android.beautifulcontractiontimer.app.AppTestSupport;
import au.com.veltelor.android.beautifulcontractiontimer.app.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class AboutUsActivityTest extends AppTestSupport {

    @Test
    public void showsTheManifestVersionAndTheBannerClosesIt() {
        final AboutUsActivity about = launch(AboutUsActivity.class);
        // The expected string has to follow the manifest whenever its version name changes.
        assertEquals("version 3.2.0", text(about.getWindow().getDecorView(), R.id.about_us_version_name));
        click(about, R.id.about_us_banner_image);
        assertTrue(about.isFinishing());
    }
}
