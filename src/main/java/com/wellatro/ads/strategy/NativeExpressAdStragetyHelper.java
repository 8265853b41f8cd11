/*
 * Gathers native express ad results from several sdks that race for one request and decides which
 * list the caller receives. Each NativeExpressListenerWrapper tags its sdk's callbacks and routes
 * them into the synchronized handleError or handleAdLoad. A non-empty list from the high priority
 * sdk "5" is delivered at once. Other results are stored newest-first, and a 500 ms Timer started
 * by the first of them later delivers the newest one. After the high priority sdk has failed, the
 * next result is delivered immediately. Setting nativeExpressAdLoadListener to null after a
 * delivery makes every later callback a no-op.
 */
package com.wellatro.ads.strategy;

import com.wellatro.ads.YDAd;
import com.wellatro.ads.YDNativeExpressAd;
import com.wellatro.ads.helper.LogUtils;
import com.wellatro.ads.utils.ThreadUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;
import java.util.Vector;

public class NativeExpressAdStragetyHelper {
    YDAd.NativeExpressAdLoadListener nativeExpressAdLoadListener;
    /**
     * Newest result sits at index 0 because handleAdLoad always inserts at the front.
     */
    Vector<List<YDNativeExpressAd>> nativeExpressAdList = new Vector<>();
    /**
     * Ids of sdks that reported an error, plus the high priority sdk when it returned an empty
     * list.
     */
    private Vector<String> failedSdks =  new Vector<>();
    /**
     * Failures are counted against the sdks configured for the requested pos id. The empty list is
     * sent only when that full count is reached.
     */
    private List<String> sdks;

    public NativeExpressAdStragetyHelper(YDAd.NativeExpressAdLoadListener nativeExpressAdLoadListener, List<String> sdks){
        this.nativeExpressAdLoadListener = nativeExpressAdLoadListener;
        this.sdks = sdks;
    }

    /**
     * Each error adds one entry; when the count equals the configured sdk count, an empty list is
     * delivered. For example, with sdks ["5","a","b"], three failures give an empty list.
     */
    private synchronized void handleError(String sdk){
        if (nativeExpressAdLoadListener != null) {
            failedSdks.add(sdk);
            LogUtils.d("竞争策略：" + (sdk.equals(LoadStrategyCompetition.highPriority) ? "请求一点信息流广告失败" : "请求非一点广告失败"));
            if (failedSdks.size() == sdks.size()) {
                LogUtils.d("竞争策略：所有平台的信息流广告请求都失败，返回空列表给业务层");
                nativeExpressAdLoadListener.onNativeExpressAdLoad(new ArrayList<YDNativeExpressAd>());
                nativeExpressAdLoadListener = null;
            }
        }
    }

    private synchronized void handleAdLoad(String sdk, List<YDNativeExpressAd> list){
        if (nativeExpressAdLoadListener != null) {
            if (isHighPriority(sdk)) {
                if (list.size() > 0) {
                    //高优平台请求成功，直接把广告返回给应用层
                    if (timer != null) {
                        timer.cancel();
                    }
                    nativeExpressAdLoadListener.onNativeExpressAdLoad(list);
                    nativeExpressAdLoadListener = null;
                    LogUtils.d("竞争策略：返回信息流广告类型：一点广告");
                    return;
                } else {
                    // An empty high priority list counts as a failure. If an earlier result is
                    // stored, it replaces the empty list: "a" returned [x], then "5" returns [],
                    // so [x] goes to the front and is delivered at once because "5" is now in
                    // failedSdks.
                    failedSdks.add(sdk);
                    if (!nativeExpressAdList.isEmpty()) {
                        list = nativeExpressAdList.get(0);
                    }
                }
            }
            nativeExpressAdList.add(0, list);
            // Returns false only once the high priority sdk has failed; in that case nothing is
            // left to wait for, so the pending timer is cancelled and this list is sent now.
            if (!startTimerIfNeed(sdk)) {
                if (timer != null) {
                    timer.cancel();
                }
                //如果不需要等待500ms，直接回调当前的广告结果给应用层
                LogUtils.d("竞争策略：一点信息流广告请求失败，返回广告类型 ： " + (sdk.equals(LoadStrategyCompetition.highPriority) ? "一点广告" : "非一点广告"));
                nativeExpressAdLoadListener.onNativeExpressAdLoad(list);
                nativeExpressAdLoadListener = null;
            }
        }
    }

    private Timer timer;

    private boolean startTimerIfNeed(final String sdk){
        if (failedSdks.contains(LoadStrategyCompetition.highPriority)){
            //当一点广告投放失败时，不需要等待定时器完成后回调广告
            return false;
        }
        // Only the first stored result creates the timer; later ones just take index 0, which the
        // timer reads when it fires.
        if(timer == null) {
            timer = new Timer();
            timer.schedule(new TimerTask() {
                @Override
                public void run() {
                    //回调集合第0个位置的对象，即最近一次返回的广告结果
                    List<YDNativeExpressAd> list = nativeExpressAdList.get(0);
                    // The list is read when the timer fires, so the newest result is sent, but sdk
                    // is the one that started the timer and only affects the log.
                    callBackAds(list, sdk);
                    timer.cancel();
                }
            }, 500);
        }
        return true;
    }

    /**
     * Delivery is posted to the UI thread, and the null check runs there, so a delivery that
     * handleAdLoad made in the meantime wins.
     */
    final synchronized void callBackAds(final List<YDNativeExpressAd> list, final String sdk) {
        ThreadUtils.post2UI(new Runnable() {
            @Override
            public void run() {
                if (nativeExpressAdLoadListener != null) {
                    LogUtils.d("竞争策略：已经等待500ms，此时返回信息流广告类型 ： " + (sdk.equals(LoadStrategyCompetition.highPriority) ? "一点广告" : "非一点广告"));
                    nativeExpressAdLoadListener.onNativeExpressAdLoad(list);
                    nativeExpressAdLoadListener = null;
                }
            }
        });
    }

    private boolean isHighPriority(String sdk){
        return LoadStrategyCompetition.highPriority.equals(sdk);
    }

    /**
     * The sdk error code and message are dropped; only the sdk id reaches the helper.
     */
    public static class NativeExpressListenerWrapper implements YDAd.NativeExpressAdLoadListener{
        private String sdk;
        private NativeExpressAdStragetyHelper nativeExpressAdStragetyHelper;

        public NativeExpressListenerWrapper(String sdk, NativeExpressAdStragetyHelper nativeExpressAdStragetyHelper) {
            this.sdk = sdk;
            this.nativeExpressAdStragetyHelper = nativeExpressAdStragetyHelper;
        }

        @Override
        public void onError(int error, String message) {
            nativeExpressAdStragetyHelper.handleError(sdk);
        }

        @Override
        public void onNativeExpressAdLoad(List<YDNativeExpressAd> adList) {

            nativeExpressAdStragetyHelper.handleAdLoad(sdk, adList);
        }
    }
}
