/*
 * Lets the user send a private red packet of up to 200 to the user named in the intent, and pays
 * for it before posting a chat message. createRedPacket turns the typed amount into cents and asks
 * redPacketAdd for an order. It then opens RedPackagePayActivity with request code 1 and keeps the
 * message, amount and red packet id in fields. Those fields are written to the saved-instance
 * bundle and read back in initActivity, so they survive the activity being recreated while the
 * payment screen is in front. On RESULT_OK, sendRedPacketMessage loads the recipient's name and
 * avatar, sends the red packet message through RongCloudWrapper, and closes.
 */
package com.dormevio.zhiyue.android.view.activity.vip.account;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.dormevio.zhiyue.android.ZhiyueApplication;
import com.dormevio.zhiyue.android.api.model.meta.VoRedPackageAddResult;
import com.dormevio.zhiyue.android.model.meta.user.User;
import com.dormevio.zhiyue.android.utils.im.RongCloudWrapper;
import com.dormevio.zhiyue.android.utils.im.SendRedPackageMessageExtraMeta;
import com.dormevio.zhiyue.android.view.activity.ZhiyueSlideActivity;
import com.dormevio.zhiyue.android.view.activity.pay.RedPackagePayActivity;
import com.guanquan.R;
import com.networkbench.agent.impl.background.NBSApplicationStateMonitor;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;

import net.jalvovia.HttpResponse;
import net.jalvovia.callback.ResponseCallback;
import app.util.StringUtils;
import app.task.UserQueryTask;
import app.api.request.ApiUrls;

import java.io.IOException;

@NBSInstrumented
public class RedPacketCreateActivity extends ZhiyueSlideActivity {

  /**
   * These keys serve both as the intent extra name, used only for the user id, and as the keys in
   * the saved-instance bundle.
   */
  public static String EXTRA_USER_ID = "USER_ID";
  public static String EXTRA_RED_PACKET_ID = "RED_PACKET_ID";
  public static String EXTRA_AMOUNT = "AMOUNT";
  public static String EXTRA_MESSAGE = "MESSAGE";
  /**
   * userId comes from the intent or the bundle. The other three fields are filled only once an
   * order has been created, and are read after payment returns. amount holds cents as a decimal
   * string, e.g. "1250".
   */
  public String userId;
  public String redPacketId;
  public String amount;
  public String message;

  public EditText amountEdit;
  public EditText messageEdit;
  public TextView moneyText;
  public Button saveButton;
  public ProgressBar progressBar;

  public static Intent createIntent(Context context, String userId) {
    Intent intent = new Intent(context, RedPacketCreateActivity.class);
    intent.putExtra(EXTRA_USER_ID, userId);
    return intent;
  }

  /**
   * Shows the header progress bar while the recipient is queried. On success, the message meta is
   * built from the stored fields and the screen finishes; on error or a null user it toasts and
   * stays open.
   */
  public final void sendRedPacketMessage() {
    progressBar.setVisibility(View.VISIBLE);
    UserQueryTask userQueryTask = new UserQueryTask(ZhiyueApplication.getInstance().getZhiyueModel(), userId);
    userQueryTask.setCallback(new UserQueryTask.UserQueryCallback() {
      @Override
      public void onBeginLoad() {

      }

      @Override
      public void handle(Exception e, User user) {
        progressBar.setVisibility(View.GONE);
        if (e == null && user != null) {
          SendRedPackageMessageExtraMeta redPacketMeta = new SendRedPackageMessageExtraMeta(0, message, amount, redPacketId);
          RongCloudWrapper.sendMessageSendRedPackage(userId, user.getName(),
              ApiUrls.resolveImageUrl(user.getAvatar()), redPacketMeta);
          finish();
        } else {
          showToast("加载失败");
        }
      }
    });
    userQueryTask.execute();
  }

