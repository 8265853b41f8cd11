/*
 * Maps one cached user row between its fields and a table: createTableSql and toContentValues both
 * read the three column-name fields, so a row built here fits the table it creates.
 */
package com.dormevio.zhiyue.android.sqlite.model;

import android.content.ContentValues;

import java.io.Serializable;

/*******************************************************************************
 * 用户信息缓存: 用户 key 对应的信息 JSON, extra 存写入时间(毫秒, 十进制文本)
 */
public class DBUserInfo implements Serializable {

	public static String keyColumn = "_key";
	public static String valueColumn = "_value";
	public static String extraColumn = "_extra";

	/**
	 * Fields start as empty text, so a row made with the no-argument constructor writes "" rather
	 * than null into each column.
	 */
	public String key = "";
	public String value = "";
	public String extra = "";

	public DBUserInfo() { }

	public DBUserInfo(String key, String value, String extra) {
		this.key = key;
		this.value = value;
		this.extra = extra;
	}

	/** The stored user information. */
	public String getInfo() {
		return value;
	}

	/** When the row was written, as the text stored in extra. */
	public String getTime() {
		return extra;
	}

	public static String createTableSql(String tableName) {
		// _key is the primary key, so each key holds one row; tableName is joined into the SQL
		// unquoted.
		return "CREATE TABLE IF NOT EXISTS " + tableName + "(" +
				keyColumn + " VARCHAR PRIMARY KEY," +
				valueColumn + " VARCHAR," +
				extraColumn + " VARCHAR" +
				")";
	}

	public ContentValues toContentValues() {
		ContentValues values = new ContentValues();
		values.put(keyColumn, key);
		values.put(valueColumn, value);
		values.put(extraColumn, extra);
		return values;
	}
}
