/*
 * Comment callback that MyContentsActivity installs when it first binds the comment view; every
 * result, successful or not, hides the shared comment input root, which stays hidden until a 21 or
 * 22 activity result shows it.
 */
package com.dormevio.zhiyue.android.view.activity.neighbor;

import com.dormevio.zhiyue.android.api.model.meta.ActionMessage;
import com.dormevio.zhiyue.android.model.meta.article.ArticleComment;
import app.comment.input.CommentInputController;

/** Hides the comment view when a comment action is reported. */
class CommentDismissAfterSend implements CommentInputController.CommentCallback {
    final MyContentsActivity activity;

    CommentDismissAfterSend(MyContentsActivity ca) {
        this.activity = ca;
    }

    @Override
    public void onCommentResult(ArticleComment comment, ActionMessage actionMessage, boolean status) {
        activity.commentInputHelper.setRootVisible(false);
    }
}
