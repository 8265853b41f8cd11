/*
 * Play-button callback for a post's video. It builds a view stamp from the holder using the
 * captured channel, article, clip, subject and user, tags it as video content, and commits it. It
 * then pauses the inline player and opens the preview screen for the video id.
 */
package com.dormevio.zhiyue.android.holder;

import com.dormevio.zhiyue.android.utils.StatisticalUtil;

import com.dormevio.zhiyue.android.view.ayncio.ViewArticleCommiter;

import android.content.Context;

import com.dormevio.zhiyue.android.model.meta.user.User;
import com.dormevio.zhiyue.android.view.activity.video.CustomVideoView;
import com.dormevio.zhiyue.android.view.activity.video.VideoPreviewActivity;

class VideoPlayClickListener implements CustomVideoView.VideoPlayCallback {

    private final BasePostsViewHolder owner;
    private final String channel;
    private final String articleId;
    private final String clipId;
    private final String subjectId;
    private final User user;
    private final CustomVideoView videoView;
    private final Context context;
    private final String videoId;

    VideoPlayClickListener(BasePostsViewHolder owner, String channel, String articleId, String clipId, String subjectId, User user,
                                  final CustomVideoView videoView, Context context, final String videoId) {
        this.owner = owner;
        this.channel = channel;
        this.articleId = articleId;
        this.clipId = clipId;
        this.subjectId = subjectId;
        this.user = user;
        this.videoView = videoView;
        this.context = context;
        this.videoId = videoId;
    }

    @Override
    public void onClick() {
        final ViewArticleCommiter.ViewArticleStamp k = owner.getStatParam(channel, articleId, clipId, subjectId, user);
        // This variant tags contentType, while the subject-article play listener sets the detail
        // field instead; both use the value "video".
        k.contentType = "video";
        StatisticalUtil.commit(k);

        // Pausing first keeps the inline player from running while the preview screen opens; true
        // is passed to the preview unchanged.
        videoView.pause();
        VideoPreviewActivity.start(context, videoId, true);
    }
}
