/*
 * Stores the Application passed to init in a static field for global access; isEnabled always
 * returns false.
 */
package app.session;

import android.app.Application;

public class AppHolder {

    public static void init(Application application) {
        AppHolder.application = application;

        isEnabled();
    }

    public static boolean isEnabled() {
        return false;
    }

    public static Application application;
}
