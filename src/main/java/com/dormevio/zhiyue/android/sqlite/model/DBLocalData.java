/*
 * Holds one string key and one string value, and builds both the SQL that creates their table and
 * the ContentValues row to insert, using the same two static column names.
 */
package com.dormevio.zhiyue.android.sqlite.model;

import android.content.ContentValues;

import java.io.Serializable;

/*******************************************************************************
 * 通用本地数据存储
 */
public class DBLocalData implements Serializable {

	public static String keyColumn = "_key";
	public static String valueColumn = "_value";

	public String key = "";
	public String value = "";

	public DBLocalData() { }

	public DBLocalData(String key, String value) {
		this.key = key;
		this.value = value;
	}

	public String getValue() {
		return value;
	}

	public static String createTableSql(String tableName) {
		// The key column is the primary key, so SQLite allows at most one row per key.
		return "CREATE TABLE IF NOT EXISTS " + tableName + "(" + 
				keyColumn + " VARCHAR PRIMARY KEY," + 
				valueColumn + " VARCHAR" + 
				")";
	}

	public ContentValues toContentValues() {
		ContentValues values = new ContentValues();
		values.put(keyColumn, key);
		values.put(valueColumn, value);
		return values;
	}
}
