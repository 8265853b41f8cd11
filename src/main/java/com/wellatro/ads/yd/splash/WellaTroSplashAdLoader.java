/*
 * Loads one Wellatro splash ad into the caller's container and relays its lifecycle to the app's
 * listeners. loadSplashAd validates params, starts the SDK load with activity, position id and
 * container id, and starts the timer. It then wraps the container's first child and gives that
 * wrapper to the callback object. Load results go to the listener passed to loadSplashAd. Display
 * events go to whatever listener is set on the wrapper when they fire. Params and timer are shared
 * with the callbacks, so a later load replaces the position id that earlier callbacks log.
 */
package com.wellatro.ads.yd.splash;

import android.text.TextUtils;

import com.wellatro.ads.AdParams;
import com.wellatro.ads.Errors;
import com.wellatro.ads.YDAd;
import com.wellatro.ads.YDSplashAd;
import com.wellatro.ads.YDSplashAdLoader;
import com.wellatro.ads.helper.LogUtils;
import com.wellatro.ads.utils.TimeLogger;
import com.wellatro.ads.yd.WellaTroAdSdk;
import com.wellatro.adsdk.core.splash.SplashAD;
import com.wellatro.adsdk.core.splash.SplashADListener;

import java.util.Locale;

/**
 * 一点自有开屏广告
 */

public class WellaTroSplashAdLoader implements YDSplashAdLoader {

    private TimeLogger timeLogger = new TimeLogger(WellaTroSplashAdLoader.class.getSimpleName());

    /**
     * Wrapper from the latest load; replaced on every call.
     */
    private WellaTroSplashAdImpl ydSplashAd;

    private AdParams params;

    @Override
    public void loadSplashAd(AdParams params, YDAd.SplashAdLoadListener listener) {
        validateParams(params);

        this.params = params;

        SplashAdListenerImpl splashAdListener = new SplashAdListenerImpl(listener);
        new SplashAD.Builder()
                .setActivity(this.params.getActivity())
                .setPosId(params.getPosId())
                .setAdContainerRes(this.params.getContainer().getId())
                .setSplashADListener(splashAdListener).loadAd();

        LogUtils.d("开始加载一点开屏广告，代码位：" + params.getPosId());
        LogUtils.d(String.format(Locale.CHINA, "%s %s", WellaTroAdSdk.SDK_TAG, "load splash ad"));
        this.timeLogger.begin();

        // Wraps whatever view is the container's first child at this moment; getChildAt(0) gives
        // null for an empty container.
        ydSplashAd = new WellaTroSplashAdImpl(this.params.getContainer().getChildAt(0));
        // The callbacks read the wrapper through their own field, which is set here after loadAd
        // has returned.
        splashAdListener.ydSplashAd = ydSplashAd;
    }


    private void validateParams(AdParams params) {
        // An activity, a non-empty position id and a container are required. Null params fail with
        // NullPointerException on the first check instead.
        if (params.getActivity() == null
                || TextUtils.isEmpty(params.getPosId())
                || params.getContainer() == null) {
            throw new RuntimeException("Invalid ad params!");
        }
    }

    private class SplashAdListenerImpl implements SplashADListener {

        private YDAd.SplashAdLoadListener splashAdLoadListener;
        private WellaTroSplashAdImpl ydSplashAd;

        SplashAdListenerImpl(YDAd.SplashAdLoadListener splashAdLoadListener) {
            this.splashAdLoadListener = splashAdLoadListener;
        }

        @Override
        public void onADTimeOver() {
            LogUtils.d("一点开屏广告倒计时结束，代码位：" + params.getPosId());
            YDSplashAd.SplashAdListener splashAdListener = ydSplashAd.getListener();
            if (splashAdListener != null) {
                // Time over and skip both end with onAdClosed after their own event, so the
                // listener sees the reason first and then the close.
                splashAdListener.onAdTimeover();
                splashAdListener.onAdClosed();
            }
        }

        @Override
        public void onADSkip() {
            LogUtils.d("点击跳过一点开屏广告，代码位：" + params.getPosId());
            YDSplashAd.SplashAdListener splashAdListener = ydSplashAd.getListener();
            if (splashAdListener != null) {
                splashAdListener.onAdSkip();
                splashAdListener.onAdClosed();
            }
        }

        @Override
        public void onADPresent() {
            LogUtils.d("一点开屏广告正在展示，代码位：" + params.getPosId());
            YDSplashAd.SplashAdListener splashAdListener = ydSplashAd.getListener();
            if (splashAdListener != null) {
                splashAdListener.onAdShow();
            }
        }

        @Override
        public void onADScreenClick() {
            LogUtils.d("一点开屏广告被点击，代码位：" + params.getPosId());
            YDSplashAd.SplashAdListener splashAdListener = ydSplashAd.getListener();
            if (splashAdListener != null) {
                splashAdListener.onAdClick();
            }
        }

        @Override
        public void onADFail(String message) {
            LogUtils.d("一点开屏广告加载失败，代码位：" + params.getPosId());
            timeLogger.error();
            // For example, the message "no fill" becomes "5 no fill", sent under the generic
            // ERR_AD_LOAD_ERROR code.
            String errorInfo = String.format(Locale.CHINA, "%s %s", WellaTroAdSdk.SDK_TAG, message);
            LogUtils.d(errorInfo);
            if (splashAdLoadListener != null) {
                splashAdLoadListener.onError(Errors.ERR_AD_LOAD_ERROR.getError(), errorInfo);
            }
        }

        @Override
        public void onAdLoaded(SplashAD splashAd) {
            LogUtils.d("一点开屏广告加载成功，代码位：" + params.getPosId());
            timeLogger.success();
            // The SDK's ad is attached to the wrapper before the load listener hears of it, so the
            // listener receives a wrapper that already holds the loaded ad.
            ydSplashAd.setSplashAd(splashAd);
            if (splashAdLoadListener != null) {
                splashAdLoadListener.onSplashAdLoad(ydSplashAd);
            }
        }
    }
}
