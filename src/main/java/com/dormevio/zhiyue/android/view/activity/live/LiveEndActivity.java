/*
 * Shows the summary screen after a live broadcast. The host's avatar, nickname, viewer count and
 * duration come from intent extras, and the button closes the screen. Each lifecycle override
 * wraps its super call in tracing hooks, with a begin call before and an end call after, so the
 * measured times include the framework's work.
 */
package com.dormevio.zhiyue.android.view.activity.live;

import android.app.Activity;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.guanquan.R;
import com.networkbench.agent.impl.background.NBSApplicationStateMonitor;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSTraceUnit;

import app.filter.ImageLoader2;
import app.core.base.common.util.TimeUtils;

@NBSInstrumented
public class LiveEndActivity extends Activity {

    public NBSTraceUnit _nbs_trace;
    public ImageView img;
    public TextView nickName;
    public TextView viewerCount;
    public TextView timeView;
    public Button btn;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Tracing starts before super.onCreate, so the measured creation includes the framework's
        // work.
        NBSTraceEngine.startTracing(LiveEndActivity.class.getName());
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_live_end);
        // "avar", "name" and "count" are string extras, and "time" is a long that defaults to 0.
        // Missing string extras leave the text views empty and the avatar on its default image.
        String avar = getIntent().getStringExtra("avar");
        String name = getIntent().getStringExtra("name");
        String count = getIntent().getStringExtra("count");
        long time = getIntent().getLongExtra("time", 0);
        img = findViewById(R.id.img);
        nickName = findViewById(R.id.name);
        viewerCount = findViewById(R.id.viewer_count);
        timeView = findViewById(R.id.live_time);
        btn = findViewById(R.id.btn);
        // TextUtils.isEmpty treats null and "" alike, so either one shows the default avatar.
        if (!TextUtils.isEmpty(avar))
            ImageLoader2.getInstance().displayUri(img, Uri.parse(avar), ImageLoader2.getAvatarV1Placeholder());
        else
            img.setImageResource(R.drawable.default_avatar_ios7);
        nickName.setText(name);
        viewerCount.setText(count);
        // The time extra is multiplied by 60 before formatting, so a value of 3 is passed as 180.
        timeView.setText(TimeUtils.format(60 * time));

        btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                LiveEndActivity.this.finish();
                NBSActionInstrumentation.onClickEventExit();
            }
        });
        // Closes the creation trace started at the top of onCreate, after all views are bound.
        NBSAppInstrumentation.activityCreateEndIns();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent keyEvent) {
        NBSActionInstrumentation.onKeyDownAction(keyCode, LiveEndActivity.class.getName());
        return super.onKeyDown(keyCode, keyEvent);
    }

    @Override
    public void onRestart() {
        NBSAppInstrumentation.activityRestartBeginIns(LiveEndActivity.class.getName());
        super.onRestart();
        NBSAppInstrumentation.activityRestartEndIns();
    }

    @Override
    public void onResume() {
        NBSAppInstrumentation.activityResumeBeginIns(LiveEndActivity.class.getName());
        super.onResume();
        NBSAppInstrumentation.activityResumeEndIns();
    }

    @Override
    public void onStart() {
        NBSApplicationStateMonitor.getInstance().activityStarted(LiveEndActivity.class.getName());
        super.onStart();
        NBSAppInstrumentation.activityStartEndIns();
    }

    @Override
    public void onStop() {
        // Reports the stop before the framework handles it. Unlike the other callbacks, there is
        // no end hook here.
        NBSApplicationStateMonitor.getInstance().activityStopped(LiveEndActivity.class.getName());
        super.onStop();
    }
}
