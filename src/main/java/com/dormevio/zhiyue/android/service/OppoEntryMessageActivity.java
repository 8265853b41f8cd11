/*
 * Handles a tapped push notification that arrives as an activity launch. onCreate logs every
 * intent extra and reads the "payload" extra. When that text is not blank, reportPayload first
 * records a user-action log, and then the same text goes to the application's PushNotifier as a
 * message of type "oppo". reportPayload fills the three bean fields, and resetBeans swaps in fresh
 * instances on each call, so values never carry over between payloads. The activity finishes
 * itself inside onCreate, and the other lifecycle overrides only wrap the superclass calls with
 * NBS tracing.
 */
package com.dormevio.zhiyue.android.service;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;

import com.dormevio.zhiyue.android.ZhiyueApplication;
import com.dormevio.zhiyue.android.api.model.meta.EiDataBean;
import com.dormevio.zhiyue.android.api.model.meta.EiSourceBean;
import com.dormevio.zhiyue.android.api.model.meta.EventInfoBean;
import com.google.gson.Gson;
import com.networkbench.agent.impl.background.NBSApplicationStateMonitor;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSGsonInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;

import app.notify.PushNotifier;
import app.util.AppLogger;
import app.util.StringUtils;
import app.task.UserActionLogger;

import org.json.JSONException;
import org.json.JSONObject;

@NBSInstrumented
public class OppoEntryMessageActivity extends Activity {
    /**
     * Holds the oc value read from the payload and is attached to eventInfo as its d part.
     */
    public EiDataBean eventData;

    /**
     * Marks the log entry's source; reportPayload sets its ce to "messagepop" and attaches it to
     * eventInfo as its s part.
     */
    public EiSourceBean source;

    public EventInfoBean eventInfo;

    /**
     * Gives each report new bean objects, so values set by an earlier reportPayload call cannot
     * leak into the next log entry.
     */
    public final void resetBeans() {

        source = null;
        source = new EiSourceBean();
        eventData = null;
        eventData = new EiDataBean();
        eventInfo = null;
        eventInfo = new EventInfoBean();
    }

    public final void reportPayload(String payload) {

        try {
            JSONObject object = new JSONObject(payload);
            String oc = "";
            // getJSONObject throws JSONException when appData is missing or is not an object,
            // which jumps to the catch and skips the log entirely.
            JSONObject appData = object.getJSONObject("appData");
            JSONObject trace = null;
            if (appData.has("trace")) {
                trace = appData.getJSONObject("trace");
            }
            JSONObject dsExt = null;
            if (appData.has("dsExt")) {
                dsExt = appData.getJSONObject("dsExt");
            }
            // dsExt wins over trace when both are present. For example,
            // {"appData":{"trace":{"oc":"a"},"dsExt":{"oc":"b"}}} logs oc "b", and with neither
            // block oc stays "". A block that lacks an oc key throws, and the log is skipped.
            if (dsExt != null) {
                oc = dsExt.getString("oc");
            } else if (trace != null) {
                oc = trace.getString("oc");
            }
            // Must run before the setters below, because they write into the freshly created
            // beans.
            resetBeans();
            eventInfo.setT("900030");
            source.setCe("messagepop");
            eventData.setOc(oc);
            eventInfo.setD(eventData);
            eventInfo.setS(source);
            Gson gson = new Gson();
            // The event is serialized through the NBS Gson wrapper and committed with fixed type
            // codes.
            new UserActionLogger().commitOriginLogWithType("1", "10019",
                    NBSGsonInstrumentation.toJson(gson, eventInfo));
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public PushNotifier getPushManager() {
        return ZhiyueApplication.getInstance().getPushNotifier();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        NBSTraceEngine.startTracing(OppoEntryMessageActivity.class.getName());
        super.onCreate(savedInstanceState);
        AppLogger.logVerbose("OppoEntryMessageActivity", "onCreate ");
        Intent intent = getIntent();
        if (intent != null) {
            Bundle bundle = intent.getExtras();
            if (bundle != null) {
                // Logs each extra key and value before payload is looked up.
                for (String key : bundle.keySet()) {
                    AppLogger.logVerbose("测试消息通知", "OPPO  Bundle：" + key
                            + " = \"" + bundle.get(key) + "\"");
                }
                String payload = bundle.getString("payload");
                AppLogger.logVerbose("测试消息通知", "Oppo content : " + payload);
                // A blank or missing payload skips both reporting and dispatch, but the activity
                // still finishes below.
                if (StringUtils.isNotBlank(payload)) {
                    // A JSON failure is caught inside reportPayload, so the dispatch that follows
                    // still runs.
                    reportPayload(payload);
                    getPushManager().processPush(
                            new PushNotifier.DefaultPushMessage() {
                                @Override
                                public String prepare() {
                                    AppLogger.logWarn(
                                            "OppoEntryMessageActivity",
                                            "onEvent:收到通知消息： " + payload);
                                    return payload;
                                }

                                @Override
                                public String pushType() {
                                    return "oppo";
                                }
                            }, true);

                }
            }
        }
        // Reached whether or not an intent, bundle or payload was found, so this activity closes
        // at the end of onCreate.
        finish();
        NBSAppInstrumentation.activityCreateEndIns();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        NBSActionInstrumentation.onKeyDownAction(keyCode, OppoEntryMessageActivity.class.getName());
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onRestart() {
        NBSAppInstrumentation.activityRestartBeginIns(OppoEntryMessageActivity.class.getName());
        super.onRestart();
        NBSAppInstrumentation.activityRestartEndIns();
    }

    @Override
    public void onResume() {
        NBSAppInstrumentation.activityResumeBeginIns(OppoEntryMessageActivity.class.getName());
        super.onResume();
        NBSAppInstrumentation.activityResumeEndIns();
    }

    @Override
    public void onStart() {
        NBSApplicationStateMonitor.getInstance().activityStarted(OppoEntryMessageActivity.class.getName());
        super.onStart();
        NBSAppInstrumentation.activityStartEndIns();
    }

    @Override
    public void onStop() {
        NBSApplicationStateMonitor.getInstance().activityStopped(OppoEntryMessageActivity.class.getName());
        super.onStop();
    }
}
