/*
 * Binds an external user either from known user data or through the Wx access-token and user-info
 * calls, by running one of two background tasks. Each task builds a UserBindResult and passes its
 * exception and bound user to a UserBindCallback. Every public call creates a fresh task, and both
 * tasks use the loader's zhiyueModel.
 */
package com.dormevio.zhiyue.android.view.action;

import com.dormevio.zhiyue.android.api.io.exception.ApiException;
import com.dormevio.zhiyue.android.api.model.meta.BindUser;
import com.dormevio.zhiyue.android.model.ZhiyueModel;
import com.dormevio.zhiyue.android.model.meta.user.WxAccessToken;
import com.dormevio.zhiyue.android.model.meta.user.WxUserInfo;
import app.util.StringUtils;
import com.dormevio.zhiyue.android.utils.task.LoadTask;

import org.apache.http.HttpException;

public class UserBindLoader {

    final ZhiyueModel zhiyueModel;

    public UserBindLoader(ZhiyueModel zhiyueModel) {
        this.zhiyueModel = zhiyueModel;
    }

    /**
     * Arguments go into UserBindTask in order as provider, user, openId, token and bindExtra, and
     * are passed to userBind in that same order.
     */
    public void bindUser(String fromUserId, String deviceToken,
            String tasteId, String userName, String userPicture,
            UserBindCallback callback) {
        new UserBindTask(fromUserId, deviceToken, tasteId, userName,
                userPicture).setCallback(callback).execute();
    }

    /**
     * fromUserId becomes the provider given to wxuserBind; appId, appSecret and code are used only
     * for the token exchange.
     */
    public void bindWeixin(String fromUserId, String appId, String appSecret,
            String code, UserBindCallback callback) {
        new WxUserBindTask(fromUserId, appId, appSecret, code)
                .setCallback(callback).execute();
    }

    /**
     * Sends no onBindStart and only reports the result.
     */
    private class UserBindTask extends
            LoadTask<Void, Void, UserBindResult> {

        final String provider;
        final String user;
        final String openId;
        final String token;
        final String bindExtra;

        private UserBindTask(String provider, String user, String openId,
                             String token, String bindExtra) {
            this.provider = provider;
            this.user = user;
            this.openId = openId;
            this.token = token;
            this.bindExtra = bindExtra;
        }

        UserBindCallback callback;

        public UserBindTask setCallback(UserBindCallback callback) {
            this.callback = callback;
            return this;
        }

        /**
         * Declared to throw, but bindInBackground catches every exception into the result, so
         * nothing is thrown here.
         */
        @Override
        protected UserBindResult doInBackground(Void... params)
                throws HttpException, ApiException {
            return bindInBackground(params);
        }

        @Override
        protected void onPostExecute(UserBindResult result) {
            dispatchResult(result);
        }

        protected UserBindResult bindInBackground(
                Void... params) {
            // Success sets user; any exception sets e instead and leaves user null.
            UserBindResult result = new UserBindResult();
            try {
                result.user = zhiyueModel.userBind(provider, user,
                        openId, token, bindExtra);
            } catch (Exception e) {
                result.e = e;
            }
            return result;
        }

        protected void dispatchResult(UserBindResult result) {
            if (callback != null)
                callback.onBindResult(result.e, result.user);
        }

    }

    /**
     * UserBindTask sets exactly one of e and user; WxUserBindTask can leave both null. The fields
     * are package-private and reach callers only as callback arguments.
     */
    public static class UserBindResult {
        Exception e;
        BindUser user;
    }

    public interface UserBindCallback {
        void onBindStart();

        void onBindResult(Exception e, BindUser user);
    }

    private class WxUserBindTask extends
            LoadTask<Void, Void, UserBindResult> {

        final String provider;
        final String appId;
        final String appSecret;
        final String code;

        private WxUserBindTask(String provider, String appId,
                               String appSecret, String code) {
            this.provider = provider;
            this.appId = appId;
            this.appSecret = appSecret;
            this.code = code;
        }

        UserBindCallback callback;

        public WxUserBindTask setCallback(UserBindCallback callback) {
            this.callback = callback;
            return this;
        }

        /**
         * Calls onBindStart before the background work starts; UserBindTask has no such call.
         */
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            if (callback != null)
                callback.onBindStart();
        }

        @Override
        protected UserBindResult doInBackground(Void... params)
                throws HttpException, ApiException {
            return bindWeixinInBackground(params);
        }

        @Override
        protected void onPostExecute(UserBindResult result) {
            dispatchResult(result);
        }

        protected UserBindResult bindWeixinInBackground(
                Void... params) {
            UserBindResult result = new UserBindResult();
            try {

                // Step 1 exchanges the code for an access token with grant type
                // "authorization_code".
                WxAccessToken accessToken = zhiyueModel
                        .getUserManager()
                        .getWxAccessToken(appId, appSecret, code,
                                "authorization_code");
                // A null token or a blank access token skips the later steps without error, so the
                // callback gets null for both arguments.
                if (accessToken != null
                        && StringUtils.isNotBlank(accessToken
                        .getAccess_token())) {
                    // Step 2 fetches user info with the access token and openid from step 1; a
                    // null result or blank openid ends the same way.
                    WxUserInfo userInfo = zhiyueModel.getUserManager().getWxUserInfo(accessToken.getAccess_token(),
                            accessToken.getOpenid());
                    if (userInfo != null
                            && StringUtils.isNotBlank(userInfo.getOpenid())) {
                        // Step 3 binds with the provider, the user info's openid, nickname and
                        // head image URL, plus the token's unionid and access token.
                        BindUser bindUser = zhiyueModel
                                .getUserManager()
                                .wxuserBind(
                                        provider,
                                        userInfo.getOpenid(),
                                        userInfo.getNickname(),
                                        userInfo.getHeadimgurl(),
                                        accessToken.getUnionid(),
                                        accessToken.getAccess_token()
                                );
                        result.user = bindUser;
                    }
                }

            } catch (Exception e) {
                // A failure in any step is reported through e, and the steps after it do not run.
                result.e = e;
            }
            return result;
        }

        /**
         * With no callback set, the result is dropped.
         */
        protected void dispatchResult(UserBindResult result) {
            if (callback != null)
                callback.onBindResult(result.e, result.user);
        }

    }

}
