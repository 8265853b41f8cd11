/*
 * Video player listener that reacts once inline playback starts: it pauses the player, opens the
 * holder's video feed for the item, and reports the title change. Prepare and cancel events are
 * ignored.
 */
package com.dormevio.zhiyue.android.holder;

import cn.jzvd.Jzvd;

import com.dormevio.zhiyue.android.api.model.meta.MixFeedItemBvo;
import com.dormevio.zhiyue.android.view.activity.video.CustomVideoView;

class VideoEventListener implements Jzvd.OnVideoListener {
    private final SubjectArticleViewHolder owner;
    private final CustomVideoView videoView;
    private final MixFeedItemBvo feedItem;

    VideoEventListener(SubjectArticleViewHolder owner, CustomVideoView videoView, MixFeedItemBvo feedItem) {
        this.owner = owner;
        this.videoView = videoView;
        this.feedItem = feedItem;
    }

    @Override
    public void onPrepared() {
    }

    @Override
    public void onPlay() {
        // Pausing first stops the inline player before the feed screen opens.
        videoView.pause();
        owner.openVideoFeed(feedItem);
        owner.onTitleChanged("contentVideo");
    }

    @Override
    public void onCancle(double videoLength, double lastPosition, int status) {
    }
}
