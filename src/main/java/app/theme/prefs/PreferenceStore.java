/*
 * Opens a private SharedPreferences file by name once, at construction, and reads booleans from it
 * with a caller-supplied default.
 */
package app.theme.prefs;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Wrapper of SharePreferences to simplify pref access.
 */
public class PreferenceStore {

    public SharedPreferences prefs;

    public PreferenceStore(String name, Context context) {
        prefs = context.getSharedPreferences(name, Context.MODE_PRIVATE);
    }

    public boolean getBoolean(String key, boolean val) {
        return prefs.getBoolean(key, val);
    }

}
