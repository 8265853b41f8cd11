/*
 * Holds the ad SDK setup and reward-video state as static fields shared across the app.
 * initFromConfig is the entry point: it takes the app key from the parsed params, marks ads
 * enabled, initializes the SDK, then parses the feed, page and startup slot settings and preloads
 * a reward video. getAdManager and getAdNative create their SDK objects lazily and return null
 * until initSdk has set initialized. The parsed settings are all semicolon-separated strings.
 */
package app.ad.mix;

import android.content.Context;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdConfig;
import com.bytedance.sdk.openadsdk.TTAdManager;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.bytedance.sdk.openadsdk.TTRewardVideoAd;
import com.dormevio.zhiyue.android.ZhiyueApplication;

import app.config.AppParams;
import app.util.AppLogger;
import app.util.LogSwitch;
import app.util.StringUtils;

import org.pytorch.R;

public class TTAdHelper {
    public static String TAG = "TTAd";
    /**
     * Set once TTAdSdk.init returns, whether the SDK later reports success or failure, so the SDK
     * is set up at most once per process.
     */
    public static boolean initialized;
    public static String appKey;
    public static String feedId;
    public static String startId;
    public static String pageId;
    public static TTAdManager adManager;
    /**
     * Set only by initFromConfig after a non-blank app key is parsed; initIfEnabled does nothing
     * while it is false.
     */
    public static boolean enabled;
    /**
     * Set only when parseFeedConfig parses both start and step and finds a code id; isReady needs
     * it together with enabled.
     */
    public static boolean configLoaded;
    /**
     * start and step hold the two numbers before the first semicolon of the feed setting; read
     * them through getStart and getStep, which clamp negatives.
     */
    public static int start;
    public static int step;
    public static TTAdNative adNative;
    public static TTRewardVideoAd rewardVideoAd;

    public static TTAdConfig buildConfig(Context context) {
        // In debug logging mode this is a fixed debug id instead of the parsed key, matching the
        // debug flag set below.
        String key = getAppKey();
        AppLogger.logWarn("TTAdSDK", "TTAdSdk with key " + key + " init success");
        return new TTAdConfig.Builder()
                .appId(key)
                .appName(context.getString(R.string.app_name))
                .titleBarTheme(1)
                .allowShowNotify(true)
                .debug(LogSwitch.enabled)
                .directDownloadNetworkType(4, 3)
                .supportMultiProcess(false)
                .allowShowNotify(true)  //是否允许sdk展示通知栏提示
                .build();
    }

    public static void initSdk(Context context) {
        try {
            // If init throws, initialized stays false and a later call tries again.
            if (!initialized) {
                final TTAdConfig config = buildConfig(context);
                TTAdSdk.init(context, config, new TTAdSdk.InitCallback() {
                                @Override
                                public void fail(int code, String message) {
                                    AppLogger.logInfo("TTAdSDK", "TTAdSdk fail i: " + code + "  s: " + message);
                                }

                                @Override
                                public void success() {
                                    AppLogger.logWarn("TTAdSDK", "TTAdSdk init success KEY: " + config.getAppId());
                                }
                            });
                initialized=true;
            }
        } catch (RuntimeException e) {
            AppLogger.logInfo("TTAd:", "RuntimeException e :" + e);
        }
    }

    public static boolean isEnabled() {
        return enabled;
    }

    public static boolean isReady() {
        return enabled && configLoaded;
    }

    public static TTAdManager getAdManager() {
        // Without this guard, asking the SDK for its manager before init would bypass the
        // initialized flag; callers must handle the null.
        if (!initialized) {
            return null;
        }

        if (adManager == null) {
            adManager = TTAdSdk.getAdManager();
        }
        return adManager;
    }

    public static TTAdNative getAdNative() {
        if (getAdManager() == null) {
            return null;
        }
        // The native loader is created once with the application context and reused for every
        // later load.
        if (adNative == null) {
            adNative = getAdManager().createAdNative(ZhiyueApplication.getInstance());
        }
        return adNative;
    }

