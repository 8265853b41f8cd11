/*
 * Starts loading the next page when the list asks for more, unless a load-more or a refresh is
 * already running.
 */
package com.dormevio.zhiyue.android.view.activity.article.comment2;

import com.dormevio.zhiyue.android.view.commen.LoadMoreListView;

class LoadMoreListener implements LoadMoreListView.LoadMoreCallback {
    final ArticleCommentController controller;

    LoadMoreListener(ArticleCommentController articleCommentController) {
        this.controller = articleCommentController;
    }

    @Override
    public boolean onLoadMore() {
        // Returning false while busy keeps two loads from running at once against the controller's
        // shared state.
        if (this.controller.listView.isLoadingMore() || this.controller.listView.isRefreshing()) {
            return false;
        }
        this.controller.loadComments(this.controller.commentLoader);
        return true;
    }
}
