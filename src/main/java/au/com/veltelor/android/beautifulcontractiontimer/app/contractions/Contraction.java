/*
 * Represents one recorded contraction: a database id that stays null until stored, a start time,
 * an end time that stays null while the contraction is running, notes, its position in a
 * newest-first listing, and an intensity from 0 to 5. Every duration is measured from start to
 * end, and a missing end counts as the current clock, so repeated calls on a running contraction
 * keep growing. styleView fills a list row with the start time, duration, notes and intensity
 * markers, and opens ManageContractionDialog when the row is tapped. It implements
 * ListableContraction so it can share a list with ContractionInterval rows.
 */
package au.com.veltelor.android.beautifulcontractiontimer.app.contractions;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import au.com.veltelor.android.beautifulcontractiontimer.app.R;
import au.com.veltelor.android.beautifulcontractiontimer.app.dashboard.ManageContractionDialog;
import au.com.veltelor.android.beautifulcontractiontimer.app.ui.views.SmartTimerView;
import au.com.veltelor.android.beautifulcontractiontimer.app.utils.GeneralListener;
import au.com.veltelor.android.beautifulcontractiontimer.app.utils.StringUtils;
import au.com.veltelor.android.beautifulcontractiontimer.app.utils.date.DateFormattingUtil;

import java.util.Date;

public class Contraction implements ListableContraction
{
	private static final float NUMBER_OF_ROWS_BEFORE_MAX_ALPHA = 20;
	private static final float MAX_ALPHA_OF_OVERLAY = 0.3f;

	private Long id;
	private Date startTime;
	private Date endTime;
	private String notes;
	/**
	 * Position in a newest-first listing, where 0 is the latest contraction; styleView checks it
	 * to decide whether to show the intensity label.
	 */
	private int index;
	/**
	 * 0 means no rating; values 1 to 5 pick the label in getIntensityLabel and how many markers
	 * styleView shows.
	 */
	private int intensity;

	public Contraction ()
	{

	}

	public Contraction (Long id, Date startTime, Date endTime, String notes, int index, int intensity)
	{
		this.intensity = intensity;
		this.id = id;
		this.startTime = startTime;
		this.endTime = endTime;
		this.notes = notes;
		this.index = index;
	}

	/**
	 * Only references are copied, so the copy shares the same mutable Date objects as the source.
	 */
	public Contraction (Contraction that)
	{
		this.id = that.id;
		this.startTime = that.startTime;
		this.endTime = that.endTime;
		this.notes = that.notes;
		this.index = that.index;
		this.intensity = that.intensity;

	}

	public void setIntensity (int intensity)
	{
		this.intensity = intensity;
	}

	public int getIntensity ()
	{
		return intensity;
	}

	public String getNotes ()
	{
		return notes;
	}

	public void setNotes (String notes)
	{
		this.notes = notes;
	}

	public Date getStartTime ()
	{
		return startTime;
	}

	public void setStartTime (Date startTime)
	{
		this.startTime = startTime;
	}

	public Date getEndTime ()
	{
		return endTime;
	}

	/**
	 * A running contraction gets a fresh Date for the current moment on each call.
	 */
	public Date getEndTimeDateSafely ()
	{
		if (endTime == null)
		{
			return new Date();
		} else
		{
			return endTime;
		}
	}

	public void setEndTime (Date endTime)
	{
		this.endTime = endTime;
	}

	/**
	 * saveOrUpdate uses this to choose between an insert and an update by id.
	 */
	public boolean isNew ()
	{
		return getId() == null;
	}

	public Long getId ()
	{
		return id;
	}

	public void setId (Long id)
	{
		this.id = id;
	}

	public boolean isInProgress ()
	{
		return endTime == null;
	}

	/**
	 * Truncating division: 150,000 ms since the end gives 2 minutes; a running contraction gives
	 * about 0.
	 */
	public long getDurationSinceInMinutes ()
	{
		long diff = System.currentTimeMillis() - getEndTimeSafely();
		return diff / 1000 / 60;
	}

	/**
	 * Example: diff 150,000 ms, minus 2 × 60,000, leaves 30,000 ms, so 30 seconds. The minutes
	 * call reads the clock again, so a minute boundary crossed between the two reads can make the
	 * remainder negative; the branch below clamps that to 0.
	 */
	public long getDurationSinceInSecondsOfTheMinute ()
	{
		long diff = (System.currentTimeMillis() - getEndTimeSafely());
		long millisecondsPastTheMinute = diff - (getDurationSinceInMinutes() * 60 * 1000);
		long secondsPastTheMinute;
		if (millisecondsPastTheMinute <= 0)
		{
			secondsPastTheMinute = 0;
		} else
		{
			secondsPastTheMinute = millisecondsPastTheMinute / 1000;
		}
		return secondsPastTheMinute;
	}

	/**
	 * startTime must be set, or getTime throws a NullPointerException.
	 */
	public long getDurationInMinutes ()
	{
		long start = getStartTime().getTime();
		long total = getEndTimeSafely() - start;
		return total / 1000 / 60;
	}

