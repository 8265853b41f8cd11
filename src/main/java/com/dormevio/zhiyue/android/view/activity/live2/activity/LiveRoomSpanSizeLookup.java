/*
 * Grid span lookup for the list screen that reads each position's view type from the activity's
 * adapter and layout manager.
 */
package com.dormevio.zhiyue.android.view.activity.live2.activity;

import androidx.recyclerview.widget.GridLayoutManager;

/** 类型为1的条目占满整行，其余条目占一格 */
class LiveRoomSpanSizeLookup extends GridLayoutManager.SpanSizeLookup {
    final LiveRoomListActivity activity;

    LiveRoomSpanSizeLookup(LiveRoomListActivity activity) {
        this.activity = activity;
    }
    @Override
    public int getSpanSize(int position) {
        int viewType = this.activity.adapter.getItemViewType(position);
        if (viewType == 1) {
            // Returning the full span count puts a type-1 item alone on its row. For example, with
            // 2 spans, a type-1 item at position 0 fills the first row, and the one-cell items at
            // positions 1 and 2 share the next row.
            return this.activity.layoutManager.getSpanCount();
        }
        return 1;
    }
}
