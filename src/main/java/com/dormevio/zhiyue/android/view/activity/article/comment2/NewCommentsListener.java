/*
 * Receives the first page of comments from the comment loader and replaces the adapter's rows with
 * it. It also passes on hot comments and winners and sets the has-more flag from the loader. A
 * network or HTTP failure keeps paging enabled, a null list shows a no-more toast and stops
 * paging, and an empty list stops paging after clearing the rows. Each path ends with
 * completeRefresh and closes the trace opened at entry.
 */
package com.dormevio.zhiyue.android.view.activity.article.comment2;

import android.view.View;

import com.dormevio.zhiyue.android.R;
import com.dormevio.zhiyue.android.api.client.error.NetworkException;
import com.dormevio.zhiyue.android.model.meta.article.ArticleComment;
import com.dormevio.zhiyue.android.model.meta.grab.GrabWinnerMeta;
import com.dormevio.zhiyue.android.utils.TraceUtils;
import app.util.ToastUtils2;
import com.dormevio.zhiyue.android.view.activity.article.ArticleForumActivity;
import com.dormevio.zhiyue.android.view.activity.article.ArticleSecondHandActivity;
import com.dormevio.zhiyue.android.view.action.CommentLoader;

import java.util.List;

import org.apache.http.HttpException;

class NewCommentsListener implements CommentLoader.Callback {
    final ArticleCommentController controller;

    NewCommentsListener(ArticleCommentController articleCommentController) {
        this.controller = articleCommentController;
    }

    @Override
    public void showLoadingMore() {
        this.controller.listView.setLoadingMore();
    }

    @Override
    public void onCommentsLoaded(List<ArticleComment> result, String next, boolean hasMore, List<GrabWinnerMeta> winners, int hot, List<ArticleComment> definedHot, Exception exception) {
        TraceUtils.beginTracer("ForumPostController_get_new_comment_data");
        // Errors of any other type still show the toast but leave the has-more flag as it was.
        if (exception != null) {
            ToastUtils2.showError(this.controller.activity, exception);
            if (exception instanceof NetworkException) {
                this.controller.setHasMore(true);
            } else if (exception instanceof HttpException) {
                this.controller.setHasMore(true);
            }
        } else if (result == null) {
            ToastUtils2.showToast(this.controller.activity, R.string.no_more);
            this.controller.setHasMore(false);
        } else if (result.size() == 0) {
            // An empty first page hides the footer content, clears the rows
            // through setData and still refreshes the hot comments.
            this.controller.listView.loadMoreFooter.contentView.setVisibility(View.GONE);
            this.controller.commentAdapter.setData(result);
            this.controller.setHasMore(false);
            if ((this.controller.activity instanceof ArticleForumActivity) || (this.controller.activity instanceof ArticleSecondHandActivity)) {
                ((ArticleForumActivity) this.controller.activity).updateHotComments(definedHot);
            }
        } else {
            // The hot list is stored on the controller only on this branch, not on the empty-list
            // branch above.
            this.controller.hot = definedHot;
            if ((this.controller.activity instanceof ArticleForumActivity) || (this.controller.activity instanceof ArticleSecondHandActivity)) {
                ((ArticleForumActivity) this.controller.activity).updateHotComments(definedHot);
            }
            this.controller.commentAdapter.setData(result);
            if (this.controller.forumListener != null) {
                this.controller.forumListener.setList(winners);
            }
            this.controller.setHasMore(hasMore);
        }
        this.controller.completeRefresh();
        TraceUtils.endTracer("ForumPostController_get_new_comment_data");
    }
}
