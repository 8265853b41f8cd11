package analytics.framework.mobile.sdk.internal.service;

import android.content.Context;

import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;

import analytics.framework.mobile.sdk.internal.task.LogWriter;
import analytics.storage.EventStore;

/**
 * Keeps the analytics events: each one goes into the event table; an online event (priority 1)
 * also asks the log writer to send what is waiting. The extra params go with every batch sent.
 */
public class LogServiceClient {

    public static final int PRIORITY_ONLINE = 1;

    private static LogServiceClient instance;
    private static final Map<String, String> extraParams = new HashMap<>();

    public final Context context;

    private LogServiceClient(Context context) {
        this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
    }

    public static synchronized LogServiceClient getInstance(Context context) {
        if (instance == null) {
            instance = new LogServiceClient(context);
        }
        return instance;
    }

    public static void setExtraParams(Map<String, String> params) {
        synchronized (extraParams) {
            extraParams.clear();
            if (params != null) {
                extraParams.putAll(params);
            }
        }
    }

    public static Map<String, String> getExtraParams() {
        synchronized (extraParams) {
            return new HashMap<>(extraParams);
        }
    }

    public void log(String eventCode, JSONObject event, int priority) {
        EventStore.getInstance(context).insert(event.toString(), eventCode);
        if (priority == PRIORITY_ONLINE) {
            LogWriter.requestSend();
        }
    }
}
