/*
 * Answers the "resumePreview" JS API call by turning the static resume preview bean on
 * CreationResumeActivity into JSON with Gson and sending it to the WebView through callBackToJs.
 * The superclass receives whatever value the static callbackId holds at construction time, so that
 * field must be set first.
 */
package app.danmaku;

import android.webkit.WebView;

import com.dormevio.zhiyue.android.view.activity.welvivo.seeker.CreationResumeActivity;
import com.google.gson.Gson;
import com.networkbench.agent.impl.instrumentation.NBSGsonInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

import app.jsapi.JsApi;

/**
 * 简历预览
 */
@NBSInstrumented
public class ResumePreviewHandler extends JsApi {
    public WebView webView;

    public static int callbackId;

    public ResumePreviewHandler(WebView webView) {
        super("resumePreview", callbackId);
        this.webView = webView;
    }

    @Override
    public void doJsApi() {
        com.google.gson.Gson gson = new com.google.gson.Gson();
        String json = null;
        // gson is statically typed as Gson and freshly created, so this test is true and the
        // instrumented serializer produces the JSON.
        if (gson instanceof Gson) {
            json = NBSGsonInstrumentation.toJson(gson, CreationResumeActivity.resumePreviewBean);
        } else {
            json = gson.toJson(CreationResumeActivity.resumePreviewBean);
        }
        callBackToJs(webView, json);
    }
}
