package com.dormevio.zhiyue.android.view.commen;

import android.view.View;

import app.comment.GenericListController;

/**
 * Fills a row from its item. Subclasses name the hook they override bind, bindData or bindView
 * (view and item) or bindItem, onItemClick or showActionPanel (view, item and where the row
 * stands): every hook runs for each row, the ones not overridden do nothing.
 */
public abstract class BaseItemBinder<T> implements ListAdapter.ItemRenderer<T> {

    @Override
    public void render(View itemRoot, T item, GenericListController.ItemPosition pos) {
        ListAdapter.ItemPosition info = pos instanceof ListAdapter.ItemPosition ? (ListAdapter.ItemPosition) pos
                : new ListAdapter.ItemPosition(pos == null ? 0 : pos.getPosition(), 0);
        bind(itemRoot, item);
        bindData(itemRoot, item);
        bindView(itemRoot, item);
        bindItem(itemRoot, item, info);
        onItemClick(itemRoot, item, info);
        showActionPanel(itemRoot, item, info);
    }

    public void bind(View view, Object item) {
    }

    public void bindData(View view, Object item) {
    }

    public void bindView(View view, Object item) {
    }

    public void bindItem(View view, T item, ListAdapter.ItemPosition info) {
    }

    public void onItemClick(View view, T item, ListAdapter.ItemPosition info) {
    }

    public void showActionPanel(View view, T item, ListAdapter.ItemPosition info) {
    }
}
