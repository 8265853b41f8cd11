/*
 * Click listener that opens VideoPreviewActivity with the video path of the draft captured at
 * construction, launched from the ForumPreview adapter holder's activity.
 */
package com.dormevio.zhiyue.android.view.activity.articleinfo;

import android.view.View;

import com.dormevio.zhiyue.android.model.meta.draft.ImageDraftImpl;
import com.dormevio.zhiyue.android.view.activity.video.VideoPreviewActivity;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

@NBSInstrumented
class VideoPreviewClickListener implements View.OnClickListener {
    final ForumPreview.FeedAdapter owner;
    final ImageDraftImpl draft;

    VideoPreviewClickListener(ForumPreview.FeedAdapter owner, ImageDraftImpl draft) {
        this.owner = owner;
        this.draft = draft;
    }

    @Override
    public void onClick(View v) {
        NBSActionInstrumentation.onClickEventEnter(v, this);
        // getVideoPath is read at click time, so the draft's current path is used, not the one it
        // had when the listener was made.
        VideoPreviewActivity.start(this.owner.holder.activity, this.draft.getVideoPath());
        NBSActionInstrumentation.onClickEventExit();
    }
}
