/*
 * Receives the result of a comment delete started from the item menu, shows a success or failure
 * toast in the adapter's activity and, on success, drops the comment from the list and refreshes
 * it.
 */
package app.tabloid.comment;

import com.dormevio.zhiyue.android.api.model.meta.ActionMessage;
import com.guanquan.R;

import app.task.CommentDeleter;
import app.util.ToastUtils2;

public class ItemDeleteCallback implements CommentDeleter.DeleteCommentCallback {
    public final ItemMenuListener itemMenu;

    public ItemDeleteCallback(ItemMenuListener itemMenu) {
        this.itemMenu = itemMenu;
    }

    @Override
    public void handle(Exception exception, ActionMessage am) {
        // Success needs both no exception and a zero result code; any other outcome shows the
        // failure toast and leaves the list as it was.
        if (exception == null && am.getCode() == 0) {
            ToastUtils2.showCenteredText(itemMenu.itemListener.adapter.activity, itemMenu.itemListener.adapter.activity.getString(R.string.comment_delete_success));
            // The comment is removed only if the list is non-empty and still holds it, so a list
            // that was reloaded or already emptied is left alone; the refresh below runs either
            // way.
            if (itemMenu.itemListener.adapter.getData() != null && itemMenu.itemListener.adapter.getData().size() > 0 && itemMenu.itemListener.adapter.getData().contains(itemMenu.itemListener.comment)) {
                itemMenu.itemListener.adapter.removeItem(itemMenu.itemListener.comment);
            }
            itemMenu.itemListener.adapter.notifyDataSetChanged();
        } else {
            ToastUtils2.showCenteredText(itemMenu.itemListener.adapter.activity, itemMenu.itemListener.adapter.activity.getString(R.string.comment_delete_fail));
        }
    }
}
