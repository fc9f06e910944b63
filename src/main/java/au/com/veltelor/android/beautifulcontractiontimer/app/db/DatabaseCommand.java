/*
 * Database work run inside a transaction. Any cursors it opens are added to the list so they can
 * be closed afterwards.
 */
package au.com.veltelor.android.beautifulcontractiontimer.app.db;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.util.List;

public interface DatabaseCommand<T> {

	public T execute(SQLiteDatabase database, List<Cursor> cursors);
}