    public static TTRewardVideoAd setRewardVideoAd(TTRewardVideoAd rewardVideoAd) {
        TTAdHelper.rewardVideoAd = rewardVideoAd;
        return rewardVideoAd;
    }

    public static String getFeedId() {
        return feedId;
    }

    public static String getAppKey() {
        // Debug logging switches both the key and the SDK debug flag, so a debug build never uses
        // the server-supplied key.
        if(LogSwitch.enabled){
            return "YOUR_DEBUG_APP_ID";
        }else{
            return appKey;
        }
    }

    public static TTRewardVideoAd getRewardVideoAd() {
        return rewardVideoAd;
    }

    public static int getStart() {
        // Negative values clamp to zero, e.g. a parsed step of -2 is returned as 0; unparsed
        // values are 0 by default.
        return Math.max(start, 0);
    }

    public static int getStep() {
        return Math.max(step, 0);
    }

    public static void initIfEnabled(Context context) {
        if (!isEnabled()) {
            return;
        }
        initSdk(context);
    }

    /**
     * Expects a key setting such as "abc;x", from which appKey becomes "abc"; a string without a
     * semicolon or with an empty first segment disables nothing and leaves ads off.
     */
    public static void initFromConfig(AppParams appParams) {
        String ttAdKey = appParams.getTtAdKey();
        AppLogger.logVerbose(TAG, "initTT  ttAdKey:" + ttAdKey);
        if (StringUtils.isBlank(ttAdKey)) {
            return;
        }
        if (!ttAdKey.contains(";")) {
            return;
        }
        final String[] split = ttAdKey.split(";");
        // Input ";" splits to an empty array because Java drops trailing empty strings, so this
        // guard is what stops split[0] from failing.
        if (split.length == 0) {
            return;
        }
        if (StringUtils.isBlank(split[0])) {
            return;
        }
        appKey = split[0];
        AppLogger.logWarn(TAG, "Init TTAD TTkEY=" + appKey);
        // enabled must be set before initIfEnabled, which returns early while it is false.
        enabled = true;
        initIfEnabled(ZhiyueApplication.getInstance());
        parseFeedConfig(appParams);
        parsePageConfig(appParams);
        // The reward-video preload runs last because it needs the native loader, which exists only
        // once initSdk has run.
        initNoop(appParams);
        parseStartIdConfig(appParams);
        //初始化激励
        initRewardVideo(appParams);
    }

    /**
     * Expects "start,step;codeId;more" with at least three semicolon segments, e.g. "3,5;123;x"
     * gives start 3, step 5, feedId "123" and configLoaded true.
     */
    public static void parseFeedConfig(AppParams appParams) {
        String ttAdFeed = appParams.getTtAdFeed();
        if (StringUtils.isBlank(ttAdFeed)) {
            return;
        }
        if(!ttAdFeed.contains(",") || !ttAdFeed.contains(";")){
            return;
        }
        String[] ttKeySplit = ttAdFeed.split(";");
        // "3,5;123;" has only two segments once the trailing empty one is dropped, so it is
        // rejected.
        if (ttKeySplit.length<3) {
            return;
        }
        String ttKey = ttKeySplit[0];
        String codeId = ttKeySplit[1];
        if (StringUtils.isBlank(ttKey) || !ttKey.contains(",")) {
            return;
        }
        if (StringUtils.isBlank(codeId)) {
            return;
        }
        // A non-numeric number or a key like "3," (one element after split) throws and is caught;
        // if start parsed but step did not, start keeps its new value while configLoaded stays
        // false.
        try {
            String[] ttStartAndStep = ttKey.split(",");
            start = Integer.parseInt(ttStartAndStep[0]);
            step = Integer.parseInt(ttStartAndStep[1]);
            feedId = codeId;

            AppLogger.logInfo(TAG, "TTSTART=" + start);
            AppLogger.logInfo(TAG, "TTSTEP=" + step);
            AppLogger.logInfo(TAG, "TTFEEDID=" + feedId);
            configLoaded = true;
        } catch (Exception e) {
            //配置格式错误时忽略
        }
    }

