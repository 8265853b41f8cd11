/*
 * Calls the subclass's onLoadMore when scrolling comes to rest with the last item fully visible
 * and the latest scroll step moving toward the end of the list. onScrolled records the direction
 * of each step, and onScrollStateChanged checks it once the state turns idle.
 */
package com.wellatro.yac.ftvideoclip.videoedit.listener;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

/**
 * 分页加载监听
 */
public abstract class EndlessRecyclerOnScrollListener extends RecyclerView.OnScrollListener {

    /**
     * Rewritten on every scroll step; true only when the last step had a positive dx.
     */
    public boolean isSlidingToLeft;

    @Override
    public void onScrollStateChanged(RecyclerView recyclerView, int newState) {

        super.onScrollStateChanged(recyclerView, newState);

        RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
        // Any layout manager that is not a LinearLayoutManager makes this cast throw.
        LinearLayoutManager manager = (LinearLayoutManager) layoutManager;

        if (newState == RecyclerView.SCROLL_STATE_IDLE) {
            int lastVisibleItem = manager.findLastCompletelyVisibleItemPosition();
            int totalItemCount = manager.getItemCount();

            // E.g. with 20 items, the call fires only when position 19 is completely visible and
            // the last step had dx > 0.
            if (lastVisibleItem == (totalItemCount - 1) && isSlidingToLeft) {
                onLoadMore();
            }
        }
    }

    @Override
    public void onScrolled(RecyclerView recyclerView, int dx, int dy) {

        super.onScrolled(recyclerView, dx, dy);
        // A purely vertical step has dx 0 and sets this to false.
        isSlidingToLeft = dx > 0;

    }

    public abstract void onLoadMore();
}
