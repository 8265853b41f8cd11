/*
 * A floating image button that handles its own touches. DOWN records the finger's screen position,
 * and each MOVE shifts the view by the raw delta through moveBy, which keeps it inside the parent.
 * Once the finger is past the touch slop from where it went down, the gesture becomes a drag, and
 * ImageView's own handling gets a CANCEL so no click fires. Until then every event also goes to
 * super, so a tap still clicks.
 */
package com.dormevio.zhiyue.android.view.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.ImageView;

/**
 * A floating image button the user can drag anywhere inside its parent; a short tap still reaches
 * the click and touch listeners set on it.
 */
public class DragView extends ImageView {

    /**
     * Raw screen coordinates are used because event coordinates are relative to the view, which
     * itself moves during the drag.
     */
    private float lastRawX;
    private float lastRawY;
    private float downRawX;
    private float downRawY;
    /**
     * Reset on each DOWN; once set, it stays set for the rest of the gesture.
     */
    private boolean dragging;

    public DragView(Context context) {
        super(context);
    }

    public DragView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                lastRawX = event.getRawX();
                lastRawY = event.getRawY();
                downRawX = lastRawX;
                downRawY = lastRawY;
                dragging = false;
                break;
            case MotionEvent.ACTION_MOVE:
                // The view moves even before the slop is passed, so a slight jitter on a tap still
                // shifts it a few pixels.
                moveBy(event.getRawX() - lastRawX, event.getRawY() - lastRawY);
                lastRawX = event.getRawX();
                lastRawY = event.getRawY();
                if (!dragging) {
                    int slop = ViewConfiguration.get(getContext()).getScaledTouchSlop();
                    // Measured from the DOWN point, not from the last move. Example with a slop of
                    // 16px: a total offset of (10, 10) is about 14.1, so it is still a tap; (12,
                    // 12) is about 17, so it is a drag.
                    dragging = Math.hypot(lastRawX - downRawX, lastRawY - downRawY) > slop;
                    if (dragging) {
                        MotionEvent cancel = MotionEvent.obtain(event);
                        cancel.setAction(MotionEvent.ACTION_CANCEL);
                        // Clears the pressed state and any pending click that ImageView's handling
                        // started on DOWN.
                        super.onTouchEvent(cancel);
                        cancel.recycle();
                    }
                }
                break;
            default:
                break;
        }
        if (!dragging) {
            super.onTouchEvent(event);
        }
        // Always true, so the view keeps getting the MOVE and UP events of the gesture.
        return true;
    }

    /** Moves the view by dx, dy, kept inside the parent's bounds. */
    void moveBy(float dx, float dy) {
        View parent = (View) getParent();
        float x = getX() + dx;
        float y = getY() + dy;
        if (parent != null) {
            // Example: a parent 1080 wide and a view 150 wide keep x within 0 to 930; a view
            // larger than its parent is pinned at 0.
            x = Math.max(0, Math.min(x, parent.getWidth() - getWidth()));
            y = Math.max(0, Math.min(y, parent.getHeight() - getHeight()));
        }
        setX(x);
        setY(y);
    }
}
