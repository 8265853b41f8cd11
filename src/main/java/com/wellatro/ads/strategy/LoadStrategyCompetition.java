/*
 * Competition loading strategy. It requests native express and splash ads from every configured
 * sdk at once and lets a helper pick which result reaches the caller. The sdk list for the pos id
 * is fetched once in the constructor and reused on every call. An sdk is requested only when a
 * loader exists for it and its app id is non-empty. When no request is issued, the caller gets
 * ERR_AD_NOT_READY_ERROR through errorCallback. Reward video uses only the first sdk in the list.
 */
package com.wellatro.ads.strategy;

import android.text.TextUtils;

import com.wellatro.ads.AdParams;
import com.wellatro.ads.Errors;
import com.wellatro.ads.YDAd;
import com.wellatro.ads.YDAdImpl;
import com.wellatro.ads.helper.LogUtils;
import com.wellatro.ads.mapping.AdParamsMapping;
import com.wellatro.ads.utils.ContextUtils;

import java.util.List;

public class LoadStrategyCompetition extends LoadStrategy {
    private final List<String> sdks;

    public LoadStrategyCompetition(String postId){
        // The list order is the priority order; the same list is passed to the native express
        // helper, which counts failures against its size.
        sdks = StrategyManager.getInstance().getSdksByPosId(postId);
    }

    /**
     * 向配置中的各平台sdk请求信息流广告，结果交给NativeExpressAdStragetyHelper汇总
     */
    @Override
    public void loadNativeExpressAd(YDAdImpl ydAdImpl, AdParams adParams, final YDAd.NativeExpressAdLoadListener nativeExpressAdLoadListener) {
        // Counts the requests actually sent, used after the loop to detect that none went out.
        int i = 0;
        // A new helper per call keeps each request's results and timer separate from earlier ones.
        NativeExpressAdStragetyHelper nativeExpressAdStragetyHelper = new NativeExpressAdStragetyHelper(nativeExpressAdLoadListener, sdks);
        for (final String sdk : sdks) {
            //采用配置中的sdk优先级顺序访问sdk广告
            YDAd ydAd = ydAdImpl.getYdAd(ContextUtils.getApplicationContext(), sdk);
            if (ydAd != null) {
                try {
                    AdParamsMapping mapping = new AdParamsMapping(adParams);
                    // An sdk with no app id is skipped silently: it is neither requested nor
                    // counted in i.
                    if (!TextUtils.isEmpty(AdParamsMapping.getAppId(sdk))) {
                        i++;
                        ydAd.loadNativeExpressAd(mapping, new NativeExpressAdStragetyHelper.NativeExpressListenerWrapper(sdk, nativeExpressAdStragetyHelper));
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    // The exception for this sdk is passed to errorCallback with
                    // ERR_AD_LOAD_ERROR, and the loop still goes on to the remaining sdks.
                    errorCallback(ydAdImpl.getSdkType(), nativeExpressAdLoadListener, Errors.ERR_AD_LOAD_ERROR.getError(), e.getMessage());
                }
            } else {
                LogUtils.e(String.format("%s%s%s", ydAdImpl.getSdkType(), Errors.ERR_AD_NOT_READY_ERROR.getError(), Errors.ERR_AD_NOT_READY_ERROR.getMessage()));
            }
        }
        // For example, with sdks ["5","a"] where neither has an app id, i stays 0 and the
        // not-ready error is sent.
        if (i == 0){
            LogUtils.d("信息流广告请求调用次数=0");
            errorCallback(ydAdImpl.getSdkType(), nativeExpressAdLoadListener, Errors.ERR_AD_NOT_READY_ERROR.getError(), Errors.ERR_AD_NOT_READY_ERROR.getMessage());
        }
    }

    /**
     * Sdk id that NativeExpressAdStragetyHelper treats as high priority.
     */
    public static final String highPriority = "5";

    @Override
    public void loadBannerAd(YDAdImpl ydAdImpl, AdParams adParams, final YDAd.BannerAdLoadListener bannerAdLoadListener) {
    }

    @Override
    public void loadSplashAd(YDAdImpl ydAdImpl, AdParams adParams, final YDAd.SplashAdLoadListener splashAdLoadListener) {
        // Unlike the native express helper, this helper gets only the listener and not the sdk
        // list.
        SplashAdStrategyHelper splashAdStrategyHelper = new SplashAdStrategyHelper(splashAdLoadListener);
        int i = 0;
        for (final String sdk : sdks) {
            YDAd ydAd = ydAdImpl.getYdAd(ContextUtils.getApplicationContext(), sdk);
            if (ydAd != null) {
                try {
                    AdParamsMapping mapping = new AdParamsMapping(adParams);
                    if (!TextUtils.isEmpty(AdParamsMapping.getAppId(sdk))) {
                        i++;
                        // Each sdk's result is tagged with its id by the wrapper, so the helper
                        // can tell the responses apart.
                        ydAd.loadSplashAd(mapping,
                                new SplashAdStrategyHelper.SplashAdLoadListenerWrapper(sdk,splashAdStrategyHelper));
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    errorCallback(ydAdImpl.getSdkType(), splashAdLoadListener, Errors.ERR_AD_LOAD_ERROR.getError(), e.getMessage());
                }
            } else {
                LogUtils.e(String.format("%s%s%s", ydAdImpl.getSdkType(), Errors.ERR_AD_NOT_READY_ERROR.getError(), Errors.ERR_AD_NOT_READY_ERROR.getMessage()));
            }
        }

        if (i == 0) {
            errorCallback(ydAdImpl.getSdkType(), splashAdLoadListener, Errors.ERR_AD_NOT_READY_ERROR.getError(), Errors.ERR_AD_NOT_READY_ERROR.getMessage());
        }

    }

    @Override
    public void loadRewardVideoAd(YDAdImpl ydAdImpl, AdParams adParams, final YDAd.RewardVideoAdLoadListener rewardVideoAdLoadListener) {
        //采用配置中的sdk优先级顺序访问sdk广告
        if (sdks.isEmpty()) {
            // An empty sdk list ends the call with the not-ready error before sdks.get(0) would
            // throw.
            errorCallback(ydAdImpl.getSdkType(), rewardVideoAdLoadListener, Errors.ERR_AD_NOT_READY_ERROR.getError(), Errors.ERR_AD_NOT_READY_ERROR.getMessage());
            return;
        }
        String sdk = sdks.get(0);

        YDAd ydAd = ydAdImpl.getYdAd(ContextUtils.getApplicationContext(), sdk);
        if (ydAd != null) {
            try {
                // Only the first sdk is tried, with the caller's params unmapped and the caller's
                // listener passed straight through; no app id check is made here.
                ydAd.loadRewardVideoAd(adParams, rewardVideoAdLoadListener);
            } catch (Exception e) {
                e.printStackTrace();
                errorCallback(ydAdImpl.getSdkType(), rewardVideoAdLoadListener, Errors.ERR_AD_LOAD_ERROR.getError(), e.getMessage());
            }
        } else {
            errorCallback(ydAdImpl.getSdkType(), rewardVideoAdLoadListener, Errors.ERR_AD_NOT_READY_ERROR.getError(), Errors.ERR_AD_NOT_READY_ERROR.getMessage());
        }
    }
}
