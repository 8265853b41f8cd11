/*
 * Hosts the expert suggestion list, which ExpertListPage builds and runs. start sends a skill type
 * and title as the extras EXPERT_SKILL and EXPERT_SKILL_NAME. This class never reads them itself;
 * it passes itself and the inflated layout to the page, then hands over the saved state through
 * setup2. Pause and destroy reach the page after the superclass callbacks, and the other overrides
 * only add performance-instrumentation markers.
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

import app.feed.ui.ExpertListPage;

@NBSInstrumented
public class ExpertSuggestionActivity extends ZhiyueSlideActivity {

    /**
     * Set in onCreateContent. onPause and onDestroy call it without a null check, so they rely on
     * onCreateContent having run first.
     */
    public ExpertListPage presenter;

    /**
     * Stores the type and title under fixed extra keys for the started activity.
     */
    public static void start(Context context, String type, String title) {
        Intent intent = new Intent(context, ExpertSuggestionActivity.class);
        intent.putExtra("EXPERT_SKILL", type);
        intent.putExtra("EXPERT_SKILL_NAME", title);
        context.startActivity(intent);
    }

    @Override
    public void onCreateContent(Bundle savedInstanceState) {
        super.onCreateContent(savedInstanceState);
        View view = View.inflate(this, R.layout.layout_expert_suggestion_main, null);
        setContentView(view);
        // The frame is set up on the content view just attached, before the page is built on that
        // view.
        super.initFrame(false);
        presenter = new ExpertListPage(this, view);
        presenter.setup2(savedInstanceState, null);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The page's popups are released after the superclass onDestroy has run.
        presenter.releasePopup();
    }

    @Override
    public void onPause() {
        super.onPause();
        presenter.onPause();
    }

    @Override
    public void onCreate(Bundle bundle) {
        // This and the other lifecycle overrides below only place performance-instrumentation
        // markers around the superclass calls.
        NBSTraceEngine.startTracing(ExpertSuggestionActivity.class.getName());
        super.onCreate(bundle);
        NBSAppInstrumentation.activityCreateEndIns();
    }

    @Override
    public void onStart() {
        NBSApplicationStateMonitor.getInstance().activityStarted(ExpertSuggestionActivity.class.getName());
        super.onStart();
        NBSAppInstrumentation.activityStartEndIns();
    }

    @Override
    public void onStop() {
        NBSApplicationStateMonitor.getInstance().activityStopped(ExpertSuggestionActivity.class.getName());
        super.onStop();
    }

    @Override
    public void onRestart() {
        NBSAppInstrumentation.activityRestartBeginIns(ExpertSuggestionActivity.class.getName());
        super.onRestart();
        NBSAppInstrumentation.activityRestartEndIns();
    }

    @Override
    public void onResume() {
        NBSAppInstrumentation.activityResumeBeginIns(ExpertSuggestionActivity.class.getName());
        super.onResume();
        NBSAppInstrumentation.activityResumeEndIns();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent keyEvent) {
        NBSActionInstrumentation.onKeyDownAction(keyCode, ExpertSuggestionActivity.class.getName());
        return super.onKeyDown(keyCode, keyEvent);
    }
}
