package app.cache.store;

import com.dormevio.zhiyue.android.ZhiyueApplication;

import app.cache.config.CacheConfig;
import app.util.AppLogger;
import app.util.StringUtils;
import app.util.UserPrefs;

import java.io.IOException;

/**
 * Preferences act as a one-shot inbox: a value found there is copied to a file and then removed
 * from preferences.
 */
public class BuildParamCache extends FileCache {
    public String defaultKeySuffix = "buildParamStorage";
    public String localKeySuffix = "buildParamStorageLocal";
    public final UserPrefs session;

    public BuildParamCache(CacheConfig cacheConfig, UserPrefs userPrefs) {
        super(cacheConfig);
        this.session = userPrefs;
    }

    /**
     * With id "7" and portal "p" the file is "p_7_buildParamStorageLocal", and without a portal it
     * is "7_buildParamStorageLocal". If the write throws IOException, the preference value is
     * returned and kept for a later retry.
     */
    public String loadLocalParam(String str) {
        String str2;
        String str3 = str + "_" + this.localKeySuffix;
        String portal = ZhiyueApplication.getInstance().getAppParams().getPortal();
        if (StringUtils.hasText(portal)) {
            str3 = portal + "_" + str3;
        }
        String localBuildParam = this.session.getLocalBuildParam(str);
        if (StringUtils.hasText(localBuildParam)) {
            try {
                writeFile(localBuildParam, str3);
            } catch (IOException e) {
                e.printStackTrace();
                return localBuildParam;
            } catch (Throwable th) {
                this.session.deleteLocalBuildParam(str);
                throw th;
            }
            this.session.deleteLocalBuildParam(str);
            str2 = localBuildParam;
        } else {
            try {
                str2 = readFile(str3);
            } catch (IOException e2) {
                e2.printStackTrace();
                // On a read failure the blank preference value is returned.
                str2 = localBuildParam;
            }
        }
        return str2;
    }

    /**
     * Same inbox pattern as loadLocalParam, but without the portal prefix. The key is
     * "<id>_buildParamStorage".
     */
    public String readAppParam(String str) {
        String appRes = this.session.getAppRes(str);
        String str2 = str + "_" + this.defaultKeySuffix;
        if (StringUtils.hasText(appRes)) {
            boolean stored = false;
            try {
                writeFile(appRes, str2);
                stored = true;
            } catch (IOException e) {
                e.printStackTrace();
            } catch (Throwable th) {
                this.session.deleteAppRes(str);
                throw th;
            }
            // The preference entry is only cleared once the file was written.
            if (stored) {
                this.session.deleteAppRes(str);
            }
        } else {
            try {
                appRes = readFile(str2);
            } catch (IOException e2) {
                e2.printStackTrace();
            }
        }
        AppLogger.logVerbose("BuildParamStorage", "readAppRes read = " + appRes);
        return appRes;
    }

    /**
     * Must build the key exactly as loadLocalParam does, or stored values are never found.
     */
    public void storeLocalParam(String str, String str2) {
        if (!StringUtils.isBlank(str2)) {
            String str3 = str + "_" + this.localKeySuffix;
            String portal = ZhiyueApplication.getInstance().getAppParams().getPortal();
            if (StringUtils.hasText(portal)) {
                str3 = portal + "_" + str3;
            }
            AppLogger.logVerbose("BuildParamStorage", "store fileN : " + str3 + "   store = " + str2);
            try {
                writeFile(str2, str3);
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Must build the key exactly as readAppParam does.
     */
    public void storeAppParam(String str, String str2) {
        if (!StringUtils.isBlank(str2)) {
            String str3 = str + "_" + this.defaultKeySuffix;
            AppLogger.logVerbose("BuildParamStorage", "storeAppRes = " + str2);
            try {
                writeFile(str2, str3);
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }
}
