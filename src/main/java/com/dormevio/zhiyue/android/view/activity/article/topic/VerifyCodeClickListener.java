/*
 * Click handler for SubjectPostActivity's phone-verification dialog. A new, non-blank number is
 * sent with the entered code through VerifyCodeRequest, and VerifyCodeCallback applies the result.
 * Otherwise the switch state is applied at once and the dialog closes.
 */
package com.dormevio.zhiyue.android.view.activity.article.topic;

import android.view.View;
import android.widget.EditText;

import com.dormevio.zhiyue.android.view.widget.SwitchView;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

import app.util.StringUtils;

@NBSInstrumented
public class VerifyCodeClickListener implements View.OnClickListener {
    /**
     * The request and the callback read the activity and these views through this object.
     */
    public final SubjectPostActivity activity;
    public final EditText phoneInput;
    public final EditText codeInput;
    public final View sendButton;
    public final SwitchView switchView;

    public VerifyCodeClickListener(SubjectPostActivity activity, EditText phoneInput, EditText codeInput, View sendButton, SwitchView switchView) {
        this.activity = activity;
        this.phoneInput = phoneInput;
        this.codeInput = codeInput;
        this.sendButton = sendButton;
        this.switchView = switchView;
    }

    @Override
    public void onClick(View view) {
        NBSActionInstrumentation.onClickEventEnter(view, this);
        // A blank number, or one equal to activity.contactPhone, skips the request and applies
        // the switch state directly. The code field is not checked for emptiness.
        if (StringUtils.hasText(phoneInput.getText().toString()) && !phoneInput.getText().toString().equals(activity.contactPhone)) {
            String code = codeInput.getText().toString();
            String phone = phoneInput.getText().toString();
            // Disabled so repeated taps start no second request while one runs; only the
            // callback's failure path re-enables it.
            sendButton.setClickable(false);
            new VerifyCodeRequest(this, phone, code)
                    .setCallback(new VerifyCodeCallback(this, phone))
                    .execute();
        } else {
            // State 4 shows the stored number with phoneSwitchState 1; any other state shows the
            // fixed hidden label with 0.
            if (switchView.getState() == 4) {
                activity.phoneSwitchState = 1;
                activity.phoneAddView.setText(activity.contactPhone);
            } else {
                activity.phoneSwitchState = 0;
                activity.phoneAddView.setText("不显示");
            }
            activity.phoneDialog.dismiss();
        }
        NBSActionInstrumentation.onClickEventExit();
    }
}
