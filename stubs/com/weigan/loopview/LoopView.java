// Stand-in for LoopView (not served by any registry): a looping text wheel. It draws the items
// around the selected one (the centre one in the centre colour, the others in the outer colour),
// scrolls by drag and fling, snaps to an item and then tells the listener which one is selected.
package com.weigan.loopview;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.animation.DecelerateInterpolator;

import java.util.ArrayList;
import java.util.List;

public class LoopView extends View {

    private static final int VISIBLE_ITEMS = 7;

    private final Paint centerPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint outerPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint linePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final float itemHeight;
    private List<String> items = new ArrayList<>();
    private OnItemSelectedListener listener;
    private int selected;
    private float offset;
    private float lastY;
    private VelocityTracker velocityTracker;
    private ValueAnimator animator;

    public LoopView(Context context) {
        this(context, null);
    }

    public LoopView(Context context, AttributeSet attrs) {
        super(context, attrs);
        float density = getResources().getDisplayMetrics().density;
        centerPaint.setTextSize(18 * density);
        centerPaint.setTextAlign(Paint.Align.CENTER);
        centerPaint.setColor(Color.parseColor("#313131"));
        outerPaint.setTextSize(16 * density);
        outerPaint.setTextAlign(Paint.Align.CENTER);
        outerPaint.setColor(Color.parseColor("#AFAFAF"));
        linePaint.setColor(Color.parseColor("#D5D5D5"));
        linePaint.setStrokeWidth(density);
        itemHeight = 40 * density;
    }

    public void setItems(List<String> items) {
        this.items = items != null ? items : new ArrayList<String>();
        if (selected >= this.items.size()) {
            selected = 0;
        }
        offset = 0;
        invalidate();
    }

    public void setListener(OnItemSelectedListener listener) {
        this.listener = listener;
    }

    public void setCurrentPosition(int position) {
        if (position >= 0 && (items.isEmpty() || position < items.size())) {
            selected = position;
            offset = 0;
            invalidate();
        }
    }

    /** The item selected first, before any scrolling. */
    public void setInitPosition(int position) {
        setCurrentPosition(position);
    }

    public void setCenterTextColor(int color) {
        centerPaint.setColor(color);
        invalidate();
    }

    public void setOuterTextColor(int color) {
        outerPaint.setColor(color);
        invalidate();
    }

    /** The selected item's text, or "" when there are no items. */
    public String getSelectedItem() {
        return items.isEmpty() ? "" : items.get(selected);
    }

    /**
     * The wheel always wraps around the item list, so it always loops; LoopView itself can be told
     * not to loop.
     */
    private int wrap(int index) {
        int count = items.size();
        return ((index % count) + count) % count;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec),
                resolveSize((int) (itemHeight * VISIBLE_ITEMS), heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float centerY = getHeight() / 2f;
        canvas.drawLine(0, centerY - itemHeight / 2, getWidth(), centerY - itemHeight / 2, linePaint);
        canvas.drawLine(0, centerY + itemHeight / 2, getWidth(), centerY + itemHeight / 2, linePaint);
        if (items.isEmpty()) {
            return;
        }
        int half = VISIBLE_ITEMS / 2 + 1;
        for (int k = -half; k <= half; k++) {
            float y = centerY + k * itemHeight + offset;
            boolean center = Math.abs(y - centerY) < itemHeight / 2;
            Paint paint = center ? centerPaint : outerPaint;
            float baseline = y - (paint.descent() + paint.ascent()) / 2;
            canvas.drawText(items.get(wrap(selected + k)), getWidth() / 2f, baseline, paint);
        }
    }

    /** Moves the items by dy pixels, stepping the selection each time half an item passes the centre. */
    private void scrollBy(float dy) {
        offset += dy;
        while (offset > itemHeight / 2) {
            offset -= itemHeight;
            selected = wrap(selected - 1);
        }
        while (offset < -itemHeight / 2) {
            offset += itemHeight;
            selected = wrap(selected + 1);
        }
        invalidate();
    }

    private void settle(float distance) {
        final float[] done = {0};
        animator = ValueAnimator.ofFloat(0, distance);
        animator.setDuration(Math.min(800, 150 + (long) Math.abs(distance)));
        animator.setInterpolator(new DecelerateInterpolator());
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator a) {
                float value = (Float) a.getAnimatedValue();
                scrollBy(value - done[0]);
                done[0] = value;
            }
        });
        animator.addListener(new AnimatorListenerAdapter() {
            private boolean cancelled;

            @Override
            public void onAnimationCancel(Animator a) {
                cancelled = true;
            }

            @Override
            public void onAnimationEnd(Animator a) {
                offset = 0;
                invalidate();
                if (!cancelled && listener != null && !items.isEmpty()) {
                    // Hands over both the index and the text, whereas LoopView's own listener is
                    // called with the index alone.
                    listener.onItemSelected(selected, items.get(selected));
                }
            }
        });
        animator.start();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (items.isEmpty()) {
            return false;
        }
        if (velocityTracker == null) {
            velocityTracker = VelocityTracker.obtain();
        }
        velocityTracker.addMovement(event);
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                if (animator != null) {
                    animator.cancel();
                }
                lastY = event.getY();
                getParent().requestDisallowInterceptTouchEvent(true);
                return true;
            case MotionEvent.ACTION_MOVE:
                scrollBy(event.getY() - lastY);
                lastY = event.getY();
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                velocityTracker.computeCurrentVelocity(1000);
                float target = offset + velocityTracker.getYVelocity() * 0.25f;
                settle(Math.round(target / itemHeight) * itemHeight - offset);
                velocityTracker.recycle();
                velocityTracker = null;
                return true;
            default:
                return true;
        }
    }
}
