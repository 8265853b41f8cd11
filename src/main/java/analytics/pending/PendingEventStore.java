/*
 * Lazily created singleton holding a map of named parameter maps that callers fill through the
 * public field. drainPendingEvents hands those entries out once by copying the map and then
 * clearing it.
 */
package analytics.pending;

import i.h0.d.a.b.util.LogUtils2;

import java.util.HashMap;
import java.util.Map;

public  class PendingEventStore {

    public static volatile  PendingEventStore s_eventStore;

    public  Map<String, Map<String, Object>> pendingEvents;

    public PendingEventStore() {
        new HashMap<>();
        pendingEvents = new HashMap<String, Map<String, Object>>();
    }

    public static PendingEventStore getInstance() {
        if (s_eventStore == null) {
            synchronized (PendingEventStore.class) {
                if (s_eventStore == null) {
                    s_eventStore = new PendingEventStore();
                }
            }
        }
        return s_eventStore;
    }

    /**
     * Returns a shallow copy and empties the store, so each entry is handed out once. It returns
     * null rather than an empty map when nothing is pending or the copy fails.
     */
    public Map<String, Map<String, Object>> drainPendingEvents() {
        try {
            if (pendingEvents != null && pendingEvents.size() > 0) {
                HashMap<String, Map<String, Object>> clonePendingEvents = new HashMap<String, Map<String, Object>>(pendingEvents);
                pendingEvents.clear();
                return clonePendingEvents;
            }
        } catch (Exception e) {
            LogUtils2.logException(e);
        }
        return  null;
    }
}
