/*
 * Loads pages of a user's posts, optionally limited to a clip, and caches raw text per user in a
 * store configured with an item limit of 5. Both methods force REMOTE_ONLY for any page past the
 * first. Each then builds a ContentProviderTemplateMethod whose hooks fetch via
 * fetchRawStringByFour, parse the articles, and read or write the cache under the user id.
 * getUserPosts behaves as getUserPostsFiltered would with a null clip id.
 */
package app.provider;

import com.dormevio.zhiyue.android.api.io.exception.DataParserException;
import com.dormevio.zhiyue.android.api.io.exception.NetworkUnusableException;
import com.dormevio.zhiyue.android.api.model.meta.VoArticles;
import com.dormevio.zhiyue.android.api.provider.ContentProviderTemplateMethod;
import com.dormevio.zhiyue.android.api.provider.ContentProviderTemplateMethod.ExcuteType;

import app.api.request.ApiService;
import app.cache.config.CacheConfig;
import app.cache.store.UserPostsCache;
import app.device.DeviceInfo;

import java.io.File;
import java.io.IOException;

import org.apache.http.HttpException;

public class UserPostsProvider {
    public DeviceInfo app;
    public ApiService api;
    public UserPostsCache cache;

    public UserPostsProvider(final DeviceInfo app, ApiService api) {
        this.app = app;
        this.api = api;
        this.cache = new UserPostsCache(new CacheConfig() {

            @Override
            public File getRootDir() {
                File root = new File(app.getAppRootDir(), "userposts");
                if (!root.exists()) root.mkdirs();
                return root;
            }

            @Override
            public int getMaxItems() {
                return 5;
            }

        });
    }

    /**
     * Static accessor the hooks call with the enclosing instance to reach the per-user cache.
     */
    public static UserPostsCache getCache(UserPostsProvider provider) {
        return provider.cache;
    }

    public VoArticles getUserPosts(final String cuserId, final String start, ExcuteType excuteType, final String sourceType)
            throws DataParserException, HttpException, NetworkUnusableException, IOException {
        // pages after the first one are always fetched remotely
        if (start != null && !start.equals("0")) {
            // For example, start "20" turns a LOCAL_FIRST request into REMOTE_ONLY, while a null
            // start or "0" keeps the caller's choice.
            excuteType = ExcuteType.REMOTE_ONLY;
        }
        return new ContentProviderTemplateMethod<VoArticles>(app) {

            @Override
            public String getContentFromInternet() throws HttpException {
                return api.fetchRawStringByFour(cuserId, start, null, sourceType);
            }

            @Override
            public VoArticles parseContent(String content) throws DataParserException {
                return api.getParser().parseArticles(content);
            }

            @Override
            public String getContentKey() {
                // The key includes start, so the first page gets "posts-0" and a null start gets
                // "posts-null".
                return "posts-" + start;
            }

            @Override
            public String readContentFromStore() throws IOException {
                // The cache is addressed by user id alone, not by start, so there is one stored
                // copy per user, which stands for that user's first page.
                return getCache(UserPostsProvider.this).readPosts(cuserId);
            }

            @Override
            public void storeContent(String content) throws IOException {
                getCache(UserPostsProvider.this).writePosts(cuserId, content);
            }

        }.execute(excuteType);
    }

    public VoArticles getUserPostsFiltered(final String cuserId, final String start,
                                           final String clipId, ExcuteType excuteType, final String sourceType)
            throws DataParserException, HttpException, NetworkUnusableException, IOException {
        // pages after the first one are always fetched remotely
        if (start != null && !start.equals("0")) {
            excuteType = ExcuteType.REMOTE_ONLY;
        }
        return new ContentProviderTemplateMethod<VoArticles>(app) {

            @Override
            public String getContentFromInternet() throws HttpException {
                // clipId reaches only the fetch; the content key and cache slot ignore it, so
                // filtered and unfiltered first pages of one user read and write the same entry.
                return api.fetchRawStringByFour(cuserId, start, clipId, sourceType);
            }

            @Override
            public VoArticles parseContent(String content) throws DataParserException {
                return api.getParser().parseArticles(content);
            }

            @Override
            public String getContentKey() {
                return "posts-" + start;
            }

            @Override
            public String readContentFromStore() throws IOException {
                return getCache(UserPostsProvider.this).readPosts(cuserId);
            }

            @Override
            public void storeContent(String content) throws IOException {
                getCache(UserPostsProvider.this).writePosts(cuserId, content);
            }

        }.execute(excuteType);
    }
}
