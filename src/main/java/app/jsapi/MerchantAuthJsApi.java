/*
 * Handles the gotoMerchantAuth script call: an anonymous user is sent to the login screen and the
 * call stops there, otherwise the page router dispatches to the life-account auth path with no
 * extra data.
 */
package app.jsapi;

import android.app.Activity;

import com.dormevio.zhiyue.android.ZhiyueApplication;
import com.dormevio.zhiyue.android.view.activity.vip.VipLoginActivity;
import com.wellatro.xpage.XPage;

public class MerchantAuthJsApi extends JsApi {
	public static int typeCode = 0;

	public Activity activity;

	public MerchantAuthJsApi(Activity activity) {
		super("gotoMerchantAuth", typeCode);
		this.activity = activity;
	}

	@Override
	public void doJsApi() {

		ZhiyueApplication application = ZhiyueApplication.getInstance();

		if (application.getZhiyueModel().isUserAnonymous()) {
			VipLoginActivity.start(activity);
			return;
		}

        XPage.getInstance().dispatchToPage("/b/manager_center/life_account_auth", null);
	}

}
