/*
 * Hosts a ticket list screen whose content is built and driven by a TicketListController attached
 * to the layout's root view. initOnCreate creates the controller, and the activity forwards pause,
 * resume and destroy to it. The other lifecycle overrides only add performance tracing around the
 * super calls.
 */
package com.dormevio.zhiyue.android.view.activity.tickets;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;

import com.dormevio.zhiyue.android.ZhiyueApplication;
import com.dormevio.zhiyue.android.view.activity.FrameActivityBase;
import com.guanquan.R;
import com.gyf.immersionbar.ImmersionBar;
import com.networkbench.agent.impl.background.NBSApplicationStateMonitor;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;

import app.ticket.headline.TicketListController;

@NBSInstrumented
public class TicketListActivity extends FrameActivityBase {
    public TicketListController mFragment;

    /**
     * Passes type and tabId as extras.
     */
    public static void startTicketList(Context context, int type, int tabId) {
        Intent intent = new Intent(context, TicketListActivity.class);
        intent.putExtra("type", type);
        intent.putExtra("tabId", tabId);
        context.startActivity(intent);
    }

    @Override
    public void initStatusBar() {
        // Only on devices that ImmersionBar reports as supporting a dark status bar font does it
        // set a white bar with dark icons. Elsewhere the status bar and immersionBar are left
        // untouched.
        if (!ImmersionBar.isSupportStatusBarDarkFont()) {
            return;
        }
        immersionBar = ImmersionBar.with(this);
        immersionBar.statusBarColor(R.color.bg_white)
                .statusBarDarkFont(true)
                .init();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // mFragment is assigned only in initOnCreate, hence the null checks here and in the other
        // forwarding callbacks.
        if (mFragment != null) {
            mFragment.initContent();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        if (mFragment != null) {
            mFragment.onPause();
        }
    }

    @Override
    public void onResume() {
        NBSAppInstrumentation.activityResumeBeginIns(TicketListActivity.class.getName());
        super.onResume();
        if (mFragment != null) {
            // Records a page view on every resume, including the first after creation.
            mFragment.trackPageView(null, true);
        }
        NBSAppInstrumentation.activityResumeEndIns();
    }

    @Override
    public void initOnCreate(Bundle savedInstanceState) {
        super.initOnCreate(savedInstanceState);
        // The theme is set before setContentView so the inflated layout uses it.
        setTheme(R.style.app_theme);
        setContentView(R.layout.activity_ticket_list);
        ZhiyueApplication.getInstance().getZhiyueModel();
        getIntent().getIntExtra("type", 1);
        getIntent().getIntExtra("tabId", 0);
        initFrame(false);
        // The controller is bound to the root layout view with an empty string, 1 and true, then
        // given the saved state through setup2.
        mFragment = new TicketListController(getActivity(), findViewById(R.id.ll_atl_main), "",
                1, true);
        mFragment.setup2(savedInstanceState, null);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        NBSTraceEngine.startTracing(TicketListActivity.class.getName());
        super.onCreate(savedInstanceState);
        NBSAppInstrumentation.activityCreateEndIns();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        NBSActionInstrumentation.onKeyDownAction(keyCode, TicketListActivity.class.getName());
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onRestart() {
        NBSAppInstrumentation.activityRestartBeginIns(TicketListActivity.class.getName());
        super.onRestart();
        NBSAppInstrumentation.activityRestartEndIns();
    }

    @Override
    public void onStart() {
        NBSApplicationStateMonitor.getInstance().activityStarted(TicketListActivity.class.getName());
        super.onStart();
        NBSAppInstrumentation.activityStartEndIns();
    }

    @Override
    public void onStop() {
        NBSApplicationStateMonitor.getInstance().activityStopped(TicketListActivity.class.getName());
        super.onStop();
    }
}
