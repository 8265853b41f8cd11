/*
 * A ViewPager that pages vertically. It swaps each touch's X and Y, scaled to the view's size,
 * before the horizontal paging logic sees it, and a page transformer cancels the horizontal slide
 * and moves pages up or down instead. Paging stays off until setScrollable(true); while off, the
 * pager neither intercepts nor handles touches. The action of each dispatched event is first
 * reported to an optional OnPageTouchListener.
 */
package com.dormevio.zhiyue.android.view.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import androidx.viewpager.widget.ViewPager;

public class VerticalViewPage extends ViewPager {
    /**
     * False by default, so touches go to the children until paging is enabled.
     */
    private boolean scrollable;
    OnPageTouchListener touchListener;

    /**
     * 竖向滚动的viewpager
     */
    public VerticalViewPage(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public VerticalViewPage(Context context) {
        super(context);
        init();
    }

    private void init() {
        setPageTransformer(true, new DepthPageTransformer());
        setOverScrollMode(OVER_SCROLL_NEVER);
    }

    /**
     * 互换横向和纵向的坐标
     */
    private MotionEvent swapXY(MotionEvent ev) {
        // 获得宽高
        float width = getWidth();
        float height = getHeight();
        // Maps the vertical position onto the horizontal axis and back, in proportion to the
        // view's size; in a 100 x 200 view, (50, 40) becomes (20, 100). Applying the swap twice
        // restores the original point, which the intercept path relies on.
        float swappedX = (ev.getY() / height) * width;
        float swappedY = (ev.getX() / width) * height;
        // Changes the event in place, so anything that receives it afterwards sees the swapped
        // coordinates.
        ev.setLocation(swappedX, swappedY);
        return ev;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        try {
            if (!scrollable) {
                return false;
            }
            boolean intercepted = false;
            intercepted = super.onInterceptTouchEvent(swapXY(event));
            // Swaps again so the children receive the original coordinates.
            swapXY(event); // return touch coordinates to original reference frame for any child views
            return intercepted;
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        } catch (ArrayIndexOutOfBoundsException e) {
            e.printStackTrace();
        }
        return false;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        try {
            if (!scrollable) {
                return false;
            }
            return super.onTouchEvent(swapXY(event));
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        }
        return false;
    }

    public void setScrollable(boolean scrollable) {
        this.scrollable = scrollable;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if (touchListener != null) {
            touchListener.onPageTouch(ev.getAction());
        }
        return super.dispatchTouchEvent(ev);
    }

    private class DepthPageTransformer implements ViewPager.PageTransformer {

        @Override
        public void transformPage(View view, float position) {
            if (position < -1) { // [-Infinity,-1)
                // This page is way off-screen to the left.
                view.setAlpha(1);
            } else if (position <= 0) { // [-1,0]
                view.setAlpha(1 + position);
                // At position -0.5, the page fades to half opacity and moves up by half its
                // height, and translationX cancels its half-width shift to the left.
                view.setTranslationY(view.getHeight() * position);
                view.setTranslationX(view.getWidth() * -position);
            } else if (position <= 1) { // (0,1]
                // The incoming page fades in as its position falls toward 0, rising from below.
                view.setAlpha(1 - position);
                view.setTranslationY(view.getHeight() * position);
                view.setTranslationX(view.getWidth() * -position);
            } else { // (1,+Infinity]
                // This page is way off-screen to the right.
                view.setAlpha(1);
            }

        }
    }


    public interface OnPageTouchListener {
        void onPageTouch(int event);
    }

    /**
     * Overloads rather than overrides View.setOnTouchListener, since the parameter type differs;
     * it sets the listener called from dispatchTouchEvent.
     */
    public void setOnTouchListener(OnPageTouchListener onPageScollListener) {
        this.touchListener = onPageScollListener;
    }

}
