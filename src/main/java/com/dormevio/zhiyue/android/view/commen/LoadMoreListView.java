package com.dormevio.zhiyue.android.view.commen;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.dormevio.zhiyue.android.R;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

/**
 * Pull-to-refresh list with a footer that shows the paging state: loading the first page, loading
 * more, more available, no more data, no data at all. Scrolling to the last row (or tapping the
 * footer) while more is available asks the load-more callback for the next page; the callback
 * answers whether it started a load, and the footer then shows the loading state until the owner
 * sets the next state.
 */
public class LoadMoreListView extends PullToRefreshListView {

    /** Asked for the next page; true when a load was started. */
    public interface LoadMoreCallback {
        boolean onLoadMore();
    }

    /** Scroll events of the inner list, forwarded after the list's own end-of-list check. */
    public interface OnScrollListener extends AbsListView.OnScrollListener {
    }

    /** Sees every touch on the list first; true consumes it. */
    public interface OnTouchEventListener {
        boolean onTouchEvent(MotionEvent event);
    }

    /** Told how far the refresh header is pulled out, from 0 (hidden) to 1 (fully out). */
    public interface RefreshScrollListener {
        void onRefreshScroll(float alpha);
    }

    /** The footer's views: rootView holds contentView (progress and text) and the no-data image. */
    public static class LoadMoreFooter {
        public final LinearLayout rootView;
        public final LinearLayout contentView;
        final ProgressBar progressBar;
        final TextView textView;
        final ImageView noDataImage;

        LoadMoreFooter(Context context) {
            rootView = new LinearLayout(context);
            rootView.setOrientation(LinearLayout.VERTICAL);
            rootView.setGravity(Gravity.CENTER);
            int padding = dp(context, 12);
            rootView.setPadding(padding, padding, padding, padding);
            noDataImage = new ImageView(context);
            noDataImage.setImageResource(R.drawable.empty_pic);
            rootView.addView(noDataImage);
            contentView = new LinearLayout(context);
            contentView.setGravity(Gravity.CENTER);
            progressBar = new ProgressBar(context);
            int size = dp(context, 20);
            contentView.addView(progressBar, new LinearLayout.LayoutParams(size, size));
            textView = new TextView(context);
            textView.setPadding(padding, 0, 0, 0);
            contentView.addView(textView);
            rootView.addView(contentView);
        }
    }

    private static final int STATE_NONE = 0;
    private static final int STATE_LOADING_DATA = 1;
    private static final int STATE_MORE = 2;
    private static final int STATE_LOADING_MORE = 3;
    private static final int STATE_NO_MORE = 4;
    private static final int STATE_NO_DATA = 5;
    private static final int DEFAULT_HEIGHTEN_DP = 95;

    public final LoadMoreFooter loadMoreFooter;
    private int state = STATE_NONE;
    private LoadMoreCallback loadMoreCallback;
    private AbsListView.OnScrollListener onScrollListener;
    private OnTouchEventListener onTouchEventListener;
    private RefreshScrollListener refreshScrollListener;
    private CharSequence noDataText;
    private CharSequence noMoreText;
    private boolean noDataImageVisible = true;
    private boolean footerVisible = true;
    private int noMoreHeight;

    public LoadMoreListView(Context context) {
        this(context, null);
    }

