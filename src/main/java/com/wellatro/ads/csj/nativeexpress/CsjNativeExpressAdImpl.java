/*
 * Wraps one TTNativeExpressAd in the app's YDNativeExpressAdImpl type. render, getAdView and
 * destroy pass through to the wrapped ad. The show type and action type are both derived from its
 * interaction type. bindDislike installs a dialog that sends the chosen filter word to the item
 * click listener. The loader binds the click, show and download callbacks, and it reads this
 * object's listener getters when each event fires, so listeners set after loading still receive
 * events.
 */
package com.wellatro.ads.csj.nativeexpress;

import android.content.Context;
import android.view.View;

import com.bytedance.sdk.openadsdk.FilterWord;
import com.bytedance.sdk.openadsdk.TTNativeExpressAd;
import com.wellatro.ads.YDNativeExpressAd;
import com.wellatro.ads.YDNativeExpressAdImpl;
import com.wellatro.ads.csj.dialog.DislikeDialog;
import com.wellatro.ads.helper.LogUtils;

import java.util.List;

public class CsjNativeExpressAdImpl extends YDNativeExpressAdImpl {
    private TTNativeExpressAd ttNativeExpressAd;
    public CsjNativeExpressAdImpl(TTNativeExpressAd ttNativeExpressAd) {
        this.ttNativeExpressAd = ttNativeExpressAd;
    }

    @Override
    public void render() {
        if (ttNativeExpressAd != null) {
            LogUtils.d("穿山甲信息流广告开始渲染");
            ttNativeExpressAd.render();
        }
    }

    // 按穿山甲的交互类型映射展示类型
    @Override
    public int getAdShowType() {
        // Example: interaction type 4 gives show type 3, and type 5 gives 1. Any type other than 2
        // to 5 gives -1.
        switch (ttNativeExpressAd.getInteractionType()) {
            case 2:
                return 4;
            case 3:
                return 2;
            case 4:
                return 3;
            case 5:
                return 1;
            default:
                return -1;
        }
    }

    // 按穿山甲的交互类型映射点击动作类型
    @Override
    public int getAdActionType() {
        // The default is 1, so an unknown interaction type gets the same action type as type 4.
        // Example: type 2 gives 3.
        switch (ttNativeExpressAd.getInteractionType()) {
            case 2:
                return 3;
            case 3:
                return 2;
            case 4:
                return 1;
            case 5:
                return 4;
            default:
                return 1;
        }
    }

    @Override
    public View getAdView() {
        // When the ad or its express view is missing, the reason is logged and the parent class's
        // view is returned instead.
        if (ttNativeExpressAd != null && ttNativeExpressAd.getExpressAdView() != null) {
            return ttNativeExpressAd.getExpressAdView();
        }
        LogUtils.e(ttNativeExpressAd == null ? "ttNativeExpressAd is null" : "ttNativeExpressAd getExpressAdView is null");
        return super.getAdView();
    }

    @Override
    public void destroy() {
        if (ttNativeExpressAd != null) {
            ttNativeExpressAd.destroy();
        }
    }

    @Override
    public void bindDislike(Context context) {
        bindDislike(context, ttNativeExpressAd, this);
     }

    private void bindDislike(Context context, TTNativeExpressAd ttNativeExpressAd, final CsjNativeExpressAdImpl ad) {

        // Without filter words no dialog is built or set, and the method returns quietly.
        final List<FilterWord> words = ttNativeExpressAd.getFilterWords();
        if (words == null || words.isEmpty()) {
            return;
        }

        final DislikeDialog noGoodReson = new DislikeDialog(context, words);
        noGoodReson.setOnDislikeItemClick(new DislikeDialog.OnDislikeItemClick() {

            @Override
            public void onDislikeItemClick(FilterWord filterWord) {
                // The listener is read when a word is chosen, so one set after bindDislike still
                // gets the event; the app receives only the word's name.
                YDNativeExpressAd.OnItemClickListener itemClik = ad.getOnItemClickListener();
                if (itemClik != null) {
                    itemClik.onDislike(ad, filterWord.getName());
                }
            }
        });
        ttNativeExpressAd.setDislikeDialog(noGoodReson);

    }

    @Override
    public void enableDislike(boolean visible) {
    }
}
