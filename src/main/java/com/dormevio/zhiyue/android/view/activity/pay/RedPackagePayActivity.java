/*
 * Runs a direct payment for a red package order on the shared payment layout and reports the
 * outcome to the screen that launched it. start packs the order id, type and header title into the
 * intent. onCreate reads them back, sets directPay, labels the views and only then calls initPay.
 * The pay callbacks turn success into RESULT_OK and finish, while errors show a toast and leave
 * the screen open with RESULT_CANCELED. The remaining overrides wrap lifecycle and key calls in
 * tracing hooks.
 */
package com.dormevio.zhiyue.android.view.activity.pay;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import com.guanquan.R;
import com.networkbench.agent.impl.background.NBSApplicationStateMonitor;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;

@NBSInstrumented
public class RedPackagePayActivity extends PayFrameActivity {

    public String orderId;
    public String type;

    /**
     * The extra keys written here must match the ones read in onCreate and initViews. The caller
     * receives the outcome in onActivityResult under requestCode.
     */
    public static void start(Activity activity, String orderId, String type, String art, int requestCode) {
        Intent intent = new Intent(activity, RedPackagePayActivity.class);
        intent.putExtra("orderId", orderId);
        intent.putExtra("TYPE", type);
        intent.putExtra("TITLE", art);
        activity.startActivityForResult(intent, requestCode);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        NBSTraceEngine.startTracing(RedPackagePayActivity.class.getName());
        super.onCreate(savedInstanceState);
        setContentView(R.layout.pay_activity_new_pattern);
        setSlideEnabled(false);

        orderId = getIntent().getStringExtra("orderId");
        type = getIntent().getStringExtra("TYPE");
        // This is set before initPay runs, so the superclass setup already sees direct mode.
        directPay = true;
        initViews();
        initPay(orderId,type,null);
        NBSAppInstrumentation.activityCreateEndIns();
    }

    @Override
    public void onPayError(String message, String tradeId) {
        showToast(message);
        // The activity is not finished here, so the user stays on the pay screen. The canceled
        // result is delivered whenever the screen later closes.
        setResult(RESULT_CANCELED,new Intent());
    }

    @Override
    public void onPaySuccess(String tradeId) {
        // The result intent is empty, so the caller learns only that payment succeeded, not the
        // trade id.
        setResult(RESULT_OK,new Intent());
        finish();
    }

    public final void initViews(){
        ((TextView)findViewById(R.id.header_title)).setText(getIntent().getStringExtra("TITLE"));
        // The header back button closes without calling setResult, so the caller gets whatever
        // result was last set, which is canceled by default.
        findViewById(R.id.btn_header_left).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                NBSActionInstrumentation.onClickEventEnter(view, this);
                finish();
                NBSActionInstrumentation.onClickEventExit();
            }
        });
        findViewById(R.id.btn_header_right_0).setVisibility(View.GONE);
        ((TextView)findViewById(R.id.tv_panp_pay_type)).setText(R.string.reb_package_pay_title);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        NBSActionInstrumentation.onKeyDownAction(keyCode,RedPackagePayActivity.class.getName());
        return super.onKeyDown(keyCode, event);
    }

    @Override
public void onRestart() {
        NBSAppInstrumentation.activityRestartBeginIns(RedPackagePayActivity.class.getName());
        super.onRestart();
        NBSAppInstrumentation.activityRestartEndIns();
    }

@Override
public void onResume() {
        NBSAppInstrumentation.activityResumeBeginIns(RedPackagePayActivity.class.getName());
        super.onResume();
        NBSAppInstrumentation.activityResumeEndIns();
    }

@Override
public void onStart() {
        NBSApplicationStateMonitor.getInstance().activityStarted(RedPackagePayActivity.class.getName());
        super.onStart();
        NBSAppInstrumentation.activityStartEndIns();
    }

@Override
public void onStop() {
        NBSApplicationStateMonitor.getInstance().activityStopped(RedPackagePayActivity.class.getName());
        super.onStop();
    }
}
