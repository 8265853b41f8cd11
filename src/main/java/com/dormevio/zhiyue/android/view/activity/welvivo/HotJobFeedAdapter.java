/*
 * Feed list adapter for the hot-job screen. Each row's layout is picked from the MixFeedItemBvo it
 * shows, and view holders are built by a FeedViewHelper on the activity's host. The list view,
 * empty label, renderer and load callbacks are handed straight to BaseListAdapter.
 */
package com.dormevio.zhiyue.android.view.activity.welvivo;

import com.dormevio.zhiyue.android.view.commen.ListAdapter;

import android.app.Activity;
import android.view.View;

import com.dormevio.zhiyue.android.R;
import com.dormevio.zhiyue.android.api.model.meta.MixFeedItemBvo;
import com.dormevio.zhiyue.android.view.commen.BaseListAdapter;
import com.dormevio.zhiyue.android.view.commen.FeedViewHelper;
import com.dormevio.zhiyue.android.view.commen.LoadMoreListView;

class HotJobFeedAdapter extends BaseListAdapter {
    final WelvivoHotJobActivity activity;

    HotJobFeedAdapter(WelvivoHotJobActivity activity, Activity context, LoadMoreListView loadListView, View emptyItemLabel, ListAdapter.ItemRenderer holderFactory, BaseListAdapter.AreaFeedCallback areaFeedCallback) {
        super(context, loadListView, emptyItemLabel, holderFactory, areaFeedCallback);
        this.activity = activity;
    }

    @Override
    protected int getItemLayoutId(Object item) {
        MixFeedItemBvo bvo = (MixFeedItemBvo) item;
        return getLayoutResId(bvo);
    }

    /**
     * A null item maps to the invalid-item layout. Any other item gets the layout FeedViewHelper
     * picks for it, with the flag passed as true.
     */
    protected int getLayoutResId(
            MixFeedItemBvo item) {

        if (item != null) {
            return FeedViewHelper.getLayoutId(item, true);
        } else {
            return R.layout.feed_item_invalid;
        }
    }

    @Override
    public ListAdapter.ListItemHolder createViewHolder(View v, int vt) {
        // A new FeedViewHelper is created on each call, and v and vt are passed through unchanged.
        return new FeedViewHelper(activity.getActivity()).createViewHolder(v, vt);
    }
}
