/*
 * Turns HTTP outcomes into resolver calls: a failure forwards the server code and reason, and a
 * success is serialized with Gson and parsed back into a JSONObject for the resolver.
 */
package i.h0.h.bridge.http;

import app.lib.common.core.bridge.http.callback.ApiCallback;
import app.route.ResultCallback2;

import com.google.gson.Gson;
import com.networkbench.agent.impl.instrumentation.NBSGsonInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.wellatro.bcommon.http.HttpResult;

import org.json.JSONException;
import org.json.JSONObject;

@NBSInstrumented
public final class BridgeApiCallback implements ApiCallback {

    @Override
    public void onFailure(HttpResult<Object> response, ResultCallback2 resolver) {
        // With a null response neither onError nor onResult is called.
        if (response != null) {
            resolver.onError(response.getCode(), null, response.getReason());
        }
    }

    @Override
    public void onSuccess(Object response, ResultCallback2 resolver) {
        Gson g = new Gson();
        // The object is serialized as it arrives; the subscribers here pass the whole HttpResult
        // wrapper, not just its payload.
        String json = NBSGsonInstrumentation.toJson(g,response);
        try {
            resolver.onResult(new JSONObject(json));
        } catch (JSONException e) {
            // JSONObject rejects JSON that is not an object, and that JSONException leaves
            // onSuccess through sneakyThrow.
            throw sneakyThrow(e);
        }
    }

    // Rethrows a checked exception without declaring it
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
