/*
 * Opens a video URL in any installed app that accepts a view intent for the video MIME type, or
 * shows a toast when no app can handle it. The static entry points build a short-lived VideoPlayer
 * that holds the URL and Context only until play runs.
 */
package com.dormevio.zhiyue.android.utils.video;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.dormevio.zhiyue.android.intent.IntentChecker;
import com.dormevio.zhiyue.android.model.meta.card.CardMetaAtom;
import app.util.ToastUtils2;

public class VideoPlayer {

	/**
	 * Follows the card's article, content and video hint to reach the source URL.
	 */
	public static void playCardVideo(CardMetaAtom cardMetaAtom, Context context) {
		String url = cardMetaAtom.getArticle().getContent().getVideoHint().getSrc();
		playUrl(url, context);

	}

	public static void playUrl(String videoUrl, Context context) {
		new VideoPlayer(videoUrl, context).play();
	}

	Context context;
	String videoUrl;

	private VideoPlayer(String videoUrl, Context context) {
		super();
		this.context = context;
		this.videoUrl = videoUrl;
	}

	private void play() {
		Uri videoUri = Uri.parse(videoUrl);
		final Intent videoIntent = new Intent(Intent.ACTION_VIEW);
		videoIntent.setDataAndType(videoUri, "video/*");
		videoIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);

		if (IntentChecker.canHandleIntent(context, videoIntent))
			context.startActivity(videoIntent);
		else
			ToastUtils2.showToast(context, "找不到视频播放器");
	}

}
