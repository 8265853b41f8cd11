/*
 * Routes a gotoMerchantAuthInfo bridge call. Anonymous users are sent to the login screen, and
 * signed-in users are dispatched through the XPage router to the life account info page. No result
 * is sent back to the web page in either case.
 */
package app.jsapi;

import android.app.Activity;

import com.dormevio.zhiyue.android.ZhiyueApplication;
import com.dormevio.zhiyue.android.model.ZhiyueModel;
import com.dormevio.zhiyue.android.view.activity.vip.VipLoginActivity;
import com.wellatro.xpage.XPage;

public class GotoMerchantAuthInfoJsApi extends JsApi {
    public static int gotoId;
    public Activity activity;
    public GotoMerchantAuthInfoJsApi(Activity activity) {
        super("gotoMerchantAuthInfo", gotoId);
        this.activity = activity;
    }

    @Override
    public void doJsApi() {
        ZhiyueApplication application = ZhiyueApplication.getInstance();
        ZhiyueModel zhiyueModel = application.getZhiyueModel();
        if(zhiyueModel.isUserAnonymous()) {
            VipLoginActivity.start(activity);
        } else {
            XPage.getInstance().dispatchToPage("/b/manager_center/life_account_info", null);
        }
    }
}
