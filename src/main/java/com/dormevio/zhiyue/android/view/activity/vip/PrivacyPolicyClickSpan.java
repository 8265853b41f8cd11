/*
 * Opens the privacy-policy URL supplied by the application instance in SimpleBorwser when tapped,
 * and draws its text without an underline.
 */
package com.dormevio.zhiyue.android.view.activity.vip;

import android.app.Activity;
import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.View;

import com.dormevio.zhiyue.android.ZhiyueApplication;
import com.dormevio.zhiyue.android.view.activity.SimpleBorwser;

/**
 * The "隐私政策" link in the login agreement text: opens the app's 隐私政策 page.
 */
class PrivacyPolicyClickSpan extends ClickableSpan {
    final Activity activity;

    PrivacyPolicyClickSpan(Activity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View widget) {
        SimpleBorwser.startBrowser(activity, "隐私政策", ZhiyueApplication.getInstance().getPrivacyPolicyUrl());
    }

    @Override
    public void updateDrawState(TextPaint ds) {
        // Not calling super skips ClickableSpan's default link color and underline, so the span
        // keeps the surrounding text color and only drops the underline.
        ds.setUnderlineText(false);
    }
}
