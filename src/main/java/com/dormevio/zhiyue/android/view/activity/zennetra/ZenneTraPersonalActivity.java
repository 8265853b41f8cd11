/*
 * Opens a profile screen driven by a ZenneTraProfileView presenter. The single starter stores a
 * clip id in the Intent, and initView passes that whole Intent to setup2 instead of reading the id
 * itself. initView also sets up the base sliding menu and wires the header close button to finish.
 * Results, resume page views and popup release go to the presenter, null-checked since it exists
 * only after initView. Each lifecycle override brackets its super call with NBS monitoring calls.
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

import app.zennetra.noticesetting.ZenneTraProfileView;

@NBSInstrumented
public class ZenneTraPersonalActivity extends ZhiyueSlideActivity {

    public ZenneTraProfileView mPresenter;

    /**
     * The id is never read in this class. The whole Intent goes to mPresenter.setup2, so "clipId" is
     * the key that call receives. No FLAG_ACTIVITY_NEW_TASK is set, so context should be an
     * Activity.
     */
    public static void startWithClipId(Context context, String clipId){
        Intent i = new Intent(context, ZenneTraPersonalActivity.class);
        i.putExtra("clipId", clipId);
        context.startActivity(i);
    }

    @Override
    public void initImmersionBar() {
        // Without dark status bar font support nothing is styled. Unlike the main screen, this one
        // does not set fitsSystemWindows.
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
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (mPresenter != null) {
            mPresenter.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (null != mPresenter) {
            // Runs after super.onDestroy, and is skipped when initView never created the
            // presenter.
            mPresenter.releasePopup();
        }
    }

    @Override
    public void onResume() {
        NBSAppInstrumentation.activityResumeBeginIns(ZenneTraPersonalActivity.class.getName());
        super.onResume();
        if (null != mPresenter) {
            mPresenter.trackPageView(null, true);
        }
        NBSAppInstrumentation.activityResumeEndIns();
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        super.initView(savedInstanceState);
        // The layout must contain header_finish, or the findViewById call below returns null and
        // setOnClickListener throws.
        setContentView(R.layout.activity_jiao_you_personal);
        // initSlidingMenu has to run before slidingMenu is used on the next line.
        super.initSlidingMenu();
        slidingMenu.setTouchModeAbove(0);
        mPresenter = new ZenneTraProfileView(this);
        // The whole Intent is handed over, not just its extra, so the presenter has to read clipId
        // from it.
        mPresenter.setup2(savedInstanceState, getIntent());
        findViewById(R.id.header_finish).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // finish sits between the NBS enter and exit calls so the click is recorded around
                // it.
                NBSActionInstrumentation.onClickEventEnter(v, this);
                finish();
                NBSActionInstrumentation.onClickEventExit();
            }
        });
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Tracing begins before super.onCreate, so the base creation work is inside the trace.
        NBSTraceEngine.startTracing(ZenneTraPersonalActivity.class.getName());
        super.onCreate(savedInstanceState);
        NBSAppInstrumentation.activityCreateEndIns();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        NBSActionInstrumentation.onKeyDownAction(keyCode, ZenneTraPersonalActivity.class.getName());
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onRestart() {
        NBSAppInstrumentation.activityRestartBeginIns(ZenneTraPersonalActivity.class.getName());
        super.onRestart();
        NBSAppInstrumentation.activityRestartEndIns();
    }

    @Override
    public void onStart() {
        // The state monitor is told of the start before the base class runs, and onStop below does
        // the same for the stop.
        NBSApplicationStateMonitor.getInstance().activityStarted(ZenneTraPersonalActivity.class.getName());
        super.onStart();
        NBSAppInstrumentation.activityStartEndIns();
    }

    @Override
    public void onStop() {
        NBSApplicationStateMonitor.getInstance().activityStopped(ZenneTraPersonalActivity.class.getName());
        super.onStop();
    }
}
