/*
 * Receives the result of a comment delete request started from the option menu. On success,
 * meaning no exception and code 0, it shows the success toast and removes the comment from the
 * adapter's list if it is still there. It then asks actionListener3 to refresh and redraws the
 * list; anything else shows the failure toast. The adapter and comment are reached through the
 * MenuItemClickListener, its CommentMenuClickListener and that listener's view holder.
 */
package app.forum.comment;

import android.app.Activity;

import com.dormevio.zhiyue.android.api.model.meta.ActionMessage;
import com.guanquan.R;

import app.task.CommentDeleter;
import app.util.ToastUtils2;

public class DeleteCallback implements CommentDeleter.DeleteCommentCallback {

    public final MenuItemClickListener menuItemListener;

    public DeleteCallback(MenuItemClickListener menuItemListener) {
        this.menuItemListener = menuItemListener;
    }

    @Override
    public void handle(Exception e, ActionMessage message) {
        if (e == null && message.getCode() == 0) {
            Activity activity = menuItemListener.menuListener.holder.getAdapter().activity;
            ToastUtils2.showCenteredText(activity, activity.getString(R.string.comment_delete_success));
            // The contains check turns removal into a no-op when the list was already reloaded
            // without this comment.
            if (menuItemListener.menuListener.holder.getAdapter().comments != null &&
                    menuItemListener.menuListener.holder.getAdapter().comments.size()>0 &&
                    menuItemListener.menuListener.holder.getAdapter().comments.contains(menuItemListener.menuListener.comment)) {
                menuItemListener.menuListener.holder.getAdapter().comments.remove(menuItemListener.menuListener.comment);
            }
            // The refresh callback is optional.
            if (menuItemListener.menuListener.holder.getAdapter().actionListener3 != null) {
                menuItemListener.menuListener.holder.getAdapter().actionListener3.onRefresh2();
            }
            menuItemListener.menuListener.holder.getAdapter().notifyDataSetChanged();
        } else {
            Activity activity = menuItemListener.menuListener.holder.getAdapter().activity;
            ToastUtils2.showCenteredText(activity, activity.getString(R.string.comment_delete_fail));
        }
    }
}
