/*
 * A ViewPager with on/off swiping, a height that tracks its tallest measured page, and touch
 * coordination with an outer ViewGroup. scrollEnabled starts false, so swipes are consumed without
 * paging until setScroll(true) is called. In dispatchTouchEvent each event first goes to an
 * optional DispatchListener. Then, if a requestEventView is set, that parent is stopped from
 * intercepting while the gesture runs more horizontal than vertical, and released on up or cancel.
 */
package com.dormevio.zhiyue.android.view.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import androidx.viewpager.widget.ViewPager;

public class ContentViewPager extends ViewPager {

    public interface DispatchListener {
        public boolean dispatchTouchEvent(MotionEvent event);
    }

    /**
     * Largest current-page height measured so far. It only grows, so the pager keeps the tallest
     * height and does not shrink when a shorter page becomes current.
     */
    public int maxHeight = 0;
    public boolean scrollEnabled;
    public DispatchListener dispatchListener;

    public ContentViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnDispatchEvent(DispatchListener listener) {
        dispatchListener = listener;
    }


    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if (dispatchListener != null) {
            // The listener's return value is ignored; the event always continues to the pager.
            dispatchListener.dispatchTouchEvent(ev);
        }
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // The parent is blocked at once on DOWN so it cannot take the gesture before its
                // direction is known.
                if (requestEventView != null) {
                    downX = ev.getX();
                    downY = ev.getY();
                    requestEventView.requestDisallowInterceptTouchEvent(true);
                }
                break;
            case MotionEvent.ACTION_MOVE:
                if (requestEventView != null) {
                    float x = ev.getX();
                    float y = ev.getY();
                    // Distances are measured from the DOWN point. A move of 30px right and 10px
                    // down keeps the parent blocked so the pager gets the swipe; 10px right and
                    // 30px down releases it so the outer view can scroll.
                    if (Math.abs(x - downX) > Math.abs(y - downY)) {
                        requestEventView.requestDisallowInterceptTouchEvent(true);
                    } else {
                        requestEventView.requestDisallowInterceptTouchEvent(false);
                    }
                }
                return super.dispatchTouchEvent(ev);
            case MotionEvent.ACTION_CANCEL:
            case MotionEvent.ACTION_UP:
                // Releasing on UP or CANCEL lets the next gesture start with the parent free to
                // intercept.
                if(requestEventView != null) {
                    requestEventView.requestDisallowInterceptTouchEvent(false);
                }
                break;
        }
        return super.dispatchTouchEvent(ev);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // The listed exceptions are printed and the event is reported as not intercepted.
        try {
            if (scrollEnabled) {
                return super.onInterceptTouchEvent(ev);
            } else {
                return false;
            }
        } catch (IllegalArgumentException e) {
            e.printStackTrace( );
        } catch (ArrayIndexOutOfBoundsException e) {
            e.printStackTrace( );
        }

        return false;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        try{
            if (scrollEnabled) {
                return super.onTouchEvent(ev);
            } else {
                // While disabled the pager still consumes touches without paging, so they are not
                // passed to views behind it.
                return true;
            }
        }catch (IllegalArgumentException e){
            e.printStackTrace();
        }
        return false;
    }

    public ViewGroup requestEventView;
    public float downX;
    public float downY;
    public void setRequestEventView(ViewGroup requestEventView) {
        this.requestEventView = requestEventView;
    }

    /**
     * 重写该方法，达到使ViewPager 适应不同view的目的
     */
    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int height = 0;
        //获取当前页面的view
        final int currentItem = getCurrentItem();
        // The adapter must be set before the first measure, and its instantiateItem must return
        // the page View, because the result is cast to View.
        View child = (View) getAdapter().instantiateItem(
                this, currentItem);
        if (child != null) {
            //采用测量的方法
            child.measure(widthMeasureSpec,
                    MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
            // The page is measured with an UNSPECIFIED height, so it reports its full content
            // height instead of one capped by the pager.
            int h = child.getMeasuredHeight();
            if (h > height)
                height = h;
        }
        if (height > maxHeight) {
            maxHeight = height;
        }
        // The pager is forced to exactly maxHeight; this is 0 if no page has yet reported a
        // height.
        heightMeasureSpec = MeasureSpec.makeMeasureSpec(maxHeight, MeasureSpec.EXACTLY);
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }


    public void setScroll(boolean scrollable) {
        scrollEnabled = scrollable;

    }
}
