/*
 * JS API named readPaste that reads the activity's clipboard text and hands it back to the page
 * through callJs. Errors are only logged.
 */
package com.dormevio.zhiyue.android.view.activity;

import android.app.Activity;
import android.webkit.WebView;

import com.dormevio.zhiyue.android.utils.LogUtils2;
import app.util.StringUtils;

public class ReadPasteJsApi extends BaseJsApi {
	static int apiLevel;

	Activity activity;
	WebView webView;
	

	public ReadPasteJsApi(Activity activity, WebView webView) {
		super("readPaste", apiLevel);
		this.activity = activity;
		this.webView = webView;
	}

	

	@Override
	public void doJsApi() {
		try {
			LogUtils2.d("ReadPasteJsApi", "doJsApi ");
			String clipText = StringUtils.getClipboardText(activity);

			
			LogUtils2.d("ReadPasteJsApi", "ReadPasteJsApi doJsApi  clipboardContent : " + clipText);
			// The escaped text is wrapped in single quotes, so callJs receives it as one JS
			// string-literal argument.
			callJs(webView, "'" +  StringUtils.escapeJs(clipText) +"'" );
		} catch (Exception e) {
			LogUtils2.e("ReadPasteJsApi", "doJsApi error ", e);
		}
	}
}
