/*
 * Receives a tapped push notification without showing any screen. It reads the "payload" string
 * extra and logs every extra key. It records a user-action log built from the payload's appData,
 * then hands the same payload to the app's PushNotifier and finishes. The three bean fields are
 * rebuilt inside handlePayload just before they are serialized, so they hold meaningful values
 * only after a payload has been handled.
 */
package com.dormevio.zhiyue.android.view.activity.article;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;

import com.dormevio.zhiyue.android.ZhiyueApplication;
import com.dormevio.zhiyue.android.api.model.meta.EiDataBean;
import com.dormevio.zhiyue.android.api.model.meta.EiSourceBean;
import com.dormevio.zhiyue.android.api.model.meta.EventInfoBean;
import com.dormevio.zhiyue.android.view.activity.ZhiyueActivity;
import com.google.gson.Gson;
import com.networkbench.agent.impl.background.NBSApplicationStateMonitor;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSGsonInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;

import app.util.AppLogger;
import app.util.StringUtils;
import app.task.UserActionLogger;
import app.notify.PushNotifier;

import org.json.JSONException;
import org.json.JSONObject;

@NBSInstrumented
public class ViviEntryActivity extends ZhiyueActivity {

    /**
     * Parts of the user-action event, nested into eventInfo before it is serialized to JSON.
     */
    public EiSourceBean source;
    public EiDataBean data;
    public EventInfoBean eventInfo;

    /**
     * Replaces all three beans with new instances, so nothing from an earlier payload carries into
     * the next log.
     */
    public final void initBeans() {
        // source
        source = null;
        source = new EiSourceBean();

        // data
        data = null;
        data = new EiDataBean();

        // event info
        eventInfo = null;
        eventInfo = new EventInfoBean();
    }

    public final void handlePayload(String payload) {

        try {
            // The payload must be JSON with an "appData" object; otherwise the JSONException is
            // caught and printed and no log is sent, though onCreate still passes the payload to
            // processPush.
            JSONObject jsonObject = new JSONObject(payload).getJSONObject("appData");

            JSONObject tarceObj = null;
            JSONObject dsExtObj = null;
            if (jsonObject.has("trace"))
                tarceObj = jsonObject.getJSONObject("trace");

            if (jsonObject.has("dsExt"))
                dsExtObj = jsonObject.getJSONObject("dsExt");

            // dsExt wins over trace, and the value stays empty if neither exists; if the chosen
            // object has no "oc", getString throws and the log is skipped.
            String ocStr = "";

            if (dsExtObj != null) {
                ocStr = dsExtObj.getString("oc");
            } else if (tarceObj != null) {
                ocStr = tarceObj.getString("oc");
            }

            // Must run before the setters below, since the fields start out null.
            initBeans();
            eventInfo.setT("900030");
            source.setCe("messagepop");
            data.setOc(ocStr);
            eventInfo.setS(source);
            eventInfo.setD(data);
            Gson gson = new Gson();
            // The assembled event is serialized with Gson through the instrumentation wrapper and
            // committed under the two fixed type strings.
            new UserActionLogger().commitOriginLogWithType("1", "10019", NBSGsonInstrumentation.toJson(gson, eventInfo));
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public PushNotifier getPushManager() {
        return ZhiyueApplication.getInstance().getPushNotifier();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        NBSTraceEngine.startTracing(ViviEntryActivity.class.getName());
        super.onCreate(savedInstanceState);
        AppLogger.logVerbose("ViviEntryActivity", "onCreate ");
        Intent intent = getIntent();
        // A missing intent or missing extras skips all work and falls through to finish.
        if (intent != null) {
            Bundle bundle = intent.getExtras();
            if (bundle != null) {
                for (String key : bundle.keySet()) {
                    AppLogger.logVerbose("测试消息通知", "VIVO " + " Bundle" + "：" + key + " = \"" + bundle.get(key) + "\"");
                }
            }
            if (bundle != null) {
                String payload = bundle.getString("payload");

                // Empty or missing payloads are neither logged nor dispatched.
                if (StringUtils.hasText(payload)) {
                    AppLogger.logVerbose("测试消息通知", "ViviEntryActivity " + " message : " + payload);
                    handlePayload(payload);
                    // The anonymous message returns the captured payload from prepare and the
                    // fixed type string from pushType.
                    getPushManager().processPush(new PushNotifier.DefaultPushMessage() {
                        /**
                         * 获取推送消息
                         */
                        @Override
                        public String prepare() {

                            AppLogger.logWarn("ViviEntryActivity", "onEvent:" + "收到通知消息： " + payload);
                            return payload;
                        }

                        /**
                         * 获取推送通知类型
                         */
                        @Override
                        public String pushType() {
                            return "vivo";
                        }
                    }, true);
                }
            }
        }

        // Reached on every path, so this activity never stays on screen after onCreate.
        finish();
        NBSAppInstrumentation.activityCreateEndIns();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Reports the key press to the instrumentation before normal key handling.
        NBSActionInstrumentation.onKeyDownAction(keyCode, ViviEntryActivity.class.getName());
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onResume() {
        NBSAppInstrumentation.activityResumeBeginIns(ViviEntryActivity.class.getName());
        super.onResume();
        NBSAppInstrumentation.activityResumeEndIns();
    }

    @Override
    public void onRestart() {
        NBSAppInstrumentation.activityRestartBeginIns(ViviEntryActivity.class.getName());
        super.onRestart();
        NBSAppInstrumentation.activityRestartEndIns();
    }

    @Override
    public void onStart() {
        NBSApplicationStateMonitor.getInstance().activityStarted(ViviEntryActivity.class.getName());
        super.onStart();
        NBSAppInstrumentation.activityStartEndIns();
    }

    @Override
    public void onStop() {
        NBSApplicationStateMonitor.getInstance().activityStopped(ViviEntryActivity.class.getName());
        super.onStop();

    }

}
