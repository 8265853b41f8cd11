/*
 * JS API named searchCompany. doJsApi starts CorporateNameSelectActivity for a result with the
 * stored request code. onActivityResult then sends the selected name back to the page through
 * callJs as an escaped, single-quoted JS string.
 */
package com.dormevio.zhiyue.android.view.activity;

import android.app.Activity;
import android.content.Intent;
import android.webkit.WebView;

import com.dormevio.zhiyue.android.utils.LogUtils2;
import app.util.StringUtils;
import com.dormevio.zhiyue.android.view.activity.corporate.CorporateNameSelectActivity;

public class SearchCompanyJsApi extends BaseJsApi {
	static int apiLevel;
	Activity activity;

	WebView webView;
	int requestCode;

	public SearchCompanyJsApi(Activity activity,  WebView webView, int requestCode) {
		super("searchCompany", apiLevel);
		this.activity = activity;
		
		this.webView = webView;
		this.requestCode = requestCode;
	}

	@Override
	public void doJsApi() {
		try {
			LogUtils2.d("SearchCompanyJsApi", "doJsApi");
			CorporateNameSelectActivity.startForResult(activity, requestCode);
		} catch (Exception e) {
			LogUtils2.d("SearchCompanyJsApi", "doJsApi error ", e);

		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		try {
			// Results for other request codes, and selections that return without RESULT_OK, are
			// ignored, so the page gets no callback.
			if (requestCode == this.requestCode && resultCode == Activity.RESULT_OK) {
				// If data is null this line throws, and the catch below only logs it without
				// calling the page.
				String result = data.getStringExtra("result_code_select_item");

				LogUtils2.d("SearchCompanyJsApi", "onActivityResult  name:" + result);

				// A missing extra becomes an empty string, so the page receives '' rather than
				// null.
				result = result == null ? "" : result;
				callJs(webView, "'" + StringUtils.escapeJs(result) + "'");

			}
		} catch (Exception e) {
			LogUtils2.e("SearchCompanyJsApi", "onActivityResult error ", e);
		}
	}
}
