// Stand-in for the Pangle (CSJ) ads SDK (not served): fills no ad; every load reports an error.
package com.bytedance.sdk.openadsdk;

import android.content.Context;

public class TTAdSdk {
    public interface InitCallback {
        void success();

        void fail(int code, String message);
    }

    private static final TTAdManager MANAGER = new TTAdManager();

    public static void init(Context context, TTAdConfig config) {
    }

    /** Reports that no ad network is there. */
    public static void init(Context context, TTAdConfig config, InitCallback callback) {
        callback.fail(TTAdManager.NO_AD, "ad network not available");
    }

    public static TTAdManager getAdManager() {
        return MANAGER;
    }
}
