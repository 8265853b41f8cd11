// Stand-in for android-wheel's WheelView (not served by any registry): a vertical wheel that draws
// the adapter's rows around the current one, scrolls them by drag and fling, snaps to a row (looping
// when cyclic) and tells its listeners when the current row changes and when scrolling starts and
// ends.
package kankan.wheel.widget;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.util.SparseArray;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.animation.DecelerateInterpolator;
import android.widget.FrameLayout;

import androidx.core.content.ContextCompat;

import kankan.wheel.widget.adapters.WheelViewAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * Extends FrameLayout here, whereas android-wheel's WheelView extends View; no child views are
 * ever added, and the rows are drawn straight onto the canvas in onDraw.
 */
public class WheelView extends FrameLayout {

    private WheelViewAdapter viewAdapter;
    private int visibleItems = 5;
    private boolean cyclic;
    private int currentItem;
    private float scrollOffset;
    private int itemHeight;
    private Drawable wheelBackground;
    private Drawable wheelForeground;
    private int[] shadowColors = {0xFF111111, 0x00AAAAAA, 0x00AAAAAA};
    private final SparseArray<View> rowViews = new SparseArray<>();
    private final List<OnWheelChangedListener> changingListeners = new ArrayList<>();
    private final List<OnWheelScrollListener> scrollingListeners = new ArrayList<>();
    private final int touchSlop;
    private VelocityTracker velocityTracker;
    private ValueAnimator animator;
    private float lastY;
    private float downY;
    private boolean scrolling;

    public WheelView(Context context) {
        this(context, null);
    }

    public WheelView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setWillNotDraw(false);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public void setViewAdapter(WheelViewAdapter adapter) {
        // Only stores the adapter, unlike android-wheel, which registers a data-set observer on
        // it; here a change in the adapter's items shows only when something else invalidates the
        // wheel.
        viewAdapter = adapter;
        rowViews.clear();
        itemHeight = 0;
        requestLayout();
        invalidate();
    }

    public WheelViewAdapter getViewAdapter() {
        return viewAdapter;
    }

    public void setVisibleItems(int count) {
        visibleItems = count;
        requestLayout();
    }

    public void setCyclic(boolean cyclic) {
        this.cyclic = cyclic;
        invalidate();
    }

    public int getCurrentItem() {
        return currentItem;
    }

    public void setCurrentItem(int index) {
        int count = itemsCount();
        if (count == 0) {
            return;
        }
        if (index < 0 || index >= count) {
            if (!cyclic) {
                return;
            }
            index = ((index % count) + count) % count;
        }
        if (index != currentItem) {
            int old = currentItem;
            currentItem = index;
            for (OnWheelChangedListener l : changingListeners) {
                l.onChanged(this, old, currentItem);
            }
        }
        invalidate();
    }

    public void setWheelBackground(int resource) {
        wheelBackground = ContextCompat.getDrawable(getContext(), resource);
        invalidate();
    }

    public void setWheelForeground(int resource) {
        wheelForeground = ContextCompat.getDrawable(getContext(), resource);
        invalidate();
    }

    /** Colours of the shades over the top and bottom rows, from the edge inwards. */
    public void setShadowColor(int start, int middle, int end) {
        shadowColors = new int[]{start, middle, end};
        invalidate();
    }

    public void addChangingListener(OnWheelChangedListener listener) {
        changingListeners.add(listener);
    }

    public void addScrollingListener(OnWheelScrollListener listener) {
        scrollingListeners.add(listener);
    }

    private int itemsCount() {
        return viewAdapter == null ? 0 : viewAdapter.getItemsCount();
    }

    /** The row view for an adapter index, measured to the wheel's width, or null. */
    private View row(int slot, int index, int width) {
        View view = viewAdapter.getItem(index, rowViews.get(slot), this);
        if (view == null) {
            return null;
        }
        if (view.getLayoutParams() == null) {
            view.setLayoutParams(generateDefaultLayoutParams());
        }
        rowViews.put(slot, view);
        int height = itemHeight > 0 ? MeasureSpec.makeMeasureSpec(itemHeight, MeasureSpec.EXACTLY)
                : MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
        view.measure(MeasureSpec.makeMeasureSpec(width, width > 0 ? MeasureSpec.EXACTLY : MeasureSpec.UNSPECIFIED), height);
        view.layout(0, 0, view.getMeasuredWidth(), view.getMeasuredHeight());
        return view;
    }

