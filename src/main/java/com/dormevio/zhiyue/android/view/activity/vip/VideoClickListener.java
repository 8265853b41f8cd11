/*
 * Handles a tap on a row's video thumbnail. It commits a statistics stamp, MY_COMMENT when the
 * model's isMe check matches the profile's userId and USER_COMMENT otherwise, then opens
 * VideoPreviewActivity with the stored URL.
 */
package com.dormevio.zhiyue.android.view.activity.vip;

import android.view.View;

import com.dormevio.zhiyue.android.api.model.meta.MixFeedItemBvo;
import com.dormevio.zhiyue.android.utils.StatisticalUtil;
import com.dormevio.zhiyue.android.view.activity.video.VideoPreviewActivity;
import com.dormevio.zhiyue.android.view.ayncio.ViewArticleCommiter;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

@NBSInstrumented
class VideoClickListener implements View.OnClickListener {
    private final CommentAdapter adapter;

    private final MixFeedItemBvo.RefArticle article;

    /**
     * A non-empty mp4 URL; the adapter attaches this listener only when the first video has one.
     */
    private final String url;

    public VideoClickListener(CommentAdapter adapter, MixFeedItemBvo.RefArticle refArticle, String url) {
        this.adapter = adapter;
        this.article = refArticle;
        this.url = url;
    }

    @Override
    public void onClick(View v) {
        NBSActionInstrumentation.onClickEventEnter(v, this);
        if (adapter.activity.model.isMe(adapter.activity.userId)) {
            // Unlike the article listener, this stamp is built with buildOtherEntryStamp and a
            // fixed "o" first argument, and it carries no row position.
            StatisticalUtil.commit(ViewArticleCommiter.buildOtherEntryStamp("o",
                    ViewArticleCommiter.OtherEntry.MY_COMMENT, article.getId(), ViewArticleCommiter.CatType.UNKNOW));
        } else {
            StatisticalUtil.commit(ViewArticleCommiter.buildOtherEntryStamp("o",
                    ViewArticleCommiter.OtherEntry.USER_COMMENT, article.getId(), ViewArticleCommiter.CatType.UNKNOW));
        }
        VideoPreviewActivity.startPreview(adapter.activity, url);
        NBSActionInstrumentation.onClickEventExit();
    }
}
