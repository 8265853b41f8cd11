/*
 * Forwards a tap on a comment item to the adapter's click listener, passing the comment captured
 * when this listener was created.
 */
package com.dormevio.zhiyue.android.view.activity.article.comment;

import android.view.View;

import com.dormevio.zhiyue.android.model.meta.article.ArticleComment;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

@NBSInstrumented
class CommentItemClickListener implements View.OnClickListener {

    final CommentAdapter owner;

    final ArticleComment comment;

    CommentItemClickListener(CommentAdapter owner, ArticleComment comment) {
        this.owner = owner;
        this.comment = comment;
    }

    @Override
    public void onClick(View v) {
        NBSActionInstrumentation.onClickEventEnter(v, this);
        // The adapter's clickListener is looked up on every click, so a listener set after this
        // object was built is still used.
        owner.clickListener.onCommentClick(comment);
        NBSActionInstrumentation.onClickEventExit();
    }

}
