/*
 * Persists LocalKey objects as rows of the keys table that KeyDatabaseHelper creates, implementing
 * KeyStore. The constructor opens one writable database, which every method then shares. saveAll
 * and saveKey write rows, getAll and findByMac read them back by passing each column to the
 * matching LocalKey setter, and deleteAll empties the table. When the database field holds an
 * SQLiteDatabase, each call goes through NBSSQLiteInstrumentation; otherwise it goes straight to
 * the database.
 */
package com.brarolia.library.storage;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.brarolia.library.module.LocalKey;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSSQLiteInstrumentation;

import java.util.ArrayList;
import java.util.List;

@NBSInstrumented
public class SqliteKeyStore implements KeyStore {

    public Context context;
    public KeyDatabaseHelper helper;
    /**
     * Held open for the object's lifetime; no method here closes it.
     */
    public SQLiteDatabase database;

    public SqliteKeyStore(Context context) {
        this.context = context;
        this.helper = new KeyDatabaseHelper(context);
        // Opening the writable database here runs KeyDatabaseHelper's onCreate or onUpgrade when
        // needed, synchronously, before any other method can use the store.
        this.database = helper.getWritableDatabase();
    }

    @Override
    public int deleteAll() {
        // A null where clause deletes every row, and the returned count is the number of rows
        // removed.
        if (!(database instanceof SQLiteDatabase)) {
            return database.delete("keys",null,null);
        }else {
            return NBSSQLiteInstrumentation.delete(database,"keys",null,null);
        }
    }

    @Override
    public ArrayList<LocalKey> getAll() {
        ArrayList<LocalKey> result = new ArrayList<>();
        Cursor c;
        if (!(database instanceof SQLiteDatabase)) {
            c = database.query("keys",
                    null,
                    null,
                    null,
                    null,
                    null,
                    null);
        }else {
            c = NBSSQLiteInstrumentation.query(database,"keys",
                    null,
                    null,
                    null,
                    null,
                    null,
                    null);
        }
        if (c != null) {
            try {
                while (c.moveToNext()) {
                    LocalKey key = new LocalKey();
                    // The LocalKey id comes from key_id, not from the table's autoincrement id
                    // column, which no method here reads.
                    key.setId(c.getString(c.getColumnIndex("key_id")));
                    key.setMac(c.getString(c.getColumnIndex("mac")));
                    key.setCipherId(c.getString(c.getColumnIndex("cipher_id")));
                    key.setAeskey(c.getString(c.getColumnIndex("aeskey")));
                    key.setRssi(c.getInt(c.getColumnIndex("rssi")));
                    key.setName(c.getString(c.getColumnIndex("name")));
                    key.setCreatedAt(c.getLong(c.getColumnIndex("created_at")));
                    key.setValidBegin(c.getLong(c.getColumnIndex("valid_begin")));
                    key.setValidEnd(c.getLong(c.getColumnIndex("valid_end")));
                    key.setModel(c.getString(c.getColumnIndex("model")));
                    key.setDeviceType(c.getString(c.getColumnIndex("device_type")));
                    result.add(key);
                }
            } catch (Exception e) {
                // On a read error, the keys mapped so far are returned, and finally still closes
                // the cursor.
                return result;
            } finally {
                c.close();
            }
        }
        return result;
    }

    @Override
    public void saveAll(List<LocalKey> keys) {
        // A null list is ignored. Otherwise each key is written by its own saveKey call with no
        // shared transaction, and the returned row ids are dropped.
        if (keys == null) {
            return;
        }
        for (LocalKey key : keys) {
            saveKey(key);
        }
    }

    @Override
    public LocalKey findByMac(String mac) {
        Cursor c;
        // Colons are stripped from the argument, so 12:34:56:78:9A:BC matches only a stored mac of
        // 123456789ABC, while saveKey stores getMac() unchanged. A null mac throws from replaceAll
        // before any query runs.
        if (!(database instanceof SQLiteDatabase)) {
            c = database.query("keys",
                    null,
                    "mac = ? ",
                    new String[]{String.valueOf(mac.replaceAll(":",""))},
                    null,
                    null,
                    null);
        }else {
            c = NBSSQLiteInstrumentation.query(database,
                    "keys",
                    null,
                    "mac = ? ",
                    new String[]{String.valueOf(mac.replaceAll(":",""))},
                    null,
                    null,
                    null);
        }
        LocalKey key = null;
        try {
            // Only the first matching row is used, and no match or a read error gives null.
            if (c.moveToFirst()) {
                key = new LocalKey();
                key.setId(c.getString(c.getColumnIndex("key_id")));
                key.setMac(c.getString(c.getColumnIndex("mac")));
                key.setCipherId(c.getString(c.getColumnIndex("cipher_id")));
                key.setAeskey(c.getString(c.getColumnIndex("aeskey")));
                key.setRssi(c.getInt(c.getColumnIndex("rssi")));
                key.setName(c.getString(c.getColumnIndex("name")));
                key.setCreatedAt(c.getLong(c.getColumnIndex("created_at")));
                key.setValidBegin(c.getLong(c.getColumnIndex("valid_begin")));
                key.setValidEnd(c.getLong(c.getColumnIndex("valid_end")));
                key.setModel(c.getString(c.getColumnIndex("model")));
                key.setDeviceType(c.getString(c.getColumnIndex("device_type")));
            }
        } catch (Exception e) {
            return null;
        } finally {
            c.close();
        }

        return key;
    }

    public long saveKey(LocalKey key) {
        ContentValues contentValues = new ContentValues();
        contentValues.put("key_id", key.getId());
        contentValues.put("mac", key.getMac());
        contentValues.put("cipher_id", key.getCipherId());
        contentValues.put("aeskey", key.getAeskey());
        // An unset RSSI of 0 is stored as -55
        if (key.getRssi() == 0) {
            contentValues.put("rssi", -55);
        } else {
            contentValues.put("rssi", key.getRssi());
        }
        contentValues.put("name", key.getName());
        contentValues.put("created_at", key.getCreatedAt());
        contentValues.put("valid_begin", key.getValidBegin());
        contentValues.put("valid_end", key.getValidEnd());
        contentValues.put("model", key.getModel());
        contentValues.put("device_type", key.getDeviceType());
        // replace is INSERT OR REPLACE, but the only unique column is the autoincrement id, which
        // is never put. Each call therefore inserts a new row and returns its row id, so saving
        // the same key twice yields two rows.
        if (!(database instanceof SQLiteDatabase)) {
            return database.replace("keys", null, contentValues);
        }else {
            return NBSSQLiteInstrumentation.replace(database,"keys", null, contentValues);
        }
    }
}
