/*
 * Opens the system location settings screen from the given activity when a web page asks; it reads
 * no parameters and sends nothing back.
 */
package app.jsapi;

import android.app.Activity;
import android.content.Intent;
import android.provider.Settings;

/**
 * 打开定位设置
 */

public class OpenGpsJsApi extends JsApi {
    public Activity activity;
    public static int apiId = 0;

    public OpenGpsJsApi(Activity activity) {
        super("openGps", apiId);
        this.activity = activity;
    }

    @Override
    public void doJsApi() {
        Intent intent = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
        activity.startActivity(intent);
    }
}
