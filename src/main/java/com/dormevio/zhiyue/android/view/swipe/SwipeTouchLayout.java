package com.dormevio.zhiyue.android.view.swipe;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.FrameLayout;

/**
 * A card's root: hands every touch on the card to its swipe listener first (when one is set); a
 * listener that consumes the event keeps it from the card's children.
 */
public class SwipeTouchLayout extends FrameLayout {

    public OnTouchListener swipeTouchListener;

    public SwipeTouchLayout(Context context) {
        super(context);
    }

    public SwipeTouchLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SwipeTouchLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setSwipeTouchListener(OnTouchListener listener) {
        this.swipeTouchListener = listener;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if (swipeTouchListener != null && swipeTouchListener.onTouch(this, ev)) {
            return true;
        }
        return super.dispatchTouchEvent(ev);
    }
}
