/*
 * Runs each DatabaseCommand in one transaction on the shared helper's writable database. The lock
 * is the class object, so only one command runs at a time across all executors.
 */
package au.com.veltelor.android.beautifulcontractiontimer.app.db;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.util.ArrayList;
import java.util.List;

public class DatabaseCommandExecutor {

	private final Context context;

	public DatabaseCommandExecutor(Context context) {
		this.context = context;
	}

	public <T> T execute(DatabaseCommand<T> command) {
		synchronized (DatabaseCommandExecutor.class) {
			T result = null;
			SQLiteDatabase db = getDatabase(ContractionTimerDbHelper.getInstance(context));
			db.beginTransaction();
			List<Cursor> cursors = new ArrayList<Cursor>();
			try {
				// If execute throws, setTransactionSuccessful is skipped, so endTransaction rolls
				// the work back and the exception propagates after the cursors are closed.
				result = command.execute(db, cursors);
				db.setTransactionSuccessful();
			} finally {

				// Cursors are closed here, so a command must read everything it needs from them
				// before it returns.
				for (Cursor cursor : cursors) {
					cursor.close();
				}

				db.endTransaction();
				db.close();
			}
			return result;
		}
	}

	private SQLiteDatabase getDatabase(ContractionTimerDbHelper helper) {
		return helper.getWritableDatabase();
	}

}