	public long getDurationInMilliseconds ()
	{
		long start = getStartTime().getTime();
		return getEndTimeSafely() - start;
	}

	/**
	 * Example: 95,400 ms is 1 whole minute with 35,400 ms left over, so this returns 35.
	 */
	public long getDurationInSecondsOfTheMinute ()
	{
		long remainderMillis = getDurationInMilliseconds() - (getDurationInMinutes() * 60 * 1000);
		if (remainderMillis <= 0)
		{
			return 0;
		} else
		{
			return remainderMillis / 1000;
		}
	}

	private long getTotalDuration ()
	{
		return getTotalDurationWithinMinimumPeriod();
	}

	private long getTotalDurationWithinMinimumPeriod ()
	{
		return getEndTimeSafely() - getStartTime().getTime();
	}

	// An in-progress contraction is treated as ending now
	private long getEndTimeSafely ()
	{
		Date endTime = getEndTime();
		return endTime == null ? System.currentTimeMillis() : endTime.getTime();
	}

	@Override
	public int getLayoutId ()
	{
		return R.layout.contraction_listing_contraction;
	}


	/**
	 * The row must come from the getLayoutId layout, since every view is looked up by id in it.
	 */
	@Override
	public void styleView (View row, final Activity activity, final GeneralListener onUpdateListener)
	{

		((TextView) row.findViewById(R.id.contraction_listing_contraction_event_time))
				.setText(DateFormattingUtil.formatForTimeAndDate(getStartTime()));

		SmartTimerView durationTimerView = row.findViewById(R.id.contraction_listing_contraction_duration);
		durationTimerView.setTextAppearances(R.style.contraction_listing_contraction_event_duration);
		durationTimerView.setTimer(getDurationInMinutes(), getDurationInSecondsOfTheMinute());

		TextView textView = row.findViewById(R.id.contraction_listing_contraction_notes);
		if (StringUtils.isBlank(getNotes()))
		{
			textView.setVisibility(View.GONE);
		} else
		{
			textView.setVisibility(View.VISIBLE);
			textView.setText(getNotes());
		}

		TextView intensityTextView = row.findViewById(R.id.contraction_listing_contraction_intensity_text);

		// The intensity label is only shown on the first (latest) row
		if (index == 0 && intensity > 0)
		{
			intensityTextView.setText(getIntensityLabel().toLowerCase());
			intensityTextView.setVisibility(View.VISIBLE);
		} else
			intensityTextView.setVisibility(View.GONE);

		// All five markers are hidden first, so what shows depends only on this intensity and not
		// on what the row view showed before.
		row.findViewById(R.id.contraction_listing_contraction_intensity_1).setVisibility(View.GONE);
		row.findViewById(R.id.contraction_listing_contraction_intensity_2).setVisibility(View.GONE);
		row.findViewById(R.id.contraction_listing_contraction_intensity_3).setVisibility(View.GONE);
		row.findViewById(R.id.contraction_listing_contraction_intensity_4).setVisibility(View.GONE);
		row.findViewById(R.id.contraction_listing_contraction_intensity_5).setVisibility(View.GONE);

		// The markers add up: intensity 3 shows markers 1 to 3, values above 5 show all five, and
		// 0 or less shows none.
		if (intensity >= 1)
		{
			row.findViewById(R.id.contraction_listing_contraction_intensity_1).setVisibility(View.VISIBLE);
		}
		if (intensity >= 2)
		{
			row.findViewById(R.id.contraction_listing_contraction_intensity_2).setVisibility(View.VISIBLE);
		}
		if (intensity >= 3)
		{
			row.findViewById(R.id.contraction_listing_contraction_intensity_3).setVisibility(View.VISIBLE);
		}
		if (intensity >= 4)
		{
			row.findViewById(R.id.contraction_listing_contraction_intensity_4).setVisibility(View.VISIBLE);
		}
		if (intensity >= 5)
		{
			row.findViewById(R.id.contraction_listing_contraction_intensity_5).setVisibility(View.VISIBLE);
		}

		row.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick (View v)
			{
				new ManageContractionDialog(activity, Contraction.this, onUpdateListener).show();
			}
		});
	}

	public int getDurationInSeconds ()
	{
		return (int) (getDurationInMilliseconds() / 1000);
	}

	/**
	 * Needs startTime set. Replacing endTime ends the contraction, so isInProgress turns false.
	 */
	public void setDurationInSeconds (int seconds)
	{
		Date startTime = getStartTime();
		long endTimeMillis = startTime.getTime() + (seconds * 1000);
		setEndTime(new Date(endTimeMillis));
	}

	/**
	 * Any value outside 1 to 5, including 0, gets the generic text. styleView shows the label in
	 * lower case.
	 */
	public String getIntensityLabel ()
	{
		switch (intensity)
		{
			case 5:
				return "INTENSE";
			case 4:
				return "STRONG";
			case 3:
				return "MODERATE";
			case 2:
				return "MILD";
			case 1:
				return "SLIGHT";
			default:
				return "CONTRACTION INTENSITY";
		}

	}


}
