/*
 * Hides the quick-login popup held by the shared controller, if there is one, and then clears the
 * controller's reference so it is not hidden twice. Any exception is logged as a warning instead
 * of reaching the caller.
 */
package app.jsapi;

import android.app.Activity;

import app.util.AppLogger;
import com.dormevio.zhiyue.android.view.jsapi.JsApiController;

public class HideLoginFloatWinJsApi extends JsApi {

	public Activity activity;
	public JsApiController jsApiController;
	public static int argCount = 0;

	public HideLoginFloatWinJsApi(Activity activity, JsApiController jsApiController) {
		super("hideLoginFloatWin", argCount);
		this.activity = activity;
		this.jsApiController = jsApiController;
	}

	@Override
	public void doJsApi() {
		try {
			if (jsApiController.loginQuickPopupWindow != null) {
				jsApiController.loginQuickPopupWindow.hide();
			}
			jsApiController.loginQuickPopupWindow = null;

		} catch (Exception e) {
			AppLogger.logWarning("HideLoginFloatWinJsApi", "doJsApi error ", e);
		}
	}
}
