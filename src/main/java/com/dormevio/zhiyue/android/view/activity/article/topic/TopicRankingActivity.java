/*
 * Hosts a ranking list for one clip: the launch helpers put the clip id, and optionally a source
 * id, into the intent, and onCreate hands both to RankingTopicFragment.newInstance inside the
 * aa_container of the attention layout. Lifecycle callbacks report to the NBS agent around the
 * superclass calls.
 */
package com.dormevio.zhiyue.android.view.activity.article.topic;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;

import com.dormevio.zhiyue.android.view.activity.FrameActivity;
import com.guanquan.R;
import com.gyf.immersionbar.ImmersionBar;
import com.networkbench.agent.impl.background.NBSApplicationStateMonitor;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;

import app.topic.attention.RankingTopicFragment;

import androidx.fragment.app.FragmentTransaction;

@NBSInstrumented
public class TopicRankingActivity extends FrameActivity {

	/**
	 * Omits subFromId, so onCreate passes null for it to the fragment.
	 */
	public static void launchForClip(Context context, String clipId) {
		Intent intent = new Intent(context, TopicRankingActivity.class);
		intent.putExtra("clip_id", clipId);
		context.startActivity(intent);
	}

	/**
	 * The keys "clip_id" and "subFromId" must match the ones read in onCreate.
	 */
	public static void launchForClipFrom(Context context, String clipId, String subFromId) {
		Intent intent = new Intent(context, TopicRankingActivity.class);
		intent.putExtra("clip_id", clipId);
		intent.putExtra("subFromId", subFromId);
		context.startActivity(intent);
	}

	/**
	 * Always initialises immersionBar, with content fitted to system windows beneath a coloured
	 * status bar.
	 */
	@Override
	public void initStatusBar() {
		(immersionBar = ImmersionBar.with(this))
				.fitsSystemWindows(true)
				.statusBarColor(R.color.iOS7_d__district)
				.init();
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		NBSTraceEngine.startTracing(TopicRankingActivity.class.getName());
		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_attention);

		Intent intent = getIntent();
		String clipId = intent.getStringExtra("clip_id");
		String subFromId = intent.getStringExtra("subFromId");

		// The transaction is begun on every create but committed only when a fragment is added;
		// commitAllowingStateLoss lets the commit go through even after state has been saved, at
		// the cost of the add being lost if that state is later restored.
		FragmentTransaction fragmentTransaction = getSupportFragmentManager()
				.beginTransaction();

		// A new fragment instance is created only when the container holds none, so a restored one is kept.
		if (getSupportFragmentManager().findFragmentById(R.id.aa_container) == null) {
			RankingTopicFragment fragment = RankingTopicFragment.newInstance(clipId, subFromId);
			fragmentTransaction.add(R.id.aa_container, fragment);
			fragmentTransaction.commitAllowingStateLoss();
		}

		// Runs in every case, after the fragment check.
		NBSAppInstrumentation.activityCreateEndIns();
	}

	/**
	 * Key presses are reported to the NBS agent before normal handling.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		NBSActionInstrumentation.onKeyDownAction(keyCode, TopicRankingActivity.class.getName());
		return super.onKeyDown(keyCode, event);
	}

	@Override
	public void onRestart() {
		NBSAppInstrumentation.activityRestartBeginIns(TopicRankingActivity.class.getName());
		super.onRestart();
		NBSAppInstrumentation.activityRestartEndIns();
	}

	@Override
	public void onResume() {
		NBSAppInstrumentation.activityResumeBeginIns(TopicRankingActivity.class.getName());
		super.onResume();
		NBSAppInstrumentation.activityResumeEndIns();
	}

	@Override
	public void onStart() {
		NBSApplicationStateMonitor.getInstance().activityStarted(TopicRankingActivity.class.getName());
		super.onStart();
		NBSAppInstrumentation.activityStartEndIns();
	}

	@Override
	public void onStop() {
		NBSApplicationStateMonitor.getInstance().activityStopped(TopicRankingActivity.class.getName());
		super.onStop();
	}

}
