/*
 * Starts registration from a web page and reloads the page afterwards. doJsApi opens the register
 * screen with requestCode only for an anonymous user and otherwise shows a centered toast.
 * onActivityResult reloads webView's current URL with the app's HTTP headers once the user is no
 * longer anonymous.
 */
package app.jsapi;

import android.app.Activity;
import android.content.Intent;
import android.webkit.WebView;

import app.util.ToastUtils2;
import com.dormevio.zhiyue.android.ZhiyueApplication;
import com.dormevio.zhiyue.android.view.activity.vip.VipRegisterActivity;

public class RegisterJsApi extends JsApi{
	
	public Activity activity;
	public int requestCode;
	public WebView webView;
	
	public static int typeId = 0;

	public RegisterJsApi(Activity activity, int requestCode, WebView webView) {
		super("register", typeId);
		this.activity = activity;
		this.requestCode = requestCode;
		this.webView = webView;
	}

	@Override
	public void doJsApi() {
		ZhiyueApplication mApplication = ZhiyueApplication.getInstance();
		// A missing model also leads to the toast branch, since the check requires a model.
		if(mApplication.getZhiyueModel() != null && mApplication.getZhiyueModel().isUserAnonymous()){
			VipRegisterActivity.start(activity, requestCode);
		}else{
			ToastUtils2.showCenteredText(activity, "您已登录，不能进行注册操作");
		}
	}

	/**
	 * The request and result codes are not compared here, so whether the page reloads depends only
	 * on the login state and on webView being set.
	 */
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Reload the page once the user is logged in after registering
		if(ZhiyueApplication.getInstance() != null && ZhiyueApplication.getInstance().getZhiyueModel() != null && !ZhiyueApplication.getInstance().getZhiyueModel().isUserAnonymous() && webView != null){
			String url = webView.getUrl();
			webView.loadUrl(url,ZhiyueApplication.getInstance().getHttpHeaders());
		}
	}

}
