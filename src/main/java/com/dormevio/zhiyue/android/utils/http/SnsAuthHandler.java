package com.dormevio.zhiyue.android.utils.http;

import android.text.TextUtils;

import net.jalvovia.SignableRequest;

import org.apache.http.NameValuePair;
import org.apache.http.client.methods.HttpUriRequest;
import org.apache.http.message.BasicNameValuePair;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * The credentials requests are sent with: the app's key and secret, and once a user has signed
 * in, the user's id, token and token secret; an authorization code set for a matching request
 * goes along with the requests after it. {@link #getParams()} lists what is added to each
 * request, {@link #sign} puts the same into the headers of an Apache request.
 */
public class SnsAuthHandler implements SignableRequest {
    public static final String PARAM_APP_KEY = "appKey";
    public static final String PARAM_USER_ID = "userId";
    public static final String PARAM_TOKEN = "token";
    public static final String PARAM_AUTH_CODE = "authCode";
    public static final String HEADER_DEVICE_ID = "X-Device-Id";

    private final String appKey;
    private final String appSecret;
    private volatile String userId;
    private volatile String token;
    private volatile String tokenSecret;
    private volatile String authCode;

    public SnsAuthHandler(String appKey, String appSecret) {
        this.appKey = appKey;
        this.appSecret = appSecret;
    }

    public String getAppKey() {
        return appKey;
    }

    /** The app secret, used to sign the parameters. */
    @Override
    public String getSecret() {
        return appSecret;
    }

    @Override
    public String getToken() {
        return token;
    }

    @Override
    public void setToken(String token) {
        this.token = token;
    }

    public String getTokenSecret() {
        return tokenSecret;
    }

    public void setTokenSecret(String tokenSecret) {
        this.tokenSecret = tokenSecret;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    /** Sets the user's credentials at sign-in; nulls sign the user out. */
    public void setCredentials(String userId, String token, String tokenSecret) {
        this.userId = userId;
        this.token = token;
        this.tokenSecret = tokenSecret;
    }

    public void clearCredentials() {
        setCredentials(null, null, null);
        authCode = null;
    }

    public String getAuthCode() {
        return authCode;
    }

    public void setAuthCode(String authCode) {
        this.authCode = authCode;
    }

    @Override
    public List<NameValuePair> getParams() {
        List<NameValuePair> params = new ArrayList<>();
        for (java.util.Map.Entry<String, String> e : getMap().entrySet()) {
            params.add(new BasicNameValuePair(e.getKey(), e.getValue()));
        }
        return params;
    }

    @Override
    public HashMap<String, String> getMap() {
        HashMap<String, String> map = new HashMap<>();
        if (!TextUtils.isEmpty(appKey)) {
            map.put(PARAM_APP_KEY, appKey);
        }
        if (!TextUtils.isEmpty(userId)) {
            map.put(PARAM_USER_ID, userId);
        }
        if (!TextUtils.isEmpty(token)) {
            map.put(PARAM_TOKEN, token);
        }
        if (!TextUtils.isEmpty(authCode)) {
            map.put(PARAM_AUTH_CODE, authCode);
        }
        return map;
    }

    @Override
    public void sign(HttpUriRequest request, String deviceId) {
        if (request == null) {
            return;
        }
        if (!TextUtils.isEmpty(deviceId)) {
            request.setHeader(HEADER_DEVICE_ID, deviceId);
        }
        for (java.util.Map.Entry<String, String> e : getMap().entrySet()) {
            request.setHeader(e.getKey(), e.getValue());
        }
    }
}
