/*
 * Opens the company name picker for result and sends the chosen name back to the page's callback
 * as a quoted, JSON-escaped string. Only a result that matches the stored request code and is
 * RESULT_OK is handled; any other result sends nothing.
 */
package app.jsapi;

import android.app.Activity;
import android.content.Intent;
import android.webkit.WebView;

import app.util.AppLogger;
import app.util.StringUtils;
import com.dormevio.zhiyue.android.view.activity.corporate.CorporateNameSelectActivity;

public class SearchCompanyJsApi extends JsApi {

	public Activity activity;
	public WebView webView;
	public int requestCode;
	public static int argCount = 0;

	public SearchCompanyJsApi(Activity activity, WebView webView, int requestCode) {
		super("searchCompany", argCount);
		this.activity = activity;
		this.webView = webView;
		this.requestCode = requestCode;
	}

	@Override
	public void doJsApi() {
		try {
			AppLogger.logVerbose("SearchCompanyJsApi", "doJsApi");
			CorporateNameSelectActivity.startPickerForResult(activity, requestCode);
		} catch (Exception e) {
			AppLogger.logError("SearchCompanyJsApi", "doJsApi error ", e);
		}
	}

	@Override
	public void onActivityResult(int reqCode, int resultCode, Intent data) {
		super.onActivityResult(reqCode, resultCode, data);
		try {
			if (reqCode == this.requestCode && resultCode == Activity.RESULT_OK) {
				// Any exception in this block, such as one from reading a missing intent, is
				// caught below and only logged, so the page gets no callback.
				String name = data.getStringExtra("result_code_select_item");
				AppLogger.logVerbose("SearchCompanyJsApi", "onActivityResult  name:" + name);
				// A missing name becomes an empty string, so the page receives ''. Escaping is
				// applied before the name is wrapped in single quotes for the script call.
				name = name == null ? "" : StringUtils.escapeJson(name);
				name = name == null ? "" : name;
				callBackToJs(webView, "'" + name + "'");
			}
		} catch (Exception e) {
			AppLogger.logWarning("SearchCompanyJsApi", "onActivityResult error ", e);
		}
	}

}
