/*
 * Binds click handling to a feed row. It tags the item with its list position and a source page,
 * reports it through the activity's commitData, and then passes the click to a FeedViewHelper
 * along with the activity's shared ActionHandler.
 */
package com.dormevio.zhiyue.android.view.activity.welvivo;

import com.dormevio.zhiyue.android.view.commen.ListAdapter;

import android.view.View;

import com.dormevio.zhiyue.android.api.model.meta.MixFeedItemBvo;
import com.dormevio.zhiyue.android.view.commen.BaseItemBinder;
import com.dormevio.zhiyue.android.view.commen.FeedViewHelper;

class HotJobFeedItemClickHandler extends BaseItemBinder<MixFeedItemBvo> {

    final WelvivoHotJobActivity activity;

    HotJobFeedItemClickHandler(WelvivoHotJobActivity activity) {
        this.activity = activity;
    }

    @Override
    public void bindItem(View view, MixFeedItemBvo mixFeedItem, ListAdapter.ItemPosition ItemPosition) {

        // Null items are ignored, so nothing is tagged or committed.
        if (mixFeedItem == null) return;

        // A null ItemPosition gives position 0.
        mixFeedItem.setPostion(ItemPosition == null ? 0 : ItemPosition.getPosition());
        mixFeedItem.setFromPage("clip");

        mixFeedItem.setPostion(ItemPosition != null ? ItemPosition.getPosition() : 0);
        activity.commitData(mixFeedItem);
        // The ActionHandler is created and enabled on the first click, then reused for every later
        // click on this activity.
        if (activity.feedListener == null) {
            activity.feedListener = new FeedViewHelper.ActionHandler();
            activity.feedListener.setEnabled(true);
        }

        new FeedViewHelper(activity.getActivity()).setListeners(view, activity, activity).handleClick(view, mixFeedItem, ItemPosition,
                activity.feedListener);
    }
}
