/*
 * Gathers a flat map of app, device, stored SDK settings and network details for a report. Most
 * string values pass through ReportJsonBuilder.putNonEmpty, so a null or empty reading leaves its
 * key out rather than storing a blank, while platform, net_type and carrier_name are put directly
 * as integers. Stored values come from PreferenceStore and fall back to the given defaults if it
 * was never initialised.
 */
package i.h0.d.a.b.util;

import android.content.Context;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import analytics.config.AnalyticsConfig;

public class DeviceInfoCollector {
    public static Map<String, Object> collectDeviceInfo(Context context) {
        Map<String, Object> hashMap = new HashMap();
        // One try covers every put, so an exception from any lookup stops the rest and the map
        // comes back holding only the keys added before it.
        try {
            ReportJsonBuilder.putNonEmpty(hashMap, "app_version", DeviceUtils2.getAppVersion(context));
            hashMap.put("platform", Integer.valueOf(1));
            ReportJsonBuilder.putNonEmpty(hashMap, "android_id", DeviceUtils2.getAndroidId(context));
            ReportJsonBuilder.putNonEmpty(hashMap, "imei", DeviceUtils2.getImei(context));
            ReportJsonBuilder.putNonEmpty(hashMap, "brand", DeviceUtils2.getBrand());
            ReportJsonBuilder.putNonEmpty(hashMap, "manufacturer", DeviceUtils2.getManufacturer());
            ReportJsonBuilder.putNonEmpty(hashMap, "model", DeviceUtils2.getModel());
            ReportJsonBuilder.putNonEmpty(hashMap, "system_version", DeviceUtils2.getSystemVersion());
            ReportJsonBuilder.putNonEmpty(hashMap, "screen_width", String.valueOf(DeviceUtils2.getScreenWidth(context)));
            ReportJsonBuilder.putNonEmpty(hashMap, "screen_height", String.valueOf(DeviceUtils2.getScreenHeight(context)));
            ReportJsonBuilder.putNonEmpty(hashMap, "system_language", DeviceUtils2.getSystemLanguage(context));
            ReportJsonBuilder.putNonEmpty(hashMap, "mac", DeviceUtils2.getMacAddress(context));
            ReportJsonBuilder.putNonEmpty(hashMap, "app_id", PreferenceStore.getString("u_send_appkey", ""));
            ReportJsonBuilder.putNonEmpty(hashMap, "sdk_version", AnalyticsConfig.version);
            ReportJsonBuilder.putNonEmpty(hashMap, "sdk_protocol_version", "1.0.0");
            // device_finger falls back to the Android ID when no fingerprint is stored, whereas
            // the envelope built in ReportJsonBuilder falls back to an empty string and so drops
            // the key.
            ReportJsonBuilder.putNonEmpty(hashMap, "device_finger", PreferenceStore.getString("u_device_finger", DeviceUtils2.getAndroidId(context)));
            ReportJsonBuilder.putNonEmpty(hashMap, "oaid", PreferenceStore.getString("u_device_oaid", ""));
            ReportJsonBuilder.putNonEmpty(hashMap, "app_channel", PreferenceStore.getString("u_send_channel", ""));
            ReportJsonBuilder.putNonEmpty(hashMap, "net_name", NetworkUtils.getNetworkName(context, true));
            hashMap.put("net_type", Integer.valueOf(NetworkUtils.getNetworkType(context)));
            // carrier_name holds the numeric operator code from NetworkUtils.getMobileOperator (0
            // to 4), not a name.
            hashMap.put("carrier_name", Integer.valueOf(NetworkUtils.getMobileOperator(context)));
        } catch (Exception e) {
            LogUtils2.logException(e);
        }
        return hashMap;
    }

    public static String generateUuid() {
        return UUID.randomUUID().toString();
    }

    public static long getCurrentTime() {
        return System.currentTimeMillis();
    }
}
