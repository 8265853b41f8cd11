/*
 * Fetches a mixed feed of portal items and keeps its raw text in a one-item disk cache under
 * app_portal_items_new. getAppClipList builds a ContentProviderTemplateMethod whose hooks fetch
 * raw text through the ApiService, parse it with the service's parser, and read or write the
 * cached copy. Calling execute with the caller's ExcuteType decides which of those hooks run. The
 * cache is created once in the constructor and is shared by every call and by the public
 * storeContent.
 */
package app.provider;

import com.dormevio.zhiyue.android.api.io.exception.DataParserException;
import com.dormevio.zhiyue.android.api.io.exception.NetworkUnusableException;
import com.dormevio.zhiyue.android.api.model.meta.MixFeedBvo;
import com.dormevio.zhiyue.android.api.provider.ContentProviderTemplateMethod;
import com.dormevio.zhiyue.android.api.provider.ContentProviderTemplateMethod.ExcuteType;

import app.api.request.ApiService;
import app.cache.config.CacheConfig;
import app.cache.store.AppPortalItemsCache;
import app.device.DeviceInfo;
import app.util.AppLogger;

import java.io.File;
import java.io.IOException;

import org.apache.http.HttpException;

public class AppPortalItemsProvider {
    /**
     * Not final, and the fetch and parse hooks read this field when they run, so replacing it
     * changes the service used by later calls.
     */
    public ApiService api;
    public final DeviceInfo app;
    public final AppPortalItemsCache cache;

    public AppPortalItemsProvider(final DeviceInfo app, final ApiService api) {
        this.app = app;
        this.api = api;
        this.cache = new AppPortalItemsCache(new CacheConfig() {

            @Override
            public File getRootDir() {
                // Creates the folder on first use so the cache has somewhere to write; an existing
                // folder is returned as is.
                File root = new File(app.getAppRootDir(), "app_portal_items_new");
                if (!root.exists()) root.mkdirs();
                return root;
            }

            @Override
            public int getMaxItems() {
                return 1;
            }

        });
    }

    /**
     * Static accessor that the anonymous hooks call with the enclosing instance to reach this
     * provider's cache.
     */
    public static AppPortalItemsCache getCache(AppPortalItemsProvider provider) {
        return provider.cache;
    }

    public MixFeedBvo getAppClipList(final ExcuteType executeType, final String key, final boolean isFlag, final boolean flag, final String type, final String source)
            throws DataParserException, HttpException, NetworkUnusableException, IOException {
        AppLogger.logVerbose("AppPortalItemsNewProvider", "getAppClipList " + executeType);
        return new ContentProviderTemplateMethod<MixFeedBvo>(app) {
            @Override
            public String getContentFromInternet() throws HttpException {
                AppLogger.logVerbose("AppPortalItemsNewProvider", "getContentFromInternet");
                // The arguments after key go straight to the service and play no part in storage:
                // readItems and writeItems take no key, so feeds fetched with different arguments
                // overwrite one stored copy.
                return api.fetchRawWithFlags(key, isFlag, flag, type, source);
            }

            @Override
            public MixFeedBvo parseContent(String content) throws DataParserException {
                AppLogger.logVerbose("AppPortalItemsNewProvider", "parseContent");
                return api.getParser().parseMixFeed(content);
            }

            @Override
            public String getContentKey() {
                return "app-portal-items";
            }

            @Override
            public String readContentFromStore() throws IOException {
                AppLogger.logVerbose("AppPortalItemsNewProvider", "readContentFromStore");
                return getCache(AppPortalItemsProvider.this).readItems();
            }

            @Override
            public void storeContent(String content) throws IOException {
                AppLogger.logVerbose("AppPortalItemsNewProvider", "storeContent " + content);
                getCache(AppPortalItemsProvider.this).writeItems(content);
            }

        }.execute(executeType);
    }

    /**
     * Writes raw text straight to the cache without parsing, into the same slot the storeContent
     * hook fills after a fetch.
     */
    public void storeContent(String content) throws IOException {
        cache.writeItems(content);
    }
}
