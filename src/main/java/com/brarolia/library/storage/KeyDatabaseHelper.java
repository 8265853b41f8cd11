/*
 * Creates and migrates the SQLite file lekai_open.db, which holds a single keys table that
 * SqliteKeyStore reads and writes. SQLiteOpenHelper calls onCreate when the file is new, and calls
 * onUpgrade with DB_VERSION as newVersion when the stored version is lower. When the database
 * object is an SQLiteDatabase, each statement runs through NBSSQLiteInstrumentation.execSQL;
 * otherwise it runs directly on the database.
 */
package com.brarolia.library.storage;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSSQLiteInstrumentation;

@NBSInstrumented
public class KeyDatabaseHelper extends SQLiteOpenHelper {

    /**
     * Raising this value makes the framework call onUpgrade on existing files, but onUpgrade acts
     * only when the new version equals 2.
     */
    final static int DB_VERSION = 2;

    public KeyDatabaseHelper(Context context) {
        super(context, "lekai_open.db", null, DB_VERSION);
    }

    @Override
    public void onCreate(final SQLiteDatabase db) {
        if (!(db instanceof SQLiteDatabase)) {
            db.execSQL("CREATE TABLE keys(" +
                    "id INTEGER PRIMARY KEY AUTOINCREMENT," +
                    "key_id TEXT," +
                    "mac TEXT," +
                    "cipher_id TEXT," +
                    "aeskey TEXT," +
                    "rssi INTEGER," +
                    "name TEXT," +
                    "created_at LONG DEFAULT 0," +
                    "valid_begin LONG DEFAULT 0,"+
                    "valid_end LONG DEFAULT 0,"+
                    "model TEXT,"+
                    "device_type TEXT"+")");
        }else {
            NBSSQLiteInstrumentation.execSQL(db,"CREATE TABLE keys(" +
                    "id INTEGER PRIMARY KEY AUTOINCREMENT," +
                    "key_id TEXT," +
                    "mac TEXT," +
                    "cipher_id TEXT," +
                    "aeskey TEXT," +
                    "rssi INTEGER," +
                    "name TEXT," +
                    "created_at LONG DEFAULT 0," +
                    "valid_begin LONG DEFAULT 0,"+
                    "valid_end LONG DEFAULT 0,"+
                    "model TEXT,"+
                    "device_type TEXT"+")");
        }

    }

    @Override
    public void onUpgrade(final SQLiteDatabase db, final int oldVersion, final int newVersion) {
        // Adds the six columns from name to device_type that onCreate also declares, and expects
        // id, key_id, mac, cipher_id, aeskey and rssi to exist already. If any added column
        // already exists, the ALTER throws and the upgrade fails. With a later DB_VERSION none of
        // these statements run, because the check is for exactly 2.
        if (newVersion == 2) {
            if (!(db instanceof SQLiteDatabase)) {
                db.execSQL("ALTER TABLE keys ADD name TEXT");
            }else {
                NBSSQLiteInstrumentation.execSQL(db,"ALTER TABLE keys ADD name TEXT");
            }

            if (!(db instanceof SQLiteDatabase)) {
                db.execSQL("ALTER TABLE keys ADD created_at LONG DEFAULT 0");
            }else {
                NBSSQLiteInstrumentation.execSQL(db,"ALTER TABLE keys ADD created_at LONG DEFAULT 0");
            }

            if (!(db instanceof SQLiteDatabase)) {
                db.execSQL("ALTER TABLE keys ADD valid_begin LONG DEFAULT 0");
            }else {
                NBSSQLiteInstrumentation.execSQL(db,"ALTER TABLE keys ADD valid_begin LONG DEFAULT 0");
            }

            if (!(db instanceof SQLiteDatabase)) {
                db.execSQL("ALTER TABLE keys ADD valid_end LONG DEFAULT 0");
            }else {
                NBSSQLiteInstrumentation.execSQL(db,"ALTER TABLE keys ADD valid_end LONG DEFAULT 0");
            }

            if (!(db instanceof SQLiteDatabase)) {
                db.execSQL("ALTER TABLE keys ADD model TEXT");
            }else {
                NBSSQLiteInstrumentation.execSQL(db,"ALTER TABLE keys ADD model TEXT");
            }

            if (!(db instanceof SQLiteDatabase)) {
                db.execSQL("ALTER TABLE keys ADD device_type TEXT");
            }else {
                NBSSQLiteInstrumentation.execSQL(db,"ALTER TABLE keys ADD device_type TEXT");
            }

        }
    }
}
