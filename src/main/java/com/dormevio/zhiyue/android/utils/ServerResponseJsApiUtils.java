/*
 * Reads server response text for two things: a deviceUserId to store in ZhiyueModel, and a
 * jsApiExt instruction that opens a URL or an HTML page. ResponseJsApiManager parses the text once
 * and passes the same JSONObject to both checks. The jsApiExt path hands the action to the main
 * thread 1000 ms later. At that point it picks a live activity, skips content a web activity
 * already shows, and drops a repeat of the last instruction. The static lastJsApiExtBvo and
 * lastTime carry that repeat state across responses.
 */
package com.dormevio.zhiyue.android.utils;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import com.dormevio.zhiyue.android.api.model.meta.LinkBvo;
import com.dormevio.zhiyue.android.model.ZhiyueModel;
import com.dormevio.zhiyue.android.view.activity.FullscreenWebviewActivity;
import com.dormevio.zhiyue.android.view.activity.SimpleBorwser;

import app.danmaku.ActivityStack;
import app.comment.LinkJumper;
import app.util.AppLogger;
import app.util.StringUtils;
import app.json.JsonParser;

import java.io.Serializable;

import org.json.JSONObject;

/**
 * 请求返回判断 处理
 */

public class ServerResponseJsApiUtils {

    /**
     * Both entry methods are synchronized on the class and create this on first use, so one parser
     * is shared.
     */
    public static JsonParser jsonParser;
    /**
     * Written only inside the delayed main-thread task, together with lastTime, just before
     * navigation.
     */
    public static JsApiExtBvo lastJsApiExtBvo;
    public static long lastTime;
    public static final String TAG = "ServerResponseJsApiUtils";

    public static synchronized void ResponseJsApiManager(String result) {
        try {
            if (jsonParser == null) {
                jsonParser = new JsonParser();
            }
            JSONObject jsonObj;
            // Only text whose first character is '{' is handled as a JSON object, so a top-level
            // array is ignored. An empty string throws from charAt, and the catch below only logs
            // it.
            if (result != null && result.charAt(0) == '{') {
                jsonObj = jsonParser.toJsonObject(result);
                if (jsonObj == null) {
                    return;
                }
                // The jsApiExt check runs first. Both checks read the same parsed object and
                // neither changes it.
                checkResponseJSApiExt(jsonObj);
                checkResponseDeviceUserId(jsonObj);
            }

        } catch (Throwable throwable) {
            AppLogger.logWarning(TAG, "ResponseJsApiManager error " + result, throwable);
        }
    }


    public static synchronized void checkResponseDeviceUserId(JSONObject jsonObj) {
        if (jsonObj == null) return;

        try {
            // optString gives an empty string for a missing key, so the nested result object is
            // tried next. A value of "0" counts as no id.
            String deviceUserId = jsonObj.optString("deviceUserId");
            if (StringUtils.hasText(deviceUserId) && !"0".equals(deviceUserId)) {
                ZhiyueModel.deviceUserId = deviceUserId;
                return;
            }

            // getJSONObject and getString throw when the key is missing or has the wrong type. The
            // empty catch then leaves ZhiyueModel.deviceUserId unchanged.
            JSONObject jsonObject = jsonObj.getJSONObject("result");
            if (jsonObject == null || jsonObject == JSONObject.NULL) return;

            deviceUserId = jsonObject.getString("deviceUserId");
            if (StringUtils.hasText(deviceUserId) && !"0".equals(deviceUserId)) {
                ZhiyueModel.deviceUserId = deviceUserId;
            }
        } catch (Throwable ignore) {
        }
    }

