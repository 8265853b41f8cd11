/*
 * Opens the live room list, or sends the user to login when there is no user record or the user is
 * anonymous. The room id and the sort order are read with getApiParamNoOtherApiParam, and a
 * missing sort order falls back to "0".
 */
package app.jsapi;

import android.app.Activity;
import android.text.TextUtils;

import com.dormevio.zhiyue.android.ZhiyueApplication;
import com.dormevio.zhiyue.android.model.ZhiyueModel;
import com.dormevio.zhiyue.android.view.activity.live2.activity.LiveRoomListActivity;
import com.dormevio.zhiyue.android.view.activity.vip.VipLoginActivity;

import app.util.AppLogger;

/**
 * 直播列表页
 */
public class LiveRoomListJsApi extends JsApi {
    public Activity activity;
    /**
     * Never assigned, so the base constructor receives 0.
     */
    public static int paramCount;

    public LiveRoomListJsApi(Activity activity) {
        super("liveRoomList", paramCount);
        this.activity = activity;
    }

    @Override
    public void doJsApi() {
        AppLogger.logVerbose("LiveRoomListJsApi", "doJsApi");
        ZhiyueModel model = ZhiyueApplication.getInstance().getZhiyueModel();
        if (model.getUser() == null || model.getUser().isAnonymous()) {
            VipLoginActivity.start(activity);
        } else {
            LiveRoomListActivity.launch(activity, getRoomId(), getSortOrder());
        }
    }


    public String getRoomId() {
        return this.getApiParamNoOtherApiParam(0);
    }


    public String getSortOrder() {
        String sortOrder = this.getApiParamNoOtherApiParam(1);
        // TextUtils.isEmpty covers both null and "", so an absent second parameter gives "0".
        return TextUtils.isEmpty(sortOrder) ? "0" : sortOrder;
    }

}
