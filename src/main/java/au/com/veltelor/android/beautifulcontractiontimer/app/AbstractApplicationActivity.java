/*
 * Base class for the app's screens. Each subclass supplies a layout id, a title and a flag saying
 * whether the screen shows a drawer (hamburger) or a back arrow. onCreate inflates the layout,
 * installs the toolbar as the action bar, sets the title and home icon, and wires the navigation
 * drawer when the layout has one. The same flag later decides whether the home button opens the
 * drawer or finishes the screen. Back presses close an open drawer first, then give subclasses a
 * hook before the default handling runs.
 */
package au.com.veltelor.android.beautifulcontractiontimer.app;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;

import au.com.veltelor.android.beautifulcontractiontimer.app.about.AboutUsActivity;
import au.com.veltelor.android.beautifulcontractiontimer.app.averages.AveragesActivity;
import au.com.veltelor.android.beautifulcontractiontimer.app.averages.SettingsActivity;
import au.com.veltelor.android.beautifulcontractiontimer.app.dashboard.DashboardActivity;
import au.com.veltelor.android.beautifulcontractiontimer.app.graphs.GraphsActivity;
import au.com.veltelor.android.beautifulcontractiontimer.app.utils.preferences.ApplicationPreferences;

import com.google.android.material.navigation.NavigationView;

public abstract class AbstractApplicationActivity extends AppCompatActivity {
    /**
     * Created in onCreate only after the layout is set, so subclasses can rely on it only once
     * super.onCreate has returned.
     */
    protected ApplicationPreferences applicationPreferences;
    /**
     * Stays null when the layout lacks a drawer or navigation view; onBackPressed checks both
     * fields before touching the drawer.
     */
    private DrawerLayout drawerLayout;
    private NavigationView navigationView;
    private Toolbar myToolbar;

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(getLayoutId());
        applicationPreferences = new ApplicationPreferences(this);

        // Initialize the toolbar
        myToolbar = findViewById(R.id.toolbar);
        // Must run before refreshTitle, which reads getSupportActionBar and needs this toolbar
        // installed as the action bar.
        setSupportActionBar(myToolbar);

        final ActionBar actionBar = refreshTitle();

        // Both branches enable the home button and differ only in the icon; onOptionsItemSelected
        // checks the same flag to decide what a home tap does.
        if (isHamburgerEnabledScreen()) {
            actionBar.setDisplayHomeAsUpEnabled(true);
            actionBar.setHomeAsUpIndicator(R.drawable.ic_menu);
        } else {
            actionBar.setDisplayHomeAsUpEnabled(true);
            actionBar.setHomeAsUpIndicator(R.drawable.ic_arrow_back);
        }

        initializeMenu();

        // Setup Feed My Baby referral link
        final View feedMyBabyView = findViewById(R.id.navigation_drawer_row_feed_baby);
        // Only some layouts contain the referral row, so a missing view just skips the listener.
        if (feedMyBabyView != null) {
            feedMyBabyView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(final View view) {
                    getContractionTimerApplication().logClickedFeedBabyReferralFromSlideOutMenu();
                    final Intent intent = new Intent(Intent.ACTION_VIEW);
                    intent.setData(Uri.parse("market://details?id=au.com.veltelor.android.babyfeeding.client.android"));
                    startActivity(intent);
                }
            });
        }
    }

    private void initializeMenu() {
        this.drawerLayout = findViewById(R.id.drawer_layout);
        // Screens without a drawer return here, leaving drawerLayout or navigationView null.
        if (drawerLayout == null) return;

        navigationView = findViewById(R.id.nav_view);

        if (navigationView == null) return;

        // A tap on the drawer's header opens the About screen.
        navigationView.getHeaderView(0).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View view) {
                startActivity(new Intent(AbstractApplicationActivity.this, AboutUsActivity.class));
            }
        });

        navigationView.setNavigationItemSelectedListener(
                new NavigationView.OnNavigationItemSelectedListener() {
                    @Override
                    public boolean onNavigationItemSelected(MenuItem menuItem) {
                        // Close drawer
                        drawerLayout.closeDrawers();

                        // process selection
                        switch (menuItem.getItemId()) {
                            case R.id.menu_rateme:

                                // Records that the user chose to rate the app before opening its
                                // store listing.
                                final ApplicationPreferences applicationPreferences = new ApplicationPreferences(AbstractApplicationActivity.this);
                                applicationPreferences.markAsRated();

                                final Intent intent = new Intent(Intent.ACTION_VIEW);
                                intent.setData(Uri.parse("market://details?id=au.com.veltelor.android.beautifulcontractiontimer.app"));
                                startActivity(intent);

                                break;
                            case R.id.menu_contractions:
                                startActivity(new Intent(AbstractApplicationActivity.this, DashboardActivity.class));
                                break;
                            case R.id.menu_averages:
                                startActivity(new Intent(AbstractApplicationActivity.this, AveragesActivity.class));
                                break;
                            case R.id.menu_graphs:
                                startActivity(new Intent(AbstractApplicationActivity.this, GraphsActivity.class));
                                break;
                            case R.id.menu_settings:
                                startActivity(new Intent(AbstractApplicationActivity.this, SettingsActivity.class));
                                break;
                        }

                        // Returns true for every item, including ids the switch does not match, so
                        // the selection is always treated as handled.
                        return true;
                    }
                });

    }


    protected abstract int getLayoutId();

    protected abstract int getScreenTitleResource();

    /**
     * Defaults to null, which makes refreshTitle fall back to getScreenTitleResource; override it
     * to supply a title built at runtime.
     */
    protected String getScreenTitle() {
        return null;
    }

    protected abstract boolean isHamburgerEnabledScreen();

    /**
     * Subclasses can call this again to re-apply the title after it changes; it returns the action
     * bar so onCreate can reuse it for the home icon.
     */
    protected ActionBar refreshTitle() {
        final ActionBar actionBar = getSupportActionBar();
        final String screenTitle = getScreenTitle();
        if (screenTitle != null) {
            actionBar.setTitle(screenTitle);
        } else {
            actionBar.setTitle(getScreenTitleResource());
        }
        return actionBar;
    }

    public ContractionTimerApplication getContractionTimerApplication() {
        // Throws ClassCastException if the application context is not a
        // ContractionTimerApplication.
        return (ContractionTimerApplication) getApplicationContext();
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        // On drawer screens a home tap opens the drawer from the start edge; other item ids fall
        // through to the superclass.
        if (isHamburgerEnabledScreen()) {
            // Open Navigation
            final DrawerLayout presentationSlideOutMenu = findViewById(R.id.drawer_layout);

            switch (item.getItemId()) {
                case android.R.id.home:
                    presentationSlideOutMenu.openDrawer(GravityCompat.START);
                    return true;
            }
        } else {
            // Go back to the previous screen
            if (item.getItemId() == android.R.id.home) {
                // On back-arrow screens a home tap closes this activity instead of opening a menu.
                finish();
                return true;
            }
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onBackPressed() {
        // An open drawer consumes the back press, so the screen is not left while the menu is
        // showing.
        if (this.drawerLayout != null && this.navigationView != null && this.drawerLayout.isDrawerOpen(navigationView)) {
            drawerLayout.closeDrawers();
            return;
        }

        // A subclass returns true from handleOnBackPressed to stop the default back behaviour.
        if (!handleOnBackPressed()) {
            super.onBackPressed();
        }
    }

    /**
     * Default lets every back press reach the superclass.
     */
    protected boolean handleOnBackPressed() {
        return false;
    }
}
