/*
 * Opens the live room settings for the clip id given as the first API parameter; users without a
 * signed-in account are sent to the login screen instead.
 */
package app.jsapi;

import android.app.Activity;

import com.dormevio.zhiyue.android.ZhiyueApplication;
import com.dormevio.zhiyue.android.model.ZhiyueModel;
import com.dormevio.zhiyue.android.view.activity.live.LiveRoomSettingActivity;
import com.dormevio.zhiyue.android.view.activity.vip.VipLoginActivity;

import app.util.AppLogger;

public class OpenLiveRoomJsApi extends JsApi {

    public static int sortOrder = 1;
    public Activity activity;

    public OpenLiveRoomJsApi(Activity activity) {
        super("openLiveRoom", sortOrder);
        this.activity = activity;
    }

    @Override
    public boolean isAsync() {
        return true;
    }

    @Override
    public void doJsApi() {
        AppLogger.logVerbose("OpenLiveRoomJsApi", "doJsApi");
        ZhiyueModel model = ZhiyueApplication.getInstance().getZhiyueModel();
        // A null user counts the same as an anonymous one: both go to VipLoginActivity, and the
        // clip id is not read.
        if (model.getUser() == null || model.getUser().isAnonymous()) {
            VipLoginActivity.start(activity);
        } else {
            LiveRoomSettingActivity.initWithClipID(activity, getClipId());
        }
    }

    public String getClipId() {
        return getApiParam2(0);
    }
}
