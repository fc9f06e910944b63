/*
 * A modal dialog for creating or editing one contraction. It fills an intensity slider, a notes
 * box and date, time and duration buttons from the given contraction. Edits go into a Contraction
 * built from that one. The date and time come from platform picker dialogs, are held to no later
 * than now, and each choice rebuilds all three button labels. On OK the view values are written
 * into the contraction, which is saved through ContractionService, and the listener is called.
 * Delete is shown only for existing contractions and asks for confirmation first.
 */
package au.com.veltelor.android.beautifulcontractiontimer.app.dashboard;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.app.TimePickerDialog;
import android.content.DialogInterface;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.TimePicker;
import android.widget.Toast;

import au.com.veltelor.android.beautifulcontractiontimer.app.R;
import au.com.veltelor.android.beautifulcontractiontimer.app.contractions.Contraction;
import au.com.veltelor.android.beautifulcontractiontimer.app.contractions.ContractionService;
import au.com.veltelor.android.beautifulcontractiontimer.app.utils.GeneralListener;
import au.com.veltelor.android.beautifulcontractiontimer.app.utils.date.DateFormattingUtil;

import java.util.Date;

import org.joda.time.DateTime;

public class ManageContractionDialog extends Dialog {

    /**
     * Fraction of the screen width the dialog body takes, before the fixed margins added in
     * initializeDimens.
     */
    private static final double PERCENTAGE_WIDTH = 0.8;

    private final Activity activity;
    private final TextView dashboard_stop_button_intensity_text;
    private final SeekBar dashboard_stop_button_intensity_slider;
    /**
     * All edits and saves go to this object, which the constructor builds from the passed
     * contraction, so setters here act on it rather than on the caller's reference.
     */
    private final Contraction contraction;
    private final ContractionService contractionService;
    private final EditText dialog_note_notes_box;
    /**
     * Called after a save or a delete, and before this dialog is dismissed.
     */
    private GeneralListener onSaveListener;
    /**
     * Assigned in initializeDurationPicker, which the constructor runs before OK can be tapped, so
     * extractDuration finds it set.
     */
    private EditText dialog_note_duration_button;