    public LoadMoreListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        noDataText = context.getString(R.string.no_community_message);
        noMoreText = context.getString(R.string.no_more);
        loadMoreFooter = new LoadMoreFooter(context);
        loadMoreFooter.rootView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (state == STATE_MORE) {
                    loadMore();
                }
            }
        });
        ListView list = getRefreshableView();
        list.addFooterView(loadMoreFooter.rootView, null, false);
        list.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                if (onScrollListener != null) {
                    onScrollListener.onScrollStateChanged(view, scrollState);
                }
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                if (state == STATE_MORE && totalItemCount > 0 && firstVisibleItem + visibleItemCount >= totalItemCount) {
                    loadMore();
                }
                if (onScrollListener != null) {
                    onScrollListener.onScroll(view, firstVisibleItem, visibleItemCount, totalItemCount);
                }
            }
        });
        getChildAt(0).addOnLayoutChangeListener(new OnLayoutChangeListener() {
            @Override
            public void onLayoutChange(View v, int left, int top, int right, int bottom,
                                       int oldLeft, int oldTop, int oldRight, int oldBottom) {
                if (refreshScrollListener != null && bottom - top != oldBottom - oldTop) {
                    refreshScrollListener.onRefreshScroll(Math.min(1f, (bottom - top) / (float) dp(getContext(), 60)));
                }
            }
        });
        showState(STATE_NONE);
    }

    static int dp(Context context, int dp) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, context.getResources().getDisplayMetrics());
    }

    public ListView getListView() {
        return getRefreshableView();
    }

    public void setAdapter(ListAdapter adapter) {
        getRefreshableView().setAdapter(adapter);
    }

    public void setSelection(int position) {
        getRefreshableView().setSelection(position);
    }

    public void setEmptyView(View emptyView) {
        getRefreshableView().setEmptyView(emptyView);
    }

    public void setOnItemClickListener(AdapterView.OnItemClickListener listener) {
        getRefreshableView().setOnItemClickListener(listener);
    }

    public void setOnScrollListener(AbsListView.OnScrollListener listener) {
        onScrollListener = listener;
    }

    public void setOnTouchEventListener(OnTouchEventListener listener) {
        onTouchEventListener = listener;
    }

    public void setRefreshScrollListener(RefreshScrollListener listener) {
        refreshScrollListener = listener;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if (onTouchEventListener != null && onTouchEventListener.onTouchEvent(ev)) {
            return true;
        }
        return super.dispatchTouchEvent(ev);
    }

    /** More pages are available: reaching the end of the list calls the callback. */
    public void setMore(LoadMoreCallback callback) {
        loadMoreCallback = callback;
        showState(STATE_MORE);
    }

    /** Asks the callback for the next page now, when more is available and nothing is loading. */
    public void loadMore() {
        if (state != STATE_MORE || isRefreshing() || loadMoreCallback == null) {
            return;
        }
        if (loadMoreCallback.onLoadMore()) {
            showState(STATE_LOADING_MORE);
        }
    }

    public void setLoadingMore() {
        showState(STATE_LOADING_MORE);
    }

    public void setLoadingData() {
        showState(STATE_LOADING_DATA);
    }

    public void setNoMoreData() {
        noMoreHeight = 0;
        showState(STATE_NO_MORE);
    }

    /** No more data, with the footer kept tall enough that the last row can scroll clear of a bar. */
    public void setNoMoreDataHeighten() {
        setNoMoreDataHeighten(DEFAULT_HEIGHTEN_DP);
    }

    public void setNoMoreDataHeighten(int heightDp) {
        noMoreHeight = dp(getContext(), heightDp);
        showState(STATE_NO_MORE);
    }

    public void setNoData() {
        showState(STATE_NO_DATA);
    }

    /** Ends the loading-more state; the footer goes back to offering more. */
    public void onLoadMoreComplete() {
        if (state == STATE_LOADING_MORE) {
            showState(STATE_MORE);
        }
    }

    /** Ends whichever load runs: the pull refresh and the footer's loading state. */
    public void onLoadComplete() {
        onRefreshComplete();
        if (state == STATE_LOADING_DATA) {
            showState(STATE_NONE);
        } else {
            onLoadMoreComplete();
        }
    }

    public boolean isLoadingMore() {
        return state == STATE_LOADING_MORE;
    }

    public boolean isLoadingData() {
        return state == STATE_LOADING_DATA;
    }

    public boolean isLoading() {
        return isLoadingMore() || isLoadingData();
    }

    public void setNoDataText(CharSequence text) {
        noDataText = text;
        showState(state);
    }

    public void setNoMoreText(CharSequence text) {
        noMoreText = text;
        showState(state);
    }

    public void setNoDataImageVisible(boolean visible) {
        noDataImageVisible = visible;
        showState(state);
    }

    public void setFooterVisable(boolean visible) {
        footerVisible = visible;
        showState(state);
    }

    public void setHeaderBackground(int color) {
        getChildAt(0).setBackgroundColor(color);
    }

    public void setLoadingDraw(int resId) {
        setLoadingDrawable(getResources().getDrawable(resId));
    }

    private void showState(int newState) {
        state = newState;
        LoadMoreFooter footer = loadMoreFooter;
        boolean loading = newState == STATE_LOADING_DATA || newState == STATE_LOADING_MORE;
        if (newState >= STATE_MORE && !loading) {
            onRefreshComplete(); // the owner shows a load's outcome: a pull refresh is over
        }
        footer.progressBar.setVisibility(loading ? VISIBLE : GONE);
        footer.noDataImage.setVisibility(newState == STATE_NO_DATA && noDataImageVisible ? VISIBLE : GONE);
        switch (newState) {
            case STATE_LOADING_DATA:
            case STATE_LOADING_MORE:
                footer.textView.setText(R.string.lmlv_loading);
                break;
            case STATE_MORE:
                footer.textView.setText(R.string.product_load_more);
                break;
            case STATE_NO_MORE:
                footer.textView.setText(noMoreText);
                break;
            case STATE_NO_DATA:
                footer.textView.setText(noDataText);
                break;
            default:
                footer.textView.setText(null);
                break;
        }
        boolean hasText = footer.textView.getText() != null && footer.textView.getText().length() > 0;
        footer.textView.setVisibility(hasText ? VISIBLE : GONE);
        footer.contentView.setVisibility(loading || hasText ? VISIBLE : GONE);
        footer.rootView.setMinimumHeight(newState == STATE_NO_MORE ? noMoreHeight : 0);
        footer.rootView.setVisibility(footerVisible && newState != STATE_NONE ? VISIBLE : GONE);
    }
}
