/*
 * Opens the image viewer over a comment's image list at the first image when a view is clicked. It
 * uses the adapter's activity, reached through the holder, and wraps the click in the
 * instrumentation enter and exit calls.
 */
package com.dormevio.zhiyue.android.view.activity.article.comment;

import android.view.View;

import com.dormevio.zhiyue.android.view.activity.factory.ImgViewerActivityFactory;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

import java.util.List;

@NBSInstrumented
class ImageListClickListener implements View.OnClickListener {
    final CommentAdapter.CommentHolder holder;
    final List images;

    ImageListClickListener(CommentAdapter.CommentHolder holder, List images) {
        this.holder = holder;
        this.images = images;
    }

    @Override
    public void onClick(View v) {
        NBSActionInstrumentation.onClickEventEnter(v, this);
        ImgViewerActivityFactory.start(holder.adapter.activity, images, 0, null, null, null, false);
        NBSActionInstrumentation.onClickEventExit();
    }
}
