/*
 * Stores key, value and extra entries in the user_info table as DBUserInfo objects. replace
 * deletes any row with the same key and then inserts, so callers can overwrite an entry. getById
 * reads an entry back, or returns null when it is missing or no database is available.
 */
package app.db2;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.dormevio.zhiyue.android.sqlite.model.DBUserInfo;

public class UserInfoDao extends BaseDao {

    public UserInfoDao(Context context) {
        super(context);
    }


    public void insert(DBUserInfo userInfo) {
        SQLiteDatabase db = getDatabase();
        if (db == null) {
            return;
        }

        // The insert is wrapped in a transaction that commits only when setTransactionSuccessful
        // is reached, so an exception leaves the table unchanged.
        db.beginTransaction();
        try {
            ContentValues cv = userInfo.toContentValues();
            db.insert("user_info", null, cv);
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
        }


    }

    public void deleteById(String key) {
        SQLiteDatabase db = getDatabase();
        if (db == null) return;
        String whereClause = DBUserInfo.keyColumn + "=?";
        String[] whereArgs = new String[]{key};
        db.delete("user_info", whereClause, whereArgs);
    }

    public void replace(DBUserInfo userInfo) {
        // The delete and the insert run as separate steps; only the insert is inside a
        // transaction.
        deleteById(userInfo.key);
        insert(userInfo);
    }

    public DBUserInfo getById(String userKey) {
        SQLiteDatabase db = getDatabase();
        if (db == null) return null;

        String selection = DBUserInfo.keyColumn + "=?";
        String[] args = new String[]{userKey};

        DBUserInfo userInfo;
        Cursor cursor = db.query("user_info", null, selection, args, null, null, null);
        // Only the first matching row is read, and its value and extra columns are copied into a
        // new DBUserInfo.
        if (cursor.moveToNext()) {
            userInfo = new DBUserInfo();
            userInfo.key = cursor.getString(cursor.getColumnIndex(DBUserInfo.keyColumn));
            userInfo.value = cursor.getString(cursor.getColumnIndex(DBUserInfo.valueColumn));
            userInfo.extra = cursor.getString(cursor.getColumnIndex(DBUserInfo.extraColumn));
            cursor.close();
            return userInfo;
        } else {
            cursor.close();
            return null;
        }
    }
}
