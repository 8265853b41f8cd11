package com.dormevio.zhiyue.android.view.activity;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import com.dormevio.zhiyue.android.ZhiyueApplication;
import com.dormevio.zhiyue.android.view.widget.JsWebView;

/**
 * A screen with a header (the subclass's layout, getLayoutId()) above a progress bar and the web
 * page (a JsWebView, so the page's script calls reach the app). The header's right text and image
 * are the subclass's to fill.
 */
public abstract class BrowserBase extends ZhiyueSlideActivity {
    public JsWebView webView;
    public View progressView;
    public ZhiyueApplication app;
    public String currentUrl;

    /** The header layout shown above the page. */
    public abstract int getLayoutId();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        app = ZhiyueApplication.getInstance();
        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        getLayoutInflater().inflate(getLayoutId(), root, true);
        ProgressBar progress = new ProgressBar(this, null, android.R.attr.progressBarStyleHorizontal);
        progress.setIndeterminate(true);
        progress.setVisibility(View.INVISIBLE);
        root.addView(progress, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        progressView = progress;
        webView = new JsWebView(this);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setDomStorageEnabled(true);
        root.addView(webView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1));
        setContentView(root);
    }

    /** The view at the header's right that shows text; null when the header has none. */
    public View getRightTextView() {
        return null;
    }

    /** Shows an image at the header's right; the subclass decides what it does. */
    public void setRightImage(int resId) {
    }

    @Override
    protected void onDestroy() {
        if (webView != null) {
            webView.release();
        }
        super.onDestroy();
    }
}
