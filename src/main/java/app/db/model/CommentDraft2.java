/*
 * Holds a comment draft for one SQLite row and keeps the mentioned users as a single JSON string.
 * The list constructor serializes the users through AtUsersBean, toContentValues writes that
 * string to the atUsers column, and getAtUsers parses it back into a list, so both directions rely
 * on the same bean shape.
 */
package app.db.model;

import android.content.ContentValues;
import android.provider.BaseColumns;

import com.dormevio.zhiyue.android.api.io.exception.DataParserException;
import com.dormevio.zhiyue.android.api.io.exception.JsonFormaterException;
import com.dormevio.zhiyue.android.model.meta.article.AtUser;
import com.dormevio.zhiyue.android.model.meta.article.AtUsersBean;

import app.json.JsonParser;
import app.json.JsonWriter;

import java.util.List;

public class CommentDraft2 {

	public static String USER_ID_COLUMN = "userId";
	public static String TYPE_COLUMN = "type";
	public static String ARTICLE_ID_COLUMN = "articleId";
	public static String COMMENT_ID_COLUMN = "commentId";
	public static String COMMENT_TEXT_COLUMN = "commentText";
	public static String TIME_STAMP_COLUMN = "timeStamp";
	public static String AT_USERS_COLUMN = "atUsers";

	/**
	 * Every field starts as an empty string, so a draft made with the no-arg constructor writes
	 * empty strings rather than nulls.
	 */
	public String userId = "";
	public String type = "";
	public String articleId = "";
	public String commentId = "";
	public String commentText = "";
	public String timeStamp = "";
	public String atUsersJson = "";

	public CommentDraft2() {
	}

	/**
	 * Leaves atUsersJson empty, so the stored row carries no mentioned users.
	 */
	public CommentDraft2(String userId, String type, String articleId, String commentId, String commentText,
						 String timeStamp) {
		this.userId = userId;
		this.type = type;
		this.articleId = articleId;
		this.commentId = commentId;
		this.timeStamp = timeStamp;
		this.commentText = commentText;
	}

	public CommentDraft2(String userId, String type, String articleId, String commentId, String commentText,
						 String timeStamp, List<AtUser> atUsers) {
		this.userId = userId;
		this.type = type;
		this.articleId = articleId;
		this.commentId = commentId;
		this.timeStamp = timeStamp;
		this.commentText = commentText;
		// A null or empty list stores an empty string instead of JSON. A serialization failure
		// does the same, so the draft is still saved without its mentions.
		if (atUsers == null || atUsers.size() == 0) {
			this.atUsersJson = "";
		} else {
			AtUsersBean atUsersBean = new AtUsersBean();
			atUsersBean.setAtUsers(atUsers);
			try {
				this.atUsersJson = JsonWriter.toJson(atUsersBean);
			} catch (JsonFormaterException e) {
				this.atUsersJson = "";
				e.printStackTrace();
			}
		}
	}

	public static String createTableSql(String tableName) {
		return "CREATE TABLE IF NOT EXISTS " + tableName + " (" + BaseColumns._ID
				+ " INTEGER PRIMARY KEY AUTOINCREMENT, " + USER_ID_COLUMN + " VARCHAR," + TYPE_COLUMN + " VARCHAR,"
				+ ARTICLE_ID_COLUMN + " VARCHAR," + COMMENT_ID_COLUMN + " VARCHAR," + COMMENT_TEXT_COLUMN + " VARCHAR,"
				+ TIME_STAMP_COLUMN + " VARCHAR," + AT_USERS_COLUMN + " VARCHAR" + ")";
	}

	public String getArticleId() {
		return articleId;
	}

	/**
	 * Parses the stored JSON back into the list. It returns null when parsing throws or yields no
	 * bean, so callers must handle null as well as an empty list.
	 */
	public List<AtUser> getAtUsers() {
		try {
			AtUsersBean atUsersBean = JsonParser.parseObjectDefault(atUsersJson, AtUsersBean.class);
			return atUsersBean == null ? null : atUsersBean.getAtUsers();
		} catch (DataParserException e) {
			e.printStackTrace();
			return null;
		}
	}

	public String getCommentId() {
		return commentId;
	}

	public String getCommentText() {
		return commentText;
	}

	public String getTimeStamp() {
		return timeStamp;
	}

	public String getType() {
		return type;
	}

	public String getUserId() {
		return userId;
	}

	/**
	 * The JSON text goes under the atUsers column. _ID is left out, so each insert gets a new row
	 * id.
	 */
	public ContentValues toContentValues() {
		ContentValues cv = new ContentValues();
		cv.put(USER_ID_COLUMN, userId);
		cv.put(TYPE_COLUMN, type);
		cv.put(ARTICLE_ID_COLUMN, articleId);
		cv.put(COMMENT_ID_COLUMN, commentId);
		cv.put(COMMENT_TEXT_COLUMN, commentText);
		cv.put(TIME_STAMP_COLUMN, timeStamp);
		cv.put(AT_USERS_COLUMN, atUsersJson);
		return cv;
	}
}
