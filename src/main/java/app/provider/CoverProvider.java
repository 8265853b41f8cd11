/*
 * Fetches cover data from the service: the current cover and a list of past covers. Both methods
 * build a ContentProviderTemplateMethod that posts to an ApiUrls address and parses the reply, but
 * they differ in storage. getCover has a store hook that returns null and a write hook that does
 * nothing, and runs REMOTE_ONLY. getCoverList reads and writes a history cache configured with an
 * item limit of 10 and runs LOCAL_FIRST. Callers cannot choose the ExcuteType for either method.
 */
package app.provider;

import com.dormevio.zhiyue.android.api.io.exception.DataParserException;
import com.dormevio.zhiyue.android.api.io.exception.NetworkUnusableException;
import com.dormevio.zhiyue.android.api.model.meta.CoverBvo;
import com.dormevio.zhiyue.android.api.provider.ContentProviderTemplateMethod;
import com.dormevio.zhiyue.android.api.provider.ContentProviderTemplateMethod.ExcuteType;

import app.api.request.ApiService;
import app.api.request.ApiUrls;
import app.cache.config.CacheConfig;
import app.cache.store.HistoryCache;
import app.device.DeviceInfo;

import java.io.File;
import java.io.IOException;
import java.util.List;

import org.apache.http.HttpException;

public class CoverProvider {
    /**
     * Not final; the hooks read it when they run, so a replaced service is used by later calls.
     */
    public ApiService api;
    public final DeviceInfo app;
    public final HistoryCache cache;

    public CoverProvider(final DeviceInfo app, final ApiService api) {
        this.app = app;
        this.api = api;
        this.cache = new HistoryCache(new CacheConfig() {

            @Override
            public File getRootDir() {
                File root = new File(app.getAppRootDir(), "covers");
                if (!root.exists()) root.mkdirs();
                return root;
            }

            @Override
            public int getMaxItems() {
                return 10;
            }

        });
    }

    /**
     * Static accessor the list hooks use, with the enclosing instance, to reach the history cache.
     */
    public static HistoryCache getCache(CoverProvider provider) {
        return provider.cache;
    }

    public CoverBvo getCover() throws DataParserException, HttpException, NetworkUnusableException, IOException {

        return new ContentProviderTemplateMethod<CoverBvo>(app) {
            @Override
            public String getContentFromInternet() throws HttpException {
                return api.getFetcher().post(ApiUrls.coverUrl(), null);
            }

            @Override
            public CoverBvo parseContent(String content) throws DataParserException {
                return api.getParser().parseCoverBvo(content);
            }

            @Override
            public String getContentKey() {
                return "cover";
            }

            @Override
            public String readContentFromStore() {
                // Returns null while storeContent below discards its input, so no cover is kept
                // locally and every call depends on the network.
                return null;
            }

            @Override
            public void storeContent(String content) {
            }
        }.execute(ExcuteType.REMOTE_ONLY);
    }

    public List<CoverBvo> getCoverList() throws DataParserException, HttpException, NetworkUnusableException, IOException {
        return new ContentProviderTemplateMethod<List<CoverBvo>>(app) {

            @Override
            public String getContentFromInternet() throws HttpException {
                return api.getFetcher().post(ApiUrls.coverHistoryUrl(), null);
            }

            @Override
            public List<CoverBvo> parseContent(String content) throws DataParserException {
                return api.getParser().parseCovers(content);
            }

            @Override
            public String getContentKey() {
                return "cover-list";
            }

            @Override
            public String readContentFromStore() throws IOException {
                // The history is read without a key, so a single stored list is shared by every
                // call.
                return getCache(CoverProvider.this).readHistory();
            }

            @Override
            public void storeContent(String content) throws IOException {
                // Stores the raw reply text, the form parseCovers takes when the list is read
                // back.
                getCache(CoverProvider.this).writeHistory(content);
            }

        }.execute(ExcuteType.LOCAL_FIRST);
    }
}
