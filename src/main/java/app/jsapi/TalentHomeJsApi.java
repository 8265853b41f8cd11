/*
 * Opens the master list for the logged-in user's own id, or the login screen when the user is
 * anonymous.
 */
package app.jsapi;

import android.app.Activity;

import com.dormevio.zhiyue.android.ZhiyueApplication;
import com.dormevio.zhiyue.android.model.ZhiyueModel;
import com.dormevio.zhiyue.android.view.activity.vip.VipLoginActivity;
import com.dormevio.zhiyue.android.view.activity.vip.master.MasterListActivity;

/**
 * 跳转到帮手
 */
public class TalentHomeJsApi extends JsApi {

    /**
     * apiType is never assigned here, so the constructor passes the int default, 0.
     */
    public static int apiType;
    public Activity activity;

    public TalentHomeJsApi(Activity activity) {
        super("talentHome", apiType);
        this.activity = activity;
    }

    @Override
    public void doJsApi() {
        ZhiyueModel model = ZhiyueApplication.getInstance().getZhiyueModel();
        if (model.isUserAnonymous()) {
            VipLoginActivity.start(activity);
        } else {
            String myUserId = model.getUserId();
            // Only the user id is filled in; the other three arguments are passed as empty
            // strings.
            MasterListActivity.launchMasterList(activity, myUserId, "", "", "");
        }

    }

    @Override
    public boolean isAsync() {
        // Returns true, like MyHelperWaitingReplyJsApi.
        return true;
    }


}
