/*
 * Converts dp to pixels with display metrics captured once by init. init stores the application,
 * copies the default display's metrics into the shared displayMetrics object and keeps the current
 * configuration. It must run before dpToPx: a fresh DisplayMetrics has density 0, so every result
 * would be 0. The cast truncates, so at density 2.75, 3 dp gives 8.25 and returns 8.
 */
package app.util3;

import android.app.Application;
import android.content.Context;
import android.content.res.Configuration;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.Display;
import android.view.WindowManager;

public class DisplayUtil {
    public static final String tag = DisplayUtil.class.getSimpleName();
    public static DisplayMetrics displayMetrics = new DisplayMetrics();
    public static Application application;
    public static Configuration configuration;

    public static int dpToPx(float dp) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, displayMetrics);
    }


    public static void init(Application app) {
        application = app;
        WindowManager windowManager = ((WindowManager) app
                .getSystemService(Context.WINDOW_SERVICE));
        Display display = windowManager.getDefaultDisplay();
        display.getMetrics(displayMetrics);
        configuration = application.getResources().getConfiguration();
    }

}
