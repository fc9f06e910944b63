/*
 * Drives the dashboard under Robolectric: starting and stopping a contraction with the intensity
 * slider, the list of contractions with interval rows between them, adding, editing and deleting
 * through ManageContractionDialog and its confirm dialogs, deleting everything, and the timeline.
 * Each case stores contractions with store, launches the screen, acts on its views and then checks
 * both the views and what the service has stored. The row helpers read the dashboard_contractions
 * layout, where contraction rows and interval rows alternate with the newest contraction first.
 */
package au.com.veltelor.android.beautifulcontractiontimer.app.dashboard;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.SeekBar;

import au.com.veltelor.android.beautifulcontractiontimer.app.AppTestSupport;
import au.com.veltelor.android.beautifulcontractiontimer.app.R;
import au.com.veltelor.android.beautifulcontractiontimer.app.contractions.Contraction;
import au.com.veltelor.android.beautifulcontractiontimer.app.timeline.TimelineResult;
import au.com.veltelor.android.beautifulcontractiontimer.app.timeline.TimelineService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class DashboardActivityTest extends AppTestSupport {

    private static View row(final DashboardActivity activity, final int index) {
        // Index 0 is the newest contraction and index 1 the interval row below it.
        return ((LinearLayout) activity.findViewById(R.id.dashboard_contractions)).getChildAt(index);
    }

    private static int rows(final DashboardActivity activity) {
        return ((LinearLayout) activity.findViewById(R.id.dashboard_contractions)).getChildCount();
    }

    /**
     * Taps a row and returns the dialog it opens.
     */
    private static ManageContractionDialog openRow(final DashboardActivity activity, final int index) {
        row(activity, index).performClick();
        // The tap opens its dialog at once, so the latest dialog is that one; any other dialog
        // type would fail the cast.
        return (ManageContractionDialog) ShadowDialog.getLatestDialog();
    }

    private static void answer(final int button) {
        // The button is BUTTON_POSITIVE or BUTTON_NEGATIVE of the most recent alert dialog.
        ShadowAlertDialog.getLatestAlertDialog().getButton(button).performClick();
        // The dialog hands the click to its listener through the main looper.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void startThenStopStoresTheIntensityPickedOnTheSlider() {
        // One stored contraction makes the dashboard open instead of the empty state.
        store(30, 60, 1);
        final DashboardActivity activity = launch(DashboardActivity.class);
        final SeekBar slider = activity.findViewById(R.id.dashboard_stop_button_intensity_slider);
        // The slider is shown only while a contraction runs.
        assertFalse(shown(slider));

        click(activity, R.id.dashboard_start_stop_button);
        assertTrue(contractionService.getLatest().isInProgress());
        assertTrue(shown(slider));
        assertEquals("Contraction running", text(activity.getWindow().getDecorView(), R.id.dashboard_timer_label));
        // Progress 3 is labelled MODERATE here; the list row shows the lower-case form.
        slider.setProgress(3);
        assertEquals("MODERATE", text(activity.getWindow().getDecorView(), R.id.dashboard_stop_button_intensity_text));

        // The second tap stops the running contraction and stores the slider's intensity.
        click(activity, R.id.dashboard_start_stop_button);
        final Contraction latest = contractionService.getLatest();
        assertFalse(latest.isInProgress());
        assertEquals(3, latest.getIntensity());
        assertFalse(shown(slider));
        // Two contractions plus the interval row between them make 3 rows.
        assertEquals(3, rows(activity));
        assertEquals("moderate", text(row(activity, 0), R.id.contraction_listing_contraction_intensity_text));
    }

    @Test
    public void listShowsTheIntervalBetweenTwoContractionsAndTheTimeSinceTheLast() {
        // Starts 20 and 10 minutes ago: 10m 0s start to start, and the newer one ended 90 s after
        // it began, about 8m 30s ago, so the timer starts with 8m.
        store(20, 60, 1);
        store(10, 90, 2);
        final DashboardActivity activity = launch(DashboardActivity.class);
        assertEquals(3, rows(activity));
        assertEquals("1m 30s", text(row(activity, 0), R.id.contraction_listing_contraction_duration));
        assertEquals("10m 0s", text(row(activity, 1), R.id.contraction_listing_contraction_interval_duration));
        assertTrue(shown(row(activity, 1).findViewById(R.id.contraction_listing_contraction_interval_duration_hint)));
        assertTrue(text(activity.getWindow().getDecorView(), R.id.dashboard_timer).startsWith("8m"));
    }

    @Test
    public void addContractionThroughTheDialogInsertsIt() {
        store(30, 60, 1);
        final DashboardActivity activity = launch(DashboardActivity.class);
        // The add item opens an empty dialog titled for a new contraction, with no delete button.
        shadowOf(activity).clickMenuItem(R.id.menu_add_contraction);
        final ManageContractionDialog dialog = (ManageContractionDialog) ShadowDialog.getLatestDialog();
        assertEquals("New Contraction", text(dialog.getWindow().getDecorView(), R.id.dialog_note_title));
        assertFalse(shown(dialog.findViewById(R.id.dialog_note_delete_button)));
        ((EditText) dialog.findViewById(R.id.dialog_note_duration_button)).setText("45");
        ((EditText) dialog.findViewById(R.id.dialog_note_notes_box)).setText("added");
        // OK inserts a contraction with the typed 45 s and notes, which becomes the latest.
        dialog.findViewById(R.id.dialog_note_ok_button).performClick();

        final Contraction added = contractionService.getLatest();
        assertEquals(45, added.getDurationInSeconds());
        assertEquals("added", added.getNotes());
        // The added contraction lists first, followed by the interval row and the earlier
        // contraction.
        assertEquals(3, rows(activity));
        assertEquals("added", text(row(activity, 0), R.id.contraction_listing_contraction_notes));
    }

    @Test
    public void editingARowSavesOnOkAndKeepsTheStoredOneOnClose() {
        store(30, 60, 1);
        final DashboardActivity activity = launch(DashboardActivity.class);

        ManageContractionDialog dialog = openRow(activity, 0);
        ((SeekBar) dialog.findViewById(R.id.dashboard_stop_button_intensity_slider)).setProgress(5);
        ((EditText) dialog.findViewById(R.id.dialog_note_notes_box)).setText("unsaved");
        // Close drops the moved slider and typed notes, so the stored intensity stays 1, shown as
        // slight.
        dialog.findViewById(R.id.dialog_note_close_button).performClick();
        assertEquals(1, contractionService.getLatest().getIntensity());
        assertEquals("slight", text(row(activity, 0), R.id.contraction_listing_contraction_intensity_text));

        // Reopening shows the stored intensity, not the one moved before Close.
        dialog = openRow(activity, 0);
        assertEquals("Edit Contraction", text(dialog.getWindow().getDecorView(), R.id.dialog_note_title));
        // The reopened dialog loads from storage, not from the earlier unsaved edit.
        assertEquals(1, ((SeekBar) dialog.findViewById(R.id.dashboard_stop_button_intensity_slider)).getProgress());
        ((EditText) dialog.findViewById(R.id.dialog_note_duration_button)).setText("75");
        ((SeekBar) dialog.findViewById(R.id.dashboard_stop_button_intensity_slider)).setProgress(4);
        // OK saves both the 75 s duration and intensity 4; the row then shows 1m 15s.
        dialog.findViewById(R.id.dialog_note_ok_button).performClick();

        final Contraction edited = contractionService.getLatest();
        assertEquals(75, edited.getDurationInSeconds());
        assertEquals(4, edited.getIntensity());
        assertEquals("1m 15s", text(row(activity, 0), R.id.contraction_listing_contraction_duration));
    }

    @Test
    public void deleteAsksFirstNoKeepsAndYesRemoves() {
        store(30, 60, 1);
        store(10, 60, 1);
        final DashboardActivity activity = launch(DashboardActivity.class);

        // Delete asks first; getAll counts both contractions and the interval between them, so
        // answering No leaves 3 entries.
        openRow(activity, 0).findViewById(R.id.dialog_note_delete_button).performClick();
        answer(DialogInterface.BUTTON_NEGATIVE);
        assertEquals(3, contractionService.getAll().size());

        openRow(activity, 0).findViewById(R.id.dialog_note_delete_button).performClick();
        // After Yes one contraction is left, with no interval entry or row beside it.
        answer(DialogInterface.BUTTON_POSITIVE);
        assertEquals(1, contractionService.getAll().size());
        assertEquals(1, rows(activity));
    }

    @Test
    public void deleteAllOpensTheEmptyState() throws Exception {
        store(30, 60, 1);
        final DashboardActivity activity = launch(DashboardActivity.class);
        // Delete all asks too; Yes empties the store, starts the empty state and finishes the
        // dashboard.
        shadowOf(activity).clickMenuItem(R.id.menu_delete_all);
        answer(AlertDialog.BUTTON_POSITIVE);
        assertNull(contractionService.getLatest());
        assertEquals(NoContractionsDashboardActivity.class, nextStarted(activity));
        assertTrue(activity.isFinishing());
    }

    @Test
    public void timelineMarksTheMinutesOfRecentContractionsOnly() {
        // One contraction eight hours ago, one 30 minutes ago lasting 150 s.
        store(8 * 60, 60, 1);
        store(30, 150, 1);
        // The latest contraction's start, in minutes since the epoch.
        final long start = contractionService.getLatest().getStartTime().getTime() / 60000;
        final TimelineResult ticks = new TimelineService(context).getTicks();
        final long now = System.currentTimeMillis() / 60000;
        // The window ends now and reaches back its tick count in minutes, so a minute's position
        // is its offset from windowStart.
        final long windowStart = now - ticks.getNumberOfTicks();
        // Between 6 and 7 hours of minute ticks, so the eight-hour-old contraction falls outside
        // the window.
        assertTrue(ticks.getNumberOfTicks() >= 360 && ticks.getNumberOfTicks() <= 420);
        // Three marked minutes, the recent contraction's start minute and the two after it, and
        // none from the older one.
        assertEquals(3, ticks.getPositionInTimelineToTick().size());
        for (long minute = start; minute <= start + 2; minute++) {
            assertTrue(ticks.getPositionInTimelineToTick().containsKey(minute - windowStart));
        }
    }

    @Test
    public void timelineViewTakesTheHeightItsLayoutGivesIt() {
        store(30, 60, 1);
        final View timeline = launch(DashboardActivity.class).findViewById(R.id.dashboard_short_timeline);
        final int height = context.getResources().getDimensionPixelSize(R.dimen.short_timeline_view_height);
        // An exact height spec must come back unchanged; getMeasuredHeightAndState equals it only
        // when no state bits are set.
        timeline.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED),
                View.MeasureSpec.makeMeasureSpec(height, View.MeasureSpec.EXACTLY));
        assertEquals(height, timeline.getMeasuredHeightAndState());
    }
}
