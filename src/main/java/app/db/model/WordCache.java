/*
 * Keeps a word with its time stamp and builds both the table DDL and the ContentValues for one
 * row. Its column names and schema equal those of SearchWordCache.
 */
package app.db.model;

import android.content.ContentValues;
import android.provider.BaseColumns;

public class WordCache {

	public static String WORD_COLUMN = "_word";
	public static String TIME_STAMP_COLUMN = "_timeStamp";

	public String word;
	public String timeStamp;

	/**
	 * timeStamp stays null here and is stored as NULL.
	 */
	public WordCache(String word) {
		this.word = word;
	}

	public WordCache(String word, String timeStamp) {
		this.word = word;
		this.timeStamp = timeStamp;
	}

	public static String createTableSql(String tableName) {
		return "CREATE TABLE IF NOT EXISTS " + tableName + " (" + BaseColumns._ID
				+ " INTEGER PRIMARY KEY AUTOINCREMENT, " + WORD_COLUMN + " VARCHAR," + TIME_STAMP_COLUMN + " VARCHAR)";
	}

	public String getWord() {
		return word;
	}

	public ContentValues toContentValues() {
		ContentValues cv = new ContentValues();
		cv.put(WORD_COLUMN, word);
		cv.put(TIME_STAMP_COLUMN, timeStamp);
		return cv;
	}
}
