/*
 * Shows a screen where the signed-in user types an amount to add to their balance, and hands the
 * resulting order to a payment screen. Typing re-evaluates the amount so the recharge button is
 * enabled only for a value that parses above zero. A click validates the text, and requestTopUp
 * then converts it to cents and calls topUpAdd. An order id in the reply opens
 * RemainingRechargePayActivity with request code 1. A successful return from that screen is passed
 * back to whoever opened this one, and this screen closes.
 */
package com.dormevio.zhiyue.android.view.activity.vip.account;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.dormevio.zhiyue.android.ZhiyueApplication;
import com.dormevio.zhiyue.android.api.model.meta.PayInfoResult;
import com.dormevio.zhiyue.android.view.activity.ZhiyueSlideActivity;
import com.dormevio.zhiyue.android.view.activity.pay.RemainingRechargePayActivity;
import com.guanquan.R;
import com.gyf.immersionbar.ImmersionBar;
import com.networkbench.agent.impl.background.NBSApplicationStateMonitor;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;

import net.jalvovia.HttpResponse;
import net.jalvovia.callback.ResponseCallback;
import app.util.StringUtils;

import java.io.IOException;

@NBSInstrumented
public class MyRemainingRechargeActivity extends ZhiyueSlideActivity {

  /**
   * Both views are looked up in init, so they are null until onCreate has set the layout.
   */
  public EditText rechargeValueEdit;
  public View     rechargeButton;

  /**
   * The caller gets RESULT_OK in its own onActivityResult, under requestCode, only after the
   * payment screen reports success.
   */
  public static void start(Activity activity, int requestCode) {
    activity.startActivityForResult(new Intent(activity, MyRemainingRechargeActivity.class), requestCode);
  }

  @Override
  public void initStatusBar() {
    // Where a dark status-bar font is unsupported, the bar is left at its default instead of being
    // made white with dark text.
    if (!ImmersionBar.isSupportStatusBarDarkFont()) {
      return;
    }
    immersionBar = ImmersionBar.with(this);
    immersionBar.statusBarColor(R.color.bg_white).statusBarDarkFont(true).init();
  }

  /**
   * Returns false, after a toast, for blank text or text Double.parseDouble rejects. It does not
   * check the sign; a zero amount is kept out by the disabled button instead.
   */
  public final boolean isValidAmount() {
    String amountVal = rechargeValueEdit.getText().toString();
    if (StringUtils.isBlank(amountVal)) {
      showToast("请输入充值金额");
      return false;
    }
    try {
      Double.parseDouble(amountVal);
    } catch (Exception ex) {
      showToast("充值金额输入错误");
      return false;
    }
    return true;
  }

  public final void initHeader() {
    View rightView = findViewById(R.id.btn_header_right_0);
    rightView.setVisibility(View.GONE);
    TextView titleView = (TextView) findViewById(R.id.header_title);
    titleView.setText(R.string.recharge);
  }

