/*
 * Opens the image viewer on a single image when a view is clicked. The image URL is built from the
 * first entry of urls and sized to the device's screen width.
 */
package com.dormevio.zhiyue.android.view.activity.article.comment;

import android.content.Context;
import android.view.View;

import com.dormevio.zhiyue.android.ZhiyueApplication;
import com.dormevio.zhiyue.android.api.remote.image.ImageUrlHelper;
import com.dormevio.zhiyue.android.view.activity.factory.ImgViewerActivityFactory;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

import java.util.ArrayList;
import java.util.List;

@NBSInstrumented
class ImagePreviewClickListener2 implements View.OnClickListener {
    final CommentAdapter.CommentHolder holder;
    final String[] urls;
    final Context context;

    ImagePreviewClickListener2(CommentAdapter.CommentHolder holder, String[] urls, Context context) {
        this.holder = holder;
        this.urls = urls;
        this.context = context;
    }

    @Override
    public void onClick(View v) {
        NBSActionInstrumentation.onClickEventEnter(v, this);
        List<String> list = new ArrayList<String>();
        // Only urls[0] is used, so urls must hold at least one entry. The width comes from the
        // application's display metrics, and 0 is passed as the last argument. The viewer starts
        // from the context given at construction, not from the holder's activity.
        list.add(ImageUrlHelper.buildImageUrl(urls[0],
                ZhiyueApplication.getInstance().getDeviceInfo().getDisplayMetrics().widthPixels, 0));
        ImgViewerActivityFactory.start(context, list, 0, null, null, null, false);
        NBSActionInstrumentation.onClickEventExit();
    }
}
