package app.route;

import org.json.JSONObject;

import java.util.Map;

/**
 * How a route or bridge handler answers: onResult with its result (a JSONObject, a text, ...),
 * or onError with a code, a message and the tips shown to the user.
 */
public interface ResultCallback2 {
    void onResult(Object result);

    void onError(int code, String message, String tips);

    /** Answers with the map as a JSON object. */
    default void onReply(Map<String, Object> reply) {
        onResult(reply == null ? null : new JSONObject(reply));
    }
}
