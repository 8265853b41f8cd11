/*
 * Handles the result of a delete started from the body span's menu. It follows the same steps as
 * CommentDeleteCallback but reaches the adapter and comment through listener.span.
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
public class SpanDeleteCallback implements CommentDeleter.DeleteCommentCallback {

    public final SpanMenuItemListener listener;

    public SpanDeleteCallback(SpanMenuItemListener listener) {
        this.listener = listener;
    }

    @Override
    public void handle(Exception ex, ActionMessage result) {
        // Success requires no exception and a code of 0; any other result shows only the failure
        // toast.
        if (ex == null && result.getCode() == 0) {
            ToastUtils2.showCenteredText(listener.span.adapter.activity, listener.span.adapter.activity.getString(R.string.comment_delete_success));
            // The size is checked before removal, so a size of 1 means this delete empties the
            // list; the activity is cast to TabloidArticleDetailActivity.
            if (listener.span.adapter.getData().size() == 1) {
                ((TabloidArticleDetailActivity) listener.span.adapter.activity).footerPerchView.setVisibility(View.GONE);
                ((TabloidArticleDetailActivity) listener.span.adapter.activity).emptyFooterView.setVisibility(View.VISIBLE);
            }
            // The reply count of the parent row, if it is in the list, drops by one.
            if (StringUtils.hasText(listener.span.comment.getParentCommentId())) {
                for (int i = 0; i < listener.span.adapter.getData().size(); i++) {
                    if (StringUtils.nullSafeEquals(listener.span.adapter.getData().get(i).getId(), listener.span.comment.getParentCommentId())) {
                        listener.span.adapter.getData().get(i).setReplies(listener.span.adapter.getData().get(i).getReplies() - 1);
                    }
                }
            }
            // removeItem is skipped when the comment is no longer in the list.
            if (listener.span.adapter.getData() != null
                    && listener.span.adapter.getData().size() > 0 && listener.span.adapter.getData().contains(listener.span.comment)) {
                listener.span.adapter.removeItem(listener.span.comment);
            }
        } else {
            ToastUtils2.showCenteredText(listener.span.adapter.activity, listener.span.adapter.activity.getString(R.string.comment_delete_fail));
        }
    }
}
