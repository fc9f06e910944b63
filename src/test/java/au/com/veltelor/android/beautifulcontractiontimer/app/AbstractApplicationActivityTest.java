/*
 * Checks, under Robolectric, the navigation drawer of the app's screens: each menu item starts its
 * screen, the rate item starts a market details link and records the app as rated, a drawer row
 * starts a second link and the header opens the about screen. Opening and closing are driven
 * through the home item and back, with settle moving the slide along since no frames are drawn. A
 * last case checks that the home arrow finishes the settings screen. Screens come from launch in
 * AppTestSupport, so the database and launched activities are reset around each case.
 */
package au.com.veltelor.android.beautifulcontractiontimer.app;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import androidx.drawerlayout.widget.DrawerLayout;

import au.com.veltelor.android.beautifulcontractiontimer.app.about.AboutUsActivity;
import au.com.veltelor.android.beautifulcontractiontimer.app.averages.AveragesActivity;
import au.com.veltelor.android.beautifulcontractiontimer.app.averages.SettingsActivity;
import au.com.veltelor.android.beautifulcontractiontimer.app.dashboard.DashboardActivity;
import au.com.veltelor.android.beautifulcontractiontimer.app.graphs.GraphsActivity;

import com.google.android.material.navigation.NavigationView;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class AbstractApplicationActivityTest extends AppTestSupport {

    /**
     * Fires the item as a tap would, then pops the next started intent; each call consumes one
     * intent, so calls and starts must pair up one to one.
     */
    private static Intent select(final Activity activity, final int itemId) {
        ((NavigationView) activity.findViewById(R.id.nav_view)).getMenu().performIdentifierAction(itemId, 0);
        return shadowOf(activity).getNextStartedActivity();
    }

    @Test
    public void drawerItemsOpenTheirScreensAndRateMeMarksTheAppRated() throws Exception {
        final Activity activity = launch(AveragesActivity.class);
        // Each select pops its own intent, so these four checks read four separate starts in turn.
        assertEquals(DashboardActivity.class.getName(), select(activity, R.id.menu_contractions).getComponent().getClassName());
        assertEquals(AveragesActivity.class.getName(), select(activity, R.id.menu_averages).getComponent().getClassName());
        assertEquals(GraphsActivity.class.getName(), select(activity, R.id.menu_graphs).getComponent().getClassName());
        assertEquals(SettingsActivity.class.getName(), select(activity, R.id.menu_settings).getComponent().getClassName());

        // Selecting rate both starts the link and, by the time select returns, has written the
        // rated flag.
        final Intent rate = select(activity, R.id.menu_rateme);
        assertEquals("market://details?id=au.com.veltelor.android.beautifulcontractiontimer.app", rate.getDataString());
        // Mode 0 is private mode; the false default makes the check fail if the flag was never
        // written.
        assertTrue(context.getSharedPreferences("au.com.veltelor.android.beautifulcontractiontimer.app.preferences", 0).getBoolean("rated", false));

        // This row is a view in the drawer rather than a menu item, so it is tapped by id.
        click(activity, R.id.navigation_drawer_row_feed_baby);
        assertEquals("market://details?id=au.com.veltelor.android.babyfeeding.client.android", shadowOf(activity).getNextStartedActivity().getDataString());

        ((NavigationView) activity.findViewById(R.id.nav_view)).getHeaderView(0).performClick();
        // Tapping the header view starts the about screen.
        assertEquals(AboutUsActivity.class, nextStarted(activity));
    }

    /**
     * Runs the drawer's slide to its end; Robolectric draws no frames, which would do it.
     */
    private static void settle(final DrawerLayout drawer) {
        // Twenty idles of 50 ms give the slide one second of simulated time; computeScroll after
        // each one advances the drawer by what that time allows.
        for (int i = 0; i < 20; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            drawer.computeScroll();
        }
    }

    @Test
    public void hamburgerOpensTheDrawerAndBackClosesItBeforeLeaving() {
        final Activity activity = launch(GraphsActivity.class);
        final DrawerLayout drawer = activity.findViewById(R.id.drawer_layout);
        // The home item is the toolbar's drawer button on this screen.
        shadowOf(activity).clickMenuItem(android.R.id.home);
        settle(drawer);
        assertTrue(drawer.isDrawerOpen(activity.findViewById(R.id.nav_view)));

        // The first back closes the open drawer instead of leaving, so the activity is not
        // finishing.
        activity.onBackPressed();
        settle(drawer);
        assertFalse(drawer.isDrawerOpen(activity.findViewById(R.id.nav_view)));
        assertFalse(activity.isFinishing());

        // With the drawer closed, back finishes the activity.
        activity.onBackPressed();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void backArrowClosesSettings() {
        final Activity settings = launch(SettingsActivity.class);
        // On the settings screen the same home item finishes it instead of opening a drawer.
        shadowOf(settings).clickMenuItem(android.R.id.home);
        assertTrue(settings.isFinishing());
    }
}
