/*
 * JS API named reloadMpMenu. It looks up the current activity in ActivityStack and, if it is a
 * ChattingRongCloundActivity, asks it to reload its menu; any other activity is left alone. The
 * constructor also stores the application's AppConfig, and exceptions in doJsApi are logged at
 * debug level.
 */
package com.dormevio.zhiyue.android.view.activity;

import android.app.Activity;
import android.webkit.WebView;

import com.dormevio.zhiyue.android.AppConfig;
import com.dormevio.zhiyue.android.ZhiyueApplication;
import com.dormevio.zhiyue.android.utils.LogUtils2;
import app.danmaku.ActivityStack;
import com.dormevio.zhiyue.android.view.activity.chatting.ChattingRongCloundActivity;

public class ReloadMpMenuJsApi extends BaseJsApi {
	static int apiLevel;

	Activity activity;
	WebView webView;
	AppConfig appConfig;
	

	public ReloadMpMenuJsApi(Activity activity, WebView webView) {
		super("reloadMpMenu", apiLevel);
		this.activity = activity;
		this.webView = webView;
		this.appConfig = ZhiyueApplication.getInstance().getAppConfig();
	}

	

	@Override
	public void doJsApi() {
		try {
			LogUtils2.d("ReloadMpMenuJsApi", "doJsApi  ");
			// Uses the stack's current activity, not the one passed to the constructor; a null
			// result fails the instanceof check and nothing happens.
			Activity currentActivity = ActivityStack.getInstance().getCurrentActivity();
			
			if(currentActivity instanceof ChattingRongCloundActivity){
				LogUtils2.d("ReloadMpMenuJsApi", "doJsApi  activity1 instanceof ChattingRongCloundActivity");
				((ChattingRongCloundActivity)currentActivity).reloadMpMenu();
			}
		} catch (Exception e) {
			LogUtils2.d("ReloadMpMenuJsApi", "doJsApi error ",e);
		}
	}
}
