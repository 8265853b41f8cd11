/*
 * Shows the screen run by MutualActivityController for the ClipMeta passed in by start. initViews
 * inflates the layout, reads the clip from the intent and hands both to the controller before
 * calling setup2. Later lifecycle events (finish, pause, resume, destroy, activity results) go to
 * the same controller. Each of these checks for null, because presenter is set only in initViews.
 */
package com.dormevio.zhiyue.android.view.activity.article.mutual;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;

import com.dormevio.zhiyue.android.model.meta.clip.ClipMeta;
import com.dormevio.zhiyue.android.view.activity.ZhiyueSlideActivity;
import com.guanquan.R;
import com.gyf.immersionbar.ImmersionBar;
import com.networkbench.agent.impl.background.NBSApplicationStateMonitor;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;

import app.mutual.home.MutualActivityController;
import app.util.Versioned;

@Versioned(2)
@NBSInstrumented
public class MutualActivity extends ZhiyueSlideActivity {
	/**
	 * Set in initViews; until then it is null, and every lifecycle forward skips it.
	 */
	public MutualActivityController presenter;
	public ClipMeta clipMeta;

	/**
	 * The clip is stored under "tag_clipmeta" and read back in initViews with getSerializableExtra
	 * and a cast.
	 */
	public static final void start(Context context,ClipMeta clipMeta) {
		Intent intent = new Intent(context, MutualActivity.class);
		intent.putExtra("tag_clipmeta", clipMeta);
		context.startActivity(intent);
	}

	@Override
	public void initImmersionBar() {
		// On devices without dark status-bar font support, mImmersionBar is left unset and the
		// status bar keeps its default style.
		if (! ImmersionBar.isSupportStatusBarDarkFont()) {
			return;
		}
		mImmersionBar = ImmersionBar.with(this);
		mImmersionBar.statusBarColor(R.color.bg_white)
				.statusBarDarkFont(true)
				.init();
	}

	@Override
	public void initViews(Bundle savedInstanceState) {
		super.initViews(savedInstanceState);

		// The root view is inflated by hand so the same instance can be passed to the controller
		// as well as set as content.
		View v = View.inflate(this, R.layout.activity_mutual_main, null);
		setContentView(v);
		initHeader();

		clipMeta = (ClipMeta) getIntent().getSerializableExtra("tag_clipmeta");
		presenter = new MutualActivityController(this, v, 0);
		// The clip is set before setup2 runs, so the controller already holds it at setup time.
		presenter.setClipMeta(clipMeta);
		presenter.setup2(savedInstanceState, null);
		ImageView iv_amw_back = (ImageView) findViewById(R.id.iv_amw_back);
		iv_amw_back.setVisibility(View.VISIBLE);
		iv_amw_back.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				NBSActionInstrumentation.onClickEventEnter(v, this);
				finish();
				NBSActionInstrumentation.onClickEventExit();
			}
		});
	}

	@Override
	public void finish() {
		if (presenter != null) {
			// The controller's popup is released before the activity finishes.
			presenter.releasePopup();
		}
		super.finish();
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		if (presenter != null) {
			presenter.onActivityResult(requestCode, resultCode, data);
		}
	}

	@Override
	public void onDestroy() {
		if (presenter != null) {
			// The controller's initContent is called before super.onDestroy, while the activity's
			// views still exist.
			presenter.initContent();
		}
		super.onDestroy();
	}

	@Override
	public void onPause() {
		super.onPause();
		if (presenter != null) {
			presenter.onPause();
		}
	}

	@Override
	public void onResume() {
		NBSAppInstrumentation.activityResumeBeginIns(MutualActivity.class.getName());
		super.onResume();
		if (presenter != null) {
			// A page view is tracked on every resume, including the first one after creation.
			presenter.trackPageView(null, true);
		}
		NBSAppInstrumentation.activityResumeEndIns();
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		NBSTraceEngine.startTracing(MutualActivity.class.getName());
		super.onCreate(savedInstanceState);
		NBSAppInstrumentation.activityCreateEndIns();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		NBSActionInstrumentation.onKeyDownAction(keyCode, MutualActivity.class.getName());
		return super.onKeyDown(keyCode, event);
	}

	@Override
	public void onRestart() {
		NBSAppInstrumentation.activityRestartBeginIns(MutualActivity.class.getName());
		super.onRestart();
		NBSAppInstrumentation.activityRestartEndIns();
	}

	@Override
	public void onStart() {
		NBSApplicationStateMonitor.getInstance().activityStarted(MutualActivity.class.getName());
		super.onStart();
		NBSAppInstrumentation.activityStartEndIns();
	}

	@Override
	public void onStop() {
		NBSApplicationStateMonitor.getInstance().activityStopped(MutualActivity.class.getName());
		super.onStop();
	}
}
