/*
 * Keeps the service search history in the search_service_history table, one row per word. save
 * looks the word up through queryIdByKeyword and either inserts a new row or updates the existing
 * one by _id, so repeated searches do not add duplicates. getHistory reads the words back newest
 * first.
 */
package app.db2;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import app.db.model.KeywordCache;

import java.util.ArrayList;
import java.util.List;

/**
 * 服务搜索历史记录
 *
 */
public class SearchHistoryDao2 extends BaseDao {

	public SearchHistoryDao2(Context context) {
		super(context);
	}


	/**
	 * 清空搜索记录
	 */
	public void clear(){
		SQLiteDatabase db = getDatabase();
		if(db == null)return ;
		
		// A null where clause removes every row in the table.
		db.delete("search_service_history", null, null);
	}
	
	/**
	 * 查询历史记录
	 */
	public List<KeywordCache> getHistory() {
		List<KeywordCache> wordList = new ArrayList<KeywordCache>();
		SQLiteDatabase db = getDatabase();
		if(db == null){
			return wordList;
		}
		String[] columns = new String[]
				{
						KeywordCache.WORD_COLUMN
				};
		// Orders by timestamp, newest first, and the limit argument "20" caps the result, so only
		// the 20 latest words come back.
		String orders = KeywordCache.TIME_STAMP_COLUMN+" desc";
		Cursor cursor = db.query("search_service_history", columns, null,null,
				null,null,orders,"20");
		while (cursor.moveToNext()){
			String word = cursor.getString(0);
			wordList.add(new KeywordCache(word));
		}
		cursor.close();
		return wordList;
	}

	public int queryIdByKeyword(String keyword) {
		SQLiteDatabase db = getDatabase();
		if(db == null){
			return -1;
		}
		String[] columns = new String[]{
				"_id"
		};
		String where = KeywordCache.WORD_COLUMN+" = ?";
		String[] keywordArray = new String[]{
				keyword
		};
		Cursor cursor = db.query("search_service_history", columns, where, keywordArray, null, null, null);
		if (cursor.moveToNext()){
			// Column 0 is _id, the only column requested. The method returns -1 both when no row
			// has that word and when there is no database.
			int id = cursor.getInt(0);
			cursor.close();
			return id;
		}
		cursor.close();
		return -1;
	}

	/**
	 * 删除某个word
	 * @param word
	 */
	public void delete(KeywordCache word) {

		SQLiteDatabase db = getDatabase();
		if(db == null)return ;

		String where = KeywordCache.WORD_COLUMN+"= ?";
		String[] args = new String[]{word.getWord()};
		db.delete("search_service_history", where, args);
	}

	/**
	 * 保存
	 * @param cache
	 */
	public void save(KeywordCache cache) {
		SQLiteDatabase db = getDatabase();
		if(db == null)return ;

		int wordId = queryIdByKeyword(cache.getWord());
		// For example, saving a word that is not stored inserts it. Saving it again finds its _id
		// and overwrites that row with the new values instead.
		if (wordId < 0) {
			ContentValues cv = cache.toContentValues();
			db.insert("search_service_history", null, cv);
		} else {
			ContentValues cv = cache.toContentValues();
			String where = "_id = ?";
			String[] args = new String[]{wordId + ""};
			db.update("search_service_history", cv, where, args);
		}
	}
}
