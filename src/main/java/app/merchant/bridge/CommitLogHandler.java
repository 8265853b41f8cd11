package app.merchant.bridge;

import com.dormevio.zhiyue.android.ZhiyueApplication;
import com.dormevio.zhiyue.android.model.ZhiyueModel;
import com.wellatro.bcommon.utils.JsonUtils;
import com.wellatro.framework.mobile.analysis.capture.help.LogType;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

import analytics.api.AnalyticsFacade;
import app.analytics.AnalyticsHub;
import app.config.AppContext;
import app.route.ResultCallback2;
import app.router.zap.ZapRouteHandler;
import kotlin.jvm.internal.Intrinsics;

/**
 * Registered as cBuriedPointService. Forwards analytics log actions from the bridge to the
 * analytics facades.
 */
public final class CommitLogHandler extends ZapRouteHandler {

    @Override
    public void initialize() {
    }

    @Override
    public void handleAction(String path, String action, Object params, Object options, ResultCallback2 resolver) {
        Intrinsics.checkNotNullParameter(path, "path");
        Intrinsics.checkNotNullParameter(action, "action");
        Intrinsics.checkNotNullParameter(params, "params");
        Intrinsics.checkNotNullParameter(options, "options");
        Intrinsics.checkNotNullParameter(resolver, "resolver");
        try {
            String eventId = "";
            String eventType = "";
            // params must be a JSONObject. Any other type throws ClassCastException, which the
            // catch below swallows.
            JSONObject jObj = (JSONObject) params;
            // Each hash is paired with an equals check on the action name. Only commitCPointLog
            // and commitDetailFloatingButtonPointLog are handled; any other action does nothing.
            int hash = action.hashCode();
            if (hash != -453260012) {
                if (hash == 873587104 && action.equals("commitCPointLog")) {
                    String eventName = jObj.optString("eventName");
                    JsonUtils contextUtils = JsonUtils.INSTANCE;
                    JSONObject mapJson = jObj.optJSONObject("contextMap");
                    // Missing maps become empty objects, so parseJSON2Map always gets a
                    // JSONObject. The same applies to entitiesMap and propertiesMap.
                    if (mapJson == null) {
                        mapJson = new JSONObject();
                    }

                    Map contextMap = contextUtils.parseJSON2Map(mapJson);
                    JsonUtils entitiesUtils = JsonUtils.INSTANCE;
                    mapJson = jObj.optJSONObject("entitiesMap");
                    if (mapJson == null) {
                        mapJson = new JSONObject();
                    }

                    Map entitiesMap = entitiesUtils.parseJSON2Map(mapJson);
                    JsonUtils propertiesUtils = JsonUtils.INSTANCE;
                    mapJson = jObj.optJSONObject("propertiesMap");
                    AnalyticsFacade.logEventWithParams(eventName, contextMap, entitiesMap, propertiesUtils.parseJSON2Map(mapJson != null ? mapJson : new JSONObject()), toLogType(jObj.optInt("logType")));
                }
            } else if (action.equals("commitDetailFloatingButtonPointLog")) {
                int eventTypeCode = jObj.optInt("eventType");
                String channelId = jObj.optString("channelId");
                String channelName = jObj.optString("channelName");
                // Only codes 0 and 1 are mapped. Other codes keep an empty eventId and eventType
                // but still reach the track call.
                switch (eventTypeCode) {
                    case 0:
                        eventId = "SHQNG_R_1631685215779";
                        eventType = "VIEW_CARD";
                        break;
                    case 1:
                        eventId = "SHQNG_R_1631686020652";
                        eventType = "CLICK_CARD";
                        break;
                }
                Map contextMap = new HashMap();
                contextMap.put("page", "DETAIL_PAGE");
                Map infoMap = new HashMap();
                Intrinsics.checkNotNullExpressionValue(channelId, "channelId");
                infoMap.put("channel_id", channelId);
                Intrinsics.checkNotNullExpressionValue(channelName, "channelName");
                infoMap.put("channel_name", channelName);
                contextMap.put("channel_info", infoMap);
                Map dataMap = new HashMap();
                ZhiyueApplication application = ZhiyueApplication.getInstance();
                Intrinsics.checkNotNullExpressionValue(application, "ZhiyueApplication.getInstance()");
                AppContext appContext = application.getAppContext();
                Intrinsics.checkNotNullExpressionValue(appContext, "ZhiyueApplication.getInstance().appContext");
                String appId = appContext.getAppId();
                Intrinsics.checkNotNullExpressionValue(appId, "ZhiyueApplication.getApp…cation().appContext.appId");
                // city_id carries the app id from the application's AppContext.
                dataMap.put("city_id", appId);
                contextMap.put("life_circle", dataMap);
                // infoMap and dataMap are reassigned here. The earlier maps already sit inside
                // contextMap, so these become the second and third track arguments.
                infoMap = new HashMap();
                Map popupInfo = new HashMap();
                popupInfo.put("popup_name", "xuanfuchuang");
                infoMap.put("popup_info", popupInfo);
                dataMap = new HashMap();
                dataMap.put("event_id", eventId);
                String deviceUserId = ZhiyueModel.deviceUserId;
                Intrinsics.checkNotNullExpressionValue(deviceUserId, "ZhiyueModel.deviceUserId");
                dataMap.put("device_user_id", deviceUserId);
                AnalyticsHub.Companion.track(eventType, contextMap, infoMap, dataMap);
            }
        } catch (Exception e) {
            // Failures are only printed. No result is sent back through resolver on any path.
            e.printStackTrace();
        }
    }

    /**
     * 1 selects ONLINE. Any other value, including 0 from a missing logType, gives OFFLINE.
     */
    public final LogType toLogType(int type) {
        LogType offline = LogType.OFFLINE;
        return type == 1 ? LogType.ONLINE : offline;
    }
}
