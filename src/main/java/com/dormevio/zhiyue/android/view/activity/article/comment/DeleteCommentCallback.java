/*
 * Handles the result of deleting a comment chosen from the comment menu. On success it marks the
 * comment deleted in place and shows a toast. It then tells the delete listener whether the
 * comment was also removed from the list, notifies the comments-changed listener and redraws. On
 * an exception or a non-zero code it only shows a failure toast. It reaches the comment and the
 * adapter through the chain outer.owner.holder.adapter.
 */
package com.dormevio.zhiyue.android.view.activity.article.comment;

import com.dormevio.zhiyue.android.R;
import com.dormevio.zhiyue.android.api.model.meta.ActionMessage;
import app.util.ToastUtils2;
import com.dormevio.zhiyue.android.view.action.CommentDeleteTask;

class DeleteCommentCallback implements CommentDeleteTask.DeleteCallback {
    final MenuItemSelectListener outer;

    DeleteCommentCallback(MenuItemSelectListener outer) {
        this.outer = outer;
    }

    @Override
    public void handle(Exception e, ActionMessage msg) {
        // Success needs no exception and code 0; msg is read only when e is null, so it must be
        // non-null then.
        if (e == null &&
                msg.getCode() == 0) {
            // The comment stays as a placeholder: its text is replaced, its images are cleared
            // with an empty array and its deleted flag is set to 1, so any replies under it
            // remain.
            outer.owner.comment.setText("此评论已删除");
            String[] images = new String[0];
            outer.owner.comment.setImages(images);
            outer.owner.comment.setDeleted(1);
            ToastUtils2.showToast(outer.owner.holder.adapter.activity, outer.owner.holder.adapter.activity.getString(R.string.comment_delete_success));

            // A comment is removed outright only if the adapter's list holds it and it has no
            // replies; the listener then gets isParent true. Any other comment stays as a
            // placeholder, and the listener gets false. getChildList() must be non-null.
            if (outer.owner.holder.adapter.comments != null && outer.owner.holder.adapter.comments.size() > 0 && outer.owner.holder.adapter.comments.contains(outer.owner.comment) && outer.owner.comment.getChildList().size() == 0) {
                if (outer.owner.holder.adapter.deleteListener != null) {
                    // The listener is called before removal, so it can still find the comment in
                    // the list.
                    outer.owner.holder.adapter.deleteListener.onCommentDeleted(outer.owner.comment, true);
                }
                outer.owner.holder.adapter.comments.remove(outer.owner.comment);

                if (outer.owner.holder.adapter.actionListener2 != null) {
                    outer.owner.holder.adapter.actionListener2.onCommentsChanged();
                }
            } else {
                if (outer.owner.holder.adapter.deleteListener != null) {
                    outer.owner.holder.adapter.deleteListener.onCommentDeleted(outer.owner.comment, false);
                }

                if (outer.owner.holder.adapter.actionListener2 != null) {
                    outer.owner.holder.adapter.actionListener2.onCommentsChanged();
                }
            }
            outer.owner.holder.adapter.notifyDataSetChanged();
        } else {
            ToastUtils2.showToast(outer.owner.holder.adapter.activity, outer.owner.holder.adapter.activity.getString(R.string.comment_delete_fail));
        }
    }
}
