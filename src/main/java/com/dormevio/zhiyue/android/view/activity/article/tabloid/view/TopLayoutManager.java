/*
 * A LinearLayoutManager whose smooth scrolls stop with the target item's start 90dp past the start
 * of the list, rather than just bringing the item into view.
 */
package com.dormevio.zhiyue.android.view.activity.article.tabloid.view;

import android.content.Context;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.LinearSmoothScroller;
import androidx.recyclerview.widget.RecyclerView;

import app.util.DensityUtils;

public class TopLayoutManager extends LinearLayoutManager {

    public static class TopSmoothScroller extends LinearSmoothScroller {

        public Context context;

        public TopSmoothScroller(Context context) {
            super(context);
            this.context = context;
        }

        @Override
        public int calculateDtToFit(int viewStart, int viewEnd, int boxStart, int boxEnd, int snapPreference) {
            // snapPreference and viewEnd are ignored. boxStart - viewStart would align the item's
            // start with the list's start, and the added 90dp pushes it further in. For example,
            // viewStart 500, boxStart 0 and 90dp = 270px give dt -230, leaving the item's start at
            // 270.
            return (boxStart - viewStart) + DensityUtils.dp2px(this.context, 90);
        }
    }

    public TopLayoutManager(Context context, int orientation, boolean reverseLayout) {
        super(context, orientation, reverseLayout);
    }

    @Override
    public void smoothScrollToPosition(RecyclerView recyclerView, RecyclerView.State state, int position) {
        // A new scroller is made for each call, and it uses the RecyclerView's context for the dp
        // conversion.
        TopSmoothScroller topSmoothScroller = new TopSmoothScroller(recyclerView.getContext());
        topSmoothScroller.setTargetPosition(position);
        startSmoothScroll(topSmoothScroller);
    }
}
