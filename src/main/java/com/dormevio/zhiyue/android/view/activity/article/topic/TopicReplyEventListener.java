/*
 * After a comment result, posts a non-sticky ArticleCommentEvent carrying the commented article
 * id, or "" when the message holds no comment object.
 */
package com.dormevio.zhiyue.android.view.activity.article.topic;

import com.dormevio.zhiyue.android.api.model.meta.ActionMessage;
import com.dormevio.zhiyue.android.event.ArticleCommentEvent;
import app.ui.widget.CommentInputController;

import io.rong.eventbus.EventBus;

class TopicReplyEventListener implements CommentInputController.CommentResultListener {
    final TopicMainActivity activity;

    TopicReplyEventListener(TopicMainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCommentResult(ActionMessage message, boolean isReplyOrLike) {
        // The isReplyOrLike flag is not used; every result posts the same kind of event.
        EventBus.getDefault().post(new ArticleCommentEvent(message.getCommentBvo() != null ? message.getCommentBvo().getArticleId() : "", "", false, true));
    }
}
