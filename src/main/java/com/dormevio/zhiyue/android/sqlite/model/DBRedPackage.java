/*
 * Records a key, a target id, a status and a timestamp, all as strings. createTableSql and
 * toContentValues share the four static column names, so a row built here matches the schema
 * created here.
 */
package com.dormevio.zhiyue.android.sqlite.model;

import android.content.ContentValues;

import java.io.Serializable;

public class DBRedPackage implements Serializable {

	public static String keyColumn = "key";
	public static String targetIdColumn = "targetId";
	public static String statusColumn = "status";
	public static String timeStampColumn = "timeStamp";

	public String key = "";
	public String targetId = "";
	public String status = "";
	/**
	 * The timestamp is held as text and stored in a VARCHAR column, so ordering by it compares
	 * strings rather than numbers.
	 */
	public String timeStamp =  "";

	public DBRedPackage() { }

	public DBRedPackage(String key, String targetId, String status, String timeStamp) {
		this.key = key;
		this.targetId = targetId;
		this.status = status;
		this.timeStamp = timeStamp;
	}

	public String getKey() {
		return key;
	}

	public String getStatus() {
		return status;
	}

	/**
	 * Status is the only field with a setter, so changing it and calling toContentValues again
	 * yields the updated row.
	 */
	public void setStatus(String status) {
		this.status = status;
	}

	public static String createTableSql(String tableName) {
		// Rows are keyed by an auto-increment _id, so the key column is not unique.
		return "CREATE TABLE IF NOT EXISTS " + tableName + " (_id INTEGER PRIMARY KEY AUTOINCREMENT, " + 
				keyColumn + " VARCHAR," +
				targetIdColumn + " VARCHAR," +
				statusColumn + " VARCHAR," + 
				timeStampColumn + " VARCHAR" +
				")";
	}

	public ContentValues toContentValues() {
		ContentValues values = new ContentValues();
		values.put(keyColumn, key);
		values.put(targetIdColumn, targetId);
		values.put(statusColumn, status);
		values.put(timeStampColumn, timeStamp);
		return values;
	}
}
