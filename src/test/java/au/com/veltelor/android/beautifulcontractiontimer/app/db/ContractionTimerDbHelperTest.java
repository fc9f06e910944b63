/*
 * Checks, under Robolectric, the app's SQLite helper two ways. On a new install it must create a
 * version-2 schema that stores intensity. A version-1 file built by hand must be upgraded to
 * version 2 without losing its rows.
 */
package au.com.veltelor.android.beautifulcontractiontimer.app.db;

import android.database.sqlite.SQLiteDatabase;

import au.com.veltelor.android.beautifulcontractiontimer.app.AppTestSupport;
import au.com.veltelor.android.beautifulcontractiontimer.app.contractions.Contraction;

import java.io.File;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

@RunWith(RobolectricTestRunner.class)
public class ContractionTimerDbHelperTest extends AppTestSupport {

    private static final String DATABASE_NAME = "au.com.veltelor.android.beautifulcontractiontimer.app.db";

    @Test
    public void newInstallGetsTheVersion2SchemaWithIntensity() {
        store(5, 42, 4);
        final SQLiteDatabase db = ContractionTimerDbHelper.getInstance(context).getReadableDatabase();
        // getVersion reads the user_version the helper left on the file.
        assertEquals(2, db.getVersion());
        assertEquals(4, contractionService.getLatest().getIntensity());
    }

    @Test
    public void version1DatabaseIsUpgradedKeepingItsRows() {
        final File file = context.getDatabasePath(DATABASE_NAME);
        file.getParentFile().mkdirs();
        final SQLiteDatabase v1 = SQLiteDatabase.openOrCreateDatabase(file, null);
        // The version-1 table has no intensity column, and end_time and notes may be NULL, as in
        // the second insert, which models a contraction still running.
        v1.execSQL("CREATE TABLE CONTRACTIONS (id INTEGER PRIMARY KEY AUTOINCREMENT, start_time LONG, end_time LONG, notes TEXT );");
        v1.execSQL("insert into CONTRACTIONS(start_time, end_time, notes) values (1000, 61000, 'first')");
        v1.execSQL("insert into CONTRACTIONS(start_time, end_time, notes) values (200000, NULL, NULL)");
        // Setting user_version to 1 is what makes the helper treat this file as an old database
        // and take its upgrade path when it next opens it.
        v1.setVersion(1);
        // Closing releases the file so the helper opens it itself.
        v1.close();

        assertEquals(3, contractionService.getAll().size());
        final Contraction running = contractionService.getLatest();
        assertNull(running.getEndTime());
        // Upgraded rows carry no stored intensity, so 0 is expected.
        assertEquals(0, running.getIntensity());
        final Contraction first = (Contraction) contractionService.getAll().get(2);
        assertEquals("first", first.getNotes());
        // Worked example: (61000 - 1000) ms is 60000 ms, which gives 60 seconds.
        assertEquals(60, first.getDurationInSeconds());
        assertEquals(2, ContractionTimerDbHelper.getInstance(context).getReadableDatabase().getVersion());
    }
}
