/*
 * Retrieves the Android app configuration and parses it into an AppVersion, keeping the raw text
 * in a one-item store under app_version. getAppVersion creates a ContentProviderTemplateMethod
 * whose hooks call api.fetchAndroidConfig, parse with the service parser, and read or write
 * through readVersion and writeVersion. Calling execute with the caller's ExcuteType picks which
 * hooks run. Every call shares the one cache built in the constructor.
 */
package app.provider;

import com.dormevio.zhiyue.android.api.io.exception.DataParserException;
import com.dormevio.zhiyue.android.api.io.exception.NetworkUnusableException;
import com.dormevio.zhiyue.android.api.model.meta.AppVersion;
import com.dormevio.zhiyue.android.api.provider.ContentProviderTemplateMethod;
import com.dormevio.zhiyue.android.api.provider.ContentProviderTemplateMethod.ExcuteType;

import app.api.request.ApiService;
import app.cache.config.CacheConfig;
import app.cache.store.AppVersionCache;
import app.device.DeviceInfo;
import app.util.AppLogger;

import java.io.File;
import java.io.IOException;

import org.apache.http.HttpException;

public class AppVersionProvider {
    /**
     * Not final and read by the hooks when they run, so swapping the service affects later calls.
     */
    public ApiService api;
    public final DeviceInfo app;
    public final AppVersionCache cache;

    public AppVersionProvider(final DeviceInfo app, final ApiService api) {
        this.app = app;
        this.api = api;
        this.cache = new AppVersionCache(new CacheConfig() {

            @Override
            public File getRootDir() {
                // Creates the app_version folder on demand before returning it as the cache root.
                File root = new File(app.getAppRootDir(), "app_version");
                if (!root.exists()) root.mkdirs();
                return root;
            }

            @Override
            public int getMaxItems() {
                return 1;
            }

        });
    }

    public static AppVersionCache getCache(AppVersionProvider provider) {
        return provider.cache;
    }

    public AppVersion getAppVersion(ExcuteType executeType)
            throws DataParserException, HttpException, NetworkUnusableException, IOException {
        // The message text matches AppShareProvider's log line; only the tag tells the two apart
        // in logs.
        AppLogger.logVerbose("AppVersionProvider", "getAppShareText " + executeType);
        return new ContentProviderTemplateMethod<AppVersion>(app) {
            @Override
            public String getContentFromInternet() throws HttpException {
                AppLogger.logVerbose("AppVersionProvider", "getContentFromInternet");
                return api.fetchAndroidConfig();
            }

            @Override
            public AppVersion parseContent(String content) throws DataParserException {
                AppLogger.logVerbose("AppVersionProvider", "parseContent");
                return api.getParser().parseAppVersion(content);
            }

            @Override
            public String getContentKey() {
                return "";
            }

            @Override
            public String readContentFromStore() throws IOException {
                AppLogger.logVerbose("AppVersionProvider", "readContentFromStore");
                // The version cache is read with no key, so one stored copy serves every caller.
                return getCache(AppVersionProvider.this).readVersion();
            }

            @Override
            public void storeContent(String content) throws IOException {
                AppLogger.logVerbose("AppVersionProvider", "storeContent " + content);
                // Persists the raw string exactly as fetched, keeping it in the form parseContent
                // expects.
                getCache(AppVersionProvider.this).writeVersion(content);
            }

        }.execute(executeType);
    }
}
