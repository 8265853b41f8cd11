/*
 * Reports an analytics event for the floating card on the detail page, using three string
 * parameters from the page: a type code, a channel id and a channel name. The type code picks the
 * event id and the event name. The channel pair, a city value from the app context, a fixed popup
 * name and the device user id are packed into nested maps and passed to
 * AnalyticsHub.EventTracker.track. The work runs synchronously, since isAsync returns false.
 */
package app.jsapi;

import android.app.Activity;

import com.dormevio.zhiyue.android.ZhiyueApplication;
import com.dormevio.zhiyue.android.model.ZhiyueModel;

import app.analytics.AnalyticsHub;
import app.config.AppContext;
import app.util.AppLogger;

import java.util.HashMap;

public final class ArticleFloatBtnPointJsApi extends JsApi {

    public Activity activity;
    /**
     * Passed to the JsApi constructor; doJsApi reads parameter indices 0, 1 and 2, which matches
     * this value of 3.
     */
    public static int paramCount = 3;

    public final Activity getActivity() {
        return this.activity;
    }

    public ArticleFloatBtnPointJsApi(Activity activity) {
        super("articleFloatBtnPoint", paramCount);
        this.activity = activity;
    }

    @Override
    public boolean isAsync() {
        return false;
    }

    @Override
    public void doJsApi() {
        String type = this.getApiParam2(0);
        String channelId = this.getApiParam2(1);
        String channelName = this.getApiParam2(2);
        AppLogger.logVerbose("ArticleFloatBtnPointJsApi", "doJsApi：" + type);
        AppLogger.logVerbose("ArticleFloatBtnPointJsApi", "doJsApi：" + channelId);
        AppLogger.logVerbose("ArticleFloatBtnPointJsApi", "doJsApi：" + channelName);
        String eventStr = "";
        String eventName = "";
        // Switching on hashCode and then calling equals is the string-switch pattern: "0" hashes
        // to 48 and "1" hashes to 49, and equals rejects other strings that share the hash. Any
        // other type leaves eventStr and eventName empty, and the event is still tracked with
        // those empty values.
        switch (type.hashCode()) {
            case 48:
                if (type.equals("0")) {
                    eventStr = "SHQNG_R_1631685215779";
                    eventName = "VIEW_CARD";
                }
                break;
            case 49:
                if (type.equals("1")) {
                    eventStr = "SHQNG_R_1631686020652";
                    eventName = "CLICK_CARD";
                }
                break;

        }

        HashMap action = new HashMap();
        action.put("page", "DETAIL_PAGE");
        HashMap channelInfoMap = new HashMap();
        channelInfoMap.put("channel_id", channelId);
        channelInfoMap.put("channel_name", channelName);
        action.put("channel_info", channelInfoMap);
        HashMap lifeCircle = new HashMap();
        ZhiyueApplication app = ZhiyueApplication.getInstance();
        AppContext context = app.getAppContext();
        String cityCode = "";
        // cityCode stays empty when there is no context and is reset to empty when getChannelName
        // returns null, so city_id never holds null.
        if (context != null && (cityCode = context.getChannelName()) == null) {
            cityCode = "";
        }

        lifeCircle.put("city_id", cityCode);
        action.put("life_circle", lifeCircle);
        HashMap component = new HashMap();
        HashMap omponentInfo = new HashMap();
        omponentInfo.put("popup_name", "xuanfuchuang");
        component.put("popup_info", omponentInfo);
        HashMap page = new HashMap();
        page.put("event_id", eventStr);
        String deviceUserId = ZhiyueModel.deviceUserId;
        page.put("device_user_id", deviceUserId);

        // The event name goes first, followed by the action, component and page maps; event_id
        // inside page repeats the id chosen in the switch.
        AnalyticsHub.EventTracker.track(eventName, action, component, page);

    }


}
