package app.theme.prefs;

import app.theme.core.NightModeUtils;

public class NightModePrefs extends PreferenceStore {

    public static NightModePrefs instance;

    public boolean nightMode;


    public NightModePrefs() {
        // NightModeUtils.setContext must have run first, because the context is read here at
        // construction.
        super("app_pref", NightModeUtils.getContext());
    }

    public static NightModePrefs getInstance() {
        if (instance == null) {
            synchronized (NightModePrefs.class) {
                if (instance == null) {
                    instance = new NightModePrefs();
                    // The stored value is read once here. Later isNightMode calls return this
                    // cached copy.
                    instance.nightMode = instance.loadNightMode();

                }

            }
        }
        return instance;
    }

    public boolean isNightMode() {
        return nightMode;
    }


    public final boolean loadNightMode() {
        return getBoolean("cur_night_mode", false);
    }


}
