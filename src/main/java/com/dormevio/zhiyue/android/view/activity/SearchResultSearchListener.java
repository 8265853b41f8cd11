/*
 * Click listener that hides the search header's suggestions and starts a new SearchTask with the
 * activity's keyword, between the NBSActionInstrumentation enter and exit calls.
 */
package com.dormevio.zhiyue.android.view.activity;

import android.view.View;

import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

@NBSInstrumented
class SearchResultSearchListener implements View.OnClickListener {
    final SearchResultActivity activity;

    SearchResultSearchListener(SearchResultActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        NBSActionInstrumentation.onClickEventEnter(v,this);
        activity.searchHeader.hideSuggestions();
        // SearchTask is created through the activity instance, and the keyword field is read at
        // click time.
        activity.new SearchTask().execute(activity.keyword);
        NBSActionInstrumentation.onClickEventExit();
    }
}
