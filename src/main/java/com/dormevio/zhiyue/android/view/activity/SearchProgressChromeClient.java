/*
 * Drives the loading indicator, back button and search box margin of SquareSearchResultActivity
 * from page load progress. Above 20 percent the web view replaces the progress view. At 100
 * percent the back button and the search box's left margin are set from whether the web view can
 * go back.
 */
package com.dormevio.zhiyue.android.view.activity;

import android.util.DisplayMetrics;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.widget.RelativeLayout;

import com.dormevio.zhiyue.android.R;

class SearchProgressChromeClient extends WebChromeClient {
    final SquareSearchResultActivity activity;
    final View progressView;

    SearchProgressChromeClient(SquareSearchResultActivity activity, View progressView) {
        this.activity = activity;
        this.progressView = progressView;
    }

    @Override
    public void onProgressChanged(WebView view, int newProgress) {
        if (newProgress > 20) {
            progressView.setVisibility(View.GONE);
            activity.webView.setVisibility(View.VISIBLE);
        } else {
            // The progress view is shown again only if it was hidden, so repeated low-progress
            // calls don't toggle visibility every time.
            if (progressView.getVisibility() == View.GONE) {
                progressView.setVisibility(View.VISIBLE);
                activity.webView.setVisibility(View.GONE);
            }
        }

        if (newProgress == 100) {
            if (activity.webView != null && activity.webView.canGoBack()) {
                activity.findViewById(R.id.btn_back).setVisibility(View.VISIBLE);
                // With the back button visible, the search box's left margin is removed; the
                // existing LayoutParams object is edited in place.
                RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) activity.findViewById(R.id.et_search).getLayoutParams();
                layoutParams.setMargins(0, 0, 0, 0);
            } else {
                activity.findViewById(R.id.btn_back).setVisibility(View.GONE);
                DisplayMetrics dm = SquareSearchResultActivity.application.getDisplayMetrics();
                RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) activity.findViewById(R.id.et_search).getLayoutParams();
                // 15 dp converted to pixels and rounded, so at density 2.0 this gives (int)(30 +
                // 0.5) = 30 px.
                layoutParams.setMargins((int) (15 * dm.density + 0.5), 0, 0, 0);

            }
        }

        super.onProgressChanged(view, newProgress);
    }
}
