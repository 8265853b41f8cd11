/*
 * A lazily created singleton over one private SharedPreferences file, offering string reads and
 * synchronous string writes.
 */
package app.util;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * 偏好参数存储
 */
public class PreferenceStore2 {

    public SharedPreferences prefs = null;
    /**
     * Volatile lets the double-checked locking in getInstance publish a fully built object. Only
     * the first caller's Context is used.
     */
    public static volatile PreferenceStore2 instance = null;

    public PreferenceStore2(Context context) {
        prefs = context.getSharedPreferences("cutt_common_SharedPreferences", Context.MODE_PRIVATE);
    }

    public static PreferenceStore2 getInstance(Context context) {
        if (instance == null) {
            synchronized (PreferenceStore2.class) {
                if (instance == null)
                    instance = new PreferenceStore2(context);

            }
        }
        return instance;
    }

    public String getString(String key, String defValue) {
        return prefs.getString(key, defValue);
    }

    /**
     * commit writes on the calling thread and returns whether the write succeeded.
     */
    public boolean putString(String key, String value) {
        SharedPreferences.Editor editor = prefs.edit();
        editor.putString(key, value);
        return editor.commit();
    }


}
