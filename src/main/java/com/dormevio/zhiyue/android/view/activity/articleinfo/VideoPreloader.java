/*
 * Static front end to a video cache. init configures the cache manager and empties it, cacheVideos
 * records in a caller-owned SparseArray which feed positions carry an mp4 URL, and preloadOnScroll
 * preloads up to three of those URLs after or before the first visible item. check decides from
 * app settings and network state whether cacheVideos runs at all. currentPosition is shared static
 * state that preloadOnScroll compares against to choose its direction.
 */
package com.dormevio.zhiyue.android.view.activity.articleinfo;

import android.content.Context;
import android.text.TextUtils;
import android.util.SparseArray;

import com.dormevio.zhiyue.android.ZhiyueApplication;
import com.dormevio.zhiyue.android.api.model.meta.MixFeedItemBvo;
import com.dormevio.zhiyue.android.api.model.meta.VideoBvo;
import com.dormevio.zhiyue.android.utils.LogUtils2;
import com.wellatro.ftvideopreloader.CacheManager;

import app.videocache.ProxyConfig;
import app.videocache.SizeEvictor;

import java.util.List;

public class VideoPreloader {

    /**
     * Compared with currentTop in preloadOnScroll, where equality selects the ascending branch;
     * nothing in this class writes it.
     */
    public static int currentPosition = 0;

    /**
     * 初始化
     */
    public static void init(Context context) {
        CacheManager.Companion.setDebug(true);
        CacheManager.init(context);
        // 300 * 1024 = 307,200, in the unit SizeEvictor takes.
        ProxyConfig config = new ProxyConfig.Builder(context)
                .setEvictor(new SizeEvictor(300 * 1024))
                .build();
        CacheManager.Companion.getInstance().setConfig(config);
        // Every init empties the cache, so no cached video survives a call to init.
        clearAll();
    }

    /**
     * Only the first video of each item is recorded, keyed by position + i. On refresh the map is
     * cleared, position is forced to 0 and the two lowest keys are preloaded; an append preloads
     * nothing. For example, a refresh with videos at indices 1 and 3 gives keys 1 and 3, both
     * preloaded, while an append with position 10 and a video at index 2 adds only key 12.
     */
    public static void cacheVideos(boolean isRefresh, SparseArray<String> videoCache, List<MixFeedItemBvo> items, int position) {
        if (!check()) {
            return;
        }

        if (isRefresh) {
            videoCache.clear();
            LogUtils2.i("shanbo", "mp4SparseArray clear");
            position = 0;
        }

        // Items with no subject, no article or no videos, or an empty video list, are skipped,
        // which leaves gaps in the keys.
        for (int i = 0; i < items.size(); i++) {
            if (items.get(i) != null && items.get(i).getSubject() != null
                    && items.get(i).getSubject().getArticleBvo() != null && items.get(i).getSubject().getArticleBvo().getVideos() != null && items.get(i).getSubject().getArticleBvo().getVideos().size() > 0) {
                LogUtils2.i("shanbo", (position + i) + ":" + ((VideoBvo) items.get(i).getSubject().getArticleBvo().getVideos().get(0)).getMp4());
                videoCache.put(position + i, ((VideoBvo) items.get(i).getSubject().getArticleBvo().getVideos().get(0)).getMp4());
            }
        }

        if (isRefresh) {
            if (videoCache.size() > 0) {
                // SparseArray keeps its keys sorted, so valueAt(0) and valueAt(1) hold the two
                // lowest positions.
                VideoPreloader.preload(videoCache.valueAt(0));
            }
            if (videoCache.size() > 1) {
                VideoPreloader.preload(videoCache.valueAt(1));
            }
        }
    }

    /**
     * The checks run in order. A disabled flag of "1" wins over everything, no network gives false
     * and Wi-Fi gives true; on any other network only a preloadOnMobile value of "1" allows
     * preloading.
     */
    public static boolean check() {
        if (TextUtils.equals("1", ZhiyueApplication.getInstance().getAppSettings().getPreloadConfig().getPreloadDisabled())) {
            LogUtils2.i("shanbo", "预缓存功能关闭");
            return false;
        }

        if (!ZhiyueApplication.getInstance().getDeviceInfo().isNetworkAvailable()) {
            LogUtils2.i("shanbo", "无网络");
            return false;
        }

        if (ZhiyueApplication.getInstance().getDeviceInfo().isWifiConnected()) {
            LogUtils2.i("shanbo", "wifi网络");
            return true;
        }

        if (TextUtils.equals("1", ZhiyueApplication.getInstance().getAppSettings().getPreloadConfig().getPreloadOnMobile())) {
            return true;
        }

        return false;
    }

    /**
     * Does not call check(). If currentTop equals currentPosition it walks keys upward and
     * preloads up to three that exceed firstVisibleItemPosition + 1; otherwise it walks downward
     * and preloads up to three below that bound. For example, keys 0, 2, 4, 6, 8 with first
     * visible 1 preload 4, 6 and 8 upward, and only 0 downward.
     */
    public static void preloadOnScroll(int currentTop, SparseArray<String> videoCache, int firstVisibleItemPosition) {
        if (currentTop == currentPosition) {
            LogUtils2.i("shanbo", "Up_firstVisible " + firstVisibleItemPosition);
            int count = 0;
            for (int i = 0; i < videoCache.size(); i++) {
                if (count == 3) {
                    break;
                }

                if (videoCache.keyAt(i) > firstVisibleItemPosition + 1) {
                    LogUtils2.i("shanbo", "Up_firstVisible videoCache " + videoCache.keyAt(i) + " " + videoCache.valueAt(i));
                    preload(videoCache.valueAt(i));
                    count++;
                }
            }
        } else {
            LogUtils2.i("shanbo", "Down_firstVisible " + firstVisibleItemPosition);
            int count = 0;
            for (int i = videoCache.size() - 1; i >= 0; i--) {
                if (count == 3) {
                    break;
                }

                if (videoCache.keyAt(i) < firstVisibleItemPosition + 1) {
                    LogUtils2.i("shanbo", "Down_firstVisible videoCache " + videoCache.keyAt(i) + " " + videoCache.valueAt(i));
                    preload(videoCache.valueAt(i));
                    count++;
                }
            }
        }
    }

    /**
     * 获取缓存视频的地址
     */
    public static String getCachedUrl(String url) {
        // Maps an original video URL to the cache manager's proxy URL.
        return CacheManager.Companion.getInstance().getProxyUrl(url);
    }

    /**
     * 开启视频预加载
     */
    public static void preload(String originalUrl) {
        CacheManager.Companion.getInstance().preload(originalUrl, null);
    }

    public static void clearAll() {
        CacheManager.Companion.getInstance().clearAll();
    }

    /**
     * 停止全部任务
     */
    public static void stopAll() {
        // Calls release on the manager instance, whereas clearAll empties its cache.
        CacheManager.Companion.getInstance().release();
    }
}
