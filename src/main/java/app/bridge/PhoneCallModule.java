/*
 * Handles the "phoneCall" bridge action by reading phoneNumber from the params and dialing it
 * through the top activity. It never calls the resolver.
 */
package app.bridge;

import android.app.Activity;

import app.danmaku.ActivityStack;
import app.route.ResultCallback2;
import app.router.zap.ZapRouteHandler;

import org.json.JSONObject;

/**
 * 处理拨打电话的请求
 */
public final class PhoneCallModule extends ZapRouteHandler {


    //按action分发请求
    @Override
    public void handleAction(String path, String action, Object params, Object options, ResultCallback2 resolver) {
        // params must be a JSONObject or the cast throws; a missing key yields an empty string
        // from optString.
        JSONObject jsonObject = (JSONObject)params;
        String phoneNumber = jsonObject.optString("phoneNumber");
        // Switches on the string hash and then confirms with equals, so only the exact action name
        // dials.
        switch (action.hashCode()) {
            case -1029520148:
                if (action.equals("phoneCall")) {
                    dial(phoneNumber);
                    return;
                }
                return;
            default:
                return;
        }
    }

    @Override
    public void initialize() {
    }

    public final void dial(String phoneNumber) {
        ActivityStack instance = ActivityStack.getInstance();
        Activity topActivity = instance.getTopActivity();
        // With no activity on the stack the request is dropped silently.
        if (topActivity != null) {
            topActivity.runOnUiThread(new DialRunnable(topActivity, phoneNumber));
        }
    }
}
