/*
 * Maps every provider call onto the single table TABLE, ignoring the uri's path. It opens the
 * database through DatabaseManager again on each call instead of at creation.
 */
package analytics.storage;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;

/**
 * Serves the event table l_ans of ans.db (see EventUris) to EventStore. A sort order may carry a
 * LIMIT clause, which goes into the SQL as it is.
 */
public class EventProvider extends ContentProvider {

    public static final String TABLE = "l_ans";

    @Override
    public boolean onCreate() {
        return true;
    }

    private SQLiteDatabase database() {
        try {
            return DatabaseManager.getInstance(getContext()).getDatabase(getContext());
        } catch (Exception e) {
            // Any failure while opening the database reaches the resolver's caller as an
            // IllegalStateException.
            throw new IllegalStateException(e);
        }
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        return database().query(TABLE, projection, selection, selectionArgs, null, null, sortOrder);
    }

    @Override
    public String getType(Uri uri) {
        return "vnd.android.cursor.dir/" + TABLE;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        long id = database().insert(TABLE, null, values);
        // SQLite returns -1 for a failed insert, which is reported as null; a row id of 42 gives
        // the given uri with /42 appended.
        return id < 0 ? null : Uri.withAppendedPath(uri, String.valueOf(id));
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        // With a null selection, SQLiteDatabase deletes every row and returns how many it removed.
        return database().delete(TABLE, selection, selectionArgs);
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        return database().update(TABLE, values, selection, selectionArgs);
    }
}
