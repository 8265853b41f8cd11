/*
 * Answers the bridge action "getLoginState" with {"loginState": "anonymous"} or {"loginState":
 * "logined"}, based on whether the current user is anonymous. Other actions get no reply.
 */
package app.applet;

import com.dormevio.zhiyue.android.ZhiyueApplication;
import com.dormevio.zhiyue.android.model.ZhiyueModel;

import app.route.ResultCallback2;
import app.router.zap.ZapRouteHandler;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 登录状态模块
 */
public final class LoginStateBridgeModule extends ZapRouteHandler {

    @Override
    public void initialize() {
    }

    @Override
    public void handleAction(String path, String action, Object params, Object options, ResultCallback2 callback2) throws JSONException {
        JSONObject object = (JSONObject) params;
        switch (action) {
            case "getLoginState"://获取登录状态
                JSONObject object1 = new JSONObject();
                ZhiyueApplication application = ZhiyueApplication.getInstance();
                ZhiyueModel model = application.getZhiyueModel();
                // Any user the model does not flag as anonymous is reported as "logined".
                callback2.onResult(object1.put("loginState", model.isUserAnonymous() ? "anonymous" : "logined"));
                break;

        }
    }

}
