/*
 * Handles the pinche script call by opening the carpool helper screen with parameter 0 passed
 * through as given, with no emptiness check; isAsync reports false.
 */
package app.jsapi;

import android.app.Activity;

import com.dormevio.zhiyue.android.ZhiyueApplication;
import com.dormevio.zhiyue.android.view.activity.carpool.CarpoolHelperActivity;

/** 拼车 */
public class PincheJsApi extends JsApi {
    public static int typeCode = 1;

    public Activity activity;

    public PincheJsApi(Activity activity) {
        super("pinche", typeCode);
        this.activity = activity;
        ZhiyueApplication.getInstance().getUser();
    }

    @Override
    public boolean isAsync() {
        return false;
    }

    @Override
    public void doJsApi() {
        CarpoolHelperActivity.start(activity, getParam());
    }

    public String getParam() {
        return getApiParam2(0);
    }

}
