/*
 * Loads a splash ad through the TTAdNative SDK and turns its callbacks into the app's own ad
 * interfaces. loadSplashAd checks the params, stores them in a field, builds an AdSlot and hands a
 * CsjSplashAdLoadListener to the SDK. That listener reports an error or timeout to the caller. On
 * success it wraps the SDK ad in a CsjSplashAdImpl tied to the params' container, and
 * CsjSplashAdListenerImpl then forwards click, show, skip and time-over events to the wrapper's
 * listener. Both inner classes read the outer params and ydSplashAd fields, so a later load on the
 * same loader overwrites what they see.
 */
package com.wellatro.ads.csj.splash;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.bytedance.sdk.openadsdk.TTSplashAd;
import com.wellatro.ads.AdParams;
import com.wellatro.ads.Errors;
import com.wellatro.ads.YDAd;
import com.wellatro.ads.YDSplashAd;
import com.wellatro.ads.YDSplashAdLoader;
import com.wellatro.ads.helper.LogUtils;
import com.wellatro.ads.utils.TimeLogger;

import java.util.Locale;

public class CsjSplashAdLoader implements YDSplashAdLoader {
    private AdParams params;
    /**
     * Started right before the SDK request and closed by success() or error() in the load
     * callbacks, so it times a single request.
     */
    private TimeLogger timeLogger = new TimeLogger(CsjSplashAdLoader.class.getSimpleName());
    private TTAdNative ttAdNative;

    public CsjSplashAdLoader(Context context) {
        // The native loader is created once from the given context and reused for every load on
        // this instance.
        ttAdNative = TTAdSdk.getAdManager().createAdNative(context);
    }

    @Override
    public void loadSplashAd(AdParams params, final YDAd.SplashAdLoadListener splashAdLoadListener) {
        // Throws before any field is touched if params is null, has an empty pos id or has no
        // container, so bad input reaches the caller as an exception rather than an onError
        // callback.
        validateParams(params);
        this.params = params;
        // The caller's params object is stored by reference, so the sdk id "1" set here is visible
        // to the caller as well.
        this.params.setSdk("1");

        // The request uses the pos id as the code id, allows deep links and asks for a 1080 by
        // 1920 image.
        AdSlot adSlot = new AdSlot.Builder()
                .setCodeId(this.params.getPosId())
                .setSupportDeepLink(true)
                .setImageAcceptedSize(1080,1920)
                .build();
        LogUtils.d("开始加载穿山甲开屏广告，代码位：" + params.getPosId());
        timeLogger.begin();
        ttAdNative.loadSplashAd(adSlot, new CsjSplashAdLoadListener(splashAdLoadListener));
    }

    private void validateParams(AdParams params) {
        if (params == null
                || TextUtils.isEmpty(params.getPosId())
                || params.getContainer() == null) {
            throw new RuntimeException("Invalid ad params!");
        }
    }

    /**
     * Latest successfully loaded ad, set in onSplashAdLoad and replaced on each success.
     */
    private CsjSplashAdImpl ydSplashAd;

    /**
     * Handles the SDK's response to one load and reports it to the caller's listener, which may be
     * null. Log lines read the outer params field at callback time.
     */
    private class CsjSplashAdLoadListener implements TTAdNative.SplashAdListener {
        private YDAd.SplashAdLoadListener splashAdLoadListener;

        CsjSplashAdLoadListener(YDAd.SplashAdLoadListener splashAdLoadListener) {
            this.splashAdLoadListener = splashAdLoadListener;
        }

        @Override
        public void onError(int code, String message) {
            timeLogger.error();
            // With SDK code 40001 and message "x" this gives "1 40001 x"; the caller always gets
            // ERR_AD_LOAD_ERROR as its code, with the SDK code only inside the text.
            String error = String.format(Locale.CHINA, "%s %d %s", "1", code, message);
            LogUtils.d(error);
            LogUtils.d("加载穿山甲开屏广告失败，代码位：" + params.getPosId());
            if (splashAdLoadListener != null) {
                splashAdLoadListener.onError(Errors.ERR_AD_LOAD_ERROR.getError(), error);
            }
        }

        @Override
        public void onTimeout() {
            LogUtils.d("加载穿山甲开屏广告超时，代码位：" + params.getPosId());
            timeLogger.error();
            if (splashAdLoadListener != null) {
                // A timeout is reported with the ERR_TIMEOUT code and message rather than the
                // load-error code.
                splashAdLoadListener.onError(Errors.ERR_TIMEOUT.getError(), Errors.ERR_TIMEOUT.getMessage());
            }
        }

        @Override
        public void onSplashAdLoad(TTSplashAd ttSplashAd) {
            LogUtils.d("加载穿山甲开屏广告成功，代码位：" + params.getPosId());
            timeLogger.success();
            // The interaction listener is attached to the SDK ad first and given the wrapper
            // afterwards, so the SDK ad's events reach the listener that the app sets on the
            // wrapper.
            CsjSplashAdListenerImpl interactionListener = new CsjSplashAdListenerImpl();
            ttSplashAd.setSplashInteractionListener(interactionListener);
            ydSplashAd = new CsjSplashAdImpl(ttSplashAd, params.getContainer());
            interactionListener.ydSplashAd = ydSplashAd;
            if (splashAdLoadListener != null) {
                splashAdLoadListener.onSplashAdLoad(ydSplashAd);
            }
        }
    }

    /**
     * Forwards SDK interaction events to the wrapper. The listener is read from the wrapper on
     * every event, so one set after the load is still reached, and the event is dropped while it
     * is null.
     */
    private class CsjSplashAdListenerImpl implements TTSplashAd.AdInteractionListener {
        private CsjSplashAdImpl ydSplashAd;

        @Override
        public void onAdClicked(View view, int i) {
            YDSplashAd.SplashAdListener splashAdListener = ydSplashAd.getListener();
            if (splashAdListener != null) {
                splashAdListener.onAdClick();
            }
        }

        @Override
        public void onAdShow(View view, int i) {
            YDSplashAd.SplashAdListener splashAdListener = ydSplashAd.getListener();
            if (splashAdListener != null) {
                splashAdListener.onAdShow();
            }
        }

        @Override
        public void onAdSkip() {
            YDSplashAd.SplashAdListener splashAdListener = ydSplashAd.getListener();
            if (splashAdListener != null) {
                splashAdListener.onAdSkip();
            }
        }

        @Override
        public void onAdTimeOver() {
            YDSplashAd.SplashAdListener splashAdListener = ydSplashAd.getListener();
            if (splashAdListener != null) {
                splashAdListener.onAdTimeover();
            }
        }
    }
}
