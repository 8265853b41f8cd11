// Stand-in for jfeinstein's SlidingMenu (not served by any registry), in the app's customised form:
// a menu behind the activity's content that the user reveals by dragging the content to the right
// (from the left margin, from anywhere, or not at all: touch modes 0, 1, 2); touches that start on
// an ignored view or above the split boundary are left to the content. It tells its listeners when
// it starts to open and when it is fully open.
package com.slidingmenu.lib;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.app.Activity;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.core.content.ContextCompat;

import java.util.ArrayList;
import java.util.List;

public class SlidingMenu extends FrameLayout {

    public static final int LEFT = 0;
    public static final int SLIDING_CONTENT = 1;
    public static final int TOUCHMODE_MARGIN = 0;
    public static final int TOUCHMODE_FULLSCREEN = 1;
    public static final int TOUCHMODE_NONE = 2;

    public interface OnOpenListener {
        void onOpen();
    }

    public interface OnOpenedListener {
        void onOpened();
    }

    private final FrameLayout menuFrame;
    private final FrameLayout contentFrame;
    private final List<View> ignoredViews = new ArrayList<>();
    private final int touchSlop;
    private final int marginWidth;
    private int touchModeAbove = TOUCHMODE_MARGIN;
    private int behindOffset;
    private int behindWidth;
    private int shadowWidth;
    private Drawable shadowDrawable;
    private float fadeDegree;
    private int splitBoundary;
    private OnOpenListener onOpenListener;
    private OnOpenedListener onOpenedListener;
    private boolean dragging;
    private boolean ignoring;
    private float downX;
    private float downY;
    private float lastX;
    private ValueAnimator animator;

