/*
 * Drives a phone verification dialog: sending an SMS code, showing a resend countdown and checking
 * the entered code with the server. showVerifyDialog inflates the view into dialogView, which the
 * countdown methods then read, so they must not run before it. A successful send stores its result
 * in sentResults under the phone number and records the send time in UserPrefs. canSendCode later
 * reads that time to throttle resends. A server-confirmed code ends with notifyVerified and the
 * dialog closing.
 */
package app.ui.widget;

import app.task.QueryTask;
import android.app.Activity;
import android.app.Dialog;
import android.os.Handler;
import android.os.Looper;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.task.ImageUploadTask2;
import app.task.MemberActions;
import app.task.OrderTasks;
import app.util.HashUtils;
import app.util.StringUtils;
import app.util.ToastUtils2;

import com.dormevio.zhiyue.android.ZhiyueApplication;
import com.dormevio.zhiyue.android.api.model.meta.MemberVerifyMeta;
import com.dormevio.zhiyue.android.api.model.meta.VoSendSmsResult;
import com.dormevio.zhiyue.android.view.widget.AutoHideSoftInputEditView;
import com.guanquan.R;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;

import java.util.Calendar;
import java.util.Map;
import java.util.TreeMap;

public class PhoneVerifier {

    /***
     * 验证成功事件回调
     */
    public interface VerifiedListener {
        void onPhoneVerified(String phoneNum);
    }

    public Activity activity;
    public LayoutInflater inflater;
    public ZhiyueApplication app;
    public VerifiedListener listener;

    public PhoneVerifier(Activity activity, LayoutInflater inflater, VerifiedListener listener) {
        this.activity = activity;
        this.inflater = inflater;
        this.app = (ZhiyueApplication) activity.getApplication();
        this.listener = listener;
    }

    /**
     * Does nothing when no listener was passed to the constructor.
     */
    public final void notifyVerified(String phoneNum) {
        if (listener != null) {
            listener.onPhoneVerified(phoneNum);
        }
    }

    /***
     * 每次发送短信验证码请求均记录下来，最后验证时需要再次输入一遍phoneNum
     */
    public Map<String, VoSendSmsResult> sentResults = new TreeMap<>();
    /**
     * Replaced by each showVerifyDialog call, so the countdown always updates the most recently
     * shown dialog.
     */
    public View dialogView;

    /**
     * Allows a send once more than 55000 ms have passed since the last send recorded for this
     * number. Otherwise it shows a waiting toast and a countdown for the rest of a 60000 ms
     * window.
     */
    public boolean canSendCode(String phoneNum) {
        Calendar calendar = Calendar.getInstance();
        long current = calendar.getTimeInMillis();
        long last = app.getUserPrefs().getLastSms(phoneNum);
        if (current - last > 55000L) {
            return true;
        } else {
            // Example: a send 20000 ms ago gives (60000 - 20000) / 1000 = 40 seconds of countdown.
            int second = (int) ((60000L - (current - last)) / 1000L);
            ToastUtils2.showResource(activity,R.string.pay_order_custormer_waiting_verify_code);
            startCountdown(second);
            return false;
        }
    }

    public int countdownSeconds;

    /**
     * Bound to the main looper, so each tick touches the dialog views on the UI thread.
     */
    private final Handler countdownHandler = new Handler(Looper.getMainLooper());

