/*
 * Builds a user-action JSON payload from an action name, a context object and optional entities
 * and event id. It serializes the payload through the instrumentation helper and submits it with a
 * new UserActionLogger, using the same type arguments in every method. The four methods differ
 * only in which fields they accept.
 */
package app.tracking;

import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSJSONObjectInstrumentation;

import app.util.StringUtils;
import app.task.UserActionLogger;

import org.json.JSONException;
import org.json.JSONObject;

@NBSInstrumented
public class EventReporter {

    public static void reportAction(String eventId, String action, JSONObject context, JSONObject entities) {
        try {
            // putOpt skips null values, so a null action or context is left out of the payload
            // instead of failing.
            JSONObject custom = new JSONObject();
            custom.putOpt("action", action);
            custom.putOpt("context", context);
            if (entities != null) {
                custom.putOpt("entities", entities);
            }
            // event_id is added only when StringUtils.hasText accepts eventId; the other methods
            // rely on putOpt alone.
            if (StringUtils.hasText(eventId)) {
                custom.putOpt("event_id", eventId);
            }
            new UserActionLogger().commitOriginLogWithType("0", "10024", NBSJSONObjectInstrumentation.toString(custom));
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public static void reportWithEntities(String action, JSONObject context, JSONObject entities) {
        try {
            JSONObject custom = new JSONObject();
            custom.putOpt("action", action);
            custom.putOpt("context", context);
            custom.putOpt("entities", entities);
            new UserActionLogger().commitOriginLogWithType("0", "10024", NBSJSONObjectInstrumentation.toString(custom));
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public static void reportContext(String action, JSONObject context) {
        try {
            JSONObject custom = new JSONObject();
            custom.putOpt("action", action);
            custom.putOpt("context", context);
            new UserActionLogger().commitOriginLogWithType("0", "10024", NBSJSONObjectInstrumentation.toString(custom));
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public static void reportWithEventId(String action, JSONObject context, JSONObject entities, JSONObject eventId) {
        try {
            JSONObject custom = new JSONObject();
            custom.putOpt("action", action);
            custom.putOpt("context", context);
            custom.putOpt("entities", entities);
            // Here event_id is a JSONObject, so it is nested as an object rather than the string
            // used by reportAction.
            custom.putOpt("event_id", eventId);
            new UserActionLogger().commitOriginLogWithType("0", "10024", NBSJSONObjectInstrumentation.toString(custom));
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
