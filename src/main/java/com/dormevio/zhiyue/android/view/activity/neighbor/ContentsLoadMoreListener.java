/*
 * Load-more callback for MyContentsFragment's list. It returns false and starts nothing while a
 * load is pending or a pull refresh is running; otherwise it asks the fragment's loader for more
 * of the same user and type, reporting through a fresh MyContentsLoaderCallback, and returns true.
 */
package com.dormevio.zhiyue.android.view.activity.neighbor;

import com.dormevio.zhiyue.android.view.commen.LoadMoreListView;

class ContentsLoadMoreListener implements LoadMoreListView.LoadMoreCallback {
    final MyContentsFragment fragment;

    ContentsLoadMoreListener(MyContentsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public boolean onLoadMore() {
        if (fragment.hasPendingLoad() || fragment.isRefreshing()) {
            return false;
        }
        fragment.loader.loadMore(fragment.userId, fragment.type, fragment.new MyContentsLoaderCallback(fragment.type));
        return true;
    }
}
