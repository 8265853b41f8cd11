/*
 * List adapter for call-me entries. All paging and rendering setup goes to BaseListAdapter; this
 * class only supplies the row holder type.
 */
package com.dormevio.zhiyue.android.view.activity.neighbor;

import com.dormevio.zhiyue.android.view.commen.ListAdapter;

import android.app.Activity;
import android.view.View;

import com.dormevio.zhiyue.android.model.meta.chatting.WhoCallMeMeta;
import com.dormevio.zhiyue.android.view.commen.BaseListAdapter;
import com.dormevio.zhiyue.android.view.commen.LoadMoreListView;

class WhoCallMeListAdapter extends BaseListAdapter<WhoCallMeMeta.WhoCallMeItemMeta> {
    final CallMeRecordFragment owner;

    WhoCallMeListAdapter(CallMeRecordFragment owner, Activity context, int bindType, LoadMoreListView listView, View loadMoreView, ListAdapter.ItemRenderer factory, BaseListAdapter.AreaFeedCallback listener, boolean readCacheIfEmpty) {
        super(context, bindType, listView, loadMoreView, factory, listener, readCacheIfEmpty);
        this.owner = owner;
    }

    @Override
    public ListAdapter.ListItemHolder createViewHolder(View view) {
        // CallMeViewHolder is an inner class of CallMeRecordFragment, so it needs a fragment
        // instance and is created through owner.new.
        return this.owner.new CallMeViewHolder(view);
    }
}
