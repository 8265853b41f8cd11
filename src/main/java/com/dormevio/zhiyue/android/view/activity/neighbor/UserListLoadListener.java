/*
 * Routes the adapter's refresh and load-more events to the fragment's loadData.
 */
package com.dormevio.zhiyue.android.view.activity.neighbor;

import java.util.List;

import com.dormevio.zhiyue.android.view.commen.BaseListAdapter;

class UserListLoadListener implements  BaseListAdapter.AreaFeedCallback{
    final LookMeRecordFragment fragment;

    UserListLoadListener(LookMeRecordFragment lookMeRecordFragment){
        this.fragment = lookMeRecordFragment;
    }
    @Override
    public void onRefresh(boolean isAsc) {
        // A refresh always passes true first so the cursor resets; the adapter's flag goes in as
        // the second argument.
        fragment.loadData(true, isAsc);
    }

    @Override
    public void onLoadMore(List<Object> data) {
        // Load-more keeps the current cursor, and the results are appended.
        fragment.loadData(false, false);
    }
}
