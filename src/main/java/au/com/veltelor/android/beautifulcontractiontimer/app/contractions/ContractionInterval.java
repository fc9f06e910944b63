/*
 * Models the gap between two neighbouring contractions, shown as its own row in the contraction
 * list. The gap ends where the later contraction starts. It begins at the earlier contraction's
 * start or at its end, and if the earlier one is still running its end counts as now. The length
 * is worked out in milliseconds and then split into whole minutes and leftover seconds for
 * SmartTimerView. The lastInterval flag, set by ContractionService, decides whether a hint view is
 * shown.
 */
package au.com.veltelor.android.beautifulcontractiontimer.app.contractions;

import android.app.Activity;
import android.view.View;

import au.com.veltelor.android.beautifulcontractiontimer.app.R;
import au.com.veltelor.android.beautifulcontractiontimer.app.ui.views.SmartTimerView;
import au.com.veltelor.android.beautifulcontractiontimer.app.utils.GeneralListener;

import java.util.Date;

public class ContractionInterval implements ListableContraction
{

	private final Contraction earlierContraction;
	private final Contraction laterContraction;
	private final boolean intervalCalculationStartToStart;

	/**
	 * ContractionService.getAll leaves this true only on the interval it adds last, the one
	 * between the two oldest contractions fetched.
	 */
	private boolean lastInterval;

	public ContractionInterval(Contraction earlierContraction, Contraction laterContraction, boolean intervalCalculationStartToStart)
	{
		this.earlierContraction = earlierContraction;
		this.intervalCalculationStartToStart = intervalCalculationStartToStart;
		this.laterContraction = laterContraction;
		this.lastInterval = false;
	}

	public boolean isLastInterval()
	{
		return this.lastInterval;
	}

	public void setLastInterval(boolean lastInterval)
	{
		this.lastInterval = lastInterval;
	}

	public long getDurationInMinutes()
	{
		return getDurationInMilliseconds() / 1000 / 60;
	}

	/**
	 * Example in start-to-start mode: earlier start 10:00:00, later start 10:05:30, which is
	 * 330,000 ms, so 5 minutes and 30 seconds.
	 */
	public long getDurationInMilliseconds()
	{
		long start = getStartTime();
		return getEndTime() - start;
	}

	public int getDurationInSeconds()
	{
		return (int) (getDurationInMilliseconds() / 1000);
	}

	private long getEndTime()
	{
		return laterContraction.getStartTime().getTime();
	}

	// The interval starts at the earlier contraction's start or end, depending on the setting
	private long getStartTime()
	{
		if (intervalCalculationStartToStart)
		{
			return earlierContraction.getStartTime().getTime();
		} else
		{
			return earlierContraction.getEndTimeDateSafely().getTime();
		}
	}

	/**
	 * Same choice as getStartTime, but as a Date.
	 */
	public Date getStartDateTime()
	{
		if (intervalCalculationStartToStart)
		{
			return earlierContraction.getStartTime();
		} else
		{
			return earlierContraction.getEndTimeDateSafely();
		}
	}

	public long getDurationInSecondsOfTheMinute()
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

	@Override
	public void styleView(View row, Activity activity, GeneralListener onUpdateListener)
	{
		SmartTimerView durationTimerView = row.findViewById(R.id.contraction_listing_contraction_interval_duration);

		View durationTimerHint = row.findViewById(R.id.contraction_listing_contraction_interval_duration_hint);
		if (lastInterval)
		{
			durationTimerHint.setVisibility(View.VISIBLE);
		} else
		{
			durationTimerHint.setVisibility(View.GONE);
		}

		durationTimerView.setTimer(getDurationInMinutes(), getDurationInSecondsOfTheMinute());
		durationTimerView.setTextAppearances(R.style.contraction_listing_contraction_interval_duration);
	}

	@Override
	public int getLayoutId()
	{
		return R.layout.contraction_listing_contraction_interval;
	}


}
