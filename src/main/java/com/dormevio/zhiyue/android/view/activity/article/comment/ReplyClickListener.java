/*
 * Starts a reply to a comment when its reply button is tapped, doing nothing if the adapter has no
 * click listener.
 */
package com.dormevio.zhiyue.android.view.activity.article.comment;

import android.view.View;

import app.event.CommentEvent;
import com.dormevio.zhiyue.android.model.meta.article.ArticleComment;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

import io.rong.eventbus.EventBus;

@NBSInstrumented
class ReplyClickListener implements View.OnClickListener {

    final CommentAdapter.CommentHolder holder;

    final ArticleComment comment;

    ReplyClickListener(CommentAdapter.CommentHolder holder, ArticleComment overlookComment) {
        this.holder = holder;
        this.comment = overlookComment;
    }

    @Override
    public void onClick(View v) {
        NBSActionInstrumentation.onClickEventEnter(v, this);
        if (this.holder.commentAdapter.clickListener != null) {
            // Any older sticky CommentEvent is removed before a new one with code 66 and empty
            // strings is posted, so a subscriber registering later sees only this one. The
            // listener then gets the comment id and author name.
            EventBus.getDefault().removeStickyEvent(CommentEvent.class);
            EventBus.getDefault().postSticky(new CommentEvent(66, "", "", "", ""));
            this.holder.commentAdapter.clickListener.onReplyClick(this.comment.getId(), this.comment.getUserName());
        }
        NBSActionInstrumentation.onClickEventExit();
    }
}
