/*
 * Static entry points that forward every call to the AnalyticsCore singleton, so callers never
 * hold the core themselves. init must run before logEvent or logEventWithParams, because
 * trackEvent hands work to the executor that initSDK creates. logEventWithParams first folds its
 * three maps into one payload with ReportJsonBuilder.buildPayload and then takes the logEvent
 * path. The user, device and channel setters store their values through PreferenceStore inside the
 * core.
 */
package analytics.api;

import android.content.Context;

import analytics.core.AnalyticsCore;
import analytics.params.ParamsProvider;

import com.wellatro.framework.mobile.analysis.capture.help.LogType;

import i.h0.d.a.b.util.ReportJsonBuilder;

import java.util.Map;

public class AnalyticsFacade {

    public static void logEventWithParams(String eventCode, Map<String, Object> extraParams,
                                 Map<String, Object> finalParams,
                                 Map<String, Object> globalFinalParams,
                                          LogType priority) {
        logEvent(eventCode, ReportJsonBuilder.buildPayload(extraParams, finalParams, globalFinalParams), priority);
    }

    public static void logEvent(String eventCode, Map<String, Object> params, LogType priority) {
        AnalyticsCore.getInstance().trackEvent(eventCode, params, priority);
    }

    public static void init(Context context, InitConfig initConfig, boolean loggingEnabled) {
        AnalyticsCore.getInstance().initSDK(context, initConfig, loggingEnabled);
    }

    public static void setDeviceFinger(String deviceFinger) {
        AnalyticsCore.getInstance().saveDeviceFinger(deviceFinger);
    }



    public static void setGlobalParams(Map<String, String> extraParams) {
        AnalyticsCore.getInstance().saveExtraParams(extraParams);
    }

    public static void setDeviceOaid(String oaid) {
        AnalyticsCore.getInstance().saveDeviceOaid(oaid);
    }

    /**
     * Writes the core's static field directly; recordEvent reads it for each event, so a
     * replacement takes effect on the next event.
     */
    public static void setParamsProvider(ParamsProvider paramsProvider){
        AnalyticsCore.paramsProvider = paramsProvider;
    }

    public static void setSendEnabled(boolean isEnabled){
        AnalyticsCore.getInstance().setSendEnabled(isEnabled);
    }

    public static void setUserId(String userId) {
        // Passes a null channel, which saveUserInfo skips, so a login channel stored earlier is
        // kept.
        setUserInfo(userId, null);
    }

    public static void setUserInfo(String userId, String channel) {
        AnalyticsCore.getInstance().saveUserInfo(userId, channel);
    }

}
