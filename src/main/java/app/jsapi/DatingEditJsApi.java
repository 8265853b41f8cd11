/*
 * Handles the datingEdit call from a web page by opening the ZenneTra info editor for signed-in
 * users; anonymous users are sent to the login screen instead and nothing else happens.
 */
package app.jsapi;

import android.app.Activity;

import com.dormevio.zhiyue.android.ZhiyueApplication;
import com.dormevio.zhiyue.android.model.ZhiyueModel;
import com.dormevio.zhiyue.android.model.meta.clip.ClipMeta;
import com.dormevio.zhiyue.android.view.activity.zennetra.ZenneTraInfoActivity;
import com.dormevio.zhiyue.android.view.activity.vip.VipLoginActivity;

/**
 * 交友资料编辑
 */

public class DatingEditJsApi extends JsApi {

    public static int apiId = 0;
    public Activity activity;

    public DatingEditJsApi(Activity activity) {
        super("datingEdit", apiId);
        this.activity = activity;
    }

    @Override
    public boolean isAsync() {
        return true;
    }

    @Override
    public void doJsApi() {
        final ZhiyueModel model2 = ZhiyueApplication.getInstance().getZhiyueModel();
        if (model2.isUserAnonymous()) {
            VipLoginActivity.start(activity);
            return;
        }
        // Either the app clips or the ZenneTra clip may be absent; in both cases an empty clip id
        // is passed to the editor rather than null.
        ClipMeta clipMeta = (model2.getAppClips()) == null ? null : model2.getAppClips().getZenneTraClip();
        String clipId = (clipMeta == null) ? "" : clipMeta.getId();
        ZenneTraInfoActivity.loadAndStartEdit(activity, clipId);
    }
}
