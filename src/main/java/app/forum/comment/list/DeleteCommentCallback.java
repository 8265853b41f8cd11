/*
 * Applies the result of deleting a comment from its action menu. On success the comment is marked
 * deleted in place, with placeholder text and no images. It is removed from the list when it has
 * no child replies and kept as a deleted row when it has some; listeners are told which, and the
 * list is redrawn. On failure only a toast is shown.
 */
package app.forum.comment.list;

import com.dormevio.zhiyue.android.api.model.meta.ActionMessage;
import com.guanquan.R;

import app.task.CommentDeleter;
import app.util.ToastUtils2;

public class DeleteCommentCallback implements CommentDeleter.DeleteCommentCallback {
    public final CommentMenuListener menuListener;

    public DeleteCommentCallback(CommentMenuListener menuListener) {
        this.menuListener = menuListener;
    }

    @Override
    public void handle(Exception ex, ActionMessage dat) {
        // Success needs both no exception and code 0; the comment is changed before any listener
        // runs, so every listener sees it already marked deleted.
        if (ex == null && dat.getCode() == 0) {
            // 删除成功
            menuListener.clickListener.comment.setText("此评论已删除");
            String [] images = new String [0];
            menuListener.clickListener.comment.setImages(images);
            // deleted = 1 makes bind hide reply and like, and makes a row tap open no menu.
            menuListener.clickListener.comment.setDeleted(1); //已删除
            ToastUtils2.showCenteredText(menuListener.clickListener.holder.getAdapter().activity, menuListener.clickListener.holder.getAdapter().activity.getString(R.string.comment_delete_success));
            //判断评论是否在显示范围内
            if (menuListener.clickListener.holder.getAdapter().comments != null && menuListener.clickListener.holder.getAdapter().comments.size() > 0
                    && menuListener.clickListener.holder.getAdapter().comments.contains(menuListener.clickListener.comment)
                    && (menuListener.clickListener.comment.getChildList() == null
                    || menuListener.clickListener.comment.getChildList().size() == 0)) {
                // Removed case: likeListener gets true and the comment leaves the adapter's list.
                // A comment with replies, or one not in the list, goes to the other branch with
                // false and stays.
                if (menuListener.clickListener.holder.getAdapter().likeListener != null) {
                    menuListener.clickListener.holder.getAdapter().likeListener.onLike(menuListener.clickListener.comment, true);
                }

                menuListener.clickListener.holder.getAdapter().comments.remove(menuListener.clickListener.comment);
                if (menuListener.clickListener.holder.getAdapter().refreshListener != null) {
                     // onRefresh2 runs after the removal, so it sees the shortened list.
                     menuListener.clickListener.holder.getAdapter().refreshListener.onRefresh2();
                }
            } else {
                if (menuListener.clickListener.holder.getAdapter().likeListener != null) {
                    menuListener.clickListener.holder.getAdapter().likeListener.onLike(menuListener.clickListener.comment, false);
                }
                if (menuListener.clickListener.holder.getAdapter().refreshListener != null) {
                     menuListener.clickListener.holder.getAdapter().refreshListener.onRefresh2();
                }
            }
            // Redraws in both cases so the row shows either its removal or its deleted state.
            menuListener.clickListener.holder.getAdapter().notifyDataSetChanged();
        } else {
            // 删除失败
            ToastUtils2.showCenteredText(menuListener.clickListener.holder.getAdapter().activity, menuListener.clickListener.holder.getAdapter().activity.getString(R.string.comment_delete_fail));
        }
    }
}
