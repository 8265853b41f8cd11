package app.userhome;

import android.content.Context;

import com.dormevio.zhiyue.android.view.activity.SimpleBorwser;

/**
 * Opens the web page a user asked for once the phone binding it needed is done (or was there
 * already), in the app's browser screen.
 */
public class BindPhoneWebLauncher {

    public static void launch(Context context, String title, String url) {
        SimpleBorwser.startBrowser(context, title, url);
    }

    public static void open(Context context, String title, String url) {
        launch(context, title, url);
    }

    public static void openUrl(Context context, String title, String url) {
        launch(context, title, url);
    }
}
