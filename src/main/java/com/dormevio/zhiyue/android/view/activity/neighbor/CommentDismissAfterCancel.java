/*
 * Comment callback that MyContentsActivity installs after forwarding a request code 21 or 22
 * result to its comment controller; whatever the comment, message or status, it hides the
 * activity's comment input root again.
 */
package com.dormevio.zhiyue.android.view.activity.neighbor;

import com.dormevio.zhiyue.android.api.model.meta.ActionMessage;
import com.dormevio.zhiyue.android.model.meta.article.ArticleComment;
import app.comment.input.CommentInputController;

/** Hides the comment view when a comment action is reported. */
class CommentDismissAfterCancel implements CommentInputController.CommentCallback {
    final MyContentsActivity activity;

    CommentDismissAfterCancel(MyContentsActivity ca) {
        this.activity = ca;
    }

    @Override
    public void onCommentResult(ArticleComment comment, ActionMessage actionMessage, boolean status) {
        activity.commentInputHelper.setRootVisible(false);
    }
}
