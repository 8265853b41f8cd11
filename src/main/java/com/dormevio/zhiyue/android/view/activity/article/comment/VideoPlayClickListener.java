/*
 * Starts the video preview for a comment's MP4 when a view is clicked. It uses the adapter
 * activity from the holder and passes true as the last argument.
 */
package com.dormevio.zhiyue.android.view.activity.article.comment;

import android.view.View;

import com.dormevio.zhiyue.android.model.meta.article.ArticleComment;
import com.dormevio.zhiyue.android.view.activity.video.VideoPreviewActivity;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

@NBSInstrumented
class VideoPlayClickListener implements View.OnClickListener {
    final CommentAdapter.CommentHolder holder;
    final ArticleComment comment;

    VideoPlayClickListener(CommentAdapter.CommentHolder holder, ArticleComment comment) {
        this.holder = holder;
        this.comment = comment;
    }

    @Override
    public void onClick(View v) {
        NBSActionInstrumentation.onClickEventEnter(v, this);
        // comment.getVideo() must be non-null here, so this listener belongs only on comments that
        // carry a video.
        VideoPreviewActivity.start(holder.adapter.activity, comment.getVideo().getMp4(), true);
        NBSActionInstrumentation.onClickEventExit();
    }
}
