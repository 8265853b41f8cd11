/*
 * Builds and migrates the app's local SQLite schema. The constructor registers the file name and
 * version 15 with SQLiteOpenHelper. SQLiteOpenHelper then calls onCreate for a new file, or
 * onUpgrade when the stored version is lower. onCreate builds every table straight at the current
 * layout. onUpgrade replays, by switch fall-through, each migration step from the stored version
 * onward. Table SQL comes from each model's createTableSql with a fixed table name, and
 * dropTableSql and createArticleLocationTable are shared helpers.
 */
package app.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import app.db.model.ArticleDraft2;
import app.db.model.CommentDraft2;
import app.db.model.KeywordCache;
import app.db.model.SearchWordCache;
import app.db.model.WordCache;
import app.db.model.WordTable;

import com.dormevio.zhiyue.android.sqlite.model.DBArticleLocation;
import com.dormevio.zhiyue.android.sqlite.model.DBLocalData;
import com.dormevio.zhiyue.android.sqlite.model.DBMagicInfo;
import com.dormevio.zhiyue.android.sqlite.model.DBPushInfo;
import com.dormevio.zhiyue.android.sqlite.model.DBRedPackage;
import com.dormevio.zhiyue.android.sqlite.model.DBUserInfo;
import com.dormevio.zhiyue.android.sqlite.model.DBVideoClipBGM;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSSQLiteInstrumentation;

@NBSInstrumented
public class DatabaseHelper extends SQLiteOpenHelper {

    /**
     * File name handed to SQLiteOpenHelper; changing it opens a separate, empty database instead
     * of migrating the existing one.
     */
    public static final String DATABASE_NAME = "zhiYue.db";

    /**
     * Compared with the version stored in the file: a lower stored version triggers onUpgrade, so
     * raising it needs a matching step there as well as the table in onCreate.
     */
    private static final int DATABASE_VERSION = 15;

