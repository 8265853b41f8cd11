/*
 * Closes the host activity when a page script asks, except when the host is a FixNavActivity.
 */
package app.jsapi;

import android.app.Activity;

import com.dormevio.zhiyue.android.view.activity.fixnav.FixNavActivity;

public class ClosePageJsApi extends JsApi {

    public static int requestCode = 0;
    public Activity activity;

    public ClosePageJsApi(Activity activity) {
        super("closePage", requestCode);
        this.activity = activity;
    }

    @Override
    public void doJsApi() {
        // A FixNavActivity is left open, and the call returns with no effect.
        if (activity instanceof FixNavActivity) {
            return;
        }
        activity.finish();
    }
}
