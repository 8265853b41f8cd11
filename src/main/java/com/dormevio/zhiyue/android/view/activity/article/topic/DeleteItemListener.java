/*
 * Item-delete callback that takes a deleted feed item out of the controller's feed adapter data
 * and redraws the list.
 */
package com.dormevio.zhiyue.android.view.activity.article.topic;

import com.dormevio.zhiyue.android.api.model.meta.MixFeedItemBvo;
import com.dormevio.zhiyue.android.view.commen.CommentHelper;

class DeleteItemListener implements CommentHelper.ItemDeleteListener {
    final TopicMainActivityController controller;

    DeleteItemListener(TopicMainActivityController controller) {
        this.controller = controller;
    }

    @Override
    public void removeItem(MixFeedItemBvo bvo) {
        // Null items and items not in the data are ignored; the list is redrawn only when remove
        // reports a change.
        if (bvo != null && this.controller.feedAdapter.getData().contains(bvo) && this.controller.feedAdapter.getData().remove(bvo)) {
            this.controller.feedAdapter.notifyDataSetChanged();
        }
    }
}
