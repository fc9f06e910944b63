/*
 * Application class whose referral-logging methods have empty bodies, so calls from screens, such
 * as the drawer's referral row, record nothing.
 */
package au.com.veltelor.android.beautifulcontractiontimer.app;

import android.app.Application;

public class ContractionTimerApplication extends Application {
    @Override
    public void onCreate() {
        super.onCreate();
    }

    public void logFeedBabyInstalledConversion() {
    }

    public void logClickedFeedBabyReferralFromDashboardRow() {
    }

    public void logClickedFeedBabyReferralFromSlideOutMenu() {
    }
}
