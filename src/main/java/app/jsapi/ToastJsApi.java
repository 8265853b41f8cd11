/*
 * Shows the page's first argument as a centered toast on the activity and skips blank messages;
 * isAsync returns false, so the call is not marked as asynchronous.
 */
package app.jsapi;

import android.app.Activity;

import app.util.StringUtils;
import app.util.ToastUtils2;

public class ToastJsApi extends JsApi {

	public static int argCount = 1;
	public Activity activity;

	public ToastJsApi(Activity activity){
		super("toast", argCount);
		this.activity = activity;
	}
	
	@Override
	public void doJsApi() {
		String message = getMessage();
		if(StringUtils.isBlank(message)){
			return;
		}
		
		ToastUtils2.showCenteredText(activity, message);
	}

	public String getMessage() {
		return getApiParam2(0);
	}
	
	@Override
	public boolean isAsync() {
		return false;
	}
}
