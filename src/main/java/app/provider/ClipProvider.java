/*
 * Loads article lists, article pages and mixed feeds through ContentProviderTemplateMethod. Each
 * request builds one anonymous template with four hooks: fetch text from ApiService, read it from
 * an ArticleCache, write it to that cache, and parse it with the service's parser. The template's
 * execute receives the caller's ExcuteType. The cache lives in an "appclips" folder under the
 * device's app root and is configured for 30 items. When a callback is given, it is told the type
 * first, then flagged remote or local as those hooks run.
 */
package app.provider;

import com.dormevio.zhiyue.android.api.io.exception.DataParserException;
import com.dormevio.zhiyue.android.api.io.exception.NetworkUnusableException;
import com.dormevio.zhiyue.android.api.model.meta.ClipItemPage;
import com.dormevio.zhiyue.android.api.model.meta.MixFeedBvo;
import com.dormevio.zhiyue.android.api.provider.ContentProviderTemplateMethod;
import com.dormevio.zhiyue.android.model.meta.clip.ClipMeta;
import com.dormevio.zhiyue.android.model.meta.clip.ClipMetaList;

import app.cache.config.CacheConfig;
import app.cache.store.ArticleCache;
import app.api.request.ApiService;
import app.device.DeviceInfo;
import app.util.AppLogger;

import java.io.File;
import java.io.IOException;
import java.util.List;

import org.apache.http.HttpException;

/**
 * <pre>
 *   文章内容加载提供
 *   存在文章缓存机制
 *
 */
public class ClipProvider {


    /**
     * Device info passed to each template; it also supplies the app root directory for the cache.
     */
    public final DeviceInfo api;

    public final ApiService remote;

    /**
     * One ArticleCache shared by all three loaders and by storeClip and removeClip.
     */
    public final ArticleCache clipCache;



    public ClipProvider(final DeviceInfo api, ApiService remote) {
        this.api = api;
        this.remote = remote;
        // The anonymous CacheConfig captures api and asks it for the app root on every getRootDir
        // call, recreating the folder if it is missing.
        this.clipCache = new ArticleCache(new CacheConfig() {
            @Override
            public File getRootDir() {
                File file = new File(api.getAppRootDir(), "appclips");
                if (!file.exists())
                    file.mkdirs();
                return file;
            }

            @Override
            public int getMaxItems() {
                // Limits this cache to at most 30 files, following the CacheConfig contract.
                return 30;
            }
        });
    }

    /**
     * Static accessors that the anonymous templates below use to reach this provider's service and
     * cache through ClipProvider.this.
     */
    public static ApiService getRemote(ClipProvider provider) {
        return provider.remote;
    }

    public static ArticleCache getCache(ClipProvider provider) {
        return provider.clipCache;
    }

    /**
     * 获取文章列表
     *
     * @param excuteType 执行方式
     * @param dot        传入ClipMetaList的标志
     * @param collect    传入ClipMetaList的标志
     * @return 文章列表
     * @throws DataParserException        远程返回数据解析异常
     * @throws HttpException              网络HTTP请求异常
     * @throws NetworkUnusableException   网络无法使用。请稍后重试
     * @throws IOException                IO异常
     */
    public ClipMetaList getClipList(ContentProviderTemplateMethod.ExcuteType excuteType, final boolean dot,
                                    final boolean collect) throws DataParserException, HttpException,
            NetworkUnusableException, IOException {
        AppLogger.logVerbose("AppClipProvider", "getAppClipList " + excuteType);
        return new ContentProviderTemplateMethod<ClipMetaList>(api) {

            @Override
            public String getContentFromInternet() throws HttpException {
                AppLogger.logVerbose("AppClipProvider", "getContentFromInternet");
                // The remote text for the list comes from fetchConfigText.
                return getRemote(ClipProvider.this).fetchConfigText();
            }

            @Override
            public String getContentKey() {
                // Fixed key: every list request shares "clip-list", whatever the values of dot and
                // collect.
                return "clip-list";
            }

            @Override
            public String readContentFromStore() throws IOException {
                AppLogger.logVerbose("AppClipProvider", "readContentFromStore");
                // readList and writeList take no key, so there is one cached list, and removeClip
                // overwrites it too.
                return getCache(ClipProvider.this).readList();
            }

            @Override
            public void storeContent(String content) throws IOException {
                // Logs the whole response text at verbose level before caching it.
                AppLogger.logVerbose("AppClipProvider", "storeContent " + content);
                getCache(ClipProvider.this).writeList(content);
            }

            @Override
            public ClipMetaList parseContent(String content) throws DataParserException {
                AppLogger.logVerbose("AppClipProvider", "parseContent");
                List<ClipMeta> list = getRemote(ClipProvider.this).getParser().parseClipMetas(content);
                // A null parse result is passed on as null, not as an empty list; dot and collect
                // are only copied into the ClipMetaList.
                return list == null ? null : new ClipMetaList(list, dot, collect);
            }
        }.execute(excuteType);
    }

