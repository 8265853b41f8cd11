/*
 * Decides whether feed videos may be preloaded and drives the preloader's CacheManager. initCache
 * configures the manager and empties it. updateCache maps feed positions to the first video URL of
 * each item in a SparseArray the caller owns. preloadAround then picks up to three of those URLs
 * to preload, depending on whether firstVisible equals lastVisibleIndex. This class reads the
 * static lastVisibleIndex but never writes it, so it holds whatever callers set.
 */
package app.article.creator;

import android.content.Context;
import android.text.TextUtils;
import android.util.SparseArray;

import com.dormevio.zhiyue.android.ZhiyueApplication;
import com.dormevio.zhiyue.android.api.model.meta.MixFeedItemBvo;
import com.dormevio.zhiyue.android.api.model.meta.VideoBvo;
import com.wellatro.ftvideopreloader.CacheManager;
import com.wellatro.ftvideopreloader.CacheManagerKt;

import app.util.AppLogger;
import app.videocache.ProxyConfig;
import app.videocache.SizeEvictor;

import java.util.List;

public class VideoPreloadCache {
    public static int lastVisibleIndex;

    //判断是否启用预缓存功能
    public static boolean isCacheEnabled() {
        // Checks run in order. A close setting of "1" wins first, then no connection refuses.
        // Wi-Fi allows, and on mobile data only a mobile setting of "1" allows.
        if (TextUtils.equals(ZhiyueApplication.getInstance().getAppConfig().getSettings().getPreloadClose(), "1")) {
            AppLogger.logWarn("haoran", "预缓存功能关闭");
            return false;
        }
        //无网络
        if (!ZhiyueApplication.getInstance().getDeviceInfo().isConnected()) {
            AppLogger.logWarn("haoran", "无网络");
            return false;
        }
        //wifi网络
        if (ZhiyueApplication.getInstance().getDeviceInfo().isWifi()) {
            AppLogger.logWarn("haoran", "wifi网络");
            return true;
        }
        //移动网络
        if (TextUtils.equals(ZhiyueApplication.getInstance().getAppConfig().getSettings().getPreloadMobileSwitch(), "1")) {
            return true;
        }
        return false;
    }

    public static void clearCache(){
            CacheManagerKt.getCacheManager().clearAll();
    }

    public static String getCachedUrl(String url){
        return CacheManagerKt.getCacheManager().getProxyUrl(url);
    }

    public static void initCache(Context context){
        CacheManager.Companion.setDebug(true);
        CacheManager.init(context);

        ProxyConfig.Builder builder = new ProxyConfig.Builder(context);
        // The evictor gets 300 * 1024 = 307200 as its size limit.
        builder.setEvictor(new SizeEvictor(300*1024L));
        ProxyConfig config = builder.build();
        CacheManagerKt.getCacheManager().setConfig(config);
        // Each init ends by clearing the cache, so nothing cached before this call is kept.
        clearCache();
    }

    public static void updateCache(boolean isRefresh, final SparseArray<String> sparseArray, List<MixFeedItemBvo> mixFeedItemBvoList,int loadMoreIndex){
        // When preloading is off, nothing happens, not even the refresh clear.
        if (!VideoPreloadCache.isCacheEnabled()) {
            return;
        }
        if (isRefresh){
            sparseArray.clear();
            AppLogger.logWarn("haoran","mp4SparseArray clear");
            // Reassigning the parameter only affects this call: after a refresh, keys start at 0
            // whatever index was passed.
            loadMoreIndex = 0;
        }
        // Each item with a non-empty video list stores its first video's mp4 URL under
        // loadMoreIndex + i. For example, index 20 and i 3 give key 23. Items without video leave
        // gaps, and an existing key is overwritten.
        for (int i=0;i<mixFeedItemBvoList.size();i++) {
            if (mixFeedItemBvoList.get(i) != null && mixFeedItemBvoList.get(i).getSubject() != null && mixFeedItemBvoList.get(i).getSubject().getArticleBvo() != null) {
                if (mixFeedItemBvoList.get(i).getSubject().getArticleBvo().getVideos() != null && mixFeedItemBvoList.get(i).getSubject().getArticleBvo().getVideos().size() > 0) {
                    int key = (loadMoreIndex + i);
                    AppLogger.logWarn("haoran", key + ":" + ((VideoBvo) mixFeedItemBvoList.get(i).getSubject().getArticleBvo().getVideos().get(0)).getMp4());
                    sparseArray.put(key, ((VideoBvo) mixFeedItemBvoList.get(i).getSubject().getArticleBvo().getVideos().get(0)).getMp4());
                }
            }
        }
        // On refresh, the two lowest keys, which SparseArray keeps in sorted order, are preloaded
        // at once; a load-more only records URLs.
        if (isRefresh){
            if (sparseArray.size()>0){
                addToCache(sparseArray.valueAt(0));
            }
            if (sparseArray.size()>1){
                addToCache(sparseArray.valueAt(1));
            }
        }

    }

    public static void addToCache(String url){
        CacheManagerKt.getCacheManager().preload(url,null);
    }

    public static void preloadAround(int firstVisible,final SparseArray<String> mp4SparseArray, int visibleCount){
        // Both branches compare keys with visibleCount + 1, not with firstVisible, and stop after
        // three preloads. With visibleCount 4 and keys 2, 6, 9, 12, 15, this branch preloads 6, 9
        // and 12, and the other branch preloads only 2.
        if (firstVisible == VideoPreloadCache.lastVisibleIndex){//向上滑动
            AppLogger.logWarn("haoran","Up_firstVisible "+visibleCount);
            int cacheNum=0;
            int first = visibleCount + 1;
            for (int i=0;i<mp4SparseArray.size()&&cacheNum!=3;i++){
                if (mp4SparseArray.keyAt(i) > first){
                    AppLogger.logWarn("haoran","Up_firstVisible videoCache "+mp4SparseArray.keyAt(i)+" "+mp4SparseArray.valueAt(i));
                    addToCache(mp4SparseArray.valueAt(i));
                    cacheNum++;
                }
            }
        }else {//向下滑动
            AppLogger.logWarn("haoran","Down_firstVisible "+visibleCount);
            int cacheNum=0;
            int first = visibleCount + 1;
            for (int i=mp4SparseArray.size()-1;i>=0&&cacheNum!=3;i--){
                if (mp4SparseArray.keyAt(i) < first){
                    AppLogger.logWarn("haoran","Down_firstVisible videoCache "+mp4SparseArray.keyAt(i)+" "+mp4SparseArray.valueAt(i));
                    addToCache(mp4SparseArray.valueAt(i));
                    cacheNum++;
                }
            }
        }
    }

    /** Told when a feed video starts playing by itself while scrolling; the cache only logs it. */
    public static void onAutoPlay() {
        AppLogger.logWarn("haoran", "autoPlay");
    }

    public static void  releaseCache(){
        CacheManagerKt.getCacheManager().release();
    }
}
