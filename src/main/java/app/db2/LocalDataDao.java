/*
 * Keeps key/value pairs in the h5_localdata table: save writes a pair, getLocalData reads it by
 * key and deleteLocalData removes it. Each method reports failure through its return value, false
 * or null, and logs the exception instead of throwing it.
 */
package app.db2;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.dormevio.zhiyue.android.sqlite.model.DBLocalData;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSSQLiteInstrumentation;

import app.util.AppLogger;

@NBSInstrumented
public class LocalDataDao extends BaseDao {

    public LocalDataDao(Context ctx) {
        super(ctx);
    }

    public boolean save(DBLocalData localData) {
        SQLiteDatabase db = getDatabase();
        if (db == null) {
            return false;
        }
        try {
            db.beginTransaction();
            ContentValues values = localData.toContentValues();
            // db is non-null here, so the instanceof test holds and the call always goes through
            // NBSSQLiteInstrumentation with the same arguments; the same branch pattern recurs in
            // every DAO.
            if(!(db instanceof SQLiteDatabase)){
                db.replaceOrThrow("h5_localdata", null, values);
            }else{
                // SQLite REPLACE deletes a row that conflicts on a unique constraint before
                // inserting, so saving an existing unique key overwrites it; other failures throw
                // into the catch below.
                NBSSQLiteInstrumentation.replaceOrThrow(db, "h5_localdata", null, values);
            }
            db.setTransactionSuccessful();
        } catch (Exception e) {
            AppLogger.logWarning("DBLocalDataManager", "addDBLocalData  error ", e);
            // Returning here still runs finally, which ends the transaction without marking it
            // successful, so the write is rolled back.
            return false;
        } finally {
            db.endTransaction();
        }
        return true;
    }

    public boolean deleteLocalData(String key) {
        boolean success = false;
        try {
            SQLiteDatabase db = getDatabase();
            if (db == null)
                return success;
            String whereClause = DBLocalData.keyColumn + "=?";
            String[] whereArgs = {key};
            int rowsDeleted;
            if(!(db instanceof SQLiteDatabase)){
                rowsDeleted = db.delete("h5_localdata", whereClause, whereArgs);
            }else{
                rowsDeleted = NBSSQLiteInstrumentation.delete(db, "h5_localdata", whereClause, whereArgs);
            }
            // Success means at least one row was removed; a key with no row gives false, the same
            // as an error.
            if (rowsDeleted > 0) {
                success = true;
            }
        } catch (Exception e) {
            AppLogger.logWarning("DBLocalDataManager", "deleteDBLocalData  error ", e);
            return false;
        }
        return success;
    }

    public DBLocalData getLocalData(String key) {
        try {
            SQLiteDatabase db = getDatabase();
            if (db == null)
                return null;
            String whereClause = DBLocalData.keyColumn + "=?";
            String[] whereArgs = {key};
            Cursor cur;
            if(!(db instanceof SQLiteDatabase)){
                cur = db.query("h5_localdata", null, whereClause, whereArgs, null, null, null);
            }else{
                cur = NBSSQLiteInstrumentation.query(db, "h5_localdata", null, whereClause, whereArgs, null, null, null);
            }
            // Only the first matching row is read; the cursor is closed on both the found and
            // not-found paths.
            if (cur.moveToNext()) {
                DBLocalData localData = new DBLocalData();
                localData.key = cur.getString(cur.getColumnIndex(DBLocalData.keyColumn));
                localData.value = cur.getString(cur.getColumnIndex(DBLocalData.valueColumn));
                cur.close();
                return localData;
            }
            cur.close();
        } catch (Exception e) {
            AppLogger.logWarning("DBLocalDataManager", "getDBLocalData  error ", e);
        }
        return null;
    }

}
