/*
 * Builds a video from the picked images with a chosen template and hands it on to an editor and
 * then a post screen. initContent reads the image paths, a clip id and the template data from the
 * intent, blurs the first image as the background, and makes sure the template is stored locally,
 * downloading it first if not. makeVideoFromTemplate loads the template, starts the build, and
 * shows progress as a whole percent in progressText. On success, publishVideo opens the result in
 * the video editor, and when editing completes it launches the post screen with the cover path,
 * clipId and templateId. The remaining lifecycle overrides only wrap the super calls with
 * monitoring hooks.
 */
package com.dormevio.zhiyue.android.view.activity.video;

import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.view.KeyEvent;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.dormevio.zhiyue.android.view.activity.ZhiyueSlideActivity;
import com.dormevio.zhiyue.android.view.activity.article.topic.SubjectPostActivity;
import com.dormevio.zhiyue.android.view.template.VideoTemplateBvo;
import com.guanquan.R;
import com.gyf.immersionbar.ImmersionBar;
import com.networkbench.agent.impl.background.NBSApplicationStateMonitor;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSBitmapFactoryInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;
import com.wellatro.framework.mobile.photoalbum.PhotoAlbumManager;
import com.wellatro.framework.mobile.photoalbum.ResultCallback;
import com.wellatro.yac.ftvideoclip.FtVideoClip;
import com.wellatro.yac.ftvideoclip.listener.VideoClipListener;

import app.config.BlurHelper;
import app.util.AppLogger;
import app.comment.panel.PhotoTemplateLoader;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * 用所选图片按模板一键生成视频
 */
@NBSInstrumented
public class AKeyPieceActivity extends ZhiyueSlideActivity {

	private ImageView bgImageView;
	private TextView progressText;
	/**
	 * Image paths from the "selectItems" intent extra, in order; the first one also becomes the
	 * blurred background.
	 */
	private List<String> selectItems;
	private String clipId;
	/**
	 * Decimal string of the template id, set in initContent and passed on to the post screen.
	 */
	private String templateId;
	/**
	 * Last whole percent shown. Because it starts at 0, callbacks below 1% cause no text update.
	 */
	private int progress;

	/**
	 * Does nothing when the dark status-bar font is not supported; otherwise makes the navigation
	 * bar transparent. It is called from initContent after setContentView.
	 */
	@Override
	public void initStatusBar() {
		if (!ImmersionBar.isSupportStatusBarDarkFont()) {
			return;
		}
		mImmersionBar = ImmersionBar.with(this);
		mImmersionBar.transparentNavigationBar().init();
	}

	private void publishVideo(String videoPath) {
		Uri uri = Uri.fromFile(new File(videoPath));
		FtVideoClip.getINSTANCE().videoEditWithUri(this, uri, new VideoClipListener() {
			@Override
			public void onFail() {

			}

			@Override
			public void onCancel() {

			}

			@Override
			public void onComplete(File videoCoverFile, Bitmap videoCover) {
				// Holds one entry, the absolute path of the cover file that the editor produced.
				ArrayList<CharSequence> selectImgs = new ArrayList();
				selectImgs.add(videoCoverFile.getAbsolutePath());




				// Uses this activity as the launch context even though finish() was already
				// requested in success.
				SubjectPostActivity.launchWithFrom(AKeyPieceActivity.this, null, null,
						clipId, true, 300, true, selectImgs,
						false, "20004", templateId,"","video_publish");
			}

			@Override
			public void onAudioDataRefresh() {

			}

			@Override
			public void onAudioDataLoadMore() {

			}

			@Override
			public void onAudioDataDownload(String musicId) {

			}
		});
	}

