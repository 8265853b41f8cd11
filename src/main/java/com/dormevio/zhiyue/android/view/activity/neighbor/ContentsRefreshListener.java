/*
 * Pull-to-refresh handler for MyContentsFragment. When a load is already pending it only ends the
 * refresh indicator through destroy; otherwise it turns load-more off and reloads the list from
 * remote.
 */
package com.dormevio.zhiyue.android.view.activity.neighbor;

import android.widget.ListView;

import com.dormevio.zhiyue.android.api.provider.ContentProviderTemplateMethod;
import com.handmark.pulltorefresh.library.PullToRefreshBase;

class ContentsRefreshListener implements PullToRefreshBase.OnRefreshListener<ListView> {
    final MyContentsFragment fragment;

    ContentsRefreshListener(MyContentsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onRefresh(PullToRefreshBase<ListView> refreshView) {
        if (fragment.hasPendingLoad()) {
            fragment.destroy();
            return;
        }
        // The load result turns load-more back on when its next value is not "-1".
        fragment.listView.setNoMoreData();
        fragment.loadRemote(ContentProviderTemplateMethod.ExcuteType.REMOTE_FIRST);
    }
}
