/*
 * Keeps the chosen side as a boolean and lets ViewDragHelper move the first child between the left
 * padding edge and rightEnd. Touches reach the helper through onInterceptTouchEvent and
 * onTouchEvent. On release, the side is picked by comparing the thumb's left with the midpoint of
 * its track. Both that path and a tap go through setSaleSelected, which starts a smooth slide and
 * notifies the listener. computeScroll then drives the slide frame by frame until it settles.
 */
package com.dormevio.zhiyue.android.view.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

import androidx.customview.widget.ViewDragHelper;

/**
 * A two-way switch between "free" (thumb at the left) and "sale" (thumb at the right): the thumb
 * (the first child) is dragged sideways and snaps to the nearer end when let go; a tap toggles.
 * The listener is told which side is chosen.
 */
public class VDHLayout extends FrameLayout {

    public interface OnSwitchListener {
        void onFreeSelected();

        void onSaleSelected();
    }

    private final ViewDragHelper dragHelper;
    private OnSwitchListener listener;
    /**
     * Only this flag starts as sale; the thumb is not moved there until setSaleSelected runs.
     */
    private boolean saleSelected = true;

    public VDHLayout(Context context) {
        this(context, null);
    }

    public VDHLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        dragHelper = ViewDragHelper.create(this, 1.0f, new ViewDragHelper.Callback() {
            @Override
            public boolean tryCaptureView(View child, int pointerId) {
                // Only the thumb can be captured; other children are not draggable.
                return child == getThumb();
            }

            @Override
            public int clampViewPositionHorizontal(View child, int left, int dx) {
                // The thumb's left is held between the left padding and rightEnd, so it never
                // leaves the track.
                return Math.max(getPaddingLeft(), Math.min(left, rightEnd(child)));
            }

            @Override
            public int getViewHorizontalDragRange(View child) {
                // A positive range lets the helper treat sideways motion as a drag of the thumb.
                return rightEnd(child) - getPaddingLeft();
            }

            @Override
            public void onViewReleased(View releasedChild, float xvel, float yvel) {
                // Example: width 200, no padding and an 80px thumb give rightEnd 120 and a middle
                // of 60; a release at left 61 picks sale, while a release at 60 picks free.
                int middle = (getPaddingLeft() + rightEnd(releasedChild)) / 2;
                setSaleSelected(releasedChild.getLeft() > middle);
            }
        });
        // A tap toggles the side, and this listener also makes the layout clickable.
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                setSaleSelected(!saleSelected);
            }
        });
    }

    View getThumb() {
        return getChildCount() > 0 ? getChildAt(0) : null;
    }

    int rightEnd(View thumb) {
        // This is the thumb's left edge when it sits flush against the right padding.
        return getWidth() - getPaddingRight() - thumb.getWidth();
    }

    public void setOnSwitchListener(OnSwitchListener listener) {
        this.listener = listener;
    }

    public boolean isSaleSelected() {
        return saleSelected;
    }

    /** Moves the thumb to the chosen side and tells the listener. */
    public void setSaleSelected(boolean sale) {
        saleSelected = sale;
        View thumb = getThumb();
        // The slide is skipped without a thumb or before layout. smoothSlideViewTo returns true
        // while motion is still needed, and the invalidate then starts computeScroll.
        if (thumb != null && getWidth() > 0
                && dragHelper.smoothSlideViewTo(thumb, sale ? rightEnd(thumb) : getPaddingLeft(), thumb.getTop())) {
            postInvalidateOnAnimation();
        }
        // The listener is told on every call, even when the side did not change or nothing slid.
        if (listener != null) {
            if (sale) {
                listener.onSaleSelected();
            } else {
                listener.onFreeSelected();
            }
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        return dragHelper.shouldInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        dragHelper.processTouchEvent(event);
        // While a thumb exists, the gesture is claimed so the helper keeps receiving the moves.
        return super.onTouchEvent(event) || getThumb() != null;
    }

    @Override
    public void computeScroll() {
        // continueSettling advances the slide one step; the view reposts until it reports the
        // slide done.
        if (dragHelper.continueSettling(true)) {
            postInvalidateOnAnimation();
        }
    }
}
