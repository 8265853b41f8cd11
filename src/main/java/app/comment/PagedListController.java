/*
 * Adds pull-to-refresh and load-more on a LoadMoreListView to the list controller. The constructor
 * installs the adapter, a refresh listener and a scroll listener. It then fires one
 * onLoadStateChanged immediately: true for GrabActivity hosts or when forceUpdate is set, false
 * otherwise. The host answers PagedDataListener callbacks by loading data, adding it through the
 * append or replace methods, and then calling a completion method. The many alias methods forward
 * to a handful of base operations.
 */
package app.comment;

import android.app.Activity;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ListView;

import cn.jzvd.Jzvd;

import com.dormevio.zhiyue.android.view.activity.main.sub.GrabActivity;
import com.dormevio.zhiyue.android.view.commen.LoadMoreListView;
import com.handmark.pulltorefresh.library.PullToRefreshBase;

import java.util.List;
import com.bumptech.glide.Glide;

public class PagedListController<T> extends GenericListController<T> {

    public PagedListController(Activity activity, LoadMoreListView listView, View headerView,
                               ItemRenderer renderer, PagedDataListener listener) {
        // Same as the full constructor, with view type 0 and forceUpdate false.
        this(activity, 0, listView, headerView, renderer, listener);
    }

    public PagedListController(Activity activity, int defaultViewType,
                               LoadMoreListView listView, View headerView, ItemRenderer renderer,
                               PagedDataListener listener) {
        this(activity, defaultViewType, listView, headerView, renderer, listener, false);
    }

