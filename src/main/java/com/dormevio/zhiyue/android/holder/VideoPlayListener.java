/*
 * Play-button callback for a subject article's video. It commits a view stamp whose detail is
 * "video", pauses the inline player, opens the holder's video feed for the captured item, and
 * reports the title change.
 */
package com.dormevio.zhiyue.android.holder;

import com.dormevio.zhiyue.android.utils.StatisticalUtil;

import com.dormevio.zhiyue.android.view.ayncio.ViewArticleCommiter;

import com.dormevio.zhiyue.android.api.model.meta.MixFeedItemBvo;
import com.dormevio.zhiyue.android.model.meta.user.User;
import com.dormevio.zhiyue.android.view.activity.video.CustomVideoView;

class VideoPlayListener implements CustomVideoView.VideoPlayCallback {

    private final SubjectArticleViewHolder owner;
    private final String channel;
    private final String articleId;
    private final String clipId;
    private final String subjectId;
    private final User user;
    private final CustomVideoView videoView;
    private final MixFeedItemBvo feedItem;

    VideoPlayListener(SubjectArticleViewHolder owner, String channel, String articleId, String clipId, String subjectId, User user,
                             final CustomVideoView videoView, final MixFeedItemBvo feedItem) {
        this.owner = owner;
        this.channel = channel;
        this.articleId = articleId;
        this.clipId = clipId;
        this.subjectId = subjectId;
        this.user = user;
        this.videoView = videoView;
        this.feedItem = feedItem;
    }

    @Override
    public void onClick() {
        // Every stamp input was captured at construction, so the stamp reflects the item bound at
        // that time, not any later rebinding of the holder.
        final ViewArticleCommiter.ViewArticleStamp k = owner.getStatParam(channel, articleId, clipId, subjectId, user);
        k.detail = "video";
        StatisticalUtil.commit(k);

        // The inline player is paused before the feed opens so it stops first.
        videoView.pause();
        owner.openVideoFeed(feedItem);
        owner.onTitleChanged("contentVideo");
    }
}
