package com.dormevio.zhiyue.android.view.commen;

import android.app.Activity;
import android.view.View;
import android.widget.ListView;

import app.comment.GenericListController;

/**
 * List of rows of one layout on a plain ListView, rendered by an ItemRenderer: the
 * GenericListController with holders made by createViewHolder.
 */
public class ListAdapter<T> extends GenericListController<T> {

    public ListAdapter(Activity activity, int layoutId, View headerView, View footerView, ListView listView,
                       ItemRenderer<T> factory) {
        super(activity, layoutId, headerView, footerView, listView, factory);
    }

    /** The holder of a new row view; subclasses build their own. */
    public ListItemHolder createViewHolder(View view) {
        return null;
    }

    @Override
    public ListItemHolder createHolder(View view) {
        return createViewHolder(view);
    }
}
