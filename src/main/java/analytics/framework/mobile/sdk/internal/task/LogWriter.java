/*
 * A background loop sleeps on a shared monitor until requestSend wakes it or SEND_INTERVAL_MS runs
 * out, then drains the event store one batch after another. The flag and the monitor are static,
 * so any thread can ask for a pass without holding a reference to the running writer. The flag is
 * cleared before each pass. A request that arrives during a send therefore makes the loop skip its
 * next wait and run again at once. A failed post ends the pass early, and the remaining events
 * wait for the next wake.
 */
package analytics.framework.mobile.sdk.internal.task;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.util.Map;

import analytics.config.AnalyticsConfig;
import app.api.request.ServerAddress;
import analytics.core.AnalyticsCore;
import analytics.framework.mobile.sdk.internal.service.LogServiceClient;
import analytics.storage.EventStore;
import i.h0.d.a.b.util.LogUtils2;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/**
 * The log thread: every SEND_INTERVAL_MS, or at once when an online event asks, it sends the
 * waiting events (100 at a time) to the collector while sending is enabled. A batch the collector
 * does not take is put back into the table.
 */
public class LogWriter implements Runnable {

    public static final long SEND_INTERVAL_MS = 30000;
    /**
     * Monitor for wait and notify; sendRequested is read or written only while holding it.
     */
    private static final Object signal = new Object();
    private static boolean sendRequested;
    private final OkHttpClient client = ServerAddress.client();

    public static void requestSend() {
        synchronized (signal) {
            sendRequested = true;
            // If the loop is busy sending rather than waiting, the flag alone makes it skip its
            // next wait.
            signal.notifyAll();
        }
    }

    @Override
    public void run() {
        while (!Thread.currentThread().isInterrupted()) {
            synchronized (signal) {
                try {
                    // Checking the flag first means a request made before the loop reached wait is
                    // not lost.
                    if (!sendRequested) {
                        signal.wait(SEND_INTERVAL_MS);
                    }
                } catch (InterruptedException e) {
                    // wait clears the interrupt status when it throws, so returning here is what
                    // stops the thread; the while check alone would not see it.
                    return;
                }
                sendRequested = false;
            }
            // When sending is disabled the pass is skipped, but the request has already been
            // consumed.
            if (AnalyticsConfig.sendEnabled && AnalyticsCore.getInstance().context != null) {
                sendPending();
            }
        }
    }

    public void sendPending() {
        EventStore store = EventStore.getInstance(AnalyticsCore.getInstance().context);
        JSONArray batch = store.queryPendingEvents();
        while (batch != null && batch.length() > 0) {
            if (!send(batch)) {
                for (int i = 0; i < batch.length(); i++) {
                    JSONObject event = batch.optJSONObject(i);
                    store.insert(event.toString(), event.optString("eventId"));
                }
                store.clearSentEvents();
                // Later batches stay in the store until the next pass.
                return;
            }
            store.clearSentEvents();
            batch = store.queryPendingEvents();
        }
    }

    /** Posts {"extra": {...}, "logs": [...]}; true when the collector answered 2xx. */
    public boolean send(JSONArray batch) {
        try {
            JSONObject body = new JSONObject();
            JSONObject extra = new JSONObject();
            for (Map.Entry<String, String> param : LogServiceClient.getExtraParams().entrySet()) {
                extra.put(param.getKey(), param.getValue());
            }
            body.put("extra", extra);
            body.put("logs", batch);
            Request request = new Request.Builder().url(AnalyticsConfig.getServerUrl())
                    .post(RequestBody.create(body.toString(), MediaType.get("application/json; charset=utf-8")))
                    .build();
            try (Response response = client.newCall(request).execute()) {
                return response.isSuccessful();
            }
        } catch (IOException | JSONException e) {
            LogUtils2.logException(e);
            return false;
        }
    }
}
