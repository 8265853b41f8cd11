/*
 * Wraps one Wellatro native express ad behind the app's native express ad type. View, render and
 * dislike calls pass through to it, and -1 is returned for the action and show types it cannot
 * supply.
 */
package com.wellatro.ads.yd.nativeexpress;

import android.view.View;

import com.wellatro.ads.YDNativeExpressAdImpl;
import com.wellatro.ads.helper.LogUtils;
import com.wellatro.adsdk.core.feedad.core.YdNativeExpressAd;

public class WellaTroNativeExpressAdImpl extends YDNativeExpressAdImpl {

    /**
     * May be null; each method checks it and then does nothing or returns null.
     */
    private YdNativeExpressAd ydNativeExpressAd;

    /**
     * Protected, so only the loader in this package builds these, one per returned ad.
     */
    protected WellaTroNativeExpressAdImpl(YdNativeExpressAd ydNativeExpressAd) {
        this.ydNativeExpressAd = ydNativeExpressAd;
    }

    @Override
    public View getAdView() {
        if (ydNativeExpressAd != null && ydNativeExpressAd.getAdView() != null) {
            return ydNativeExpressAd.getAdView();
        }
        return null;
    }

    @Override
    public void render() {
        if (ydNativeExpressAd != null) {
            LogUtils.d("一点信息流广告开始渲染");
            ydNativeExpressAd.render();
        }

        // Success goes to the inherited listener straight after render is requested, even when the
        // ad is null, with the view at that moment, which may be null.
        if (nativeExpressAdListener != null) {
            nativeExpressAdListener.onRenderSuccess(getAdView());
        }
    }

    @Override
    public void enableDislike(boolean enable) {
        if (ydNativeExpressAd != null) {
            ydNativeExpressAd.enableDislike(enable);
        }
    }

    @Override
    public int getAdActionType() {
        // 一点信息流广告没有这个功能
        return -1;
    }

    @Override
    public int getAdShowType() {
        // 一点信息流广告没有这个功能
        return -1;
    }

}
