/*
 * Wraps a video player with a mute toggle and a remaining-time label, inflating its layout and
 * binding listeners in each constructor. Starting playback, by a user tap on play or through
 * startPlaying, commits the article-view stamp and starts a one-second Timer. The Timer's
 * ProgressTask pushes remaining-time updates onto the UI thread. onCancle stops that timer and,
 * when both times are non-zero, logs watch time using the values from setVideoCommitInfo and
 * whether the user started playback. An outer Jzvd.OnVideoListener, if set, gets each player event
 * after the internal handling.
 */
package com.dormevio.zhiyue.android.view.activity.video;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import cn.jzvd.JZUtils;
import cn.jzvd.JZVideoPlayerCustom;
import cn.jzvd.Jzvd;

import com.dormevio.zhiyue.android.utils.StatisticalUtil;
import com.dormevio.zhiyue.android.view.ayncio.ViewArticleCommiter;
import com.guanquan.R;

import app.filter.ImageLoader2;
import app.util.AppLogger;
import app.util.CacheClearTask;
import app.util.StringUtils;
import app.task.UserActionLogger;

import java.util.Timer;
import java.util.TimerTask;

public class CustomVideoView extends FrameLayout {
	public JZVideoPlayerCustom videoPlayer;
	public ImageView volumeView;
	public TextView timeView;
	/**
	 * Kept here so setMute and startPlaying can re-apply the same state to the player and the
	 * volume icon.
	 */
	public boolean muted = false;
	public Jzvd.OnVideoListener videoListener;
	/**
	 * At most one Timer is live: each start cancels the previous one before making a new one,
	 * because a cancelled Timer cannot take new tasks.
	 */
	public Timer timer;
	public ProgressTask progressTask;
	public ViewArticleCommiter.ViewArticleStamp articleStamp;
	public String commitCategory, commitTopic, commitSubject;
	/**
	 * Set true by the play listener and false by startPlaying, then reported as "artificial" or
	 * "auto" when watch time is logged.
	 */
	public boolean userTriggered;

	public ClickListener viewClickListener;
	public String TAG = "CustomVideoView";

	public CustomVideoView(Context context) {
		super(context);
		initView();
	}

