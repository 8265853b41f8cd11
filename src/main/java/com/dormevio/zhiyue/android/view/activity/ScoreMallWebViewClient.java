/*
 * WebViewClient for the score mall browser. When a page starts it shows the loading view and
 * records currentUrl. When a page finishes it hides the loading view and shows the back button
 * only while the WebView can go back. SSL errors cancel the load.
 */
package com.dormevio.zhiyue.android.view.activity;

import android.graphics.Bitmap;
import android.net.http.SslError;
import android.view.View;
import android.webkit.SslErrorHandler;
import android.webkit.WebView;

import com.dormevio.zhiyue.android.utils.LogUtils2;
import com.dormevio.zhiyue.android.view.widget.JsWebView;

class ScoreMallWebViewClient extends JsWebView.JsWebViewClient {
	final ScoreMallBorwser borwser;

	ScoreMallWebViewClient(ScoreMallBorwser borwser){
		this.borwser = borwser;
	}
	
	@Override
	public void onReceivedSslError(WebView view, SslErrorHandler handler,
			SslError error) {

		// Cancelling refuses the page on any SSL error rather than continuing the load.
		handler.cancel();
	}
	@Override
	public void onPageFinished(WebView view, String url) {
		super.onPageFinished(view, url);
		LogUtils2.d("FrameActivity", "onPageFinished " + url);
		borwser.loadingView.setVisibility(View.INVISIBLE);
		// Rechecked after every finished load, so the button follows the history as the user
		// navigates.
		if(borwser.webView.canGoBack()){
			borwser.backButton.setVisibility(View.VISIBLE);
		}else{
			borwser.backButton.setVisibility(View.GONE);
		}
	}
	@Override
	public void onPageStarted(WebView view, String url, Bitmap favicon) {
		borwser.loadingView.setVisibility(View.VISIBLE);
		// Set when loading starts, so currentUrl holds the requested page even if the load later
		// fails.
		borwser.currentUrl = url;

		LogUtils2.d("FrameActivity", "onPageStarted " + url);
		super.onPageStarted(view, url, favicon);
	}
	
	@Override
	public boolean shouldOverrideUrlLoading(WebView view, String url) {
		return super.shouldOverrideUrlLoading(view, url);
	}
}
