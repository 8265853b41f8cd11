/*
 * Opens the wallet screen for a signed-in user when a page script asks for the account, and shows
 * a login prompt toast otherwise.
 */
package app.jsapi;

import android.app.Activity;

import com.dormevio.zhiyue.android.ZhiyueApplication;
import com.dormevio.zhiyue.android.view.activity.vip.account.MyWalletActivity;
import com.guanquan.R;

import app.util.ToastUtils2;

public class MyAccountJsApi extends JsApi {

    public static int requestCode = 0;

    public Activity activity;

    public MyAccountJsApi(Activity activity) {
        super("myAccount", requestCode);
        this.activity = activity;

    }


    @Override
    public void doJsApi() {
        ZhiyueApplication app = ZhiyueApplication.getInstance();
        // A null model counts the same as an anonymous user, so both cases show the toast instead
        // of the wallet.
        if (app.getZhiyueModel() != null && !app.getZhiyueModel().isUserAnonymous()) {
            MyWalletActivity.start(activity);
        } else {
            ToastUtils2.showResource(activity, R.string.action_ask_login);
        }
    }

    @Override
    public boolean isAsync() {
        return true;
    }

}
