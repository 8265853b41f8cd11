/*
 * JS API named "systemNotify" that opens the app's permission settings through XXPermissions.
 * Failures are only logged, and nothing is sent back to the page.
 */
package com.dormevio.zhiyue.android.view.activity;

import android.app.Activity;

import com.dormevio.zhiyue.android.utils.LogUtils2;
import com.hjq.permissions.XXPermissions;

public class SystemNotifyJsApi extends BaseJsApi {

    static int apiVersion = 0;
    Activity activity;

    public SystemNotifyJsApi(Activity activity) {
        super("systemNotify", apiVersion);
        this.activity = activity;
    }

    @Override
    public void doJsApi() {
        try {
            XXPermissions.gotoPermissionSettings(activity);
        } catch (Exception e) {
            LogUtils2.e("SystemNotifyJsApi", "doJsApi error ", e);
        }
    }
}
