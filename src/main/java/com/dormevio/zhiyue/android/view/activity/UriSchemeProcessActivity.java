/*
 * Acts as an invisible entry point for deep links. onCreate starts the app's launcher activity
 * with this intent's flags and a LinkedME_opened extra, and onResume finishes this screen. Before
 * finishing, if the current intent carries FLAG_ACTIVITY_BROUGHT_TO_FRONT and LinkedME.v0()
 * returns an instance, onResume calls a1(true) on that instance.
 */
package com.dormevio.zhiyue.android.view.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;

import com.microquation.linkedme.android.LinkedME;
import com.networkbench.agent.impl.background.NBSApplicationStateMonitor;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;

import app.util.AppLogger;

@NBSInstrumented
public class UriSchemeProcessActivity extends Activity{

    @Override
    public void onCreate(Bundle savedInstanceState) {
		NBSTraceEngine.startTracing(UriSchemeProcessActivity.class.getName());
        super.onCreate(savedInstanceState);
        AppLogger.logVerbose("UriSchemeProcessActivity", "onCreate LinkedME");
        Intent launchIntent = getPackageManager().getLaunchIntentForPackage(getPackageName());
        // Copying the incoming flags keeps the task behaviour the link was opened with.
        launchIntent.setFlags(getIntent().getFlags());
        // Tags the launch intent with LinkedME_opened set to "1".
        launchIntent.putExtra("LinkedME_opened", "1");
        startActivity(launchIntent);
        NBSAppInstrumentation.activityCreateEndIns();
    }

    @Override
    public void onNewIntent(Intent intent) {
        // Stores the new intent so the flag check in onResume sees the latest intent rather than
        // the first one.
        setIntent(intent);
    }

    @Override
    public void onResume(){
		NBSAppInstrumentation.activityResumeBeginIns(UriSchemeProcessActivity.class.getName());
        super.onResume();
        // Android sets this flag when an activity is reused from an existing task rather than
        // created anew.
        if ((getIntent().getFlags() & Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT) != 0) {
            if (LinkedME.v0() != null) {
                LinkedME.v0().a1(true);
            }
        }
        // The launcher screen was started in onCreate, so every open finishes here, a first launch
        // too; else this empty screen stays behind it.
        finish();
        NBSAppInstrumentation.activityResumeEndIns();
    }

	@Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {    NBSActionInstrumentation.onKeyDownAction(keyCode, UriSchemeProcessActivity.class.getName());
        return super.onKeyDown(keyCode, event);
    }

	@Override
    public void onRestart() {
        NBSAppInstrumentation.activityRestartBeginIns(UriSchemeProcessActivity.class.getName());
        super.onRestart();
        NBSAppInstrumentation.activityRestartEndIns();
    }

	@Override
    public void onStart() {
        NBSApplicationStateMonitor.getInstance().activityStarted(UriSchemeProcessActivity.class.getName());
        super.onStart();
        NBSAppInstrumentation.activityStartEndIns();
    }

	@Override
    public void onStop() {
        NBSApplicationStateMonitor.getInstance().activityStopped(UriSchemeProcessActivity.class.getName());
        super.onStop();
    }
}