    private int itemHeight(int width) {
        if (itemHeight == 0 && itemsCount() > 0) {
            View first = row(Integer.MIN_VALUE, 0, width);
            itemHeight = first != null ? first.getMeasuredHeight() : 0;
        }
        if (itemHeight == 0) {
            itemHeight = (int) (40 * getResources().getDisplayMetrics().density);
        }
        return itemHeight;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getMode(widthMeasureSpec) == MeasureSpec.UNSPECIFIED ? 0 : MeasureSpec.getSize(widthMeasureSpec);
        int wanted = itemHeight(width) * visibleItems;
        setMeasuredDimension(resolveSize(Math.max(width, getSuggestedMinimumWidth()), widthMeasureSpec),
                resolveSize(wanted, heightMeasureSpec));
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        itemHeight = 0;
        itemHeight(w);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int width = getWidth();
        int height = getHeight();
        int rowHeight = itemHeight(width);
        if (wheelBackground != null) {
            wheelBackground.setBounds(0, 0, width, height);
            wheelBackground.draw(canvas);
        }
        int count = itemsCount();
        int half = visibleItems / 2 + 1;
        float centerTop = (height - rowHeight) / 2f + scrollOffset;
        for (int k = -half; k <= half && count > 0; k++) {
            int index = currentItem + k;
            if (cyclic) {
                index = ((index % count) + count) % count;
            } else if (index < 0 || index >= count) {
                continue;
            }
            View view = row(k, index, width);
            if (view != null) {
                canvas.save();
                canvas.translate(0, centerTop + k * rowHeight);
                view.draw(canvas);
                canvas.restore();
            }
        }
        int shade = (height - rowHeight) / 2;
        GradientDrawable top = new GradientDrawable(GradientDrawable.Orientation.TOP_BOTTOM, shadowColors);
        top.setBounds(0, 0, width, shade);
        top.draw(canvas);
        GradientDrawable bottom = new GradientDrawable(GradientDrawable.Orientation.BOTTOM_TOP, shadowColors);
        bottom.setBounds(0, height - shade, width, height);
        bottom.draw(canvas);
        if (wheelForeground != null) {
            wheelForeground.setBounds(0, shade, width, shade + rowHeight);
            wheelForeground.draw(canvas);
        }
    }

    /** Moves the rows by dy pixels, stepping the current row each time half a row passes the centre. */
    private void scrollBy(float dy) {
        int count = itemsCount();
        int rowHeight = itemHeight(getWidth());
        if (count == 0) {
            return;
        }
        scrollOffset += dy;
        while (scrollOffset > rowHeight / 2f) {
            if (!cyclic && currentItem == 0) {
                scrollOffset = Math.min(scrollOffset, rowHeight / 2f);
                break;
            }
            scrollOffset -= rowHeight;
            setCurrentItem(currentItem - 1);
        }
        while (scrollOffset < -rowHeight / 2f) {
            if (!cyclic && currentItem == count - 1) {
                scrollOffset = Math.max(scrollOffset, -rowHeight / 2f);
                break;
            }
            scrollOffset += rowHeight;
            setCurrentItem(currentItem + 1);
        }
        invalidate();
    }

    private void startScrolling() {
        if (!scrolling) {
            scrolling = true;
            for (OnWheelScrollListener l : scrollingListeners) {
                l.onScrollingStarted(this);
            }
        }
    }

    /** Animates a scroll by distance pixels, ending with a row exactly at the centre. */
    private void animateScroll(float distance) {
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
            @Override
            public void onAnimationEnd(Animator a) {
                scrollOffset = 0;
                invalidate();
                if (scrolling) {
                    scrolling = false;
                    for (OnWheelScrollListener l : scrollingListeners) {
                        l.onScrollingFinished(WheelView.this);
                    }
                }
            }
        });
        animator.start();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!isEnabled() || itemsCount() == 0) {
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
                lastY = downY = event.getY();
                getParent().requestDisallowInterceptTouchEvent(true);
                break;
            case MotionEvent.ACTION_MOVE:
                if (scrolling || Math.abs(event.getY() - downY) > touchSlop) {
                    startScrolling();
                    scrollBy(event.getY() - lastY);
                    lastY = event.getY();
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                int rowHeight = itemHeight(getWidth());
                float target = scrollOffset;
                if (scrolling) {
                    velocityTracker.computeCurrentVelocity(1000);
                    target += velocityTracker.getYVelocity() * 0.25f;
                } else if (event.getActionMasked() == MotionEvent.ACTION_UP) {
                    // a tap on a row above or below the centre brings that row to the centre
                    startScrolling();
                    target += Math.round((getHeight() / 2f - event.getY()) / rowHeight) * rowHeight;
                }
                animateScroll(Math.round(target / rowHeight) * rowHeight - scrollOffset);
                velocityTracker.recycle();
                velocityTracker = null;
                break;
            default:
                break;
        }
        return true;
    }
}
