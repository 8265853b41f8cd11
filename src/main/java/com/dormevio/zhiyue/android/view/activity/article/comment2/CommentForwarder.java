/*
 * Passes each delete notice from the adapter, with comment and flag unchanged, to the controller's
 * commentCallback, read at call time so a callback set after construction still receives it.
 */
package com.dormevio.zhiyue.android.view.activity.article.comment2;

import com.dormevio.zhiyue.android.model.meta.article.ArticleComment;
import com.dormevio.zhiyue.android.view.activity.article.comment.CommentListAdapter;

class CommentForwarder implements CommentListAdapter.OnCommentDeleteListener {

	final ArticleCommentController controller;

	CommentForwarder(final ArticleCommentController controller) {
		super();
		this.controller = controller;
	}

	@Override
	public void onCommentDeleted(ArticleComment replyTo, boolean delete) {
		controller.commentCallback.onCommentAction(replyTo, delete);
	}
}
