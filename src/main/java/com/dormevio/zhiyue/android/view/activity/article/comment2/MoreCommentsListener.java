/*
 * Receives each further page from the comment loader and appends its rows to the adapter. It also
 * updates the hot comments, the winner list and the has-more flag taken from the loader. Failures
 * show a toast and keep paging enabled only for network and HTTP errors, and a null or empty page
 * stops paging. Every path finishes with completeRefresh and closes its trace.
 */
package com.dormevio.zhiyue.android.view.activity.article.comment2;

import com.dormevio.zhiyue.android.api.client.error.NetworkException;
import com.dormevio.zhiyue.android.model.meta.article.ArticleComment;
import com.dormevio.zhiyue.android.model.meta.grab.GrabWinnerMeta;
import com.dormevio.zhiyue.android.utils.TraceUtils;
import app.util.ToastUtils2;
import com.dormevio.zhiyue.android.view.activity.article.ArticleForumActivity;
import com.dormevio.zhiyue.android.view.activity.article.ArticleForumNewActivity;
import com.dormevio.zhiyue.android.view.activity.article.ArticleSecondHandActivity;
import com.dormevio.zhiyue.android.view.action.CommentLoader;

import java.util.List;

import org.apache.http.HttpException;

class MoreCommentsListener implements CommentLoader.Callback {
    final ArticleCommentController controller;

    MoreCommentsListener(ArticleCommentController articleCommentController) {
        this.controller = articleCommentController;
    }

    @Override
    public void showLoadingMore() {
        this.controller.listView.setLoadingMore();
    }

    @Override
    public void onCommentsLoaded(List<ArticleComment> result, String next, boolean hasMore, List<GrabWinnerMeta> winners, int hot, List<ArticleComment> definedHot, Exception exception) {
        TraceUtils.beginTracer("ForumPostController_get_more_comment_data");
        if (exception != null) {
            ToastUtils2.showError(this.controller.activity, exception);
            if (exception instanceof NetworkException) {
                this.controller.setHasMore(true);
            } else if (exception instanceof HttpException) {
                this.controller.setHasMore(true);
            }
        } else if (result == null || result.size() == 0) {
            this.controller.setHasMore(false);
        } else {
            this.controller.hot = definedHot;
            if ((this.controller.activity instanceof ArticleForumActivity) || (this.controller.activity instanceof ArticleSecondHandActivity)) {
                ((ArticleForumActivity) this.controller.activity).updateHotComments(definedHot);
            }
            // On ArticleForumNewActivity, a page that follows a pull-to-refresh replaces the rows
            // instead of appending, and the flag is cleared so the next page appends again.
            if ((this.controller.activity instanceof ArticleForumNewActivity) && this.controller.fromRefresh) {
                this.controller.commentAdapter.setData(result);
                this.controller.fromRefresh = false;
            } else {
                this.controller.commentAdapter.appendData(result);
            }
            if (this.controller.forumListener != null) {
                this.controller.forumListener.setList(winners);
            }
            this.controller.setHasMore(hasMore);
        }
        this.controller.completeRefresh();
        TraceUtils.endTracer("ForumPostController_get_more_comment_data");
    }
}
