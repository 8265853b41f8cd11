/*
 * Assembles report JSON: it wraps an event package in an envelope of app, SDK and device fields,
 * attaches network and user sections, and merges maps into a payload. The put helpers skip a null
 * target, an empty key or an empty value and return the target, so callers can chain them and
 * absent data simply leaves the key out. Each put catches its own exception, so one failing field
 * does not stop the rest of a build.
 */
package i.h0.d.a.b.util;

import android.content.Context;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSJSONObjectInstrumentation;

import java.util.HashMap;
import java.util.Map;

import analytics.config.AnalyticsConfig;
import org.json.JSONObject;

@NBSInstrumented
public class ReportJsonBuilder {
    static {
        new Gson();
    }

    /**
     * Adds a "network" object with the same three keys DeviceInfoCollector gathers; once net_type
     * and carrier_name are put the map is never empty, so putMap stores it.
     */
    public static JSONObject addNetworkInfo(Context context, JSONObject jSONObject) {
        if (context == null || jSONObject == null) {
            return jSONObject;
        }
        try {
            Map hashMap = new HashMap();
            putNonEmpty(hashMap, "net_name", NetworkUtils.getNetworkName(context, true));
            hashMap.put("net_type", Integer.valueOf(NetworkUtils.getNetworkType(context)));
            hashMap.put("carrier_name", Integer.valueOf(NetworkUtils.getMobileOperator(context)));
            putMap(jSONObject, "network", hashMap);
            return jSONObject;
        } catch (Exception e) {
            LogUtils2.logException(e);
            return jSONObject;
        }
    }

    /**
     * Builds the upload envelope and returns it as text. An empty or null eventPackage is left out
     * rather than failing, and log_type and platform are the only fields written without the
     * empty-value skip.
     */
    public static String buildReportString(Context context, JSONObject eventPackage, int logType) {
        JSONObject envelope = new JSONObject();
        putJson(envelope, "event_package", eventPackage);
        putString(envelope, "app_id", PreferenceStore.getString("u_send_appkey", ""));
        putString(envelope, "app_version", DeviceUtils2.getAppVersion(context));
        putString(envelope, "sdk_version", AnalyticsConfig.version);
        putString(envelope, "sdk_protocol_version", "1.0.0");
        try {
            envelope.put("log_type", logType);
            envelope.put("platform", 1);
        } catch (Exception e) {
            LogUtils2.logException(e);
        }
        // No Android ID fallback is used here, so a device with no stored fingerprint sends no
        // device_finger key.
        putString(envelope, "device_finger", PreferenceStore.getString("u_device_finger", ""));
        return NBSJSONObjectInstrumentation.toString(envelope);
    }

    /**
     * Adds a "userInfo" object only when at least one of user_id and login_channel is stored and
     * non-empty; otherwise the object is returned unchanged.
     */
    public static JSONObject addUserInfo(JSONObject jSONObject) {
        if (jSONObject == null) {
            return jSONObject;
        }
        try {
            Map hashMap = new HashMap();
            putNonEmpty(hashMap, "user_id", PreferenceStore.getString("u_user_unique_id", ""));
            putNonEmpty(hashMap, "login_channel", PreferenceStore.getString("u_login_channel", ""));
            putMap(jSONObject, "userInfo", hashMap);
            return jSONObject;
        } catch (Exception e) {
            LogUtils2.logException(e);
            return jSONObject;
        }
    }

    public static boolean isNotEmpty(Map map) {
        return (map == null || map.isEmpty()) ? false : true;
    }

    /**
     * Returns null when all three maps are null or empty. Example: an empty context, entities
     * {a:1} and extra {k:2} give {entities:{a:1}, k:2}.
     */
    public static Map<String, Object> buildPayload(Map<String, Object> contextMap, Map<String, Object> entities, Map<String, Object> extra) {
        if ((contextMap == null || contextMap.isEmpty()) && ((entities == null || entities.isEmpty()) && (extra == null || extra.isEmpty()))) {
            return null;
        }
        Map<String, Object> hashMap = new HashMap();
        if (contextMap != null) {
            if (!(contextMap == null || contextMap.isEmpty())) {
                hashMap.put("context", contextMap);
            }
        }
        if (entities != null) {
            if (!(entities == null || entities.isEmpty())) {
                hashMap.put("entities", entities);
            }
        }
        if (extra != null) {
            if (!(extra == null || extra.isEmpty())) {
                // extra is merged last at the top level, so a "context" or "entities" key in it
                // replaces the maps stored above.
                hashMap.putAll(extra);
            }
        }
        return hashMap;
    }

    public static Map putNonEmpty(Map map, String key, String value) {
        if (map == null || TextUtils.isEmpty(key) || TextUtils.isEmpty(value)) {
            return map;
        }
        try {
            map.put(key, value);
        } catch (Exception e) {
            LogUtils2.logException(e);
        }
        return map;
    }

    /**
     * Empty maps are skipped, so a section appears only when it has at least one entry.
     */
    public static JSONObject putMap(JSONObject jSONObject, String key, Map map) {
        if (jSONObject == null || TextUtils.isEmpty(key) || map == null || map.isEmpty()) {
            return jSONObject;
        }
        try {
            jSONObject.put(key, new JSONObject(map));
        } catch (Exception e) {
            LogUtils2.logException(e);
        }
        return jSONObject;
    }

    public static JSONObject putLong(JSONObject jSONObject, String key, Long value) {
        if (jSONObject == null || TextUtils.isEmpty(key) || value == null) {
            return jSONObject;
        }
        try {
            jSONObject.put(key, value.longValue());
        } catch (Exception e) {
            LogUtils2.logException(e);
        }
        return jSONObject;
    }

    public static JSONObject putString(JSONObject jSONObject, String key, String value) {
        if (jSONObject == null || TextUtils.isEmpty(key) || TextUtils.isEmpty(value)) {
            return jSONObject;
        }
        try {
            jSONObject.put(key, value);
        } catch (Exception e) {
            LogUtils2.logException(e);
        }
        return jSONObject;
    }

    public static JSONObject putJson(JSONObject jSONObject, String key, JSONObject value) {
        // A JSONObject with no keys counts as empty and is not stored.
        if (jSONObject == null || TextUtils.isEmpty(key) || value == null || value.length() <= 0) {
            return jSONObject;
        }
        try {
            jSONObject.put(key, value);
        } catch (Exception e) {
            LogUtils2.logException(e);
        }
        return jSONObject;
    }
}
