/*
 * A linear layout manager that snaps one item per page with a PagerSnapHelper and reports page
 * events to a VideoRecordListener. scrollDelta adds up scroll along the layout's orientation and
 * is reset to zero each time scrolling comes to rest. When a child detaches, that total decides
 * whether its page was passed. Once at rest, a delayed check finds the snapped view and reports
 * its position and whether it is the last item. recyclerView is only set in onAttachedToWindow, so
 * scrollToNextPage needs the manager to be attached first.
 */
package com.dormevio.zhiyue.android.view.activity.video;

import android.content.Context;
import android.os.Handler;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import androidx.recyclerview.widget.PagerSnapHelper;

import app.util.DensityUtils;
import app.comment.panel.VideoRecordListener;

public class ViewPagerLayoutManager extends LinearLayoutManager {
    /**
     * Signed sum of dx or dy along the orientation since the last idle state. Scrolling backward
     * makes it negative.
     */
    public int scrollDelta;

    public VideoRecordListener pageListener;

    /**
     * Set from the snapped view 250 ms after scrolling stops, or by setCurrentPosition, and used
     * as the base for scrollToNextPage.
     */
    public int currentPosition = 0;

    public PagerSnapHelper pagerSnapHelper;
    public RecyclerView recyclerView;

    public ViewPagerLayoutManager(Context context, int orientation) {
        super(context, orientation, false);
        initSnapHelper();
    }

    public final void initSnapHelper() {
        pagerSnapHelper = new PagerSnapHelper();
    }

    public void scrollToNextPage() {
        if (getOrientation() == VERTICAL) {
            recyclerView.getHeight();
            recyclerView.getHeight();
        } else {
            recyclerView.getWidth();
            recyclerView.getWidth();
        }
        // Targets the item after currentPosition. RecyclerView ignores positions past the last
        // item, so this does nothing on the final page.
        smoothScrollToPosition(recyclerView, null, currentPosition + 1);

    }

    public void setCurrentPosition(int currentPosition) {
        this.currentPosition = currentPosition;
    }

    public void setPageListener(VideoRecordListener pageListener) {
        this.pageListener = pageListener;
    }

    public RecyclerView.OnChildAttachStateChangeListener childAttachStateListener = new RecyclerView.OnChildAttachStateChangeListener() {
        @Override
        public void onChildViewDetachedFromWindow( View view) {

            // a page counts as passed once the scroll since the last rest moved more than 20% of the screen
            if (
                    (getOrientation() == VERTICAL && scrollDelta > DensityUtils.screenHeight * 0.2f)
                            || (getOrientation() == HORIZONTAL && scrollDelta > DensityUtils.screenWidth * 0.2f)
                    ) {
                if (pageListener != null) {
                    pageListener.onResult(true, getPosition(view));
                }
            } else {
                if (pageListener != null) {
                    pageListener.onResult(false, getPosition(view));
                }
            }
        }

        @Override
        public void onChildViewAttachedToWindow( View view) {

            if (pageListener != null) {
                // Fires only when the newly attached child is the only child, such as the first
                // page of an empty list.
                if (getChildCount() == 1) {
                    pageListener.onCancel();
                }
            }
        }
    };

    @Override
    public void onAttachedToWindow(RecyclerView view) {
        super.onAttachedToWindow(view);
        // The snap helper and the child listener are hooked up here because the RecyclerView is
        // only known once the manager is attached. The stored reference feeds scrollToNextPage.
        pagerSnapHelper.attachToRecyclerView(view);
        recyclerView = view;
        view.addOnChildAttachStateChangeListener(childAttachStateListener);
    }

    @Override
    public void onLayoutChildren(RecyclerView.Recycler recycler, RecyclerView.State state) {
        super.onLayoutChildren(recycler, state);
    }

    @Override
    public void onScrollStateChanged(final int state) {
        if (state == RecyclerView.SCROLL_STATE_IDLE) {
            // Resetting here makes each swipe measured on its own by the detach check.
            scrollDelta = 0;
            final ViewPagerLayoutManager layoutManager = this;

            // The delay lets the snap scroll settle before the snapped view is read. The Handler
            // uses the looper of the calling thread.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    View currentView = pagerSnapHelper.findSnapView(layoutManager);


                    if (currentView != null) {
                        currentPosition = getPosition(currentView);
                        if (pageListener != null) {
                            // The second argument is true only on the last item. For example, with
                            // 5 items it is true at position 4.
                            pageListener.onProgress(currentPosition, currentPosition == getItemCount() - 1);
                        }
                    }


                }
            }, 250);
        }
    }

    @Override
    public int scrollHorizontallyBy(int dx, RecyclerView.Recycler recycler, RecyclerView.State state) {
        if (getOrientation() == HORIZONTAL) {
            scrollDelta += dx;
        }
        // Unlike scrollDelta, this and verticalScrollOffset are added to whatever the orientation
        // and are never reset.
        horizontalOffset += dx;
        return super.scrollHorizontallyBy(dx, recycler, state);
    }

    public int horizontalOffset, verticalScrollOffset = 0;

    @Override
    public int scrollVerticallyBy(int dy, RecyclerView.Recycler recycler, RecyclerView.State state) {
        if (getOrientation() == VERTICAL) {
            scrollDelta += dy;
        }
        verticalScrollOffset += dy;
        return super.scrollVerticallyBy(dy, recycler, state);
    }
}
