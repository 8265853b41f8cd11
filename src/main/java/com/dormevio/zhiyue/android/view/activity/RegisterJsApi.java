/*
 * JS API named register. For an anonymous user it starts VipRegisterActivity for a result with the
 * stored request code; otherwise it shows an already-logged-in toast. When a result arrives and
 * the user is no longer anonymous, the WebView reloads its current URL with the application's HTTP
 * headers.
 */
package com.dormevio.zhiyue.android.view.activity;

import android.app.Activity;
import android.content.Intent;
import android.webkit.WebView;

import com.dormevio.zhiyue.android.ZhiyueApplication;
import app.util.ToastUtils2;
import com.dormevio.zhiyue.android.view.activity.vip.VipRegisterActivity;

public class RegisterJsApi extends BaseJsApi {
	static int apiLevel;

	Activity activity;
	int requestCode;
	WebView webView;

	public RegisterJsApi(Activity activity, int requestCode, WebView webView) {
		super("register", apiLevel);
		this.activity = activity;
		this.requestCode = requestCode;
		this.webView = webView;
	}

	@Override
	public void doJsApi() {
		ZhiyueApplication app = ZhiyueApplication.getInstance();
		// A null model falls to the toast branch, just as a logged-in user does.
		if(app.getZhiyueModel()!=null&&app.getZhiyueModel().isUserAnonymous()){
			VipRegisterActivity.startForResult(activity, requestCode);
		}else {
			ToastUtils2.showToast(activity, "您已登录，不能进行注册操作");
		}
	}
	
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Neither requestCode nor resultCode is checked, so only the current login state decides
		// whether the page reloads.
		if (ZhiyueApplication.getInstance() != null && ZhiyueApplication.getInstance().getZhiyueModel() != null
				&& !ZhiyueApplication.getInstance().getZhiyueModel().isUserAnonymous() && webView != null) {
			String url = webView.getUrl();
			webView.loadUrl(url, ZhiyueApplication.getInstance().getHttpHeaders());
		}
	}
	
	
}
