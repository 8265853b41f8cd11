// Stand-in for the Pangle (CSJ) ads SDK (not served): fills no ad; every load reports an error.
package com.bytedance.sdk.openadsdk;

import android.app.Dialog;
import android.view.View;

import java.util.List;

public interface TTNativeExpressAd {
    interface ExpressAdInteractionListener {
        void onAdClicked(View view, int type);

        void onAdShow(View view, int type);

        void onRenderFail(View view, String msg, int code);

        void onRenderSuccess(View view, float width, float height);
    }

    View getExpressAdView();

    int getInteractionType();

    List<FilterWord> getFilterWords();

    void setExpressInteractionListener(ExpressAdInteractionListener listener);

    void setDownloadListener(TTAppDownloadListener listener);

    void setDislikeDialog(Dialog dialog);

    void render();

    void destroy();
}
