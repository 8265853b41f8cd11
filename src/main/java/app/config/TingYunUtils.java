/*
 * Starts the NBSAppAgent monitoring agent at most once, using the license key held by the app
 * context. With no key, nothing starts.
 */
package app.config;

import android.content.Context;

import com.dormevio.zhiyue.android.ZhiyueApplication;
import com.networkbench.agent.impl.NBSAppAgent;

import app.util.AppLogger;
import app.util.StringUtils;

public class TingYunUtils {
    /**
     * Set only after startInApplication returns. A blank key or a thrown exception leaves it
     * false, so a later call tries again.
     */
    public static boolean initialized = false;

    public static void initTingYun(Context context) {
        try {
            AppLogger.logVerbose("TingYunUtils", "initTingYunSDK isInitEd: " + initialized);
            if (initialized) {
                return;
            }
            String licenseKey = ZhiyueApplication.getInstance().getAppContext().getTingYunLicenseKey();
            if (StringUtils.hasText(licenseKey)) {
                AppLogger.logVerbose("TingYunUtils", "听云 初始化");
                NBSAppAgent.setLicenseKey(licenseKey).setStartOption(511).setHttpEnabled(true).startInApplication(context);
                initialized = true;
            }
        } catch (Exception e) {
            AppLogger.logWarning("TingYunUtils", "initTingYunSDK error ", e);
        }
    }
}
