/*
 * Hosts a single AttentionTopicFragment in the aa_container slot and forwards activity results to
 * it. The user id given to the fragment comes from the intent's AttentionTopicFragment.USER_ID_ARG
 * extra. The other lifecycle overrides only wrap the superclass calls in NBS tracing hooks.
 */
package com.dormevio.zhiyue.android.view.activity.article.topic;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;

import androidx.fragment.app.Fragment;

import com.dormevio.zhiyue.android.view.activity.FrameActivity;
import com.guanquan.R;
import com.networkbench.agent.impl.background.NBSApplicationStateMonitor;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;

import app.topic.attention.AttentionTopicFragment;

import androidx.fragment.app.FragmentTransaction;

/**
 * 关注的话题列表
 */
@NBSInstrumented
public class TopicAttentionActivity extends FrameActivity {

    /**
     * launch puts no extras in the intent, so this is null when the activity is started through
     * launch.
     */
    public String clipId;

    /**
     * Either found again after recreation or newly added in onCreate.
     */
    public Fragment contentFragment;

    public TopicAttentionActivity() {
    }

    public static void launch(Context context) {
        Intent intent = new Intent(context, TopicAttentionActivity.class);
        context.startActivity(intent);
    }


    /**
     * Forwarding after super lets the fragment receive results for requests routed through the
     * activity.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (contentFragment != null) {
            contentFragment.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Tracing starts before super.onCreate, and activityCreateEndIns is the last step, so all
        // of creation is measured.
        NBSTraceEngine.startTracing(TopicAttentionActivity.class.getName());
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_attention);
        Intent intent = getIntent();
        clipId = intent.getStringExtra(AttentionTopicFragment.USER_ID_ARG);
        // The fragment is built from clipId even when it is null; a restored one is kept.
        contentFragment = getSupportFragmentManager().findFragmentById(R.id.aa_container);
        if (contentFragment == null) {
            contentFragment = AttentionTopicFragment.newInstance(clipId);
            FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
            transaction.add(R.id.aa_container, contentFragment);
            // Allows the add even after state has been saved, at the cost of losing it if the
            // activity is then restored.
            transaction.commitAllowingStateLoss();
        }
        NBSAppInstrumentation.activityCreateEndIns();
    }


    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        NBSActionInstrumentation.onKeyDownAction(keyCode, TopicAttentionActivity.class.getName());
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onRestart() {
        NBSAppInstrumentation.activityRestartBeginIns(TopicAttentionActivity.class.getName());
        super.onRestart();
        NBSAppInstrumentation.activityRestartEndIns();
    }

    @Override
    public void onResume() {
        NBSAppInstrumentation.activityResumeBeginIns(TopicAttentionActivity.class.getName());
        super.onResume();
        NBSAppInstrumentation.activityResumeEndIns();
    }

    @Override
    public void onStart() {
        // onStart and onStop report to the NBS state monitor before calling super.
        NBSApplicationStateMonitor.getInstance().activityStarted(TopicAttentionActivity.class.getName());
        super.onStart();
        NBSAppInstrumentation.activityStartEndIns();
    }

    @Override
    public void onStop() {
        NBSApplicationStateMonitor.getInstance().activityStopped(TopicAttentionActivity.class.getName());
        super.onStop();
    }

}
