/*
 * Starts a reply to a comment when a view is clicked, if the adapter has a click listener. It
 * replaces any sticky CommentEvent on the event bus with a fresh one, then calls onReply with the
 * comment id and the author's user name.
 */
package com.dormevio.zhiyue.android.view.activity.article.comment2;

import android.view.View;

import app.event.CommentEvent;
import com.dormevio.zhiyue.android.model.meta.article.ArticleComment;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

import io.rong.eventbus.EventBus;

@NBSInstrumented
class ReplyClickListener implements View.OnClickListener {
    final ArticleCommentAdapter.CommentHolder holder;
    final ArticleComment comment;

    ReplyClickListener(ArticleCommentAdapter.CommentHolder holder, ArticleComment comment) {
        this.holder = holder;
        this.comment = comment;
    }

    @Override
    public void onClick(View v) {
        NBSActionInstrumentation.onClickEventEnter(v, this);
        if (holder.adapter.clickListener != null) {
            // Removing first keeps only one sticky CommentEvent. Posting before onReply makes the
            // event available to anything that subscribes as a result of the reply.
            EventBus.getDefault().removeStickyEvent(CommentEvent.class);
            EventBus.getDefault().postSticky(new CommentEvent(66, "", "", "", ""));
            holder.adapter.clickListener.onReply(comment.getId(), comment.getUserName());
        }
        NBSActionInstrumentation.onClickEventExit();
    }
}
