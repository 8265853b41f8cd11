/*
 * Turns list gestures into job loads through activity.loadJobs: pull-to-refresh reloads from the
 * first page, and load-more fetches the next page.
 */
package com.dormevio.zhiyue.android.view.activity.welvivo;

import com.dormevio.zhiyue.android.view.commen.BaseListAdapter;

import java.util.List;

class HotJobLoadCallback implements BaseListAdapter.AreaFeedCallback {
    final WelvivoHotJobActivity activity;

    HotJobLoadCallback(WelvivoHotJobActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onRefresh(boolean refresh) {
        // The refresh argument is ignored, so every call reloads from the first page.
        activity.loadJobs(true);
    }

    @Override
    public void onLoadMore(List<Object> newItems) {
        activity.loadJobs(false);
    }
}
