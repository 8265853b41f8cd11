/*
 * Hosts the expert main screen, which ExpertMainController builds and runs. onCreateContent
 * inflates the layout, sets up the frame, creates the controller with the inflated view and hands
 * it the saved state through setup2. Later activity results, pauses, resumes and destruction are
 * passed on to the controller. Each forwarding callback checks for a null controller, since it
 * exists only after onCreateContent has run. The remaining overrides only add
 * performance-instrumentation markers around the superclass calls.
 */
package com.dormevio.zhiyue.android.view.activity.vip.account;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;

import com.dormevio.zhiyue.android.view.activity.ZhiyueSlideActivity;
import com.guanquan.R;
import com.networkbench.agent.impl.background.NBSApplicationStateMonitor;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;

import app.feed.ui.ExpertMainController;

@NBSInstrumented
public class ExpertActivity extends ZhiyueSlideActivity {

    /**
     * Opens the screen with no extras.
     */
    public static void start(Context context) {
        Intent intent = new Intent(context, ExpertActivity.class);
        context.startActivity(intent);
    }

    /**
     * Set once in onCreateContent and used by every forwarding callback below.
     */
    public ExpertMainController presenter;

    @Override
    public void onCreateContent(Bundle savedInstanceState) {
        super.onCreateContent(savedInstanceState);
        View view = View.inflate(this, R.layout.layout_expert_main, null);
        setContentView(view);
        super.initFrame(false);
        presenter = new ExpertMainController(this, view, true);
        presenter.setup2(savedInstanceState, null);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Results reach the superclass first, then the controller.
        super.onActivityResult(requestCode, resultCode, data);
        if (presenter != null) {
            presenter.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public void onDestroy() {
        // The controller's popups are released after the superclass onDestroy has run.
        super.onDestroy();
        if (presenter != null) {
            presenter.releasePopup();
        }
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
        NBSAppInstrumentation.activityResumeBeginIns(ExpertActivity.class.getName());
        super.onResume();
        if (presenter != null) {
            // A page view is tracked on every resume, including the first one after creation.
            presenter.trackPageView(null, false);
        }
        NBSAppInstrumentation.activityResumeEndIns();
    }

    @Override
    public void onCreate(Bundle bundle) {
        // This and the other lifecycle overrides below only place performance-instrumentation
        // markers around the superclass calls.
        NBSTraceEngine.startTracing(ExpertActivity.class.getName());
        super.onCreate(bundle);
        NBSAppInstrumentation.activityCreateEndIns();
    }

    @Override
    public void onStart() {
        NBSApplicationStateMonitor.getInstance().activityStarted(ExpertActivity.class.getName());
        super.onStart();
        NBSAppInstrumentation.activityStartEndIns();
    }

    @Override
    public void onStop() {
        NBSApplicationStateMonitor.getInstance().activityStopped(ExpertActivity.class.getName());
        super.onStop();
    }

    @Override
    public void onRestart() {
        NBSAppInstrumentation.activityRestartBeginIns(ExpertActivity.class.getName());
        super.onRestart();
        NBSAppInstrumentation.activityRestartEndIns();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent keyEvent) {
        NBSActionInstrumentation.onKeyDownAction(keyCode, ExpertActivity.class.getName());
        return super.onKeyDown(keyCode, keyEvent);
    }
}
