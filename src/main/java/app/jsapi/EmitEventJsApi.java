/*
 * Forwards an event from JavaScript to the application's event posting. The first API parameter is
 * the event name, and the second goes into a Bundle under "message".
 */
package app.jsapi;

import android.os.Bundle;

import com.dormevio.zhiyue.android.ZhiyueApplication;

import app.util.AppLogger;

public class EmitEventJsApi extends JsApi {

    public static int sortOrder = 2;

    public EmitEventJsApi() {
        super("emitEvent", sortOrder);
    }

    @Override
    public void doJsApi() {

        // Any exception is logged as an error and not passed back to the caller.
        try {
            AppLogger.logVerbose("EmitEventJsApi", "doJsApi  ");

            String event = getApiParam2(0);
            String message = getApiParam2(1);

            AppLogger.logVerbose("EmitEventJsApi", " event:" + event + " message:" + message);
            Bundle bundle = new Bundle();
            bundle.putString("message", message);
            ZhiyueApplication.getInstance().postEvent(event, bundle);
        } catch (Exception e) {
            AppLogger.logError("EmitEventJsApi", "doJsApi error ", e);
        }

    }

}
