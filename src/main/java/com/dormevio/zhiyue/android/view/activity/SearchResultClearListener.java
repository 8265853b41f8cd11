/*
 * Click listener that clears the search result activity's input field by setting its text to an
 * empty string, between the NBSActionInstrumentation enter and exit calls.
 */
package com.dormevio.zhiyue.android.view.activity;

import android.view.View;

import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

@NBSInstrumented
class SearchResultClearListener implements View.OnClickListener {
    final SearchResultActivity activity;

    SearchResultClearListener(SearchResultActivity activity) {
        this.activity = activity;
    }
    @Override
    public void onClick(View v) {
        NBSActionInstrumentation.onClickEventEnter(v,this);
        // Only the text is cleared; no new search is started here.
        activity.searchInput.setText("");
        NBSActionInstrumentation.onClickEventExit();
    }
}
