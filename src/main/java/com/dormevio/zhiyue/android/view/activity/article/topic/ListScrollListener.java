/*
 * Scroll listener for the topic feed that keeps the controller's scroll figures current and drives
 * video playback.
 */
package com.dormevio.zhiyue.android.view.activity.article.topic;

import android.widget.AbsListView;

import com.dormevio.zhiyue.android.view.activity.articleinfo.VideoPreloader;
import com.dormevio.zhiyue.android.view.commen.LoadMoreListView;

class ListScrollListener implements LoadMoreListView.OnScrollListener {
    final TopicMainActivityController controller;

    ListScrollListener(TopicMainActivityController controller) {
        this.controller = controller;
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        // firstVisibleItem is stored in visibleItemCount and visibleItemCount in videoItemCount,
        // as the controller reads them; releaseVisibleVideos runs on every scroll event.
        this.controller.visibleItemCount = firstVisibleItem;
        this.controller.videoItemCount = visibleItemCount;
        this.controller.totalCount = totalItemCount;
        this.controller.releaseVisibleVideos(view);
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        // State 0 is SCROLL_STATE_IDLE: only once scrolling stops does a visible video play and
        // preloading start from the stored first position.
        if (scrollState == 0) {
            this.controller.playVisibleVideo(view);
            VideoPreloader.preloadOnScroll(this.controller.playDirection, this.controller.positionTags, this.controller.visibleItemCount);
        }
    }
}