    /**
     * Takes the second segment as the page id, e.g. "a;p1;b" gives "p1"; fewer than three segments
     * leave pageId unchanged.
     */
    public static void parsePageConfig(AppParams appParams) {
        String ttAdPage = appParams.getTtAdPage();
        if (StringUtils.isBlank(ttAdPage)) {
            return;
        }
        if(!ttAdPage.contains(";")){
            return;
        }
        String[] ttKeySplit = ttAdPage.split(";");
        if (ttKeySplit.length<3) {
            return;
        }
        pageId = ttKeySplit[1];
        AppLogger.logInfo(TAG, "TTPAGEID=" + pageId);
    }

    public static void initNoop(AppParams appParams) {

    }

    public static void initRewardVideo(AppParams appParams) {
        try {
            final String ttAdRewardVideoSlot = appParams.getTtAdRewardVideoSlot();
            if (StringUtils.isBlank(ttAdRewardVideoSlot)) {
                return;
            }
            loadRewardVideo(ttAdRewardVideoSlot, null);
        } catch (Exception e) {
            AppLogger.logWarning(TAG, "initTTRewardVideo  error ", e);
        }
    }

    /**
     * Same format as the page setting: "a;s1;b" sets startId to "s1".
     */
    public static void parseStartIdConfig(AppParams appParams) {
        String ttAdStartup = appParams.getTtAdStartup();
        if (StringUtils.isBlank(ttAdStartup)) {
            return;
        }
        if(!ttAdStartup.contains(";")){
            return;
        }
        String[] ttKeySplit = ttAdStartup.split(";");
        if (ttKeySplit.length<3) {
            return;
        }
        startId = ttKeySplit[1];
        AppLogger.logInfo(TAG, "TTSTARTID=" + startId);
    }

    /**
     * The optional callback receives each SDK event after this helper has recorded it; a null
     * callback just loads and stores the ad.
     */
    public static void loadRewardVideo(String codeId, final TTAdNative.RewardVideoAdListener callback) {
        AppLogger.logVerbose(TAG, "loadTTRewardVideo ttAdRewardVideoSlot: " + codeId);
        if (StringUtils.isBlank(codeId)) {
            return;
        }
        AdSlot adSlot = new AdSlot.Builder()
                .setCodeId(codeId)
                .setExpressViewAcceptedSize(500, 500)
                .build();
        AppLogger.logVerbose(TAG, "loadTTRewardVideo  loadRewardVideoAd ");
        // getAdNative is null until initSdk has run; initRewardVideo catches the resulting
        // exception when called too early.
        getAdNative().loadRewardVideoAd(adSlot, new TTAdNative.RewardVideoAdListener() {
            @Override
            public void onError(int code, String message) {
                AppLogger.logInfo(TAG, "loadRewardVideoAd onError: " + code + ", " + message);
                if (callback != null) {
                    callback.onError(code, message);
                }
            }

            @Override
            public void onRewardVideoAdLoad(TTRewardVideoAd ad) {
                AppLogger.logVerbose(TAG, "loadRewardVideoAd onRewardVideoAdLoad");
                isCached(false);
                // The loaded ad replaces any earlier one, so getRewardVideoAd always returns the
                // latest load.
                setRewardVideoAd(ad);
                if (callback != null) {
                    callback.onRewardVideoAdLoad(ad);
                }

            }

            // This no-argument overload forwards nothing; only the overload that receives the ad
            // reaches the callback.
            @Override
            public void onRewardVideoCached() {

            }

            @Override
            public void onRewardVideoCached(TTRewardVideoAd ad) {
                AppLogger.logVerbose(TAG, "loadRewardVideoAd onRewardVideoCached");
                isCached(true);
                if (callback != null) {
                    callback.onRewardVideoCached(ad);
                }
            }
        });
    }

    public static void storeRewardVideoAd(TTRewardVideoAd ttRewardVideoAd) {
        rewardVideoAd = ttRewardVideoAd;
    }

    public static boolean isCached(boolean cached) {
        return cached;
    }
}
