/*
 * Sends a page script's request to manage a shop either to the login screen or to the corporate
 * home editor for the current user.
 */
package app.jsapi;

import android.app.Activity;

import com.dormevio.zhiyue.android.ZhiyueApplication;
import com.dormevio.zhiyue.android.view.activity.corporate.CorporateHomeEditActivity;
import com.dormevio.zhiyue.android.view.activity.vip.VipLoginActivity;

public class GotoShopManageJsApi extends JsApi {

    public static int requestCode = 0;
    public Activity activity;

    public GotoShopManageJsApi(Activity activity) {
        super("gotoShopMange", requestCode);
        this.activity = activity;
    }

    @Override
    public void doJsApi() {
        // Anonymous users go to login and stop here; the editor opens only for a signed-in user,
        // with -1, the model's user id and 0 as its arguments.
        if (ZhiyueApplication.getInstance().getZhiyueModel().isUserAnonymous()) {
            VipLoginActivity.start(activity);
            return;
        }
        CorporateHomeEditActivity.startWithUserIdAndAuth(activity, -1, ZhiyueApplication.getInstance().getZhiyueModel().getUserId(), 0);
    }
}