	public CustomVideoView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initView();
	}

	public CustomVideoView(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		initView();
	}

	public void findViews() {
		videoPlayer = findViewById(R.id.videoView);
		volumeView = findViewById(R.id.iv_vcpv_volume);
		timeView = (TextView) findViewById(R.id.text_time);
		// Starts unsilenced to match the default of muted.
		videoPlayer.setSilence(false);
	}

	/**
	 * 初始化
	 */
	public final void initView() {
		// Must run before findViews, since the lookups only find children once the layout is
		// inflated into this view.
		inflate(this.getContext(), R.layout.view_custom_video, this);
		findViews();
		bindListeners();
	}

	public final void bindListeners() {

		volumeView.setOnClickListener(new android.view.View.OnClickListener() {
			@Override
			public void onClick(final View v) {
				setMute(!muted);
			}
		});

		// The volume toggle is bound first, so it works even if the layout has no player, while
		// all player callbacks below are skipped in that case.
		if (videoPlayer == null)
			return;

		videoPlayer.setViewClickListener(new android.view.View.OnClickListener() {
			@Override
			public void onClick(final View v) {

				int id = v.getId();
				// Only taps on the poster or the video surface are forwarded; taps on any other
				// control never reach viewClickListener.
				if (id == R.id.poster || id == R.id.surface_container) {
					if (viewClickListener != null) {
						viewClickListener.onClick();
					}
				}
			}
		});

		videoPlayer.setPlayListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				userTriggered = true;
				if (null != articleStamp) {
					articleStamp.source = "video";
					StatisticalUtil.commit(articleStamp);
				}
			}
		});

		videoPlayer.setOnErrorListener(new Jzvd.OnErrorListener() {

			@Override
			public void onError(int what) {
				// Any player error starts a cache-clear task whose callbacks are empty, so its
				// outcome is ignored here.
				CacheClearTask cacheClearTask = new CacheClearTask(new CacheClearTask.CacheClearListener() {
					@Override
					public void onStart() {

					}

					@Override
					public void onResult(boolean isSucc) {

					}
				}, 0);
				cacheClearTask.execute();
			}
		});

		videoPlayer.setOnVideoListener(new Jzvd.OnVideoListener() {
			@Override
			public void onPlay() {
				if (timer != null) {
					timer.cancel();
				}
				progressTask = new ProgressTask();
				timer = new Timer();
				// No initial delay and a period of 1000 ms, so the label updates at once and then
				// every second.
				timer.schedule(progressTask, 0, 1000);
				if (videoListener != null)
					videoListener.onPlay();
			}

			@Override
			public void onPrepared() {
				// Shows the full duration until the first ProgressTask tick replaces it with the
				// remaining time.
				timeView.setText(JZUtils.stringForTime(videoPlayer.getDuration()));
				if (videoListener != null)
					videoListener.onPrepared();
			}

			@Override
			public void onCancle(double startTime, double stopTime, int position) {
				// The timer is always stopped; watch time is reported only when both times are
				// non-zero; otherwise only the outer listener is told.
				if (timer != null) {
					timer.cancel();
				}
				if (startTime != 0 && stopTime != 0) {
					AppLogger.logVerbose("视频播放", "时长上报！");
					if (progressTask != null) {
						progressTask = null;
					}
					// The category is "ding" only when commitCategory equals "hot", and "unknown"
					// otherwise; the last field is stop then start time, e.g. 12.5 and 3.0 give
					// "12.5_3.0". A null topic or subject appears as "null" through string
					// concatenation.
					new UserActionLogger().commitViewEvent(UserActionLogger.ModuleType.VIDEO, "",
							StringUtils.nullSafeEquals(commitCategory, "hot") ? "ding" : "unknown", "", commitTopic + "_" + commitSubject,
							userTriggered ? "artificial" : "auto", "", stopTime + "_" + startTime);
				}
				if (videoListener != null)
					videoListener.onCancle(startTime, stopTime, position);
			}
		});

	}

	public static interface ClickListener {
		public void onClick();
	}

	public void setOnVideoViewClickListener(ClickListener listener) {
		viewClickListener = listener;
	}

	public void setArticleStamp(ViewArticleCommiter.ViewArticleStamp stamp) {
		this.articleStamp = stamp;
	}

	public void setMute(boolean isMute) {
		muted = isMute;
		videoPlayer.setSilence(muted);
		volumeView.setImageResource(muted ? R.drawable.icon_video_volume_close : R.drawable.icon_video_volume_open);
	}

	public void setThumb(String coverPath) {
		ImageLoader2.getInstance().displayImage(coverPath, videoPlayer.posterImageView);
	}

	public void setVideoCommitInfo(String topic, String subject, String category) {
		commitTopic = topic;
		commitSubject = subject;
		commitCategory = category;
	}

	public void setVideoImageDisplayType(int displayType) {
		Jzvd.setVideoImageDisplayType(displayType);
	}

	public void setUp(String videoPath) {
		videoPlayer.setUp(videoPath, "");
	}

	public void startPlaying() {
		// Acts only while the start button is visible; otherwise the call does nothing at all, not
		// even the stamp commit.
		if (videoPlayer.startButton.getVisibility() == View.VISIBLE) {
			videoPlayer.play();
			userTriggered = false;
			// Re-applies the stored mute state so the player's silence matches the volume icon.
			setMute(muted);
			if (timer != null) {
				timer.cancel();
			}
			progressTask = new ProgressTask();
			timer = new Timer();
			timer.schedule(progressTask, 0, 1000);
			if (null != articleStamp) {
				articleStamp.source = "video-auto";
				StatisticalUtil.commit(articleStamp);
			}
		}
	}

	public void resetPlayer() {
		if (videoPlayer != null) {
			videoPlayer.reset();
		}
	}

	public void setOnVideoListener(Jzvd.OnVideoListener videoListener) {
		this.videoListener = videoListener;
	}

	public class ProgressTask extends TimerTask {
		@Override
		public void run() {
			// TimerTask runs on the Timer's own thread, so the view update is posted to the UI
			// thread.
			post(new Runnable() {
				@Override
				public void run() {
					if (videoPlayer != null) {
						timeView.setVisibility(View.VISIBLE);
						long position = videoPlayer.getCurrentPositionWhenPlaying();
						long duration = videoPlayer.getDuration();
						// Shows the time left, e.g. duration 90000 and position 30000 are
						// formatted as 60000.
						timeView.setText(JZUtils.stringForTime(duration - position));
					} else {
						timeView.setVisibility(View.GONE);
					}
				}
			});
		}
	}

	public void release() {
		videoPlayer.release();
	}
}
