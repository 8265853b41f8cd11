/*
 * Opens the settings screen at the page's request, with a push-up enter animation and a scaling
 * fade-out for the current activity.
 */
package app.jsapi;

import android.app.Activity;
import android.content.Intent;

import com.dormevio.zhiyue.android.view.activity.setting.SettingActivity;
import com.guanquan.R;

public class GotoSettingJsApi extends JsApi {
    public Activity activity;
    public static int version = 0;

    public GotoSettingJsApi(Activity activity) {
        super("gotoSetting", version);
        this.activity = activity;
    }

    @Override
    public void doJsApi() {
        Intent intent = new Intent(activity, SettingActivity.class);
        activity.startActivity(intent);
        activity.overridePendingTransition(R.anim.push_up_in, R.anim.fade_out_with_scale);
    }

}
