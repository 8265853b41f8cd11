/*
 * Handles the page's enterLiveRoom call: a signed-in, non-anonymous user is taken to the live room
 * setting screen with the room id and name from the call's arguments, while anyone else is sent to
 * the login screen instead.
 */
package app.jsapi;

import android.app.Activity;

import app.util.AppLogger;
import com.dormevio.zhiyue.android.ZhiyueApplication;
import com.dormevio.zhiyue.android.model.ZhiyueModel;
import com.dormevio.zhiyue.android.view.activity.live.LiveRoomSettingActivity;
import com.dormevio.zhiyue.android.view.activity.vip.VipLoginActivity;

public class EnterLiveRoomJsApi extends JsApi {

	public static int argCount = 2;
	public Activity activity;

	public EnterLiveRoomJsApi(Activity activity) {
		super("enterLiveRoom", argCount);
		this.activity = activity;
	}

	@Override
	public void doJsApi() {
		AppLogger.logVerbose("EnterLiveRoomJsApi", "doJsApi");
		ZhiyueModel model = ZhiyueApplication.getInstance().getZhiyueModel();
		// Checking for null first keeps isAnonymous from being called when the model holds no
		// user.
		if (model.getUser() != null && !model.getUser().isAnonymous()) {
			LiveRoomSettingActivity.intWithRoomName(activity, getRoomId(), getRoomName());
		} else {
			VipLoginActivity.start(activity);
		}
	}

	public String getRoomName() {
		return getApiParam2(0);
	}

	public String getRoomId() {
		return getApiParam2(1);
	}

	@Override
	public boolean isAsync() {
		return true;
	}
}
