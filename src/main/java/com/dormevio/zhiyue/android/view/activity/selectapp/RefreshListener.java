/*
 * Handles pull-to-refresh: a refresh while nothing is loading starts a load with the activity's
 * enable flag, and a refresh during a load cancels the running request instead.
 */
package com.dormevio.zhiyue.android.view.activity.selectapp;

import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;

class RefreshListener implements PullToRefreshBase.OnRefreshListener<ListView> {
    final SelectCityDistrictActivity activity;

    RefreshListener(SelectCityDistrictActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onRefresh(PullToRefreshBase<ListView> refreshView) {
        if (!activity.isLoading())
            activity.load(activity.enable);
        else
            activity.cancelRequest();
    }
}
