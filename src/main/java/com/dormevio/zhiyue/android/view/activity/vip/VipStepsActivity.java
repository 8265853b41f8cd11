/*
 * Subclasses supply a layout with phone_num_new, lay_verify_send and lay_verify_unsend, and the
 * header ids. They call initViews, and must set app before the send listener fires, since the
 * listener reads app.getZhiyueModel(). Sending runs the network call on a plain thread and posts
 * the outcome to a main-looper handler. The same handler drives the countdown, and onDestroy
 * clears it.
 */
package com.dormevio.zhiyue.android.view.activity.vip;

import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.dormevio.zhiyue.android.ZhiyueApplication;
import com.dormevio.zhiyue.android.api.model.meta.VoSendSmsResult;
import com.dormevio.zhiyue.android.view.activity.ZhiyueSlideActivity;
import com.guanquan.R;

import app.task.MemberActions;
import app.util.StringUtils;
import app.util.ToastUtils2;
import app.util.ViewUtils;

/**
 * Base of the account steps that verify a phone by an SMS code: the header (title, right button),
 * sending the code for the number in phone_num_new (smsType tells the purpose) with a 60-second
 * wait before it can be sent again, and leaving the step (closeActivity).
 */
public abstract class VipStepsActivity extends ZhiyueSlideActivity {
    /**
     * Length of the countdown, in seconds, before another code can be sent.
     */
    static final int WAIT_SECONDS = 60;

    public ZhiyueApplication app;
    public MemberActions memberActions;
    /**
     * Passed as the first argument of memberSendSms.
     */
    public int smsType;
    /**
     * Bound to the main looper, so work posted from the sending thread runs on the UI thread.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());
    /**
     * Above 0 while the countdown runs, which blocks new sends. Read and written only on the main
     * thread.
     */
    private int secondsLeft;

    /** Leaves the step. */
    public abstract void closeActivity();

    public void setHeaderVisible(boolean visible) {
        setTitleBarVisible(visible);
    }

    /** The step's title, and the text of its right button (0 for none). */
    public void setTitle(int titleRes, int rightTextRes) {
        setHeaderTitle(titleRes);
        View right = findViewById(R.id.btn_header_right_0);
        // The text is set only when the view is a TextView and the resource is not 0; with 0 the
        // button keeps its current text.
        if (right instanceof TextView && rightTextRes != 0) {
            ((TextView) right).setText(rightTextRes);
        }
    }

    public void setRightButtonVisible(boolean visible) {
        View right = findViewById(R.id.btn_header_right_0);
        if (right != null) {
            right.setVisibility(visible ? View.VISIBLE : View.GONE);
        }
    }

    /** Wires the header's back to closeActivity and formats the phone input. */
    public void initViews() {
        View back = findViewById(R.id.btn_header_left);
        if (back != null) {
            back.setOnClickListener(v -> closeActivity());
        }
        View phone = findViewById(R.id.phone_num_new);
        // Phone formatting is applied only when the view really is an EditText.
        if (phone instanceof EditText) {
            ViewUtils.formatPhoneInput((EditText) phone);
        }
    }

    /** Sends the verify code to the number typed, then waits before another can be sent. */
    public final View.OnClickListener sendCodeClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Spaces added by the input formatting are removed before the number is checked. The
            // cast throws if phone_num_new is missing or is not an EditText.
            final String phone = ViewUtils.removeSpaces(((EditText) findViewById(R.id.phone_num_new)).getText().toString());
            // An invalid number, or a countdown still running, ignores the tap without any
            // message.
            if (!StringUtils.isPhoneNumber(phone) || secondsLeft > 0) {
                return;
            }
            // Disabling the button stops a second request while one is in flight; it is re-enabled
            // in the posted block whatever the outcome.
            v.setClickable(false);
            final View sendView = v;
            new Thread(() -> {
                VoSendSmsResult result = null;
                Exception error = null;
                try {
                    // Any exception is caught and carried to the UI thread as failure, so the
                    // network call cannot crash the worker thread.
                    result = app.getZhiyueModel().memberSendSms(smsType, phone, "1", "");
                } catch (Exception e) {
                    error = e;
                }
                final VoSendSmsResult sent = result;
                final Exception failure = error;
                handler.post(() -> {
                    // The request can finish after the activity is gone, so view work is skipped
                    // then.
                    if (VipStepsActivity.this.isDestroyed()) {
                        return;
                    }
                    sendView.setClickable(true);
                    // Result codes 0 and 79 both start the countdown; every other outcome shows a
                    // toast.
                    if (failure == null && sent != null && (sent.getResult() == 0 || sent.getResult() == 79)) {
                        startWait();
                    } else {
                        ToastUtils2.showToast(VipStepsActivity.this, sent != null && StringUtils.hasText(sent.getMessage())
                                ? sent.getMessage() : "验证码发送失败");
                    }
                });
            }).start();
        }
    };

    private void startWait() {
        // Each run shows the seconds left, decrements and reposts itself after a second. From 60
        // it shows 60s down to 1s, then the run at 0 shows the send view again, about 60 seconds
        // after the start.
        secondsLeft = WAIT_SECONDS;
        handler.post(new Runnable() {
            @Override
            public void run() {
                View send = findViewById(R.id.lay_verify_send);
                View wait = findViewById(R.id.lay_verify_unsend);
                if (secondsLeft > 0) {
                    if (send != null) {
                        send.setVisibility(View.GONE);
                    }
                    if (wait instanceof TextView) {
                        ((TextView) wait).setText(secondsLeft + "s");
                    }
                    if (wait != null) {
                        wait.setVisibility(View.VISIBLE);
                    }
                    secondsLeft--;
                    handler.postDelayed(this, 1000);
                } else {
                    if (send != null) {
                        send.setVisibility(View.VISIBLE);
                    }
                    if (wait != null) {
                        wait.setVisibility(View.GONE);
                    }
                }
            }
        });
    }

    @Override
    protected void onDestroy() {
        // Drops the pending countdown and any queued send result, so none of them runs after
        // destruction.
        handler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }
}
