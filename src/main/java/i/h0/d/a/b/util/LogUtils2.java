/*
 * Writes diagnostic output under one fixed log tag, and only while the static debugEnabled flag is
 * set; every method checks that flag first, so with it off nothing is logged.
 */
package i.h0.d.a.b.util;

import android.util.Log;

import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSJSONObjectInstrumentation;

import org.json.JSONObject;

@NBSInstrumented
public class LogUtils2 {
    /**
     * Starts false until setDebugEnabled is called.
     */
    public static boolean debugEnabled;

    public static void setDebugEnabled(boolean enabled) {
        debugEnabled = enabled;
    }

    public static void logInfo(String message) {
        if (debugEnabled) {
            Log.i("AnalysisLogService", message);
        }
    }

    public static void logError(String message) {
        if (debugEnabled) {
            Log.e("AnalysisLogService", message);
        }
    }

    public static void logErrorIfNotNull(String message) {
        if (debugEnabled && message != null) {
            logError(message);
        }
    }

    /**
     * Exceptions go out as stack traces on standard error rather than through the log tag.
     */
    public static void logException(Throwable th) {
        if (debugEnabled && th != null) {
            th.printStackTrace();
        }
    }

    public static void logJson(JSONObject jSONObject) {
        // Empty objects are skipped as well as null ones.
        if (debugEnabled && jSONObject != null && jSONObject.length() > 0) {
            Log.i("AnalysisLogService", !(jSONObject instanceof JSONObject) ? jSONObject.toString() : NBSJSONObjectInstrumentation.toString(jSONObject));
        }
    }
}
