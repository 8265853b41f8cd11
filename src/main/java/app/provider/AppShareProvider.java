/*
 * Loads the social-share settings as a SocialShare object, backed by a disk cache under app_share.
 * getAppShare wires ContentProviderTemplateMethod hooks to api.getDefaultString for the network,
 * the service parser for decoding, and readShare and writeShare on the cache for storage. Calling
 * execute with the caller's ExcuteType picks among them. The method takes no key, so each call
 * addresses the same single cached copy.
 */
package app.provider;

import com.dormevio.zhiyue.android.api.io.exception.DataParserException;
import com.dormevio.zhiyue.android.api.io.exception.NetworkUnusableException;
import com.dormevio.zhiyue.android.api.model.meta.SocialShare;
import com.dormevio.zhiyue.android.api.provider.ContentProviderTemplateMethod;
import com.dormevio.zhiyue.android.api.provider.ContentProviderTemplateMethod.ExcuteType;

import app.api.request.ApiService;
import app.cache.config.CacheConfig;
import app.cache.store.AppShareCache;
import app.device.DeviceInfo;
import app.util.AppLogger;

import java.io.File;
import java.io.IOException;

import org.apache.http.HttpException;

public class AppShareProvider {
    /**
     * Read by the hooks at run time rather than captured, so a replaced service is used by later
     * calls.
     */
    public ApiService api;
    public final DeviceInfo app;
    public final AppShareCache cache;

    public AppShareProvider(final DeviceInfo app, final ApiService api) {
        this.app = app;
        this.api = api;
        this.cache = new AppShareCache(new CacheConfig() {

            @Override
            public File getRootDir() {
                // Makes sure the app_share folder exists before the cache is handed its root.
                File root = new File(app.getAppRootDir(), "app_share");
                if (!root.exists()) root.mkdirs();
                return root;
            }

            @Override
            public int getMaxItems() {
                return 0;
            }

        });
    }

    public static AppShareCache getCache(AppShareProvider provider) {
        return provider.cache;
    }

    public SocialShare getAppShare( ExcuteType executeType)
            throws DataParserException, HttpException, NetworkUnusableException, IOException {
        AppLogger.logVerbose("AppShareAppProvider", "getAppShareText " + executeType);
        return new ContentProviderTemplateMethod<SocialShare>(app) {
            @Override
            public String getContentFromInternet() throws HttpException {
                AppLogger.logVerbose("AppShareAppProvider", "getContentFromInternet" );
                return api.getDefaultString();
            }

            @Override
            public SocialShare parseContent(String content) throws DataParserException {
                AppLogger.logVerbose("AppShareAppProvider", "parseContent");
                return api.getParser().parseSocialShare(content);
            }

            @Override
            public String getContentKey() {
                // An empty content key, unlike the fixed keys the portal and cover providers
                // return.
                return "";
            }

            @Override
            public String readContentFromStore() throws IOException {
                AppLogger.logVerbose("AppShareAppProvider", "readContentFromStore");
                return getCache(AppShareProvider.this).readShare();
            }

            @Override
            public void storeContent(String content) throws IOException {
                AppLogger.logVerbose("AppShareAppProvider", "storeContent " + content);
                // Stores the raw text as fetched, the same form parseContent takes, not the parsed
                // SocialShare.
                getCache(AppShareProvider.this).writeShare(content);
            }

        }.execute(executeType);
    }
}
