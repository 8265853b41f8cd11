/*
 * Reads the current clipboard text and sends it, JSON-escaped, back to the page through
 * callBackToJs on webView.
 */
package app.jsapi;

import android.app.Activity;
import android.webkit.WebView;

import app.util.AppLogger;
import app.util.StringUtils;

public class ReadPasteJsApi extends JsApi {
	
	public Activity activity;
	public WebView webView;

	public static int typeId = 0;

	public ReadPasteJsApi(Activity activity, WebView webView) {
		super("readPaste", typeId);
		this.activity = activity;
		this.webView = webView;
	}

	@Override
	public void doJsApi() {
		try {
			AppLogger.logVerbose("ReadPasteJsApi", "doJsApi ");
			String clipboardContent = StringUtils.getClipboardText(activity);
			AppLogger.logVerbose("ReadPasteJsApi", "ReadPasteJsApi doJsApi  clipboardContent : " + clipboardContent);
			// Without a callback the text is wrapped in single quotes to form a JS string literal;
			// with one it is passed escaped but unquoted, so the two paths hand the page different
			// forms.
			if(callback == null){
				final String jsMethod = "'" + StringUtils.escapeJson(clipboardContent) + "'";
				callBackToJs(webView, jsMethod);
			}else{
				callBackToJs(webView, StringUtils.escapeJson(clipboardContent));
			}
		} catch (Exception e) {
			AppLogger.logWarning("ReadPasteJsApi", "doJsApi error ",e);
		}
	}

}
