/*
 * Opens the shared payment layout to recharge an account balance directly and reports the outcome
 * to the screen that launched it. start packs the order id and type into the intent. onCreate
 * reads them back, sets directPay, fixes the header and label text, calls initPay, then hides the
 * account and pay amount rows. Success returns RESULT_OK and finishes, while errors show a toast
 * and keep the screen open with RESULT_CANCELED. Unlike the red package screen, the title is a
 * fixed string rather than an intent extra.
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
public class RemainingRechargePayActivity extends PayFrameActivity {

    public String orderId;
    public String type;

    /**
     * No title extra is sent because initViews uses a fixed recharge string. The keys written here
     * must match those read in onCreate.
     */
    public static void start(Activity activity, String orderId, String type, int requestCode) {
        Intent intent = new Intent(activity, RemainingRechargePayActivity.class);
        intent.putExtra("orderId", orderId);
        intent.putExtra("TYPE", type);
        activity.startActivityForResult(intent, requestCode);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        NBSTraceEngine.startTracing(RemainingRechargePayActivity.class.getName());
        super.onCreate(savedInstanceState);
        setContentView(R.layout.pay_activity_new_pattern);
        setSlideEnabled(false);

        orderId = getIntent().getStringExtra("orderId");
        type = getIntent().getStringExtra("TYPE");
        directPay = true;
        initViews();
        initPay(orderId,type,null);
        // These rows are hidden only after initPay returns, so this visibility overrides any
        // visibility initPay's setup leaves on them.
        findViewById(R.id.ll_panp_account).setVisibility(View.GONE);
        findViewById(R.id.ll_panp_pay_amount).setVisibility(View.GONE);
        NBSAppInstrumentation.activityCreateEndIns();
    }

    @Override
    public void onPayError(String message, String tradeId) {
        showToast(message);
        // The screen stays open after an error. Closing it later still delivers this canceled
        // result.
        setResult(RESULT_CANCELED,new Intent());
    }

    @Override
    public void onPaySuccess(String tradeId) {
        // The result intent carries no data, so the trade id never reaches the caller.
        setResult(RESULT_OK,new Intent());
        finish();
    }

    public final void initViews(){
        ((TextView)findViewById(R.id.header_title)).setText(R.string.recharge);
        findViewById(R.id.btn_header_left).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                NBSActionInstrumentation.onClickEventEnter(view, this);
                finish();
                NBSActionInstrumentation.onClickEventExit();
            }
        });
        findViewById(R.id.btn_header_right_0).setVisibility(View.GONE);

        ((TextView)findViewById(R.id.tv_panp_pay_type)).setText(R.string.recharge_value);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        NBSActionInstrumentation.onKeyDownAction(keyCode,RemainingRechargePayActivity.class.getName());
        return super.onKeyDown(keyCode, event);
    }

    @Override
public void onRestart() {
        // Begin and end hooks bracket the super call so the restart is traced around it. onResume
        // and onStart follow the same pattern.
        NBSAppInstrumentation.activityRestartBeginIns(RemainingRechargePayActivity.class.getName());
        super.onRestart();
        NBSAppInstrumentation.activityRestartEndIns();
    }

@Override
public void onResume() {
        NBSAppInstrumentation.activityResumeBeginIns(RemainingRechargePayActivity.class.getName());
        super.onResume();
        NBSAppInstrumentation.activityResumeEndIns();
    }

@Override
public void onStart() {
        NBSApplicationStateMonitor.getInstance().activityStarted(RemainingRechargePayActivity.class.getName());
        super.onStart();
        NBSAppInstrumentation.activityStartEndIns();
    }

@Override
public void onStop() {
        NBSApplicationStateMonitor.getInstance().activityStopped(RemainingRechargePayActivity.class.getName());
        super.onStop();
    }
}
