/*
 * Maps an article draft onto one SQLite row, using static column names, a CREATE TABLE builder
 * that takes its table name from the caller, and a converter that copies every public field into
 * ContentValues under the same names. A new field needs a constant, a column in createTableSql and
 * a put in toContentValues, or the schema and the insert keys drift apart.
 */
package app.db.model;

import android.content.ContentValues;
import android.provider.BaseColumns;

public class ArticleDraft2 {

	/**
	 * These column names are shared by createTableSql and toContentValues, so renaming one changes
	 * both the schema and the insert keys.
	 */
	public static String USER_ID_COLUMN = "userId";
	public static String CLIP_ID_COLUMN = "clipId";
	public static String CLIP_NAME_COLUMN = "clipName";
	public static String TITLE_COLUMN = "title";
	public static String CONTENT_COLUMN = "content";
	public static String IMAGE_IDS_COLUMN = "imageIds";
	public static String HAS_CONTACT_COLUMN = "hasContact";
	public static String CONTACT_NAME_COLUMN = "contactName";
	public static String CONTACT_ADDR_COLUMN = "contactAddr";
	public static String CONTACT_TEL_COLUMN = "contactTel";
	public static String LINK_URL_COLUMN = "linkUrl";
	public static String LINK_TITLE_COLUMN = "linkTitle";
	public static String LINK_DESC_COLUMN = "linkDesc";
	public static String LINK_IMG_COLUMN = "linkImg";
	public static String LINK_TYPE_COLUMN = "linkType";
	public static String UPLOAD_STAT_COLUMN = "uploadStat";
	public static String TIME_STAMP_COLUMN = "timeStamp";

	public String userId;
	public String clipId;
	public String clipName;
	public String title;
	public String content;
	public String imageIds;
	/**
	 * Stored in an INTEGER column, and like linkType it is 0 unless set.
	 */
	public int hasContact;
	public String contactName;
	public String contactAddr;
	public String contactTel;

	public String linkUrl;
	public String linkTitle;
	public String linkDesc;
	public String linkImg;
	public int linkType;

	public String uploadStat;
	public String timeStamp;

	/**
	 * Gives an autoincrement _ID key, makes hasContact and linkType INTEGER and every other column
	 * VARCHAR. IF NOT EXISTS makes this a no-op on an existing table, so it never adds columns to
	 * an older one.
	 */
	public static String createTableSql(String tableName) {
		return "CREATE TABLE IF NOT EXISTS " + tableName + "(" + BaseColumns._ID
				+ " INTEGER PRIMARY KEY AUTOINCREMENT, " + USER_ID_COLUMN + " VARCHAR," + CLIP_ID_COLUMN
				+ " VARCHAR," + CLIP_NAME_COLUMN + " VARCHAR," + TITLE_COLUMN + " VARCHAR," + CONTENT_COLUMN
				+ " VARCHAR," + IMAGE_IDS_COLUMN + " VARCHAR," + HAS_CONTACT_COLUMN + " INTEGER," + CONTACT_NAME_COLUMN
				+ " VARCHAR," + CONTACT_ADDR_COLUMN + " VARCHAR," + CONTACT_TEL_COLUMN + " VARCHAR," + LINK_URL_COLUMN
				+ " VARCHAR," + LINK_TITLE_COLUMN + " VARCHAR," + LINK_DESC_COLUMN + " VARCHAR," + LINK_IMG_COLUMN
				+ " VARCHAR," + LINK_TYPE_COLUMN + " INTEGER," + UPLOAD_STAT_COLUMN + " VARCHAR," + TIME_STAMP_COLUMN
				+ " VARCHAR" + ")";
	}

	/**
	 * Copies all 17 fields but not _ID, so an insert gets a fresh row id. Unset String fields go
	 * in as null and the int fields as 0.
	 */
	public ContentValues toContentValues() {
		ContentValues cv = new ContentValues();
		cv.put(USER_ID_COLUMN, userId);
		cv.put(CLIP_ID_COLUMN, clipId);
		cv.put(CLIP_NAME_COLUMN, clipName);
		cv.put(TITLE_COLUMN, title);
		cv.put(CONTENT_COLUMN, content);
		cv.put(IMAGE_IDS_COLUMN, imageIds);
		cv.put(HAS_CONTACT_COLUMN, hasContact);
		cv.put(CONTACT_NAME_COLUMN, contactName);
		cv.put(CONTACT_ADDR_COLUMN, contactAddr);
		cv.put(CONTACT_TEL_COLUMN, contactTel);
		cv.put(LINK_URL_COLUMN, linkUrl);
		cv.put(LINK_TITLE_COLUMN, linkTitle);
		cv.put(LINK_DESC_COLUMN, linkDesc);
		cv.put(LINK_IMG_COLUMN, linkImg);
		cv.put(LINK_TYPE_COLUMN, linkType);
		cv.put(UPLOAD_STAT_COLUMN, uploadStat);
		cv.put(TIME_STAMP_COLUMN, timeStamp);
		return cv;
	}
}
