/*
 * Simulates an install whose database file is still at schema version 10 and checks that
 * DatabaseHelper upgrades it to a state where h5_localdata accepts and returns a DBLocalData row.
 * The old file is created and stamped through the platform API and closed before the helper opens
 * it. As a result, getWritableDatabase has to take the helper's upgrade path starting from version
 * 10.
 */
package app.db;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.dormevio.zhiyue.android.sqlite.model.DBLocalData;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The app's database on an install that comes from an earlier version of its schema. */
@RunWith(RobolectricTestRunner.class)
public class DatabaseHelperTest {

    @Test
    public void anInstallUpgradedFromVersion10KeepsThePagesLocalData() {
        Context context = RuntimeEnvironment.getApplication();
        SQLiteDatabase old = context.openOrCreateDatabase(DatabaseHelper.DATABASE_NAME, Context.MODE_PRIVATE, null);
        // Only the version is set and no tables are created. The insert below can therefore
        // succeed only if opening the file through the helper produced h5_localdata.
        old.setVersion(10);
        old.close();

        SQLiteDatabase db = new DatabaseHelper(context).getWritableDatabase();
        // insert returns -1 on failure, so this assertion fails if the table or one of its columns
        // is missing.
        assertTrue(db.insert("h5_localdata", null, new DBLocalData("city", "Hangzhou").toContentValues()) != -1);
        try (Cursor c = db.query("h5_localdata", null, DBLocalData.keyColumn + "=?", new String[] {"city"}, null, null, null)) {
            assertTrue(c.moveToFirst());
            assertEquals("Hangzhou", c.getString(c.getColumnIndexOrThrow(DBLocalData.valueColumn)));
        }
        db.close();
    }
}
