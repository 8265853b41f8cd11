/*
 * JS API named removePage that acts on its own activity. A ChattingRongCloundActivity removes the
 * page directly, a FixNavActivity has a RemovePageEvent posted on the default EventBus, and any
 * other activity is ignored.
 */
package com.dormevio.zhiyue.android.view.activity;

import android.app.Activity;

import com.dormevio.zhiyue.android.event.RemovePageEvent;
import com.dormevio.zhiyue.android.utils.LogUtils2;
import com.dormevio.zhiyue.android.view.activity.chatting.ChattingRongCloundActivity;
import com.dormevio.zhiyue.android.view.activity.fixnav.FixNavActivity;

import io.rong.eventbus.EventBus;

public class RemovePageJsApi extends BaseJsApi {
	static int apiLevel;
	Activity activity;

	public RemovePageJsApi(Activity activity) {
		super("removePage", apiLevel);
		this.activity = activity;
	}

	@Override
	public void doJsApi() {
		try {
			LogUtils2.d("RemovePageJsapi", "doJsApi ");
			if (activity instanceof ChattingRongCloundActivity) {
				((ChattingRongCloundActivity) activity).removePage();
			} else if (activity instanceof FixNavActivity) {
				// Posted to the default bus, so every subscriber registered for RemovePageEvent
				// receives it, not only this activity.
				EventBus.getDefault().post(new RemovePageEvent());
			}
		} catch (Exception e) {
			LogUtils2.e("RemovePageJsapi", "doJsApi error ", e);
		}
	}


}
