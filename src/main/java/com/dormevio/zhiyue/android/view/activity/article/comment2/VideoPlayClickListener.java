/*
 * Opens the video preview screen when a comment's play control is tapped, passing the mp4 address
 * taken from the comment's video.
 */
package com.dormevio.zhiyue.android.view.activity.article.comment2;

import android.view.View;

import com.dormevio.zhiyue.android.model.meta.article.ArticleComment;
import com.dormevio.zhiyue.android.view.activity.video.VideoPreviewActivity;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

@NBSInstrumented
class VideoPlayClickListener implements View.OnClickListener {
    final CommentAdapter.ViewHolder viewHolder;
    /**
     * Comment whose video is played; getVideo() must return non-null by the time the tap arrives.
     */
    final ArticleComment comment;

    VideoPlayClickListener(CommentAdapter.ViewHolder holder, ArticleComment c) {
        this.viewHolder = holder;
        this.comment = c;
    }

    @Override
    public void onClick(View v) {
        NBSActionInstrumentation.onClickEventEnter(v, this);
        // The activity from the row's adapter is the context that starts the preview.
        VideoPreviewActivity.start(viewHolder.adapter.activity, comment.getVideo().getMp4(), true);
        NBSActionInstrumentation.onClickEventExit();
    }
}
