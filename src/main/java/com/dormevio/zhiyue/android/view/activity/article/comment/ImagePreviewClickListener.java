/*
 * Opens the image viewer when one thumbnail in a comment's image grid is tapped. It starts at the
 * position captured for that cell and passes the grid adapter's full URL list.
 */
package com.dormevio.zhiyue.android.view.activity.article.comment;

import android.view.View;

import com.dormevio.zhiyue.android.view.activity.factory.ImgViewerActivityFactory;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

@NBSInstrumented
class ImagePreviewClickListener implements View.OnClickListener {

    final CommentAdapter.ImageGridAdapter holder;

    final int position;

    ImagePreviewClickListener(CommentAdapter.ImageGridAdapter holder, int position) {

        this.holder = holder;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        NBSActionInstrumentation.onClickEventEnter(v, this);
        // The URL list is read from the grid adapter at click time, and position indexes into it,
        // so it must fall within that list.
        ImgViewerActivityFactory.start(this.holder.commentAdapter.activity, this.holder.imageUrls, this.position, null, null, null, false);
        NBSActionInstrumentation.onClickEventExit();
    }
}
