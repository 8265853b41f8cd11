/*
 * Makes a GIF-capable image view draggable by finger. On release it snaps the view to the left or
 * right screen edge and keeps it a set gap from the top and bottom. Touch handling moves the view
 * by calling layout directly. The overridden layout lets a request through only during a drag or
 * before the first touch, so ordinary layout passes after a drop do not reset the position. Screen
 * size and the horizontal midpoint are read once in the constructor, and the gaps come from the
 * constructor or the setters.
 */
package com.dormevio.zhiyue.android.view.widget;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.MotionEvent;
import android.widget.Scroller;

import app.util.DensityUtils;

import pl.droidsonroids.gif.GifImageView;

public class DragGifImageView extends GifImageView {
    /**
     * Stays true until the first touch, which lets the normal layout passes place the view before
     * any drag.
     */
    public boolean firstLayout = true;
    /**
     * Touch point in the view's own coordinates at ACTION_DOWN; each move is measured from here.
     */
    public int downX;
    public int downY;

    public int screenWidth;//屏幕宽度
    public int screenHeight;//屏幕高度
    public int centerX;//屏幕宽度中点
    public boolean dragging;//是否正拖拽

    public int topDistance;//离顶部的距离
    public int bottomDistance;//离底部的距离

    //可拖拽，松手后自动吸附到屏幕边缘
    public DragGifImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        screenWidth = getResources().getDisplayMetrics().widthPixels;
        screenHeight = getResources().getDisplayMetrics().heightPixels;
        centerX = screenWidth / 2;
    }

    /**
     * Only this constructor (which the one-argument one calls) sets the default gaps of 44dp and
     * 85dp. After the three-argument constructor they stay 0 until set.
     */
    public DragGifImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        DisplayMetrics dm = getResources().getDisplayMetrics();
        float density = dm.density; // 屏幕密度
        screenWidth = dm.widthPixels; // 屏幕宽度（像素）
        screenHeight = dm.heightPixels; // 屏幕高度（像素）
        centerX = screenWidth / 2;
        int centerY = screenHeight / 2;//高度中点

        int height = getHeight();
        int width = getWidth();
        Scroller mScroller = new Scroller(context);

        topDistance = DensityUtils.dp2px(context, 44.0F);
        bottomDistance = DensityUtils.dp2px(context, 85.0F);
    }

    public DragGifImageView(Context context) {
        this(context, null);
    }

    @Override
    public void layout(int l, int t, int r, int b) {
        // Outside a drag, calls from the parent are dropped. This is why ACTION_UP snaps the view
        // before it clears dragging.
        if (dragging || firstLayout) {
            super.layout(l, t, r, b);
        }

        if (firstLayout) {
        }
    }

    public void setDistanceDp(Context context, int top, int bottom) {
        topDistance = DensityUtils.dp2px(context, top);
        bottomDistance = DensityUtils.dp2px(context, bottom);
    }

    public void setDistancePx(Context context, int top, int bottom) {
        topDistance = top;
        bottomDistance = bottom;
    }

    public void setBottomDistance(int bottomDistance) {
        this.bottomDistance = bottomDistance;
    }

    public void setImage(Drawable drawable) {
        this.setImageDrawable(drawable);
    }

    /**
     * When false, onTouchEvent still hands the event to the superclass but does no dragging.
     */
    public boolean canDrag = true;

    public void setCanDrag(boolean canDrag) {
        this.canDrag = canDrag;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        super.onTouchEvent(event);
        if (!canDrag)
            return false;

        // X and Y are relative to the view and drive the move; the raw screen X decides which edge
        // to snap to on release.
        int X = (int) event.getX();
        int Y = (int) event.getY();
        int RX = (int) event.getRawX();
        int RY = (int) event.getRawY();
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                dragging = true;
                if (firstLayout) {
                    firstLayout = false;
                }
                downX = X;
                downY = Y;
                // Claiming the down event makes the view receive the following move and up events.
                return true;

            case MotionEvent.ACTION_MOVE:
                // The view follows the finger, so the local offset from the grab point equals the
                // finger's travel since the last move. Grabbed at x=20, a move reading x=25 shifts
                // the view 5 px right, after which the finger sits near x=20 again.
                int dX = X - downX;
                int dY = Y - downY;
                layout(
                        getLeft() + dX,
                        getTop() + dY,
                        getRight() + dX,
                        getBottom() + dY);
                break;
            case MotionEvent.ACTION_UP:
                int dTop = getTop();
                int dBottom = getBottom();
                int dLeft = getLeft();
                int dRight = getRight();
                getX();
                getY();
                int iX = centerX;


                // Snaps to the left edge when the finger is left of the middle, and the vertical
                // clamp keeps the view's height. With screenHeight 1920, bottomDistance 255 and a
                // 180 px tall view whose bottom is 1800, 1800 > 1665, so the view is placed from
                // 1485 to 1665.
                if (RX < iX) {
                    if (dBottom > screenHeight - bottomDistance) {
                        layout(0, screenHeight - (dBottom - dTop + bottomDistance), dRight - dLeft, screenHeight - bottomDistance);
                    } else if (dTop < topDistance) {
                        layout(0, topDistance, dRight - dLeft, dBottom - dTop + topDistance);
                    } else {
                        layout(0, getTop(), dRight - dLeft, dBottom);
                    }
                } else if (iX < RX) {
                    if (dBottom > screenHeight - bottomDistance) {
                        layout(screenWidth - (dRight - dLeft), screenHeight - (dBottom - dTop + bottomDistance), screenWidth, screenHeight - bottomDistance);
                    } else if (dTop < topDistance) {
                        layout(screenWidth - (dRight - dLeft), topDistance, screenWidth, dBottom - dTop + topDistance);
                    } else {
                        layout(screenWidth - (dRight - dLeft), getTop(), screenWidth, dBottom);
                    }
                } else if (iX == RX) {
                    if (dBottom > screenHeight - bottomDistance) {
                        layout(screenWidth - (dRight - dLeft), screenHeight - (dBottom - dTop + bottomDistance), screenWidth, screenHeight - bottomDistance);
                    } else if (dTop < topDistance) {
                        layout(screenWidth - (dRight - dLeft), topDistance, screenWidth, dBottom - dTop + topDistance);
                    } else {
                        layout(screenWidth - (dRight - dLeft), getTop(), screenWidth, dBottom);
                    }

                }
                dragging = false;
                break;
        }
        return false;
    }


}
