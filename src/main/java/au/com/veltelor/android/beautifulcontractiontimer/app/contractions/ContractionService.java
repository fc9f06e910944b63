/*
 * Reads and writes the CONTRACTIONS table through DatabaseCommandExecutor. Each operation is
 * wrapped as a DatabaseCommand, and any cursor it opens is added to the supplied cursor list for
 * the executor. start inserts an open row and stop closes open rows, and each then returns the
 * newest row through getLatest. getAll builds the newest-first list of contractions with interval
 * rows between them for display, using the interval-mode preference.
 * applicationPreferences.contractionAdded is called when stop runs and when saveOrUpdate inserts a
 * new row.
 */
package au.com.veltelor.android.beautifulcontractiontimer.app.contractions;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import au.com.veltelor.android.beautifulcontractiontimer.app.db.DatabaseCommand;
import au.com.veltelor.android.beautifulcontractiontimer.app.db.DatabaseCommandExecutor;
import au.com.veltelor.android.beautifulcontractiontimer.app.utils.preferences.ApplicationPreferences;

import java.util.ArrayList;
import java.util.List;

public class ContractionService
{
	private final Context context;
	private final DatabaseCommandExecutor databaseCommandExecutor;
	private final ApplicationPreferences applicationPreferences;

	public ContractionService (Context context)
	{
		this.context = context;
		databaseCommandExecutor = new DatabaseCommandExecutor(context);
		applicationPreferences = new ApplicationPreferences(context);
	}


	/**
	 * Returns the row with the greatest start_time with index 0, or null when the table is empty;
	 * the loop returns on its first pass, so only one row is ever read.
	 */
	public Contraction getLatest ()
	{
		return databaseCommandExecutor.execute(new DatabaseCommand<Contraction>()
		{
			@Override
			public Contraction execute (SQLiteDatabase db, List<Cursor> cursorList)
			{
				Cursor c = db
						.rawQuery(
								"select id, start_time, end_time, notes, intensity from CONTRACTIONS order by start_time desc limit 1",
								new String[] {});
				cursorList.add(c);
				c.moveToFirst();
				while (!c.isAfterLast())
				{
					return ContractionResultSetInitializer.initializeFromResultSet(c, 0);
				}
				return null;
			}
		});
	}


	public Contraction start ()
	{
		databaseCommandExecutor.execute(new DatabaseCommand<Void>()
		{
			@Override
			public Void execute (SQLiteDatabase db, List<Cursor> cursorList)
			{
				// The new row has no end time and intensity 0, so it counts as in progress.
				db.execSQL("insert into CONTRACTIONS(id, start_time, end_time, notes, intensity) values (NULL, ?, NULL, NULL, 0)",
						new Object[] {System.currentTimeMillis()});
				return null;
			}
		});
		return getLatest();
	}


	public Contraction stop (final int intensity)
	{
		databaseCommandExecutor.execute(new DatabaseCommand<Void>()
		{
			@Override
			public Void execute (SQLiteDatabase db, List<Cursor> cursorList)
			{
				// Every row whose end_time is NULL gets the same end time and intensity, not just
				// the newest.
				db.execSQL("update CONTRACTIONS set end_time = ?, intensity = ? where end_time is NULL",
						new Object[] {System.currentTimeMillis(), Long.valueOf(intensity)});
				return null;
			}
		});
		applicationPreferences.contractionAdded();
		return getLatest();
	}


	public List<ListableContraction> getAll ()
	{
		return this.getAll(-1);
	}

	/**
	 * A negative maxContractions means no limit. Example with contractions A (newest), B and C:
	 * the result is [A, interval(B,A), B, interval(C,B), C], and only interval(C,B) is flagged as
	 * the last interval.
	 */
	public List<ListableContraction> getAll (final int maxContractions)
	{
		// The preference is read once before the query, so every interval built in this call uses
		// the same mode.
		final boolean contractionIntervalFromStartToStart = applicationPreferences.isContractionIntervalFromStartToStart();
		return databaseCommandExecutor.execute(new DatabaseCommand<List<ListableContraction>>()
		{
			@Override
			public List<ListableContraction> execute (SQLiteDatabase db, List<Cursor> cursorList)
			{
				final String orderByClause = "order by start_time desc";
				final Cursor c;
				if (maxContractions < 0)
				{
					c = db.rawQuery(
							"select id, start_time, end_time, notes, intensity from CONTRACTIONS " + orderByClause,
							new String[] {});
				} else
				{
					c = db.rawQuery(
							"select id, start_time, end_time, notes, intensity from CONTRACTIONS " + orderByClause + " limit ?",
							new String[] {String.valueOf(maxContractions)});
				}
				cursorList.add(c);
				c.moveToFirst();
				int index = 0;
				List<ListableContraction> result = new ArrayList<>();
				Contraction previous = null;
				ContractionInterval previousInterval = null;
				// Rows come newest first; an interval is inserted between each pair of neighbouring contractions
				while (!c.isAfterLast())
				{
					Contraction currentContraction = ContractionResultSetInitializer.initializeFromResultSet(c, index++);
					if (previous != null)
					{
						// Rows arrive newest first, so the current row is the earlier contraction
						// and previous is the later one.
						ContractionInterval interval = new ContractionInterval(currentContraction, previous, contractionIntervalFromStartToStart);
						interval.setLastInterval(true);
						if (previousInterval != null)
						{
							previousInterval.setLastInterval(false);
						}
						result.add(interval);
						previousInterval = interval;
					}
					result.add(currentContraction);
					c.moveToNext();
					previous = currentContraction;
				}
				return result;
			}
		});
	}

	public void saveOrUpdate (final Contraction contraction)
	{
		databaseCommandExecutor.execute(new DatabaseCommand<Void>()
		{
			@Override
			public Void execute (SQLiteDatabase db, List<Cursor> cursorList)
			{
				// A running contraction keeps endTime null, so the update stores NULL in end_time.
				Long endTime = null;
				if (!contraction.isInProgress())
				{
					endTime = contraction.getEndTime().getTime();
				}
				if (contraction.isNew())
				{
					db.execSQL("insert into CONTRACTIONS(id, start_time, end_time, notes, intensity) values (NULL, ?, ?, ?, ?)",
							new Object[] {contraction.getStartTime().getTime(), contraction.getEndTime().getTime(),
									contraction.getNotes(), Long.valueOf(contraction.getIntensity())});
					// Only the insert path counts as a newly added contraction.
					applicationPreferences.contractionAdded();
				} else
				{
					db.execSQL("update CONTRACTIONS set start_time = ?, end_time = ?, notes = ?, intensity = ? where id = ?",
							new Object[] {contraction.getStartTime().getTime(), endTime, contraction.getNotes(),
									Long.valueOf(contraction.getIntensity()), contraction.getId()});
				}
				return null;
			}
		});
	}


	public void delete (final Long id)
	{
		databaseCommandExecutor.execute(new DatabaseCommand<Void>()
		{
			@Override
			public Void execute (SQLiteDatabase db, List<Cursor> cursorList)
			{
				db.execSQL("delete from CONTRACTIONS where id = ?", new Object[] {id});
				return null;
			}
		});
	}


	public void deleteAll ()
	{
		databaseCommandExecutor.execute(new DatabaseCommand<Void>()
		{
			@Override
			public Void execute (SQLiteDatabase db, List<Cursor> cursorList)
			{
				db.execSQL("delete from CONTRACTIONS", new Object[] {});
				return null;
			}
		});
	}
}
