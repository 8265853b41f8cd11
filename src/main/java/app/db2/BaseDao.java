/*
 * Base for the table DAOs: opens a writable SQLite database through a helper shared by all
 * instances and exposes it, leaving the field null when opening fails.
 */
package app.db2;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.dormevio.zhiyue.android.ZhiyueApplication;

import app.analytics.EventTracker;
import app.db.DatabaseHelper;
import app.util.AppLogger;

public class BaseDao {
    /**
     * Built from the first context passed in; later contexts are ignored.
     */
    public static DatabaseHelper helper;

    public SQLiteDatabase database;

    public BaseDao(Context ctx) {
        if(helper == null)
            helper = new DatabaseHelper(ctx);
        try {
            this.database = helper.getWritableDatabase();
        } catch (Exception e) {
            EventTracker.reportError(ZhiyueApplication.getInstance(), e);
            AppLogger.logWarning("DBManager", "DBManager error ", e);
        }
    }

    public SQLiteDatabase getDatabase() {
        return database;
    }
}
