/*
 * Runs a topic feed screen that pairs a list controller with a footer comment box. onCreate reads
 * the clip id, title and sort key from the launching intent, picks one of two layouts from an
 * app-config flag, then builds a CommentInputController on the footer and a TopicMainController on
 * the list area. The two meet through keyboard callbacks: updateScrollOffset records a vertical
 * position plus the footer height, and when the keyboard opens the list stops autoplay and scrolls
 * that position above it; when it closes, autoplay resumes. Emoticon taps, activity results and
 * lifecycle events are forwarded to whichever controller handles them, and lifecycle callbacks
 * also report to the NBS agent.
 */
package com.dormevio.zhiyue.android.view.activity.article.topic;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.dormevio.zhiyue.android.ZhiyueApplication;
import com.dormevio.zhiyue.android.api.model.meta.ActionMessage;
import com.dormevio.zhiyue.android.event.MixFeedItemNumChangeEvent;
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

import app.util.AppLogger;
import app.util.Versioned;
import emoticon.span.Emoticon;
import app.emoticon.ui.EmoticonGridFragment;
import app.topic.community.TopicMainController;
import app.ui.widget.CommentInputController;

import io.rong.eventbus.EventBus;

@NBSInstrumented
@Versioned(2)
public class TopicMainActivity extends FrameActivityBase implements
		EmoticonGridFragment.OnEmoticonClickListener,
		EmotionInputFragment.OnBackspaceClickListener,
		CommentInputController.KeyboardListener, EmoticonTextEdit.Callback {

	/**
	 * Intent extra keys shared by launch and onCreate; they are public and not final, so
	 * reassigning one changes both the writing and the reading side.
	 */
	public static String EXTRA_CLIP_ID = "CLIP_ID";
	public static String EXTRA_CLIP_NAME = "CLIP_NAME";
	public static String EXTRA_CLIP_SORT = "CLIP_SORT";

	/**
	 * Starts this screen with the three extras onCreate reads; a null argument is stored as a null
	 * extra, comes back as null and reaches the list controller unchanged.
	 */
	public static void launch(Context context, String clipId, String title, String sort) {
		Intent intent = new Intent(context, TopicMainActivity.class);
		intent.putExtra(EXTRA_CLIP_ID, clipId);
		intent.putExtra(EXTRA_CLIP_NAME, title);
		intent.putExtra(EXTRA_CLIP_SORT, sort);
		context.startActivity(intent);
	}

	/**
	 * Assigned in onCreate inside its try block, so it stays null if setup throws earlier, which
	 * is why onPause, onResume and onDestroy test it first.
	 */
	public TopicMainController listPresenter;
	public CommentInputController inputController;

	@Override
	public void initStatusBar() {
		// Devices that cannot draw dark status-bar icons return here with immersionBar left
		// untouched; otherwise the bar turns white with dark icons.
		if (!ImmersionBar.isSupportStatusBarDarkFont())
			return;
		(immersionBar = ImmersionBar.with(this))
				.statusBarColor(R.color.bg_white)
				.statusBarDarkFont(true)
				.keyboardMode(0)
				.init();
	}

	@Override
	public Context getHostContext() {
		// The superclass result is discarded; this activity is always returned as the host
		// context.
		super.getHostContext();
		return this;
	}

	@Override
	public void reloadData() {
		// A reload request on this screen resubmits the comment held by the input controller
		// rather than refetching the list.
		inputController.submitComment();
	}

	public CommentInputController getInputController() {
		return inputController;
	}

	/**
	 * Vertical position set by updateScrollOffset and compared with the screen height when the
	 * keyboard opens.
	 */
	public int scrollOffset;
	// the first two measurements use a fixed footer height
	public int offsetAdjustCount = 0;

	/**
	 * Stores offset plus a footer height. With offset 1200 the first two calls store 1296; a third
	 * call with an edit box 120 px tall stores 1320. The counter never resets, so only the first
	 * two calls on this activity instance use the fixed value.
	 */
	public void updateScrollOffset(int offset) {
		int footHeight = getInputController().getInputEditText().getHeight();
		if (offsetAdjustCount < 2) {
			footHeight = 96;
			offsetAdjustCount++;
		}
		this.scrollOffset = offset + footHeight;
	}

	@Override
	public void onKeyboardVisibilityChanged(boolean isShow, int height, int screenHeight) {
		if (isShow) {
			listPresenter.setAutoPlay(false);
			// Scrolls only when the recorded position lies below the screen; the distance is the
			// overlap plus the edit box height plus 100 px, animated over 100 ms. With
			// scrollOffset 2000, screen height 1800 and an edit box of 120 it scrolls 2000 - 1800
			// + 120 + 100 = 420 px.
			if (scrollOffset > screenHeight) {
				int offsetHeight = getInputController().getInputEditText().getHeight();
				((ListView) listPresenter.getListView().getListView()).smoothScrollBy(scrollOffset - screenHeight + offsetHeight + 100, 100);
			}
			// 设置布局
			RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
			// The input root gets fresh wrap-content params carrying rule 12 against R.id.footer,
			// replacing whatever params it had before.
			layoutParams.addRule(12, R.id.footer);
			inputController.getRootView().setLayoutParams(layoutParams);
		} else {
			// On hide, the input controller's button handler runs before autoplay is turned back
			// on.
			inputController.onInputButtonClick();
			listPresenter.setAutoPlay(true);
		}
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent intent) {
		super.onActivityResult(requestCode, resultCode, intent);

		// Request codes 501 and 502 go to the comment box; every other code goes to the list
		// controller, after the superclass has seen it.
		if (requestCode == 501 || requestCode == 502)
			inputController.onActivityResult(requestCode, resultCode, intent);
		else
			listPresenter.onActivityResult(requestCode, resultCode, intent);
	}

	/**
	 * Read from the intent in onCreate; either may be null when the extra was not supplied.
	 */
	public String clipId;
	public String sort;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		// Tracing starts before the try block and activityCreateEndIns runs after it, so both
		// bracket creation even when setup fails.
		NBSTraceEngine.startTracing(TopicMainActivity.class.getName());
		// Any exception during setup is logged and swallowed, leaving the activity open with
		// whatever was built before the failure.
		try {
			super.onCreate(savedInstanceState);

			// A flag value of 1 selects the community layout and any other value the newer main
			// layout; both need btn_header_left, footer and ll_atm_main, while rl_tab_container is
			// optional.
			if (ZhiyueApplication.getInstance().getAppConfig().isUxAbtest() == 1)
				setContentView(R.layout.activity_topic_community);
			else
				setContentView(R.layout.activity_topic_main_new);

			super.initFrame();
			slidingMenu.setTouchModeAbove(0);

			clipId = getIntent().getStringExtra(EXTRA_CLIP_ID);
			sort = getIntent().getStringExtra(EXTRA_CLIP_SORT);

			// 加载back
			View btnBack = findViewById(R.id.btn_header_left);
			// If the chosen layout lacks btn_header_left this line throws, and the catch skips the
			// rest of setup, leaving both controllers null.
			btnBack.setVisibility(View.VISIBLE);
			btnBack.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					NBSActionInstrumentation.onClickEventEnter(v, this);
					finish();
					NBSActionInstrumentation.onClickEventExit();
				}
			});

			RelativeLayout rlTab = (RelativeLayout) findViewById(R.id.rl_tab_container);
			// Zeroes the tab container's margins only when the chosen layout has one.
			if (rlTab != null)
				((RelativeLayout.LayoutParams) rlTab.getLayoutParams()).setMargins(0, 0, 0, 0);

			inputController = new CommentInputController(this, (CuttInputView) findViewById(R.id.footer), this, false);
			// Registers this activity for keyboard callbacks, which arrive in
			// onKeyboardVisibilityChanged.
			inputController.addLayoutListener(this);

			inputController.setResultListener(new CommentInputController.CommentResultListener() {
				@Override
				public void onCommentResult(ActionMessage actionMessage, boolean isTopComment) {
					// Posts a count-change event for the commented article, using an empty id when
					// the message carries no comment; isTopComment is not used.
					EventBus.getDefault().post(
							new MixFeedItemNumChangeEvent(actionMessage.getCommentBvo() != null ? actionMessage.getCommentBvo().getArticleId() : "", "", false, true));
				}
			});

			// Page id, sort key and title are set before setup2, which receives the saved state.
			listPresenter = new TopicMainController(this, findViewById(R.id.ll_atm_main), true);
			listPresenter.setPageId(clipId);
			listPresenter.setSortKey(sort);
			listPresenter.setTitle(getIntent().getStringExtra(EXTRA_CLIP_NAME));
			listPresenter.setup2(savedInstanceState, null);

		} catch (Exception e) {
			AppLogger.logWarning("TopicMainActivity", "onCreate error ", e);
		}
		NBSAppInstrumentation.activityCreateEndIns();
	}

	@Override
	public void onDestroy() {
		// initContent runs on the list controller before the superclass tears the activity down.
		if (listPresenter != null)
			listPresenter.initContent();
		super.onDestroy();
	}

	@Override
	public void onEmoticonBackspaceClicked(View v) {
		// Backspace from the emoticon panel, like emoticon taps in onEmoticonClick, goes straight
		// to the input controller, which owns the edit box.
		inputController.deleteEmoticon();
	}

	@Override
	public void onPause() {
		super.onPause();
		if (listPresenter != null)
			listPresenter.onPause();
	}

	@Override
	public void onResume() {
		NBSAppInstrumentation.activityResumeBeginIns(TopicMainActivity.class.getName());
		super.onResume();
		// Each resume reports a page view through the list controller.
		if (listPresenter != null)
			listPresenter.trackPageView(null, true);
		NBSAppInstrumentation.activityResumeEndIns();
	}

	@Override
	public void onEmoticonClick(Emoticon emoticon) {
		inputController.insertEmoticon(emoticon);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Key presses are reported to the NBS agent before normal handling.
		NBSActionInstrumentation.onKeyDownAction(keyCode, TopicMainActivity.class.getName());
		return super.onKeyDown(keyCode, event);
	}

	@Override
	public void onRestart() {
		NBSAppInstrumentation.activityRestartBeginIns(TopicMainActivity.class.getName());
		super.onRestart();
		NBSAppInstrumentation.activityRestartEndIns();
	}

	@Override
	public void onStart() {
		NBSApplicationStateMonitor.getInstance().activityStarted(TopicMainActivity.class.getName());
		super.onStart();
		NBSAppInstrumentation.activityStartEndIns();
	}

	@Override
	public void onStop() {
		NBSApplicationStateMonitor.getInstance().activityStopped(TopicMainActivity.class.getName());
		super.onStop();
	}

}
