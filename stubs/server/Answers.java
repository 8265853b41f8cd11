// Stand-in for the app's servers (see StandInServer): the envelope of each client family.
package server;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.Set;

/**
 * The app's host (ContentFetcher with its parsers, HttpRequestCall/ResponseCallback, okhttplib) reads
 * the bean itself, success being result 0 and code 0, or CommonResponseWrapper (the same with the
 * bean in data); the modules' gateway (Retrofit services) reads HttpResult: code 0, status, reason
 * and the bean in result.
 */
public final class Answers {
    /** The gateway's hosts (RunConfig.baseUrl of each run mode, the update gateway). */
    static final Set<String> GATEWAY_HOSTS = Set.of("api.example", "dev.api.example", "test.gateway.example",
            "gateway.cityapp.example", "gateway-test.cityapp.example");

    /** An answer that is only an HTTP status (the caller then fails as its family does). */
    public static final class Status {
        public final int code;

        Status(int code) {
            this.code = code;
        }
    }

    /** The request is for a record the server does not hold. */
    public static final Status NOT_FOUND = new Status(404);
    /** The request needs a signed-in user and carries none. */
    public static final Status NOT_SIGNED_IN = new Status(401);

    private Answers() {
    }

    static boolean isGateway(Call call) {
        return GATEWAY_HOSTS.contains(call.host);
    }

    /** A request of the app's host that succeeded: result 0, code 0. */
    public static JsonObject done() {
        JsonObject answer = new JsonObject();
        answer.addProperty("result", 0);
        answer.addProperty("code", 0);
        answer.addProperty("message", "");
        return answer;
    }

    /** The bean (a JsonObject) with the success fields added. */
    public static JsonObject done(JsonObject bean) {
        for (java.util.Map.Entry<String, JsonElement> e : done().entrySet()) {
            if (!bean.has(e.getKey())) {
                bean.add(e.getKey(), e.getValue());
            }
        }
        return bean;
    }

    /** CommonResponseWrapper: success with the data. */
    public static JsonObject wrapped(Object data) {
        JsonObject answer = done();
        answer.add("data", StandInServer.GSON.toJsonTree(data));
        return answer;
    }

    /** The gateway's HttpResult: success with the result. */
    public static JsonObject gateway(Object result) {
        JsonObject answer = new JsonObject();
        answer.addProperty("code", 0);
        answer.addProperty("status", "success");
        answer.addProperty("reason", "");
        answer.add("result", StandInServer.GSON.toJsonTree(result));
        return answer;
    }

    /** A refusal in the request's family, with the code and the message the app shows. */
    public static JsonObject failed(Call call, int code, String message) {
        JsonObject answer = new JsonObject();
        answer.addProperty("code", code);
        if (isGateway(call)) {
            answer.addProperty("status", "failed");
            answer.addProperty("reason", message);
        } else {
            answer.addProperty("result", code);
            answer.addProperty("message", message);
        }
        return answer;
    }
}