  /**
   * Text that will not parse, such as an empty field, returns silently with no toast. For example,
   * "12.5" becomes Math.round(1250.0f), which is 1250 cents.
   */
  public final void createRedPacket() {
    int amountI;
    String message;
    try {
      // amount in cents
      amountI = Math.round(Float.parseFloat(amountEdit.getText().toString()) * 100);
      message = messageEdit.getText().toString();
    } catch (Exception ex) {
      return;
    }
    progressBar.setVisibility(View.VISIBLE);
    final int finalAmountI = amountI;
    final String finalMessage = message;
    // The callback captures the cents and message as finals so they can be copied into the fields
    // once the order exists.
    ZhiyueApplication.getInstance().getZhiyueModel().redPacketAdd(getActivity(), 3,
        finalAmountI, 0, 0, message, userId, new ResponseCallback<VoRedPackageAddResult>() {

          @Override
          public void onResponse(HttpResponse hr) throws IOException {
            // The progress bar is hidden before anything else, so every outcome below clears it.
            progressBar.setVisibility(View.GONE);
            super.onResponse(hr);
            // A null response or null data shows the generic create-failed toast. A nonzero result
            // shows the server's message. A zero result without an order id returns without any
            // message.
            if (hr != null && hr.getData() != null) {
              VoRedPackageAddResult result = (VoRedPackageAddResult) hr.getData();
              if (result.getResult() == 0) {
                if (result.getData() != null) {
                  if (result.getData().getPayInfo() != null) {
                    if (StringUtils.hasText(result.getData().getPayInfo().getOrderId())) {
                      RedPackagePayActivity.start(getActivity(), result.getData().getPayInfo().getOrderId(),
                          result.getData().getPayInfo().getType() + "", 
                          getString(R.string.private_red_package), 1);
                      // The fields are set only after the payment screen has been launched, so
                      // sendRedPacketMessage sees the values of the order that was actually paid.
                      RedPacketCreateActivity.this.message = finalMessage;
                      RedPacketCreateActivity.this.amount = finalAmountI + "";
                      RedPacketCreateActivity.this.redPacketId = result.getData().getRedPacketId();
                    }
                  }
                }
              } else {
                showToast(result.getMessage());
              }
              return;
            }
            showToastRes(R.string.red_package_create_failed);
          }

          @Override
          public Class<VoRedPackageAddResult> parserResultBean() {
            return VoRedPackageAddResult.class;
          }
        });
  }

  @Override
  public void onActivityResult(int requestCode, int resultCode, Intent data) {
    super.onActivityResult(requestCode, resultCode, data);
    // Request code 1 is the payment screen started in createRedPacket. Any other result leaves the
    // screen open, with the fields kept for a retry.
    if (requestCode == 1) {
      if (resultCode == RESULT_OK) {
        sendRedPacketMessage();
      }
    }
  }

  @Override
  public void onSaveInstanceState(Bundle outState) {
    super.onSaveInstanceState(outState);
    outState.putString(EXTRA_USER_ID, userId);
    outState.putString(EXTRA_RED_PACKET_ID, redPacketId);
    outState.putString(EXTRA_AMOUNT, amount);
    outState.putString(EXTRA_MESSAGE, message);
  }

