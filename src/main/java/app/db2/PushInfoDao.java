/*
 * Records push_info rows by key and timestamp: insert adds one, findLatest returns the newest for
 * a key, and deleteBefore prunes old rows by time.
 */
package app.db2;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.dormevio.zhiyue.android.sqlite.model.DBPushInfo;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSSQLiteInstrumentation;

@NBSInstrumented
public class PushInfoDao extends BaseDao {

    public PushInfoDao(Context ctx) {
        super(ctx);
    }

    public void insert(DBPushInfo pushInfo) {
        SQLiteDatabase db = getDatabase();
        if (db == null) return;

        // endTransaction in finally rolls the insert back if building the values or inserting
        // throws.
        db.beginTransaction();
        try {

            ContentValues values = pushInfo.toContentValues();
            if(!(db instanceof SQLiteDatabase)){
                db.insert("push_info", null, values);
            }else{
                NBSSQLiteInstrumentation.insert(db, "push_info", null, values);
            }
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
        }

    }

    public void deleteBefore(long timeStamp) {
        SQLiteDatabase db = getDatabase();
        if (db == null) return;
        // The bound is inclusive: a row whose timestamp equals the argument is deleted too. The
        // long is bound as text, e.g. 1000 becomes "1000".
        String whereClause = DBPushInfo.timeStampColumn + "<=?";
        String[] whereArgs = {"" + timeStamp};
        if(!(db instanceof SQLiteDatabase)){
            db.delete("push_info", whereClause, whereArgs);
        }else{
            NBSSQLiteInstrumentation.delete(db, "push_info", whereClause, whereArgs);
        }
    }

    public DBPushInfo findLatest(String key) {
        SQLiteDatabase db = getDatabase();
        if (db == null)
            return null;

        Cursor cur;
        // Sorting by timestamp descending makes the first cursor row the newest entry for the key,
        // so only that row is read.
        String orderBy = DBPushInfo.timeStampColumn + " desc";
        String whereClause = DBPushInfo.keyColumn + "=?";
        String[] whereArgs = {key};
        if(!(db instanceof SQLiteDatabase)){
            cur = db.query("push_info", null, whereClause, whereArgs, null, null, orderBy);
        }else{
            cur = NBSSQLiteInstrumentation.query(db, "push_info", null, whereClause, whereArgs, null, null, orderBy);
        }

        DBPushInfo pushInfo;
        // Only key and timestamp are copied; null is returned when the key has no rows.
        if (cur.moveToNext()) {
            pushInfo = new DBPushInfo();
            pushInfo.key = cur.getString(cur.getColumnIndex(DBPushInfo.keyColumn));
            pushInfo.timeStamp = cur.getLong(cur.getColumnIndex(DBPushInfo.timeStampColumn));
            cur.close();
            return pushInfo;
        }
        cur.close();
        return null;
    }

}
