/*
 * Loads liked-article pages through ContentProviderTemplateMethod, using a UserLikeCache kept in a
 * "userlikes" folder and configured for five items. The three loaders differ in their remote call
 * and in caching: getLikedItem and getCachedLikedItem read and write the cache under key, while
 * getSpecialLikedItem uses no cache. All three replace the caller's ExcuteType with REMOTE_ONLY
 * when id is non-null and not "0", and all parse the text as a ClipItemPage.
 */
package app.provider;

import com.dormevio.zhiyue.android.api.io.exception.DataParserException;
import com.dormevio.zhiyue.android.api.io.exception.NetworkUnusableException;
import com.dormevio.zhiyue.android.api.model.meta.ClipItemPage;
import com.dormevio.zhiyue.android.api.provider.ContentProviderTemplateMethod;

import app.cache.config.CacheConfig;
import app.cache.store.UserLikeCache;
import app.api.request.ApiService;
import app.device.DeviceInfo;

import java.io.File;
import java.io.IOException;

import org.apache.http.HttpException;

/** 喜欢的文章提供
 */
public class LikedItemProvider {

    public DeviceInfo network;

    public ApiService remote;

    /**
     * Used by getLikedItem and getCachedLikedItem, which call readLikes and writeLikes with the
     * same key argument.
     */
    public UserLikeCache cache;

    public LikedItemProvider(final DeviceInfo api, ApiService remote) {
        this.network = api;
        this.remote = remote;
        this.cache = new UserLikeCache(new CacheConfig() {
            @Override
            public File getRootDir() {
                // Evaluated on each getRootDir call, creating the folder if it is absent.
                File file = new File(api.getAppRootDir(), "userlikes");
                if (!file.exists())
                    file.mkdirs();
                return file;
            }

            @Override
            public int getMaxItems() {
                return 5;
            }
        });
    }

    /**
     * Lets the anonymous templates reach the cache through LikedItemProvider.this.
     */
    public static UserLikeCache getCache(LikedItemProvider provider) {
        return provider.cache;
    }


    public ClipItemPage getLikedItem(final String key, final String id, final ContentProviderTemplateMethod.ExcuteType type) throws DataParserException, HttpException, NetworkUnusableException, IOException {
        // Any id other than null or "0" forces REMOTE_ONLY: id "5" ignores type, while "0" or null
        // keeps it.
        ContentProviderTemplateMethod.ExcuteType  remoteType = (id != null && !id.equals("0")) ? ContentProviderTemplateMethod.ExcuteType.REMOTE_ONLY : type;
        return new ContentProviderTemplateMethod<ClipItemPage>(network) {

            @Override
            public String getContentFromInternet() throws HttpException {
                // Only id is sent; key is used only for the cache.
                return remote.fetchRawList(id);
            }

            @Override
            public String getContentKey() {
                // The content key depends only on id, while the cache file depends only on key.
                return "liked-" + id;
            }

            @Override
            public String readContentFromStore() throws IOException {
                return getCache(LikedItemProvider.this).readLikes(key);
            }


            @Override
            public void storeContent(String content) throws IOException {
                getCache(LikedItemProvider.this).writeLikes(key, content);
            }

            @Override
            public ClipItemPage parseContent(String content) throws DataParserException {
                // Parsed with parseClipItemPage, the same as the other two loaders.
                return remote.getParser().parseClipItemPage(content);
            }
        }.execute(remoteType);
    }


    public ClipItemPage getSpecialLikedItem(final String  key, final String id, ContentProviderTemplateMethod.ExcuteType type,String appid) throws DataParserException, HttpException, NetworkUnusableException, IOException {
        // Same REMOTE_ONLY rule as getLikedItem.
        ContentProviderTemplateMethod.ExcuteType  remoteType = (id != null && !id.equals("0")) ? ContentProviderTemplateMethod.ExcuteType.REMOTE_ONLY : type;
        return new ContentProviderTemplateMethod<ClipItemPage>(network) {

            @Override
            public String getContentFromInternet() throws HttpException {
                // Passes key, id, null and appid to fetchStringQuad; here key goes to the server
                // instead of the cache.
                return remote.fetchStringQuad(key, id,null,appid);
            }

            @Override
            public String getContentKey() {
                return "liked-" + id;
            }

            @Override
            public String readContentFromStore() throws IOException {
                // No store: reading returns an empty string and storeContent discards the text, so
                // nothing is cached.
                return "";
            }

            @Override
            public void storeContent(String content) throws IOException {

            }

            @Override
            public ClipItemPage parseContent(String content) throws DataParserException {
                return remote.getParser().parseClipItemPage(content);
            }
        }.execute(remoteType);
    }



    public ClipItemPage getCachedLikedItem(final String key, final String id, ContentProviderTemplateMethod.ExcuteType type,String appid) throws DataParserException, HttpException, NetworkUnusableException, IOException {
        // Same REMOTE_ONLY rule as the other loaders.
        ContentProviderTemplateMethod.ExcuteType  remoteType = (id != null && !id.equals("0")) ? ContentProviderTemplateMethod.ExcuteType.REMOTE_ONLY : type;
        return new ContentProviderTemplateMethod<ClipItemPage>(network) {

            @Override
            public String getContentFromInternet() throws HttpException {
                // Differs from getSpecialLikedItem only in calling fetchRawStringA and in using
                // the cache under key.
                return remote.fetchRawStringA(key, id,null,appid);
            }

            @Override
            public String getContentKey() {
                return "liked-" + id;
            }

            @Override
            public String readContentFromStore() throws IOException {
                // Reads with the same key argument as getLikedItem, even though the text comes
                // from a different remote call.
                return getCache(LikedItemProvider.this).readLikes(key);
            }

            @Override
            public void storeContent(String content) throws IOException {
                getCache(LikedItemProvider.this).writeLikes(key, content);
            }

            @Override
            public ClipItemPage parseContent(String content) throws DataParserException {
                return remote.getParser().parseClipItemPage(content);
            }
        }.execute(remoteType);
    }


}
