package com.dormevio.zhiyue.android.view.commen;

import android.app.Activity;
import android.view.View;

import java.util.List;

import app.comment.PagedListController;

/**
 * Paged list on a LoadMoreListView (the PagedListController) for screens that page through their
 * AreaFeedCallback: a pull asks it to refresh, reaching the end asks it for more, and it hands the
 * pages back with setData (first page) and appendData (next pages), then says whether more follow.
 * Rows are rendered by a ListAdapter.ItemRenderer with holders made by createViewHolder; screens
 * with several row layouts pick one per item in getItemType.
 */
public class BaseListAdapter<T> extends PagedListController<T> {

    /** Asked for pages: refresh for the first one, onLoadMore for the next, given the rows so far. */
    public interface AreaFeedCallback {
        void onRefresh(boolean refresh);

        void onLoadMore(List<Object> items);
    }

    private static PagedDataListener listenerOf(final AreaFeedCallback callback) {
        return new PagedDataListener() {
            @Override
            public void onLoadMore2(List<Object> currentItems) {
                if (callback != null) {
                    callback.onLoadMore(currentItems);
                }
            }

            @Override
            public void onLoadStateChanged(boolean refresh) {
                if (callback != null) {
                    callback.onRefresh(refresh);
                }
            }
        };
    }

    private String emptyText;

    public BaseListAdapter(Activity activity, LoadMoreListView listView, View headerView,
                           ListAdapter.ItemRenderer factory, AreaFeedCallback callback) {
        super(activity, listView, headerView, factory, listenerOf(callback));
    }

    public BaseListAdapter(Activity activity, int layoutId, LoadMoreListView listView, View headerView,
                           ListAdapter.ItemRenderer factory, AreaFeedCallback callback) {
        super(activity, layoutId, listView, headerView, factory, listenerOf(callback));
    }

    /** forceRefresh makes the first request a refresh. */
    public BaseListAdapter(Activity activity, int layoutId, LoadMoreListView listView, View headerView,
                           ListAdapter.ItemRenderer factory, AreaFeedCallback callback, boolean forceRefresh) {
        super(activity, layoutId, listView, headerView, factory, listenerOf(callback), forceRefresh);
    }

    /** The holder of a new row view; subclasses build their own. */
    public ListAdapter.ListItemHolder createViewHolder(View view) {
        return null;
    }

    /** The holder of a new row view of the given layout; by default the one-layout holder. */
    public ListAdapter.ListItemHolder createViewHolder(View view, int layoutId) {
        return createViewHolder(view);
    }

    /**
     * The row layout of an item: the one subclasses pick in getItemLayoutId or resolveLayout, else
     * the list's layout.
     */
    @Override
    public int getItemType(T item) {
        int layoutId = getItemLayoutId(item);
        if (layoutId == 0) {
            layoutId = resolveLayout(item);
        }
        return layoutId != 0 ? layoutId : super.getItemType(item);
    }

    protected int getItemLayoutId(Object item) {
        return 0;
    }

    protected int resolveLayout(Object item) {
        return 0;
    }

    @Override
    public ListItemHolder createHolder(View view) {
        return createViewHolder(view);
    }

    @Override
    public ListItemHolder newHolder(View view, int viewType) {
        return createViewHolder(view, viewType);
    }

    /** The first page: replaces the rows and ends the refresh. */
    @Override
    public void setData(List<T> items) {
        replaceData(items);
        onLoadComplete();
    }

    /** A next page: adds its rows and ends the load. */
    public void appendData(List<T> items) {
        adapter.addData(items);
        onLoadComplete();
    }

    public void clear() {
        clearData();
    }

    public void notifyDataSetChanged() {
        notifyChanged();
    }

    public boolean isDataReady() {
        return getDataCount() > 0;
    }

    /** Whether more pages follow; without rows the footer shows the empty text. */
    public void setHasMore(boolean hasMore) {
        if (!hasMore && getDataCount() == 0) {
            showNoData(emptyText);
        } else {
            setLoadMoreEnabled(hasMore);
        }
    }

    public void setMoreEnabled(boolean enabled) {
        setHasMore(enabled);
    }

    /** The text shown when the list has no rows. */
    public void setEmptyText(String text) {
        emptyText = text;
        getListView().setNoDataText(text);
    }

    public void setRefreshing() {
        showRefreshing();
    }

    public void setHeader(View header) {
        setHeaderView(header);
    }

    /** Ends the pull refresh and the footer's loading state. */
    public void onLoadComplete() {
        getListView().onLoadComplete();
    }

    public void onLoadFinished() {
        onLoadComplete();
    }
}
