// Stand-in for the QQ Connect SDK (not served): signs nobody in and shares nothing; listeners get an error.
package com.tencent.tauth;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.tencent.connect.auth.QQToken;
import com.tencent.open.utils.Global;

public class Tencent {
    private final QQToken token = new QQToken();
    private String openId;
    private String accessToken;

    public static Tencent createInstance(String appId, Context context) {
        Global.setContext(context);
        return new Tencent();
    }

    /** The error every sign-in and share answers with. */
    public static UiError notAvailable() {
        return new UiError(-1, "QQ is not available", null);
    }

    public void setOpenId(String openId) {
        this.openId = openId;
    }

    /**
     * The expiresIn argument is ignored, so getExpiresIn gives 0 and isSessionValid gives false
     * even after a token is set, unlike the SDK.
     */
    public void setAccessToken(String accessToken, String expiresIn) {
        this.accessToken = accessToken;
    }

    public String getOpenId() {
        return openId;
    }

    public String getAccessToken() {
        return accessToken;
    }

    public long getExpiresIn() {
        return 0;
    }

    public QQToken getQQToken() {
        return token;
    }

    /** Nobody is signed in. */
    public boolean isSessionValid() {
        return false;
    }

    /**
     * Sign-in always fails at once through onError, where the SDK opens QQ or a web page.
     */
    public int login(Activity activity, String scope, IUiListener listener) {
        listener.onError(notAvailable());
        return -1;
    }

    public void logout(Context context) {
        openId = null;
        accessToken = null;
    }

    public void shareToQQ(Activity activity, Bundle params, IUiListener listener) {
        listener.onError(notAvailable());
    }

    public void shareToQzone(Activity activity, Bundle params, IUiListener listener) {
        listener.onError(notAvailable());
    }

    public static boolean onActivityResultData(int requestCode, int resultCode, Intent data, IUiListener listener) {
        return false;
    }

    public static boolean handleResultData(Intent data, IUiListener listener) {
        return false;
    }
}
