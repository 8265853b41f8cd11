/*
 * Implements the admin-gate callback for push messages. onCheck maps the parsed message type to
 * one of three request codes given at construction, or -1. onAllowed opens the screen that matches
 * the type. Both methods accept only PushVO items and parse the type the same way, so their sets
 * of cases must stay in step. A null or non-PushVO item yields -1 and no action.
 */
package app.chatting.tasklist;

import android.app.Activity;

import com.dormevio.zhiyue.android.ZhiyueApplication;
import com.dormevio.zhiyue.android.api.provider.ContribProvider;
import com.dormevio.zhiyue.android.model.ZhiyueModel;
import com.dormevio.zhiyue.android.model.meta.push.PushVO;
import com.dormevio.zhiyue.android.view.activity.vip.VipCenterActivity;

import app.notify.MessageTypeUtils;
import app.task.VendorLoader;
import app.userhome.ChatNavigator;

public class PushActionHandler implements VendorLoader.AdminGateCallback {
	/**
	 * typeOneCode answers type 1 and typeFourCode answers type 4. defaultCode answers types 2, 3,
	 * 6, 10, 13, 14 and 15, and is also the request code for the VIP center.
	 */
	public final int typeOneCode;
	public final int defaultCode;
	public Activity activity;
	public final int typeFourCode;

	public PushActionHandler(Activity activity, int typeOneCode, int defaultCode, int typeFourCode) {
		this.activity = activity;
		this.typeOneCode = typeOneCode;
		this.defaultCode = defaultCode;
		this.typeFourCode = typeFourCode;
	}

	/**
	 * Any type outside the listed cases returns -1.
	 */
	@Override
	public int onCheck(Object item) {
		if (item == null || !(item instanceof PushVO)) {
			return -1;
		}

		PushVO p = (PushVO) item;
		int code = MessageTypeUtils.parseType(p.getType());

		switch (code) {
			case 1:
				return typeOneCode;
			case 2:
			case 3:
			case 6:
				return defaultCode;
			case 15:
			case 13:
			case 14:
			case 10:
				return defaultCode;
			case 4:
				return typeFourCode;
			default:
				return -1;
		}

	}

	/**
	 * Type 1 does nothing, through ignore. Types 2, 3, 6 and 10 open the VIP center, and type 4
	 * opens the contribution list. Types 15, 13 and 14 go to PushVO's navigation helpers. Case 14
	 * has no break but falls only into default's break.
	 */
	@Override
	public void onAllowed(Object item) {
		if (item == null || !(item instanceof PushVO)) {
			return;
		}

		PushVO p = (PushVO) item;
		int code = MessageTypeUtils.parseType(p.getType());

		switch (code) {
			case 1:
				ignore(p);
				break;
			case 2:
			case 3:
			case 6:
				openVipCenter(p);
				break;
			case 10:
				openVipCenter(p);
				break;
			case 4:
				openContribList(p);
				break;
			case 15:
				PushVO.toMsgLst(activity, p);
				break;
			case 13:
				PushVO.toZenneTraLike(activity, p);
				break;
			case 14:
				PushVO.toZenneTraSuperLike(activity, p);
			default:
				break;
		}
	}

	/**
	 * The activity's Application must be the app's own application class, or the cast throws. The
	 * title stays empty when there are no app clips. The list opens for the current user id with
	 * type ALL.
	 */
	public final void openContribList(PushVO p) {
		ZhiyueApplication app = (ZhiyueApplication) activity.getApplication();
		ZhiyueModel zhiyueModel = app.getZhiyueModel();
		String title = "";
		if (zhiyueModel.getAppClips() != null) {
			title = zhiyueModel.getAppClips().getContribTitle();
		}
		ChatNavigator.openContribs(activity, title, true, true, false, zhiyueModel.getUserId(), ContribProvider.ContribType.ALL,
                true);
	}

	/**
	 * defaultCode is passed on as the request code of the VIP center launch.
	 */
	public final void openVipCenter(PushVO p) {
		VipCenterActivity.start(activity, p, defaultCode);
	}

	public final void ignore(PushVO p) {

	}
}
