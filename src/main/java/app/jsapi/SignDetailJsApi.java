/*
 * Opens the sign-in screen when a page script asks for sign details, passing true and 0 to its
 * launcher; the call reports itself as not async.
 */
package app.jsapi;

import android.app.Activity;

import com.dormevio.zhiyue.android.view.activity.vip.VipSignInActivity;

public class SignDetailJsApi extends JsApi {
    public Activity activity;
    public static int requestCode = 0;

    public SignDetailJsApi(Activity activity) {
        super("signDetail", requestCode);
        this.activity = activity;
    }

    @Override
    public void doJsApi() {
        VipSignInActivity.start(activity, true, 0);
    }


    @Override
    public boolean isAsync() {

        return false;
    }
}
