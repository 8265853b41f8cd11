/*
 * Handles the loginto script call, which sends the user to a web page and goes through login first
 * when the user is anonymous. doJsApi reads the target url from parameter 0 into the toUrl field.
 * A logged-in user jumps straight to that url, while an anonymous user is sent to the login screen
 * for a result. onActivityResult then reuses the saved toUrl, so doJsApi must run first on the
 * same instance.
 */
package app.jsapi;

import android.app.Activity;
import android.content.Intent;
import android.webkit.WebView;

import com.dormevio.zhiyue.android.ZhiyueApplication;
import com.dormevio.zhiyue.android.api.model.meta.LinkBvo;
import com.dormevio.zhiyue.android.view.activity.vip.VipLoginActivity;

import app.util.AppLogger;
import app.util.StringUtils;
import app.util.ToastUtils2;
import app.comment.LinkJumper;

/**
 * 跳转到登陆页面：如果是未登录则进行登录操作，登录完成后再打开某个H5 url；<br/>
 * 如果是已登陆则直接打开该url
 */

public class LoginToJsApi extends JsApi {

	public static int typeCode = 1;

	public Activity activity;
	public WebView webView;
	public int requestCode;

    public String toUrl;

	public LoginToJsApi(Activity activity, int requestCode, WebView webView) {
		super("loginto", typeCode);
		this.activity = activity;
		this.webView = webView;
		this.requestCode = requestCode;
	}

	@Override
	public void doJsApi() {
		try {
            AppLogger.logVerbose("LoginToJsApi", "doJsApi");

            ZhiyueApplication app = ZhiyueApplication.getInstance();

            toUrl = getToUrl();

            AppLogger.logVerbose("LoginToJsApi", "doJsApi  toUrl: " + toUrl);

            // A null model counts as logged in, so no login is offered and the url is opened
            // directly when present.
            if(app.getZhiyueModel() == null || (!app.getZhiyueModel().isUserAnonymous())) {
                if (StringUtils.hasText(toUrl)) {

                    LinkBvo link = new LinkBvo("url", toUrl);

                    LinkJumper.jump(activity,link);

				}
				else {
					ToastUtils2.showCenteredText(activity, "您已登录，不能进行登录操作");
				}
			}
			else {
                VipLoginActivity.startForResult(activity, requestCode);
			}

        }
		catch (Exception e) {
			AppLogger.logWarning("LoginToJsApi", "doJsApi error ", e);

		}
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// 登陆成功之后
		ZhiyueApplication app = ZhiyueApplication.getInstance();
		// Opens the saved url only if the user is no longer anonymous; an empty toUrl or a
		// still-anonymous user ends with nothing shown.
		if (app != null && app.getZhiyueModel() != null && (!app.getZhiyueModel().isUserAnonymous()) && StringUtils.hasText(toUrl)) {

			AppLogger.logVerbose("LoginToJsApi", "onActivityResult  toUrl: " + toUrl);

			LinkBvo link = new LinkBvo("url", toUrl);

			LinkJumper.jump(activity,link);
		}
	}


	public String getToUrl() {
		return getApiParam2(0);
	}

}
