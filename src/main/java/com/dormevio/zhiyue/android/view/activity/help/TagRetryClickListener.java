/*
 * Retries loading the selector's tags, first turning the retry button into a progress state;
 * TagFilterLoadCallback restores the button if the load fails again.
 */
package com.dormevio.zhiyue.android.view.activity.help;

import android.view.View;

import com.dormevio.zhiyue.android.R;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

@NBSInstrumented
class TagRetryClickListener implements View.OnClickListener {
    final HelpTagSelectorActivity activity;

    TagRetryClickListener(HelpTagSelectorActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        NBSActionInstrumentation.onClickEventEnter(view, this);
        // The button is made unclickable and hidden before loadTags, so it cannot be tapped again
        // while the request runs.
        this.activity.retryButton.setClickable(false);
        this.activity.retryButton.setVisibility(View.GONE);
        this.activity.progressBar.setVisibility(View.VISIBLE);
        this.activity.retryButton.setTextColor(this.activity.getResources().getColor(R.color.iOS7_c));
        this.activity.loadTags();
        NBSActionInstrumentation.onClickEventExit();
    }
}
