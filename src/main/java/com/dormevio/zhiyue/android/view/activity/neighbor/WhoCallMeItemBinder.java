/*
 * Binds a call-me entry to its row by taking the CallMeViewHolder stored as the view's tag and
 * handing it the entry.
 */
package com.dormevio.zhiyue.android.view.activity.neighbor;

import android.view.View;

import com.dormevio.zhiyue.android.model.meta.chatting.WhoCallMeMeta;
import com.dormevio.zhiyue.android.view.commen.BaseItemBinder;

class WhoCallMeItemBinder extends BaseItemBinder {
    final CallMeRecordFragment owner;

    WhoCallMeItemBinder(CallMeRecordFragment owner) {
        this.owner = owner;
    }

    @Override
    public void bind(View view, Object data) {
        // The cast expects the adapter to supply only WhoCallMeItemMeta objects; any other data
        // throws ClassCastException.
        WhoCallMeMeta.WhoCallMeItemMeta item = (WhoCallMeMeta.WhoCallMeItemMeta) data;
        this.bindItem(view, item);
    }

    public void bindItem(View view, WhoCallMeMeta.WhoCallMeItemMeta item) {
        // The view's tag must already hold a CallMeViewHolder set when the row was created.
        CallMeRecordFragment.CallMeViewHolder holder = (CallMeRecordFragment.CallMeViewHolder) view.getTag();
        holder.setData(item);
    }
}
