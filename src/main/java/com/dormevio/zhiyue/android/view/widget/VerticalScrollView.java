package com.dormevio.zhiyue.android.view.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ScrollView;

/**
 * ScrollView that reports its scroll changes and can keep the vertical drag for itself: after
 * blockScroll its parents no longer take the touch, resetScrollState hands it back.
 */
public class VerticalScrollView extends ScrollView {

    public interface OnScrollListener {
        void onScrollChanged(VerticalScrollView scrollView, int x, int y, int oldX, int oldY);
    }

    private OnScrollListener onScrollListener;

    public VerticalScrollView(Context context) {
        super(context);
    }

    public VerticalScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnScrollListener(OnScrollListener listener) {
        onScrollListener = listener;
    }

    public void blockScroll() {
        if (getParent() != null) {
            getParent().requestDisallowInterceptTouchEvent(true);
        }
    }

    public void resetScrollState() {
        if (getParent() != null) {
            getParent().requestDisallowInterceptTouchEvent(false);
        }
    }

    /** True when the content cannot scroll further up (also when it fits without scrolling). */
    public boolean isScrolledToTop() {
        return !canScrollVertically(-1);
    }

    /** True when the content cannot scroll further down. */
    public boolean isScrolledToBottom() {
        return !canScrollVertically(1);
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        if (onScrollListener != null) {
            onScrollListener.onScrollChanged(this, l, t, oldl, oldt);
        }
    }
}
