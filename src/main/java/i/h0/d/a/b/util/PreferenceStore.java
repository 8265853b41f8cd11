/*
 * Keeps SDK settings in one private SharedPreferences file named after the package with an _AnsSDK
 * suffix. init must run first: before it, writes are dropped silently and reads return the given
 * default, since the null-pointer failure is caught.
 */
package i.h0.d.a.b.util;

import android.content.Context;
import android.content.SharedPreferences;

public class PreferenceStore {

    public static SharedPreferences prefs;

    public static void init(Context context) {
        // Later calls keep the first file, whatever context they pass.
        if (prefs == null) {
            prefs = context.getSharedPreferences(context.getPackageName() + "_AnsSDK", Context.MODE_PRIVATE);
        }
    }

    public static synchronized void putString(String key, String val) {
        if (key == null || val == null) {
            return;
        }
        if (prefs != null) {
            SharedPreferences.Editor edit = prefs.edit();
            edit.putString(key, val);
            // commit writes synchronously, and the synchronized method keeps concurrent putString
            // calls from interleaving.
            edit.commit();
        }
    }

    public static String getString(String key, String defVal) {
        String str = defVal;
        try {
            return prefs.getString(key, defVal);
        } catch (Exception e) {
            return str;
        }
    }

    public static int getInt(String key, int defValue) {
        try {
            return prefs.getInt(key, defValue);
        } catch (Exception e) {
            return defValue;
        }
    }

    public static long getLong(String key, long defValue) {
        try {
            return prefs.getLong(key, defValue);
        } catch (Exception e) {
            return defValue;
        }
    }

}
