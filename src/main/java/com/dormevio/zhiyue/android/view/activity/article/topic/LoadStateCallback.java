/*
 * Load callback for the topic list that records clip loads and asks the controller to refresh its
 * list view after a refresh or a page load.
 */
package com.dormevio.zhiyue.android.view.activity.article.topic;

import java.util.List;

import com.dormevio.zhiyue.android.view.clip.ClipLoadRecorder;
import com.dormevio.zhiyue.android.view.commen.BaseListAdapter;

class LoadStateCallback implements BaseListAdapter.AreaFeedCallback {
    final TopicMainActivityController controller;
    @Override
    public void onRefresh(boolean success) {
        ClipLoadRecorder.recordLoad(this.controller.activity, this.controller.clipId);
        // A second, first-tab record is made only when the current sort is the one mapped to tab
        // index 0.
        if (TopicMainActivityController.tabIndexToSort.get(0).equals(this.controller.sort)) {
            ClipLoadRecorder.recordFirstTabLoad(this.controller.activity, this.controller.clipId);
        }
        // The success flag is not read, so this runs after any refresh; onLoadMore passes false
        // instead.
        this.controller.refreshList(true);
    }

    @Override
    public void onLoadMore(List<Object> list) {
        this.controller.refreshList(false);
    }
    LoadStateCallback(TopicMainActivityController controller) {
        this.controller = controller;
    }
}
