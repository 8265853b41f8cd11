/*
 * Bridges list adapter callbacks to AreaKeyWordFeedActivity. A refresh calls updateLoadingState
 * and a load-more calls updateListState, and both ignore the flag and data passed in.
 */
package com.dormevio.zhiyue.android.view.activity;

import com.dormevio.zhiyue.android.view.commen.BaseListAdapter;

import java.util.List;

class AreaFeedListener implements BaseListAdapter.AreaFeedCallback {
    final AreaKeyWordFeedActivity activity;

    AreaFeedListener(AreaKeyWordFeedActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onRefresh(boolean loading) {
        activity.updateLoadingState();
    }

    @Override
    public void onLoadMore(List<Object> data) {
        activity.updateListState();
    }
}
