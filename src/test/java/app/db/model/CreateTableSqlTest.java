/*
 * Runs the createTableSql of each word-cache class and of ArticleDraft2 against an in-memory
 * SQLite database. It checks that the rows those classes build with toContentValues fit the tables
 * they create. Each test gets a fresh database from the field initializer, and close() releases
 * that database after the test.
 */
package app.db.model;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class CreateTableSqlTest {

    /**
     * SQLiteDatabase.create(null) opens an in-memory database. Because JUnit builds a new instance
     * for every test, no table carries over from one test to the next.
     */
    private final SQLiteDatabase db = SQLiteDatabase.create(null);

    @After
    public void close() {
        db.close();
    }

    @Test
    public void eachWordTableTakesTheRowsItsCacheWrites() {
        db.execSQL(KeywordCache.createTableSql("search_second_history"));
        db.execSQL(SearchWordCache.createTableSql("search_history"));
        db.execSQL(WordCache.createTableSql("subject_search_history"));
        // The WordCache and WordTable tables are only created, never filled, so for them this test
        // covers only that the DDL runs.
        db.execSQL(WordTable.createTableSql("search_service_history"));
        // running the DDL twice is harmless (IF NOT EXISTS)
        db.execSQL(WordTable.createTableSql("search_service_history"));

        // insert returns the new row id, which is positive on success; a failure returns -1.
        assertTrue(db.insert("search_second_history", null, new KeywordCache("pho", "1").toContentValues()) > 0);
        assertTrue(db.insert("search_history", null, new SearchWordCache("tea").toContentValues()) > 0);
        try (Cursor c = db.query("search_second_history", null, null, null, null, null, null)) {
            assertTrue(c.moveToFirst());
            assertEquals("pho", c.getString(c.getColumnIndexOrThrow(KeywordCache.WORD_COLUMN)));
            // The second constructor argument is stored in the time stamp column as the string
            // "1".
            assertEquals("1", c.getString(c.getColumnIndexOrThrow(KeywordCache.TIME_STAMP_COLUMN)));
        }
        try (Cursor c = db.query("search_history", null, null, null, null, null, null)) {
            assertTrue(c.moveToFirst());
            // A SearchWordCache built from a word alone leaves its time stamp column null, and the
            // insert above still succeeded. That column therefore has to accept null.
            assertTrue(c.isNull(c.getColumnIndexOrThrow(SearchWordCache.TIME_STAMP_COLUMN)));
        }
    }

    @Test
    public void articleDraftTableHasEveryColumnOfItsRow() {
        db.execSQL(ArticleDraft2.createTableSql("post_info"));
        ArticleDraft2 draft = new ArticleDraft2();
        draft.userId = "u1";
        draft.title = "t";
        draft.hasContact = 1;
        // Only three fields are set. The insert still succeeding shows that the table accepts
        // whatever toContentValues supplies for the fields left unset.
        assertTrue(db.insert("post_info", null, draft.toContentValues()) > 0);
        try (Cursor c = db.query("post_info", null, null, null, null, null, null)) {
            assertTrue(c.moveToFirst());
            assertEquals("u1", c.getString(c.getColumnIndexOrThrow(ArticleDraft2.USER_ID_COLUMN)));
            // hasContact goes in as the int 1 and reads back as an int from its column.
            assertEquals(1, c.getInt(c.getColumnIndexOrThrow(ArticleDraft2.HAS_CONTACT_COLUMN)));
        }
    }
}
