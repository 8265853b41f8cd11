/*
 * Wraps one private SharedPreferences file, opened by name in the constructor, with typed get and
 * put methods. Each put or remove opens its own editor and applies it, which updates memory at
 * once and writes to disk in the background, so several puts become several separate commits.
 */
package app.util;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Named SharedPreferences of the app ("app_pref" unless a name is given), with typed getters
 * and putters; each put is applied at once.
 */
public class PreferenceStore {

    public final SharedPreferences prefs;

    public PreferenceStore(Context context) {
        this(context, "app_pref");
    }

    public PreferenceStore(Context context, String name) {
        prefs = context.getSharedPreferences(name, Context.MODE_PRIVATE);
    }

    public boolean contains(String key) {
        return prefs.contains(key);
    }

    public void remove(String key) {
        prefs.edit().remove(key).apply();
    }

    public String getString(String key, String defValue) {
        return prefs.getString(key, defValue);
    }

    public void putString(String key, String value) {
        prefs.edit().putString(key, value).apply();
    }

    public boolean getBoolean(String key, boolean defValue) {
        return prefs.getBoolean(key, defValue);
    }

    public void putBoolean(String key, boolean value) {
        prefs.edit().putBoolean(key, value).apply();
    }

    /**
     * Reading a key that was stored with another type, such as getInt on a string value, throws
     * ClassCastException rather than returning the default.
     */
    public int getInt(String key, int defValue) {
        return prefs.getInt(key, defValue);
    }

    public void putInt(String key, int value) {
        prefs.edit().putInt(key, value).apply();
    }

    public long getLong(String key, long defValue) {
        return prefs.getLong(key, defValue);
    }

    public void putLong(String key, long value) {
        prefs.edit().putLong(key, value).apply();
    }
}
