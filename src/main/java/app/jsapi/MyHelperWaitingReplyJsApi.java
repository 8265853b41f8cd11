/*
 * Sends the user to the helper reply screen, or to one of two fallbacks. An anonymous user goes to
 * the login screen. A user whose warm-user flag is exactly "1" opens the wait-for-reply list for
 * the mutual clip. Any other user opens the WhatICanDo screen instead.
 */
package app.jsapi;

import android.app.Activity;

import com.dormevio.zhiyue.android.ZhiyueApplication;
import com.dormevio.zhiyue.android.model.ZhiyueModel;
import com.dormevio.zhiyue.android.model.meta.clip.ClipMeta;
import com.dormevio.zhiyue.android.view.activity.help.HelpWaitMeReplyActivity;
import com.dormevio.zhiyue.android.view.activity.vip.VipLoginActivity;
import com.dormevio.zhiyue.android.view.activity.vip.account.WhatICanDoActivity;

/**
 * 我的帮手-等待对方接受
 */
public class MyHelperWaitingReplyJsApi extends JsApi {

    /**
     * apiType is never assigned here, so the constructor passes the int default, 0.
     */
    public static int apiType;
    public Activity activity;

    public MyHelperWaitingReplyJsApi(Activity activity) {
        super("myHelperWaitingReply", apiType);
        this.activity = activity;
    }

    @Override
    public void doJsApi() {
        ZhiyueModel model = ZhiyueApplication.getInstance().getZhiyueModel();
        if (model.isUserAnonymous()) {
            VipLoginActivity.start(activity);
        } else {
            // The string is compared from the "1" side, so a null flag simply counts as not a warm
            // user.
            boolean isRequest = "1".equals(model.getUser().getIsWarmUser());
            if (isRequest) {
                ClipMeta clip = ZhiyueApplication.getInstance().getZhiyueModel().getAppClips().getMutualClip();
                // Falls back to an empty clip id when the app has no mutual clip.
                String clipId = "";
                if (clip != null) {
                    clipId = clip.getId();
                }
                HelpWaitMeReplyActivity.start(activity, clipId);
            } else {
                WhatICanDoActivity.startWithDesc(activity,
                        52, "");
            }
        }

    }

    @Override
    public boolean isAsync() {
        // Returns true, marking this call async where DoPhoneJsApi returns false.
        return true;
    }


}