    public SlidingMenu(Context context) {
        super(context);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        marginWidth = (int) (48 * getResources().getDisplayMetrics().density);
        menuFrame = new FrameLayout(context);
        contentFrame = new FrameLayout(context);
        addView(menuFrame, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        addView(contentFrame, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        setWillNotDraw(false);
    }

    /** Only SLIDING_CONTENT: the activity's content view moves into this menu's content layer. */
    public void attachToActivity(Activity activity, int slideStyle) {
        // The slideStyle argument is ignored and the content layer is always the activity's
        // content view, unlike SlidingMenu, where SLIDING_WINDOW slides the whole window decor,
        // action bar included.
        ViewGroup contentParent = activity.findViewById(android.R.id.content);
        View content = contentParent.getChildCount() > 0 ? contentParent.getChildAt(0) : null;
        if (content != null) {
            contentParent.removeView(content);
            contentFrame.addView(content);
        }
        contentParent.addView(this, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        if (contentFrame.getBackground() == null) {
            contentFrame.setBackgroundColor(Color.WHITE);
        }
    }

    /** Only LEFT is offered: the menu lies at the left. */
    public void setMode(int mode) {
    }

    public void setMenu(int layoutRes) {
        setMenu(LayoutInflater.from(getContext()).inflate(layoutRes, menuFrame, false));
    }

    public void setMenu(View view) {
        menuFrame.removeAllViews();
        menuFrame.addView(view);
    }

    public void setTouchModeAbove(int mode) {
        touchModeAbove = mode;
    }

    public void setShadowWidthRes(int res) {
        shadowWidth = getResources().getDimensionPixelSize(res);
        invalidate();
    }

    public void setShadowDrawable(int res) {
        shadowDrawable = ContextCompat.getDrawable(getContext(), res);
        invalidate();
    }

    /** The part of the content that stays in view when the menu is open. */
    public void setBehindOffsetRes(int res) {
        behindOffset = getResources().getDimensionPixelSize(res);
        behindWidth = 0;
    }

    public void setBehindWidthRes(int res) {
        behindWidth = getResources().getDimensionPixelSize(res);
    }

    /** How much the menu is darkened while closed, 0 to 1; it brightens as it opens. */
    public void setFadeDegree(float degree) {
        fadeDegree = degree;
    }

    /** Touches that start less than this many pixels from the top don't move the menu. */
    public void setSplitTouchModeHeightBoundry(int boundary) {
        splitBoundary = boundary;
    }

    public void setOnOpenListener(OnOpenListener listener) {
        onOpenListener = listener;
    }

    public void setOnOpenedListener(OnOpenedListener listener) {
        onOpenedListener = listener;
    }

    public void addIgnoredView(View view) {
        if (view != null && !ignoredViews.contains(view)) {
            ignoredViews.add(view);
        }
    }

    public void removeIgnoredView(View view) {
        ignoredViews.remove(view);
    }

    public boolean isMenuShowing() {
        return contentFrame.getTranslationX() > 0;
    }

    /** Closes the menu. */
    public void showContent() {
        settle(0);
    }

    /** Opens the menu. */
    public void showMenu() {
        settle(menuWidth());
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        int menu = behindWidth > 0 ? behindWidth : width - behindOffset;
        menuFrame.getLayoutParams().width = menu > 0 ? menu : LayoutParams.MATCH_PARENT;
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    private int menuWidth() {
        return behindWidth > 0 ? behindWidth : Math.max(0, getWidth() - behindOffset);
    }

    private void setOpen(float x) {
        contentFrame.setTranslationX(Math.max(0, Math.min(menuWidth(), x)));
        invalidate();
    }

    private void settle(final float target) {
        if (animator != null) {
            animator.cancel();
        }
        if (target > 0 && !isMenuShowing() && onOpenListener != null) {
            onOpenListener.onOpen();
        }
        animator = ValueAnimator.ofFloat(contentFrame.getTranslationX(), target);
        // The settle time is a fixed 200 ms, unlike SlidingMenu, whose scroller scales the
        // duration with the distance left and the fling speed.
        animator.setDuration(200);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator a) {
                setOpen((Float) a.getAnimatedValue());
            }
        });
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator a) {
                if (target > 0 && onOpenedListener != null) {
                    onOpenedListener.onOpened();
                }
            }
        });
        animator.start();
    }

    private boolean startsOnIgnoredView(MotionEvent ev) {
        Rect rect = new Rect();
        for (View v : ignoredViews) {
            if (v.isShown() && v.getGlobalVisibleRect(rect) && rect.contains((int) ev.getRawX(), (int) ev.getRawY())) {
                return true;
            }
        }
        return false;
    }

    private boolean mayStartDrag(MotionEvent ev) {
        if (isMenuShowing()) {
            return ev.getX() >= contentFrame.getTranslationX();
        }
        if (touchModeAbove == TOUCHMODE_NONE || ev.getY() < splitBoundary || startsOnIgnoredView(ev)) {
            return false;
        }
        return touchModeAbove == TOUCHMODE_FULLSCREEN || ev.getX() <= marginWidth;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = lastX = ev.getX();
                downY = ev.getY();
                dragging = false;
                ignoring = !mayStartDrag(ev);
                break;
            case MotionEvent.ACTION_MOVE:
                float dx = ev.getX() - downX;
                if (!ignoring && !dragging && Math.abs(dx) > touchSlop && Math.abs(dx) > Math.abs(ev.getY() - downY)) {
                    dragging = true;
                    lastX = ev.getX();
                }
                break;
            default:
                break;
        }
        return dragging;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (!dragging) {
            // Tapping the visible strip of content while the menu is open does nothing here,
            // unlike SlidingMenu, which closes the menu on such a tap.
            return ev.getActionMasked() == MotionEvent.ACTION_DOWN && !ignoring;
        }
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_MOVE:
                setOpen(contentFrame.getTranslationX() + ev.getX() - lastX);
                lastX = ev.getX();
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                dragging = false;
                // Release is decided only by whether the content is past half the menu width, with
                // no velocity tracking, unlike SlidingMenu, where a fast fling opens or closes the
                // menu regardless of position.
                settle(contentFrame.getTranslationX() > menuWidth() / 2f ? menuWidth() : 0);
                return true;
            default:
                return true;
        }
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        int left = (int) contentFrame.getTranslationX();
        if (left <= 0) {
            return;
        }
        if (shadowDrawable != null && shadowWidth > 0) {
            shadowDrawable.setBounds(left - shadowWidth, 0, left, getHeight());
            shadowDrawable.draw(canvas);
        }
        float closed = 1f - left / (float) Math.max(1, menuWidth());
        int alpha = (int) (255 * fadeDegree * closed);
        if (alpha > 0) {
            canvas.save();
            canvas.clipRect(0, 0, left, getHeight());
            canvas.drawColor(Color.argb(alpha, 0, 0, 0));
            canvas.restore();
        }
    }
}
