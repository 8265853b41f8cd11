/*
 * Password login screen that hands nearly all of its work to a VipPassWordLoginController
 * presenter. Static helpers build the start intent with HAS_SNS plus either an optional PHONE or
 * ENTRY/ENTRYID taken from a TrackEvent. The start methods launch it for a result and commit a
 * statistics event. onCreate picks one of two layouts by the UX A/B flag, creates the presenter
 * and finishes at once if setup2 returns false. The header button, finish, activity results and
 * resume all pass through to the presenter.
 */
package com.dormevio.zhiyue.android.view.activity.vip;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;

import com.dormevio.zhiyue.android.ZhiyueApplication;
import com.dormevio.zhiyue.android.utils.DataStatistics.TraceActionCommiterBuilder;
import com.dormevio.zhiyue.android.utils.StatisticalUtil;
import com.dormevio.zhiyue.android.view.activity.FrameActivity;
import com.guanquan.R;
import com.gyf.immersionbar.ImmersionBar;
import com.networkbench.agent.impl.background.NBSApplicationStateMonitor;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;

import app.grab.ui.VipPassWordLoginController;
import app.util.StringUtils;
import app.track.TrackEvent;

/**
 * 用户密码登录
 */
@NBSInstrumented
public class VipPassWordLoginActivity extends FrameActivity {

	@Override
	public void initImmersionBar() {
		// When dark status bar fonts are not supported, immersionBar is never set up here.
		if (!ImmersionBar.isSupportStatusBarDarkFont()) return;
		// Reads the same flag as onCreate, so the status bar color matches the layout chosen
		// there.
		boolean uxLayout = ZhiyueApplication.getInstance().getAppConfig().isUxAbtest() == 1;
		immersionBar = ImmersionBar.with(this);
		immersionBar
				.keyboardEnable(false, WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN)
				.statusBarColor(uxLayout ? R.color.bg_login : R.color.iOS7_l__district)
				.statusBarDarkFont(true)
				.init();
	}

	/**
	 * The intent has no PHONE extra, and a registration-entry event of type OTHER with label "0"
	 * is committed after launch.
	 */
	public static void startForResult(Activity activity, boolean hasSns, int requestCode) {
		Intent intent = VipPassWordLoginActivity.createIntentWithoutPhone(activity, hasSns);
		activity.startActivityForResult(intent, requestCode);
		StatisticalUtil.commit(
				TraceActionCommiterBuilder.buildRegEntry(TraceActionCommiterBuilder.RegEntryType.OTHER, "0"));
	}

	/**
	 * The caller's event sets the ENTRY extras and is also the event committed.
	 */
	public static void startWithEntry(Activity activity, boolean hasSns, int requestCode, TrackEvent event) {
		Intent intent = createEntryIntent(activity, hasSns, event);
		activity.startActivityForResult(intent, requestCode);
		StatisticalUtil.commit(event);
	}

	public static Intent createIntentWithoutPhone(final Context context, boolean hasSns) {
		return createIntent(context, null, hasSns);
	}

	public static Intent createIntent(final Context context, final String phone, boolean hasSns) {
		Intent intent = new Intent(context, VipPassWordLoginActivity.class);
		// PHONE is added only when the number has text, so null or blank leaves the extra absent.
		if (StringUtils.hasText(phone))
			intent.putExtra("PHONE", phone);
		intent.putExtra("HAS_SNS", hasSns);
		return intent;
	}

	/**
	 * The entry intent never carries PHONE; ENTRY is the event's category and ENTRYID its label.
	 */
	public static Intent createEntryIntent(final Context context, boolean hasSns, TrackEvent event) {
		Intent intent = new Intent(context, VipPassWordLoginActivity.class);
		intent.putExtra("ENTRY", event.getCategory());
		intent.putExtra("ENTRYID", event.label);
		intent.putExtra("HAS_SNS", hasSns);
		return intent;
	}

	/**
	 * Created in onCreate; the methods below use it directly, so they depend on onCreate having
	 * run.
	 */
	public VipPassWordLoginController presenter;
	/**
	 * True only when isUxAbtest returns 1; it picks the ux layout in onCreate.
	 */
	public boolean uxLayout;

	public void btnActionHeaderRight0(View v) {
		presenter.onViewReady();
	}

	@Override
	public void finish() {
		// The presenter is told before the activity closes, and the closing animation then uses
		// the same fade pair as opening.
		presenter.onRefresh3();
		super.finish();
		overridePendingTransition(R.anim.fade_in_bottom_to_top_300, R.anim.fade_out_top_to_bottom_300);
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent intent) {
		// Every result goes to the presenter; super is not called.
		presenter.onActivityResult(requestCode, resultCode, intent);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		NBSTraceEngine.startTracing(VipPassWordLoginActivity.class.getName());
		super.onCreate(savedInstanceState);
		uxLayout = ZhiyueApplication.getInstance().getAppConfig().isUxAbtest() == 1;
		if (uxLayout)
			setContentView(R.layout.activity_password_login_ux);
		else
			setContentView(R.layout.activity_password_login);

		presenter = new VipPassWordLoginController(getActivity());
		// If setup2 fails, the screen closes at once; activityCreateEndIns runs on both paths so
		// the trace is always closed.
		if (!presenter.setup2(savedInstanceState, null)) {
			finish();
			NBSAppInstrumentation.activityCreateEndIns();
			return;
		}
		overridePendingTransition(R.anim.fade_in_bottom_to_top_300, R.anim.fade_out_top_to_bottom_300);
		NBSAppInstrumentation.activityCreateEndIns();
	}

	@Override
	public void onResume() {
		NBSAppInstrumentation.activityResumeBeginIns(VipPassWordLoginActivity.class.getName());
		super.onResume();
		// A page view is recorded on every resume, not only the first.
		presenter.trackPageView(null, false);
		NBSAppInstrumentation.activityResumeEndIns();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		NBSActionInstrumentation.onKeyDownAction(keyCode, VipPassWordLoginActivity.class.getName());
		return super.onKeyDown(keyCode, event);
	}

	@Override
	public void onRestart() {
		NBSAppInstrumentation.activityRestartBeginIns(VipPassWordLoginActivity.class.getName());
		super.onRestart();
		NBSAppInstrumentation.activityRestartEndIns();
	}

	@Override
	public void onStart() {
		NBSApplicationStateMonitor.getInstance().activityStarted(VipPassWordLoginActivity.class.getName());
		super.onStart();
		NBSAppInstrumentation.activityStartEndIns();
	}

	@Override
	public void onStop() {
		NBSApplicationStateMonitor.getInstance().activityStopped(VipPassWordLoginActivity.class.getName());
		super.onStop();
	}
}
