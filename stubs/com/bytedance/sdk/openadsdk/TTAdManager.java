// Stand-in for the Pangle (CSJ) ads SDK (not served): fills no ad; every load reports an error.
package com.bytedance.sdk.openadsdk;

import android.content.Context;

public class TTAdManager {
    /** No ad network here: every load answers NO_AD at once. */
    static final int NO_AD = 20001;
    static final String NO_AD_MESSAGE = "no ad";

    public TTAdNative createAdNative(Context context) {
        return new TTAdNative() {
            @Override
            public void loadFeedAd(AdSlot slot, FeedAdListener listener) {
                listener.onError(NO_AD, NO_AD_MESSAGE);
            }

            @Override
            public void loadRewardVideoAd(AdSlot slot, RewardVideoAdListener listener) {
                listener.onError(NO_AD, NO_AD_MESSAGE);
            }

            @Override
            public void loadSplashAd(AdSlot slot, SplashAdListener listener) {
                listener.onError(NO_AD, NO_AD_MESSAGE);
            }

            @Override
            public void loadSplashAd(AdSlot slot, SplashAdListener listener, int timeout) {
                listener.onError(NO_AD, NO_AD_MESSAGE);
            }

            @Override
            public void loadNativeExpressAd(AdSlot slot, NativeExpressAdListener listener) {
                listener.onError(NO_AD, NO_AD_MESSAGE);
            }
        };
    }

    public void requestPermissionIfNecessary(Context context) {
    }
}