    public DatabaseHelper(Context context) {
        // The null factory selects SQLite's default cursor factory; the file is only opened on the
        // first get...Database call.
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // A null db returns without creating any table.
        if (null == db)
            return;
        String sql;
        // Each statement below is handed to NBSSQLiteInstrumentation.execSQL, since any non-null
        // db passes the instanceof check. Tables are created directly at the version-15 layout, so
        // none of the drops done in onUpgrade apply here.
        sql = DBUserInfo.createTableSql("user_info");
        if (!(db instanceof SQLiteDatabase))
            db.execSQL(sql);
        else
            NBSSQLiteInstrumentation.execSQL(db, sql);

        sql = SearchWordCache.createTableSql("search_history");
        if (!(db instanceof SQLiteDatabase))
            db.execSQL(sql);
        else
            NBSSQLiteInstrumentation.execSQL(db, sql);
        sql = KeywordCache.createTableSql("search_second_history");
        if (!(db instanceof SQLiteDatabase))
            db.execSQL(sql);
        else
            NBSSQLiteInstrumentation.execSQL(db, sql);

        sql = WordTable.createTableSql("search_service_history");
        if (!(db instanceof SQLiteDatabase))
            db.execSQL(sql);
        else
            NBSSQLiteInstrumentation.execSQL(db, sql);

        sql = ArticleDraft2.createTableSql("post_info");
        if (!(db instanceof SQLiteDatabase))
            db.execSQL(sql);
        else
            NBSSQLiteInstrumentation.execSQL(db, sql);

        sql = WordCache.createTableSql("subject_search_history");
        if (!(db instanceof SQLiteDatabase))
            db.execSQL(sql);
        else
            NBSSQLiteInstrumentation.execSQL(db, sql);

        sql = DBPushInfo.createTableSql("push_info");
        if (!(db instanceof SQLiteDatabase))
            db.execSQL(sql);
        else
            NBSSQLiteInstrumentation.execSQL(db, sql);

        // Shares its statement with upgrade step 9, so both paths build article_location_manager
        // identically.
        createArticleLocationTable(db);

        sql = DBRedPackage.createTableSql("red_package");
        if (!(db instanceof SQLiteDatabase))
            db.execSQL(sql);
        else
            NBSSQLiteInstrumentation.execSQL(db, sql);

        sql = CommentDraft2.createTableSql("comment_content");
        if (!(db instanceof SQLiteDatabase))
            db.execSQL(sql);
        else
            NBSSQLiteInstrumentation.execSQL(db, sql);

        sql = DBLocalData.createTableSql("h5_localdata");
        if (!(db instanceof SQLiteDatabase))
            db.execSQL(sql);
        else
            NBSSQLiteInstrumentation.execSQL(db, sql);

        sql = DBVideoClipBGM.createTableSql("video_clip_bgm");
        if (!(db instanceof SQLiteDatabase))
            db.execSQL(sql);
        else
            NBSSQLiteInstrumentation.execSQL(db, sql);

        // video_magic comes last, matching the version-14 step that ends onUpgrade.
        sql = DBMagicInfo.createTableSql("video_magic");
        if (!(db instanceof SQLiteDatabase))
            db.execSQL(sql);
        else
            NBSSQLiteInstrumentation.execSQL(db, sql);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        if (null == db)
            return;
        String sql;
        // Case k holds the step from version k to k+1, and no case before 14 breaks. Execution
        // therefore starts at the stored version and falls through every later case. For example,
        // oldVersion 10 creates red_package, rebuilds comment_content, then creates h5_localdata,
        // video_clip_bgm and video_magic. An oldVersion matching no case, such as 15, runs
        // nothing.
        switch (oldVersion) {
            case 1:
                sql = SearchWordCache.createTableSql("search_history");
                if (!(db instanceof SQLiteDatabase))
                    db.execSQL(sql);
                else
                    NBSSQLiteInstrumentation.execSQL(db, sql);
            case 2:
                sql = CommentDraft2.createTableSql("comment_content");
                if (!(db instanceof SQLiteDatabase))
                    db.execSQL(sql);
                else
                    NBSSQLiteInstrumentation.execSQL(db, sql);
            case 3:
                sql = KeywordCache.createTableSql("search_second_history");
                if (!(db instanceof SQLiteDatabase))
                    db.execSQL(sql);
                else
                    NBSSQLiteInstrumentation.execSQL(db, sql);
            case 4:
                sql = WordTable.createTableSql("search_service_history");
                if (!(db instanceof SQLiteDatabase))
                    db.execSQL(sql);
                else
                    NBSSQLiteInstrumentation.execSQL(db, sql);
            case 5:
                sql = ArticleDraft2.createTableSql("post_info");
                if (!(db instanceof SQLiteDatabase))
                    db.execSQL(sql);
                else
                    NBSSQLiteInstrumentation.execSQL(db, sql);
            case 6:
                sql = WordCache.createTableSql("subject_search_history");
                if (!(db instanceof SQLiteDatabase))
                    db.execSQL(sql);
                else
                    NBSSQLiteInstrumentation.execSQL(db, sql);
            case 7:
                sql = DBPushInfo.createTableSql("push_info");
                if (!(db instanceof SQLiteDatabase))
                    db.execSQL(sql);
                else
                    NBSSQLiteInstrumentation.execSQL(db, sql);
            case 8:
                // Upgrades from before version 6 have just created post_info above
                if (oldVersion >= 6) {
                    // Dropping discards any rows in the old post_info before it is recreated with
                    // the current columns. Only oldVersion 6, 7 and 8 reach this; 1 to 5 skip it.
                    sql = dropTableSql("post_info");
                    if (!(db instanceof SQLiteDatabase))
                        db.execSQL(sql);
                    else
                        NBSSQLiteInstrumentation.execSQL(db, sql);

                    sql = ArticleDraft2.createTableSql("post_info");
                    if (!(db instanceof SQLiteDatabase))
                        db.execSQL(sql);
                    else
                        NBSSQLiteInstrumentation.execSQL(db, sql);
                }
            case 9:
                // Reached from every oldVersion up to 9, so any database older than 10 gains
                // article_location_manager.
                createArticleLocationTable(db);
            case 10:
                sql = DBRedPackage.createTableSql("red_package");
                if (!(db instanceof SQLiteDatabase))
                    db.execSQL(sql);
                else
                    NBSSQLiteInstrumentation.execSQL(db, sql);
            case 11:
                // Rebuilds comment_content for every oldVersion from 1 to 11, discarding its rows.
                // For oldVersion 1 or 2, the table just made by case 2 is dropped and made again.
                sql = dropTableSql("comment_content");
                if (!(db instanceof SQLiteDatabase))
                    db.execSQL(sql);
                else
                    NBSSQLiteInstrumentation.execSQL(db, sql);
                sql = CommentDraft2.createTableSql("comment_content");
                if (!(db instanceof SQLiteDatabase))
                    db.execSQL(sql);
                else
                    NBSSQLiteInstrumentation.execSQL(db, sql);
            case 12:
                sql = DBLocalData.createTableSql("h5_localdata");
                if (!(db instanceof SQLiteDatabase))
                    db.execSQL(sql);
                else
                    NBSSQLiteInstrumentation.execSQL(db, sql);
            case 13:
                sql = DBVideoClipBGM.createTableSql("video_clip_bgm");
                if (!(db instanceof SQLiteDatabase))
                    db.execSQL(sql);
                else
                    NBSSQLiteInstrumentation.execSQL(db, sql);
            case 14:
                sql = DBMagicInfo.createTableSql("video_magic");
                if (!(db instanceof SQLiteDatabase))
                    db.execSQL(sql);
                else
                    NBSSQLiteInstrumentation.execSQL(db, sql);
                // The only break: every path through the switch ends here after the version-14
                // step.
                break;
        }
    }

    /**
     * IF EXISTS lets an upgrade drop a table that an older file never had without an SQL error.
     */
    public final String dropTableSql(String tableName) {
        return "DROP TABLE IF EXISTS " + tableName;
    }

    /**
     * Passes the article_location_manager create statement to NBSSQLiteInstrumentation.execSQL;
     * used by onCreate and by upgrade step 9.
     */
    public final void createArticleLocationTable(SQLiteDatabase db) {
        String sql = DBArticleLocation.createTableSql("article_location_manager");
        if (!(db instanceof SQLiteDatabase))
            db.execSQL(sql);
        else
            NBSSQLiteInstrumentation.execSQL(db, sql);
    }
}
