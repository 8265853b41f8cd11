/*
 * A stateless singleton that reads and writes single string or boolean values; each call opens the
 * named file through the context with the given mode.
 */
package com.wellatro.yac.ftdevicefinger.core.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Reads and writes one value of a named preferences file. A null context reads the default and
 * writes nothing.
 */
public final class SharedPreferenceUtil {

    private static final SharedPreferenceUtil INSTANCE = new SharedPreferenceUtil();

    private SharedPreferenceUtil() {
    }

    public static SharedPreferenceUtil getInstance() {
        return INSTANCE;
    }

    private SharedPreferences prefs(Context context, String name, int mode) {
        return context == null ? null : context.getSharedPreferences(name, mode);
    }

    public void putString(Context context, String name, int mode, String key, String value) {
        SharedPreferences prefs = prefs(context, name, mode);
        if (prefs != null) {
            // apply updates the in-memory values at once and writes to disk later, so a following
            // read of the same file already sees the new value.
            prefs.edit().putString(key, value).apply();
        }
    }

    public String getString(Context context, String name, int mode, String key, String defaultValue) {
        SharedPreferences prefs = prefs(context, name, mode);
        // defaultValue comes back when the key is absent; a key stored with another type makes
        // SharedPreferences throw ClassCastException.
        return prefs == null ? defaultValue : prefs.getString(key, defaultValue);
    }

    public void putBoolean(Context context, String name, int mode, String key, boolean value) {
        SharedPreferences prefs = prefs(context, name, mode);
        if (prefs != null) {
            prefs.edit().putBoolean(key, value).apply();
        }
    }

    public boolean getBoolean(Context context, String name, int mode, String key, boolean defaultValue) {
        SharedPreferences prefs = prefs(context, name, mode);
        return prefs == null ? defaultValue : prefs.getBoolean(key, defaultValue);
    }
}
