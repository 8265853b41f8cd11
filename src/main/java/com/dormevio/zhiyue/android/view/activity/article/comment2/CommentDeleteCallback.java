/*
 * Receives the result of a comment delete request started from the option menu. On success it
 * updates the list, reaching the adapter through the listener, its menu holder and the view
 * holder.
 */
package com.dormevio.zhiyue.android.view.activity.article.comment2;

import com.dormevio.zhiyue.android.R;
import com.dormevio.zhiyue.android.api.model.meta.ActionMessage;
import app.util.ToastUtils2;
import com.dormevio.zhiyue.android.view.action.CommentDeleteTask;

class CommentDeleteCallback implements CommentDeleteTask.DeleteCallback {
	final CommentOptionListener optionListener;

	CommentDeleteCallback(CommentOptionListener h) {
		this.optionListener = h;
	}

	@Override
	public void handle(Exception e, ActionMessage result) {
		// The || short-circuits, so result is read only when no exception came back; any nonzero
		// code counts as failure.
		if (e != null || result.getCode() != 0) {
			ToastUtils2.showToast(optionListener.holder.viewHolder.adapter.activity, optionListener.holder.viewHolder.adapter.activity.getString(R.string.comment_delete_fail));
		} else {
			ToastUtils2.showToast(optionListener.holder.viewHolder.adapter.activity, optionListener.holder.viewHolder.adapter.activity.getString(R.string.comment_delete_success));
			// The comment is removed only when present, so an empty or cleared list is left
			// untouched.
			if (optionListener.holder.viewHolder.adapter.comments != null && optionListener.holder.viewHolder.adapter.comments.size() > 0 && optionListener.holder.viewHolder.adapter.comments.contains(optionListener.holder.comment)) {
				optionListener.holder.viewHolder.adapter.comments.remove(optionListener.holder.comment);
			}
			if (optionListener.holder.viewHolder.adapter.deleteListener != null) {
				optionListener.holder.viewHolder.adapter.deleteListener.onCommentDeleted();
			}
			// Runs after the delete listener so the adapter redraws from the list without the
			// removed comment.
			optionListener.holder.viewHolder.adapter.notifyDataSetChanged();
		}
	}
}
