/*
 * Answers the page's "getUserInfo" call with the signed-in user's details and request header
 * values. These are copied from the model into a UserInfoToJsApi and turned into JSON by Gson. The
 * reply is sent from the finally block, so the page gets an answer even when no user exists or
 * reading a field throws; in those cases it holds only what was set before. If a callback is set,
 * the JSON is parsed back into a map for callback.onReply. Otherwise it is escaped and sent as a
 * single-quoted string through callBackToJs.
 */
package app.jsapi;

import android.app.Activity;
import android.text.TextUtils;
import android.webkit.WebView;

import com.dormevio.zhiyue.android.ZhiyueApplication;
import com.dormevio.zhiyue.android.api.model.meta.UserInfoToJsApi;
import com.dormevio.zhiyue.android.model.ZhiyueModel;
import com.dormevio.zhiyue.android.model.meta.user.User;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.networkbench.agent.impl.instrumentation.NBSGsonInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

import java.lang.reflect.Type;
import java.util.HashMap;

import app.prefs.PrefsUtil;
import app.util.AppLogger;
import app.util.StringUtils;

/**
 * 用户信息数据格式
 */
@NBSInstrumented
public class UserInfoJsApi extends JsApi {
    public static int type = 0;
    public Activity activity;
    public WebView webView;
    public ZhiyueModel zhiyueModel;
    public ZhiyueApplication application;

    public UserInfoJsApi(Activity activity, WebView webView) {
        super("getUserInfo", type);
        this.activity = activity;
        this.webView = webView;
        this.application = ZhiyueApplication.getInstance();
        this.zhiyueModel = application.getZhiyueModel();
    }

    @Override
    public void doJsApi() {
        AppLogger.logVerbose("GetUserInfoJsApi", "doJsApi");
        UserInfoToJsApi ui = new UserInfoToJsApi();
        try {
            // With no model or no user, no field is set and the reply carries only the bean's
            // defaults.
            if (zhiyueModel != null && zhiyueModel.getUser() != null) {
                User user = zhiyueModel.getUser();
                ui.setUserId(user.getId());
                ui.setName(user.getName());
                ui.setAvatar(user.getAvatar());
                ui.setPhone(user.getPhone());
                // The token is read from the application's current model, not from the zhiyueModel
                // field captured in the constructor.
                ui.setToken(ZhiyueApplication.getInstance().getZhiyueModel().getUserToken());
                ui.setUserAgent(zhiyueModel.getUserAgent());
                ui.setVer(zhiyueModel.getVer());
                ui.setApp(zhiyueModel.getApp());
                ui.setAppVersion(zhiyueModel.getAppVersionNum());
                ui.setDevice(zhiyueModel.getDevice());
                ui.setFtdf(zhiyueModel.getFtdf());
                ui.setPkg(zhiyueModel.getPkg());
                ui.setXdigest(zhiyueModel.getXdigest());
                // Prefers the model's life account id, falls back to the stored "lifeAccountId"
                // preference, and then to an empty string.
                ui.setLife_account_id(!TextUtils.isEmpty(zhiyueModel.getLifeAccountId()) ? zhiyueModel.getLifeAccountId(): PrefsUtil.getString("lifeAccountId", ""));
            }
        } catch (Exception e) {
            AppLogger.logWarning("GetUserInfoJsApi", "doJsApi error ", e);
        } finally {
            try {
                Gson gson = new Gson();
                String json = NBSGsonInstrumentation.toJson(gson,ui);
                if (callback != null) {
                    // The round trip turns the bean into a HashMap of String to Object, so Gson
                    // returns its numbers as Double.
                    Type type = new TypeToken<HashMap<String, Object>>() {
                    }.getType();
                    Gson gson1 = new Gson();
                    HashMap<String, Object> map = NBSGsonInstrumentation.fromJson(gson1,json,type);
                    callback.onReply(map);
                } else {
                    // The JSON is escaped before being wrapped in single quotes for callBackToJs.
                    json = StringUtils.escapeJson(json);
                    callBackToJs(webView, "'" + json + "'");
                }
                // the json holds the user's token and phone, so only its length is logged
                AppLogger.logVerbose("GetUserInfoJsApi", "doJsApi json length : " + json.length());
            } catch (Exception e) {
                AppLogger.logWarning("GetUserInfoJsApi", "doJsApi ex error ", e);
            }
        }
    }
}
