/*
 * BaseListAdapter for DiscoverUser rows that keeps the owning fragment so it can create
 * UserViewHolder instances, which are inner-class holders and need an enclosing fragment.
 */
package com.dormevio.zhiyue.android.view.activity.neighbor;

import android.app.Activity;
import android.view.View;

import com.dormevio.zhiyue.android.model.meta.chatting.DiscoverUser;
import com.dormevio.zhiyue.android.view.commen.BaseListAdapter;
import com.dormevio.zhiyue.android.view.commen.ListAdapter;
import com.dormevio.zhiyue.android.view.commen.LoadMoreListView;

class  UserListAdapter extends BaseListAdapter<DiscoverUser> {


    final LookMeRecordFragment fragment;

    UserListAdapter(LookMeRecordFragment lookMeRecordFragment,
                    Activity context, int resourceId, LoadMoreListView loadMorelistView, View headView,
                    ListAdapter.ItemRenderer holderFactory, AreaFeedCallback callback, boolean isHideNoMore) {
        // All list behaviour comes from the superclass; this class adds only the holder factory.
        super(context, resourceId, loadMorelistView, headView, holderFactory, callback, isHideNoMore);
        this.fragment =  lookMeRecordFragment;
    }

    @Override
    public ListAdapter.ListItemHolder createViewHolder(View base) {
        // The qualified new binds each holder to this fragment, which is what getFragment and
        // getActivity later return.
        return fragment. new UserViewHolder(base);
    }
}
