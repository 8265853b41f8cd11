/*
 * Shows a rewarded video ad for the slot id a web page gives and reports the outcome by calling
 * the page with the slot id and a status, 0 for a verified reward and 1 for failure. doJsApi first
 * uses an ad already held by TTAdHelper; if there is none it loads one for the slot and shows it
 * once loaded. showRewardVideoAd attaches the interaction listener before showing, and the
 * listener sends the status and clears the stored ad when playback completes, errors or is
 * skipped.
 */
package app.jsapi;

import android.app.Activity;
import android.webkit.WebView;

import app.ad.mix.TTAdHelper;
import app.util.AppLogger;
import app.util.StringUtils;

import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTRewardVideoAd;

/**
 * 第三方激励视频广告判断(聚合广告平台) 加载资源 展示广告
 */

public class ThirdPartyVideoAdJsApi extends JsApi {

    public Activity activity;
    public WebView webView;
    public static int apiId = 1;


    public ThirdPartyVideoAdJsApi(Activity activity, WebView webView) {
        super("thirdPartyVideoAd", apiId);
        this.activity = activity;
        this.webView = webView;
    }

    /**
     * Static bridge used by the load listener to show the freshly loaded ad through this instance.
     */
    public static void showLoadedAd(ThirdPartyVideoAdJsApi api, String slotId, TTRewardVideoAd ttRewardVideoAd) {
        api.showRewardVideoAd(slotId, ttRewardVideoAd);
    }

    @Override
    public void doJsApi() {
        final String slotId = getSlotId();

        try {

            AppLogger.logVerbose("ThirdPartyVideoAdJsApi", "doJsApi  slotId: " + slotId);

            // A blank slot id returns without any reply to the page.
            if (StringUtils.isBlank(slotId)) {
                AppLogger.logVerbose("ThirdPartyVideoAdJsApi", "getSlotId is blank ");
                return;
            }

            // A ready ad held by TTAdHelper is shown straight away without loading a new one; the
            // slot id it was loaded for is not compared.
            TTRewardVideoAd ttRewardVideoAd = TTAdHelper.getRewardVideoAd();

            if (ttRewardVideoAd != null) {
                showRewardVideoAd(getSlotId(), ttRewardVideoAd);
            } else {
                AppLogger.logVerbose("ThirdPartyVideoAdJsApi", "ttRewardVideoAd is null");
                if (StringUtils.hasText(slotId)) {
                    AppLogger.logVerbose("ThirdPartyVideoAdJsApi", "getSlotId not blank  slotId: "+ slotId);
                    TTAdHelper.loadRewardVideo(getSlotId(), new TTAdNative.RewardVideoAdListener() {
                        @Override
                        public void onError(int code, String message) {
                            AppLogger.logInfo("ThirdPartyVideoAdJsApi", "loadRewardVideoAd onError: " + code + ", " + message);
                            // A failed load reports failure: slot abc gives 'abc',1.
                            callBackToJs(webView, "\'" + slotId + "\',1");
                        }

                        @Override
                        public void onRewardVideoAdLoad(TTRewardVideoAd ttRewardVideoAd) {
                            //广告资源加载完毕
                            AppLogger.logVerbose("ThirdPartyVideoAdJsApi", "loadRewardVideoAd onRewardVideoAdLoad");
                            // The loaded ad is shown at once, without waiting for the cache
                            // callbacks, which only log.
                            ThirdPartyVideoAdJsApi.showLoadedAd(ThirdPartyVideoAdJsApi.this, slotId, ttRewardVideoAd);
                        }

                        @Override
                        public void onRewardVideoCached() {
                            //视频资源缓存完毕
                            AppLogger.logVerbose("ThirdPartyVideoAdJsApi", "loadRewardVideoAd onRewardVideoCached");
                        }

                        @Override
                        public void onRewardVideoCached(TTRewardVideoAd ttRewardVideoAd) {
                            //视频资源缓存完毕
                            AppLogger.logVerbose("ThirdPartyVideoAdJsApi", "loadRewardVideoAd onRewardVideoCached");

                        }
                    });
                } else {
                    callBackToJs(webView, "\'" + slotId + "\',1");
                }
            }
        } catch (Exception ex) {
            //1、填写回调失败
            callBackToJs(webView, "\'" + slotId + "\',1");
            // Any exception, including one while showing the held ad, has already reported failure
            // to the page before being logged here.
            AppLogger.logWarning("ThirdPartyVideoAdJsApi", "doJsApi error ", ex);
        }
    }

    //广告位ID
    public String getSlotId() {
        return getApiParamNoOtherApiParam(0);
    }

    /**
     * Needs a non-null ad; it plays in this activity, and its events decide which status the page
     * gets.
     */
    public final void showRewardVideoAd(final String slotId, TTRewardVideoAd ttRewardVideoAd) {
        AppLogger.logVerbose("ThirdPartyVideoAdJsApi", "TTRewardVideoAd showAd");
        //设置广告互动监听回调
        ttRewardVideoAd.setRewardAdInteractionListener(new TTRewardVideoAd.RewardAdInteractionListener() {
            @Override
            public void onAdShow() {
                AppLogger.logVerbose("ThirdPartyVideoAdJsApi", "TTRewardVideoAd show");
            }

            @Override
            public void onAdVideoBarClick() {
                AppLogger.logVerbose("ThirdPartyVideoAdJsApi", "TTRewardVideoAd bar click");
            }

            @Override
            public void onAdClose() {
                AppLogger.logVerbose("ThirdPartyVideoAdJsApi", "TTRewardVideoAd close");
            }

            @Override
            public void onVideoComplete() {
                AppLogger.logVerbose("ThirdPartyVideoAdJsApi", "TTRewardVideoAd complete");
                // Completing the video only clears the stored ad; the status comes from
                // onRewardVerify.
                TTAdHelper.storeRewardVideoAd(null);
            }

            @Override
            public void onVideoError() {
                AppLogger.logInfo("ThirdPartyVideoAdJsApi", "TTRewardVideoAd error");
                //1、填写回调失败
                callBackToJs(webView, "\'" + slotId + "\',1");
                TTAdHelper.storeRewardVideoAd(null);
            }

            @Override
            public void onRewardVerify(boolean rewardVerify, int rewardAmount, String rewardName, int errCode, String errMsg) {
                String message="verify:" + rewardVerify + " amount:" + rewardAmount + " name:" + rewardName +
                        " errorCode:" + errCode + " errorMsg:" + errMsg;
                // Status is 0 only when the reward is verified and errCode is 0: verify true with
                // errCode 0 gives 'abc',0, while verify true with errCode 5, or verify false,
                // gives 'abc',1.
                AppLogger.logVerbose("ThirdPartyVideoAdJsApi", "TTRewardVideoAd  onRewardVerify  " + message);
                //回调成功或失败
                callBackToJs(webView, "\'" + slotId + "\'," + (rewardVerify && errCode == 0 ? "0" : "1"));
            }

            @Override
            public void onSkippedVideo() {
                AppLogger.logInfo("ThirdPartyVideoAdJsApi", "TTRewardVideoAd onSkippedVideo");
                //1、填写回调失败
                callBackToJs(webView, "\'" + slotId + "\',1");
                // A skipped video counts as failure, and the stored ad is cleared.
                TTAdHelper.storeRewardVideoAd(null);
            }
        });
        AppLogger.logVerbose("ThirdPartyVideoAdJsApi", "TTRewardVideoAd showRewardVideoAd");
        //展示广告
        ttRewardVideoAd.showRewardVideoAd(activity);
    }
}
