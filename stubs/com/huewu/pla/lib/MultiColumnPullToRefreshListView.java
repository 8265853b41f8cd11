// Stand-in for PinterestLikeAdapterView's MultiColumnPullToRefreshListView (not served by any
// registry): the multi-column list under a pull-to-refresh header. Pulling the list down from its
// top past the header's height (or setRefreshing) shows the header refreshing and calls the
// listener; the header counts as the first row in click positions.
package com.huewu.pla.lib;

import android.content.Context;
import android.text.format.DateFormat;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.ViewConfiguration;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

/**
 * Keeps a header at the list's index 0 with height 0 and grows it as the finger drags down from
 * the top; releasing past a 60dp threshold, or calling setRefreshing, holds it open with a spinner
 * and calls the listener once, until onRefreshComplete collapses it.
 */
public class MultiColumnPullToRefreshListView extends MultiColumnListView {

    public interface OnRefreshListener {
        void onRefresh();
    }

    private final LinearLayout header;
    private final ProgressBar headerProgress;
    private final TextView headerText;
    private final TextView lastUpdatedText;
    private final int headerHeight;
    private final int touchSlop;
    private OnRefreshListener onRefreshListener;
    private boolean showLastUpdatedText;
    private boolean refreshing;
    private boolean pulling;
    private float downY;

    public MultiColumnPullToRefreshListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        headerHeight = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 60, getResources().getDisplayMetrics());
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        header = new LinearLayout(context);
        header.setGravity(Gravity.CENTER);
        headerProgress = new ProgressBar(context);
        headerProgress.setVisibility(GONE);
        LinearLayout labels = new LinearLayout(context);
        labels.setOrientation(VERTICAL);
        headerText = new TextView(context);
        lastUpdatedText = new TextView(context);
        lastUpdatedText.setVisibility(GONE);
        labels.addView(headerText);
        labels.addView(lastUpdatedText);
        header.addView(headerProgress);
        header.addView(labels);
        addView(header, 0, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0));
    }

    public void setOnRefreshListener(OnRefreshListener listener) {
        onRefreshListener = listener;
    }

    /** Shows the time of the last refresh under the header's text. */
    public void setShowLastUpdatedText(boolean show) {
        showLastUpdatedText = show;
    }

    @Override
    protected int getHeaderViewsCount() {
        return 1;
    }

    public void setRefreshing() {
        if (refreshing) {
            return;
        }
        refreshing = true;
        setHeaderHeight(headerHeight);
        headerProgress.setVisibility(VISIBLE);
        headerText.setText("正在加载...");
        if (onRefreshListener != null) {
            onRefreshListener.onRefresh();
        }
    }

    public void onRefreshComplete() {
        refreshing = false;
        headerProgress.setVisibility(GONE);
        setHeaderHeight(0);
        if (showLastUpdatedText) {
            lastUpdatedText.setText("最后更新: " + DateFormat.format("MM-dd HH:mm", System.currentTimeMillis()));
            lastUpdatedText.setVisibility(VISIBLE);
        }
    }

    private void setHeaderHeight(int height) {
        LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) header.getLayoutParams();
        lp.height = Math.max(0, height);
        header.setLayoutParams(lp);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
            downY = ev.getY();
            pulling = false;
        } else if (ev.getActionMasked() == MotionEvent.ACTION_MOVE && !pulling && !refreshing
                && ev.getY() - downY > touchSlop && !recyclerView.canScrollVertically(-1)) {
            pulling = true;
        }
        return pulling;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (!pulling) {
            return super.onTouchEvent(ev);
        }
        // The header follows half the finger's travel: at density 2 the threshold is 120 px, so
        // the finger must move 240 px before release starts a refresh.
        int pulled = (int) ((ev.getY() - downY) / 2);
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_MOVE:
                setHeaderHeight(pulled);
                headerText.setText(pulled >= headerHeight ? "松开刷新" : "下拉刷新");
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                pulling = false;
                if (pulled >= headerHeight && ev.getActionMasked() == MotionEvent.ACTION_UP) {
                    setRefreshing();
                } else {
                    setHeaderHeight(0);
                }
                return true;
            default:
                return true;
        }
    }
}
