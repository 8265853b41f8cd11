/*
 * Sets the API host from stored preferences and offers small response helpers. The static flags
 * and ApiUrls.apiHost are only assigned here when init runs. parseResult unwraps responses that
 * use a msg, result and status envelope.
 */
package app.config3;

import android.content.Context;

import com.dormevio.zhiyue.android.api.ApiHost;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

import app.api.request.ApiUrls;
import app.json.JsonParser;
import app.config.ConfigKeys;
import app.util.LogSwitch;
import app.util.PreferenceStore;
import app.util.StringUtils;

import java.util.ArrayList;

import org.json.JSONObject;

@NBSInstrumented
public class AppConfig {
    public static boolean storedFlag = false;
    public static boolean storedFlagDefaultOn = true;
    public static boolean testHost = false;

    static {
        new ArrayList<>();
    }

    public static void init(Context context) {
        PreferenceStore preferenceStore = new PreferenceStore(context);
        storedFlag = preferenceStore.getBoolean(ConfigKeys.switchDomainKey, false);
        storedFlagDefaultOn = preferenceStore.getBoolean(ConfigKeys.remoteSwitchDomainKey, true);
        // The stored domain code picks the host. With none stored, the default is the test host
        // when LogSwitch.enabled, else release, and an unknown code also falls back to release.
        // Only the test host sets testHost.
        int domain = preferenceStore.getInt(ConfigKeys.domainKey, (LogSwitch.enabled ? ApiHost.Test : ApiHost.Release).getCode());
        if (domain == ApiHost.Test.getCode()) {
            ApiUrls.apiHost = ApiHost.Test;
            testHost = true;
        } else if (domain == ApiHost.Pre.getCode()) {
            ApiUrls.apiHost = ApiHost.Pre;
        } else if (domain == ApiHost.Old.getCode()) {
            ApiUrls.apiHost = ApiHost.Old;
        } else {
            ApiUrls.apiHost = ApiHost.Release;
        }
    }

    /**
     * Returns the inner result only for text starting with { whose JSON holds all three keys msg,
     * result and status; e.g. {"status":0,"msg":"ok","result":"x"} gives x. Anything else,
     * including parse errors, comes back unchanged.
     */
    public static String parseResult(String text) {
        JsonParser jsonParser = new JsonParser();
        try {
            if (StringUtils.hasText(text) && text.charAt(0) == '{') {
                JSONObject jsonObject = jsonParser.toJsonObject(text);
                if (jsonObject.has("msg") && jsonObject.has("result") && jsonObject.has("status")) {
                    text = jsonObject.optString("result");
                }
            }
        } catch (Exception e) {
        }
        return text;
    }

    public static void clearState() {
        // Nothing to reset.
    }

    public static String normalize(String text) {
        return text;
    }
}
