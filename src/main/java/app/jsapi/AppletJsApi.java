/*
 * Builds an AppletCommand from the parameters of a JavaScript call and executes it; success and
 * failure results are only written to the verbose log.
 */
package app.jsapi;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.Map;

import org.json.JSONObject;

import app.util.AppLogger;
import app.router.zap.AppletCommand;
import kotlin.Unit;

/**
 * Runs an applet command: "name" and "action" are taken from the parameters,
 * the remaining parameters are passed on as JSON ("url" is URL-decoded first).
 */
public class AppletJsApi extends JsApi {

    public static int sortOrder = 0;

    public AppletJsApi() {
        super("SHQApplet", sortOrder);
    }

    @Override
    public void doJsApi() {

        Map param = getOtherApiParams();

        // Removing these keys keeps name and action out of the JSON params.
        String name = (String) param.remove("name");
        String action = (String) param.remove("action");

        if (param.containsKey("url")) {
			try {
				// If decoding throws, the stack trace is printed and url stays in its encoded
				// form.
				param.put("url", URLDecoder.decode((String) param.get("url"), "UTF-8"));
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
			}
		}
        JSONObject params = new JSONObject(param);

        // When name or action is missing, nothing is executed and the call ends silently.
        if (name != null && action != null) {
            AppletCommand command = new AppletCommand(name);
            command.setAction(action);
            command.setParams(params);
            // The callbacks return Unit.INSTANCE because they implement Kotlin function types.
            command.onSuccess(result -> {
                AppLogger.logVerbose("SHQAppletJsApi", "onSuccess: " + result);
                return Unit.INSTANCE;
            });
            command.onFailure(result -> {
                AppLogger.logVerbose("SHQAppletJsApi", "onFailure: " + result);
                return Unit.INSTANCE;
            });
            command.execute();
        }

    }

}
