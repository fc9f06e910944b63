/*
 * Creates and upgrades the SQLite schema for stored contractions through numbered migrations, and
 * hands out one shared helper through getInstance. A fresh install runs migration1 and then
 * migration2 in onCreate. An upgrade runs only the migration whose number equals the new version,
 * so going from version 1 to 2 only adds the intensity column to the existing table.
 */
package au.com.veltelor.android.beautifulcontractiontimer.app.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class ContractionTimerDbHelper extends SQLiteOpenHelper {

	private static final String DATABASE_NAME = "au.com.veltelor.android.beautifulcontractiontimer.app.db";
	private static final int DATABASE_VERSION = 2;
	private static ContractionTimerDbHelper instance;

	private final Context context;

	public ContractionTimerDbHelper(Context context) {
		super(context, DATABASE_NAME, null, DATABASE_VERSION);
		this.context = context;
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		this.migration1(db);
		this.migration2(db);
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		if (newVersion == 1) {
			migration1(db);
		}

		if (newVersion == 2) {
			migration2(db);
		}
	}

	/**
	 * Initial version.
	 *
	 * @param db
	 */
	private void migration1(SQLiteDatabase db) {
		db.execSQL("CREATE TABLE CONTRACTIONS (id INTEGER PRIMARY KEY AUTOINCREMENT, start_time LONG, end_time LONG, notes TEXT );");
	}

	/**
	 * Add an intensity column.
	 *
	 * @param db
	 */
	private void migration2(SQLiteDatabase db) {
		db.execSQL("ALTER TABLE CONTRACTIONS ADD COLUMN intensity LONG default 0;");
	}

	/**
	 * Synchronized so that concurrent first calls create only one helper. The Context passed on
	 * the first call is the one the helper keeps.
	 */
	public static synchronized ContractionTimerDbHelper getInstance(Context context) {
		if (instance == null) {
			instance = new ContractionTimerDbHelper(context);
		}
		return instance;
	}
}
