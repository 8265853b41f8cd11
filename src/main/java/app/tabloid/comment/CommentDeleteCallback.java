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
 * comment is passed to z().
 */
public class CommentDeleteCallback implements CommentDeleter.DeleteCommentCallback {

    public final CommentMenuItemListener itemListener;

    public CommentDeleteCallback(CommentMenuItemListener itemListener) {
        this.itemListener = itemListener;
    }

    @Override
    public void handle(Exception ex, ActionMessage result) {
        // result is read only when no exception came back.
        if (ex == null && result.getCode() == 0) {
            ToastUtils2.showCenteredText(itemListener.menu.outer.activity, itemListener.menu.outer.activity.getString(R.string.comment_delete_success));
            // Checked before the row is dropped, so a size of 1 means this deletion empties the
            // list. The cast requires the host to be TabloidArticleDetailActivity.
            if (itemListener.menu.outer.getData().size() == 1) {
                ((TabloidArticleDetailActivity) itemListener.menu.outer.activity).footerPerchView.setVisibility(View.GONE);
                ((TabloidArticleDetailActivity) itemListener.menu.outer.activity).emptyFooterView.setVisibility(View.VISIBLE);
            }
            // Every row whose id equals the parent id loses one reply.
            if (StringUtils.hasText(itemListener.menu.comment.getParentCommentId())) {
                for (int i = 0; i < itemListener.menu.outer.getData().size(); i++) {
                    if (StringUtils.nullSafeEquals(itemListener.menu.outer.getData().get(i).getId(), itemListener.menu.comment.getParentCommentId())) {
                        itemListener.menu.outer.getData().get(i).setReplies(itemListener.menu.outer.getData().get(i).getReplies() - 1);
                    }
                }
            }
            // Only a comment still in the list is passed on.
            if (itemListener.menu.outer.getData() != null
                    && itemListener.menu.outer.getData().size() > 0 && itemListener.menu.outer.getData().contains(itemListener.menu.comment)) {
                itemListener.menu.outer.removeItem(itemListener.menu.comment);
            }
        } else {
            ToastUtils2.showCenteredText(itemListener.menu.outer.activity, itemListener.menu.outer.activity.getString(R.string.comment_delete_fail));
        }
    }
}
