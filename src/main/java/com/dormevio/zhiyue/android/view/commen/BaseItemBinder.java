package com.dormevio.zhiyue.android.view.commen;

import android.view.View;

import app.comment.GenericListController;

/**
 * Fills a row from its item. A binder overrides bindItem (view, item and where the row stands) or,
 * when it needs no position, bind (view and item); the list calls render for each row.
 */
public abstract class BaseItemBinder<T> implements ListAdapter.ItemRenderer<T> {

    @Override
    public void render(View itemRoot, T item, GenericListController.ItemPosition pos) {
        bindItem(itemRoot, item, pos != null ? pos : new ListAdapter.ItemPosition(0, 0));
    }

    public void bindItem(View view, T item, ListAdapter.ItemPosition info) {
        bind(view, item);
    }

    public void bind(View view, Object item) {
    }
}
