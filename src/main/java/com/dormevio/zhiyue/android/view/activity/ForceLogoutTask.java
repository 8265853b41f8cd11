/*
 * Runnable that forces a logout and returns the user to the login page. It first calls
 * finishOthers on ActivityStack and then reads the top activity. If that activity is a
 * FixNavActivity, it refreshes the navigation. If any top activity exists, it starts
 * VipLoginActivity from it. Last, it calls forceLogout on the application's session when one
 * exists and is logged in. Any exception stops the remaining steps and is logged under the host's
 * tag.
 */
package com.dormevio.zhiyue.android.view.activity;

import android.app.Activity;

import com.dormevio.zhiyue.android.utils.LogUtils2;
import app.danmaku.ActivityStack;
import com.dormevio.zhiyue.android.view.activity.fixnav.FixNavActivity;
import com.dormevio.zhiyue.android.view.activity.vip.UserSession;
import com.dormevio.zhiyue.android.view.activity.vip.VipLoginActivity;

class ForceLogoutTask implements Runnable {
	final ForceLogoutController owner;

	ForceLogoutTask(ForceLogoutController controller) {
		this.owner = controller;
	}
	@Override
	public void run() {
		LogUtils2.d("测试私信", "333");
		try {
			
			// Runs before getTopActivity, so the top activity is read only after finishOthers has
			// run.
			ActivityStack.getInstance().finishOthers();
			
			Activity topActivity = ActivityStack.getInstance().getTopActivity();
			if((topActivity != null) && topActivity instanceof FixNavActivity){
				((FixNavActivity) topActivity).refreshNav();
				LogUtils2.d("测试私信", "444");
			}
			
			if (topActivity != null) {
				LogUtils2.d("测试私信", "555");
				VipLoginActivity.start(topActivity);
			}

			UserSession session = owner.host.application.getUserSession();
			// A null or logged-out session skips forceLogout, yet the login page has already been
			// started by this point.
			if (session != null && session.isLoggedIn()) {
				LogUtils2.d("测试私信", "666");
				session.forceLogout();
			}
			LogUtils2.d("测试私信", "777");
		} catch (Exception e) {
			LogUtils2.d("测试私信", "888");
			// A null host or application also lands here, since owner.host.application is
			// dereferenced inside the try.
			LogUtils2.e(owner.host.TAG, "强制退出及弹出登录页异常 ", e);
		}
	}
}
