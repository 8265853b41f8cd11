/*
 * Reads and writes video_magic rows mapped to DBMagicInfo by magic_id. insert copies the five
 * fields column by column and findById maps them back, returning null when the database is
 * unavailable or no row matches.
 */
package app.db2;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.dormevio.zhiyue.android.sqlite.model.DBMagicInfo;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSSQLiteInstrumentation;

@NBSInstrumented
public class MagicDao extends BaseDao {

    public MagicDao(Context ctx) {
        super(ctx);
    }

    public DBMagicInfo findById(String id) {
        SQLiteDatabase db = getDatabase();
        if (db == null) {
            return null;
        }
        String[] whereArgs = new String[]{id};
        Cursor cursor;
        if(!(db instanceof SQLiteDatabase)){
            cursor = db.query("video_magic", null, "magic_id=?", whereArgs, null, null, null);
        }else{
            cursor = NBSSQLiteInstrumentation.query(db, "video_magic", null, "magic_id=?", whereArgs, null, null, null);
        }
        // Starts null so no match yields null; if several rows share the id, each overwrites info
        // and the last row read is returned.
        DBMagicInfo info = null;
        while (cursor.moveToNext()) {
            info = new DBMagicInfo();
            info.setMagicId(cursor.getString(cursor.getColumnIndex("magic_id")));
            info.setName(cursor.getString(cursor.getColumnIndex("name")));
            info.setImg(cursor.getString(cursor.getColumnIndex("img")));
            info.setFilePath(cursor.getString(cursor.getColumnIndex("filePath")));
            info.setJson(cursor.getString(cursor.getColumnIndex("json")));
        }
        cursor.close();
        return info;
    }

    /**
     * Plain insert with no transaction or duplicate check, so calling it twice for one id can
     * store two rows unless the schema forbids it; findById then returns the last one read.
     */
    public void insert(DBMagicInfo info) {
        SQLiteDatabase db = getDatabase();
        if (db == null) {
            return;
        }
        ContentValues values = new ContentValues();
        // These column names must match the ones findById reads back.
        values.put("magic_id", info.getMagicId());
        values.put("name", info.getName());
        values.put("img", info.getImg());
        values.put("filePath", info.getFilePath());
        values.put("json", info.getJson());

        if(!(db instanceof SQLiteDatabase)){
            db.insert("video_magic", null, values);
        }else{
            NBSSQLiteInstrumentation.insert(db, "video_magic", null, values);
        }


    }
}
