/*
 * Stores background-music entries for video clips in the video_clip_bgm table, looked up by
 * audio_id. insert writes the four fields without checking for an existing row, and getByAudioId
 * maps a stored row back to a DBVideoClipBGM.
 */
package app.db2;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.dormevio.zhiyue.android.sqlite.model.DBVideoClipBGM;

public class VideoClipBgmDao extends BaseDao {

    public VideoClipBgmDao(Context context) {
        super(context);
    }

    public DBVideoClipBGM getByAudioId(String audioId) {
        SQLiteDatabase db = getDatabase();
        if (db == null) {
            return null;
        }

        DBVideoClipBGM videoClipBGM = null;
        String[] args = new String[]{audioId};
        Cursor cursor = db.query("video_clip_bgm", null, "audio_id=?", args, null, null, null);
        // Each matching row replaces the previous object, so when several rows share one audio_id
        // the last one the cursor returns wins. With no rows the result stays null.
        while (cursor.moveToNext()) {
            videoClipBGM = new DBVideoClipBGM();
            videoClipBGM.setAudioId(cursor.getString(cursor.getColumnIndex("audio_id")));
            videoClipBGM.setName(cursor.getString(cursor.getColumnIndex("name")));
            videoClipBGM.setType(cursor.getString(cursor.getColumnIndex("type")));
            videoClipBGM.setSourcePath(cursor.getString(cursor.getColumnIndex("source_path")));
        }
        cursor.close();
        return videoClipBGM;
    }

    public void insert(DBVideoClipBGM bgm) {
        SQLiteDatabase db = getDatabase();
        if (db == null) {
            return;
        }

        // These column names must match the ones read back in getByAudioId.
        ContentValues cv = new ContentValues();
        cv.put("audio_id", bgm.getAudioId());
        cv.put("name", bgm.getName());
        cv.put("type", bgm.getType());
        cv.put("source_path", bgm.getSourcePath());
        db.insert("video_clip_bgm", null, cv);
    }

}
