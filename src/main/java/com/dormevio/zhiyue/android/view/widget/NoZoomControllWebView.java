package com.dormevio.zhiyue.android.view.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.webkit.WebView;

/**
 * A web view that shows no zoom buttons and cannot be zoomed: the page keeps the size it was
 * laid out at.
 */
public class NoZoomControllWebView extends WebView {

    public NoZoomControllWebView(Context context) {
        super(context);
        hideZoomControls();
    }

    public NoZoomControllWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        hideZoomControls();
    }

    private void hideZoomControls() {
        getSettings().setSupportZoom(false);
        getSettings().setBuiltInZoomControls(false);
        getSettings().setDisplayZoomControls(false);
    }
}
