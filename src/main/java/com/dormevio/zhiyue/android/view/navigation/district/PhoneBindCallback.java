/*
 * Finishes a URL open after LoginGate's login check. A logged-in user with no phone number is sent
 * to phone binding for a result under the bind code, and one who has a number gets the URL in an
 * authenticated web page. A user who is not logged in goes to login for a result under the login
 * code.
 */
package com.dormevio.zhiyue.android.view.navigation.district;

import android.text.TextUtils;

import com.dormevio.zhiyue.android.ZhiyueApplication;
import com.dormevio.zhiyue.android.model.meta.user.User;
import com.dormevio.zhiyue.android.view.action.LoginGate;
import com.dormevio.zhiyue.android.view.activity.launcher.AuthWebPageLauncher;
import com.dormevio.zhiyue.android.view.activity.vip.VipBindPhoneActivity;
import com.dormevio.zhiyue.android.view.activity.vip.VipLoginActivity;

class PhoneBindCallback implements LoginGate.LoginCallback {
    final ClipMenuAction owner;
    final ZhiyueApplication app;
    final int bindType;
    final String url;
    final int loginCode;

    PhoneBindCallback(ClipMenuAction owner, ZhiyueApplication app, int bindType, String url, int loginCode) {
        this.owner = owner;
        this.app = app;
        this.bindType = bindType;
        this.url = url;
        this.loginCode = loginCode;
    }

    @Override
    public void onLoggedIn(Object param) {
        User user = app.getZhiyueModel().getUser();
        // If the model has no user despite the logged-in callback, nothing opens.
        if (user == null) {
            return;
        }
        if (TextUtils.isEmpty(user.getPhone())) {
            VipBindPhoneActivity.startForResult(owner.activity, bindType, "", "bind");
        } else {
            AuthWebPageLauncher.open(owner.activity, "", url);
        }
    }

    @Override
    public void onNotLoggedIn(Object param) {
        VipLoginActivity.startForResult(owner.activity, loginCode);
    }
}
