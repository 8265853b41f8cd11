/*
 * A view holder for a voice clip drives its icons, progress bar and frame animation from a small
 * state machine. bindVoice creates the handlers for one clip and resets the control to idle.
 * updateState shows the views for a state and rebinds the root click, so each tap triggers the
 * next step. From idle, a tap plays a local file at once or downloads the remote one first. Once a
 * path is known, the playing and paused states toggle through the decoder that VoicePlayerManager
 * keeps for that path. The public view fields and the animation must be set before bindVoice,
 * because updateState uses them all.
 */
package app.ui.widget;

import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.dormevio.zhiyue.android.ZhiyueApplication;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;

import app.task.AudioCheckTask;
import app.task.AudioLoader;
import app.util.StringUtils;
import app.util.ToastUtils2;
import app.util.voice.AudioDecoder;
import app.util.voice.VoicePlayerManager;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class VoicePlayView {
	public View rootView2;
	public ImageView playIcon;
	public ImageView stopIcon;
	public ProgressBar progressBar;
	public ImageView animationView;
	public TextView durationText;
	public AnimationDrawable animation;
	public VoicePlayHandlers handlers;

	/**
	 * Resolves each name to a drawable in the app's package and appends it as a 300 ms frame,
	 * looping. Repeated calls add to the same animation instead of replacing it. Nothing happens
	 * when the names or the image view are null.
	 */
	public void setFrames(Context context, List<String> frameNames) {
		if (frameNames != null && animationView != null) {
			if (animation == null) {
				animation = new AnimationDrawable();
			}
			for (String frameName : frameNames) {
				int image = context.getResources().getIdentifier(frameName, "drawable", context.getPackageName());
				animation.addFrame(context.getResources().getDrawable(image), 300);
			}
			animation.setOneShot(false);
			animationView.setImageDrawable(animation);
		}
	}

	/**
	 * Three frames at 300 ms each give a 900 ms loop.
	 */
	public void setDefaultFrames(Context context) {
		List<String> images = new ArrayList<String>(3);
		images.add("comment_voice_1");
		images.add("comment_voice_2");
		images.add("comment_voice_3");
		setFrames(context, images);
	}

	/**
	 * New handlers are created on each bind, which resets the cached listeners and the known local
	 * path before returning to idle.
	 */
	public void bindVoice(Context context, VoicePlayerManager voice, String filePath, String voiceUrl, boolean isLocal) {
		this.handlers = new VoicePlayHandlers(context, voice, filePath, voiceUrl, isLocal);
		getView2();
	}

	public void getView2() {
		updateState(0);
	}

	/**
	 * Example: 12 shows as 12".
	 */
	public void setDuration(long seconds) {
		durationText.setText(seconds + "\"");
	}

	// 0: idle, 1: downloading, 2: playing, 3: paused
	public void updateState(int state) {
		// Each state also rebinds the root's click. Idle uses the download listener, downloading
		// ignores clicks, playing uses pause, and paused uses play. Any other value changes nothing.
		switch (state) {
			case 0:
				rootView2.setOnClickListener(handlers.getDownloadClickListener());
				playIcon.setVisibility(View.VISIBLE);
				stopIcon.setVisibility(View.INVISIBLE);
				progressBar.setVisibility(View.INVISIBLE);
				animationView.setVisibility(View.INVISIBLE);
				animation.stop();

				break;
			case 1:
				rootView2.setOnClickListener(null);
				playIcon.setVisibility(View.VISIBLE);
				stopIcon.setVisibility(View.INVISIBLE);
				progressBar.setVisibility(View.VISIBLE);
				animationView.setVisibility(View.INVISIBLE);
				animation.stop();

				break;
			case 2:
				rootView2.setOnClickListener(handlers.getPauseClickListener());
				playIcon.setVisibility(View.GONE);
				stopIcon.setVisibility(View.INVISIBLE);
				progressBar.setVisibility(View.INVISIBLE);
				animationView.setVisibility(View.VISIBLE);
				animation.start();

				break;
			case 3:
				rootView2.setOnClickListener(handlers.getPlayClickListener());
				playIcon.setVisibility(View.GONE);
				stopIcon.setVisibility(View.VISIBLE);
				progressBar.setVisibility(View.INVISIBLE);
				animationView.setVisibility(View.VISIBLE);
				animation.stop();

				break;
		}
	}

	public class VoicePlayHandlers {
		private final Context context;
		private final VoicePlayerManager voice;
		public final String filePath;
		public final String voiceUrl;
		public final boolean isLocal;
		/**
		 * Stays null until a playable file is found, either the given filePath or a downloaded
		 * file. The play and pause taps do nothing while it is blank.
		 */
		public String localPath = null;

		/**
		 * Listeners and callbacks are created lazily and reused, so each state change rebinds the
		 * same instance.
		 */
		private View.OnClickListener playClickListener = null;
		private View.OnClickListener pauseClickListener = null;
		private View.OnClickListener downloadClickListener = null;

		private AudioLoader.AudioLoadCallback downloadCallback = null;
		private AudioCheckTask.AudioCheckCallback playCallback = null;

		public VoicePlayHandlers(Context context, VoicePlayerManager voice, String filePath, String voiceUrl,
								 boolean isLocal) {
			this.context = context;
			this.voice = voice;
			this.filePath = filePath;
			this.voiceUrl = voiceUrl;
			this.isLocal = isLocal;
		}

		/**
		 * A non-empty message on done is routed to onError. Both completion and error return the
		 * control to idle through getView2.
		 */
		public AudioCheckTask.AudioCheckCallback getPlayCallback() {
			if (playCallback == null) {
				playCallback = new AudioCheckTask.AudioCheckCallback() {

					@Override
					public void onDone(final String message) {
						if (StringUtils.hasText(message)) {
							onError(message);
						}
					}

					@Override
					public void onCompleted() {
						getView2();
					}

					@Override
					public void onError(final String message) {
						if (StringUtils.hasText(message)) {
							ToastUtils2.showCenteredText(context, message);
						}
						getView2();
					}
				};
			}
			return playCallback;
		}

		public View.OnClickListener getPlayClickListener() {
			if (playClickListener == null) {
				playClickListener = new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						NBSActionInstrumentation.onClickEventEnter(v, this);
						if (StringUtils.isBlank(localPath)) {
							NBSActionInstrumentation.onClickEventExit();
							return;
						}

						AudioDecoder decoder = voice.getDecoder(localPath);
						// The control moves to playing only when the decoder exists and reports it
						// can resume; otherwise the paused state stays.
						if (decoder != null && decoder.canResume()) {
							decoder.resume();
							updateState(2);
						}
						NBSActionInstrumentation.onClickEventExit();
					}
				};
			}
			return playClickListener;
		}

		public View.OnClickListener getPauseClickListener() {
			if (pauseClickListener == null) {
				pauseClickListener = new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						NBSActionInstrumentation.onClickEventEnter(v, this);
						if (StringUtils.isBlank(localPath)) {
							NBSActionInstrumentation.onClickEventExit();
							return;
						}

						AudioDecoder decoder = voice.getDecoder(localPath);
						// This mirrors play: the control moves to paused only when the decoder can
						// pause.
						if (decoder != null && decoder.canPause()) {
							decoder.pause();
							updateState(3);
						}
						NBSActionInstrumentation.onClickEventExit();
					}
				};
			}
			return pauseClickListener;
		}

		public View.OnClickListener getDownloadClickListener() {
			if (downloadClickListener == null) {
				downloadClickListener = new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						NBSActionInstrumentation.onClickEventEnter(v, this);
						// More than three active players blocks a new one. For example, with four
						// active the tap only shows a toast, while with three it proceeds.
						if (voice.getActiveCount() > 3) {
							ToastUtils2.showCenteredText(context, "你打开太多语音播放了");
							NBSActionInstrumentation.onClickEventExit();
							return;
						}

						// An existing local file is preferred. Next comes a remote URL that is not
						// "-1" when the clip is not local. Otherwise a toast reports the data is
						// gone. The state is set to playing before the check task runs, and its
						// callback returns to idle.
						if (filePath != null && new File(filePath).exists()) {
							localPath = filePath;
							updateState(2);
							// 有本地数据使用本地数据
							AudioCheckTask task = new AudioCheckTask(new File(filePath), voice);
							task.setCallback(getPlayCallback());
							task.execute();
						} else if (voiceUrl != null && !voiceUrl.equals("-1") && !isLocal) {
							updateState(1);
							// 下载远程数据
							ZhiyueApplication app = (ZhiyueApplication) context.getApplicationContext();
							AudioLoader loader = new AudioLoader(app.getZhiyueModel(), voiceUrl);
							loader.setCallback(getDownloadCallback());
							loader.execute();
						} else {
							ToastUtils2.showCenteredText(context, "本地数据已被删除");
						}
						NBSActionInstrumentation.onClickEventExit();
					}
				};
			}
			return downloadClickListener;
		}

		public AudioLoader.AudioLoadCallback getDownloadCallback() {
			if (downloadCallback == null) {
				downloadCallback = new AudioLoader.AudioLoadCallback() {

					@Override
					public void onLoaded(final AudioLoader.AudioLoadResult result) {
						// A null file means the download failed, so the control goes idle with a
						// network toast. The path is recorded before the message check, so a later
						// tap can still find its decoder.
						final File file = result.getFile();
						if (file == null) {
							getView2();
							ToastUtils2.showCenteredText(context, "请检查网络配置");
							return;
						}

						localPath = file.getAbsolutePath();
						if (StringUtils.hasText(result.getMessage())) {
							ToastUtils2.showCenteredText(context, result.getMessage());
							getView2();
						} else if (file.exists()) {
							updateState(2);

							// 播放本地数据
							AudioCheckTask task = new AudioCheckTask(file, voice);
							task.setCallback(getPlayCallback());
							task.execute();
						} else {
							getView2();
							ToastUtils2.showCenteredText(context, "未知错误");
						}
					}
				};
			}
			return downloadCallback;
		}
	}
}
