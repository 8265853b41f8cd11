/*
 * Opens the current user's ticket list, or the login screen when the user is anonymous. The
 * logged-in User object is passed to the list activity as the "user" intent extra.
 */
package app.jsapi;

import android.app.Activity;
import android.content.Intent;

import com.dormevio.zhiyue.android.ZhiyueApplication;
import com.dormevio.zhiyue.android.model.ZhiyueModel;
import com.dormevio.zhiyue.android.model.meta.user.User;
import com.dormevio.zhiyue.android.view.activity.homepage.HomePageTicketListActivity;
import com.dormevio.zhiyue.android.view.activity.vip.VipLoginActivity;

public class MyTicketJsApi extends JsApi{


    /**
     * apiType is never assigned here, so the constructor passes the int default, 0.
     */
    public static int apiType;
    public Activity activity;

    public MyTicketJsApi(Activity activity) {
        super("myTicket", apiType);
        this.activity = activity;
    }

    @Override
    public void doJsApi() {
        ZhiyueModel model = ZhiyueApplication.getInstance().getZhiyueModel();
        if (model.isUserAnonymous()) {
            VipLoginActivity.start(activity);
        } else {
            User user = model.getUser();
            Intent intent = new Intent(activity, HomePageTicketListActivity.class);
            // HomePageTicketListActivity is expected to read the user back from the "user" extra.
            intent.putExtra("user", user);
            activity.startActivity(intent);
        }
    }
}
