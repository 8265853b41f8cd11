/*
 * Keeps recent search words in search_history. save trims older entries, then inserts the word or
 * rewrites its existing row found by findId; listRecent returns up to 20 words newest first, and
 * delete and clear remove one word or all rows.
 */
package app.db2;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSSQLiteInstrumentation;

import app.db.model.SearchWordCache;

import java.util.ArrayList;
import java.util.List;

@NBSInstrumented
public class SearchHistoryDao extends BaseDao {

    public SearchHistoryDao(Context ctx) {
        super(ctx);
    }

    public void clear() {
        SQLiteDatabase db = getDatabase();
        if (db == null)
            return;
        if(!(db instanceof SQLiteDatabase)){
            db.delete("search_history", null, null);
        }else{
            NBSSQLiteInstrumentation.delete(db, "search_history", null, null);
        }
    }

    public List<SearchWordCache> listRecent() {
        List<SearchWordCache> list = new ArrayList<SearchWordCache>();
        SQLiteDatabase db = getDatabase();
        if (db == null)
            return list;
        Cursor cur;
        String[] columns = {SearchWordCache.WORD_COLUMN};
        String orderBy = SearchWordCache.TIME_STAMP_COLUMN + " desc";
        // At most 20 rows come back, so callers such as save see at most 20 entries even if the
        // table holds more.
        String limit = "20";
        if(!(db instanceof SQLiteDatabase)){
            cur = db.query("search_history", columns, null, null, null, null, orderBy, limit);
        }else{
            cur = NBSSQLiteInstrumentation.query(db, "search_history", columns, null, null, null, null, orderBy, limit);
        }

        while (cur.moveToNext()) {
            // Column 0 is the word, the only column requested.
            String word = cur.getString(0);
            list.add(new SearchWordCache(word));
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
        String whereClause = SearchWordCache.WORD_COLUMN + " = ?";
        String[] whereArgs = {word};

        if(!(db instanceof SQLiteDatabase)){
            cur = db.query("search_history", columns, whereClause, whereArgs, null, null, null);
        }else{
            cur = NBSSQLiteInstrumentation.query(db, "search_history", columns, whereClause, whereArgs, null, null, null);
        }

        // -1 is returned when the database is missing or no row holds the word; otherwise the
        // first match's _id.
        int id = -1;
        if (cur.moveToNext()) {
            id = cur.getInt(0);
        }
        cur.close();
        return id;
    }

    public void delete(SearchWordCache searchWord) {
        SQLiteDatabase db = getDatabase();
        if (db == null)
            return;
        // Removes every row holding exactly this word.
        String whereClause = SearchWordCache.WORD_COLUMN + "= ?";
        String[] whereArgs = {searchWord.getWord()};
        if(!(db instanceof SQLiteDatabase)){
            db.delete("search_history", whereClause, whereArgs);
        }else{
            NBSSQLiteInstrumentation.delete(db, "search_history", whereClause, whereArgs);
        }
    }

    public void save(SearchWordCache searchWord) {
        // Trimming runs before the new word is written, on the list ordered newest first. Example:
        // with 14 entries the loop runs 4 times and deletes indexes 13, 12, 11 and 10, the four
        // oldest, leaving 10; with exactly 10 entries the loop does not run.
        List<SearchWordCache> searchList = listRecent();
        if (searchList.size() >= 10) {
            for (int index = 0; index < searchList.size() - 10; index++) {
                delete(searchList.get(searchList.size() - 1 - index));
            }
        }
        SQLiteDatabase db = getDatabase();
        if (db == null)
            return;
        // An existing word is updated in place rather than duplicated, so a word keeps one row;
        // whether it moves up in listRecent depends on the timestamp its values carry.
        int id = findId(searchWord.getWord());
        if (id < 0) {
            ContentValues values = searchWord.toContentValues();
            if(!(db instanceof SQLiteDatabase)){
                db.insert("search_history", null, values);
            }else{
                NBSSQLiteInstrumentation.insert(db, "search_history", null, values);
            }
        } else {
            ContentValues values = searchWord.toContentValues();
            String whereClause = "_id = ?";
            String[] whereArgs = {"" + id};
            if(!(db instanceof SQLiteDatabase)){
                db.update("search_history", values, whereClause, whereArgs);
            }else{
                NBSSQLiteInstrumentation.update(db, "search_history", values, whereClause, whereArgs);
            }
        }
    }
}
