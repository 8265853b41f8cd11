/*
 * Opens the image viewer over a given image list at a fixed index when a view is clicked. The
 * activity comes from the holder's adapter.
 */
package com.dormevio.zhiyue.android.view.activity.article.comment2;

import android.view.View;

import com.dormevio.zhiyue.android.view.activity.factory.ImgViewerActivityFactory;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

import java.util.List;

@NBSInstrumented
class ImageListAtIndexClickListener implements View.OnClickListener {
    final ArticleCommentAdapter.CommentHolder holder;
    final List images;
    final int index;

    ImageListAtIndexClickListener(ArticleCommentAdapter.CommentHolder holder, List images, int index) {
        this.holder = holder;
        this.images = images;
        this.index = index;
    }

    @Override
    public void onClick(View v) {
        NBSActionInstrumentation.onClickEventEnter(v, this);
        // Both the list and the index are set at construction; with three images and index 2, the
        // viewer opens on the third image.
        ImgViewerActivityFactory.start(holder.adapter.activity, images, index, null, null, null, false);
        NBSActionInstrumentation.onClickEventExit();
    }
}
