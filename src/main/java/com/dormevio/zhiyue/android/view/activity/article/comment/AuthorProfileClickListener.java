/*
 * Opens the personal home page of a comment's creator when the view is tapped. It builds profile
 * parameters from the creator id and tags them with the owning adapter's article id. It then
 * passes the creator id, image id and user name to the user-home launcher, using the activity held
 * by the adapter.
 */
package com.dormevio.zhiyue.android.view.activity.article.comment;

import android.view.View;

import com.dormevio.zhiyue.android.model.meta.article.ArticleComment;
import app.userhome.PersonalHomeIntents;
import app.userhome.UserProfileParams;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

@NBSInstrumented
class AuthorProfileClickListener implements View.OnClickListener {

    final CommentAdapter.CommentHolder holder;

    final ArticleComment comment;

    /**
     * The comment is fixed when the listener is built, so a holder rebound to another comment
     * needs a new listener.
     */
    AuthorProfileClickListener(CommentAdapter.CommentHolder holder, ArticleComment overlookComment) {

        this.holder = holder;
        this.comment = overlookComment;
    }

    @Override
    public void onClick(View v) {
        NBSActionInstrumentation.onClickEventEnter(v, this);
        UserProfileParams target = new UserProfileParams(comment.getCreater());
        // The article id is read from the adapter on each click, not when the listener is created.
        target.setArticleId(this.holder.commentAdapter.articleId);
        PersonalHomeIntents.openUserHome(this.holder.commentAdapter.activity, this.comment.getCreater(), this.comment
                .getUserImageId(), this.comment
                .getUserName(), false, target);
        NBSActionInstrumentation.onClickEventExit();
    }
}
