package com.dormevio.zhiyue.android.view.activity.zennetra;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import com.dormevio.zhiyue.android.view.activity.ZhiyueSlideActivity;
import com.guanquan.R;
import com.gyf.immersionbar.ImmersionBar;
import com.networkbench.agent.impl.background.NBSApplicationStateMonitor;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;

import app.zennetra.noticesetting.LikeListView;

@NBSInstrumented
public class ZenneTraLikeListActivity extends ZhiyueSlideActivity {

    /**
     * Created in onCreateContent; the resume and destroy hooks check for null in case it was never
     * built.
     */
    public LikeListView listHelper;

    /**
     * Types 1 to 6 have their own titles; any other value leaves the layout's default texts.
     */
    public static void start(Context context, int type) {
        Intent intent = new Intent(context, ZenneTraLikeListActivity.class);
        intent.putExtra("type", type);
        context.startActivity(intent);
    }

    @Override
    public void initImmersionBar() {
        if (!ImmersionBar.isSupportStatusBarDarkFont()) {
            return;
        }
        (immersionBar = ImmersionBar
                .with(this))
                .statusBarColor(R.color.bg_white)
                .statusBarDarkFont(true)
                .keyboardMode(512)
                .init();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (listHelper != null) {
            // Releases popups held by the list helper once the activity is gone.
            listHelper.releasePopup();
        }
    }

    @Override
    public void onResume() {
        NBSAppInstrumentation.activityResumeBeginIns(ZenneTraLikeListActivity.class.getName());
        super.onResume();
        if (listHelper != null) {
            // Each resume reports a page view through the helper.
            listHelper.trackPageView(null, true);
        }
        NBSAppInstrumentation.activityResumeEndIns();
    }

    @Override
    public void onCreateContent(Bundle savedInstanceState) {
        super.onCreateContent(savedInstanceState);
        setContentView(R.layout.activity_jiao_you_like_list);
        super.initSlidingMenu();
        slidingMenu.setTouchModeAbove(0);

        // Built before the switch, but set up only after it, so setup sees any rewritten type.
        listHelper = new LikeListView(this);
        findViewById(R.id.header_finish).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                finish();
                NBSActionInstrumentation.onClickEventExit();
            }
        });
        TextView headerTitle = (TextView) findViewById(R.id.header_title);
        TextView tvEmpty = (TextView) findViewById(R.id.ajyll_tv_empty);
        switch (getIntent().getIntExtra("type", 1)) {
            case 1:
                headerTitle.setText("我喜欢的人");
                tvEmpty.setText("暂时没有喜欢的人");
                break;
            case 2:
                headerTitle.setText("喜欢我的人");
                tvEmpty.setText("暂时没有喜欢我的人");
                break;
            case 3:
                headerTitle.setText("我超级喜欢的人");
                tvEmpty.setText("暂时没有超级喜欢的人");
                break;
            case 4:
                headerTitle.setText("互相喜欢的人");
                tvEmpty.setText("暂时没有互相喜欢的人");
                break;
            case 5:
                headerTitle.setText("超级喜欢我的人");
                tvEmpty.setText("暂时没有超级喜欢我的人");
                break;
            case 6:
                headerTitle.setText("打招呼");
                tvEmpty.setText("暂时没有喜欢我的人");
                // getIntent returns the same intent object, so setup2 reads type 2 and loads the
                // "likes me" list under the greeting title.
                getIntent().putExtra("type", 2);
                break;
        }
        // Must follow the switch; called earlier, it would read type 6 instead of the rewritten 2.
        listHelper.setup2(savedInstanceState, getIntent());
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        NBSTraceEngine.startTracing(ZenneTraLikeListActivity.class.getName());
        super.onCreate(savedInstanceState);
        NBSAppInstrumentation.activityCreateEndIns();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        NBSActionInstrumentation.onKeyDownAction(keyCode, ZenneTraLikeListActivity.class.getName());
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onRestart() {
        NBSAppInstrumentation.activityRestartBeginIns(ZenneTraLikeListActivity.class.getName());
        super.onRestart();
        NBSAppInstrumentation.activityRestartEndIns();
    }

    @Override
    public void onStart() {
        NBSApplicationStateMonitor.getInstance().activityStarted(ZenneTraLikeListActivity.class.getName());
        super.onStart();
        NBSAppInstrumentation.activityStartEndIns();
    }

    @Override
    public void onStop() {
        NBSApplicationStateMonitor.getInstance().activityStopped(ZenneTraLikeListActivity.class.getName());
        super.onStop();
    }
}
