/*
 * Only describes a word table: its two column names and its CREATE TABLE statement, with no row
 * object or converter.
 */
package app.db.model;

import android.provider.BaseColumns;

public class WordTable {

	public static String WORD_COLUMN = "_word";
	public static String TIME_STAMP_COLUMN = "_timeStamp";

	public static String createTableSql(String tableName) {
		return "CREATE TABLE IF NOT EXISTS " + tableName + " (" + BaseColumns._ID
				+ " INTEGER PRIMARY KEY AUTOINCREMENT, " + WORD_COLUMN + " VARCHAR," + TIME_STAMP_COLUMN + " VARCHAR)";
	}
}
