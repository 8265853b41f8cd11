/*
 * Opens the list of users who liked a comment when a view is clicked. It passes the comment id and
 * 0 to the activity, started from the adapter's activity.
 */
package com.dormevio.zhiyue.android.view.activity.article.comment2;

import android.view.View;

import com.dormevio.zhiyue.android.model.meta.article.ArticleComment;
import com.dormevio.zhiyue.android.view.activity.article.likeview.ArticleAgreeUsersActivity;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

@NBSInstrumented
class AgreeUsersClickListener implements View.OnClickListener {
    final ArticleCommentAdapter.CommentHolder holder;
    final ArticleComment comment;

    /**
     * The comment is fixed at construction, so a recycled row needs a new listener when it shows
     * another comment.
     */
    AgreeUsersClickListener(ArticleCommentAdapter.CommentHolder holder, ArticleComment comment) {
        this.holder = holder;
        this.comment = comment;
    }

    @Override
    public void onClick(View v) {
        NBSActionInstrumentation.onClickEventEnter(v, this);
        ArticleAgreeUsersActivity.start(holder.adapter.activity, comment.getId(),0);
        NBSActionInstrumentation.onClickEventExit();
    }
}
