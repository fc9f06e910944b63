/*
 * Turns the current cursor row into a Contraction, reading columns by position in the order
 * ContractionService selects them.
 */
package au.com.veltelor.android.beautifulcontractiontimer.app.contractions;

import android.database.Cursor;

import java.util.Date;

public class ContractionResultSetInitializer
{

	public static Contraction initializeFromResultSet(Cursor c, int index)
	{
		Long id = c.getLong(0);
		long startTime = c.getLong(1);
		Date startTimeDate = new Date(startTime);
		// end_time is read as text, so a NULL stays null and gives a running contraction;
		// otherwise it is parsed as epoch milliseconds.
		String endTime = c.getString(2);
		String notes = c.getString(3);
		int intensity = (int) c.getLong(4);

		Date endTimeDate = null;
		if (endTime != null)
		{
			endTimeDate = new Date(Long.parseLong(endTime));
		}
		return new Contraction(id, startTimeDate, endTimeDate, notes, index, intensity);
	}

}
