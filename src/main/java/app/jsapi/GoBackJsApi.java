/*
 * Closes the hosting activity when the page asks to go back, except when that activity is a
 * FixNavActivity, which is left open.
 */
package app.jsapi;

import android.app.Activity;

import com.dormevio.zhiyue.android.view.activity.fixnav.FixNavActivity;

public class GoBackJsApi extends JsApi {
    public Activity activity;
    public static int paramCount;

    public GoBackJsApi(Activity activity) {
        super("goBack", paramCount);
        this.activity = activity;
    }

    @Override
    public void doJsApi() {
        if (activity instanceof FixNavActivity) {
            return;
        }
        activity.finish();
    }

}
