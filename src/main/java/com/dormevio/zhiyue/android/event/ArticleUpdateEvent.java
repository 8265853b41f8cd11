package com.dormevio.zhiyue.android.event;

import com.dormevio.zhiyue.android.api.model.meta.MixFeedItemBvo;

/**
 * Posted when a feed item's article changed (on its detail screen), so lists can show the new one.
 */
public class ArticleUpdateEvent {
    private final MixFeedItemBvo feedItem;

    public ArticleUpdateEvent(MixFeedItemBvo feedItem) {
        this.feedItem = feedItem;
    }

    public MixFeedItemBvo getFeedItem() {
        return feedItem;
    }
}
