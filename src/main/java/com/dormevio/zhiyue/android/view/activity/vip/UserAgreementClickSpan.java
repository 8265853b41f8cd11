/*
 * Opens the user-agreement URL supplied by the application instance in SimpleBorwser when tapped,
 * and draws the span without an underline.
 */
package com.dormevio.zhiyue.android.view.activity.vip;

import android.app.Activity;
import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.View;

import com.dormevio.zhiyue.android.ZhiyueApplication;
import com.dormevio.zhiyue.android.view.activity.SimpleBorwser;

/**
 * The "用户协议" link in the login agreement text: opens the app's 用户协议 page.
 */
class UserAgreementClickSpan extends ClickableSpan {
    final Activity activity;

    UserAgreementClickSpan(Activity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View widget) {
        SimpleBorwser.startBrowser(activity, "用户协议", ZhiyueApplication.getInstance().getUserAgreementUrl());
    }

    @Override
    public void updateDrawState(TextPaint ds) {
        // Skipping super leaves out ClickableSpan's link color and underline, so the text keeps
        // the surrounding color, and the underline is explicitly off.
        ds.setUnderlineText(false);
    }
}
