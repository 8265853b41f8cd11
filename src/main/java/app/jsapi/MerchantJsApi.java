/*
 * Handles the gotoMerchant script call: an anonymous user is sent to login, while a logged-in user
 * is routed to the merchant-center page path with no extra data.
 */
package app.jsapi;

import android.app.Activity;

import com.dormevio.zhiyue.android.ZhiyueApplication;
import com.dormevio.zhiyue.android.view.activity.vip.VipLoginActivity;
import com.wellatro.xpage.XPage;

import java.util.HashMap;

public class MerchantJsApi extends JsApi {
	public static int typeCode = 0;

	public Activity activity;

	public MerchantJsApi(Activity activity) {
		super("gotoMerchant", typeCode);
		this.activity = activity;
	}

	@Override
	public void doJsApi() {

		ZhiyueApplication application = ZhiyueApplication.getInstance();

		// Nothing in this class resumes the navigation after login, so the page must make the call
		// again.
		if (application.getZhiyueModel().isUserAnonymous()) {
			VipLoginActivity.start(activity);
			return;
		}

		HashMap<String, String> hash = new HashMap<>();
		String from="fromC";
		hash.put("lifeAccountAuthFrom", from);

        XPage.getInstance().dispatchToPage("/b/manager_center/merchant_center", null);

	}

}
