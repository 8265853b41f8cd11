/*
 * Connects the app's ad interfaces to the TTAdSdk library. init configures the SDK and starts it
 * on the main thread. Each load method passes its request to a loader for that ad format, which is
 * built on the first call and reused after that. The splash, reward-video and banner loaders use
 * the Context given to the constructor, while the native express loader uses the Activity from the
 * first request's params. init posts its work instead of running it at once, so a load made right
 * after init can reach the SDK before initialization has run.
 */
package com.wellatro.ads.csj;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.bytedance.sdk.openadsdk.TTAdConfig;
import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.wellatro.ads.AdParams;
import com.wellatro.ads.Config;
import com.wellatro.ads.SDKInitializer;
import com.wellatro.ads.YDAd;
import com.wellatro.ads.csj.banner.CsjBannerAdLoader;
import com.wellatro.ads.csj.nativeexpress.CsjNativeExpressAdLoader;
import com.wellatro.ads.csj.rewardvideo.CsjRewardVideoAdLoader;
import com.wellatro.ads.csj.splash.CsjSplashAdLoader;
import com.wellatro.ads.helper.LogUtils;

public class CsjAdSdk implements SDKInitializer, YDAd {
    /**
     * Loaders store this tag in AdParams through setSdk and put it at the start of their log and
     * error messages, so "1" marks results that came from this SDK.
     */
    public static final String SDK_TAG = "1";
    /**
     * Static and bound to the main looper, so every instance queues its work on the UI thread.
     */
    private static final Handler sMainHandler = new Handler(Looper.getMainLooper());
    private Context context;
    private CsjSplashAdLoader splashAdLoader;
    private CsjNativeExpressAdLoader expressAdByNativeLoader;
    private CsjRewardVideoAdLoader rewardVideoAdLoader;
    private CsjBannerAdLoader bannerAdLoader;

    public CsjAdSdk(Context context) {
        this.context = context;
    }

    @Override
    public void init(final Context context, final Config config, final String appId, final String appName, String extra) {
        // Runs SDK init on the main thread whatever thread calls init, and returns before that
        // work has run.
        sMainHandler.post(new Runnable() {
            @Override
            public void run() {
                // Location access is fixed here from config.isCanUseLocation() through
                // CustomController. config, appId and appName are read when the runnable runs, not
                // when init is called.
                TTAdConfig ttAdConfig = new TTAdConfig
                        .Builder()
                        .appId(appId)
                        .useTextureView(true) //使用TextureView渲染
                        .appName(appName)
                        .titleBarTheme(0)
                        .allowShowNotify(false) //是否允许sdk展示通知栏提示
                        .allowShowPageWhenScreenLock(false) //是否在锁屏场景支持展示广告落地页
                        .debug(config.isDebug())
                        .directDownloadNetworkType() //允许直接下载的网络状态集合
                        .supportMultiProcess(false) //是否支持多进程
                        .customController(new CustomController(config.isCanUseLocation()))
                        .build();
                // Uses the Context passed to init, not the one stored by the constructor.
                TTAdSdk.init(context, ttAdConfig);
                LogUtils.d("穿山甲广告初始化完成，appId：" + appId + ", config: " + config);
            }
        });
    }

    @Override
    public void loadSplashAd(AdParams params, SplashAdLoadListener listener) {
        // The loader is created once and kept, so later splash requests reuse the same instance.
        if (splashAdLoader == null) {
            splashAdLoader = new CsjSplashAdLoader(context);
        }
        splashAdLoader.loadSplashAd(params, listener);
    }

    @Override
    public void loadNativeExpressAd(AdParams params, NativeExpressAdLoadListener listener) {
        // Only the first request's Activity builds this loader. Later requests go through the same
        // loader and its stored Context, even if they carry a different Activity.
        if (expressAdByNativeLoader == null) {
            expressAdByNativeLoader = new CsjNativeExpressAdLoader(params.getActivity());
        }
        expressAdByNativeLoader.loadNativeExpressAd(params, listener);
    }

    @Override
    public void loadRewardVideoAd(AdParams params, RewardVideoAdLoadListener listener) {
        if (rewardVideoAdLoader == null) {
            rewardVideoAdLoader = new CsjRewardVideoAdLoader(context);
        }
        rewardVideoAdLoader.loadRewardVideoAd(params, listener);
    }

    @Override
    public void loadBannerAd(AdParams params, BannerAdLoadListener listener) {
        if (bannerAdLoader == null) {
            bannerAdLoader = new CsjBannerAdLoader(context);
        }
        bannerAdLoader.loadBannerAd(params, listener);
    }

}
