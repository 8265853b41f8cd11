/*
 * Opens one of three screens depending on the current user. Anonymous users go to login. Users
 * whose warm-user flag equals "1" go to HelpWaitMeReplyActivity with the mutual clip's id. All
 * other users go to WhatICanDoActivity.
 */
package app.jsapi;

import android.app.Activity;

import com.dormevio.zhiyue.android.ZhiyueApplication;
import com.dormevio.zhiyue.android.model.ZhiyueModel;
import com.dormevio.zhiyue.android.model.meta.clip.ClipMeta;
import com.dormevio.zhiyue.android.view.activity.help.HelpWaitMeReplyActivity;
import com.dormevio.zhiyue.android.view.activity.vip.VipLoginActivity;
import com.dormevio.zhiyue.android.view.activity.vip.account.WhatICanDoActivity;

public class BeHelperJsApi extends JsApi {
    public Activity activity;
    /**
     * Never assigned, so the base constructor receives the default 0 and the call takes no
     * parameters.
     */
    public static int paramCount;

    public BeHelperJsApi(Activity activity) {
        super("beHelper", paramCount);
        this.activity = activity;
    }

    @Override
    public boolean isAsync() {
        return true;
    }

    @Override
    public void doJsApi() {
        ZhiyueModel model = ZhiyueApplication.getInstance().getZhiyueModel();
        if (model.isUserAnonymous()) {
            VipLoginActivity.start(activity);
            return;
        }
        // Calling equals on the literal means a null flag simply takes the else branch.
        boolean islogin = "1".equals(model.getUser().getIsWarmUser());
        if (islogin) {
            ClipMeta clip = ZhiyueApplication.getInstance().getZhiyueModel().getAppClips().getMutualClip();
            // An empty id is passed when the app clips have no mutual clip.
            HelpWaitMeReplyActivity.start(activity, clip == null ? "" : clip.getId());
        } else {
            WhatICanDoActivity.startWithDesc(activity, 52, "");
        }
    }
}
