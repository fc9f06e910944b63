/*
 * Drives the main contraction screen. A tap on the start/stop button starts a contraction or stops
 * the running one with the slider's intensity. Then reload reads the latest contraction from
 * ContractionService, rebuilds the list rows and the short timeline, and sets the timer.
 * latestContraction is the state they share: reload writes it, and the button, slider and timer
 * code read it. A thread started in onResume and stopped in onPause keeps the timer moving. Menu
 * items add a past contraction or delete all, and both end in reload; when no contraction is left,
 * reload swaps in NoContractionsDashboardActivity.
 */
package au.com.veltelor.android.beautifulcontractiontimer.app.dashboard;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import au.com.veltelor.android.beautifulcontractiontimer.app.AbstractApplicationActivity;
import au.com.veltelor.android.beautifulcontractiontimer.app.R;
import au.com.veltelor.android.beautifulcontractiontimer.app.contractions.Contraction;
import au.com.veltelor.android.beautifulcontractiontimer.app.contractions.ContractionService;
import au.com.veltelor.android.beautifulcontractiontimer.app.contractions.ListableContraction;
import au.com.veltelor.android.beautifulcontractiontimer.app.shorttimeline.ShortTimelineView;
import au.com.veltelor.android.beautifulcontractiontimer.app.timeline.TimelineService;
import au.com.veltelor.android.beautifulcontractiontimer.app.ui.views.SmartTimerView;
import au.com.veltelor.android.beautifulcontractiontimer.app.utils.GeneralListener;

import java.util.Date;

/**
 * Main screen: starts and stops contractions, shows the time since the last one (or of the running
 * one), the short timeline of the last hours and the list of contractions with their intervals.
 */
public class DashboardActivity extends AbstractApplicationActivity {

    private ContractionService contractionService;
    private TimelineService timelineService;

    private TextView timerLabel;
    private SmartTimerView timer;
    private TextView intensityText;
    private SeekBar intensitySlider;
    private Button startStopButton;
    private HorizontalScrollView shortTimelineScroll;
    private ShortTimelineView shortTimelineView;
    private LinearLayout contractionsList;

    /**
     * Read by SinceLastContractionThread through updateSinceLastContractionTime, so it is volatile.
     */
    private volatile Contraction latestContraction;
    /**
     * Built anew in each onResume from the contraction reload just read, and stopped in onPause,
     * so at most one runs while the screen is shown.
     */
    private StoppableThread sinceLastContractionThread;

    /**
     * Reloads the screen after a contraction was saved or deleted in ManageContractionDialog.
     */
    private final GeneralListener onUpdateListener = new GeneralListener() {
        @Override
        public void onEvent() {
            // false keeps the user's scroll position on the timeline, since an edit from the
            // dialog need not jump back to now.
            reload(false);
        }
    };

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        contractionService = new ContractionService(this);
        timelineService = new TimelineService(this);

        timerLabel = findViewById(R.id.dashboard_timer_label);
        timer = findViewById(R.id.dashboard_timer);
        intensityText = findViewById(R.id.dashboard_stop_button_intensity_text);
        intensitySlider = findViewById(R.id.dashboard_stop_button_intensity_slider);
        startStopButton = findViewById(R.id.dashboard_start_stop_button);
        shortTimelineScroll = findViewById(R.id.dashboard_short_timeline_scroll);
        shortTimelineView = findViewById(R.id.dashboard_short_timeline);
        contractionsList = findViewById(R.id.dashboard_contractions);

