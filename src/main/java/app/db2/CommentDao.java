/*
 * Stores comment drafts in the comment_content table, keyed by user id, article id and comment id.
 * replaceComment chains deleteComment and insert so a key's old rows are cleared before the new
 * row is written, and queryComment reads a draft back by the same key. Each method does nothing,
 * or returns null, when the database could not be opened.
 */
package app.db2;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSSQLiteInstrumentation;

import app.db.model.CommentDraft2;

import java.util.ArrayList;
import java.util.List;

@NBSInstrumented
public class CommentDao extends BaseDao {

    public CommentDao(Context ctx) {
        super(ctx);
    }

    public void insert(CommentDraft2 doc) {
        SQLiteDatabase db = getDatabase();
        if (db == null) return;

        // The insert runs in its own transaction; endTransaction in finally rolls it back if
        // toContentValues or the insert throws, since setTransactionSuccessful is then skipped.
        db.beginTransaction();
        try {
            ContentValues values = doc.toContentValues();
            if(!(db instanceof SQLiteDatabase)){
                db.insert("comment_content", null, values);
            }else{
                NBSSQLiteInstrumentation.insert(db, "comment_content", null, values);
            }
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
        }
    }

    public void deleteComment(String userId, String clipId, String commentId) {
        SQLiteDatabase db = getDatabase();
        if (db == null) return;
        // A row is removed only when all three ids match; the clipId argument is compared with the
        // article id column.
        String whereClause = CommentDraft2.USER_ID_COLUMN + "=? and " + CommentDraft2.ARTICLE_ID_COLUMN + "=? and " + CommentDraft2.COMMENT_ID_COLUMN + "=?";
        String[] whereArgs = {userId, clipId, commentId};
        if(!(db instanceof SQLiteDatabase)){
            db.delete("comment_content", whereClause, whereArgs);
        }else{
            NBSSQLiteInstrumentation.delete(db, "comment_content", whereClause, whereArgs);
        }
    }

    public CommentDraft2 queryComment(String userId, String type, String articleId, String commentId) {
        if (articleId == null) {
            return null;
        }

        SQLiteDatabase db = getDatabase();
        if (db == null) return null;

        String whereClause = CommentDraft2.USER_ID_COLUMN + "=? and " + CommentDraft2.ARTICLE_ID_COLUMN + "=? and " + CommentDraft2.COMMENT_ID_COLUMN + "=?";
        // Null user and comment ids become empty strings so the bound argument array holds no
        // nulls; a null articleId was already answered with null above.
        String[] whereArgs = {userId == null ? "" : userId, articleId, commentId == null ? "" : commentId};
        Cursor cur;
        if(!(db instanceof SQLiteDatabase)){
            cur = db.query("comment_content", null, whereClause, whereArgs, null, null, null);
        }else{
            cur = NBSSQLiteInstrumentation.query(db, "comment_content", null, whereClause, whereArgs, null, null, null);
        }

        List<CommentDraft2> list = new ArrayList<>();
        // One draft object is filled for each row, so when several rows match the last one read
        // wins; with no match a draft with default fields is returned rather than null.
        CommentDraft2 doc = new CommentDraft2();
        while (cur.moveToNext()) {
            doc.userId  = cur.getString(cur.getColumnIndex(CommentDraft2.USER_ID_COLUMN));
            doc.type = cur.getString(cur.getColumnIndex(CommentDraft2.TYPE_COLUMN));
            doc.articleId  = cur.getString(cur.getColumnIndex(CommentDraft2.ARTICLE_ID_COLUMN));
            doc.commentId  = cur.getString(cur.getColumnIndex(CommentDraft2.COMMENT_ID_COLUMN));
            doc.commentText  = cur.getString(cur.getColumnIndex(CommentDraft2.COMMENT_TEXT_COLUMN));
            doc.timeStamp  = cur.getString(cur.getColumnIndex(CommentDraft2.TIME_STAMP_COLUMN));
            doc.atUsersJson  = cur.getString(cur.getColumnIndex(CommentDraft2.AT_USERS_COLUMN));
            list.add(doc);
        }

        cur.close();
        return doc;
    }

    /**
     * Rows with the same three ids are deleted before inserting, so a draft is replaced rather
     * than duplicated; null ids are matched as empty strings, as in queryComment.
     */
    public void replaceComment(CommentDraft2 doc) {
        if (doc != null) {
            deleteComment(doc.userId == null ? "" : doc.userId, doc.articleId == null ? "" : doc.articleId,
                    doc.commentId == null ? "" : doc.commentId);
        }
        insert(doc);
    }

}
