/*
 * Pairs a string key with a long timestamp, and builds the table schema and the ContentValues row
 * from the same two column-name fields.
 */
package com.dormevio.zhiyue.android.sqlite.model;

import android.content.ContentValues;

import java.io.Serializable;

public class DBPushInfo implements Serializable {

	public static String keyColumn = "key";
	public static String timeStampColumn = "timeStamp";

	public String key = "";
	/**
	 * Stays zero when the no-argument constructor is used.
	 */
	public long timeStamp = 0l;

	public DBPushInfo() { }

	public DBPushInfo(String key, long timeStamp) {
		this.key = key;
		this.timeStamp = timeStamp;
	}

	public long getTimeStamp() {
		return timeStamp;
	}

	public static String createTableSql(String tableName) {
		// Each row gets its own auto-increment _id, so the key column is not unique and inserting
		// a repeated key adds another row.
		return "CREATE TABLE IF NOT EXISTS " + tableName + " (_id INTEGER PRIMARY KEY AUTOINCREMENT, " + 
				keyColumn + " VARCHAR," + 
				timeStampColumn + " LONG" + 
				")";
	}

	public ContentValues toContentValues() {
		ContentValues values = new ContentValues();
		values.put(keyColumn, key);
		values.put(timeStampColumn, timeStamp);
		return values;
	}
}
