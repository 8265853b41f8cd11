package app.userhome;

import android.app.Activity;

import com.dormevio.zhiyue.android.ZhiyueApplication;
import com.dormevio.zhiyue.android.view.activity.fixnav.FixNavActivity;

import app.util.ToastUtils2;

/**
 * Moves the app to another city (portal region app) and opens its main screen from the top.
 */
public class AppLauncher {

    private static ZhiyueApplication app(Activity activity) {
        return (ZhiyueApplication) activity.getApplication();
    }

    /** Switches to the app without opening anything; the caller decides what follows. */
    public static void switchApp(Activity activity, String appId) {
        ZhiyueApplication app = app(activity);
        app.switchApp(appId, app.getAppId());
    }

    public static void launch(Activity activity, String appId) {
        switchApp(activity, appId);
        FixNavActivity.start(activity);
    }

    public static void start(Activity activity, String appId) {
        launch(activity, appId);
    }

    /** Also shows the server's message about the switch. */
    public static void launchWithMessage(Activity activity, String appId, String message) {
        launch(activity, appId);
        ToastUtils2.showCenteredText(activity, message);
    }

    public static void launchWithRegion(Activity activity, String appId, String regionId) {
        ZhiyueApplication app = app(activity);
        app.changeAppWithRegion(appId, app.getAppId(), regionId);
        FixNavActivity.start(activity);
    }

    /** For a user signed in with a token issued for the new app. */
    public static void startWithToken(Activity activity, String appId, String token) {
        ZhiyueApplication app = app(activity);
        app.switchAppWithToken(appId, app.getAppId(), token);
        FixNavActivity.start(activity);
    }
}
