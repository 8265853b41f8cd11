/*
 * Stands in the path of the video edit step and returns right away. It hands back the given path
 * with RESULT_OK and the "trimed" flag set to true, then finishes inside onCreate. Both opening
 * and closing override the transition with no animation, so the caller sees no screen change. The
 * other lifecycle overrides only wrap the superclass calls with instrumentation hooks.
 */
package com.dormevio.zhiyue.android.view.activity.video;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;

import com.networkbench.agent.impl.background.NBSApplicationStateMonitor;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;

@NBSInstrumented
public class VideoEditTransitionActivity extends Activity {

    /**
     * The reWrite argument is the request code, so the caller's onActivityResult gets this code
     * together with the "path" and "trimed" extras.
     */
    public static void startActivityForResult(Activity activity, String path, int reWrite) {
        Intent intent = new Intent(activity, VideoEditTransitionActivity.class);
        intent.putExtra("path", path);
        activity.startActivityForResult(intent, reWrite);
        activity.overridePendingTransition(0, 0);
    }

    @Override
    public void finish() {
        super.finish();
        overridePendingTransition(0, 0);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        NBSTraceEngine.startTracing(VideoEditTransitionActivity.class.getName());
        super.onCreate(savedInstanceState);
        String path = getIntent().getStringExtra("path");
        // The result has to be set before finish, because Android delivers the result that is
        // current when the activity finishes.
        setResult(RESULT_OK, new Intent().putExtra("path", path).putExtra("trimed", true));
        finish();
        NBSAppInstrumentation.activityCreateEndIns();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        NBSActionInstrumentation.onKeyDownAction(keyCode, VideoEditTransitionActivity.class.getName());
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onRestart() {
        NBSAppInstrumentation.activityRestartBeginIns(VideoEditTransitionActivity.class.getName());
        super.onRestart();
        NBSAppInstrumentation.activityRestartEndIns();
    }

    @Override
    public void onResume() {
        NBSAppInstrumentation.activityResumeBeginIns(VideoEditTransitionActivity.class.getName());
        super.onResume();
        NBSAppInstrumentation.activityResumeEndIns();
    }

    @Override
    public void onStart() {
        NBSApplicationStateMonitor.getInstance().activityStarted(VideoEditTransitionActivity.class.getName());
        super.onStart();
        NBSAppInstrumentation.activityStartEndIns();
    }

    @Override
    public void onStop() {
        NBSApplicationStateMonitor.getInstance().activityStopped(VideoEditTransitionActivity.class.getName());
        super.onStop();
    }
}
