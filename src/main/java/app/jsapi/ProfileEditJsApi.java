/*
 * Handles the profileEdit script call by opening the VipInfoActivityV2 screen from the stored
 * activity, and reports itself as asynchronous through isAsync.
 */
package app.jsapi;

import android.app.Activity;

import com.dormevio.zhiyue.android.view.activity.vip.VipInfoActivityV2;

public class ProfileEditJsApi extends JsApi {
    public static int typeCode = 0;

    public Activity activity;

    public ProfileEditJsApi(Activity activity) {
        super("profileEdit", typeCode);
        this.activity = activity;
    }

    @Override
    public boolean isAsync() {
        return true;
    }

    @Override
    public void doJsApi() {
        VipInfoActivityV2.start(activity);
    }

}
