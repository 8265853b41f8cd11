/*
 * Manages post drafts in the post_info table, one DAO per user: the user id given at construction
 * is added to each where clause, so every query, update and delete touches only that user's rows
 * for a given article id. exists checks for a row, findPost loads one into an ArticleDraft2,
 * insert adds one and updateStatus rewrites its upload status and timestamp.
 */
package app.db2;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSSQLiteInstrumentation;

import app.db.model.ArticleDraft2;
import app.util.StringUtils;

@NBSInstrumented
public class PostInfoDao extends BaseDao {
    /**
     * Bound as the second where argument in each where clause and fixed for the DAO's lifetime.
     */
    public final String userId;

    public PostInfoDao(Context ctx, String userId) {
        super(ctx);
        this.userId = userId;
    }

    public void deletePost(String articleId) {
        SQLiteDatabase db = getDatabase();
        if (db == null)
            return;

        // Errors from the delete are printed and swallowed, so callers get no signal whether a row
        // was removed.
        try {
            String whereClause = ArticleDraft2.CLIP_ID_COLUMN + "=? and " + ArticleDraft2.USER_ID_COLUMN + "=?";
            String[] whereArgs = {articleId, userId};
            if(!(db instanceof SQLiteDatabase)){
                db.delete("post_info", whereClause, whereArgs);
            }else{
                NBSSQLiteInstrumentation.delete(db, "post_info", whereClause, whereArgs);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    public ArticleDraft2 findPost(String articleId) {

        // Blank article ids return null before touching the database; past this check the result
        // is null only when the database is missing.
        if (StringUtils.isBlank(articleId)) {
            return null;
        }

        SQLiteDatabase db = getDatabase();
        if (db == null)
            return null;

        String whereClause = ArticleDraft2.CLIP_ID_COLUMN + "=? and " + ArticleDraft2.USER_ID_COLUMN + "=?";
        String[] whereArgs = {articleId, userId};

        Cursor cur;
        if(!(db instanceof SQLiteDatabase)){
            cur = db.query("post_info", null, whereClause, whereArgs, null, null, null);
        }else{
            cur = NBSSQLiteInstrumentation.query(db, "post_info", null, whereClause, whereArgs, null, null, null);
        }

        // Created before the loop, so with no matching row the caller gets an ArticleDraft2 with
        // default fields, and with several rows the last one read; exists tells whether a real row
        // is there.
        ArticleDraft2 article = new ArticleDraft2();

        while (cur.moveToNext()) {
            article.userId = cur.getString(cur.getColumnIndex(ArticleDraft2.USER_ID_COLUMN));
            article.clipId = cur.getString(cur.getColumnIndex(ArticleDraft2.CLIP_ID_COLUMN));
            article.clipName = cur.getString(cur.getColumnIndex(ArticleDraft2.CLIP_NAME_COLUMN));
            article.title = cur.getString(cur.getColumnIndex(ArticleDraft2.TITLE_COLUMN));
            article.content = cur.getString(cur.getColumnIndex(ArticleDraft2.CONTENT_COLUMN));
            article.imageIds = cur.getString(cur.getColumnIndex(ArticleDraft2.IMAGE_IDS_COLUMN));
            article.hasContact = cur.getInt(cur.getColumnIndex(ArticleDraft2.HAS_CONTACT_COLUMN));
            article.contactName = cur.getString(cur.getColumnIndex(ArticleDraft2.CONTACT_NAME_COLUMN));
            article.contactAddr = cur.getString(cur.getColumnIndex(ArticleDraft2.CONTACT_ADDR_COLUMN));
            article.contactTel = cur.getString(cur.getColumnIndex(ArticleDraft2.CONTACT_TEL_COLUMN));
            article.linkUrl = cur.getString(cur.getColumnIndex(ArticleDraft2.LINK_URL_COLUMN));
            article.linkTitle = cur.getString(cur.getColumnIndex(ArticleDraft2.LINK_TITLE_COLUMN));
            article.linkDesc = cur.getString(cur.getColumnIndex(ArticleDraft2.LINK_DESC_COLUMN));
            article.linkImg = cur.getString(cur.getColumnIndex(ArticleDraft2.LINK_IMG_COLUMN));
            article.linkType = cur.getInt(cur.getColumnIndex(ArticleDraft2.LINK_TYPE_COLUMN));
            article.uploadStat = cur.getString(cur.getColumnIndex(ArticleDraft2.UPLOAD_STAT_COLUMN));
            article.timeStamp = cur.getString(cur.getColumnIndex(ArticleDraft2.TIME_STAMP_COLUMN));
        }

        cur.close();
        return article;
    }

    public boolean exists(String articleId) {
        SQLiteDatabase db = getDatabase();
        if (db == null)
            return false;

        Cursor cur;
        String[] columns = {"_id"};
        String whereClause = ArticleDraft2.CLIP_ID_COLUMN + "=? and " + ArticleDraft2.USER_ID_COLUMN + "=?";
        String[] whereArgs = {articleId, userId};
        if(!(db instanceof SQLiteDatabase)){
            cur = db.query("post_info", columns, whereClause, whereArgs, null, null, null);
        }else{
            cur = NBSSQLiteInstrumentation.query(db, "post_info", columns, whereClause, whereArgs, null, null, null);
        }

        // The first matching row decides; a row with a non-negative _id makes the result true.
        if (cur.moveToNext() && cur.getInt(cur.getColumnIndex("_id")) >= 0) {
            cur.close();
            return true;
        }

        cur.close();
        return false;
    }

    /**
     * Inserts without calling exists, so the caller decides whether a row for this article already
     * exists.
     */
    public void insert(ArticleDraft2 doc) {
        SQLiteDatabase db = getDatabase();
        if (db == null) return;

        ContentValues values = doc.toContentValues();
        if(!(db instanceof SQLiteDatabase)){
            db.insert("post_info", null, values);
        }else{
            NBSSQLiteInstrumentation.insert(db, "post_info", null, values);
        }
    }

    public void updateStatus(int stat, String articleId) {
        ContentValues values = new ContentValues();
        // The status is stored as text, e.g. stat 2 becomes "2", and the timestamp as the current
        // epoch milliseconds in text form, matching the string fields findPost reads back.
        values.put(ArticleDraft2.UPLOAD_STAT_COLUMN, "" + stat);
        values.put(ArticleDraft2.TIME_STAMP_COLUMN, String.valueOf(System.currentTimeMillis()));

        SQLiteDatabase db = getDatabase();
        if (db == null) return;

        String whereClause = ArticleDraft2.CLIP_ID_COLUMN + "=? and " + ArticleDraft2.USER_ID_COLUMN + "=?";
        String[] whereArgs = {articleId, userId};
        if(!(db instanceof SQLiteDatabase)){
            // Only rows for this article and this DAO's user are updated; when no row matches,
            // nothing changes and no error is raised.
            db.update("post_info", values, whereClause, whereArgs);
        }else{
            NBSSQLiteInstrumentation.update(db, "post_info", values, whereClause, whereArgs);
        }
    }

}
