/*
 * Submits a search from SquareSearchResultActivity. It reads the trimmed keyword and builds the
 * result URL from the current location and the encoded keyword. It then loads that URL in the web
 * view and saves the keyword to search history.
 */
package com.dormevio.zhiyue.android.view.activity;

import android.net.Uri;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import com.amap.api.location.AMapLocation;
import com.dormevio.zhiyue.android.ZhiyueApplication;
import app.db.model.SearchWordCache;
import com.dormevio.zhiyue.android.utils.KeyboardUtils;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

@NBSInstrumented
class SearchSubmitClickListener implements View.OnClickListener {
    final SquareSearchResultActivity activity;
    final EditText editText;
    final View progressView;

    SearchSubmitClickListener(SquareSearchResultActivity activity, EditText editText, View progressView) {
        this.activity = activity;
        this.editText = editText;
        this.progressView = progressView;
    }

    @Override
    public void onClick(View v) {
        NBSActionInstrumentation.onClickEventEnter(v,this);
        KeyboardUtils.hideSoftInput(editText, activity, true);
        String keyUpper = editText.getText().toString().trim();
        // Blank or whitespace-only input returns early after the instrumentation exit, leaving
        // keyword, history and page unchanged.
        if (TextUtils.isEmpty(keyUpper)) {
            NBSActionInstrumentation.onClickEventExit();
            return;
        }
        activity.keyword = keyUpper;
        // Longitude and latitude stay "0" when no location is available.
        String lng = "0";
        String lat = "0";

        AMapLocation location = ZhiyueApplication.getLocation(activity.getActivity());
        if (location != null) {
            lat = "" + location.getLatitude();
            lng = "" + location.getLongitude();
        }
        progressView.setVisibility(View.VISIBLE);
        activity.webView.setVisibility(View.GONE);
        // Uri.encode escapes the keyword, so "a b" becomes "a%20b"; the parameters start with &,
        // which relies on getUrl already containing a query string.
        String linkUrl = activity.getUrl() + "&lng=" + lng + "&lat=" + lat + "&keyword=" + Uri.encode(keyUpper);
        // This is set before loadUrl, so SearchWebViewClient clears history once the new page is
        // recorded and back leaves the results instead of returning to the previous search.
        activity.clearHistoryPending = true;
        activity.webView.loadUrl(linkUrl, SquareSearchResultActivity.application.getWebHeaders());
        // The keyword is saved with the current time in milliseconds, as text.
        activity.searchHistory.save(new SearchWordCache(keyUpper, "" + System.currentTimeMillis()));
        NBSActionInstrumentation.onClickEventExit();
    }
}
