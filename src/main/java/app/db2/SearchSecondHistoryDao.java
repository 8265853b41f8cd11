/*
 * Keeps a second list of searched keywords in search_second_history, shaped like the first search
 * history: listRecent returns up to 20 words newest first, findId looks up a word's row, and save
 * inserts a new word or updates the row of one already stored. Unlike that history, save here
 * trims nothing, so the table keeps every distinct word until delete or clear removes it.
 */
package app.db2;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSSQLiteInstrumentation;

import app.db.model.KeywordCache;

import java.util.ArrayList;
import java.util.List;

@NBSInstrumented
public class SearchSecondHistoryDao extends BaseDao {
    public SearchSecondHistoryDao(Context ctx) {
        super(ctx);
    }

    public void clear() {
        SQLiteDatabase db = getDatabase();
        if (db == null)
            return;
        // A null where clause deletes every row in the table.
        if(!(db instanceof SQLiteDatabase)){
            db.delete("search_second_history", null, null);
        }else{
            NBSSQLiteInstrumentation.delete(db, "search_second_history", null, null);
        }

    }

    public List<KeywordCache> listRecent() {
        List<KeywordCache> list = new ArrayList<KeywordCache>();
        SQLiteDatabase db = getDatabase();
        if (db == null)
            return list;

        Cursor cur;
        String[] columns = {KeywordCache.WORD_COLUMN};
        String orderBy = KeywordCache.TIME_STAMP_COLUMN + " desc";
        // The limit caps the result at 20 rows, though the table itself is not capped.
        String limit = "20";
        if(!(db instanceof SQLiteDatabase)){
            cur = db.query("search_second_history", columns, null, null, null, null, orderBy, limit);
        }else{
            cur = NBSSQLiteInstrumentation.query(db, "search_second_history", columns, null, null, null, null, orderBy, limit);
        }

        while (cur.moveToNext()) {
            // Index 0 is the word, the only column requested.
            String word = cur.getString(0);
            list.add(new KeywordCache(word));
        }

        cur.close();
        return list;
    }

    public int findId(String word) {

        SQLiteDatabase db = getDatabase();
        if (db == null)
            return -1;

        Cursor cur;
        String[] columns = {"_id"};
        String whereClause = KeywordCache.WORD_COLUMN + " = ?";
        String[] whereArgs = {word};

        if(!(db instanceof SQLiteDatabase)){
            cur = db.query("search_second_history", columns, whereClause, whereArgs, null, null, null);
        }else{
            cur = NBSSQLiteInstrumentation.query(db, "search_second_history", columns, whereClause, whereArgs, null, null, null);
        }

        // -1 is returned when the database is missing or no row holds the word; otherwise the _id
        // of the first matching row.
        int id = -1;
        if (cur.moveToNext()) {
            id = cur.getInt(0);
        }
        cur.close();
        return id;
    }

    public void delete(KeywordCache searchWord) {
        SQLiteDatabase db = getDatabase();
        if (db == null)
            return;

        // Every row whose word matches exactly is removed, duplicates included.
        String whereClause = KeywordCache.WORD_COLUMN + "= ?";
        String[] whereArgs = {searchWord.getWord()};

        if(!(db instanceof SQLiteDatabase)){
            db.delete("search_second_history", whereClause, whereArgs);
        }else{
            NBSSQLiteInstrumentation.delete(db, "search_second_history", whereClause, whereArgs);
        }
    }

    public void save(KeywordCache searchWord) {

        SQLiteDatabase db = getDatabase();
        if (db == null)
            return;

        // The lookup decides between insert and update: a new word gets a row, while a known word
        // has its row overwritten by _id, so repeated saves keep one row per word.
        int id = findId(searchWord.getWord());
        if (id < 0) {
            ContentValues values = searchWord.toContentValues();
            if(!(db instanceof SQLiteDatabase)){
                db.insert("search_second_history", null, values);
            }else{
                NBSSQLiteInstrumentation.insert(db, "search_second_history", null, values);
            }
        } else {
            ContentValues values = searchWord.toContentValues();
            String whereClause = "_id = ?";
            // The id is bound as text, e.g. 7 becomes "7".
            String[] whereArgs = {"" + id};
            if(!(db instanceof SQLiteDatabase)){
                db.update("search_second_history", values, whereClause, whereArgs);
            }else{
                NBSSQLiteInstrumentation.update(db, "search_second_history", values, whereClause, whereArgs);
            }
        }
    }

}
