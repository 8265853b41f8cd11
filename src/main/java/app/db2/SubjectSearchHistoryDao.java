/*
 * Keeps subject search history in the subject_search_history table as WordCache words with
 * timestamps. save works by word: it asks queryIdByKeyword for the row's _id, inserts when the
 * result is negative, and otherwise updates that row, so a word gets one row. getHistory returns
 * at most the 20 most recent words, while delete removes one word and clear removes everything.
 */
package app.db2;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import app.db.model.WordCache;

import java.util.ArrayList;
import java.util.List;

public class SubjectSearchHistoryDao extends BaseDao {

    public SubjectSearchHistoryDao(Context context) {
        super(context);
    }

    public void clear() {
        SQLiteDatabase db = getDatabase();
        if (db == null) {
            return;
        }
        // A null where clause and null arguments delete all rows.
        db.delete("subject_search_history", null, null);
    }

    public List<WordCache> getHistory() {
        List<WordCache> wordList = new ArrayList<WordCache>();
        SQLiteDatabase db = getDatabase();
        if (db == null) {
            return wordList;
        }
        String[] columns = new String[]{WordCache.WORD_COLUMN};
        String orders = WordCache.TIME_STAMP_COLUMN + " desc";
        // The limit "20" keeps only the newest 20 words by timestamp. With no database, the empty
        // list created above is returned.
        Cursor cursor = db.query("subject_search_history", columns, null, null, null, null, orders, "20");
        while (cursor.moveToNext()) {
            String word = cursor.getString(0);
            wordList.add(new WordCache(word));
        }
        cursor.close();
        return wordList;
    }

    public int queryIdByKeyword(String keyword) {
        SQLiteDatabase db = getDatabase();
        if (db == null) {
            return -1;
        }
        String[] columns = new String[]{"_id"};
        String where = WordCache.WORD_COLUMN + " = ?";
        String[] keywordArray = new String[]{keyword};
        Cursor cursor = db.query("subject_search_history", columns, where, keywordArray, null, null, null);
        // Only the first matching row's _id is used. A result of -1 means either the word was not
        // found or there is no database.
        if (cursor.moveToNext()) {
            int id = cursor.getInt(0);
            cursor.close();
            return id;
        }
        cursor.close();
        return -1;
    }

    /**
     * 删除某个word
     *
     * @param word
     */
    public void delete(WordCache word) {
        SQLiteDatabase db = getDatabase();
        if (db == null) {
            return;
        }
        String where = WordCache.WORD_COLUMN + "= ?";
        String[] args = new String[]{word.getWord()};
        // Deletes every row whose word equals the given one.
        db.delete("subject_search_history", where, args);
    }

    /**
     * 保存
     *
     * @param cache
     */
    public void save(WordCache cache) {
        SQLiteDatabase db = getDatabase();
        if (db == null) {
            return;
        }
        int wordId = queryIdByKeyword(cache.getWord());
        if (wordId < 0) {
            ContentValues cv = cache.toContentValues();
            db.insert("subject_search_history", null, cv);
        } else {
            // Uses the same values as the insert path, applied to the row found by _id. For a
            // repeated word this replaces the columns toContentValues supplies rather than adding
            // a second row.
            ContentValues cv = cache.toContentValues();
            String where = "_id = ?";
            String[] args = new String[]{wordId + ""};
            db.update("subject_search_history", cv, where, args);
        }
    }

}
