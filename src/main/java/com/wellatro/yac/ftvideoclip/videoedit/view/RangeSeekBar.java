/*
 * Maps values to x positions over the width left after one thumb's width on each side. It shades
 * the parts outside the selection and draws a frame with the two thumbs outside its ends. A touch
 * picks the nearer thumb, and each move sets that thumb's value from x. The value is clamped so
 * the selection stays at least minCutTime long where the full range allows. Listener calls carry
 * the action: ACTION_DOWN, ACTION_MOVE, or ACTION_UP for both up and cancel.
 */
package com.wellatro.yac.ftvideoclip.videoedit.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.view.MotionEvent;
import android.view.View;

/**
 * Two-thumb range bar over the trim strip. Values run from absoluteMin to absoluteMax (ms); the
 * chosen range is never shorter than the minimum cut time. The listener hears the range on touch
 * down and up, and during the drag when notifyWhileDragging is on.
 */
public class RangeSeekBar extends View {

    public enum Thumb {
        MIN, MAX
    }

    /**
     * isMin is true only when the MIN thumb is pressed; both it and pressedThumb come from the
     * same field.
     */
    public interface OnRangeSeekBarChangeListener {
        void onRangeSeekBarValuesChanged(RangeSeekBar bar, long minValue, long maxValue, int action,
                                         boolean isMin, Thumb pressedThumb);
    }

    private final long absoluteMin;
    private final long absoluteMax;
    private long selectedMin;
    private long selectedMax;
    private long minCutTime;
    private boolean notifyWhileDragging;
    private OnRangeSeekBarChangeListener listener;
    private Thumb pressedThumb;

    private final Paint framePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint shadePaint = new Paint();
    private final float thumbWidth;

    public RangeSeekBar(Context context, long absoluteMin, long absoluteMax) {
        super(context);
        this.absoluteMin = absoluteMin;
        // A max below min is raised to min, so the range is never negative; a zero range puts both
        // thumbs at the left edge.
        this.absoluteMax = Math.max(absoluteMax, absoluteMin);
        this.selectedMin = absoluteMin;
        this.selectedMax = this.absoluteMax;
        thumbWidth = 12 * getResources().getDisplayMetrics().density;
        framePaint.setColor(Color.WHITE);
        framePaint.setStyle(Paint.Style.FILL);
        shadePaint.setColor(0x99000000);
        setFocusable(true);
    }

    public long getSelectedMinValue() {
        return selectedMin;
    }

    public long getSelectedMaxValue() {
        return selectedMax;
    }

    /**
     * Clamps to absoluteMin..selectedMax only; minCutTime is applied in drags.
     */
    public void setSelectedMinValue(long value) {
        selectedMin = clamp(value, absoluteMin, selectedMax);
        invalidate();
    }

    public void setSelectedMaxValue(long value) {
        selectedMax = clamp(value, selectedMin, absoluteMax);
        invalidate();
    }

    public void setMin_cut_time(long minCutTime) {
        this.minCutTime = minCutTime;
    }

    public void setNotifyWhileDragging(boolean notifyWhileDragging) {
        this.notifyWhileDragging = notifyWhileDragging;
    }

    public void setOnRangeSeekBarChangeListener(OnRangeSeekBarChangeListener listener) {
        this.listener = listener;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float left = valueToX(selectedMin);
        float right = valueToX(selectedMax);
        float h = getHeight();
        canvas.drawRect(0, 0, left, h, shadePaint);
        canvas.drawRect(right, 0, getWidth(), h, shadePaint);
        float line = 2 * getResources().getDisplayMetrics().density;
        canvas.drawRect(left, 0, right, line, framePaint);
        canvas.drawRect(left, h - line, right, h, framePaint);
        // Thumbs sit outside the selection: the min thumb to its left and the max thumb to its
        // right, each thumbWidth wide.
        canvas.drawRect(left - thumbWidth, 0, left, h, framePaint);
        canvas.drawRect(right, 0, right + thumbWidth, h, framePaint);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!isEnabled()) {
            return false;
        }
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                pressedThumb = nearestThumb(event.getX());
                // Keeps parents such as a scrolling list from taking the gesture during the drag.
                getParent().requestDisallowInterceptTouchEvent(true);
                // The down position already moves the nearer thumb, so a tap jumps it there.
                drag(event.getX());
                notifyListener(MotionEvent.ACTION_DOWN);
                return true;
            case MotionEvent.ACTION_MOVE:
                if (pressedThumb != null) {
                    drag(event.getX());
                    if (notifyWhileDragging) {
                        notifyListener(MotionEvent.ACTION_MOVE);
                    }
                }
                return true;
            case MotionEvent.ACTION_UP:
            // A cancel is finished like an up and reported as ACTION_UP.
            case MotionEvent.ACTION_CANCEL:
                if (pressedThumb != null) {
                    drag(event.getX());
                    notifyListener(MotionEvent.ACTION_UP);
                }
                pressedThumb = null;
                return true;
            default:
                return super.onTouchEvent(event);
        }
    }

    private void drag(float x) {
        long value = xToValue(x);
        if (pressedThumb == Thumb.MIN) {
            // For example, selectedMax 8000 and minCutTime 3000 cap the min at 5000; Math.max
            // keeps the bounds ordered when selectedMax - minCutTime falls below absoluteMin.
            selectedMin = clamp(value, absoluteMin, Math.max(absoluteMin, selectedMax - minCutTime));
        } else if (pressedThumb == Thumb.MAX) {
            // Mirror of the min case; Math.min keeps the lower bound within absoluteMax.
            selectedMax = clamp(value, Math.min(absoluteMax, selectedMin + minCutTime), absoluteMax);
        }
        invalidate();
    }

    private void notifyListener(int action) {
        if (listener != null) {
            listener.onRangeSeekBarValuesChanged(this, selectedMin, selectedMax, action,
                    pressedThumb == Thumb.MIN, pressedThumb);
        }
    }

    private Thumb nearestThumb(float x) {
        // Ties go to MIN, e.g. when both thumbs share one x.
        return Math.abs(x - valueToX(selectedMin)) <= Math.abs(x - valueToX(selectedMax)) ? Thumb.MIN : Thumb.MAX;
    }

    private float valueToX(long value) {
        float usable = getWidth() - 2 * thumbWidth;
        long range = absoluteMax - absoluteMin;
        // For example, a width of 1000 px at density 2 gives thumbWidth 24 and usable 952; in a
        // 0..10000 range the value 5000 maps to 24 + 476 = 500.
        return thumbWidth + (range == 0 ? 0 : usable * (value - absoluteMin) / range);
    }

    private long xToValue(float x) {
        float usable = getWidth() - 2 * thumbWidth;
        if (usable <= 0) {
            return absoluteMin;
        }
        // The ratio is clamped to 0..1, so touches on the thumbs' margins give the range ends; 500
        // px in the example above gives back 5000.
        float ratio = Math.min(1f, Math.max(0f, (x - thumbWidth) / usable));
        return absoluteMin + (long) (ratio * (absoluteMax - absoluteMin));
    }

    private static long clamp(long value, long min, long max) {
        return Math.max(min, Math.min(max, value));
    }
}
