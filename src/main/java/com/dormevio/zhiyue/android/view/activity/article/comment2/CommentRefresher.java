/*
 * Handles pull-to-refresh on the comment list. When no load-more is running, it resets the footer
 * to its no-more state, tall or normal per the controller, then runs the supplied RefreshListener
 * or else the controller's reload().
 */
package com.dormevio.zhiyue.android.view.activity.article.comment2;

import android.widget.ListView;

import com.dormevio.zhiyue.android.view.commen.LoadMoreListView;
import com.handmark.pulltorefresh.library.PullToRefreshBase;

class CommentRefresher implements PullToRefreshBase.OnRefreshListener<ListView> {

    final ArticleCommentController controller;

    final LoadMoreListView listView;

    final ArticleCommentController.RefreshListener refreshCallback;

    CommentRefresher(final ArticleCommentController controller,
                     final LoadMoreListView listView,
                     final ArticleCommentController.RefreshListener refreshCallback) {
        super();
        this.controller = controller;
        this.listView = listView;
        this.refreshCallback = refreshCallback;
    }

    @Override
    public void onRefresh(final PullToRefreshBase<ListView> refreshView) {
        if (!listView.isLoading()) {
            if (controller.footerHeightened) {
                listView.setNoMoreDataHeighten();
            } else {
                listView.setNoMoreData();
            }
            if (refreshCallback != null) {
                refreshCallback.onRefresh();
            } else {
                controller.reload();
            }
        } else {
            // A load is already running, so the pull gesture ends without starting another
            // request.
            controller.completeRefresh();
        }
    }
}