    public ManageContractionDialog(final Activity activity, Contraction contraction, GeneralListener onSaveListener) {
        super(activity);

        this.activity = activity;

        this.contraction = new Contraction(contraction);
        this.onSaveListener = onSaveListener;

        requestWindowFeature(Window.FEATURE_NO_TITLE);

        setContentView(R.layout.dialog_note);

        contractionService = new ContractionService(activity);

        dashboard_stop_button_intensity_text = findViewById(R.id.dashboard_stop_button_intensity_text);

        dashboard_stop_button_intensity_slider = findViewById(R.id.dashboard_stop_button_intensity_slider);
        // Progress runs from 0 to 5 and goes straight into the contraction's intensity.
        dashboard_stop_button_intensity_slider.setMax(5);

        // A new contraction keeps the slider and label as the layout sets them; these reads use
        // the constructor argument, not the field.
        if (!contraction.isNew()) {
            dashboard_stop_button_intensity_slider.setProgress(contraction.getIntensity());
            dashboard_stop_button_intensity_text.setText(contraction.getIntensityLabel());
        }

        // The listener is attached after the initial setProgress, so loading an existing intensity
        // does not trigger it; each later change updates the field's intensity and the label at
        // once.
        dashboard_stop_button_intensity_slider
                .setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {

                    @Override
                    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                        ManageContractionDialog.this.contraction.setIntensity(progress);
                        dashboard_stop_button_intensity_text.setText(ManageContractionDialog.this.contraction.getIntensityLabel());
                    }

                    @Override
                    public void onStartTrackingTouch(SeekBar seekBar) {
                    }

                    @Override
                    public void onStopTrackingTouch(SeekBar seekBar) {
                    }
                });

        dialog_note_notes_box = findViewById(R.id.dialog_note_notes_box);
        dialog_note_notes_box.setText(contraction.getNotes());

        TextView view = findViewById(R.id.dialog_note_title);
        if (contraction.isNew()) {
            view.setText("New Contraction");
        } else {
            view.setText("Edit Contraction");
        }

        // Each initializer looks up views, so setContentView must already have run.
        initializeDatePicker();
        initializeTimePicker();
        initializeDurationPicker();

        initializeDeleteButton();
        initializeOkButton();
        initializeCloseButton();
        initializeDimens(activity);

    }

    private void initializeDatePicker() {
        Button date_button = findViewById(R.id.dialog_note_date_button);
        date_button.setText(DateFormattingUtil.formatForDate(contraction.getStartTime()));
        date_button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Used only to preset the picker to the current start date.
                final DateTime contractionDateTime = new DateTime(contraction.getStartTime());

                DatePickerDialog.OnDateSetListener pickerListener = new DatePickerDialog.OnDateSetListener() {
                    @Override
                    public void onDateSet(DatePicker datePicker, int year, int month, int day) {

                        DateTime newTime = new DateTime(contraction.getStartTime());
                        newTime = newTime.withYear(year);
                        // DatePicker months are zero-based and Joda months one-based; picking
                        // March gives month 2, stored as 3, and the picker launch below subtracts
                        // 1 again.
                        newTime = newTime.withMonthOfYear(month+1);
                        newTime = newTime.withDayOfMonth(day);

                        // A future date is replaced by the current moment, so the start never lies
                        // after now; choosing tomorrow sets the start to now, time of day
                        // included.
                        Date newStartDate = newTime.isAfterNow() ? new Date() : newTime.toDate();

                        // Duration is read before setStartTime and written back after it, so the
                        // stored duration stays the same across the start change.
                        int currentDuration = contraction.getDurationInSeconds();
                        contraction.setStartTime(newStartDate);
                        contraction.setDurationInSeconds(currentDuration);

                        // Rebuilding all three refreshes their labels from the new start time and
                        // duration and rebinds their click listeners.
                        initializeTimePicker();
                        initializeDatePicker();
                        initializeDurationPicker();
                    }
                };

                new DatePickerDialog(activity, pickerListener, contractionDateTime.getYear(), contractionDateTime.getMonthOfYear() - 1, contractionDateTime.getDayOfMonth()).show();
            }
        });
    }

    public Contraction getContraction() {
        return contraction;
    }

    private void initializeTimePicker() {
        Button time_button = findViewById(R.id.dialog_note_time_button);
        time_button.setText(DateFormattingUtil.formatForTime(contraction.getStartTime()));
        time_button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                final DateTime contractionDateTime = new DateTime(contraction.getStartTime());

                TimePickerDialog.OnTimeSetListener pickerListener = new TimePickerDialog.OnTimeSetListener() {

                    @Override
                    public void onTimeSet(TimePicker timePicker, int hour, int minute) {

                        // Only the hour and minute change; the date and seconds stay as in the
                        // current start time.
                        DateTime newTime = new DateTime(contraction.getStartTime());
                        newTime = newTime.withHourOfDay(hour);
                        newTime = newTime.withMinuteOfHour(minute);

                        // The same clamp as for dates: at 14:00, picking 15:30 on today's date
                        // sets the start to now.
                        Date newStartTime = newTime.isAfterNow() ? new Date() : newTime.toDate();

                        int currentDuration = contraction.getDurationInSeconds();
                        contraction.setStartTime(newStartTime);
                        contraction.setDurationInSeconds(currentDuration);

                        initializeTimePicker();
                        initializeDatePicker();
                        initializeDurationPicker();
                    }

                };

                // false selects the 12-hour clock display.
                new TimePickerDialog(activity, pickerListener, contractionDateTime.getHourOfDay(), contractionDateTime.getMinuteOfHour(), false).show();
            }
        });
    }

    private void initializeDurationPicker() {
        dialog_note_duration_button = findViewById(R.id.dialog_note_duration_button);
        // Shows the duration as whole seconds; OK parses this text back.
        dialog_note_duration_button.setText(String.valueOf(contraction.getDurationInSeconds()));
    }

    private void initializeDimens(Activity a) {
        DisplayMetrics metrics = a.getApplicationContext().getResources().getDisplayMetrics();
        int width = metrics.widthPixels;
        // Ten density-independent pixels expressed in raw pixels, used as a margin on each side.
        float px = 10 * metrics.density;

        View view = findViewById(R.id.dialog_note_parent);
        // The width is 80% of the screen plus two margins; a 1080 px screen at density 3 gives 864
        // + 2*30 = 924 px. Each margin is truncated before doubling, so density 2.625 adds 52.
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
                (int) (width * PERCENTAGE_WIDTH) + 2 * (int) px,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        view.setLayoutParams(params);
    }

    private void initializeOkButton() {
        View ok_button = findViewById(R.id.dialog_note_ok_button);

        ok_button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Notes and duration are taken from the views only here, so typed changes count
                // only when OK is pressed.
                int duration = extractDuration();
                contraction.setDurationInSeconds(duration);

                contraction.setNotes(dialog_note_notes_box.getText().toString());
                contraction.setIntensity(dashboard_stop_button_intensity_slider.getProgress());

                // The listener runs only after saveOrUpdate returns, and the dialog closes after
                // both.
                contractionService.saveOrUpdate(contraction);
                onSaveListener.onEvent();
                dismiss();

                Toast.makeText(getContext(), "Contraction Saved", Toast.LENGTH_SHORT).show();
            }

        });

    }

    /**
     * Parses the duration field; empty text, non-digits or a value past int range make it return
     * the current duration, so "abc" keeps the last stored value.
     */
    private int extractDuration() {
        try {
            return Integer.parseInt(dialog_note_duration_button.getText().toString());
        } catch (NumberFormatException e) {
            return contraction.getDurationInSeconds();
        }
    }

    private void initializeCloseButton() {
        View close_button = findViewById(R.id.dialog_note_close_button);

        close_button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
            }

        });

    }

    private void initializeDeleteButton() {

        View delete_button = findViewById(R.id.dialog_note_delete_button);
        View delete_button_border = findViewById(R.id.dialog_note_delete_button_border);
        // A new contraction has nothing stored to delete, so the button and its border are hidden.
        if (contraction.isNew()) {
            delete_button.setVisibility(View.GONE);
            delete_button_border.setVisibility(View.GONE);
        } else {
            delete_button.setVisibility(View.VISIBLE);
            delete_button_border.setVisibility(View.VISIBLE);
        }

        delete_button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Deletion waits for Yes in a confirmation alert; No only closes the alert.
                AlertDialog.Builder builder = new AlertDialog.Builder(activity);

                builder.setMessage("Are you sure you want to delete this contraction?")
                        .setNegativeButton("No", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                            }
                        })
                        .setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int id) {
                                // Closes the alert, deletes the stored contraction by id, notifies
                                // the same listener used for saves, and then closes this dialog.
                                dialog.dismiss();

                                contractionService.delete(contraction.getId());
                                onSaveListener.onEvent();
                                dismiss();

                                Toast.makeText(getContext(), "Contraction Deleted", Toast.LENGTH_SHORT).show();
                            }
                        })
                        .show();
            }

        });

    }

}
