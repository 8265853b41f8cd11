/*
 * Handles a pull-to-refresh on the comment list. A refresh that arrives while a page is loading is
 * ended at once with completeRefresh. Otherwise the footer is switched to its no-more-data form,
 * and the refresh goes either to the supplied callback or, when there is none, to the controller's
 * reload.
 */
package com.dormevio.zhiyue.android.view.activity.article.comment2;

import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;

class RefreshListener implements PullToRefreshBase.OnRefreshListener<ListView> {
    final ArticleCommentController.RefreshCallback refreshCallback;
    final ArticleCommentController controller;

    RefreshListener(ArticleCommentController articleCommentController, ArticleCommentController.RefreshCallback refreshCallback) {
        this.controller = articleCommentController;
        this.refreshCallback = refreshCallback;
    }

    @Override
    public void onRefresh(PullToRefreshBase<ListView> refreshView) {
        if (this.controller.listView.isLoadingMore()) {
            this.controller.completeRefresh();
            return;
        }
        // footerHeightened selects the taller form of the no-more-data footer.
        if (this.controller.footerHeightened) {
            this.controller.listView.setNoMoreDataHeighten();
        } else {
            this.controller.listView.setNoMoreData();
        }
        if (this.refreshCallback != null) {
            this.refreshCallback.onRefresh();
            return;
        }
        this.controller.reload();
    }
}
