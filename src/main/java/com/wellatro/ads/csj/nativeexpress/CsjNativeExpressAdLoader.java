/*
 * Requests native express ads from TTAdSdk and hands them to the app as YDNativeExpressAd
 * wrappers. loadNativeExpressAd first checks the params, then stamps the SDK tag, builds an
 * AdSlot, starts the timer and sends the request. The inner listener then wraps each returned ad
 * and binds callbacks that forward to the wrapper's current listeners. An SDK error or an empty
 * result is reported as ERR_AD_LOAD_ERROR. The params and timeLogger fields are shared between a
 * request and its callback, so overlapping requests on one loader share a single timer, and the
 * callbacks log whichever params the latest call stored.
 */
package com.wellatro.ads.csj.nativeexpress;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.bytedance.sdk.openadsdk.TTAppDownloadListener;
import com.bytedance.sdk.openadsdk.TTNativeExpressAd;
import com.wellatro.ads.AdParams;
import com.wellatro.ads.Errors;
import com.wellatro.ads.YDAd;
import com.wellatro.ads.YDNativeExpressAd;
import com.wellatro.ads.YDNativeExpressAdLoader;
import com.wellatro.ads.csj.CsjAdSdk;
import com.wellatro.ads.helper.LogUtils;
import com.wellatro.ads.helper.UIUtils;
import com.wellatro.ads.utils.TimeLogger;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class CsjNativeExpressAdLoader implements YDNativeExpressAdLoader {
    /**
     * These sizes go to setImageAcceptedSize with the height first and the width second, that is
     * 960 then 540.
     */
    public static final int MAX_ADIMAGE_WIDTH = 540;
    public static final int MAX_ADIMAGE_HEIGHT = 960;
    private Context context;
    private TTAdNative ttAdNative;
    /**
     * Holds the params of the most recent call; the callbacks read the position id and ad count
     * from it for their logs.
     */
    private AdParams params;
    /**
     * begin() is called when a request starts; error() or success() is called when its callback
     * arrives.
     */
    private TimeLogger timeLogger = new TimeLogger(CsjNativeExpressAdLoader.class.getSimpleName());

    public CsjNativeExpressAdLoader(Context context) {
        this.context = context;
    }

    @Override
    public void loadNativeExpressAd(AdParams params, YDAd.NativeExpressAdLoadListener listener) {
        // Throws a RuntimeException for null params or an empty position id, before any field
        // changes or any request is made.
        validateParams(params);
        this.params = params;
        // Changes the caller's own AdParams object, so the caller sees the SDK tag after this
        // call.
        this.params.setSdk(CsjAdSdk.SDK_TAG);

        // A new TTAdNative is created from the stored Context on every call.
        ttAdNative = TTAdSdk.getAdManager().createAdNative(context);
        // -1 asks for the full screen width in dp, cut down to an int: for example 392.7 dp
        // becomes 392. Any other width, and every height, is passed on as given.
        float expressWidth = this.params.getWidth() == -1 ? //传入-1时使用屏幕宽度
                getScreenWidth(context) : params.getWidth();
        AdSlot adSlot = new AdSlot.Builder()
                .setCodeId(this.params.getPosId()) //广告位id
                .setSupportDeepLink(true)
                .setAdCount(params.getAdCount()) //请求广告个数
                .setExpressViewAcceptedSize(expressWidth, this.params.getHeight()) //期望模板广告view的size
                .setImageAcceptedSize(MAX_ADIMAGE_HEIGHT, MAX_ADIMAGE_WIDTH)
                .setSupportDeepLink(true)
                .build();

        LogUtils.d(String.format(Locale.CHINA, "%s %s", CsjAdSdk.SDK_TAG, "load native express ad"));
        // Timing starts just before the SDK call, so it covers the wait until onError or
        // onNativeExpressAdLoad.
        timeLogger.begin();
        ttAdNative.loadNativeExpressAd(adSlot, new CsjNativeExpressAdLoadListener(listener));
        LogUtils.d("开始加载穿山甲信息流广告，代码位："  + params.getPosId() + "，加载个数：" + params.getAdCount());

    }

    /**
     * An inner class, so its callbacks read the outer loader's params and timeLogger as they are
     * when each callback fires.
     */
    class CsjNativeExpressAdLoadListener implements com.bytedance.sdk.openadsdk.TTAdNative.NativeExpressAdListener {
        private YDAd.NativeExpressAdLoadListener nativeExpressAdLoadListener;
        public CsjNativeExpressAdLoadListener(YDAd.NativeExpressAdLoadListener nativeExpressAdLoadListener) {
            this.nativeExpressAdLoadListener = nativeExpressAdLoadListener;
        }

        @Override
        public void onError(int errorCode, String errorMessage) {
            LogUtils.d("加载穿山甲信息流广告失败，代码位："  + params.getPosId() + "，加载个数：" + params.getAdCount());
            timeLogger.error();
            // The SDK's own code appears only inside this message: for example, tag "1", code 123
            // and message "x" give "1 123 x".
            String errorMsg = String.format(Locale.CHINA, "%s %d %s", CsjAdSdk.SDK_TAG, errorCode, errorMessage);
            LogUtils.e(errorMsg);
            if (nativeExpressAdLoadListener != null) {
                nativeExpressAdLoadListener.onError(Errors.ERR_AD_LOAD_ERROR.getError(), errorMsg);
            }
        }

        @Override
        public void onNativeExpressAdLoad(List<TTNativeExpressAd> ads) {
            LogUtils.d("加载穿山甲信息流广告成功，代码位："  + params.getPosId() + "，加载个数：" + params.getAdCount());
            timeLogger.success();
            // A null or empty list counts as success for timing, and the app listener gets an
            // error.
            if (nativeExpressAdLoadListener != null && ads != null && ads.size() > 0) {
                // Each SDK ad is wrapped and given its listeners before it is added, and the list
                // keeps the SDK's order.
                List<YDNativeExpressAd> expressAdList = new ArrayList<>();
                for (TTNativeExpressAd ad : ads) {
                    CsjNativeExpressAdImpl express = new CsjNativeExpressAdImpl(ad);
                    bindListeners(ad, express);
                    expressAdList.add(express);
                }
                nativeExpressAdLoadListener.onNativeExpressAdLoad(expressAdList);
            } else if (nativeExpressAdLoadListener != null) {
                nativeExpressAdLoadListener.onError(Errors.ERR_AD_LOAD_ERROR.getError(),
                        String.format(Locale.CHINA, "%s %s", CsjAdSdk.SDK_TAG, "no ad returned"));
            }
        }

        /**
         * Each callback calls the wrapper's getter when its event fires, and it does nothing while
         * that listener is null.
         */
        private void bindListeners(TTNativeExpressAd ad, final CsjNativeExpressAdImpl express) {
            if (ad == null || express == null) {
                return;
            }

            ad.setExpressInteractionListener(new TTNativeExpressAd.ExpressAdInteractionListener() {
                @Override
                public void onAdClicked(View view, int i) {
                    YDNativeExpressAd.OnItemClickListener itemClickListener = express.getOnItemClickListener();
                    if (itemClickListener != null) {
                        itemClickListener.onItemClick(express, view);
                    }
                }

                @Override
                public void onAdShow(View view, int i) {
                    YDNativeExpressAd.OnItemClickListener itemClickListener = express.getOnItemClickListener();
                    if (itemClickListener != null) {
                        // The impression index is always 0, and the int the SDK passes is dropped.
                        itemClickListener.onImpression(express, 0);
                    }
                }

                @Override
                public void onRenderFail(View view, String msg, int errorCode) {
                    YDNativeExpressAd.OnItemClickListener itemClickListener = express.getOnItemClickListener();
                    if (itemClickListener != null) {
                        // The SDK gives the message first and then the code; the app's onError
                        // receives them the other way round, code first and then message.
                        itemClickListener.onError(errorCode, msg);
                    }
                }

                @Override
                public void onRenderSuccess(View view, float width, float height) {
                }
            });

            // 4：下载类广告
            if (ad.getInteractionType() == 4) {
                // Only interaction type 4 gets a download listener. Wrappers for other types never
                // have their OnDownloadListener called from here.
                ad.setDownloadListener(new TTAppDownloadListener() {
                    @Override
                    public void onIdle() {
                        // Each download state is passed to the app unchanged, including the byte
                        // counts, file name and app name.
                        YDNativeExpressAd.OnDownloadListener downloadListener = express.getOnDownloadListener();
                        if (downloadListener != null) {
                            downloadListener.onIdle();
                        }
                    }

                    @Override
                    public void onDownloadActive(long totalBytes, long currBytes, String fileName, String appName) {
                        YDNativeExpressAd.OnDownloadListener downloadListener = express.getOnDownloadListener();
                        if (downloadListener != null) {
                            downloadListener.onDownloadActive(totalBytes, currBytes, fileName, appName);
                        }
                    }

                    @Override
                    public void onDownloadPaused(long totalBytes, long currBytes, String fileName, String appName) {
                        YDNativeExpressAd.OnDownloadListener downloadListener = express.getOnDownloadListener();
                        if (downloadListener != null) {
                            downloadListener.onDownloadPaused(totalBytes, currBytes, fileName, appName);
                        }
                    }

                    @Override
                    public void onDownloadFailed(long totalBytes, long currBytes, String fileName, String appName) {
                        YDNativeExpressAd.OnDownloadListener downloadListener = express.getOnDownloadListener();
                        if (downloadListener != null) {
                            downloadListener.onDownloadFailed(totalBytes, currBytes, fileName, appName);
                        }
                    }

                    @Override
                    public void onDownloadFinished(long totalBytes, String fileName, String appName) {
                        YDNativeExpressAd.OnDownloadListener downloadListener = express.getOnDownloadListener();
                        if (downloadListener != null) {
                            downloadListener.onDownloadFinished(totalBytes, fileName, appName);
                        }
                    }

                    @Override
                    public void onInstalled(String fileName, String appName) {
                        YDNativeExpressAd.OnDownloadListener downloadListener = express.getOnDownloadListener();
                        if (downloadListener != null) {
                            downloadListener.onInstalled(fileName, appName);
                        }
                    }
                });
            }
        }

    }

    private void validateParams(AdParams params) {
        if (params == null || TextUtils.isEmpty(params.getPosId())) {
            throw new RuntimeException("Invalid ad params!");
        }
    }

    /**
     * Returns the screen width in dp, with the fractional part cut off by the cast.
     */
    private int getScreenWidth(Context context) {
        return (int) UIUtils.getScreenWidthDp(context);
    }

    private int getAutoHeight(int width) {
        return (int)((float)width / 1.47);
    }
}
