/*
 * Handles the server's answer to deleting one comment from a tabloid comment list. It reaches the
 * adapter, its activity and the comment through the menu listener's content span. On success it
 * shows a toast, swaps the footers when the last comment goes, and lowers the parent comment's
 * likes count for a reply. It then removes the comment from the adapter. On failure it only shows
 * a toast.
 */
package app.tabloid.comment;

import android.view.View;

import com.dormevio.zhiyue.android.api.model.meta.ActionMessage;
import com.dormevio.zhiyue.android.view.activity.article.tabloid.view.TabloidArticleDetailActivity;
import com.guanquan.R;

import app.task.CommentDeleter;
import app.util.StringUtils;
import app.util.ToastUtils2;

public class ContentDeleteCallback implements CommentDeleter.DeleteCommentCallback {
    public final ContentMenuListener menuListener;

    public ContentDeleteCallback(ContentMenuListener menuListener) {
        this.menuListener = menuListener;
    }

    @Override
    public void handle(Exception exception, ActionMessage am) {
        // Success needs both a null exception and code 0. Any exception or nonzero code takes the
        // failure branch, and the list stays unchanged.
        if (exception == null && am.getCode() == 0) {
            ToastUtils2.showCenteredText(menuListener.contentSpan.adapter.activity, menuListener.contentSpan.adapter.activity.getString(R.string.comment_delete_success));
            // Runs before removal, so a size of 1 means this comment is the last one. The footers
            // are only swapped when the activity is TabloidArticleDetailActivity.
            if(menuListener.contentSpan.adapter.getData().size()==1 && menuListener.contentSpan.adapter.activity instanceof TabloidArticleDetailActivity){
                ((TabloidArticleDetailActivity)menuListener.contentSpan.adapter.activity).footerPerchView.setVisibility(View.GONE);
                ((TabloidArticleDetailActivity)menuListener.contentSpan.adapter.activity).emptyFooterView.setVisibility(View.VISIBLE);
            }
            // Only a reply, one with a non-empty parent id, touches another item. The loop checks
            // every item, so each item whose id equals the parent id loses one like (5 becomes 4).
            if (StringUtils.hasText(menuListener.contentSpan.comment.getParentCommentId())) {
                for (int i = 0; i < (menuListener.contentSpan.adapter.getData().size()); i++) {
                    if (StringUtils.nullSafeEquals(menuListener.contentSpan.adapter.getData().get(i).getId(), menuListener.contentSpan.comment.getParentCommentId())) {
                        (menuListener.contentSpan.adapter.getData().get(i))
                                .setLikes(menuListener.contentSpan.adapter.getData().get(i).getLikes() - 1);
                    }
                }
            }
            // The comment is removed only while the list is non-null, non-empty and still holds
            // it, so a comment already gone is left alone.
            if (menuListener.contentSpan.adapter.getData() != null && menuListener.contentSpan.adapter.getData().size() > 0 && menuListener.contentSpan.adapter.getData().contains(menuListener.contentSpan.comment)) {
                menuListener.contentSpan.adapter.removeItem(menuListener.contentSpan.comment);
            }
        } else {
            ToastUtils2.showCenteredText(menuListener.contentSpan.adapter.activity, menuListener.contentSpan.adapter.activity.getString(R.string.comment_delete_fail));
        }
    }
}
