/*
 * Two-level cache of article details: a static ConcurrentHashMap shared by every instance, and a
 * disk store opened under the app cache directory. Writes go to memory at once and to disk on a
 * new thread. Reads try memory and fall back to disk, and getArticle turns a hit into an Article.
 * Each construction also starts a background check that wipes the disk store at most once per 24
 * hours.
 */
package com.dormevio.zhiyue.android.utils;

import com.dormevio.zhiyue.android.ZhiyueApplication;
import com.dormevio.zhiyue.android.api.model.meta.VoArticleDetail;
import com.dormevio.zhiyue.android.model.manager.ArticleBuilder;
import com.dormevio.zhiyue.android.model.meta.article.Article;

import java.io.File;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import app.util.StringUtils;

public class ArticleDetailCache {

    /**
     * Looked up in the constructor, and again in getArticle if it is still null.
     */
    private ZhiyueApplication application;
    /**
     * 磁盘缓存
     */
    AppSettingsManager diskCache;

    /**
     * 内存缓存 
     */
    private volatile static Map<String, VoArticleDetail> memoryCache = null;

    /**
     * 构造方法
     */
    public ArticleDetailCache() {
        try {
            if (application == null) {
                application = ZhiyueApplication.getInstance();
            }
            // The second and third arguments are passed as 10,000,000 and Integer.MAX_VALUE; any
            // exception from opening or from the expiry start is only logged.
            diskCache = AppSettingsManager.open(new File(application.getCacheDir(), "ArticleDetailCache"), 10 * 1000 * 1000, Integer.MAX_VALUE);
            clearCache();
        } catch (Exception e) {
            LogUtils2.e("ArticleDetailCacheUtils", "ArticleDetailCacheUtils error ", e);
        }
    }

    /**
     * 清除过期缓存
     */
    private void clearCache() {
        new Thread(() -> clearCacheIfExpired()).start();
    }

    private void clearCacheIfExpired() {
        try {
            // A stamp of 0 or less only records now and returns, so the first run after install
            // clears nothing.
            long saveDay = application.getUserPrefs().getArticleDetailCacheLastClearTime();
            long now = System.currentTimeMillis();
            if (saveDay <= 0) {
                application.getUserPrefs().setArticleDetailCacheLastClearTime(now);
                return;
            }
            // 24 * 60 * 60 * 1000 = 86,400,000 ms. Example: last clear at 08:00, check at 07:00
            // the next day (23 h) returns; check at 09:00 the next day (25 h) resets the stamp and
            // clears the disk store.
            if (now - saveDay < (24 * 60 * 60 * 1000)) {
                return;
            }
            // The stamp is written before the clear, so a clear that throws still waits another
            // full day before it is tried again.
            application.getUserPrefs().setArticleDetailCacheLastClearTime(now);
            diskCache.clear();
        } catch (Exception e) {
            LogUtils2.e("ArticleDetailCacheUtils", "saveVoArticleDetail Thread error ", e);
        }
    }

    private static Map<String, VoArticleDetail> memoryCacheMap() {
        // Double-checked locking: the unlocked test skips the monitor once the map exists, and the
        // locked test stops two threads from each creating a map.
        if (memoryCache == null) {
            synchronized (ArticleDetailCache.class) {
                if (memoryCache == null) {
                    memoryCache = new ConcurrentHashMap<>();
                }
            }
        }
        return memoryCache;
    }

    private static String cacheKey(String itemId) {
        return "ArticleDetail_" + itemId;
    }

    private void saveDetailAsync(final VoArticleDetail detail) {
        if (detail == null) {
            return;
        }
        // The key is built on the caller's thread, e.g. itemId "42" gives "ArticleDetail_42", and
        // the write runs on a new thread, so a read right after a set may miss the disk copy but
        // still hits memory.
        final String cacheKey = cacheKey(detail.getItemId());
        new Thread(() -> saveDetail(cacheKey, detail)).start();
    }

    private void saveDetail(String cacheKey, VoArticleDetail detail) {
        try {
            diskCache.put(cacheKey, detail);
        } catch (Exception e) {
            LogUtils2.e("ArticleDetailCacheUtils", "saveVoArticleDetail Thread error ", e);
        }
    }

    private VoArticleDetail loadFromDisk(String itemId) {
        VoArticleDetail voArticleDetail = null;
        try {
            if (StringUtils.isBlank(itemId)) {
                return null;
            }
            String cacheKey = cacheKey(itemId);
            voArticleDetail = (VoArticleDetail) diskCache.get(cacheKey);
        } catch (Exception e) {
            LogUtils2.e("ArticleDetailCacheUtils", "loadArticleDetail error ", e);
        }
        return voArticleDetail;
    }


    /**
     * Memory is updated before the disk write is queued. A null itemId makes ConcurrentHashMap.put
     * throw NullPointerException, which is caught and logged, so that detail also gets no disk
     * write.
     */
    public synchronized void setArticleDetail(VoArticleDetail articleDetail) {
        if (articleDetail == null) {
            return;
        }
        try {
            Map<String, VoArticleDetail> memoryCache = memoryCacheMap();
            memoryCache.put(articleDetail.getItemId(), articleDetail);
            saveDetailAsync(articleDetail);
        } catch (Exception e) {
            LogUtils2.e("ArticleDetailCacheUtils", "setArticleDetail error ", e);
        }
    }

    public VoArticleDetail getArticleDetail(String itemId) {
        VoArticleDetail articleDetail = null;
        try {
            // A blank id returns null without touching either cache level.
            if (StringUtils.isBlank(itemId)) {
                return articleDetail;
            }
            Map<String, VoArticleDetail> memoryCache = memoryCacheMap();
            articleDetail = memoryCache.get(itemId);
            if (articleDetail == null) {
                // A disk hit is not copied back into memory, so later lookups for the same id read
                // from disk again.
                articleDetail = loadFromDisk(itemId);
            }
        } catch (Exception e) {
            LogUtils2.e("ArticleDetailCacheUtils", "getArticleDetail error ", e);
        }
        return articleDetail;
    }

    public Article getArticle(String itemId) {
        Article article = null;
        try {
            VoArticleDetail articleDetail = getArticleDetail(itemId);
            if (articleDetail == null) {
                return article;
            }
            if (application == null) {
                application = ZhiyueApplication.getInstance();
            }
            // Builds the Article from the cached detail with the app's HTML parser and maximum
            // image width; returns null on a cache miss or when building throws.
            article = ArticleBuilder.make(articleDetail, null, application.getHtmlParser(), application.getZhiyueModel().getMaxArticleImageWidth());
        } catch (Exception e) {
            LogUtils2.e("ArticleDetailCacheUtils", "getArticle error ", e);
        }
        return article;
    }


}
