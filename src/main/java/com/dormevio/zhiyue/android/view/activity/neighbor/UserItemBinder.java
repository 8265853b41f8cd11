/*
 * Binds a list row by fetching the UserViewHolder stored as the row view's tag and passing it the
 * DiscoverUser.
 */
package com.dormevio.zhiyue.android.view.activity.neighbor;

import android.view.View;

import com.dormevio.zhiyue.android.model.meta.chatting.DiscoverUser;
import com.dormevio.zhiyue.android.view.commen.BaseItemBinder;

class UserItemBinder extends BaseItemBinder {
    final LookMeRecordFragment fragment;

    UserItemBinder(LookMeRecordFragment lookMeRecordFragment) {
        this. fragment = lookMeRecordFragment;
    }
    @Override
    public void bind(View view, Object data) {
        // The cast expects DiscoverUser data; any other non-null type throws ClassCastException.
        bindUser(view, (DiscoverUser)data);
    }

    public void bindUser(View base, DiscoverUser item)
    {
        // The tag must already hold a UserViewHolder set by the adapter.
        LookMeRecordFragment.UserViewHolder viewHolder = (LookMeRecordFragment.UserViewHolder) base.getTag();
        viewHolder.setData(item);
    }
}
