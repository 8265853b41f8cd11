/*
 * Hands the host activity to PermissionRequest.request and logs any exception it throws.
 */
package app.jsapi;

import android.app.Activity;

import app.util.AppLogger;
import app.permission.PermissionRequest;

public class SystemNotifyJsApi extends JsApi {

    /**
     * 通知
     */

    public static int apiType;
    public Activity activity;

    public SystemNotifyJsApi(Activity activity) {
        super("systemNotify", apiType);
        this.activity = activity;
    }

    @Override
    public void doJsApi() {
        try {
            PermissionRequest.request(activity);
        } catch (Exception e) {
            AppLogger.logWarning("SystemNotifyJsApi", "doJsApi error ", e);
        }
    }


}
