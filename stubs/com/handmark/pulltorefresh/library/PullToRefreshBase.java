// Stand-in for Android-PullToRefresh's PullToRefreshBase (not served by any registry): a vertical
// layout that wraps a refreshable view under a header; pulling the wrapped view down from its top
// past the header's height (or calling setRefreshing) shows the header and calls the listener, which
// sees no refresh running yet (its callers start the load only then).
package com.handmark.pulltorefresh.library;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

public abstract class PullToRefreshBase<T extends View> extends LinearLayout {

    /**
     * Only three modes exist here; the library also has PULL_FROM_END and BOTH, for pulling from
     * the bottom.
     */
    public enum Mode { DISABLED, PULL_FROM_START, MANUAL_REFRESH_ONLY }

    public interface OnRefreshListener<V extends View> {
        void onRefresh(PullToRefreshBase<V> refreshView);
    }

    private final T refreshableView;
    private final LinearLayout header;
    private final ImageView headerIcon;
    private final ProgressBar headerProgress;
    private final TextView headerText;
    private final TextView headerSubText;
    private final int headerHeight;
    private final int touchSlop;
    private Mode mode = Mode.PULL_FROM_START;
    private OnRefreshListener<T> onRefreshListener;
    private boolean refreshing;
    private boolean notifying;
    private boolean dragging;
    private boolean overScrollEnabled = true;
    private float downY;

    public PullToRefreshBase(Context context) {
        this(context, null);
    }

    public PullToRefreshBase(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        headerHeight = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 60, getResources().getDisplayMetrics());
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();

        header = new LinearLayout(context);
        header.setGravity(Gravity.CENTER);
        headerIcon = new ImageView(context);
        headerIcon.setVisibility(GONE);
        headerProgress = new ProgressBar(context);
        headerProgress.setVisibility(GONE);
        LinearLayout labels = new LinearLayout(context);
        labels.setOrientation(VERTICAL);
        labels.setGravity(Gravity.CENTER_HORIZONTAL);
        headerText = new TextView(context);
        headerSubText = new TextView(context);
        headerSubText.setVisibility(GONE);
        labels.addView(headerText);
        labels.addView(headerSubText);
        header.addView(headerIcon);
        header.addView(headerProgress);
        header.addView(labels);
        addView(header, new LayoutParams(LayoutParams.MATCH_PARENT, 0));

        refreshableView = createRefreshableView(context, attrs);
        addView(refreshableView, new LayoutParams(LayoutParams.MATCH_PARENT, 0, 1f));
    }

    /** Builds the wrapped view. */
    protected abstract T createRefreshableView(Context context, AttributeSet attrs);

    /** True while the wrapped view shows its first row at the top, so a pull can start. */
    protected abstract boolean isReadyForPullStart();

    public final T getRefreshableView() {
        return refreshableView;
    }

    public final void setOnRefreshListener(OnRefreshListener<T> listener) {
        onRefreshListener = listener;
    }

    public final void setMode(Mode mode) {
        this.mode = mode == null ? Mode.PULL_FROM_START : mode;
    }

    /** Old switch of the pull gesture: off is Mode.DISABLED. */
    public void setPullToRefreshEnabled(boolean enable) {
        setMode(enable ? Mode.PULL_FROM_START : Mode.DISABLED);
    }

    /** Kept for callers; this stand-in draws no over-scroll effect, so the flag is only stored. */
    public void setPullToRefreshOverScrollEnabled(boolean enabled) {
        overScrollEnabled = enabled;
    }

    /**
     * This is false while the listener runs, whereas in the library the state is already
     * refreshing then and this returns true.
     */
    public final boolean isRefreshing() {
        return refreshing && !notifying;
    }

    /** Shows the header in its refreshing state and calls the listener, as a pull does. */
    public final void setRefreshing() {
        setRefreshing(true);
    }

    public final void setRefreshing(boolean doScroll) {
        if (refreshing) {
            return;
        }
        refreshing = true;
        setHeaderHeight(doScroll ? headerHeight : 0);
        headerProgress.setVisibility(VISIBLE);
        headerIcon.setVisibility(GONE);
        headerText.setText("正在加载...");
        if (onRefreshListener != null) {
            notifying = true;
            onRefreshListener.onRefresh(this);
            notifying = false;
        }
    }

    /**
     * The header snaps shut at once, where the library scrolls it back smoothly, and this also
     * runs when no refresh is under way.
     */
    public final void onRefreshComplete() {
        refreshing = false;
        dragging = false;
        headerProgress.setVisibility(GONE);
        setHeaderHeight(0);
    }

    public void setLoadingDrawable(Drawable drawable) {
        headerIcon.setImageDrawable(drawable);
        headerIcon.setVisibility(drawable != null && !refreshing ? VISIBLE : GONE);
    }

    public final ILoadingLayout getLoadingLayoutProxy() {
        return new ILoadingLayout() {
            @Override
            public void setLastUpdatedLabel(CharSequence label) {
                headerSubText.setText(label);
                headerSubText.setVisibility(label == null || label.length() == 0 ? GONE : VISIBLE);
            }
        };
    }

    private void setHeaderHeight(int height) {
        LayoutParams lp = (LayoutParams) header.getLayoutParams();
        lp.height = Math.max(0, height);
        header.setLayoutParams(lp);
    }

    private boolean canPull() {
        return mode == Mode.PULL_FROM_START && !refreshing && isReadyForPullStart();
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downY = ev.getY();
                dragging = false;
                break;
            case MotionEvent.ACTION_MOVE:
                // Only the downward distance past the touch slop is tested; by default the library
                // also needs the vertical move to exceed the sideways one.
                if (!dragging && canPull() && ev.getY() - downY > touchSlop) {
                    dragging = true;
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
            return super.onTouchEvent(ev);
        }
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_MOVE:
                int pulled = (int) ((ev.getY() - downY) / 2);
                setHeaderHeight(pulled);
                headerText.setText(pulled >= headerHeight ? "松开刷新" : "下拉刷新");
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                dragging = false;
                if (header.getLayoutParams().height >= headerHeight && ev.getActionMasked() == MotionEvent.ACTION_UP) {
                    setRefreshing(true);
                } else {
                    setHeaderHeight(0);
                }
                return true;
            default:
                return true;
        }
    }
}
