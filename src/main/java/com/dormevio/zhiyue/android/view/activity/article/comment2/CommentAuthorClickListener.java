/*
 * Opens the personal home page of a comment's author when a view is clicked, starting from the
 * adapter's activity.
 */
package com.dormevio.zhiyue.android.view.activity.article.comment2;

import android.view.View;

import com.dormevio.zhiyue.android.model.meta.article.ArticleComment;
import app.userhome.PersonalHomeIntents;
import app.userhome.UserProfileParams;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

@NBSInstrumented
class CommentAuthorClickListener implements View.OnClickListener {
    final ArticleCommentAdapter.CommentHolder holder;
    final ArticleComment comment;

    CommentAuthorClickListener(ArticleCommentAdapter.CommentHolder holder, ArticleComment comment) {
        this.holder = holder;
        this.comment = comment;
    }

    @Override
    public void onClick(View v) {
        NBSActionInstrumentation.onClickEventEnter(v, this);
        // Builds profile parameters from the creator and tags them with the adapter's current
        // article id. It then passes the creator, avatar image id and user name along with them,
        // with false as the fifth argument. The comment is fixed at construction, so a recycled
        // row needs a fresh listener.
        UserProfileParams replyTarget = new UserProfileParams(comment.getCreater());
        replyTarget.setArticleId(holder.adapter.articleId);
        PersonalHomeIntents.openUserHome(holder.adapter.activity, comment.getCreater(), comment.getUserImageId(), comment.getUserName(), false,
                replyTarget);
        NBSActionInstrumentation.onClickEventExit();
    }
}
