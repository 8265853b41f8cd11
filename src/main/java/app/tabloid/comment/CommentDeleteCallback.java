/*
 * Handles the result of deleting a comment chosen from a row's option menu. It reaches the adapter
 * and the comment through itemListener.menu and updates the list only when the delete succeeds.
 */
package app.tabloid.comment;

import android.view.View;

import com.dormevio.zhiyue.android.api.model.meta.ActionMessage;
import com.dormevio.zhiyue.android.view.activity.article.tabloid.view.TabloidArticleDetailActivity;
import com.guanquan.R;

import app.task.CommentDeleter;
import app.util.StringUtils;
import app.util.ToastUtils2;

/**
 * On success: toast, empty footer if this was the last row, parent reply count lowered, then the
 * comment is passed to removeItem().
 */
public class CommentDeleteCallback implements CommentDeleter.DeleteCommentCallback {

    public final CommentMenuItemListener itemListener;

    public CommentDeleteCallback(CommentMenuItemListener itemListener) {
        this.itemListener = itemListener;
    }

    @Override
    public void handle(Exception ex, ActionMessage result) {
        // Success requires no exception and a code of 0; anything else shows the failure toast and
        // leaves the list as it is.
        if (ex == null && result.getCode() == 0) {
            ToastUtils2.showCenteredText(itemListener.menu.adapter.activity, itemListener.menu.adapter.activity.getString(R.string.comment_delete_success));
            // The size is checked before removal, so a size of 1 means the list is about to become
            // empty. The activity is cast to TabloidArticleDetailActivity to swap the footers.
            if (itemListener.menu.adapter.getData().size() == 1) {
                ((TabloidArticleDetailActivity) itemListener.menu.adapter.activity).footerPerchView.setVisibility(View.GONE);
                ((TabloidArticleDetailActivity) itemListener.menu.adapter.activity).emptyFooterView.setVisibility(View.VISIBLE);
            }
            // If the parent comment is in this list, its reply count drops by one; if it is not
            // there, nothing changes.
            if (StringUtils.hasText(itemListener.menu.comment.getParentCommentId())) {
                for (int i = 0; i < itemListener.menu.adapter.getData().size(); i++) {
                    if (StringUtils.nullSafeEquals(itemListener.menu.adapter.getData().get(i).getId(), itemListener.menu.comment.getParentCommentId())) {
                        itemListener.menu.adapter.getData().get(i).setReplies(itemListener.menu.adapter.getData().get(i).getReplies() - 1);
                    }
                }
            }
            // The contains check skips removeItem when the comment is no longer in the list.
            if (itemListener.menu.adapter.getData() != null
                    && itemListener.menu.adapter.getData().size() > 0 && itemListener.menu.adapter.getData().contains(itemListener.menu.comment)) {
                itemListener.menu.adapter.removeItem(itemListener.menu.comment);
            }
        } else {
            ToastUtils2.showCenteredText(itemListener.menu.adapter.activity, itemListener.menu.adapter.activity.getString(R.string.comment_delete_fail));
        }
    }
}
