/*
 * Fetches one page of comments without floors for the controller's article, reading the article
 * id, page cursor and at-comment id from the shared controller at the moment query runs. Only
 * HttpException and ApiException are caught and stored as the result's error; any other exception
 * propagates to QueryTask.
 */
package com.dormevio.zhiyue.android.view.activity.article.comment2;

import com.dormevio.zhiyue.android.api.io.exception.ApiException;
import com.dormevio.zhiyue.android.model.meta.article.ArticleComments;
import app.task.QueryTask;

import org.apache.http.HttpException;

class CommentListQuery extends QueryTask<ArticleComments> {
    final ArticleCommentController controller;
    final int count;
    final int pageSize;

    /**
     * The count and page size are kept as ints and turned into strings only when the request is
     * built.
     */
    CommentListQuery(ArticleCommentController cc, int count, int pageSize) {
        this.controller = cc;
        this.count = count;
        this.pageSize = pageSize;
    }

    @Override
    public void query(QueryTask.Result lr) throws Exception {
        try {
            // a cursor of "-1" means no further request is made
            if (!"-1".equals(this.controller.pageCursor)) {
                lr.result = this.controller.zhiyueModel.getCmtNoFloorList(this.controller.articleId, this.controller.pageCursor, "0", "", String.valueOf(this.count), String.valueOf(this.pageSize), "", String.valueOf(this.controller.atCommentId));
            }
        } catch (HttpException e) {
            lr.error = e;
            e.printStackTrace();
        } catch (ApiException e2) {
            lr.error = e2;
            e2.printStackTrace();
        }
    }
}
