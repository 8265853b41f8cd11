/*
 * Binds a user account, either through a WeChat OAuth code exchange or through a direct model
 * call, each run as a one-shot background task. Both tasks report a BindUser or an exception to a
 * WxBindCallback. WxBindTask chains three requests: it exchanges the code for an access token,
 * fetches the user info with that token and openid, then calls wxuserBind with the fields it has
 * gathered. UserBindTask passes its four parameters straight to model.userBind. wxBind and
 * userBind each build a task, attach the callback and execute it in one chain.
 */
package app.task;

import com.dormevio.zhiyue.android.api.model.meta.BindUser;
import com.dormevio.zhiyue.android.model.ZhiyueModel;
import com.dormevio.zhiyue.android.model.meta.user.WxAccessToken;
import com.dormevio.zhiyue.android.model.meta.user.WxUserInfo;

import app.image.cache.BaseAsyncTask;
import app.util.StringUtils;

public class WxBindTasks {
    
    /**
     * Static, unlike the task classes, so it needs no enclosing instance. When both fields are
     * null, the bind steps were skipped without an error.
     */
    public static class BindResult {
        public Exception error;
        public BindUser bindUser;
    }
    
    public final ZhiyueModel model;
    
    public WxBindTasks(ZhiyueModel model) {
        this.model = model;
    }
    
    public interface WxBindCallback {
        
        void onBegin();
        
        void onResult(Exception exception, BindUser user);
    }
    
    /**
     * Field values are fixed at construction; only the callback can change, and it must be set
     * before execute for onBegin to fire.
     */
    public class WxBindTask extends BaseAsyncTask<Void, Void, BindResult> {
        
        public WxBindCallback callback;
        public final String userId;
        public final String code;
        public final String appId;
        public final String appSecret;
        
        public WxBindTask(String userId, String code, String appId, String appSecret) {
            this.userId = userId;
            this.code = code;
            this.appId = appId;
            this.appSecret = appSecret;
        }
        
        @Override
        public BindResult doInBackground(Void... params) {
            BindResult bindReslt = new BindResult();
            try {
                // "authorization_code" is the OAuth2 grant type sent along with the code, appId
                // and appSecret.
                WxAccessToken accessToken = model.getUserManager().getWxAccessToken(code, appId,
                        appSecret, "authorization_code");
                // A missing token, a blank access token, or later a missing openid ends the task
                // with both bindUser and error null. Callers must treat a null user with no
                // exception as a bind that did not happen.
                if (accessToken != null && StringUtils.hasText(accessToken.getAccess_token())) {
                    WxUserInfo user = model.getUserManager().getWxUserInfo(
                            accessToken.getAccess_token(), accessToken.getOpenid());
                    if (user != null && StringUtils.hasText(user.getOpenid())) {
                        // The openid, nickname and avatar URL come from the user info, while the
                        // unionid and access token come from the token response.
                        bindReslt.bindUser = model.getUserManager().wxuserBind(userId,
                                user.getOpenid(), user.getNickname(), user.getHeadimgurl(),
                                accessToken.getUnionid(), accessToken.getAccess_token());
                    }
                }
            } catch (Exception e) {
                bindReslt.error = e;
            }
            return bindReslt;
        }
        
        @Override
        public void onPostExecute(BindResult bindResult) {
            if (null != callback) {
                callback.onResult(bindResult.error, bindResult.bindUser);
            }
        }
        
        public WxBindTask setCallback(WxBindCallback callback) {
            this.callback = callback;
            return this;
        }
        
        @Override
        public void onPreExecute() {
            super.onPreExecute();
            
            if (null != callback) {
                callback.onBegin();
            }
        }
    }
    
    /**
     * This class does not override onPreExecute, so the callback's onBegin is not called from
     * here; only onResult fires.
     */
    public class UserBindTask extends BaseAsyncTask<Void, Void, BindResult> {
        
        public WxBindCallback callback;
        public final String userId;
        public final String param1;
        public final String param2;
        public final String param3;
        public final String param4;
        
        public UserBindTask(String userId, String param1, String param2, String param3,
                String param4) {
            this.userId = userId;
            this.param1 = param1;
            this.param2 = param2;
            this.param3 = param3;
            this.param4 = param4;
        }
        
        @Override
        public BindResult doInBackground(Void... params) {
            BindResult bindReslt = new BindResult();
            try {
                // Any exception from userBind is stored and reaches the callback as its error.
                bindReslt.bindUser = model.userBind(userId, param1, param2, param3, param4);
            } catch (Exception e) {
                bindReslt.error = e;
            }
            return bindReslt;
        }
        
        @Override
        public void onPostExecute(BindResult bindResult) {
            if (null != callback) {
                callback.onResult(bindResult.error, bindResult.bindUser);
            }
        }
        
        public UserBindTask setCallback(WxBindCallback callback) {
            this.callback = callback;
            return this;
        }
    }
    
    public void wxBind(String userId, String code, String appId, String appSecret,
            WxBindCallback callback) {
        new WxBindTask(userId, code, appId, appSecret).setCallback(callback).execute();
    }
    
    public void userBind(String userId, String param1, String param2, String param3, String param4,
            WxBindCallback callback) {
        new UserBindTask(userId, param1, param2, param3, param4).setCallback(callback).execute();
    }
}
