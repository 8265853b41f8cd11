/*
 * Hosts the comment-input screen: the launch method packs the article, reply and video-clip
 * options into intent extras, and initViews reads them back to build a CommentInputController
 * around the footer input view. initViews also publishes the clip options as sticky EventBus
 * events. After a 500 ms delay it starts the comment with a target built from those extras.
 * Keyboard, emoticon and activity-result callbacks all go to the shared inputPresenter, and every
 * finish submits the current comment through it. The NBS calls around each lifecycle method report
 * timing to the instrumentation agent and do not change behaviour.
 */
package com.dormevio.zhiyue.android.view.activity.article.commentview;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.RelativeLayout;

import com.dormevio.zhiyue.android.ZhiyueApplication;
import com.dormevio.zhiyue.android.api.model.meta.ActionMessage;
import com.dormevio.zhiyue.android.utils.emoticon.input.EmotionInputFragment;
import com.dormevio.zhiyue.android.utils.emoticon.meta.EmoticonTextEdit;
import com.dormevio.zhiyue.android.view.activity.FrameActivityBase;
import com.dormevio.zhiyue.android.view.widget.CuttInputView;
import com.guanquan.R;
import com.gyf.immersionbar.ImmersionBar;
import com.networkbench.agent.impl.background.NBSApplicationStateMonitor;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;

import app.event.ArticleRefreshEvent;
import app.event.VideoClipEvent;
import app.emoticon.ui.EmoticonGridFragment;
import app.ui.widget.CommentInputController;
import app.util.AppLogger;
import emoticon.span.Emoticon;

import io.rong.eventbus.EventBus;

/**
 * 评论界面
 */
@NBSInstrumented

