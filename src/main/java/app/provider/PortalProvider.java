/*
 * Loads portal data, namely bookmark apps, the full portal list and typed portal apps, through
 * ContentProviderTemplateMethod. Each kind has its own entry in one AppListCache under a "portal"
 * folder. All three templates return an empty content key, so cached data is told apart only by
 * which read and write pair a hook calls. getAppInfos bypasses the template and cache and parses a
 * direct fetch. storePortalApps writes caller-supplied text straight into the cache.
 */
package app.provider;

import com.dormevio.zhiyue.android.api.io.exception.DataParserException;
import com.dormevio.zhiyue.android.api.io.exception.NetworkUnusableException;
import com.dormevio.zhiyue.android.api.provider.ContentProviderTemplateMethod;
import com.dormevio.zhiyue.android.api.provider.ContentProviderTemplateMethod.ExcuteType;
import com.dormevio.zhiyue.android.model.meta.app.AppInfo;
import com.dormevio.zhiyue.android.model.meta.app.BookmarkApps;
import com.dormevio.zhiyue.android.model.meta.app.PortalAll;
import com.dormevio.zhiyue.android.model.meta.app.PortalApps;

import app.api.request.ApiService;
import app.cache.store.AppListCache;
import app.cache.config.CacheConfig;
import app.device.DeviceInfo;
import app.util.AppLogger;

import java.io.File;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.util.List;

import org.apache.http.HttpException;

public class PortalProvider {
    
    public final DeviceInfo context;
    /**
     * Not final, and read by the hooks when they run.
     */
    public ApiService api;
    public final AppListCache cache;

    public PortalProvider(final DeviceInfo context, ApiService api) {
        this.context = context;
        this.api = api;

        cache = new AppListCache(new CacheConfig() {
            @Override
            public File getRootDir() {
                // Made on demand each time the cache asks for its root; the mkdirs result is not
                // checked.
                File dir = new File(context.getAppRootDir(), "portal");
                if (!dir.exists())
                    dir.mkdirs();
                return dir;
            }

            @Override
            public int getMaxItems() {
                // Returned to the cache as this config's item limit.
                return 30;
            }
        });
    }

    /**
     * Unlike the other getters, its remote hook makes no api call and returns an empty string.
     * Bookmark text enters the cache only through storeContent or storePortalApps.
     */
    public BookmarkApps getBookmarkApps(ExcuteType excuteType) throws IOException,
            NetworkUnusableException,
            DataParserException, HttpException {
        AppLogger.logVerbose("AppClipProvider", "getBookmarkApps " + excuteType);
        ContentProviderTemplateMethod<BookmarkApps> method =
                new ContentProviderTemplateMethod<BookmarkApps>(
                        context) {

                    @Override
                    public String getContentKey() {
                        return "";
                    }

                    @Override
                    public String readContentFromStore() throws IOException {
                        AppLogger.logVerbose("AppClipProvider", "readContentFromStore");
                        return cache.readBookmarkApps();
                    }

                    @Override
                    public void storeContent(String content) throws IOException {
                        // The full content is written to the verbose log as well as to the cache.
                        AppLogger.logVerbose("AppClipProvider", "storeContent " + content);
                        cache.writeBookmarkApps(content);
                    }

                    @Override
                    public BookmarkApps parseContent(
                            String content) throws DataParserException {
                        AppLogger.logVerbose("AppClipProvider", "parseContent");
                        return api.getParser().parseBookmarkApps(content);
                    }

                    @Override
                    public String getContentFromInternet() throws HttpException {
                        return "";
                    }
                };
        return method.execute(excuteType);
    }

    /**
     * Reads or fetches the whole portal list, with api.fetchPlainString as the remote source.
     */
    public PortalAll getPortalAll(ExcuteType excuteType) throws NetworkUnusableException,
            IOException, HttpException, DataParserException {
        AppLogger.logVerbose("AppClipProvider", "getBookmarkApps " + excuteType);
        ContentProviderTemplateMethod<PortalAll> method =
                new ContentProviderTemplateMethod<PortalAll>(
                        context) {

                    @Override
                    public String getContentKey() {
                        return "";

                    }

                    @Override
                    public String readContentFromStore() throws IOException {
                        AppLogger.logVerbose("AppClipProvider", "readContentFromStore");
                        return cache.readPortalAll();
                    }

                    @Override
                    public void storeContent(String content) throws IOException {
                        AppLogger.logVerbose("AppClipProvider", "storeContent " + content);
                        cache.writePortalAll(content);
                    }

                    @Override
                    public PortalAll parseContent(
                            String content) throws DataParserException {
                        AppLogger.logVerbose("AppClipProvider", "parseContent");

                        // The cache keeps raw text, so the PortalAll wrapper is built anew on each
                        // parse.
                        return new PortalAll(api.getParser().parsePortalAllItems(content));
                    }

                    @Override
                    public String getContentFromInternet() throws HttpException {
                        return api.fetchPlainString();
                    }
                };
        return method.execute(excuteType);
    }

    /**
     * type and content go only to the request. readPortalApps and writePortalApps take no
     * arguments, so responses for different types share one entry, and a later type overwrites an
     * earlier one.
     */
    public PortalApps getPortalApps(ExcuteType excuteType, final String type,
            final String content) throws DataParserException,
            HttpException,
            NetworkUnusableException, IOException {
        AppLogger.logVerbose("AppClipProvider", "getPortalApps " + excuteType);

        ContentProviderTemplateMethod<PortalApps> method =
                new ContentProviderTemplateMethod<PortalApps>(
                        context) {

                    @Override
                    public String getContentKey() {
                        return "";
                    }

                    @Override
                    public String readContentFromStore() throws IOException {
                        AppLogger.logVerbose("AppClipProvider", "readContentFromStore");
                        return cache.readPortalApps();
                    }

                    // This parameter shadows the outer content argument, so inside this hook the
                    // name means the response text.
                    @Override
                    public void storeContent(String content) throws IOException {
                        AppLogger.logVerbose("AppClipProvider", "storeContent " + content);
                        cache.writePortalApps(content);
                    }

                    @Override
                    public PortalApps parseContent(
                            String content) throws DataParserException {
                        AppLogger.logVerbose("AppClipProvider", "parseContent");
                        return api.getParser().parsePortalApps(content);
                    }

                    @Override
                    public String getContentFromInternet() throws HttpException {
                        AppLogger.logVerbose("AppClipProvider", "getContentFromInternet");
                        return api.fetchTwoStrings(type, content);
                    }
                };
        return method.execute(excuteType);
    }
    
    /**
     * Direct fetch with no template or cache. When api returns null, null is returned instead of
     * an empty list; otherwise the parsed list is returned.
     */
    public List<AppInfo> getAppInfos(String r, String t) throws HttpException, DataParserException,
            UnsupportedEncodingException {
        String json = api.fetchAppInfos(r, t);
        List<AppInfo> appInfos = null;
        if (json != null) {
            appInfos = api.getParser().parseAppInfos(json);
        }
        return appInfos;
    }

    /**
     * Writes into the bookmark-apps entry that getBookmarkApps reads, not the entry used by
     * getPortalApps.
     */
    public void storePortalApps(String content) throws IOException {
        cache.writeBookmarkApps(content);

    }
}
