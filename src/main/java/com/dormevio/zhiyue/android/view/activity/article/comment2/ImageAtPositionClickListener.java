/*
 * Opens the image viewer over the image holder's full URL list, starting at the position fixed
 * when this listener was made, using the adapter's activity.
 */
package com.dormevio.zhiyue.android.view.activity.article.comment2;

import android.view.View;

import com.dormevio.zhiyue.android.view.activity.factory.ImgViewerActivityFactory;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

@NBSInstrumented
class ImageAtPositionClickListener implements View.OnClickListener {
    final ArticleCommentAdapter.ImageHolder holder;
    final int position;

    ImageAtPositionClickListener(ArticleCommentAdapter.ImageHolder holder, int position) {
        this.holder = holder;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        NBSActionInstrumentation.onClickEventEnter(v, this);
        // imageUrls is read when the click happens, not at construction, so the viewer gets
        // whatever list the holder has then.
        ImgViewerActivityFactory.start(holder.adapter.activity, holder.imageUrls,
                position, null, null, null, false);
        NBSActionInstrumentation.onClickEventExit();
    }
}
