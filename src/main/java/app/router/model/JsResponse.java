/*
 * Sends the result of a native call back into the page as a JavaScript callback carrying the
 * request's sequence id. sendResult turns the code, message, tips, sequence and result into JSON
 * on the calling thread. It then posts the script evaluation to the web view, first logging the
 * script when the registered AppConfig has a logger.
 */
package app.router.model;

import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSJSONObjectInstrumentation;
import com.wellatro.xarc.xbrid.XWebView;

import org.json.JSONObject;

import kotlin.TuplesKt;
import kotlin.collections.MapsKt;
import kotlin.jvm.internal.Intrinsics;

@NBSInstrumented
public final class JsResponse {

    /**
     * Sent back as the "seq" field of every result.
     */
    public final String sequence;

    public final String tag;

    public final XWebView webView;

    public JsResponse(String seq, XWebView xWebView) {
        Intrinsics.checkNotNullParameter(seq, "seq");
        Intrinsics.checkNotNullParameter(xWebView, "xWebView");
        this.sequence = seq;
        this.webView = xWebView;
        this.tag = "response";
    }

    /**
     * Static accessors that the posted Runnable uses.
     */
    public static final String getTag(JsResponse response) {
        return response.tag;
    }

    public static final XWebView getWebView(JsResponse response) {
        return response.webView;
    }

    /**
     * Default-argument bridge: mask bit 4 makes msg null and bit 8 makes tips null, so mask 12
     * sends both as empty strings.
     */
    public static void sendResult$default(JsResponse response, int code, Object result, String msg, String tips, int mask, Object marker) {
        response.sendResult(code, result, (mask & 4) != 0 ? null : msg, (mask & 8) != 0 ? null : tips);
    }

    public final void sendResult(int code, Object result, String msg, String tips) {
        Intrinsics.checkNotNullParameter(result, "result");
        // Builds "window.wellatro.onXNativeCallBack({...})" with code, msg, tips, seq and result. A
        // null msg or tips becomes "".
        final String script = "window.wellatro.onXNativeCallBack(" + NBSJSONObjectInstrumentation.toString(new JSONObject(MapsKt.mapOf(TuplesKt.to("code", Integer.valueOf(code)), TuplesKt.to("msg", msg == null ? "" : msg), TuplesKt.to("tips", tips == null ? "" : tips), TuplesKt.to("seq", this.sequence), TuplesKt.to("result", result)))) + ')';
        // The JSON is built beforehand and captured as a final string; the Runnable is posted to
        // the web view rather than run in place.
        this.webView.post(new Runnable() {
            @Override
            public final void run() {
                JsResponse response = JsResponse.this;
                // The cast requires the registry to hold an AppConfig when the Runnable runs.
                app.core.Logger logger = ((AppConfig) ConfigRegistryHolder.getRegistry().getValue()).getLogger();
                if (logger != null) {
                    app.core.Logger.LoggerDefaults.debugWithDefaults(logger, JsResponse.getTag(response), "result with " + script, null, 4, null);
                }
                // The null callback means the script's return value is ignored.
                JsResponse.getWebView(response).evaluateJavascript(script, null);
            }
        });
    }
}
