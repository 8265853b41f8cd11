/*
 * Scroll listener that animates the list screen's sign button when the user starts dragging the
 * list and again when scrolling stops.
 */
package com.dormevio.zhiyue.android.view.activity.live2.activity;

import androidx.recyclerview.widget.RecyclerView;

/**
 * RecyclerView的滚动监听
 */
class LiveRoomScrollListener extends RecyclerView.OnScrollListener {
    final LiveRoomListActivity activity;

    LiveRoomScrollListener(LiveRoomListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
        super.onScrollStateChanged(recyclerView, newState);
        // State 0 is SCROLL_STATE_IDLE and state 1 is SCROLL_STATE_DRAGGING. State 2, settling
        // after a fling, changes nothing, so the button keeps the state it was given when the drag
        // began.
        if (newState == 0) {
            // 停止滚动
            this.activity.animateSignButton(false);
        } else if (newState == 1) {
            // 开始拖动
            this.activity.animateSignButton(true);
        }
    }
}
