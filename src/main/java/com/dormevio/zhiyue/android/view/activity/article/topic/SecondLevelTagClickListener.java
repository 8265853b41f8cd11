/*
 * Click handler for one tab of a second-level tag view; it selects the tab at the position
 * captured when the handler was created.
 */
package com.dormevio.zhiyue.android.view.activity.article.topic;

import android.view.View;

import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

@NBSInstrumented
class SecondLevelTagClickListener implements View.OnClickListener {
    final int position;
    final NormalListSecondLevelTagView tagView;

    SecondLevelTagClickListener(NormalListSecondLevelTagView tagView, int position) {
        this.tagView = tagView;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        NBSActionInstrumentation.onClickEventEnter(v, this);
        // The position is fixed at construction, so the handler keeps pointing at that index even
        // if the tabs change.
        this.tagView.selectTab(this.position);
        NBSActionInstrumentation.onClickEventExit();
    }
}
