/*
 * Draws the switch from a single boolean and passes taps to the listener without changing that
 * boolean. Only setState changes what is shown, and it redraws. onMeasure asks for 50×30 dp unless
 * the parent imposes a size. onDraw derives the track radius and the thumb position from the
 * actual width and height.
 */
package com.dormevio.zhiyue.android.view.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * On/off switch drawn as a rounded track with a round thumb. A tap does not flip it by itself: it
 * asks the listener (onSwitchedOn when it is off, onSwitchedOff when it is on), which answers by
 * calling setState. getState is STATE_SWITCH_ON (4) or STATE_SWITCH_OFF (1).
 */
public class SwitchView extends View {
    /**
     * getState maps the boolean onto only these two codes.
     */
    public static final int STATE_SWITCH_OFF = 1;
    public static final int STATE_SWITCH_ON = 4;

    public interface OnStateChangedListener {
        void onSwitchedOn();

        void onSwitchedOff();
    }

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF rect = new RectF();
    private boolean on;
    private boolean canClick = true;
    private OnStateChangedListener listener;

    public SwitchView(Context context) {
        this(context, null);
    }

    public SwitchView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnStateChangedListener(OnStateChangedListener listener) {
        this.listener = listener;
    }

    /**
     * No listener call is made here, so a listener may call setState from its own callback without
     * starting a loop.
     */
    public void setState(boolean on) {
        this.on = on;
        invalidate();
    }

    public int getState() {
        return on ? STATE_SWITCH_ON : STATE_SWITCH_OFF;
    }

    /** false ignores taps (the switch shows its state only). */
    public void setCanClick(boolean canClick) {
        this.canClick = canClick;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        float density = getResources().getDisplayMetrics().density;
        // resolveSize keeps the 50×30 dp default only where the measure spec allows it; at density
        // 3 that is 150×90 px.
        setMeasuredDimension(resolveSize((int) (50 * density), widthMeasureSpec),
                resolveSize((int) (30 * density), heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float h = getHeight();
        float w = getWidth();
        // A radius of half the height makes both ends of the track semicircles and puts the
        // thumb's centre one radius in from whichever end matches the state.
        float radius = h / 2;
        paint.setColor(on ? Color.parseColor("#4CD964") : Color.parseColor("#E5E5E5"));
        rect.set(0, 0, w, h);
        canvas.drawRoundRect(rect, radius, radius, paint);
        // The thumb is shrunk by h/15 so the track shows around it; at h 90 the thumb radius is 45
        // - 6 = 39.
        float inset = h / 15;
        paint.setColor(Color.WHITE);
        float cx = on ? w - radius : radius;
        canvas.drawCircle(cx, radius, radius - inset, paint);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Returning false while disabled or not clickable lets the touch go to views beneath.
        if (!isEnabled() || !canClick) {
            return false;
        }
        // Only the finger lifting asks for a change, and the request goes to the opposite of the
        // current state.
        if (event.getAction() == MotionEvent.ACTION_UP) {
            if (listener != null) {
                if (on) {
                    listener.onSwitchedOff();
                } else {
                    listener.onSwitchedOn();
                }
            }
            performClick();
        }
        // Claiming ACTION_DOWN too is what lets the later ACTION_UP arrive here.
        return true;
    }
}
