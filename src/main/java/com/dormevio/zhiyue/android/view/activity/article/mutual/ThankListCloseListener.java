package com.dormevio.zhiyue.android.view.activity.article.mutual;

import android.view.View;

import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

/**
 * Closes the thank list screen. The finish call runs between the instrumentation enter and exit
 * calls.
 */
@NBSInstrumented
class ThankListCloseListener implements View.OnClickListener {
    final MutualThankListActivity this$0;

    ThankListCloseListener(MutualThankListActivity mutualThankListActivity) {
        this.this$0 = mutualThankListActivity;
    }

    public void onClick(View v) {
        NBSActionInstrumentation.onClickEventEnter(v, this);
        this.this$0.finish();
        NBSActionInstrumentation.onClickEventExit();
    }
}
