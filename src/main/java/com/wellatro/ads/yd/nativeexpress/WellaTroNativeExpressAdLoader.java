/*
 * Loads native express ads from Wellatro for one request and turns them into the app's ad objects.
 * loadNativeExpressAd checks the params, tags them, builds a request from count, position id and
 * template, and starts the timer before calling the engine. The engine answers through the inner
 * listener. That listener logs and stops the timer, then either wraps every returned ad with event
 * forwarding or turns an error or empty result into ERR_AD_LOAD_ERROR. Params and timer sit on the
 * loader and are read by the callbacks, so a second load on one instance replaces what earlier
 * callbacks read.
 */
package com.wellatro.ads.yd.nativeexpress;

import android.content.Context;

import com.wellatro.ads.AdParams;
import com.wellatro.ads.Errors;
import com.wellatro.ads.YDAd;
import com.wellatro.ads.YDNativeExpressAd;
import com.wellatro.ads.YDNativeExpressAdLoader;
import com.wellatro.ads.helper.LogUtils;
import com.wellatro.ads.utils.TimeLogger;
import com.wellatro.ads.yd.WellaTroAdSdk;
import com.wellatro.adsdk.core.feedad.base.IYdNativeAd;
import com.wellatro.adsdk.core.feedad.core.YdAdEngine;
import com.wellatro.adsdk.core.feedad.core.YdAdRequest;
import com.wellatro.adsdk.core.feedad.core.YdNativeExpressAd;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;

public class WellaTroNativeExpressAdLoader implements YDNativeExpressAdLoader {

    private Context context;
    /**
     * A new engine is built on each load from the constructor's context and kept until the next
     * load.
     */
    private YdAdEngine nativeExpressAdLoader;

    private TimeLogger timeLogger = new TimeLogger(WellaTroNativeExpressAdLoader.class.getSimpleName());

    /**
     * Wrappers from the latest successful load; the same list goes to the caller's listener.
     */
    private List<YDNativeExpressAd> ads;

    private AdParams params;

    public WellaTroNativeExpressAdLoader(Context context) {
        this.context = context;
    }

    @Override
    public void loadNativeExpressAd(AdParams params, final YDAd.NativeExpressAdLoadListener listener) {
        validateParams(params);

        this.params = params;
        // setSdk changes the caller's own params object, so the tag stays on it after this call.
        this.params.setSdk(WellaTroAdSdk.SDK_TAG);

        nativeExpressAdLoader = new YdAdEngine(context);
        YdAdRequest adRequest = YdAdRequest.newBuilder()
                .requestAdCount(params.getAdCount())
                .setPosId(params.getPosId())
                .setTemplate(params.getTemplate())
                .build();
        LogUtils.d("开始加载一点信息流广告，代码位：" + params.getPosId() + ", 模板：" + Arrays.toString(params.getTemplate()));
        LogUtils.d(String.format(Locale.CHINA, "%s %s", WellaTroAdSdk.SDK_TAG, "load native express ad"));
        // Started just before the engine call, so the measured time spans only the load until
        // onError or onNativeExpressAdLoad.
        timeLogger.begin();
        nativeExpressAdLoader.loadNativeExpressAd(adRequest, new WellatroNativeExpressAdListenerImpl(listener));
    }


    private void validateParams(AdParams params) {
        if (params == null) {
            // Null params stop the load with an unchecked exception and the listener is never
            // called.
            throw new RuntimeException("Invalid ad params!");
        }
    }

    /**
     * Keeps input order, one wrapper per Wellatro ad. Listeners are bound to the raw ad after
     * wrapping so its events can reach the wrapper's listener.
     */
    private List<YDNativeExpressAd> createAds(List<YdNativeExpressAd> adList) {
        List<YDNativeExpressAd> ads = new ArrayList<>();
        for (YdNativeExpressAd wellatroAd : adList) {
            WellaTroNativeExpressAdImpl ydAd = new WellaTroNativeExpressAdImpl(wellatroAd);
            ads.add(ydAd);
            bindAdListener(wellatroAd, ydAd);
        }
        return ads;
    }

    // forwards show, click and dislike events of the Wellatro ad to the wrapping ad
    private void bindAdListener(YdNativeExpressAd wellatroAd, final WellaTroNativeExpressAdImpl ad) {
        wellatroAd.setOnShowAdViewListener(new YdNativeExpressAd.OnShowAdViewListener() {
            @Override
            public void onAdShow() {
                // The listener is read when the event fires, not when it is bound, so a listener
                // set on the wrapper after load still gets events.
                if (ad.getListener() != null) {
                    ad.getListener().onAdShow();
                }
            }

            @Override
            public void onAdClick() {
                if (ad.getListener() != null) {
                    ad.getListener().onAdClicked();
                }
            }
        });
        wellatroAd.setDislikeCallback(new YdNativeExpressAd.DislikeCallback() {
            @Override
            public void onSelected(int position, String value) {
                if (ad.getListener() != null) {
                    ad.getListener().onAdDismissed();
                }
            }

            @Override
            public void onCancel() {
            }
        });
    }

    private class WellatroNativeExpressAdListenerImpl implements IYdNativeAd.OnLoadNativeExpressAdListener {

        private YDAd.NativeExpressAdLoadListener nativeExpressAdLoadListener;

        WellatroNativeExpressAdListenerImpl(YDAd.NativeExpressAdLoadListener nativeExpressAdLoadListener) {
            this.nativeExpressAdLoadListener = nativeExpressAdLoadListener;
        }

        @Override
        public void onError(int errorCode, String message) {
            LogUtils.d("加载一点信息流广告失败，代码位：" + params.getPosId() + ", 模板：" + Arrays.toString(params.getTemplate()));
            timeLogger.error();
            // For example, code 1001 with "timeout" gives "5 1001 timeout". The SDK code appears
            // only in this text, while the listener's code is always ERR_AD_LOAD_ERROR.
            String errorInfo = String.format(Locale.CHINA, "%s %d %s", WellaTroAdSdk.SDK_TAG, errorCode, message);
            LogUtils.d(errorInfo);
            if (nativeExpressAdLoadListener != null) {
                nativeExpressAdLoadListener.onError(Errors.ERR_AD_LOAD_ERROR.getError(), errorInfo);
            }
        }

        @Override
        public void onNativeExpressAdLoad(List<YdNativeExpressAd> list) {
            LogUtils.d("加载一点信息流广告成功，请求代码位：" + params.getPosId() + ", 请求模板：" + Arrays.toString(params.getTemplate()));
            // The timer is marked successful even when the list is empty and then reported as an
            // error.
            timeLogger.success();
            // A null or empty list is reported to the listener as a load error.
            if (nativeExpressAdLoadListener != null && list != null && list.size() > 0) {
                ads = createAds(list);
                nativeExpressAdLoadListener.onNativeExpressAdLoad(ads);
            } else if (nativeExpressAdLoadListener != null) {
                // The message reads "5 no ad".
                nativeExpressAdLoadListener.onError(Errors.ERR_AD_LOAD_ERROR.getError(),
                        String.format(Locale.CHINA, "%s %s", WellaTroAdSdk.SDK_TAG, "no ad"));
            }
        }
    }
}
