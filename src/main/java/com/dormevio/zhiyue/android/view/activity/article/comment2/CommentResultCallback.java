/*
 * Applies the outcome of a comment page query to the shared controller: page cursor, hot comments,
 * adapter rows, winner list and the has-more flag. Errors keep paging enabled only for network and
 * HTTP failures, a null result ends paging, and an empty page ends paging after passing the empty
 * list to the adapter. Every branch, including the error one, is followed by completeRefresh and
 * then closes the trace opened at entry.
 */
package com.dormevio.zhiyue.android.view.activity.article.comment2;

import android.view.View;

import com.dormevio.zhiyue.android.api.client.error.NetworkException;
import com.dormevio.zhiyue.android.model.meta.article.ArticleComments;
import com.dormevio.zhiyue.android.utils.TraceUtils;
import app.util.ToastUtils2;
import com.dormevio.zhiyue.android.view.activity.article.ArticleForumActivity;
import com.dormevio.zhiyue.android.view.activity.article.ArticleSecondHandActivity;
import app.task.QueryTask;

import org.apache.http.HttpException;

class CommentResultCallback implements QueryTask.QueryCallback {
    final ArticleCommentController controller;

    CommentResultCallback(ArticleCommentController cc) {
        this.controller = cc;
    }

    @Override
    public void onBegin() {
    }

    @Override
    public void handle(Exception e, Object result, int state) {
        TraceUtils.beginTracer("ForumPostController_get_new_comment_data");
        // The error toast is always shown, but for errors that are neither NetworkException nor
        // HttpException setHasMore is not called, so the flag keeps its previous value.
        if (e != null) {
            ToastUtils2.showError(this.controller.activity, e);
            if (e instanceof NetworkException) {
                this.controller.setHasMore(true);
            } else if (e instanceof HttpException) {
                this.controller.setHasMore(true);
            }
        } else if (result == null) {
            this.controller.setHasMore(false);
        } else if ((result instanceof ArticleComments) && ((ArticleComments) result).getItems().size() == 0) {
            // An empty page hides the footer content, still passes the empty list
            // to the adapter, and stops paging.
            this.controller.listView.loadMoreFooter.contentView.setVisibility(View.GONE);
            this.controller.commentAdapter.setData(((ArticleComments) result).getItems());
            this.controller.setHasMore(false);
            if ((this.controller.activity instanceof ArticleForumActivity) || (this.controller.activity instanceof ArticleSecondHandActivity)) {
                ((ArticleForumActivity) this.controller.activity).updateHotComments(((ArticleComments) result).getHot());
            }
        } else if (result instanceof ArticleComments) {
            // The next CommentListQuery reads this stored cursor; if it is "-1", that query sends
            // no request.
            this.controller.pageCursor = ((ArticleComments) result).getNext();
            this.controller.hot = ((ArticleComments) result).getHot();
            if ((this.controller.activity instanceof ArticleForumActivity) || (this.controller.activity instanceof ArticleSecondHandActivity)) {
                ((ArticleForumActivity) this.controller.activity).updateHotComments(((ArticleComments) result).getHot());
            }
            this.controller.commentAdapter.setData(((ArticleComments) result).getItems());
            if (this.controller.forumListener != null) {
                this.controller.forumListener.setList(((ArticleComments) result).getWinners());
            }
            this.controller.setHasMore(this.controller.hasMore);
        }
        this.controller.completeRefresh();
        TraceUtils.endTracer("ForumPostController_get_new_comment_data");
    }
}
