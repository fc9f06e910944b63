/*
 * Base class for the Robolectric tests: before and after each case it pauses every activity it
 * launched, clears the database helper's static instance and makes a new context and
 * ContractionService, so no state carries from one case to the next. launch records each
 * controller for that reset, store writes ended contractions through the service, and the other
 * helpers find, tap and read views and the next started activity.
 */
package au.com.veltelor.android.beautifulcontractiontimer.app;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import au.com.veltelor.android.beautifulcontractiontimer.app.contractions.Contraction;
import au.com.veltelor.android.beautifulcontractiontimer.app.contractions.ContractionService;
import au.com.veltelor.android.beautifulcontractiontimer.app.db.ContractionTimerDbHelper;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import static org.robolectric.Shadows.shadowOf;

/**
 * Shared set-up of the Robolectric tests: a fresh database per test and a few helpers that go
 * through the app's own service.
 */
public abstract class AppTestSupport {

    /**
     * Every controller made by launch, kept so the reset can pause it; emptied after each pause
     * pass.
     */
    private final List<ActivityController<?>> launched = new ArrayList<>();
    protected Context context;
    protected ContractionService contractionService;

    /**
     * Running both before and after each case means a case always starts on a fresh helper and
     * leaves no running activity behind.
     */
    @Before
    @After
    public void resetDatabaseHelper() throws Exception {
        // Pausing stops the dashboard's timer thread.
        for (ActivityController<?> controller : launched) {
            controller.pause();
        }
        launched.clear();
        // The helper keeps its first context in a static field, which outlives one test.
        final Field instance = ContractionTimerDbHelper.class.getDeclaredField("instance");
        // The field is private, so reflection opens it; setting it to null drops the helper kept
        // from the earlier case.
        instance.setAccessible(true);
        instance.set(null, null);
        context = RuntimeEnvironment.getApplication();
        // The service is built after the reset, on the current application.
        contractionService = new ContractionService(context);
    }

    /**
     * Stores an ended contraction through the insert path of saveOrUpdate.
     */
    protected void store(final long startMinutesAgo, final int durationSeconds, final int intensity) {
        final Contraction contraction = new Contraction();
        // Minutes ago become milliseconds: 30 gives now minus 1,800,000 ms.
        contraction.setStartTime(new Date(System.currentTimeMillis() - startMinutesAgo * 60 * 1000));
        contraction.setDurationInSeconds(durationSeconds);
        contraction.setIntensity(intensity);
        contractionService.saveOrUpdate(contraction);
    }

    protected <T extends Activity> T launch(final Class<T> activityClass) {
        // setup takes the activity through create, start and resume and makes it visible, so its
        // views are ready on return.
        final ActivityController<T> controller = Robolectric.buildActivity(activityClass).setup();
        launched.add(controller);
        return controller.get();
    }

    protected static void click(final Activity activity, final int id) {
        activity.findViewById(id).performClick();
    }

    protected static Class<?> nextStarted(final Activity activity) throws ClassNotFoundException {
        final Intent intent = shadowOf(activity).getNextStartedActivity();
        // The popped intent is null when nothing was started, and then this line throws; otherwise
        // the component's class name is loaded as a class.
        return Class.forName(intent.getComponent().getClassName());
    }

    protected static String text(final View parent, final int id) {
        // Throws ClassCastException when the view is not a TextView.
        return ((TextView) parent.findViewById(id)).getText().toString();
    }

    protected static boolean shown(final View view) {
        // Only VISIBLE counts; INVISIBLE and GONE both count as not shown.
        return view.getVisibility() == View.VISIBLE;
    }
}
