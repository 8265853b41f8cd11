package com.dormevio.zhiyue.android.view.commen;

import android.app.Activity;
import android.view.View;
import android.widget.ListView;

import app.comment.GenericListController;

/**
 * List of rows of one layout on a plain ListView, rendered by a HolderFactory: the
 * GenericListController with holders made by createViewHolder.
 */
public class ListAdapter<T> extends GenericListController<T> {

    /** What a row keeps of its views; the row view's tag. */
    public static class BaseViewHolder extends ListItemHolder {
    }

    /** Fills a row from its item. */
    public interface HolderFactory<T> extends ItemRenderer<T> {
    }

    /** Where a row stands: its position among the items and its view type (layout). */
    public static class ItemInfo extends ItemPosition {
        public final int viewType;

        public ItemInfo(int position, int viewType) {
            super(position, viewType);
            this.viewType = viewType;
        }
    }

    public ListAdapter(Activity activity, int layoutId, View headerView, View footerView, ListView listView,
                       HolderFactory<T> factory) {
        super(activity, layoutId, headerView, footerView, listView, factory);
    }

    /** The holder of a new row view; subclasses build their own. */
    public BaseViewHolder createViewHolder(View view) {
        return null;
    }

    @Override
    public ListItemHolder createHolder(View view) {
        return createViewHolder(view);
    }
}
