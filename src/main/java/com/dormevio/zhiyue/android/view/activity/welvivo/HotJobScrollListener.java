/*
 * Starts the feed exposure reporting loop the first time the user drags the list. It shares
 * handler, commitRunnable and commitRound with the activity, and a non-null handler field marks
 * the loop as started.
 */
package com.dormevio.zhiyue.android.view.activity.welvivo;

import android.os.Handler;
import android.widget.AbsListView;

import com.dormevio.zhiyue.android.utils.LogUtils2;
import com.dormevio.zhiyue.android.view.commen.LoadMoreListView;

class HotJobScrollListener implements LoadMoreListView.OnScrollListener {
    final WelvivoHotJobActivity activity;

    HotJobScrollListener(WelvivoHotJobActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        // Events that arrive after the host is gone or finishing are dropped, so no runnable is
        // posted.
        if (activity.getActivity() == null || activity.getActivity().isFinishing()) {
            return;
        }
        if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_TOUCH_SCROLL) {
            LogUtils2.d("WelvivoHotJobActivity", "在滑动  feed埋点");
            try {
                // Only the first touch-scroll creates the Handler, posts commitRunnable and resets
                // commitRound to 0. Later drags find a non-null handler and do nothing.
                if (activity.handler == null) {
                    activity.handler = new Handler();
                    activity.handler.post(activity.commitRunnable);
                    activity.commitRound = 0;
                }
            } catch (Exception e) {
                LogUtils2.d("WelvivoHotJobActivity", "exception=" + e);
            }
        }
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
    }
}
