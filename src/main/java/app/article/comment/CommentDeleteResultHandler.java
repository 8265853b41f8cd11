/*
 * Handles the result of a delete chosen from the row menu, reaching the panel through the chain of
 * menu callback, item listener, view holder and panel. On failure it only shows a toast. On
 * success, a deleted reply is removed from the parent's stored child list and from the panel's
 * rows. A deleted parent is instead marked deleted, with its text and images replaced, so it stays
 * at row 0. It then tells the listener which case happened and refreshes the title count and the
 * adapter.
 */
package app.article.comment;

import android.text.TextUtils;

import com.dormevio.zhiyue.android.api.model.meta.ActionMessage;
import com.dormevio.zhiyue.android.api.model.meta.CommentBvo;
import com.guanquan.R;

import app.task.CommentDeleter;
import app.util.ToastUtils2;

public class CommentDeleteResultHandler implements CommentDeleter.DeleteCommentCallback {

    public final CommentMenuCallback menuCallback;

    public CommentDeleteResultHandler(CommentMenuCallback menuCallback) {
        this.menuCallback = menuCallback;
    }

    @Override
    public void handle(Exception ex, ActionMessage actionMessage) {
        // The request failed when there is an exception or any code other than 0. actionMessage is
        // read only when ex is null.
        if (ex != null || actionMessage.getCode() != 0) {
            ToastUtils2.showCenteredText(menuCallback.itemListener.viewHolder.panel.activity, menuCallback.itemListener.viewHolder.panel.activity.getString(R.string.comment_delete_fail));
        } else {

            ToastUtils2.showCenteredText(menuCallback.itemListener.viewHolder.panel.activity, menuCallback.itemListener.viewHolder.panel.activity.getString(R.string.comment_delete_success));

            // Deleting a reply removes it from the parent's stored child list, and the parent's
            // reply count drops by one only if a matching child is found. The loop breaks right
            // after the removal.
            if (!TextUtils.equals(menuCallback.itemListener.comment.getId(), menuCallback.itemListener.viewHolder.panel.parentComment.getId())) {
                for (CommentBvo commentBvo : menuCallback.itemListener.viewHolder.panel.parentComment.getChildList()) {
                    if (TextUtils.equals(commentBvo.getId(), menuCallback.itemListener.comment.getId())) {
                        menuCallback.itemListener.viewHolder.panel.parentComment.getChildList().remove(commentBvo);
                        menuCallback.itemListener.viewHolder.panel.parentComment.setReplyCount(menuCallback.itemListener.viewHolder.panel.parentComment.getReplyCount() - 1);
                        break;
                    }
                }
                if (menuCallback.itemListener.viewHolder.panel.listener != null) {
                    menuCallback.itemListener.viewHolder.panel.listener.delete(menuCallback.itemListener.viewHolder.panel.parentComment, false, true);
                }
            } else {
                // Deleting the thread parent keeps it at row 0 but marks it deleted, replaces its
                // text with a fixed notice and clears its images. The next bind then hides its
                // reply icon, row menu and images and disables the write bar.
                menuCallback.itemListener.comment.setDeleted(1);
                menuCallback.itemListener.comment.setText("此评论已删除");
                String[] imgs = new String[0];
                menuCallback.itemListener.comment.setImages(imgs);
                // The flags passed to the listener tell whether the parent still had stored
                // replies.
                if (menuCallback.itemListener.viewHolder.panel.parentComment != null && menuCallback.itemListener.viewHolder.panel.parentComment.getChildList() != null && menuCallback.itemListener.viewHolder.panel.parentComment.getChildList().size() > 0) {

                    if (menuCallback.itemListener.viewHolder.panel.listener != null) {
                        menuCallback.itemListener.viewHolder.panel.listener.delete(menuCallback.itemListener.viewHolder.panel.parentComment, false, false);
                    }
                } else {
                    if (menuCallback.itemListener.viewHolder.panel.listener != null) {
                        menuCallback.itemListener.viewHolder.panel.listener.delete(menuCallback.itemListener.viewHolder.panel.parentComment, true, false);
                    }
                }
            }

            // Only a deleted reply leaves the list; the parent row stays at index 0.
            if (!TextUtils.equals(menuCallback.itemListener.comment.getId(), menuCallback.itemListener.viewHolder.panel.parentComment.getId())) {
                if (menuCallback.itemListener.viewHolder.panel.comments != null && menuCallback.itemListener.viewHolder.panel.comments.size() > 0) {
                    menuCallback.itemListener.viewHolder.panel.comments.remove(menuCallback.itemListener.comment);
                }
            }
            // The title counts the rows minus the parent row, so 4 rows show 3.
            menuCallback.itemListener.viewHolder.panel.titleView.setText(String.format("%1$s条回复", menuCallback.itemListener.viewHolder.panel.comments != null ? menuCallback.itemListener.viewHolder.panel.comments.size() - 1 : 0));
            menuCallback.itemListener.viewHolder.panel.adapter.notifyDataSetChanged();
        }
    }

}
