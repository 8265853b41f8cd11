/*
 * Opens the saved-collection screen for a page script. Users with no user record, or an anonymous
 * one, are sent to login first, and any failure along the way is logged rather than thrown.
 */
package app.jsapi;

import android.app.Activity;

import com.dormevio.zhiyue.android.ZhiyueApplication;
import com.dormevio.zhiyue.android.model.ZhiyueModel;
import com.dormevio.zhiyue.android.view.activity.vip.MyCollectionActivity;
import com.dormevio.zhiyue.android.view.activity.vip.VipLoginActivity;

import app.util.AppLogger;

public class MyCollectionJsApi extends JsApi {
    public Activity activity;
    public static int requestCode = 0;

    public MyCollectionJsApi(Activity activity) {
        super("myCollection", requestCode);
        this.activity = activity;
    }

    @Override
    public void doJsApi() {
        AppLogger.logVerbose("MyCollectionJsApi", "doJsApi");
        try {
            ZhiyueModel model = ZhiyueApplication.getInstance().getZhiyueModel();
            // The user record is checked before the anonymous flag, so a missing user goes to
            // login; a null model throws here and ends in the warning log below.
            if (model.getUser() == null || model.getUser().isAnonymous()) {
                VipLoginActivity.start(activity);
            } else {
                MyCollectionActivity.start(activity);
            }
        } catch (Exception ex) {
            AppLogger.logWarning("MyCollectionJsApi", "doJsApi error ", ex);
        }
    }

    @Override
    public boolean isAsync() {
        return true;
    }
}
