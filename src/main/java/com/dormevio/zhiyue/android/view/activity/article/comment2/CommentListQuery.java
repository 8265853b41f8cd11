package com.dormevio.zhiyue.android.view.activity.article.comment2;

import com.dormevio.zhiyue.android.api.io.exception.ApiException;
import com.dormevio.zhiyue.android.model.meta.article.ArticleComments;
import com.dormevio.zhiyue.android.view.action.AsyncQuery;

import org.apache.http.HttpException;

/**
 * Fetches one page of comments for the controller's article, starting at its current page cursor.
 */
class CommentListQuery extends AsyncQuery<ArticleComments> {
    final ArticleCommentController controller;
    final int count;
    final int pageSize;

    CommentListQuery(ArticleCommentController cc, int count, int pageSize) {
        this.controller = cc;
        this.count = count;
        this.pageSize = pageSize;
    }

    @Override
    protected void query(AsyncQuery.Result lr) throws Exception {
        try {
            // a cursor of "-1" means no further request is made
            if (!"-1".equals(this.controller.pageCursor)) {
                lr.result = this.controller.zhiyueModel.getCmtNoFloorList(this.controller.articleId, this.controller.pageCursor, "0", "", String.valueOf(this.count), String.valueOf(this.pageSize), "", String.valueOf(this.controller.atCommentId));
            }
        } catch (HttpException e) {
            lr.e = e;
            e.printStackTrace();
        } catch (ApiException e2) {
            e2.printStackTrace();
        }
    }
}