    /**
     * Each tick runs one second after the previous one, shows the current count, then decrements
     * it. When the count reaches zero or less it hides the label and enables the send button;
     * otherwise it schedules the next tick. Starting from 3, the button comes back after three
     * ticks.
     */
    public final void tickCountdown() {
        countdownHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                ((TextView) dialogView.findViewById(R.id.text_verify_wait)).setText(String
                        .format(activity.getString(R.string.verify_code_waiting_second), countdownSeconds));
                if (--countdownSeconds <= 0) {
                    dialogView.findViewById(R.id.text_verify_wait).setVisibility(View.INVISIBLE);
                    dialogView.findViewById(R.id.btn_send_code).setEnabled(true);
                } else {
                    tickCountdown();
                }
            }
        }, 1000L);
    }

    /**
     * Only zeroes the counter; a pending tick then decrements it to -1, hides the label and
     * re-enables the button.
     */
    public void resetCountdown() {
        countdownSeconds = 0;
    }

    public void startCountdown(int second) {
        countdownSeconds = second;
        dialogView.findViewById(R.id.btn_send_code).setEnabled(false);
        ((TextView) dialogView.findViewById(R.id.text_verify_wait)).setText(String
                .format(activity.getString(R.string.verify_code_waiting_second),
                        Integer.toString(countdownSeconds)));
        dialogView.findViewById(R.id.text_verify_wait).setVisibility(View.VISIBLE);
        // Cancels any pending tick first so only one chain runs; two chains would both decrement
        // the shared counter each second.
        countdownHandler.removeCallbacksAndMessages(null);
        tickCountdown();
    }

    public boolean verifyCode(String code, String verify) {
        // The expected value is the hash of the code written twice, for example "1234" hashes
        // "12341234", compared ignoring case.
        String valid = HashUtils.hash(code + code);
        return valid.equalsIgnoreCase(verify);
    }

    public void showVerifyDialog(String phoneNum, boolean autoSendCode) {
        final Dialog dialog = new Dialog(activity, R.style.common_dialog);
        dialog.getWindow().setLayout(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        dialogView = inflater.inflate(R.layout.dialog_verify_phone, null);
        ((EditText) dialogView.findViewById(R.id.edit_phone_num)).setText(phoneNum);
        dialogView.findViewById(R.id.btn_send_code).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                // Reads the number from the edit field rather than the method argument, so edits
                // made in the dialog are used.
                final String phoneNum = ((AutoHideSoftInputEditView) dialogView.findViewById(R.id.edit_phone_num)).getText().toString();
                if (!StringUtils.isPhoneNumber(phoneNum)) {
                    ToastUtils2.showResource(activity,R.string.error_mobile_num_format);
                    NBSActionInstrumentation.onClickEventExit();
                    return;
                }
                if (canSendCode(phoneNum)) {
                    OrderTasks orderTasks = new OrderTasks(app.getZhiyueModel());
                    orderTasks.smsCheck(phoneNum, new QueryTask.QueryCallback<VoSendSmsResult>() {
                        @Override
                        public void onBegin() {
                            // Blocks repeated taps while the request is in flight; handle makes
                            // the button clickable again either way.
                            dialogView.findViewById(R.id.btn_send_code).setClickable(false);
                        }

                        @Override
                        public void handle(Exception e, VoSendSmsResult result, int responseCode) {
                            dialogView.findViewById(R.id.btn_send_code).setClickable(true);
                            if (e == null && result != null && result.getResult() == 0) {
                                // Keyed by the number the code was sent to. The verify button
                                // looks results up by the number in the field at that time, so
                                // editing the number after sending finds no stored result.
                                sentResults.put(phoneNum, result);

                                Calendar current = Calendar.getInstance();
                                long currentLong = current.getTimeInMillis();
                                // This timestamp is what canSendCode compares against on the next
                                // attempt.
                                app.getUserPrefs().setLastSms(phoneNum, currentLong);

                                startCountdown(60);
                            } else {
                                String message = (result != null && StringUtils.hasText(result.getMessage()))
                                        ? result.getMessage() : activity.getString(R.string.error_unknown);
                                ToastUtils2.showCenteredText(activity, message);
                                // Ends any running countdown on its next tick so the user can
                                // retry.
                                resetCountdown();
                            }
                        }
                    });
                }
                NBSActionInstrumentation.onClickEventExit();
            }
        });
        dialogView.findViewById(R.id.btn_verify).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                final String phoneNum = ((AutoHideSoftInputEditView) dialogView.findViewById(R.id.edit_phone_num)).getText().toString();
                if (!StringUtils.isPhoneNumber(phoneNum)) {
                    ToastUtils2.showResource(activity,R.string.error_mobile_num_format);
                    NBSActionInstrumentation.onClickEventExit();
                    return;
                }
                final String verifyCode = ((AutoHideSoftInputEditView) dialogView.findViewById(R.id.edit_verify_code)).getText().toString();
                if (!StringUtils.isNotEmpty(verifyCode)) {
                    ToastUtils2.showResource(activity,R.string.error_verify_code_format);
                    NBSActionInstrumentation.onClickEventExit();
                    return;
                }
                // The server call runs when no send result is stored for this number, when that
                // result lacks a message or verify value, or when the local hash matches. Only a
                // stored verify value that the entered code fails to match stops here.
                VoSendSmsResult send = sentResults.get(phoneNum);
                // A code that matches the hash of the send answer is still checked by the server, which decides.
                if (send == null || StringUtils.isBlank(send.getMessage()) || StringUtils.isBlank(send.getVerify())
                        || verifyCode(verifyCode, send.getVerify())) {
                    MemberActions ma = new MemberActions(app.getZhiyueModel());
                    ma.verifyMember(phoneNum, verifyCode, new QueryTask.QueryCallback<MemberVerifyMeta>() {
                        @Override
                        public void onBegin() {
                            v.setClickable(false);
                        }

                        @Override
                        public void handle(Exception e, MemberVerifyMeta result, int responseCode) {
                            // Success needs no exception, a non-null result and code 0; the
                            // listener is told before the dialog is dismissed.
                            if (e == null && result != null && result.getCode() == 0) {
                                notifyVerified(phoneNum);
                                dialog.dismiss();
                            } else {
                                String msg = (result != null && StringUtils.hasText(result.getMessage()))
                                        ? result.getMessage() : activity.getString(R.string.error_unknown);
                                v.setClickable(true);
                                ToastUtils2.showCenteredText(activity, msg);
                            }
                        }
                    });
                } else {
                    v.setClickable(true);
                    ToastUtils2.showResource(activity,R.string.error_check_verify_code);
                }
                NBSActionInstrumentation.onClickEventExit();
            }
        });
        dialogView.findViewById(R.id.btn_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                dialog.dismiss();
                NBSActionInstrumentation.onClickEventExit();
            }
        });

        // Minimum sizes from the default display make the layout fill the screen even if its
        // content is smaller.
        Display display = activity.getWindowManager().getDefaultDisplay();
        ((LinearLayout) dialogView.findViewById(R.id.lay_verify_phone)).setMinimumHeight(display.getHeight());
        ((LinearLayout) dialogView.findViewById(R.id.lay_verify_phone)).setMinimumWidth(display.getWidth());

        dialog.setContentView(dialogView);
        // Touches outside the dialog do not close it.
        dialog.setCanceledOnTouchOutside(false);
        dialog.show();

        // Runs after show, so an automatic send goes through the same click handler with its
        // number check and resend throttle.
        if (autoSendCode) {
            View send = dialogView.findViewById(R.id.btn_send_code);
            if (send != null) {
                send.performClick();
            }
        }
    }

}
