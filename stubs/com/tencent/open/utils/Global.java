// Stand-in for the QQ Connect SDK (not served): signs nobody in and shares nothing; listeners get an error.
package com.tencent.open.utils;

import android.content.Context;
import android.content.SharedPreferences;

import java.io.File;

/** The application context the SDK was created with (Tencent.createInstance). */
public class Global {
    private static Context context;

    public static void setContext(Context context) {
        Global.context = context == null ? null : context.getApplicationContext();
    }

    public static String getPackageName() {
        return context == null ? "" : context.getPackageName();
    }

    public static File getFilesDir() {
        return context == null ? null : context.getFilesDir();
    }

    public static SharedPreferences getSharedPreferences(String name, int mode) {
        return context == null ? null : context.getSharedPreferences(name, mode);
    }
}
