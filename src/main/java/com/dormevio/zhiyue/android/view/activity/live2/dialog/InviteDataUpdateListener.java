/*
 * Forwards list data updates from LoadMoreListLayout to InviteDialog's onDataUpdateListener. The
 * field is read on each update, so a listener set after show still gets later updates, and updates
 * that arrive with none set are dropped.
 */
package com.dormevio.zhiyue.android.view.activity.live2.dialog;

import com.dormevio.zhiyue.android.view.activity.live2.view.LoadMoreListLayout;
import com.dormevio.zhiyue.android.view.activity.livebase.model.LiveMicUserBean;

import java.util.List;

class InviteDataUpdateListener implements LoadMoreListLayout.DataUpdateListener {
    final InviteDialog owner;

    InviteDataUpdateListener(InviteDialog owner) {
        this.owner = owner;
    }

    @Override
    public void onDataUpdated(List<LiveMicUserBean> data) {
        if (owner.onDataUpdateListener != null) {
            owner.onDataUpdateListener.onDataUpdated(data);
        }
    }
}
