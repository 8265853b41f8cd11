/*
 * Moves build parameters from user preferences into cache files and serves them from there. The
 * read methods first look for a value still held in preferences: if one exists it is copied to a
 * file and the preference entry is removed, otherwise the file is read. Local parameters live in
 * files named portal_key_buildParamStorageLocal when a portal is set, else
 * key_buildParamStorageLocal, and app parameters live in key_buildParamStorage. The store methods
 * write to the same names so later reads find them.
 */
package app.cache.store;

import com.dormevio.zhiyue.android.ZhiyueApplication;

import app.cache.config.CacheConfig;
import app.util.AppLogger;
import app.util.StringUtils;
import app.util.UserPrefs;

import java.io.IOException;

public class BuildParamCache extends FileCache {
    /**
     * Suffix for app-parameter file names; readAppParam and storeAppParam must agree on it, as
     * loadLocalParam and storeLocalParam must on localKeySuffix.
     */
    public String defaultKeySuffix = "buildParamStorage";
    public String localKeySuffix = "buildParamStorageLocal";
    public final UserPrefs session;

    public BuildParamCache(CacheConfig cacheConfig, UserPrefs userPrefs) {
        super(cacheConfig);
        this.session = userPrefs;
    }

    /**
     * Returns the preference value when one exists, moving it into the file first. If that write
     * throws IOException, the value is still returned, but the early return skips the deletion, so
     * the preference entry is kept. Without a preference value the file is read, and a read
     * failure yields the empty or null preference value.
     */
    public String loadLocalParam(String key) {
        String result;
        String fileName = key + "_" + this.localKeySuffix;
        String portal = ZhiyueApplication.getInstance().getAppParams().getPortal();
        if (StringUtils.hasText(portal)) {
            fileName = portal + "_" + fileName;
        }
        String localBuildParam = this.session.getLocalBuildParam(key);
        if (StringUtils.hasText(localBuildParam)) {
            try {
                writeFile(localBuildParam, fileName);
            } catch (IOException e) {
                e.printStackTrace();
                return localBuildParam;
            } catch (Throwable th) {
                this.session.deleteLocalBuildParam(key);
                throw th;
            }
            this.session.deleteLocalBuildParam(key);
            result = localBuildParam;
        } else {
            try {
                result = readFile(fileName);
            } catch (IOException e2) {
                e2.printStackTrace();
                result = localBuildParam;
            }
        }
        return result;
    }

    /**
     * Same move-then-read flow as loadLocalParam, without the portal prefix. Here the stored flag,
     * rather than an early return, keeps the preference entry after a failed write, and appRes is
     * logged before being returned in every case.
     */
    public String readAppParam(String key) {
        String appRes = this.session.getAppRes(key);
        String fileName = key + "_" + this.defaultKeySuffix;
        if (StringUtils.hasText(appRes)) {
            boolean stored = false;
            try {
                writeFile(appRes, fileName);
                stored = true;
            } catch (IOException e) {
                e.printStackTrace();
            } catch (Throwable th) {
                this.session.deleteAppRes(key);
                throw th;
            }
            // The preference entry is only cleared once the file was written.
            if (stored) {
                this.session.deleteAppRes(key);
            }
        } else {
            try {
                appRes = readFile(fileName);
            } catch (IOException e2) {
                e2.printStackTrace();
            }
        }
        AppLogger.logVerbose("BuildParamStorage", "readAppRes read = " + appRes);
        return appRes;
    }

    public void storeLocalParam(String key, String value) {
        if (!StringUtils.isBlank(value)) {
            String fileName = key + "_" + this.localKeySuffix;
            String portal = ZhiyueApplication.getInstance().getAppParams().getPortal();
            if (StringUtils.hasText(portal)) {
                fileName = portal + "_" + fileName;
            }
            AppLogger.logVerbose("BuildParamStorage", "store fileN : " + fileName + "   store = " + value);
            try {
                writeFile(value, fileName);
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    public void storeAppParam(String key, String value) {
        if (!StringUtils.isBlank(value)) {
            String fileName = key + "_" + this.defaultKeySuffix;
            AppLogger.logVerbose("BuildParamStorage", "storeAppRes = " + value);
            try {
                writeFile(value, fileName);
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }
}
