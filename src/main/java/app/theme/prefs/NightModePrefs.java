/*
 * A lazily created singleton holding the night-mode flag from the "app_pref" store.
 */
package app.theme.prefs;

import app.theme.core.NightModeUtils;

public class NightModePrefs extends PreferenceStore {

    public static volatile NightModePrefs instance;

    public boolean nightMode;


    public NightModePrefs() {
        // Needs NightModeUtils' context to be set first, because the store opens its preferences
        // in the constructor.
        super("app_pref", NightModeUtils.getContext());
    }

    public static NightModePrefs getInstance() {
        // Double-checked locking on a volatile field builds one instance. nightMode is read from
        // storage only at that point.
        if (instance == null) {
            synchronized (NightModePrefs.class) {
                if (instance == null) {
                    NightModePrefs prefs = new NightModePrefs();
                    prefs.nightMode = prefs.loadNightMode();
                    instance = prefs;

                }

            }
        }
        return instance;
    }

    public boolean isNightMode() {
        return nightMode;
    }


    public final boolean loadNightMode() {
        // Absent key means day mode.
        return getBoolean("cur_night_mode", false);
    }


}
