/*
 * Handles a tap on a reply row's video picture. After the click report, it commits a view-article
 * statistic built with the "o" tag and MY_COMMENT or USER_COMMENT, chosen by whether the listed
 * user is the signed-in user. It then opens VideoPreviewActivity with the row's mp4 address.
 * Unlike the article click, this statistic carries no row position and the article itself is not
 * opened.
 */
package com.dormevio.zhiyue.android.view.activity.neighbor;

import com.dormevio.zhiyue.android.utils.StatisticalUtil;

import com.dormevio.zhiyue.android.view.ayncio.ViewArticleCommiter;

import android.view.View;

import com.dormevio.zhiyue.android.api.model.meta.MixFeedItemBvo;
import com.dormevio.zhiyue.android.view.activity.video.VideoPreviewActivity;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

@NBSInstrumented
class VideoClickListener implements View.OnClickListener {

    final ReplyItemBinder replyItemBinder;
    final MixFeedItemBvo feedItem;
    final MixFeedItemBvo.RefArticle article;
    /**
     * Always a non-empty mp4 address, since ReplyItemBinder attaches EmptyVideoClickListener
     * instead when the address is empty.
     */
    final String videoUrl;

    VideoClickListener(ReplyItemBinder replyItemBinder, MixFeedItemBvo feedItem, MixFeedItemBvo.RefArticle article, String videoUrl) {
        this.replyItemBinder = replyItemBinder;
        this.feedItem = feedItem;
        this.article = article;
        this.videoUrl = videoUrl;
    }

    @Override
    public void onClick(View switchToArticle) {
        NBSActionInstrumentation.onClickEventEnter(switchToArticle, this);
        if (this.feedItem != null && this.feedItem.getDsExt() != null) {
            EventReporter.clickEvent("replytag", "replytagclick", this.feedItem.getDsExt());
        }else {
            EventReporter.reportPageClick("replytag", "replytagclick");
        }
        if (replyItemBinder.frag.zhiyueModel.isMe(replyItemBinder.frag.userId)) {
            StatisticalUtil.commit(ViewArticleCommiter.buildOtherEntryStamp("o", ViewArticleCommiter.OtherEntry.MY_COMMENT, article.getId(), ViewArticleCommiter.CatType.UNKNOW));
        } else {
            StatisticalUtil.commit(ViewArticleCommiter.buildOtherEntryStamp("o", ViewArticleCommiter.OtherEntry.USER_COMMENT, article.getId(), ViewArticleCommiter.CatType.UNKNOW));
        }
        // The preview is started from the fragment's context.
        VideoPreviewActivity.startPreview(replyItemBinder.frag.getContext(), videoUrl);
        NBSActionInstrumentation.onClickEventExit();
    }

}