  public final void init() {
    rechargeValueEdit = (EditText) findViewById(R.id.et_vamr_recharge_value);
    StringUtils.limitDecimalInput(rechargeValueEdit);
    rechargeValueEdit.addTextChangedListener(new TextWatcher() {
      @Override
      public void beforeTextChanged(CharSequence s, int start, int count, int after) {

      }

      @Override
      public void onTextChanged(CharSequence s, int start, int before, int count) {

      }

      @Override
      public void afterTextChanged(Editable s) {
        // Starting at 0 makes empty or unparseable text disable the button. For example, "0.00"
        // disables it and "12.5" enables it.
        double val = 0;
        try {
          val = Double.parseDouble(s.toString());
        } catch (Exception ignored) {
        }
        if (val > 0) {
          rechargeButton.setEnabled(true);
        } else {
          rechargeButton.setEnabled(false);
        }
      }
    });
    rechargeButton = findViewById(R.id.tv_vamr_recharge);
    rechargeButton.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        NBSActionInstrumentation.onClickEventEnter(v, this);
        if (isValidAmount()) {
          requestTopUp();
        }
        NBSActionInstrumentation.onClickEventExit();
      }
    });
    // Starts disabled because an empty field never fires afterTextChanged.
    rechargeButton.setEnabled(false);
  }

  public final void requestTopUp() {
    ZhiyueApplication app = (ZhiyueApplication) getApplicationContext();
    // Anonymous users get no order; the screen just closes without setting a result.
    if (app.getZhiyueModel().isUserAnonymous()) {
      finish();
      return;
    }

    final String amountVal = rechargeValueEdit.getText().toString();
    // amount in cents
    long amount = 0L;
    try {
      double tmp = Double.parseDouble(amountVal);
      // Rounding absorbs floating error in the multiplication: "1.15" gives 114.99999999999999,
      // which rounds to 115 cents. The amount stays 0 if parsing fails, but isValidAmount has
      // already rejected such text before this is reached.
      amount = Math.round(tmp * 100);
    } catch (Exception e) {
    }

    ZhiyueApplication.getInstance().getZhiyueModel().topUpAdd(getActivity(), amount, new ResponseCallback<PayInfoResult>() {
      @Override
      public void onResponse(HttpResponse hr) throws IOException {
        super.onResponse(hr);
        if (hr != null) {
          PayInfoResult payInfoResult = (PayInfoResult) hr.getData();
          if (payInfoResult != null) {
            // Only a result code of 0 with a pay info object counts as success. A null response or
            // a null parsed result does nothing at all, with no toast.
            if (payInfoResult.getResult() == 0 && payInfoResult.getData() != null
                && payInfoResult.getData().getPayInfo() != null) {
              // When the order id is blank, nothing is opened and no message is shown.
              if (!StringUtils.isBlank(payInfoResult.getData().getPayInfo().getOrderId())) {
                // Request code 1 must match the check in onActivityResult. The numeric type is
                // passed on as a string.
                RemainingRechargePayActivity.start(getActivity(), payInfoResult.getData().getPayInfo().getOrderId(),
                    payInfoResult.getData().getPayInfo().getType() + "", 1);
              }
            } else {
              showToast("操作失败，请重试");
            }
          }
        }
      }

      @Override
      public Class<PayInfoResult> parserResultBean() {
        return PayInfoResult.class;
      }
    });
  }

  @Override
  public void btnActionHeaderLeft(View view) {
    finish();
  }

  @Override
  public void onActivityResult(int requestCode, int resultCode, Intent data) {
    super.onActivityResult(requestCode, resultCode, data);
    // Passing RESULT_OK upward lets the caller of start refresh its balance view after a completed
    // payment.
    if (requestCode == 1 && resultCode == RESULT_OK) {
      setResult(RESULT_OK);
      finish();
    }
  }

  @Override
  public void onCreate(Bundle savedInstanceState) {
    NBSTraceEngine.startTracing(MyRemainingRechargeActivity.class.getName());
    super.onCreate(savedInstanceState);
    // The layout has to be set before initHeader and init, since both look up views in it.
    setContentView(R.layout.vip_activity_myremaining_recharge);
    setSlideEnabled(true);

    initHeader();

    init();
      NBSAppInstrumentation.activityCreateEndIns();
  }

  @Override
  public boolean onKeyDown(int keyCode, KeyEvent event) {
      NBSActionInstrumentation.onKeyDownAction(keyCode,MyRemainingRechargeActivity.class.getName());
        return super.onKeyDown(keyCode, event);
  }

  @Override
  public void onStart() {
      NBSApplicationStateMonitor.getInstance().activityStarted(MyRemainingRechargeActivity.class.getName());
    super.onStart();
      NBSAppInstrumentation.activityStartEndIns();
  }

  @Override
  public void onResume() {
      NBSAppInstrumentation.activityResumeBeginIns(MyRemainingRechargeActivity.class.getName());
    super.onResume();
      NBSAppInstrumentation.activityResumeEndIns();
  }

  @Override
  public void onStop() {
      NBSApplicationStateMonitor.getInstance().activityStopped(MyRemainingRechargeActivity.class.getName());
    super.onStop();
  }

  @Override
  public void onRestart() {
      NBSAppInstrumentation.activityRestartBeginIns(MyRemainingRechargeActivity.class.getName());
    super.onRestart();
      NBSAppInstrumentation.activityRestartEndIns();
  }
}
