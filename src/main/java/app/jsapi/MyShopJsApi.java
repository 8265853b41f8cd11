/*
 * Opens the user's shop list. Anonymous users are sent to login instead, while a logged-in user is
 * passed to HomePageShopListActivity as the "user" extra.
 */
package app.jsapi;

import android.app.Activity;
import android.content.Intent;

import com.dormevio.zhiyue.android.ZhiyueApplication;
import com.dormevio.zhiyue.android.model.ZhiyueModel;
import com.dormevio.zhiyue.android.model.meta.user.User;
import com.dormevio.zhiyue.android.view.activity.homepage.HomePageShopListActivity;
import com.dormevio.zhiyue.android.view.activity.vip.VipLoginActivity;

public class MyShopJsApi extends JsApi{
	
	public static int typeId = 0;
	public Activity activity;

	public MyShopJsApi(Activity activity) {
		super("myShop", typeId);
		this.activity = activity;
	}

	@Override
	public void doJsApi() {
		ZhiyueApplication mApplication = ZhiyueApplication.getInstance();
		ZhiyueModel mModel = mApplication.getZhiyueModel();
		if (mModel.isUserAnonymous()) {
			VipLoginActivity.start(activity);
			// Returning here stops the shop list from opening underneath the login screen.
			return;
		}
		User mUser = mModel.getUser();
		// The screen is started with a plain intent rather than a request code, so no result comes
		// back to this bridge.
		Intent mIntent = new Intent(activity, HomePageShopListActivity.class);
		mIntent.putExtra("user", mUser);
		activity.startActivity(mIntent);
	}

}
