/*
 * Click handler for one tab of a NormalListTagView that selects the tab at its captured position.
 */
package com.dormevio.zhiyue.android.view.activity.article.topic;

import android.view.View;

import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

@NBSInstrumented
class TagClickListener implements View.OnClickListener {
    final int position;
    final NormalListTagView tagView;

    TagClickListener(NormalListTagView tagView, int position) {
        this.tagView = tagView;
        this.position = position;
    }

    @Override
    public void onClick(View view) {
        NBSActionInstrumentation.onClickEventEnter(view, this);
        // selectTab receives the index given at construction, not one read from the clicked view.
        this.tagView.selectTab(this.position);
        NBSActionInstrumentation.onClickEventExit();
    }
}
