/*
 * Maps the adapter's refresh and load-more callbacks onto the fragment's loadData. A refresh
 * passes true plus the refreshing flag, while load-more passes false, false and ignores the
 * objects it receives.
 */
package com.dormevio.zhiyue.android.view.activity.neighbor;

import java.util.List;

import com.dormevio.zhiyue.android.view.commen.BaseListAdapter;

class LoadStateListener implements BaseListAdapter.AreaFeedCallback {
    final CallMeRecordFragment owner;

    LoadStateListener(CallMeRecordFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onRefresh(boolean refreshing) {
        this.owner.loadData(true, refreshing);
    }

    @Override
    public void onLoadMore(List<Object> objects) {
        this.owner.loadData(false, false);
    }
}
