package shared.base.app.android.view.report;

import com.wellatro.framework.mobile.analysis.capture.help.LogType;

import java.util.HashMap;
import java.util.Map;

import analytics.api.AnalyticsFacade;

/**
 * Reports one event of a source type with its JSON payload to the app's analytics; Entry names
 * the entry points an item is opened from.
 */
public class EventReporter {

    public static class Entry {
        public static final String MESSAGE_LIST = "messageList";
    }

    public void report(String type, String eventId, String json) {
        Map<String, Object> params = new HashMap<>();
        params.put("type", type);
        params.put("data", json);
        AnalyticsFacade.logEvent(eventId, params, LogType.ONLINE);
    }
}
