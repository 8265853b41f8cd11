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
     * Adds a "network" object and returns the same JSONObject. Null input comes back unchanged.
     */
    public static JSONObject addNetworkInfo(Context context, JSONObject jSONObject) {
        if (context == null || jSONObject == null) {
            return jSONObject;
        }
        try {
            Map hashMap = new HashMap();
            // net_name is left out only when empty. getNetworkName returns "unknown" rather than
            // empty when it cannot tell.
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
     * Empty string values and an empty event package are left out of the envelope rather than
     * written as "".
     */
    public static String buildReportString(Context context, JSONObject jSONObject, int i) {
        JSONObject jSONObject2 = new JSONObject();
        putJson(jSONObject2, "event_package", jSONObject);
        putString(jSONObject2, "app_id", PreferenceStore.getString("u_send_appkey", ""));
        putString(jSONObject2, "app_version", DeviceUtils2.getAppVersion(context));
        putString(jSONObject2, "sdk_version", AnalyticsConfig.version);
        putString(jSONObject2, "sdk_protocol_version", "1.0.0");
        try {
            // put(String, int) only throws on a null key, so these two lines normally always
            // succeed.
            jSONObject2.put("log_type", i);
            jSONObject2.put("platform", 1);
        } catch (Exception e) {
            LogUtils2.logException(e);
        }
        putString(jSONObject2, "device_finger", PreferenceStore.getString("u_device_finger", ""));
        // Serialized through the instrumentation helper rather than calling toString() directly.
        return NBSJSONObjectInstrumentation.toString(jSONObject2);
    }

    /**
     * "userInfo" is added only when at least one of the two stored values is non-empty.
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
     * Returns null when all three maps are null or empty.
     */
    public static Map<String, Object> buildPayload(Map<String, Object> map, Map<String, Object> map2, Map<String, Object> map3) {
        if ((map == null || map.isEmpty()) && ((map2 == null || map2.isEmpty()) && (map3 == null || map3.isEmpty()))) {
            return null;
        }
        Map<String, Object> hashMap = new HashMap();
        if (map != null) {
            if (!(map == null || map.isEmpty())) {
                hashMap.put("context", map);
            }
        }
        if (map2 != null) {
            if (!(map2 == null || map2.isEmpty())) {
                hashMap.put("entities", map2);
            }
        }
        if (map3 != null) {
            if (!(map3 == null || map3.isEmpty())) {
                // map3 is merged last at the top level, so a "context" or "entities" key in it
                // replaces the maps stored above.
                hashMap.putAll(map3);
            }
        }
        return hashMap;
    }

    /**
     * Skips null maps and empty keys or values, and returns the same map so calls can be chained.
     */
    public static Map putNonEmpty(Map map, String str, String str2) {
        if (map == null || TextUtils.isEmpty(str) || TextUtils.isEmpty(str2)) {
            return map;
        }
        try {
            map.put(str, str2);
        } catch (Exception e) {
            LogUtils2.logException(e);
        }
        return map;
    }

    public static JSONObject putMap(JSONObject jSONObject, String str, Map map) {
        if (jSONObject == null || TextUtils.isEmpty(str) || map == null || map.isEmpty()) {
            return jSONObject;
        }
        try {
            jSONObject.put(str, new JSONObject(map));
        } catch (Exception e) {
            LogUtils2.logException(e);
        }
        return jSONObject;
    }

    /**
     * A null Long is skipped, but 0 is written.
     */
    public static JSONObject putLong(JSONObject jSONObject, String str, Long l) {
        if (jSONObject == null || TextUtils.isEmpty(str) || l == null) {
            return jSONObject;
        }
        try {
            jSONObject.put(str, l.longValue());
        } catch (Exception e) {
            LogUtils2.logException(e);
        }
        return jSONObject;
    }

    public static JSONObject putString(JSONObject jSONObject, String str, String str2) {
        if (jSONObject == null || TextUtils.isEmpty(str) || TextUtils.isEmpty(str2)) {
            return jSONObject;
        }
        try {
            jSONObject.put(str, str2);
        } catch (Exception e) {
            LogUtils2.logException(e);
        }
        return jSONObject;
    }

    public static JSONObject putJson(JSONObject jSONObject, String str, JSONObject jSONObject2) {
        if (jSONObject == null || TextUtils.isEmpty(str) || jSONObject2 == null || jSONObject2.length() <= 0) {
            return jSONObject;
        }
        try {
            jSONObject.put(str, jSONObject2);
        } catch (Exception e) {
            LogUtils2.logException(e);
        }
        return jSONObject;
    }
}
