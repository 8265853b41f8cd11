/*
 * Holds one lazily opened writable database built from EventDbHelper. getInstance(context) tries
 * to open it on every call, so the first call with a non-null context creates the helper. close
 * drops both the helper and the database, and the next getInstance or getDatabase call reopens
 * them.
 */
package analytics.storage;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

public class DatabaseManager {
    public SQLiteDatabase database;
    public EventDbHelper dbHelper;


    public void close() {
        dbHelper = null;
        if (database != null) {
            database.close();
            database = null;
        }
        database = null;
    }

    /**
     * With no helper and a null context nothing is opened, and getDatabase then returns null.
     */
    public final void openDatabase(Context context) {
        if (dbHelper == null && context != null)
            dbHelper = new EventDbHelper(context);

        if (database == null && dbHelper != null)
            database = dbHelper.getWritableDatabase();
    }

    public final void initialize(Context context) {
        openDatabase(context);
    }


    public SQLiteDatabase getDatabase(Context context) throws Exception {
        openDatabase(context);
        return database;
    }

    public DatabaseManager() {
    }

    public static class SingletonHolder {
        public static final DatabaseManager instance = new DatabaseManager();

        public static DatabaseManager getInstance() {
            return SingletonHolder.instance;
        }
    }

    public static DatabaseManager getInstance(Context context) {
        SingletonHolder.getInstance().initialize(context);
        return SingletonHolder.getInstance();
    }
}