	private void makeVideoFromTemplate(String templateId) {
		// The template must be loaded before startMake so the build uses it. Each path below is
		// one input image, in list order.
		PhotoAlbumManager.getInstance().loadTemplate(templateId);
		PhotoAlbumManager.getInstance().startMake(selectItems.toArray(new String[]{}), new ResultCallback() {
			@Override
			public void fail(String errorMsg) {
				// The error toast and finish() are moved onto the UI thread with runOnUiThread.
				runOnUiThread(new Runnable() {
					@Override
					public void run() {
						Toast.makeText(AKeyPieceActivity.this, errorMsg, Toast.LENGTH_SHORT).show();
						finish();
					}
				});
			}

			@Override
			public void progress(float proportion) {
				AppLogger.logVerbose(TAG, "progress:" + proportion);
				// Only whole-percent changes reach the UI. For example, 0.237 and 0.239 both give
				// 23, so the second call posts nothing. At most about 101 updates are posted.
				if (progress != (int) (proportion * 100)) {
					progress = (int) (proportion * 100);
					// The runnable reads the field when it runs, so it shows the latest percent,
					// which may be newer than the one that posted it.
					progressText.post(new Runnable() {
						@Override
						public void run() {
							progressText.setText("" + progress);
						}
					});

				}
			}

			@Override
			public void success(String videoPath) {
				AppLogger.logVerbose(TAG, "videoPath:" + videoPath);
				// Starts the editor, then closes this screen right away.
				publishVideo(videoPath);
				finish();
			}


		});
	}

	private static final String TAG = "AKeyPieceActivity";

	@Override
	public void initContent(Bundle savedInstanceState) {
		super.initContent(savedInstanceState);
		setContentView(R.layout.activity_akeypiece);
		initStatusBar();
		progressText = findViewById(R.id.tv_progress);
		bgImageView = findViewById(R.id.iv_bg);
		findViewById(R.id.iv_back).setOnClickListener(v -> finish());
		// A missing "selectItems" extra leaves the background unset.
		selectItems = getIntent().getStringArrayListExtra("selectItems");
		clipId = getIntent().getStringExtra("clipId");
		if (selectItems != null && selectItems.size() > 0) {
			Bitmap bitmap = NBSBitmapFactoryInstrumentation.decodeFile(selectItems.get(0));
			bgImageView.setImageBitmap(BlurHelper.blur(this, bitmap));
		}
		// Template data arrives as a Serializable extra under "template_data". Its id is the key
		// for the local-template check, the download and the build.
		VideoTemplateBvo.DataDTO dataDTO = (VideoTemplateBvo.DataDTO) getIntent().getSerializableExtra("template_data");

		// String.valueOf(id) and id + "" give the same decimal text.
		templateId = String.valueOf(dataDTO.getId());
		if (PhotoAlbumManager.getInstance().localHasTemplate(dataDTO.getId() + "")) {
			makeVideoFromTemplate(dataDTO.getId() + "");
		} else {
			Toast.makeText(AKeyPieceActivity.this, "开始模版下载", Toast.LENGTH_SHORT).show();
			// When the download completes it starts the same build as the local path. On error it
			// shows a toast and closes the screen.
			PhotoTemplateLoader.getInstance().download(dataDTO, new PhotoTemplateLoader.TemplateLoadCallback() {
				@Override
				public void onComplete() {
					makeVideoFromTemplate(dataDTO.getId() + "");
				}

				@Override
				public void onError(Throwable throwable) {
					Toast.makeText(AKeyPieceActivity.this, "下载失败", Toast.LENGTH_SHORT).show();
					finish();
				}
			});
		}


	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		// Tracing starts before super.onCreate so that the create work, including initContent,
		// falls inside it.
		NBSTraceEngine.startTracing(AKeyPieceActivity.class.getName());
		super.onCreate(savedInstanceState);
		NBSAppInstrumentation.activityCreateEndIns();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		NBSActionInstrumentation.onKeyDownAction(keyCode, AKeyPieceActivity.class.getName());
		return super.onKeyDown(keyCode, event);
	}

	@Override
	public void onRestart() {
		NBSAppInstrumentation.activityRestartBeginIns(AKeyPieceActivity.class.getName());
		super.onRestart();
		NBSAppInstrumentation.activityRestartEndIns();
	}

	@Override
	public void onResume() {
		NBSAppInstrumentation.activityResumeBeginIns(AKeyPieceActivity.class.getName());
		super.onResume();
		NBSAppInstrumentation.activityResumeEndIns();
	}

	@Override
	public void onStart() {
		NBSApplicationStateMonitor.getInstance().activityStarted(AKeyPieceActivity.class.getName());
		super.onStart();
		NBSAppInstrumentation.activityStartEndIns();
	}

	@Override
	public void onStop() {
		NBSApplicationStateMonitor.getInstance().activityStopped(AKeyPieceActivity.class.getName());
		super.onStop();
	}

}
