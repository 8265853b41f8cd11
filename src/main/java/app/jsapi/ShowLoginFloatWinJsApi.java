/*
 * Handles the showLoginFloatWin script call by showing a quick-login popup at the bottom of the
 * screen for anonymous users. The popup lives on the shared controller, so one popup is reused
 * across calls and is not shown again while it is showing. onResume hides the popup and drops the
 * reference, so the next call builds a fresh one.
 */
package app.jsapi;

import android.app.Activity;
import android.webkit.WebView;

import com.dormevio.zhiyue.android.ZhiyueApplication;
import com.dormevio.zhiyue.android.view.jsapi.JsApiController;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

import app.util.AppLogger;
import app.util.StringUtils;
import app.ui.widget.LoginQuickPopupWindow;

import java.util.HashMap;

/** 显示登陆框，出现在底部 */
@NBSInstrumented
public class ShowLoginFloatWinJsApi extends JsApi {

	public static int typeCode = 0;

	public Activity activity;
	public WebView webView;
	public String callback4;
	public JsApiController controller;

	public int floatStyle;

	public ShowLoginFloatWinJsApi(Activity activity, WebView webView,JsApiController controller, int floatStyle) {
		super("showLoginFloatWin", typeCode);
		this.activity = activity;
		this.webView = webView;
		this.floatStyle = floatStyle;
		this.controller = controller;
	}

	@Override
	public void doJsApi() {
		try {
			if (!ZhiyueApplication.getInstance().getZhiyueModel().isUserAnonymous()) {

				AppLogger.logVerbose("ShowLoginFloatWinJsApi", "doJsApi User is login");

				return;
			}

			// Avoids attaching the popup window to an activity that is closing or already gone.
			if (activity.isFinishing() || activity.isDestroyed()) {

				AppLogger.logVerbose("ShowLoginFloatWinJsApi", "doJsApi activity isFinishing or isDestroyed");

				return;
			}

			String bottomDistance = getBottomDistance();

			int distance = 0;

			// A blank value keeps the distance at 0; a non-numeric value throws
			// NumberFormatException, which the catch below logs, so no popup appears.
			if (StringUtils.hasText(bottomDistance))
				distance = Integer.valueOf(bottomDistance);

			AppLogger.logVerbose("ShowLoginFloatWinJsApi", "doJsApi bottomDistance: " + bottomDistance + "   distance: " + distance);

			if (controller.loginQuickPopupWindow != null) {

				if (controller.loginQuickPopupWindow.isShowing())
					return;
			} else {
				controller.loginQuickPopupWindow = new LoginQuickPopupWindow(activity, floatStyle);
			}

			HashMap<String, String> others = getOtherApiParams();

			// The callback name is kept only when there is a web view and the extra parameters
			// exist.
			if (webView != null && others != null)
				callback4 = others.get("callback");

			controller.loginQuickPopupWindow.showAtBottom(distance);
		} catch (Exception e) {
			AppLogger.logWarning("ShowLoginFloatWinJsApi", "doJsApi error ", e);
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		try {

			if (controller.loginQuickPopupWindow != null) {

				controller.loginQuickPopupWindow.hide();

			}

			controller.loginQuickPopupWindow = null;

		} catch (Exception e) {
			AppLogger.logWarning("ShowLoginFloatWinJsApi", "onDestroy error ", e);
		}
	}


	public String getBottomDistance() {
		return getApiParamNoOtherApiParam(0);
	}


}
