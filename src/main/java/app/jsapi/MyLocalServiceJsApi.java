/*
 * Opens the current user's home-page service list, and sends anonymous users to the login screen
 * instead.
 */
package app.jsapi;

import android.app.Activity;
import android.content.Intent;

import com.dormevio.zhiyue.android.ZhiyueApplication;
import com.dormevio.zhiyue.android.model.ZhiyueModel;
import com.dormevio.zhiyue.android.model.meta.user.User;
import com.dormevio.zhiyue.android.view.activity.homepage.HomePageServiceListActivity;
import com.dormevio.zhiyue.android.view.activity.vip.VipLoginActivity;

public class MyLocalServiceJsApi extends JsApi {
    public Activity activity;

    public static int version = 0;

    public MyLocalServiceJsApi(Activity activity) {
        super("myLocalService", version);
        this.activity = activity;
    }

    @Override
    public void doJsApi() {
        ZhiyueModel model = ZhiyueApplication.getInstance().getZhiyueModel();
        if (model.isUserAnonymous()) {
            VipLoginActivity.start(activity);
            return;
        }
        User user = model.getUser();
        Intent finalIntent = new Intent(activity, HomePageServiceListActivity.class);
        // The user object travels in the intent under the key "user" for the list screen to read.
        finalIntent.putExtra("user", user);
        activity.startActivity(finalIntent);
    }

}
