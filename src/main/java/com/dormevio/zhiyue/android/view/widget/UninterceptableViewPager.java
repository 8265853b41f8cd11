package com.dormevio.zhiyue.android.view.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewGroup;

import androidx.viewpager.widget.ViewPager;

/**
 * ViewPager whose swipes the surrounding views do not take over: while it is touched, its parents
 * and the request-event view (a list it sits in) are asked not to intercept. The dispatch listener
 * sees every touch first.
 */
public class UninterceptableViewPager extends ViewPager {

    public interface OnDispatchEventListener {
        boolean dispatchTouchEvent(MotionEvent ev);
    }

    private ViewGroup requestEventView;
    private OnDispatchEventListener onDispatchEvent;

    public UninterceptableViewPager(Context context) {
        super(context);
    }

    public UninterceptableViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setRequestEventView(ViewGroup view) {
        requestEventView = view;
    }

    public void setOnDispatchEvent(OnDispatchEventListener listener) {
        onDispatchEvent = listener;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if (onDispatchEvent != null) {
            onDispatchEvent.dispatchTouchEvent(ev);
        }
        int action = ev.getActionMasked();
        boolean hold = action != MotionEvent.ACTION_UP && action != MotionEvent.ACTION_CANCEL;
        if (getParent() != null) {
            getParent().requestDisallowInterceptTouchEvent(hold);
        }
        if (requestEventView != null) {
            requestEventView.requestDisallowInterceptTouchEvent(hold);
        }
        return super.dispatchTouchEvent(ev);
    }
}
