/*
 * An empty activity opened by the service test button on the host settings screen. It sets no
 * layout, and every lifecycle override only forwards to the platform superclass, wrapped in
 * tracing calls.
 */
package com.dormevio.zhiyue.android.view.activity.setting;

import android.app.Activity;
import android.os.Bundle;
import android.view.KeyEvent;

import com.networkbench.agent.impl.background.NBSApplicationStateMonitor;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;

@NBSInstrumented
public final class ServiceTestActivity extends Activity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Tracing begins before super.onCreate and ends with activityCreateEndIns once it returns,
        // because no other setup happens.
        NBSTraceEngine.startTracing(ServiceTestActivity.class.getName());
        super.onCreate(savedInstanceState);
        NBSAppInstrumentation.activityCreateEndIns();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Records the key code, then returns whatever the default handling gives.
        NBSActionInstrumentation.onKeyDownAction(keyCode, ServiceTestActivity.class.getName());
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onRestart() {
        // Begin and end calls placed around super measure only the platform's restart work.
        NBSAppInstrumentation.activityRestartBeginIns(ServiceTestActivity.class.getName());
        super.onRestart();
        NBSAppInstrumentation.activityRestartEndIns();
    }

    @Override
    public void onResume() {
        NBSAppInstrumentation.activityResumeBeginIns(ServiceTestActivity.class.getName());
        super.onResume();
        NBSAppInstrumentation.activityResumeEndIns();
    }

    @Override
    public void onStart() {
        // The start and stop notifications are sent before super so the monitor sees each change
        // first.
        NBSApplicationStateMonitor.getInstance().activityStarted(ServiceTestActivity.class.getName());
        super.onStart();
        NBSAppInstrumentation.activityStartEndIns();
    }

    @Override
    public void onStop() {
        NBSApplicationStateMonitor.getInstance().activityStopped(ServiceTestActivity.class.getName());
        super.onStop();
    }
}