    public static synchronized void checkResponseJSApiExt(JSONObject jsonObj) {
        try {
            if (jsonParser == null) {
                jsonParser = new JsonParser();
            }
            // The jsApiExt value is itself JSON text, parsed into a JsApiExtBvo with type and
            // content.
            if (!jsonObj.has("jsApiExt")) {
                return;
            }
            String data = jsonObj.getString("jsApiExt");
            if (StringUtils.isBlank(data)) {
                return;
            }
            AppLogger.logVerbose(TAG, "ResponseJsApiManager  handle  data: " + data);
            final JsApiExtBvo jsApiExtBvo = jsonParser.parseInstanceObject(data, JsApiExtBvo.class);
            if (jsApiExtBvo == null) {
                return;
            }
            AppLogger.logVerbose(TAG, "ResponseJsApiManager  handle  jsApiExtBvo.getType: " + jsApiExtBvo.getType() + "   jsApiExtBvo.getContent: " + jsApiExtBvo.getContent());

            // The activity lookup, the duplicate checks and the navigation all run on the main
            // thread 1000 ms after the response, so they see the activity stack as it stands then.
            new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                @Override
                public void run() {
                    try {
                        AppLogger.logVerbose(TAG, "ResponseJsApiManager  postDelayed run  lastTime:" + lastTime + "  jsApiExtBvo.getType: " + jsApiExtBvo.getType() + "   jsApiExtBvo.getContent: " + jsApiExtBvo.getContent());

                        Activity activity = ActivityStack.getInstance().getTopActivity();
                        // When the top activity is finishing or destroyed, the one beneath it
                        // receives the navigation.
                        if (activity.isFinishing() || activity.isDestroyed()) {
                            activity = ActivityStack.getInstance().getPreviousActivity();
                        }

                        if (isOpened(jsApiExtBvo.getContent())) {
                            AppLogger.logInfo(TAG, "ResponseJsApiManager isOpened return  jsApiExtBvo Content: " + jsApiExtBvo.getContent());
                            return;
                        }

                        // An instruction equal to the last one is dropped if under 1000 ms has
                        // passed since it ran, except a url containing "/jsapi/", which always
                        // runs. For example, the same url run at t=0 is dropped at t=600 ms but
                        // opens again at t=1200 ms.
                        if (jsApiExtBvo.equals(lastJsApiExtBvo)) {
                            if ("url".equals(jsApiExtBvo.getType())
                                    && jsApiExtBvo.getContent() != null
                                    && !jsApiExtBvo.getContent().contains("/jsapi/")
                                    && System.currentTimeMillis() - lastTime < 1000) {
                                AppLogger.logInfo(TAG, "相同内容1秒内执行过 return");
                                return;
                            }
                            if ("html".equals(jsApiExtBvo.getType()) && System.currentTimeMillis() - lastTime < 1000) {
                                AppLogger.logInfo(TAG, "相同内容1秒内执行过 return");
                                return;
                            }
                        }
                        // These are updated before navigating, so a jump that then throws still
                        // counts as the last run.
                        lastJsApiExtBvo = jsApiExtBvo;
                        lastTime = System.currentTimeMillis();

                        // Any other type, or empty content, does nothing beyond updating the
                        // repeat state.
                        if ("url".equals(jsApiExtBvo.getType()) && StringUtils.hasText(jsApiExtBvo.getContent())) {
                            LinkJumper.jump(activity, new LinkBvo("url", jsApiExtBvo.getContent()));

                        } else if ("html".equals(jsApiExtBvo.getType()) && StringUtils.hasText(jsApiExtBvo.getContent())) {
                            FullscreenWebviewActivity.openHtml(activity, jsApiExtBvo.getContent());
                        }
                    } catch (Exception e) {
                        AppLogger.logWarning(TAG, "new Handler run error ", e);
                    }
                }
            }, 1000);
        } catch (Throwable throwable) {
            AppLogger.logWarning(TAG, "ResponsejsApiExt error ", throwable);
        }
    }

    /**
     * 是否已打开
     */
    public static boolean isOpened(String data) {
        // Returns true only when the top activity is one of the two web activities and its
        // original load data equals data, null-safely. Any exception is logged and gives false.
        try {
            AppLogger.logVerbose(TAG, "isOpened data: " + data);
            Activity activity = ActivityStack.getInstance().getTopActivity();
            AppLogger.logVerbose(TAG, "isOpened  activity: " + activity.getLocalClassName());
            if (activity instanceof FullscreenWebviewActivity) {
                AppLogger.logVerbose(TAG, "isOpened FullscreenWebviewActivity getOriginalLoadData: " + ((FullscreenWebviewActivity) activity).getOriginalLoadData());
                if (StringUtils.nullSafeEquals(data, ((FullscreenWebviewActivity) activity).getOriginalLoadData())) {
                    return true;
                }
            }
            if (activity instanceof SimpleBorwser) {
                AppLogger.logVerbose(TAG, "isOpened SimpleBorwser getOriginalLoadData: " + ((SimpleBorwser) activity).getOriginalLoadData());
                if (StringUtils.nullSafeEquals(data, ((SimpleBorwser) activity).getOriginalLoadData())) {
                    return true;
                }
            }

        } catch (Exception e) {
            AppLogger.logWarning(TAG, "isOpened error ", e);
        }
        return false;
    }

    /**
     * Built from the jsApiExt string. Equality uses type and content, which is what the repeat
     * check against lastJsApiExtBvo relies on.
     */
    public static class JsApiExtBvo implements Serializable {
        public String type;
        public String content;

        public String getType() {
            return type;
        }

        public void setType(String type) {
            this.type = type;
        }

        public String getContent() {
            return content;
        }

        public void setContent(String content) {
            this.content = content;
        }

        @Override
        public boolean equals(Object obj) {
            try {
                // An argument of another class throws ClassCastException, and null throws
                // NullPointerException. Both are caught, so either gives false.
                return StringUtils.nullSafeEquals(type, ((JsApiExtBvo) obj).getType()) && StringUtils.nullSafeEquals(content, ((JsApiExtBvo) obj).getContent());

            } catch (Exception e) {
                AppLogger.logWarning(TAG, "JsApiExtBvo  equals ", e);
                return false;
            }
        }
    }
}
