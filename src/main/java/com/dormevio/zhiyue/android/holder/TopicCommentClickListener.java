/*
 * Tap handler for a topic's comment entry. It opens the article's comment view and commits a
 * subject view stamp. When the feed item carries feed info, it also commits a feed click, and then
 * it reports the title change.
 */
package com.dormevio.zhiyue.android.holder;

import com.dormevio.zhiyue.android.utils.StatisticalUtil;

import com.dormevio.zhiyue.android.view.ayncio.ViewArticleCommiter;

import android.content.Context;
import android.view.View;

import com.dormevio.zhiyue.android.api.model.meta.FeedInfoBvo;
import com.dormevio.zhiyue.android.view.activity.article.topic.bean.TopicListBean;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

@NBSInstrumented
class TopicCommentClickListener implements View.OnClickListener {

    private final SubjectArticleViewHolder owner;
    private final Context context;

    TopicCommentClickListener(SubjectArticleViewHolder owner, final Context context) {
        this.owner = owner;
        this.context = context;
    }

    @Override
    public void onClick(View v) {
        owner.openArticleComment(context, owner.article, false);
        // The feed item and its subject must both be set, because they are read here without null
        // checks.
        final TopicListBean topic = owner.feedItem.getSubject();

        StatisticalUtil.commit(ViewArticleCommiter.makeSubjectStamp(topic.getClipId(), owner.article.getItemId(),
                owner.feedItem.getPostion(), topic.getSubjectId()));

        if (owner.feedItem.getFeedInfo() != null) {
            final FeedInfoBvo feedInfo = owner.feedItem.getFeedInfo();
            // The article id falls back to an empty string when the topic has no article; "2" is
            // passed through unchanged.
            StatisticalUtil.commitFeedClick(feedInfo.getFeedId(), feedInfo.getPosition(), owner.feedItem.getType(),
                    topic.getArticleBvo() != null ? topic.getArticleBvo().getId() : "", "2");
        }
        owner.onTitleChanged("contentComment");
    }

}
