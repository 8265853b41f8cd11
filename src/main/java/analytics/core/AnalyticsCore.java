/*
 * Lazily created singleton that turns tracking calls into JSON event records and passes them to
 * LogServiceClient. initSDK must come first: it stores the context, saves the channel, the app key
 * and a fresh session id to PreferenceStore, creates the executor and starts the LogWriter thread.
 * trackEvent then hands each event to the executor, where recordEvent merges global, provider and
 * per-event parameters, and buildEventJson adds session, time, network and user fields before the
 * record is logged. The save methods write only non-empty values, and each one catches and logs
 * its own exceptions.
 */
package analytics.core;

import android.content.Context;
import android.text.TextUtils;

import com.wellatro.framework.mobile.analysis.capture.help.LogType;

import analytics.api.InitConfig;
import analytics.config.AnalyticsConfig;
import analytics.params.ParamsProvider;

import analytics.framework.mobile.sdk.internal.task.LogWriter;
import i.h0.d.a.b.thread.TaskExecutor;
import analytics.framework.mobile.sdk.internal.service.LogServiceClient;
import i.h0.d.a.b.util.DeviceInfoCollector;
import i.h0.d.a.b.util.LogUtils2;
import i.h0.d.a.b.util.PreferenceStore;
import i.h0.d.a.b.util.ReportJsonBuilder;

import java.util.HashMap;
import java.util.Hashtable;
import java.util.Map;

import org.json.JSONObject;

public class AnalyticsCore {
    /**
     * Published through double-checked locking in getInstance; volatile keeps another thread from
     * seeing a partly built object.
     */
    public static volatile AnalyticsCore instance;

    public boolean initialized = false;
    public Context context;
    public String sessionId;

    /**
     * Merged first in recordEvent, so provider parameters and per-event parameters override its
     * keys; when null or empty it is skipped.
     */
    public static Map<String, Object> globalParams;
    public TaskExecutor executor;
    public LogWriter logWriter;

    public static ParamsProvider paramsProvider = null;


    public AnalyticsCore() {
        new Hashtable<>();
    }
    public static AnalyticsCore getInstance() {
        if (instance == null) {
            synchronized (AnalyticsCore.class) {
                if (instance == null) {
                    instance = new AnalyticsCore();
                }
            }
        }
        return instance;
    }

    /**
     * Meant to run once per process: a second call logs an error and returns without touching the
     * stored state.
     */
    public void initSDK(Context context,  InitConfig initConfig, boolean debug) {
        if (initialized) {
            LogUtils2.logErrorIfNotNull(  "AnsAgent.initSDK(),请保证只初始化一次");
            return;
        }
        // Set before the try block, so an init that throws part-way still counts as done and
        // cannot be retried; fields meant to be set after the failing step stay null.
        initialized = true;
        try {
            this.context = context;
            setLoggingEnabled(debug);
            PreferenceStore.init(context);
            saveChannelInfo( initConfig);
            // Each init creates a new session id, which buildEventJson copies into every event as
            // client_session_id.
            saveSessionId();
            this.executor = TaskExecutor.getInstance();
            this.logWriter = new LogWriter();
            AnalyticsConfig.version = "1.1.0";
            // The LogWriter runs on its own named thread, started only after the writer object has
            // been stored in the field.
            new Thread(this.logWriter, "yd_log_thread").start();
            LogUtils2.logInfo(  "AnalysisSdk init succeed............");
            LogUtils2.logInfo(  "AnalysisSdk VersionIfno: ANS_SDK_VERSION : " + AnalyticsConfig.version + "--ANS_PROTOCOL_VERSION : " + "1.0.0" + "--LOG_SERVICE_VERSION : " + "1.0.8");
        } catch (Exception e) {

            LogUtils2.logInfo(  "AnalysisSdk init failure............");
            e.printStackTrace();
        }
    }


    /**
     * Returns at once; the event is built and logged on the executor thread. Calling this before
     * initSDK fails, because executor is still null. The event is always tagged as custom, so
     * recordEvent logs it under eventName.
     */
    public void trackEvent(String eventName, Map<String, Object> params, LogType priority) {
        final Map<String, Object> propertiesObj = params;
        final LogType finalPriority = priority;

        executor.execute(new Runnable() {

            @Override
            public void run() {
                try {
                    AnalyticsCore.appendEvent(AnalyticsCore.this, eventName, "event", null, "custom", null, propertiesObj, finalPriority);
                } catch (Exception e) {
                    LogUtils2.logException(e);
                }

            }
        });
    }

    /**
     * Static bridge from the anonymous Runnable to recordEvent; trackEvent passes null for typeId
     * and duration.
     */
    public static void appendEvent(AnalyticsCore sdk, String eventName, String action, String typeId, String cardType, Long duration, Map propertiesObj, LogType priority) {
        sdk.recordEvent(eventName, action, typeId, cardType, duration, propertiesObj, priority);
    }




    public void saveSessionId() {
        try {
            sessionId = DeviceInfoCollector.generateUuid();
            PreferenceStore.putString("app_session_Id", sessionId);
        } catch (Exception e) {
            LogUtils2.logException(e);
        }
    }

