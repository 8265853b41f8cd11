/*
 * Keeps analytics events in the l_ans table through the content resolver, working on the first
 * non-empty context it is given. insert adds encoded rows with sign 0. queryPendingEvents reads up
 * to 100 of the oldest and flags them -1 so a later query skips them, and clearSentEvents then
 * deletes the flagged rows. delete and countEvents act on rows in both states.
 */
package analytics.storage;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.text.TextUtils;

import i.h0.d.a.b.util.CodecUtils;
import i.h0.d.a.b.util.LogUtils2;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class EventStore {
    public Context context;

    public static class SingletonHolder {
        public static final EventStore instance = new EventStore();

        public static EventStore getInstance() {
            return SingletonHolder.instance;
        }
    }

    public static EventStore getInstance(Context context) {
        SingletonHolder.getInstance().updateContext(context);
        return SingletonHolder.getInstance();
    }


    public void clearSentEvents() {
        try {
            if (context == null) {
                return;
            }
            Uri uri = EventUris.getUri(context);
            this.context.getContentResolver().delete(uri, "sign=?", new String[]{String.valueOf(-1)});
        } catch (Throwable ex) {
            LogUtils2.logException(ex);
        }
    }

    /**
     * Only the first non-empty context is kept and later ones are ignored, so the instance never
     * switches context.
     */
    public final void updateContext(Context context) {
        if (CodecUtils.isEmptyValue(this.context) && !CodecUtils.isEmptyValue(context)) {
            this.context = context;
        }
    }

    public JSONArray queryPendingEvents() {
        JSONArray jsonArray = new JSONArray();
        Cursor cursor = null;
        String msg;
        int key = 0;
        try {
            // With no context the result is null, while an empty table gives an empty array, so
            // callers must handle both.
            if (CodecUtils.isEmptyValue(context)) return null;
            Uri uri = EventUris.getUri(context);
            String[] projection = {"msg", "id", "type"};
            String selection = "sign=?";
            String[] selectionArgs = {"0"};
            String sortOrder = "id asc ";
            // The content resolver query has no limit argument, so the limit rides on the sort
            // order; each batch holds at most 100 rows, oldest id first.
            sortOrder += " LIMIT 0,100";
            cursor = context.getContentResolver().query(uri, projection, selection, selectionArgs, sortOrder);

            if (cursor != null && cursor.moveToFirst()) {
                List<Integer> keyList = new ArrayList<Integer>();
                do {
                    msg = cursor.getString(cursor.getColumnIndexOrThrow("msg"));
                    key = cursor.getInt(cursor.getColumnIndexOrThrow("id"));
                    // The key is recorded before decoding, so rows that fail to decode or parse
                    // are still flagged and are never read again.
                    keyList.add(key);
                    String data = CodecUtils.decode(msg);
                    if (!CodecUtils.isEmptyValue(data)) {
                        try {
                            jsonArray.put(new JSONObject(data));
                        } catch (Throwable parseEx) {
                            LogUtils2.logException(parseEx);
                        }
                    }
                } while (cursor.moveToNext());

                // If no row gets flagged, the parsed batch is dropped and null is returned; the
                // rows keep sign 0 and come back on the next query.
                if (!markAsSent(context, keyList)) {
                    return null;
                }
            }
            return jsonArray;
        } catch (Throwable ex) {
            LogUtils2.logException(ex);
            // events read before the failure are still returned
            return jsonArray;
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
    }

    public void delete(int position) {
        try {
            if (this.context == null) {
                return;
            }
            Uri uri = EventUris.getUri(context);
            // Removes the newest rows whatever their sign: position 5 deletes the five highest
            // ids.
            String where = "id in(select id from  l_ans  order by id desc limit 0," + position + ")";
            context.getContentResolver().delete(uri, where, null);
        } catch (Throwable ex) {
            LogUtils2.logException(ex);
        }
    }

    public long countEvents() {
        Cursor cursor = null;
        long count = 0;
        try {
            if (context != null) {
                Uri uri = EventUris.getUri(context);
                // Counts every row, pending and flagged alike.
                cursor = context.getContentResolver().query(uri, null, null, null, null);
                if (cursor != null) {
                    count = cursor.getCount();
                }
            }
        } catch (Throwable ex) {
            LogUtils2.logException(ex);
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return count;
    }

    // Flags the given rows with sign = -1 so that they count as taken for sending
    public final boolean markAsSent(Context context, List<Integer> keys) {
        if (keys == null || keys.size() == 0) return false;

        // For keys [3, 7, 9] the clause becomes id in (?,?,?) with the arguments 3, 7 and 9, so
        // the ids are passed as bound values.
        String[] keyarray = new String[keys.size()];
        StringBuilder inSql = new StringBuilder(" in (");

        for (int i = 0; i < keys.size(); i++) {
            keyarray[i] = String.valueOf(keys.get(i));
            if (i == keys.size() - 1) {
                inSql.append("?) ");
            } else {
                inSql.append("?,");
            }
        }
        ContentValues values = new ContentValues();
        values.put("sign", -1);
        Uri updateUri = EventUris.getUri(this.context);
        // Returns true when at least one row was updated, even if some of the ids matched nothing.
        if (context.getContentResolver().update(updateUri, values, "id" + inSql, keyarray) > 0) {
            return true;
        }
        return false;
    }

    /**
     * Empty data, a missing context or an empty encoding leaves the table unchanged; insert
     * failures are only logged.
     */
    public void insert(String data, String eventCode) {
        if (CodecUtils.isEmptyValue(data) || context == null) return;

        String encodeData = CodecUtils.encode(data);

        if (TextUtils.isEmpty(encodeData)) return;
        ContentValues values = new ContentValues();
        values.put("msg", encodeData);
        values.put("sign", 0);
        values.put("type", eventCode);
        values.put("date", System.currentTimeMillis());

        try {
            Uri uri = EventUris.getUri(context);
            context.getContentResolver().insert(uri, values);
        } catch (Throwable ex) {
            LogUtils2.logException(ex);
        }
    }
}
