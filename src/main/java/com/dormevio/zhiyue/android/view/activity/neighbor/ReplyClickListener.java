/*
 * Handles a tap on a reply row's article area. After the click report, it opens the referenced
 * article by item id through ReplyItemBinder.replyToItem, without scrolling to the last comment.
 * It then commits a view-article statistic carrying the article id and the row position. The entry
 * is MY_COMMENT when the listed user is the signed-in user and USER_COMMENT otherwise.
 */
package com.dormevio.zhiyue.android.view.activity.neighbor;

import com.dormevio.zhiyue.android.utils.StatisticalUtil;

import com.dormevio.zhiyue.android.view.ayncio.ViewArticleCommiter;

import com.dormevio.zhiyue.android.view.commen.ListAdapter;

import android.view.View;

import com.dormevio.zhiyue.android.api.model.meta.MixFeedItemBvo;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

@NBSInstrumented
class ReplyClickListener implements View.OnClickListener {

    final ReplyItemBinder replyItemBinder;
    final MixFeedItemBvo feedItem;
    final MixFeedItemBvo.RefArticle article;
    /**
     * The row's position source from bindItem; it is read at click time, so the statistic uses the
     * position current when the tap happens.
     */
    final ListAdapter.ItemPosition positionSource;

    ReplyClickListener(ReplyItemBinder replyItemBinder, MixFeedItemBvo feedItem, MixFeedItemBvo.RefArticle article, ListAdapter.ItemPosition positionSource) {
        this.replyItemBinder = replyItemBinder;
        this.feedItem = feedItem;
        this.article = article;
        this.positionSource = positionSource;
    }

    @Override
    public void onClick(View switchToArticle) {
        NBSActionInstrumentation.onClickEventEnter(switchToArticle, this);
        if (this.feedItem != null && this.feedItem.getDsExt() != null) {
            EventReporter.clickEvent("replytag", "replytagclick", this.feedItem.getDsExt());
        }else {
            EventReporter.reportPageClick("replytag", "replytagclick");
        }
        // The item id is used for navigation, while the statistic below uses the article's getId.
        replyItemBinder.replyToItem(article.getItemId(), false);
        if (replyItemBinder.frag.zhiyueModel.isMe(replyItemBinder.frag.userId)) {
            StatisticalUtil.commit(ViewArticleCommiter.otherEntryStamp(ViewArticleCommiter.OtherEntry.MY_COMMENT, article.getId(), positionSource.getPosition(), ViewArticleCommiter.CatType.UNKNOW));
        } else {
            StatisticalUtil.commit(ViewArticleCommiter.otherEntryStamp(ViewArticleCommiter.OtherEntry.USER_COMMENT, article.getId(), positionSource.getPosition(), ViewArticleCommiter.CatType.UNKNOW));
        }
        NBSActionInstrumentation.onClickEventExit();
    }

}