  @Override
  public void initActivity(Bundle savedInstanceState) {
    super.initActivity(savedInstanceState);
    if (savedInstanceState != null) {
      userId = savedInstanceState.getString(EXTRA_USER_ID);
      redPacketId = savedInstanceState.getString(EXTRA_RED_PACKET_ID);
      amount = savedInstanceState.getString(EXTRA_AMOUNT);
      message = savedInstanceState.getString(EXTRA_MESSAGE);
    } else {
      Intent data = getIntent();
      userId = data.getStringExtra(EXTRA_USER_ID);
    }
    if (StringUtils.isBlank(userId)) {
      showToastRes(R.string.error_unknown);
      finish();
    }
    setContentView(R.layout.activity_redpacket);

    findViewById(R.id.btn_header_left).setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        NBSActionInstrumentation.onClickEventEnter(v, this);
        finish();
        NBSActionInstrumentation.onClickEventExit();
      }
    });
    findViewById(R.id.tv_ar_about).setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        NBSActionInstrumentation.onClickEventEnter(v, this);
        NBSActionInstrumentation.onClickEventExit();
      }
    });
    amountEdit = (EditText) findViewById(R.id.et_ar_amount);
    messageEdit = (EditText) findViewById(R.id.et_ar_says);
    moneyText = (TextView) findViewById(R.id.tv_ar_money);
    saveButton = (Button) findViewById(R.id.btn_ar_save);
    progressBar = (ProgressBar) findViewById(R.id.header_progress);

    // Limits what can be typed into the amount field. The watcher below also trims any third
    // decimal place.
    StringUtils.limitDecimalInput(amountEdit);

    amountEdit.addTextChangedListener(new TextWatcher() {
      @Override
      public void beforeTextChanged(CharSequence sequence, int i, int i1, int i2) {

      }

      @Override
      public void onTextChanged(CharSequence sequence, int i, int i1, int i2) {

      }

      @Override
      public void afterTextChanged(Editable editable) {
        // Empty text resets the preview to ¥0.00.
        if (TextUtils.isEmpty(editable)) {
          moneyText.setText("¥0.00");
        } else {
          String amountText = editable.toString();
          int indexOfDot = amountText.indexOf(".");
          // Text that begins with "." returns before parsing, so the button and the preview are
          // left as they were.
          if (indexOfDot == 0) {
            return;
          }
          float amount = Float.parseFloat(amountText);
          // Only values greater than 0 and at most 200 enable saving: "200" enables, while
          // "200.01" and "0" disable.
          if (amount > 200) {
            saveButton.setEnabled(false);
          } else {
            if (amount == 0) {
              saveButton.setEnabled(false);
            } else {
              saveButton.setEnabled(true);
            }
          }
          // keep at most two decimal places
          if (indexOfDot != -1) {
            // Deletes the character just after the second decimal. For "1.234", the dot is at 1
            // and 5 − 1 − 1 = 3 is more than 2, so delete(4, 5) leaves "1.23". Changing the
            // Editable here fires this watcher again with the trimmed text.
            if (amountText.length() - indexOfDot - 1 > 2) {
              editable.delete(indexOfDot + 3, indexOfDot + 4);
            }
          }
          // The preview shows the trimmed text as typed, for example ¥1.23, not a reformatted
          // number.
          moneyText.setText("¥" + editable.toString());
        }
      }
    });
    saveButton.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        NBSActionInstrumentation.onClickEventEnter(v, this);
        createRedPacket();
        NBSActionInstrumentation.onClickEventExit();
      }
    });
  }

  @Override
  public void onCreate(Bundle savedInstanceState) {
      // Each lifecycle override wraps its super call with NBS tracing hooks, which record the
      // screen's start, resume, stop and restart.
      NBSTraceEngine.startTracing(RedPacketCreateActivity.class.getName());
    super.onCreate(savedInstanceState);
      NBSAppInstrumentation.activityCreateEndIns();
  }

  @Override
  public boolean onKeyDown(int keyCode, KeyEvent event) {
      NBSActionInstrumentation.onKeyDownAction(keyCode,RedPacketCreateActivity.class.getName());
        return super.onKeyDown(keyCode, event);
  }

  @Override
  public void onStart() {
      NBSApplicationStateMonitor.getInstance().activityStarted(RedPacketCreateActivity.class.getName());
    super.onStart();
      NBSAppInstrumentation.activityStartEndIns();
  }

  @Override
  public void onResume() {
      NBSAppInstrumentation.activityResumeBeginIns(RedPacketCreateActivity.class.getName());
    super.onResume();
      NBSAppInstrumentation.activityResumeEndIns();
  }

  @Override
  public void onStop() {
      NBSApplicationStateMonitor.getInstance().activityStopped(RedPacketCreateActivity.class.getName());
    super.onStop();
  }

  @Override
  public void onRestart() {
      NBSAppInstrumentation.activityRestartBeginIns(RedPacketCreateActivity.class.getName());
    super.onRestart();
      NBSAppInstrumentation.activityRestartEndIns();
  }

}