    public PagedListController(final Activity activity, int defaultViewType,
                               LoadMoreListView listView, View headerView, ItemRenderer renderer,
                               PagedDataListener listener, boolean forceUpdate) {
        super(activity, defaultViewType, headerView, renderer);
        this.loadMoreListView = listView;
        this.listener = listener;

        loadMoreListView.setAdapter(adapter);
        loadMoreListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {

            @Override
            public void onRefresh(PullToRefreshBase<ListView> refreshView) {
                // A pull while not refreshing asks the listener for a refresh. While already
                // refreshing, it calls refreshNow, which acts only if a load-more is in progress.
                if (!isRefreshing()) {
                    notifyListener(true);
                } else {
                    refreshNow();
                }
            }

        });
        loadMoreListView.setOnScrollListener(new LoadMoreListView.OnScrollListener() {

            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                switch (scrollState) {
                    case AbsListView.OnScrollListener.SCROLL_STATE_IDLE:
                        // Glide requests resume when the list is idle, and pause during both fling
                        // and touch scrolling.
                        Glide.with(activity).resumeRequests();
                        break;
                    case AbsListView.OnScrollListener.SCROLL_STATE_FLING:
                        Glide.with(activity).pauseRequests();
                        break;
                    case AbsListView.OnScrollListener.SCROLL_STATE_TOUCH_SCROLL:
                        Glide.with(activity).pauseRequests();
                        break;
                }
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount,
                                 int totalItemCount) {
            }
        });

        if (activity instanceof GrabActivity|| forceUpdate) {
            notifyListener(true);
        } else {
            notifyListener(false);
        }
    }

    public final PagedDataListener listener;
    public final LoadMoreListView loadMoreListView;

    @Override
    public void notifyChanged() {
        // Releases every Jzvd player before the adapter redraws its rows.
        Jzvd.releaseAllVideos();
        adapter.notifyDataSetChanged();
    }

    public void loadMoreIfNeeded() {
        // loadMore is called only when the list already reports a load-more in progress; otherwise
        // this does nothing.
        if (isLoadingMore()) {
            loadMoreListView.loadMore();
        }
    }

    public final void refreshNow() {
        loadMoreIfNeeded();
    }

    public LoadMoreListView getListView() {
        return loadMoreListView;
    }

    public boolean isRefreshing() {
        return loadMoreListView.isRefreshing();
    }

    public boolean isLoadingMore() {
        return loadMoreListView.isLoadingMore();
    }

    public void notifyListener(boolean refresh) {
        listener.onLoadStateChanged(refresh);
    }

    public void showRefreshing() {
        loadMoreListView.setRefreshing();

    }

    public void showNoData(String message) {
        loadMoreListView.setNoDataText(message);
        loadMoreListView.setNoData();
    }

    public void showNoMoreData() {
        loadMoreListView.setNoMoreData();
    }

    /**
     * Disabling marks no more data only when adapter.getCount is positive, which counts a header
     * alone. Enabling installs a fresh callback on every call.
     */
    public void setLoadMoreEnabled(boolean enabled) {

        if (!enabled) {
            if (adapter != null && adapter.getCount() > 0) {
                loadMoreListView.setNoMoreData();
            }
        } else {
            loadMoreListView.setMore(new LoadMoreListView.LoadMoreCallback() {

                @Override
                public boolean onLoadMore() {
                    // Returning false refuses a new page while a refresh or another load-more is
                    // running.
                    if (isRefreshing() || isLoadingMore()) {
                        return false;
                    }
                    // The listener receives the adapter's own live list, not a copy.
                    listener.onLoadMore2((List) adapter.getItems());
                    return true;
                }
            });
        }
    }

    public void setFooterVisible(boolean visible) {
        loadMoreListView.setFooterVisable(visible);
    }

    // ---- the names the screens use ----

    /** Appends rows. */
    public void addData(List<T> items) {
        setData(items);
    }

    public void appendData(List<T> items) {
        setData(items);
    }

    public void appendItems(List<T> items) {
        setData(items);
    }

    /** Replaces all rows. */
    public void setItems(List<T> items) {
        replaceData(items);
    }

    /**
     * Both clear methods notify the adapter directly, so unlike notifyChanged they do not release
     * videos.
     */
    public void clear() {
        clearData();
    }

    public void clearItems() {
        clearData();
    }

    /**
     * Both names go through the overriding notifyChanged, so they release videos as well.
     */
    public void notifyDataSetChanged() {
        notifyChanged();
    }

    public void notifyDataChanged() {
        notifyChanged();
    }

    /**
     * Counts data rows only, while adapter.getCount adds the header: 5 items with a header give 5
     * here and 6 there.
     */
    public int getCount() {
        return getDataCount();
    }

    /** The refresh or load-more is over. */
    public void onRefreshComplete() {
        loadMoreListView.onLoadComplete();
    }

    /**
     * finishLoading, completeLoading and onLoadFinished all end in onLoadComplete on the list
     * view.
     */
    public void finishLoading() {
        onRefreshComplete();
    }

    public void completeLoading() {
        onRefreshComplete();
    }

    public void onLoadFinished() {
        onRefreshComplete();
    }

    /** Whether another page can be loaded. */
    public void setHasMore(boolean hasMore) {
        // Passing false on an empty list with no header changes nothing on screen.
        setLoadMoreEnabled(hasMore);
    }

    public void markNoMore() {
        showNoMoreData();
    }

    public void setNoDataText(String text) {
        loadMoreListView.setNoDataText(text);
    }

    /**
     * setNoDataText and setEmptyText only store the text; showEmpty also switches the list into
     * its no-data state.
     */
    public void setEmptyText(String text) {
        loadMoreListView.setNoDataText(text);
    }

    public void showEmpty(String text) {
        showNoData(text);
    }

    /** Shows the refresh indicator, whose listener asks for the first page again. */
    public void refresh() {
        showRefreshing();
    }

    /**
     * onLoadStateChanged fires once at construction and again on pulls; onLoadMore2 fires from the
     * load-more callback.
     */
    public interface PagedDataListener {
        public void onLoadMore2(List<Object> currentItems);

        public void onLoadStateChanged(boolean refresh);
    }
}
