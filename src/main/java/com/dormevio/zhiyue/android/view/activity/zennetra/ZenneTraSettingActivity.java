/*
 * Opens a notice settings screen run by a NoticeSettingPanel presenter. start puts no extras in
 * the Intent, and initView gives setup2 a null Intent, so the panel gets no launch data from here.
 * The layout, sliding menu and close button are set up the same way as on the profile screen.
 * Unlike the other two activities, it does not override onActivityResult, so results stop at the
 * base class.
 */
package com.dormevio.zhiyue.android.view.activity.zennetra;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;

import com.dormevio.zhiyue.android.view.activity.ZhiyueSlideActivity;
import com.guanquan.R;
import com.gyf.immersionbar.ImmersionBar;
import com.networkbench.agent.impl.background.NBSApplicationStateMonitor;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;

import app.zennetra.noticesetting.NoticeSettingPanel;

@NBSInstrumented
public class ZenneTraSettingActivity extends ZhiyueSlideActivity {

    public NoticeSettingPanel mPresenter;

    public static void start(Context context) {
        // No FLAG_ACTIVITY_NEW_TASK is set, so startActivity needs an Activity context here.
        context.startActivity(new Intent(context, ZenneTraSettingActivity.class));
    }

    @Override
    public void initImmersionBar() {
        // Returns early where dark status bar font is unsupported, leaving immersionBar unset.
        if (!ImmersionBar.isSupportStatusBarDarkFont()) {
            return;
        }
        (immersionBar = ImmersionBar.with(this))
                .statusBarColor(R.color.bg_white)
                .statusBarDarkFont(true)
                .keyboardMode(512)
                .init();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (null != mPresenter) {
            // Null when initView did not run; the check avoids a crash on an early destroy.
            mPresenter.releasePopup();
        }
    }

    @Override
    public void onResume() {
        NBSAppInstrumentation.activityResumeBeginIns(ZenneTraSettingActivity.class.getName());
        super.onResume();
        if (null != mPresenter) {
            // Records a page view on each resume once the panel exists.
            mPresenter.trackPageView(null, true);
        }
        NBSAppInstrumentation.activityResumeEndIns();
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        super.initView(savedInstanceState);
        setContentView(R.layout.activity_jiao_you_setting);
        // Must run before slidingMenu is used on the next line.
        super.initSlidingMenu();
        slidingMenu.setTouchModeAbove(0);
        mPresenter = new NoticeSettingPanel(this, null);
        // Called with no Intent, so only the saved state reaches the panel, and that state is null
        // on a first launch.
        mPresenter.setup2(savedInstanceState, null);
        findViewById(R.id.header_finish).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                // The close button only finishes the activity; no result is set.
                finish();
                NBSActionInstrumentation.onClickEventExit();
            }
        });
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Tracing starts before super.onCreate so the base class's creation work is traced.
        NBSTraceEngine.startTracing(ZenneTraSettingActivity.class.getName());
        super.onCreate(savedInstanceState);
        NBSAppInstrumentation.activityCreateEndIns();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        NBSActionInstrumentation.onKeyDownAction(keyCode, ZenneTraSettingActivity.class.getName());
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onRestart() {
        NBSAppInstrumentation.activityRestartBeginIns(ZenneTraSettingActivity.class.getName());
        super.onRestart();
        NBSAppInstrumentation.activityRestartEndIns();
    }

    @Override
    public void onStart() {
        NBSApplicationStateMonitor.getInstance().activityStarted(ZenneTraSettingActivity.class.getName());
        super.onStart();
        NBSAppInstrumentation.activityStartEndIns();
    }

    @Override
    public void onStop() {
        NBSApplicationStateMonitor.getInstance().activityStopped(ZenneTraSettingActivity.class.getName());
        super.onStop();
    }

}