        // The intensity slider runs from 0 to 5, as in ManageContractionDialog.
        intensitySlider.setMax(5);
        intensitySlider.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // The slider only shows while a contraction runs, so latestContraction is that one.
                latestContraction.setIntensity(progress);
                // The label is read back from the contraction after setting it, so the text
                // follows the slider as it moves.
                intensityText.setText(latestContraction.getIntensityLabel());
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
            }
        });

        startStopButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View view) {
                // A running latest contraction means this tap stops it; with none running, or with
                // the latest already ended, a new one starts.
                if (latestContraction != null && latestContraction.isInProgress()) {
                    // The slider's value, 0 to 5, becomes the stopped contraction's intensity.
                    contractionService.stop(intensitySlider.getProgress());
                } else {
                    contractionService.start();
                }
                // true scrolls the timeline to now, so the contraction just started or stopped is
                // in view.
                reload(true);
            }
        });

        findViewById(R.id.dashboard_row_feed_baby).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View view) {
                getContractionTimerApplication().logClickedFeedBabyReferralFromDashboardRow();
                final Intent intent = new Intent(Intent.ACTION_VIEW);
                intent.setData(Uri.parse("market://details?id=au.com.veltelor.android.babyfeeding.client.android"));
                startActivity(intent);
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // reload runs first so the thread below is given the latest contraction it just read.
        reload(true);
        sinceLastContractionThread = new SinceLastContractionThread(this, latestContraction);
        sinceLastContractionThread.start();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Ends the timer updates while the screen is hidden; onResume starts a fresh thread.
        sinceLastContractionThread.stopSafely();
    }

    /**
     * Shows the stored state: the start/stop button, the intensity slider while a contraction
     * runs, the list and the timeline. With no contraction left the empty-state screen opens.
     */
    private void reload(final boolean scrollTimelineToNow) {
        // The volatile field is replaced here, and every later read, including those from the
        // timer thread, sees this contraction.
        latestContraction = contractionService.getLatest();
        if (latestContraction == null) {
            startActivity(new Intent(this, NoContractionsDashboardActivity.class));
            // finish plus return leave this screen's views untouched, since it is being replaced.
            finish();
            return;
        }

        // One flag drives the button text, the timer label and whether the intensity controls
        // show.
        final boolean running = latestContraction.isInProgress();
        startStopButton.setText(running ? R.string.stop_contraction : R.string.start_contraction);
        timerLabel.setText(running ? R.string.contraction_running : R.string.since_last_contraction);
        intensityText.setVisibility(running ? View.VISIBLE : View.GONE);
        intensitySlider.setVisibility(running ? View.VISIBLE : View.GONE);
        if (running) {
            // Each new running contraction starts the slider at 0; if the slider held another
            // value, this fires onProgressChanged, which sets the contraction's intensity to 0 and
            // its label to match.
            intensitySlider.setProgress(0);
            intensityText.setText(latestContraction.getIntensityLabel());
        }

        // Rows are rebuilt from scratch on each reload, so rows of deleted contractions never stay
        // behind.
        contractionsList.removeAllViews();
        for (ListableContraction listableContraction : contractionService.getAll()) {
            // Each item supplies its own layout; attachToRoot false lets styleView fill the row
            // before addView attaches it.
            final View row = getLayoutInflater().inflate(listableContraction.getLayoutId(), contractionsList, false);
            // The row gets onUpdateListener, so a save or delete started from it reloads this
            // screen.
            listableContraction.styleView(row, this, onUpdateListener);
            contractionsList.addView(row);
        }

        initializeShortTimelineView(scrollTimelineToNow);
        // Sets the timer at once, rather than leaving it stale until the thread next calls.
        updateSinceLastContractionTime();
    }

    /**
     * Gives the timeline the contraction minutes and markers of the last hours and redraws it;
     * true also scrolls it to now, its right end, while false keeps where the user scrolled.
     */
    public void initializeShortTimelineView(final boolean scrollToNow) {
        // The new data goes in first; requestLayout lets the view take a new width and invalidate
        // redraws it.
        shortTimelineView.setTimelineResult(timelineService.getTicks(), timelineService.getTickMarkers());
        shortTimelineView.requestLayout();
        shortTimelineView.invalidate();
        if (scrollToNow) {
            // Scrolls once the new width has been laid out.
            shortTimelineScroll.post(new Runnable() {
                @Override
                public void run() {
                    // FOCUS_RIGHT scrolls to the right end of the timeline, where the current time
                    // is.
                    shortTimelineScroll.fullScroll(View.FOCUS_RIGHT);
                }
            });
        }
    }

    /**
     * Called from SinceLastContractionThread; the timer is set on the UI thread.
     */
    public void updateSinceLastContractionTime() {
        // A local copy makes the null check and the posted runnable use one contraction, even if
        // reload replaces the field meanwhile.
        final Contraction contraction = latestContraction;
        if (contraction == null) {
            return;
        }
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // A running contraction shows its length so far, otherwise the time since the last
                // one; minutes 1 and seconds 35 show as "1m 35s", and minutes 0 and seconds 45 as
                // "45s".
                if (contraction.isInProgress()) {
                    timer.setTimer(contraction.getDurationInMinutes(), contraction.getDurationInSecondsOfTheMinute());
                } else {
                    timer.setTimer(contraction.getDurationSinceInMinutes(), contraction.getDurationSinceInSecondsOfTheMinute());
                }
            }
        });
    }

    @Override
    public boolean onCreateOptionsMenu(final Menu menu) {
        getMenuInflater().inflate(R.menu.dashboard, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(final MenuItem item) {
        switch (item.getItemId()) {
            case R.id.menu_add_contraction:
                // A past contraction is entered from now with no duration; the dialog sets both.
                final Contraction contraction = new Contraction();
                final Date now = new Date();
                contraction.setStartTime(now);
                contraction.setEndTime(now);
                new ManageContractionDialog(this, contraction, onUpdateListener).show();
                return true;
            case R.id.menu_delete_all:
                new AlertDialog.Builder(this)
                        .setMessage(R.string.delete_all_question)
                        .setNegativeButton(R.string.no, null)
                        .setPositiveButton(R.string.yes, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(final DialogInterface dialog, final int which) {
                                // reload then takes the empty-state path when getLatest finds no
                                // contraction.
                                contractionService.deleteAll();
                                reload(false);
                            }
                        })
                        .show();
                return true;
        }
        // Items not handled above go to the base class.
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.dashboard;
    }

    @Override
    protected int getScreenTitleResource() {
        return R.string.screen_title_contractions;
    }

    @Override
    protected boolean isHamburgerEnabledScreen() {
        return true;
    }
}
