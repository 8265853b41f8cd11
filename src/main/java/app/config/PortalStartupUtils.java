/*
 * Reads two feature switches from preferences, both defaulting to true, and refreshes the first
 * switch from the server's portal startup response. The preference store is created lazily from
 * the application context on first use. It is kept in a static field shared by the readers and the
 * response handler. fetchPortalStartup writes the switch on the main thread, so a read on another
 * thread may see the old value until that post runs.
 */
package app.config;

import android.os.Handler;
import android.os.Looper;

import com.dormevio.zhiyue.android.ZhiyueApplication;
import com.dormevio.zhiyue.android.model.meta.region.PortalStartup;

import net.jalvovia.HttpResponse;
import net.jalvovia.RequestBuilderFactory;
import net.jalvovia.callback.ResponseCallback;

import app.api.request.ApiUrls;
import app.config3.AppConfig;
import app.util.AppLogger;
import app.util.PreferenceStore;

import java.io.IOException;

public class PortalStartupUtils {
    public static PreferenceStore settings;

    public static PreferenceStore getSettings() {
        return settings;
    }

    /**
     * Replaces the shared store for all readers. Passing null makes the next read create a fresh
     * one.
     */
    public static PreferenceStore setSettings(PreferenceStore preferenceStore) {
        settings = preferenceStore;
        return preferenceStore;
    }

    public static boolean isPortalLoaded() {
        // True when either AppConfig flag is set. It does not look at the preference switches
        // below.
        return AppConfig.storedFlag || AppConfig.storedFlagDefaultOn;
    }

    /**
     * Both switches default to true, so this stays true until both keys are stored as false.
     */
    public static boolean isAnyFeatureEnabled() {
        return isFirstFeatureEnabled() || isSecondFeatureEnabled();
    }

    public static boolean isFirstFeatureEnabled() {
        // Lazy creation relies on ZhiyueApplication.getInstance() already returning the running
        // application.
        if (settings == null) {
            settings = new PreferenceStore(ZhiyueApplication.getInstance().getApplicationContext());
        }
        // A missing key reads as true.
        return settings.getBoolean(ConfigKeys.switchXbridKey, true);
    }

    public static boolean isSecondFeatureEnabled() {
        if (settings == null) {
            settings = new PreferenceStore(ZhiyueApplication.getInstance().getApplicationContext());
        }
        return settings.getBoolean(ConfigKeys.remoteSwitchXbridKey, true);
    }

    public static void fetchPortalStartup() {
        RequestBuilderFactory.create("PortalStartupUtils").enqueue(HttpResponse.newBuilder().url(ApiUrls.userExtUrl()).build(), new ResponseCallback<PortalStartup>() {
            @Override // net.jalvovia.callback.ResponseCallback
            public void onResponse(HttpResponse httpResponse) throws IOException {
                // A failed response changes nothing, so the stored switch keeps its last value, or
                // true if it was never written.
                if (httpResponse.isSuccess()) {
                    PortalStartup portalStartup = (PortalStartup) httpResponse.getData();
                    AppLogger.logVerbose("ChangeDomain", "ChangeDomain:" + portalStartup.getChangeDomain());
                    // Read on the callback thread and captured as final for the posted runnable.
                    // Only 1 turns the switch on; any other value, such as 0 or 2, turns it off.
                    final int loadXbridLocal = portalStartup.getLoadXbridLocal();
                    AppLogger.logVerbose("PortalStartupUtils", "getPorStartup  PortalStartup  loadXbridLocal: " + loadXbridLocal);
                    new Handler(Looper.getMainLooper()).post(new Runnable() {
                        @Override // java.lang.Runnable
                        public void run() {
                            // Repeats the lazy creation because this runnable may run before any
                            // switch has been read.
                            if (PortalStartupUtils.getSettings() == null) {
                                PortalStartupUtils.setSettings(new PreferenceStore(ZhiyueApplication.getInstance().getApplicationContext()));
                            }
                            // Only the first switch is written here; the key read by
                            // isSecondFeatureEnabled is left untouched.
                            PortalStartupUtils.getSettings().putBoolean(ConfigKeys.switchXbridKey, loadXbridLocal == 1);
                        }
                    });
                }
            }

            @Override // net.jalvovia.callback.ResponseCallback
            public Class<PortalStartup> parserResultBean() {
                return PortalStartup.class;
            }
        });
    }
}
