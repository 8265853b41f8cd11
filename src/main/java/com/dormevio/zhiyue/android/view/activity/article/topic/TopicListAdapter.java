/*
 * List adapter for the topic feed that picks each row layout from its feed item and builds row
 * holders through CommentHelper.
 */
package com.dormevio.zhiyue.android.view.activity.article.topic;

import android.app.Activity;
import android.view.View;

import com.dormevio.zhiyue.android.R;
import com.dormevio.zhiyue.android.api.model.meta.MixFeedItemBvo;
import com.dormevio.zhiyue.android.view.commen.BaseListAdapter;
import com.dormevio.zhiyue.android.view.commen.CommentHelper;
import com.dormevio.zhiyue.android.view.commen.ListAdapter;
import com.dormevio.zhiyue.android.view.commen.LoadMoreListView;

class TopicListAdapter extends BaseListAdapter {
    final TopicMainActivityController controller;

    TopicListAdapter(TopicMainActivityController controller, Activity activity, LoadMoreListView loadMoreListView, View loadMoreView, ListAdapter.ItemRenderer listener, BaseListAdapter.AreaFeedCallback callback) {
        super(activity, loadMoreListView, loadMoreView, listener, callback);
        this.controller = controller;
    }

    @Override
    protected int resolveLayout(Object data) {
        // Each row's data must be a MixFeedItemBvo or the cast fails.
        return layoutFor((MixFeedItemBvo) data);
    }

    protected int layoutFor(MixFeedItemBvo feed) {
        // The layout is chosen by CommentHelper with its boolean flag set to true; a null item
        // falls back to the invalid-item layout.
        if (feed != null) {
            return CommentHelper.getLayoutId(feed, true);
        }
        return R.layout.feed_item_invalid;
    }

    @Override
    public ListAdapter.ListItemHolder createViewHolder(View view, int viewtype) {
        // A new CommentHelper is made for each holder, tied to the controller's activity.
        return new CommentHelper(this.controller.activity).createHolder(view, viewtype);
    }
}
