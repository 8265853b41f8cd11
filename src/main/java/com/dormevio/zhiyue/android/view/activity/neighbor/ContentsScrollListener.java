/*
 * Scroll listener for MyContentsFragment's list that pauses all Glide requests for the fragment's
 * activity while the list is flung or dragged and resumes them once it is idle; onScroll positions
 * are ignored.
 */
package com.dormevio.zhiyue.android.view.activity.neighbor;

import android.widget.AbsListView;

import com.bumptech.glide.Glide;
import com.dormevio.zhiyue.android.view.commen.LoadMoreListView;

class ContentsScrollListener implements LoadMoreListView.OnScrollListener {

    final MyContentsFragment fragment;

    ContentsScrollListener(MyContentsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        // Any other scroll state falls to default and leaves Glide's request state as it was.
        switch (scrollState) {
            case AbsListView.OnScrollListener.SCROLL_STATE_IDLE:
                Glide.with(fragment.getActivity()).resumeRequests();
                break;
            case AbsListView.OnScrollListener.SCROLL_STATE_FLING:
            case AbsListView.OnScrollListener.SCROLL_STATE_TOUCH_SCROLL:
                Glide.with(fragment.getActivity()).pauseRequests();
                break;

            default:
                break;
        }

    }
}
