/*
 * Holds a shared Context for the utilities; it is null until outside code assigns it.
 */
package app.util3;

import android.content.Context;

public class AppContext {

    public static Context appContext;

    public static Context getContext() {
        return appContext;
    }
}