    /**
     * A null initConfig throws inside the try and is only logged, leaving channel and app key
     * unsaved.
     */
    public final void saveChannelInfo(InitConfig initConfig) {
        try {
            if (!TextUtils.isEmpty(initConfig.getChannel())) {
                PreferenceStore.putString("u_send_channel", initConfig.getChannel());
            } else {
                LogUtils2.logErrorIfNotNull(  "请填入渠道信息");
            }
            if (!TextUtils.isEmpty(initConfig.getAppKey())) {
                PreferenceStore.putString("u_send_appkey", initConfig.getAppKey());
            } else {
                LogUtils2.logErrorIfNotNull(  "请填入合法的Appkey");
            }
        } catch (Exception e) {
            LogUtils2.logException(e);
        }
    }

    public void setLoggingEnabled(boolean isEnabled) {
        LogUtils2.setDebugEnabled(isEnabled);
        AnalyticsConfig.loggingEnabled = isEnabled;
    }



    public void saveDeviceFinger(String deviceFinger) {
        try {
            if (!TextUtils.isEmpty(deviceFinger)) {
               PreferenceStore.putString("u_device_finger", deviceFinger);
            }
        } catch (Exception e) {
            LogUtils2.logException(e);
        }
    }





    public void saveExtraParams(Map<String, String> extraParams) {
        LogServiceClient.setExtraParams(extraParams);
    }


    public void setSendEnabled(boolean isEnabled) {
        try {
            AnalyticsConfig.sendEnabled = isEnabled;
        } catch (Exception e) {
            LogUtils2.logException(e);
        }
    }



    /**
     * Each value is written only when non-empty, so passing null or an empty string keeps what was
     * saved before.
     */
    public void saveUserInfo(String uniqueId, String loginChannel) {
        try {
            if (!TextUtils.isEmpty(uniqueId)) {
                PreferenceStore.putString("u_user_unique_id", uniqueId);
            }
            if (!TextUtils.isEmpty(loginChannel)) {

                PreferenceStore.putString("u_login_channel", loginChannel);
            }
        } catch (Exception e) {
            LogUtils2.logException(e);
        }
    }


    /**
     * Later putAll calls overwrite earlier keys, so per-event values beat provider values, which
     * beat global ones. Example: global {a=1,b=1}, provider {b=2}, event {b=3,c=3} gives
     * {a=1,b=3,c=3}. Any exception is logged and the event is dropped.
     */
    public final void recordEvent(String eventCode, String action, String triggerId, String cardType, Long duration, Map<String, Object> extraParams, LogType priority) {
        try {
            Map<String, Object> finalParams = new HashMap<>();
            if (ReportJsonBuilder.isNotEmpty(globalParams)) {
                finalParams.putAll(globalParams);
            }
            // getParams is called twice, once for the check and once for the copy, so a provider
            // returning a different map on each call contributes the second one.
            if (paramsProvider != null && ReportJsonBuilder.isNotEmpty(paramsProvider.getParams())) {
                finalParams.putAll(paramsProvider.getParams());
            }
            if (ReportJsonBuilder.isNotEmpty(extraParams)) {
                finalParams.putAll(extraParams);
            }
            JSONObject eventJson = buildEventJson(eventCode, action, triggerId, cardType, duration, finalParams);
            LogUtils2.logJson(eventJson);
            // Custom events are keyed by their event code; any other card type is keyed by
            // triggerId. The LogType is reduced to its code before logging.
            if (cardType.equals("custom")) {
                LogServiceClient.getInstance(context).log(eventCode, eventJson, LogType.toCode(priority));
            } else {
                LogServiceClient.getInstance(context).log(triggerId, eventJson, LogType.toCode(priority));
            }

        } catch (Exception e) {
            LogUtils2.logException(e);
        }
    }


    /**
     * Fields are added in order, so a failure part-way keeps only those already set. data is
     * attached only when the merged map is non-empty, so events without parameters carry no data
     * key.
     */
    public final JSONObject buildEventJson(String eventCode, String action, String triggerId, String cardType, Long duration, Map<String, Object> extraParams) {
        JSONObject eventJson = new JSONObject();
        try {
            ReportJsonBuilder.putString(eventJson, "eventId", eventCode);
            ReportJsonBuilder.putString(eventJson, "type", cardType);
            ReportJsonBuilder.putString(eventJson, "triggerId", triggerId);
            ReportJsonBuilder.putString(eventJson, "action", action);
            ReportJsonBuilder.putLong(eventJson, "duration", duration);
            // Reads the id saved by saveSessionId, falling back to an empty string when none has
            // been stored.
            ReportJsonBuilder.putString(eventJson, "client_session_id", PreferenceStore.getString("app_session_Id", ""));
            eventJson.put("createDate", DeviceInfoCollector.getCurrentTime());
            ReportJsonBuilder.addNetworkInfo(context, eventJson);
            ReportJsonBuilder.addUserInfo(eventJson);
            if (ReportJsonBuilder.isNotEmpty(extraParams)) {
                JSONObject paramsObj = new JSONObject(extraParams);
                eventJson.put("data", paramsObj);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // on failure the fields filled so far are still returned
        return eventJson;
    }



    /**
     * Skips null or empty values, so any id stored earlier is kept.
     */
    public static void saveDeviceOaid(String oaid) {
        try {
            if (!TextUtils.isEmpty(oaid)) {
                PreferenceStore.putString("u_device_oaid", oaid);
            }
        } catch (Exception e) {
            LogUtils2.logException(e);
        }
    }

}
