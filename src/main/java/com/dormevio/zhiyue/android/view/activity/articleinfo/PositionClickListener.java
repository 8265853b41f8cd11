/*
 * Opens the image viewer on the adapter's item list, starting at the position captured when the
 * listener was created.
 */
package com.dormevio.zhiyue.android.view.activity.articleinfo;

import android.view.View;

import com.dormevio.zhiyue.android.view.activity.factory.ImgViewerActivityFactory;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

@NBSInstrumented
class PositionClickListener implements View.OnClickListener {
    final ForumPreview.FeedAdapter owner;
    final int position;

    PositionClickListener(final ForumPreview.FeedAdapter owner, int position) {
        this.owner = owner;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        NBSActionInstrumentation.onClickEventEnter(v, this);
        // The position is fixed at construction, so a listener kept after the list changes still
        // opens the old index; the remaining arguments are passed as null, false and 0.
        ImgViewerActivityFactory.start(this.owner.holder.activity, this.owner.items, this.position, (String) null, (String) null, (String) null, false, 0);
        NBSActionInstrumentation.onClickEventExit();
    }
}
