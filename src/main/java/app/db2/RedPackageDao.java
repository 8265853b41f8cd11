/*
 * Stores red-package records in the red_package table, one row per key, with a target id, a status
 * and a timestamp. replace deletes any row with the same key and then inserts, so each key keeps
 * one current row. Reads rebuild DBRedPackage objects column by column: one record by key, or all
 * records for a target id as a map. Each method first asks BaseDao for the database and does
 * nothing, or returns null, when none is available.
 */
package app.db2;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.dormevio.zhiyue.android.sqlite.model.DBRedPackage;

import java.util.HashMap;

public class RedPackageDao extends BaseDao {

    public RedPackageDao(Context context) {
        super(context);
    }

    public void insert(DBRedPackage dbrp) {
        SQLiteDatabase db = getDatabase();
        if (db == null) {
            return;
        }

        // The insert runs inside a transaction. endTransaction in the finally block commits only
        // when setTransactionSuccessful was reached, so an exception from toContentValues or
        // insert rolls the write back.
        db.beginTransaction();
        try {
            ContentValues cv = dbrp.toContentValues();
            db.insert("red_package", null, cv);
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
        }


    }

    public void deleteById(String key) {
        SQLiteDatabase db = getDatabase();
        if (db == null) return;
        String whereClause = DBRedPackage.keyColumn + "=?";
        String[] whereArgs = new String[]{key};
        db.delete("red_package", whereClause, whereArgs);
    }

    public void replace(DBRedPackage dbrp) {
        // The delete runs as its own statement before insert's transaction starts. For example,
        // with key "a" already stored, the old row "a" is removed and the new one added.
        deleteById(dbrp.key);
        insert(dbrp);
    }

    public void deleteByUserId(String userId) {
        SQLiteDatabase db = getDatabase();
        if (db == null) return;
        // Matches on the target-id column, so every record with that target id is removed whatever
        // its key.
        String whereClause = DBRedPackage.targetIdColumn + "=?";
        String[] whereArgs = new String[]{userId};
        db.delete("red_package", whereClause, whereArgs);
    }

    public DBRedPackage getById(String userKey) {
        SQLiteDatabase db = getDatabase();
        if (db == null) return null;

        String selection = DBRedPackage.keyColumn + "=?";
        String[] args = new String[]{userKey};

        DBRedPackage redPackage;
        Cursor cursor = db.query("red_package", null, selection, args, null, null, null);
        // Only the first matching row is read; further rows with the same key are ignored.
        if (cursor.moveToNext()) {
            redPackage = new DBRedPackage();
            redPackage.key = cursor.getString(cursor.getColumnIndex(DBRedPackage.keyColumn));
            redPackage.targetId = cursor.getString(cursor.getColumnIndex(DBRedPackage.targetIdColumn));
            redPackage.status = cursor.getString(cursor.getColumnIndex(DBRedPackage.statusColumn));
            redPackage.timeStamp = cursor.getString(cursor.getColumnIndex(DBRedPackage.timeStampColumn));

            cursor.close();
            return redPackage;
        } else {
            cursor.close();
            return null;
        }
    }

    public HashMap<String, DBRedPackage> getMapByUserId(String userId) {
        SQLiteDatabase db = getDatabase();
        if (db == null) return null;

        HashMap<String, DBRedPackage> resultMap = new HashMap<>();

        String selection = DBRedPackage.targetIdColumn + "=?";
        String[] args = new String[]{userId};

        DBRedPackage redPackage;
        Cursor cursor = db.query("red_package", null, selection, args, null, null, null);
        while (cursor.moveToNext()) {
            redPackage = new DBRedPackage();
            redPackage.key = cursor.getString(cursor.getColumnIndex(DBRedPackage.keyColumn));
            redPackage.targetId = cursor.getString(cursor.getColumnIndex(DBRedPackage.targetIdColumn));
            redPackage.status = cursor.getString(cursor.getColumnIndex(DBRedPackage.statusColumn));
            redPackage.timeStamp = cursor.getString(cursor.getColumnIndex(DBRedPackage.timeStampColumn));
            // The map is keyed by each row's key, so a later row with the same key overwrites an
            // earlier one. No matches give an empty map, unlike the null returned when no database
            // is available.
            resultMap.put(redPackage.key, redPackage);
        }
        cursor.close();
        return resultMap;
    }
}
