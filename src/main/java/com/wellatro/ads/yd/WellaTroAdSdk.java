/*
 * Bridges the app's ad interfaces to the Wellatro SDK. init sets the SDK up once from the app's
 * credentials. Each load call hands the request and the caller's listener to a loader for that
 * format, and the loader reports back through that listener.
 */
package com.wellatro.ads.yd;

import android.content.Context;

import com.wellatro.ads.AdParams;
import com.wellatro.ads.Config;
import com.wellatro.ads.SDKInitializer;
import com.wellatro.ads.YDAd;
import com.wellatro.ads.helper.LogUtils;
import com.wellatro.ads.yd.nativeexpress.WellaTroNativeExpressAdLoader;
import com.wellatro.ads.yd.rewardvideo.WellaTroRewardVideoAdLoader;
import com.wellatro.ads.yd.splash.WellaTroSplashAdLoader;
import com.wellatro.adsdk.AdSDK;

/**
 * Adapter for the Wellatro ad SDK. Splash loads reuse one loader, while native express and reward
 * video loads build a new loader on every call.
 */
public class WellaTroAdSdk implements SDKInitializer, YDAd {

    private Context context;
    private WellaTroSplashAdLoader splashAdLoader;

    /**
     * Tag written into native express params through setSdk and put at the start of the loaders'
     * log and error strings.
     */
    public static final String SDK_TAG = "5";

    public WellaTroAdSdk(Context context) {
        this.context = context;
    }

    @Override
    public void init(Context context, Config config, String appId, String appName, String appKey) {
        // Builds the SDK with the context passed to init rather than the one held from the
        // constructor; appName is not passed on.
        new AdSDK.Builder()
                .setAppId(appId)
                .setAppKey(appKey)
                .setContext(context)
                .setDebugEnabled(config.isDebug())
                .build();

        LogUtils.d("YDAds", "一点自有广告初始化完成，appId：" + appId + ", config: " + config);
    }

    @Override
    public void loadSplashAd(AdParams params, SplashAdLoadListener listener) {
        // Created on the first splash load; later loads reuse it and overwrite the params and
        // wrapper it keeps.
        if (splashAdLoader == null) {
            splashAdLoader = new WellaTroSplashAdLoader();
        }

        splashAdLoader.loadSplashAd(params, listener);
    }

    @Override
    public void loadNativeExpressAd(AdParams params, NativeExpressAdLoadListener listener) {
        // params.getActivity() runs before the loader validates, so null params throw
        // NullPointerException here instead of the loader's RuntimeException.
        WellaTroNativeExpressAdLoader loader = new WellaTroNativeExpressAdLoader(params.getActivity());
        loader.loadNativeExpressAd(params, listener);
    }

    @Override
    public void loadRewardVideoAd(AdParams params, RewardVideoAdLoadListener listener) {
        WellaTroRewardVideoAdLoader loader = new WellaTroRewardVideoAdLoader();
        loader.loadRewardVideoAd(params, listener);
    }

    /**
     * The listener is never called, so a caller waiting on a banner result receives nothing.
     */
    @Override
    public void loadBannerAd(AdParams adParams, BannerAdLoadListener bannerAdLoadListener) {
        // not implement
    }
}
