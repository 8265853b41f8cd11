/*
 * Binds one feed item to its row view: it sets display flags and context taken from the controller
 * on the item, then hands the view, the item and a shared action handler to CommentHelper, which
 * is given the controller as its listeners and the stored listener for deletes.
 */
package com.dormevio.zhiyue.android.view.activity.article.topic;

import android.view.View;

import com.dormevio.zhiyue.android.api.model.meta.MixFeedItemBvo;
import app.util.StringUtils;
import com.dormevio.zhiyue.android.view.commen.BaseItemBinder;
import com.dormevio.zhiyue.android.view.commen.CommentHelper;
import com.dormevio.zhiyue.android.view.commen.ListAdapter;

class ItemActionHandler extends BaseItemBinder<MixFeedItemBvo> {
    final CommentHelper.ItemDeleteListener deleteItemListener;
    final TopicMainActivityController controller;

    ItemActionHandler(TopicMainActivityController controller, CommentHelper.ItemDeleteListener deleteItemListener) {
        this.controller = controller;
        this.deleteItemListener = deleteItemListener;
    }

    @Override
    public void bindItem(View anchor, MixFeedItemBvo data, ListAdapter.ItemPosition itemInfo) {
        // A null item leaves the view untouched.
        if (data != null) {
            if (data.getType().equals("subjectArticle")) {
                data.getSubject().setClipId(this.controller.clipId);
                data.getSubject().setSort(this.controller.sort);
            }
            data.setShowComment(true);
            data.setCommitArticle(true);
            // The action handler is created once, in topic mode, and kept on the controller so
            // every row shares it; the sort is set on each bind so a later sort change reaches it.
            if (this.controller.listAdapterCallback == null) {
                this.controller.listAdapterCallback = new CommentHelper.ActionHandler();
                this.controller.listAdapterCallback.setTopicMode(true);
            }
            this.controller.listAdapterCallback.setSort(this.controller.sort);
            if (this.controller.isDingTab) {
                data.isFromDing = true;
            } else {
                data.isFromDing = false;
            }
            int position = 0;
            // Without position info the item is given position 0.
            data.setPostion(itemInfo != null ? itemInfo.getPosition() : position);
            data.setFrom("hot");
            data.setChannel(this.controller.currentChannel);
            // Apply the cached follow state of the article's creator
            if (!(data.getSubject() == null || data.getSubject().getArticleBvo() == null || data.getSubject().getArticleBvo().getCreator() == null)) {
                String uid = data.getSubject().getArticleBvo().getCreator().getUserId();
                String followState = this.controller.followStates.get(uid);
                // Stored states are strings parsed as integers; a blank or missing entry leaves
                // the creator's following value as it was.
                if (StringUtils.isNotBlank(followState)) {
                    data.getSubject().getArticleBvo().getCreator().setFollowing(Integer.parseInt(followState));
                }
            }

            new CommentHelper(this.controller.activity).setListeners(anchor, this.controller, this.controller).setDeleteListener(anchor, this.deleteItemListener).bind(anchor, data, itemInfo, this.controller.listAdapterCallback);
        }
    }
}
