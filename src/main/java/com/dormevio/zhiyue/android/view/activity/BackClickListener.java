/*
 * Handles the back button of SquareSearchResultActivity. It steps back in the activity's web view
 * history when it can, and otherwise finishes the activity.
 */
package com.dormevio.zhiyue.android.view.activity;

import android.view.View;

import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

@NBSInstrumented
class BackClickListener implements View.OnClickListener {
    final SquareSearchResultActivity activity;

    BackClickListener(SquareSearchResultActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        NBSActionInstrumentation.onClickEventEnter(view,this);
        // The null check lets the button still close the screen when there is no web view, and
        // canGoBack is false right after SearchWebViewClient clears history for a new search.
        if (activity.webView != null && activity.webView.canGoBack()) {
            activity.webView.goBack();
        } else {
            activity.finish();
        }
        NBSActionInstrumentation.onClickEventExit();
    }
}