    /**
     * 获取文章.
     *
     */
    public ClipItemPage getClipItemPage(final String key, final ClipItemPage.ClipType cliptype, final String id, final String optionType,
                                        final boolean noImage, ContentProviderTemplateMethod.ExcuteType type, final ContentProviderTemplateMethod.ExcuteResult callback,
                                        final String subPage, final String subKey) throws DataParserException, HttpException, NetworkUnusableException, IOException {

        // The callback learns the execution type before the template is built, so it is told even
        // if execution later throws.
        if (callback != null) {
            callback.onExecute(type);
        }

        return new ContentProviderTemplateMethod<ClipItemPage>(api) {

            @Override
            public String getContentKey() {
                // The content key uses only the id, while the cache entry also uses key, subPage
                // and subKey, so every page of one article shares a content key.
                return "clip-" + id;
            }

            @Override
            public String getContentFromInternet() throws HttpException {
                // Flags that the network hook ran; readContentFromStore sets local in the same
                // way.
                if (callback != null) {
                    callback.remote = true;
                }
                // GRID articles use getSignedContent, which takes no noImage flag; every other
                // type goes to getStringSigned, with a flag that is true only for SPTOPIC.
                switch (cliptype) {
                    case GRID:
                        return getRemote(ClipProvider.this).getSignedContent(id, optionType, subPage, subKey);
                    default:
                        return getRemote(ClipProvider.this).getStringSigned(id, optionType, noImage, cliptype == ClipItemPage.ClipType.SPTOPIC, subPage, subKey);
                }
            }

            @Override
            public String readContentFromStore() throws IOException {
                if (callback != null) {
                    callback.local = true;
                }
                //按分页子key读取文章缓存
                return getCache(ClipProvider.this).readArticle(key, id, subPage, subKey);
            }

            @Override
            public void storeContent(String content) throws IOException {
                // The cache entry is keyed by key, id, subPage and subKey, so each page is stored
                // separately.
                getCache(ClipProvider.this).writeArticle(key, content, id, subPage, subKey);
            }

            @Override
            public ClipItemPage parseContent(String content) throws DataParserException {
                return getRemote(ClipProvider.this).getParser().parseClipItemPage(content);
            }

        }.execute(type);
    }


    /**
     * 获取文章.
     *
     */
    public MixFeedBvo getMixFeed(final String key, final ClipItemPage.ClipType cliptype, final String id, final String optionType,
                                 final boolean noImage, ContentProviderTemplateMethod.ExcuteType type, final ContentProviderTemplateMethod.ExcuteResult callback,
                                 final String location, final String pageOffset, final String adjsp, final String ttlrowsls) throws DataParserException, HttpException, NetworkUnusableException, IOException {

        if (callback != null) {
            callback.onExecute(type);
        }

        return new ContentProviderTemplateMethod<MixFeedBvo>(api) {

            @Override
            public String getContentKey() {
                // Same "clip-" + id key as getClipItemPage, so a feed and an article page with one
                // id share it.
                return "clip-" + id;
            }

            @Override
            public String getContentFromInternet() throws HttpException {
                if (callback != null) {
                    callback.remote = true;
                }
                // CORPORATE feeds call getStringFive, which takes neither noImage nor adjsp; other
                // types call getStringSigned8 with all paging parameters and the SPTOPIC flag.
                if (cliptype == ClipItemPage.ClipType.CORPORATE) {
                    return getRemote(ClipProvider.this).getStringFive(id, optionType, location, ttlrowsls, pageOffset);
                } else {
                    return getRemote(ClipProvider.this).getStringSigned8(id, optionType, noImage, cliptype == ClipItemPage.ClipType.SPTOPIC, location, pageOffset,adjsp,ttlrowsls);
                }
            }

            @Override
            public String readContentFromStore() throws IOException {
                if (callback != null) {
                    callback.local = true;
                }
                //按分页子key读取文章缓存
                return getCache(ClipProvider.this).readArticle(key,id, location, adjsp);
            }

            @Override
            public void storeContent(String content) throws IOException {
                // location takes the subPage place and adjsp the subKey place, matching
                // readContentFromStore; pageOffset and ttlrowsls are not passed to the cache, so
                // requests that differ only in them use the same cache arguments.
                getCache(ClipProvider.this).writeArticle(key, content, id, location, adjsp);
            }

            @Override
            public MixFeedBvo parseContent(String content) throws DataParserException {
                return getRemote(ClipProvider.this).getParser().parseMixFeed(content);
            }

        }.execute(type);
    }


    /**
     * 按key、文章id和分页参数处理文章缓存.
     *
     * @param key       缓存
     * @param fClipId   文章id
     * @param subPage   子分页
     * @param subKey    子key分页缓存
     * @throws IOException IO异常
     */
    public void storeClip(String key, String fClipId, String subPage, String subKey) throws IOException {
        // Removes the cached article stored under key, id, subPage and subKey.
        ArticleCache articleAppCache = clipCache;
        // Uses the same four arguments that writeArticle receives in getClipItemPage, so it
        // targets that page's entry.
        articleAppCache.removeArticle(key, fClipId, subPage, subKey);
    }


    /**
     * 写入文章列表缓存
     *
     * @param key 列表内容
     * @throws IOException IO异常
     */
    public void removeClip(String key) throws IOException {
        // Overwrites the single cached list with the given text, the same entry that getClipList
        // reads from the store.
        clipCache.writeList(key);
    }

}
