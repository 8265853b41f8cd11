package com.wellatro.framework.mobile.insight.uitls;

import android.content.Context;
import android.os.Environment;

import com.wellatro.framework.mobile.insight.manage.XInsight;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

public final class InsightUtlis {

    private InsightUtlis() {
    }

    /**
     * True when something XInsight.init must be given is missing: context, app id, config or key
     * provider.
     */
    public static boolean checkBaseRequestIsNull() {
        return XInsight.mContext == null || isBlank(XInsight.appID) || XInsight.mXInsightConfig == null
                || XInsight.mXDiamondProvide == null;
    }

    /**
     * The text for a log or error message: "" for null.
     */
    public static String isEmpty(String s) {
        return s == null ? "" : s;
    }

    /**
     * The business code for an error message: "" when the answer had none.
     */
    public static String isVerifyErrCode(Integer code) {
        return code == null ? "" : String.valueOf(code);
    }

    /**
     * Adds the parameters every request carries (app id, client version, device finger,
     * distribution, version) to params, or to a new map when params is null, and returns it.
     */
    public static Map<String, Object> setBaseParams(Map<String, Object> params) {
        if (params == null) {
            params = new HashMap<>();
        }
        setValueExcludeNull(params, "appid", XInsight.appID);
        if (XInsight.mXInsightConfig != null) {
            setValueExcludeNull(params, "cv", XInsight.mXInsightConfig.getCv());
            setValueExcludeNull(params, "device_finger", XInsight.mXInsightConfig.getDevice_finger());
            setValueExcludeNull(params, "distribution", XInsight.mXInsightConfig.getDistribution());
            setValueExcludeNull(params, "version", XInsight.mXInsightConfig.getVersion());
        }
        return params;
    }

    public static void setValueExcludeNull(Map<String, Object> map, String key, Object value) {
        if (map != null && key != null && value != null) {
            map.put(key, value);
        }
    }

    public static void setValueExcludeNull(JSONObject json, String key, Object value) {
        if (json == null || key == null || value == null) {
            return;
        }
        try {
            json.put(key, value);
        } catch (JSONException e) {
            YdLog.printStackTrace(e);
        }
    }

    public static void deleteFile(File file) {
        if (file != null && file.exists()) {
            file.delete();
        }
    }

    /**
     * Path of the cache directory dirName: on external storage when it is mounted, otherwise in
     * the app's internal cache.
     */
    public static String getDiskCachePath(Context context, String dirName) {
        File cacheDir = null;
        if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
            cacheDir = context.getExternalCacheDir();
        }
        if (cacheDir == null) {
            cacheDir = context.getCacheDir();
        }
        return new File(cacheDir, dirName).getAbsolutePath();
    }

    /**
     * Writes data (UTF-8) to fileName in the cache directory dirName, replacing an older file;
     * null when it cannot be written.
     */
    public static File saveFile(Context context, String dirName, String fileName, String data) {
        try {
            File dir = new File(getDiskCachePath(context, dirName));
            if (!dir.exists() && !dir.mkdirs()) {
                return null;
            }
            File file = new File(dir, fileName);
            try (FileOutputStream out = new FileOutputStream(file)) {
                out.write(data == null ? new byte[0] : data.getBytes(StandardCharsets.UTF_8));
            }
            return file;
        } catch (Throwable e) {
            YdLog.printStackTrace(e);
            return null;
        }
    }

    private static boolean isBlank(String s) {
        return s == null || s.trim().isEmpty();
    }
}