public class CommentInputActivity extends FrameActivityBase
		implements EmoticonGridFragment.OnEmoticonClickListener,
		EmotionInputFragment.OnBackspaceClickListener,
		CommentInputController.KeyboardListener,
		EmoticonTextEdit.Callback {

	/**
	 * Log tag used by the success callback in initViews.
	 */
	public String tag = "CommentInputActivity";

	/**
	 * Created in initViews; onBack, finish and the other callbacks use it without a null check, so
	 * they rely on initViews having run first.
	 */
	public CommentInputController inputPresenter;

	/**
	 * Each argument is stored under a string key that initViews reads back; supportClip is stored
	 * under the key "supportVideo", not under its own name.
	 */
	public static void launch(Activity activity, int requestCode,
							  String articleId, String itemId, String authorUserId, String replyCommentId,
							  String replyCommentUserName, String replyCommentUserId, boolean isJsApi,
							  boolean supportClip,boolean isOnlyVideo) {
		Intent intent = new Intent(activity, CommentInputActivity.class);
		intent.putExtra("itemId", itemId);
		intent.putExtra("authorUserId", authorUserId);
		intent.putExtra("articleId", articleId);
		intent.putExtra("replyCommentId", replyCommentId);
		intent.putExtra("replyCommentUserName", replyCommentUserName);
		intent.putExtra("replyCommentUserId", replyCommentUserId);
		intent.putExtra("isJsApi", isJsApi);
		intent.putExtra("supportVideo", supportClip);
		intent.putExtra("isOnlyVideo", isOnlyVideo);
		activity.startActivityForResult(intent, requestCode);
	}

	/**
	 * Becomes true only when authorUserId is non-empty and the app model reports it as the current
	 * user; the value goes into the comment target.
	 */
	public boolean authorIsMe = false;

	@Override
	public void initViews(Bundle savedInstanceState) {
		super.initViews(savedInstanceState);
		setContentView(R.layout.activity_comment_input);
		initHeader();

		RelativeLayout relativeLayout = (RelativeLayout) findViewById(R.id.relative);
		// A tap on this layout closes the screen, and the finish override submits the comment
		// first.
		relativeLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				NBSActionInstrumentation.onClickEventEnter(v, this);
				finish();
				NBSActionInstrumentation.onClickEventExit();
			}
		});
		// The activity registers itself as the keyboard listener, and addLayoutListener registers
		// it again as the layout listener.
		inputPresenter = new CommentInputController(this, (CuttInputView) findViewById(R.id.footer), this, false);
		inputPresenter.addLayoutListener(this);

		String itemId = getIntent().getStringExtra("itemId");
		String authorUserId = getIntent().getStringExtra("authorUserId");
		String articleId = getIntent().getStringExtra("articleId");
		final String replyCommentId = getIntent().getStringExtra("replyCommentId");
		final String replyCommentUserName = getIntent().getStringExtra("replyCommentUserName");
		final String replyCommentUserId = getIntent().getStringExtra("replyCommentUserId");
		final boolean isJsApi = getIntent().getBooleanExtra("isJsApi",false);
		boolean supportClip=getIntent().getBooleanExtra("supportVideo",false);
		boolean isOnlyVideo=getIntent().getBooleanExtra("isOnlyVideo",false);
		final String hintText = getString(R.string.hint_reply_owner);
		if (!TextUtils.isEmpty(authorUserId)) {
			ZhiyueApplication app = ZhiyueApplication.getInstance();
			if (app.getZhiyueModel().isMe(authorUserId)) {
				authorIsMe = true;
			}
		}
		// Old sticky events are cleared and new ones posted, so subscribers that register later
		// receive this launch's clip settings.
		EventBus.getDefault().removeStickyEvent(ArticleRefreshEvent.class);
		EventBus.getDefault().removeStickyEvent(VideoClipEvent.class);
		EventBus.getDefault().postSticky(new VideoClipEvent(supportClip?1:0));
		// With supportClip true the events carry 1 and (false, isOnlyVideo, 1); with it false they
		// carry 0 and (true, isOnlyVideo, -1).
		EventBus.getDefault().postSticky(new ArticleRefreshEvent(!supportClip,isOnlyVideo,supportClip? 1 : -1));
		// The runnable runs on this thread's looper after initViews has returned; inputPresenter
		// is still checked for null before use.
		new Handler().postDelayed(new Runnable() {
			@Override
			public void run() {
				// An empty reply user name uses the owner-reply hint string, and a name X gives
				// the hint "回复:X"; an empty replyCommentId becomes "0".
				CommentInputController.CommentTarget commentTarget= CommentInputController.CommentTarget.createCommentTarget(
						TextUtils.isEmpty(replyCommentUserName) ? hintText : ("回复:" + replyCommentUserName), articleId,
						itemId, TextUtils.isEmpty(replyCommentId) ? "0" : replyCommentId, authorIsMe);
				if (inputPresenter != null) {
					inputPresenter.beginComment(commentTarget);
					inputPresenter.setResultListener(new CommentInputController.CommentResultListener() {
						@Override
						public void onCommentResult(ActionMessage am, boolean isSuccess) {
							// The screen returns RESULT_OK with the server code and message and
							// closes only for JS API launches on success with code 0; in every
							// other case it stays open.
							if(isSuccess&&am!=null&&am.getCode()==0&&isJsApi){
								Intent intent = new Intent();
								intent.putExtra("code", am.getCode());
								intent.putExtra("message", am.getMessage());
								setResult(Activity.RESULT_OK, intent);
								finish();
								AppLogger.logVerbose(tag,"走了上传成功的回调");
							}
						}
					});
				}
			}
		}, 500);

	}

	@Override
	public void onBack() {
		// Back submits the comment; it does not close the screen by itself.
		inputPresenter.submitComment();
	}

	@Override
	public void initImmersionBar() {
		mImmersionBar = ImmersionBar.with(this);
		// keyboardEnable(false) keeps ImmersionBar from adjusting the layout for the keyboard;
		// onKeyboardVisibilityChanged handles the layout instead.
		mImmersionBar.keyboardEnable(false);
		mImmersionBar.init();
	}

	@Override
	public void finish() {
		// Submission happens before super.finish, so every way of closing goes through
		// submitComment.
		inputPresenter.submitComment();
		super.finish();
		overridePendingTransition(R.anim.anim_no, R.anim.anim_bottom_out);
	}

	/**
	 * 键盘显示状态变化回调
	 */
	@Override
	public void onKeyboardVisibilityChanged(boolean visible, int visibleHeightPrevious, int keyboardHeight) {
		// When the keyboard shows, the controller's root view is pinned to the parent bottom at
		// wrap-content size; when it hides, the input button action runs instead.
		if (visible) {
			RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT,
					RelativeLayout.LayoutParams.WRAP_CONTENT);
			layoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, R.id.footer);
			inputPresenter.getRootView().setLayoutParams(layoutParams);
		} else {
			inputPresenter.onInputButtonClick();
		}
	}


	@Override
	public void onActivityResult(int requestCode, int resultCode,
									Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only results for request codes 501 and 502 go to the controller; other codes stop at the
		// superclass.
		switch (requestCode) {
			case 501:
			case 502:
				inputPresenter.onActivityResult(requestCode, resultCode, data);
				break;
		}
	}

	@Override
	public void onEmoticonBackspaceClicked(View v) {
		inputPresenter.deleteEmoticon();
	}

	@Override
	public void onEmoticonClick(Emoticon emoticon) {
		inputPresenter.insertEmoticon(emoticon);
	}

	@Override
	public void onResume() {
		NBSAppInstrumentation.activityResumeBeginIns(CommentInputActivity.class.getName());
		super.onResume();
		NBSAppInstrumentation.activityResumeEndIns();
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		NBSTraceEngine.startTracing(CommentInputActivity.class.getName());
		super.onCreate(savedInstanceState);
		NBSAppInstrumentation.activityCreateEndIns();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		NBSActionInstrumentation.onKeyDownAction(keyCode, CommentInputActivity.class.getName());
		return super.onKeyDown(keyCode, event);
	}

	@Override
	public void onRestart() {
		NBSAppInstrumentation.activityRestartBeginIns(CommentInputActivity.class.getName());
		super.onRestart();
		NBSAppInstrumentation.activityRestartEndIns();
	}

	@Override
	public void onStart() {
		NBSApplicationStateMonitor.getInstance().activityStarted(CommentInputActivity.class.getName());
		super.onStart();
		NBSAppInstrumentation.activityStartEndIns();
	}

	@Override
	public void onStop() {
		NBSApplicationStateMonitor.getInstance().activityStopped(CommentInputActivity.class.getName());
		super.onStop();
	}
}
