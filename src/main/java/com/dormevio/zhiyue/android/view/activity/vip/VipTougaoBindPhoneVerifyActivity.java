/*
 * Drives a phone-verification screen. The user types a mobile number, requests a text or voice
 * code, waits out a resend countdown, then submits the code for a server-side check. A send goes
 * through sendVerifyCodeRequest, whose reply bumps sendAttemptCount and then either starts a
 * 60-second countdown or zeroes it. The verify button asks the server to check the code; on
 * success submitPhoneVerification either binds the number to the signed-in account or logs in with
 * it. Text watchers on the two input fields keep the send and verify controls in step with what
 * has been typed, and onCreate must run before anything else because the other methods read
 * zhiyueApp and the views it inflates.
 */
package com.dormevio.zhiyue.android.view.activity.vip;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextWatcher;
import android.text.style.ForegroundColorSpan;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.dormevio.zhiyue.android.ZhiyueApplication;
import com.dormevio.zhiyue.android.api.model.meta.ActionMessage;
import com.dormevio.zhiyue.android.api.model.meta.AppStartup;
import com.dormevio.zhiyue.android.api.model.meta.MemberVerifyMeta;
import com.dormevio.zhiyue.android.api.model.meta.VoSendSmsResult;
import com.dormevio.zhiyue.android.model.ZhiyueModel;
import com.dormevio.zhiyue.android.utils.DataStatistics.TraceActionCommiterBuilder;
import com.dormevio.zhiyue.android.utils.StatisticalUtil;
import com.dormevio.zhiyue.android.view.activity.FrameActivity;
import com.dormevio.zhiyue.android.view.widget.AutoHideSoftInputEditView;
import com.guanquan.R;
import com.networkbench.agent.impl.background.NBSApplicationStateMonitor;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;

import app.util.HashUtils;
import app.util.StringUtils;
import app.util.UserPrefs;
import app.util.ViewUtils;
import app.json.JsonParser;
import app.json.JsonWriter;
import app.image.upload.CallDialogHelper;
import app.userhome.WebPageLauncher;
import app.task.MemberActions;
import app.task.QueryTask;
import app.ui.widget.DialogHelper;

import java.util.Calendar;

/**
 * Keeps the screen's mutable state in fields shared by its callbacks. The attempt counter and
 * verifyMode steer which send path runs, countdownSeconds is read and decremented by the tick
 * runnable, and bindDialog caches at most one confirmation dialog.
 */
@NBSInstrumented
public class VipTougaoBindPhoneVerifyActivity extends FrameActivity {
    // 消息标记
    public final String logTag = "VipTougaoBindPhoneVerifyActivity";

    /**
     * Counts replies to send requests, successful or not, because sendVerifyCodeRequest increments
     * it in every reply. Once it is at least 1 and a voice-verify notice is configured, the send
     * control offers a voice code instead of sending directly. Nothing resets it while the screen
     * lives.
     */
    public int sendAttemptCount = 0;

    // 语音验证码帮助链接
    public String helpUrl;
    // 验证码操作模式 0：原操作， 1：语音验证
    public String verifyMode;

    // 请求验证后的返回的结果
    public VoSendSmsResult smsResult;

    // 输入的手机号
    public String currentPhoneNum;

    // 验证码发送倒数
    public int countdownSeconds;
    /**
     * Created with the activity, so it posts to that thread's looper. It carries only countdown
     * ticks, which is why onDestroy can clear it in one call.
     */
    private final Handler countdownHandler = new Handler();
    /**
     * Assigned in onCreate from getApplication(). getSmsType, submitPhoneVerification and
     * sendVerifyCodeRequest dereference it without a null check, so they assume onCreate has
     * already run.
     */
    public ZhiyueApplication zhiyueApp;

    /**
     * Non-null only between building the confirmation dialog and the user confirming, pressing
     * cancel or cancelling it. Each of those paths sets it back to null, so the next
     * showSmsConfirmDialog builds a fresh dialog.
     */
    public AlertDialog bindDialog;

    // 未收到验证码时的帮助入口
    public final void setupVoiceCodeLink() {
        // The help entry appears only when helpUrl has text. helpUrl is filled in onCreate from
        // the application's user-agreement URL, so this must run after that assignment.
        TextView tvVerifyHelp = (TextView) findViewById(R.id.tv_vrpv_call_for_verifycode);

        if (StringUtils.hasText(helpUrl)) {
            final SpannableStringBuilder style = new SpannableStringBuilder(getString(R.string.vip_registe_unreceive_verifycode));
            // Colors characters 9 through 12, since the end index 13 is exclusive. The string
            // resource must be at least 13 characters long or setSpan throws.
            style.setSpan(new ForegroundColorSpan(getActivity().getResources().getColor(R.color.iOS7_d__district)), 9, 13,
                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE); // 设置指定位置的前景色
            tvVerifyHelp.setText(style);
            tvVerifyHelp.setVisibility(View.VISIBLE);
            tvVerifyHelp.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    NBSActionInstrumentation.onClickEventEnter(v, this);
                    // Tapping passes helpUrl and the app model to CallDialogHelper; the
                    // instrumentation enter and exit calls bracket the handler.
                    CallDialogHelper.showDialog(ZhiyueApplication.getInstance().getZhiyueModel(), VipTougaoBindPhoneVerifyActivity.this.getActivity(), helpUrl);
                    NBSActionInstrumentation.onClickEventExit();
                }
            });
        } else {
            tvVerifyHelp.setVisibility(View.GONE);
        }
    }

    // 检查地方发送验证码
    public boolean checkLocalVerifyCode(String input, String serverTime, String serverVerifyCode) {
        // Concatenates the typed code with the server time string, hashes the result and compares
        // it to the server's value ignoring case. For input "1234" and time "T", the hash of
        // "1234T" is compared.
        return HashUtils.hash(input + serverTime).equalsIgnoreCase(serverVerifyCode);
    }

    /**
     * Sets RESULT_OK only on success. On failure finish() runs without setResult, so the caller
     * sees whatever result was set earlier, or the platform default.
     */
    public final void closeActivityWithResult(boolean success) {
        if (success) {
            setResult(RESULT_OK);
        }
        finish();
    }

    /**
     * Only zeroes the counter and removes no posted tick. A pending tick then writes 0, drops the
     * counter to -1, takes the "<= 0" branch and swaps the wait layout for the send layout, which
     * ends the loop.
     */
    public void resetCountdown() {
        countdownSeconds = 0;
    }

    /**
     * 根据当前是否是登录状态返回不同的sms type
     */
    public final int getSmsType() {
        // Sign-in state picks the type. A non-null, non-anonymous user gets the BIND ordinal;
        // anything else (no model, no user, an anonymous user) gets LOGIN. The int sent depends on
        // the enum's declaration order, so reordering SmsType changes the request.
        ZhiyueModel zhiyueModel = zhiyueApp.getZhiyueModel();
        if (zhiyueModel != null && zhiyueModel.getUser() != null && !zhiyueModel.getUser().isAnonymous()) // 绑定手机
        {
            return SmsType.BIND.ordinal();
        } else // 注册
        {
            return SmsType.LOGIN.ordinal();
        }
    }

    /**
     * 绑定手机号
     */
    public final void bindPhoneNumber(final String phone, String code) {
        // Binds phone and code with empty strings for the other three text fields. The callback
        // has two result paths, handle for an ActionMessage and onResult for an AppStartup, and
        // either one closes the screen with RESULT_OK when its code is 0.
        new MemberActions(zhiyueApp.getZhiyueModel()).bindMember(phone, "", "", code, "", zhiyueApp.isNeedRefresh(), zhiyueApp.isAllowLocal(), new MemberActions.MemberCallback() {
            @Override
            public void handle(Exception ex, ActionMessage result) {

                findViewById(R.id.header_progress).setVisibility(View.INVISIBLE);
                // Success needs no exception, a non-null result and code 0. Otherwise the error
                // text is picked in this order: the server message if it has text, then the
                // exception message, then the generic unknown-error string.
                if (ex == null && result != null && result.getCode() == 0) {
                    closeActivityWithResult(true);
                } else {
                    String errorMessage = result != null && StringUtils.hasText(result.getMessage()) ? result.getMessage()
                            : ex != null ? ex.getMessage() : getString(R.string.error_unknown);
                    showToast(errorMessage);
                }
                // The statistics event is sent on both outcomes, carrying the numeric code as
                // text, or NO_RESULT when no result came back.
                StatisticalUtil.commit(TraceActionCommiterBuilder.buildRegAction(TraceActionCommiterBuilder.RegActionType.SETPASSWD, "",
                        result != null ? "" + result.getCode() : TraceActionCommiterBuilder.NO_RESULT));
            }

            @Override
            public void onBegin() {
                findViewById(R.id.header_progress).setVisibility(View.VISIBLE);
            }

            @Override
            public void onResult(Exception ex, AppStartup result) {
                findViewById(R.id.header_progress).setVisibility(View.INVISIBLE);
                // Unlike handle, this path has no exception fallback: without a server message it
                // shows the generic unknown-error string.
                if (ex == null && result != null && result.getResult() == 0) {
                    closeActivityWithResult(true);
                } else {
                    String errorMessage = result != null && StringUtils.hasText(result.getMessage()) ? result.getMessage()
                            : getString(R.string.error_unknown);
                    showToast(errorMessage);
                }
            }
        });
    }

    /**
     * 登陆
     */
    public final void loginWithPhone(String mobile, String verifyCode, final boolean switchAccount) {
        // Returns without making a request or showing a message if the application or its model is
        // missing.
        if (zhiyueApp == null || zhiyueApp.getZhiyueModel() == null) {
            return;
        }
        new MemberActions(zhiyueApp.getZhiyueModel()).loginWithCode(mobile, verifyCode, zhiyueApp.isNeedRefresh(), zhiyueApp.isAllowLocal(),
                new QueryTask.QueryCallback<AppStartup>() {

                    @Override
                    public void onBegin() {
                        findViewById(R.id.header_progress).setVisibility(View.VISIBLE);
                    }

                    @Override
                    public void handle(Exception ex, AppStartup startupResult, int currentPage) {
                        findViewById(R.id.header_progress).setVisibility(View.GONE);
                        // Login counts only when both result and auth are 0. A reply with result 0
                        // but a non-zero auth falls through to the error branch.
                        if (ex == null && startupResult != null && startupResult.getResult() == 0 && startupResult.getAuth() == 0) {
                            UserPrefs preferences = zhiyueApp.getUserPrefs();

                            // Copies the newly logged-in user's VIP flag into preferences and
                            // marks the user as changed before the screen closes.
                            if (zhiyueApp.getZhiyueModel().getUser().isVip()) {
                                preferences.setVip(true);
                            } else {
                                preferences.setVip(false);
                            }
                            zhiyueApp.setUserChanged(true);

                            // 更新socialManager中的LastLoginTs
                            if (zhiyueApp.getZhiyueModel() != null) {
                                zhiyueApp.getZhiyueModel().updateLastLoginTs();
                            }

                            if (switchAccount) {
                                showToast("切换到当前手机用户");
                            }

                            // 关闭本页面
                            closeActivityWithResult(true);

                        } else {
                            // Here the exception message takes priority over the server message,
                            // the opposite order from the other callbacks, and the fallback text
                            // is a literal rather than a resource.
                            String errorMessage;
                            if (ex != null) {
                                errorMessage = ex.getMessage();
                            } else if (ex == null && startupResult != null && !StringUtils.isBlank(startupResult.getMessage())) {
                                errorMessage = startupResult.getMessage();
                            } else {
                                errorMessage = "未知错误";
                            }
                            showToast(errorMessage);
                        }
                    }
                });
    }

    /**
     * Routes a verified code. A signed-in user with a linked other account logs in with
     * switchAccount true and gets a toast on success. A signed-in user without one has the phone
     * bound. An anonymous user, or no user at all, gets a plain login.
     */
    public final void submitPhoneVerification(String phone, String code, boolean hasOthUser) {
        ZhiyueModel zhiyueModel = zhiyueApp.getZhiyueModel();
        if (zhiyueModel != null && zhiyueModel.getUser() != null && !zhiyueModel.getUser().isAnonymous()) // 如果已经登录
        {
            // 如果登录回来了，但是有关联账号，尝试切换
            if (hasOthUser) {
                loginWithPhone(phone, code, true);
            } else // 没有关联账号，就是绑定手机
            {
                bindPhoneNumber(phone, code);
            }
        } else // 登录
        {
            loginWithPhone(phone, code, false);
        }
    }

    /**
     * 获取验证码后的界面显示
     */
    public final void setupPhoneVerifyLayout(String phoneNum) {
        // Wires both action buttons and resets the form. onCreate calls it after the text watchers
        // are bound, so the setText calls below also trigger those watchers.
        setHeaderTitle(R.string.pay_order_custormer_verify_phone);

        ((Button) (findViewById(R.id.btn_phone_verify))).setText(R.string.verify_coupon);
        ((Button) findViewById(R.id.btn_phone_verify_unclickable)).setText(R.string.verify_coupon);

        // 发送验证短信
        findViewById(R.id.lay_verify_send).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);

                // Hides the keyboard from both fields before any dialog or toast appears.
                ViewUtils.setSoftInputHidden(findViewById(R.id.phone_num_new), getActivity(), true);
                ViewUtils.setSoftInputHidden(findViewById(R.id.input_verify_code), getActivity(), true);

                // Spaces are stripped before validation, so a number displayed with separators is
                // checked and sent as bare digits.
                final String phone_num = ViewUtils.removeSpaces(((AutoHideSoftInputEditView) findViewById(R.id.phone_num_new)).getText().toString());
                // An invalid number logs a failed GETIDENTIFY event and returns after closing the
                // instrumentation bracket, so no request goes out.
                if (!StringUtils.isPhoneNumber(phone_num)) {
                    showToast(R.string.error_mobile_num_format);
                    StatisticalUtil.commit(TraceActionCommiterBuilder.buildRegAction(TraceActionCommiterBuilder.RegActionType.GETIDENTIFY,
                            "", TraceActionCommiterBuilder.RESULT_FAIL));
                    NBSActionInstrumentation.onClickEventExit();
                    return;
                }

                // There are three paths. With verifyMode "1" the confirmation dialog always comes
                // first. Otherwise, after at least one earlier reply and with a non-blank voice
                // notice, the user is asked about a voice code. Otherwise the code is requested
                // directly in the configured mode. For example, with verifyMode "0" and a notice
                // configured, the first tap sends at once and every later tap shows the two-button
                // prompt.
                if ("1".equalsIgnoreCase(verifyMode)) {
                    showSmsConfirmDialog(verifyMode);
                } else if (sendAttemptCount >= 1 && !StringUtils.isBlank(zhiyueApp.getVoiceVerifyNotice())) {
                    // 如果已经发送过验证码，而且有语音验证提示，可以选择获取语音验证码
                    if (sendAttemptCount >= 1 && StringUtils.hasText(zhiyueApp.getVoiceVerifyNotice())) {
                        // One listener requests mode "1" and the other mode "0"; both reuse the
                        // number validated above.
                        DialogHelper.showTwoButtonDialog(getActivity(), getActivity().getLayoutInflater(), "未收到验证码？是否使用免费的语音验证码？", null, "是",
                                new DialogHelper.ClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        NBSActionInstrumentation.onClickEventEnter(v, this);
                                        sendVerifyCodeRequest(phone_num, "1");
                                        NBSActionInstrumentation.onClickEventExit();
                                    }
                                }, new DialogHelper.ClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        NBSActionInstrumentation.onClickEventEnter(v, this);
                                        sendVerifyCodeRequest(phone_num, "0");
                                        NBSActionInstrumentation.onClickEventExit();
                                    }
                                });
                    }
                } else {
                    sendVerifyCodeRequest(phone_num, verifyMode);
                }
                NBSActionInstrumentation.onClickEventExit();
            }
        });

        // The verify button first validates the number, then requires a non-empty code, and logs a
        // failed CHECKIDENTIFY event if either check fails; only then does it ask the server to
        // check the code.
        findViewById(R.id.btn_phone_verify).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);

                final String phone = ViewUtils.removeSpaces(((AutoHideSoftInputEditView) findViewById(R.id.phone_num_new)).getText().toString());
                if (!StringUtils.isPhoneNumber(phone)) {
                    showToast(R.string.error_mobile_num_format);
                    StatisticalUtil.commit(TraceActionCommiterBuilder.buildRegAction(TraceActionCommiterBuilder.RegActionType.CHECKIDENTIFY,
                            "0", TraceActionCommiterBuilder.RESULT_FAIL));
                    NBSActionInstrumentation.onClickEventExit();
                    return;
                }

                final String code = ((AutoHideSoftInputEditView) findViewById(R.id.input_verify_code)).getText().toString();

                if (!StringUtils.isNotEmpty(code)) {
                    showToast(R.string.error_verify_code_format);
                    StatisticalUtil.commit(TraceActionCommiterBuilder.buildRegAction(TraceActionCommiterBuilder.RegActionType.CHECKIDENTIFY,
                            "0", TraceActionCommiterBuilder.RESULT_FAIL));
                    NBSActionInstrumentation.onClickEventExit();
                    return;
                }

                // 向服务器校验验证码
                new MemberActions(zhiyueApp.getZhiyueModel()).verifyMemberWithCode(phone, code, "", new QueryTask.QueryCallback<MemberVerifyMeta>() {

                    @Override
                    public void onBegin() {
                        // Swaps the live button for its unclickable twin while the request runs,
                        // so the code cannot be submitted twice. handle swaps them back on every
                        // outcome.
                        findViewById(R.id.btn_phone_verify).setVisibility(View.GONE);
                        findViewById(R.id.btn_phone_verify_unclickable).setVisibility(View.VISIBLE);
                        findViewById(R.id.header_progress).setVisibility(View.VISIBLE);
                    }

                    @Override
                    public void handle(Exception ex, MemberVerifyMeta memberVerifyResult, int currentPage) {
                        findViewById(R.id.btn_phone_verify).setVisibility(View.VISIBLE);
                        findViewById(R.id.btn_phone_verify_unclickable).setVisibility(View.GONE);
                        findViewById(R.id.header_progress).setVisibility(View.INVISIBLE);

                        if (ex == null && memberVerifyResult != null && memberVerifyResult.getCode() == 0) {

                            // Zeroing the countdown lets a running resend timer stop at its next
                            // tick, before the account action starts.
                            resetCountdown();

                            // Any non-null other-user entry in the reply selects the
                            // account-switching login path in submitPhoneVerification.
                            boolean hasOthUser = memberVerifyResult.getOthUser() != null;
                            submitPhoneVerification(phone, code, hasOthUser);
                        } else {
                            String errorMessage = memberVerifyResult != null && StringUtils.hasText(memberVerifyResult.getMessage()) ? memberVerifyResult.getMessage()
                                    : ex != null ? ex.getMessage() : getString(R.string.error_unknown);
                            showToast(errorMessage);
                        }
                        StatisticalUtil.commit(TraceActionCommiterBuilder.buildRegAction(TraceActionCommiterBuilder.RegActionType.CHECKIDENTIFY, "0",
                                memberVerifyResult != null ? "" + memberVerifyResult.getCode() : TraceActionCommiterBuilder.NO_RESULT));
                    }
                });
                NBSActionInstrumentation.onClickEventExit();
            }
        });

        // scheduleCountdownTick checks this layout's visibility and stops ticking once it is gone.
        findViewById(R.id.lay_verify_phone).setVisibility(View.VISIBLE);
        findViewById(R.id.lay_conflicted).setVisibility(View.GONE);

        // Writing the phone text fires the phone watcher, and clearing the code fires the code
        // watcher, which leaves the verify button unclickable. startCountdown(0) then forces the
        // send layout visible and the wait layout hidden, whatever the watcher chose.
        String phoneNumberText = phoneNum;
        ((TextView) findViewById(R.id.phone_num_new)).setText(phoneNumberText);

        // 清空验证码输入
        ((TextView) findViewById(R.id.input_verify_code)).setText("");
        // 计时器初始化
        startCountdown(0);
    }

    /**
     * Both watchers decide the verify button from the same two conditions, a valid phone and a
     * non-empty code, so the button ends in the same state whichever field changes last. Only the
     * phone watcher swaps the send and unsend layouts.
     */
    public final void bindTextWatchers() {
        ((EditText) findViewById(R.id.phone_num_new)).addTextChangedListener(new TextWatcher() {
            @Override
            public void afterTextChanged(Editable editable) {
                // Example: typing a valid number while the code is empty shows the send layout but
                // keeps the verify button unclickable. Typing a code afterwards enables the button
                // through the second watcher.
                if (StringUtils.isPhoneNumber(ViewUtils.removeSpaces(editable.toString()))) {
                    findViewById(R.id.lay_verify_send).setVisibility(View.VISIBLE);
                    findViewById(R.id.lay_verify_unsend).setVisibility(View.GONE);
                    String code = ((EditText) findViewById(R.id.input_verify_code)).getText().toString();
                    if (StringUtils.isNotEmpty(code)) {
                        findViewById(R.id.btn_phone_verify_unclickable).setVisibility(View.GONE);
                        findViewById(R.id.btn_phone_verify).setVisibility(View.VISIBLE);
                    } else {
                        findViewById(R.id.btn_phone_verify_unclickable).setVisibility(View.VISIBLE);
                        findViewById(R.id.btn_phone_verify).setVisibility(View.GONE);
                    }
                } else {
                    findViewById(R.id.lay_verify_send).setVisibility(View.GONE);
                    findViewById(R.id.lay_verify_unsend).setVisibility(View.VISIBLE);
                    findViewById(R.id.btn_phone_verify_unclickable).setVisibility(View.VISIBLE);
                    findViewById(R.id.btn_phone_verify).setVisibility(View.GONE);
                }
            }

            @Override
            public void beforeTextChanged(CharSequence arg0, int arg1, int arg2, int arg3) {
            }

            @Override
            public void onTextChanged(CharSequence arg0, int arg1, int arg2, int arg3) {
            }
        });

        ((EditText) findViewById(R.id.input_verify_code)).addTextChangedListener(new TextWatcher() {
            @Override
            public void afterTextChanged(Editable editable) {
                if (StringUtils.isNotEmpty(editable.toString())) {
                    if (StringUtils.isPhoneNumber(ViewUtils.removeSpaces(((EditText) findViewById(R.id.phone_num_new)).getText()
                            .toString()))) {
                        findViewById(R.id.btn_phone_verify_unclickable).setVisibility(View.GONE);
                        findViewById(R.id.btn_phone_verify).setVisibility(View.VISIBLE);
                    } else {
                        findViewById(R.id.btn_phone_verify_unclickable).setVisibility(View.VISIBLE);
                        findViewById(R.id.btn_phone_verify).setVisibility(View.GONE);
                    }
                } else {
                    findViewById(R.id.btn_phone_verify_unclickable).setVisibility(View.VISIBLE);
                    findViewById(R.id.btn_phone_verify).setVisibility(View.GONE);
                }
            }

            @Override
            public void beforeTextChanged(CharSequence arg0, int arg1, int arg2, int arg3) {

            }

            @Override
            public void onTextChanged(CharSequence arg0, int arg1, int arg2, int arg3) {

            }
        });
    }

    /**
     * Each tick shows the current value and then decrements. Starting from 60, the label shows 60
     * down to 1, and after the tick that shows 1 the wait layout hides and the send layout
     * returns. The ticks run on the screen's Handler and are removed when the screen is destroyed.
     */
    public void scheduleCountdownTick() {
        Handler handler = countdownHandler;
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {

                // Returns without rescheduling once the verify layout is gone, which ends the
                // loop.
                if (findViewById(R.id.lay_verify_phone).getVisibility() == View.GONE) {
                    return;
                }

                ((TextView) findViewById(R.id.text_verify_wait)).setText(String.format(getString(R.string.verify_code_waiting_second),
                        "" + countdownSeconds));

                countdownSeconds--;
                // Testing "<= 0" rather than "== 0" means a counter already zeroed by
                // resetCountdown still ends the loop when it drops to -1.
                if (countdownSeconds <= 0) {
                    findViewById(R.id.lay_verify_wait).setVisibility(View.GONE);
                    findViewById(R.id.lay_verify_send).setVisibility(View.VISIBLE);
                } else {
                    scheduleCountdownTick();
                }
            }
        }, 1000);
    }

    /**
     * 向后台请求验证码
     */
    public final void sendVerifyCodeRequest(final String phone_num, final String mode) {
        // Sends the type derived from sign-in state, the number, a fixed "1" and the chosen mode.
        // onBegin makes the send layout unclickable and handle restores it, so that control can
        // start only one request at a time.
        new MemberActions(zhiyueApp.getZhiyueModel()).sendSms(getSmsType(), phone_num, "1", mode, new QueryTask.QueryCallback<VoSendSmsResult>() {
            @Override
            public void handle(Exception ex, VoSendSmsResult sendResult, int currentPage) {
                findViewById(R.id.header_progress).setVisibility(View.INVISIBLE);
                findViewById(R.id.lay_verify_send).setClickable(true);
                // Counted on every reply, success or failure, so even a failed send enables the
                // voice-code prompt on the next tap.
                sendAttemptCount++;
                // Results 0 and 79 both count as a successful send.
                if (ex == null && sendResult != null && (sendResult.getResult() == 0 || sendResult.getResult() == 79)) {

                    ((EditText) findViewById(R.id.input_verify_code)).requestFocus();
                    ViewUtils.setSoftInputHidden((EditText) findViewById(R.id.input_verify_code), getActivity(), false);

                    // On success the code field takes focus and the keyboard opens. The number and
                    // the send time in milliseconds are stored in user preferences before the
                    // 60-second countdown starts.
                    currentPhoneNum = phone_num;

                    // 保存这一次的timestamp到本地
                    Calendar calendar = Calendar.getInstance();
                    long currentTimeStamp = calendar.getTimeInMillis();
                    zhiyueApp.getUserPrefs().setLastSms(phone_num, currentTimeStamp);
                    startCountdown(60);
                } else {
                    // The error text comes from the server message if it has text, then the
                    // exception message, then the unknown-error string. The countdown is zeroed so
                    // that any pending tick brings the send layout back.
                    String errorMessage = sendResult != null && StringUtils.hasText(sendResult.getMessage()) ? sendResult.getMessage()
                            : ex != null ? ex.getMessage() : getString(R.string.error_unknown);

                    showToast(errorMessage);

                    resetCountdown();

                }
                // The event is committed on both outcomes, with the result code or NO_RESULT.
                StatisticalUtil.commit(TraceActionCommiterBuilder.buildRegAction(TraceActionCommiterBuilder.RegActionType.GETIDENTIFY, "",
                        sendResult != null ? "" + sendResult.getResult() : TraceActionCommiterBuilder.NO_RESULT));
            }

            @Override
            public void onBegin() {
                findViewById(R.id.header_progress).setVisibility(View.VISIBLE);
                findViewById(R.id.lay_verify_send).setClickable(false);
            }
        });
    }

    /**
     * With canShow true, the hint text is set and tapping opens the agreement page, falling back
     * to the mp_url string when the application returns a blank URL. With false, the entry is
     * hidden and no listener is attached.
     */
    public final void setupAgreementLink(boolean canShow) {
        if (canShow) {
            String hint = "验证表明您同意我们的";
            ((TextView) findViewById(R.id.text_bind_phone_agree)).setText(hint);

            findViewById(R.id.bind_phone_agree).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    NBSActionInstrumentation.onClickEventEnter(v, this);
                    String link = ZhiyueApplication.getInstance().getUserAgreementUrl();
                    if (StringUtils.isBlank(link)) {
                        link = getActivity().getString(R.string.mp_url);
                    }
                    WebPageLauncher.openWebPage(getActivity(), getString(R.string.vip_login_protocol), link, false, false, null, true);
                    NBSActionInstrumentation.onClickEventExit();
                }
            });

        } else {
            findViewById(R.id.bind_phone_agree).setVisibility(View.GONE);
        }
    }

    /**
     * Zero or less shows the send layout at once and posts no tick; a positive value shows the
     * wait label and starts ticking. For 60, the label reads 60 immediately, the first tick a
     * second later writes 60 again before decrementing, and the tick at about 60 seconds swaps the
     * layouts.
     */
    public void startCountdown(int seconds) {

        countdownSeconds = seconds;

        if (countdownSeconds <= 0) {
            findViewById(R.id.lay_verify_send).setVisibility(View.VISIBLE);
            findViewById(R.id.lay_verify_wait).setVisibility(View.GONE);
        } else {
            findViewById(R.id.lay_verify_send).setVisibility(View.GONE);
            ((TextView) findViewById(R.id.text_verify_wait)).setText(String.format(getString(R.string.verify_code_waiting_second),
                    "" + countdownSeconds));
            findViewById(R.id.lay_verify_wait).setVisibility(View.VISIBLE);
            scheduleCountdownTick();
        }
    }

    /**
     * The order of steps matters. The content view must be set before any findViewById, zhiyueApp
     * before helpUrl and verifyMode, and the text watchers before setupPhoneVerifyLayout, so that
     * restoring the typed number updates the controls.
     */
    public void onCreate(Bundle savedInstanceState) {
        NBSTraceEngine.startTracing(VipTougaoBindPhoneVerifyActivity.class.getName());
        super.onCreate(savedInstanceState);

        setContentView(R.layout.vip_sns_login_bind_phone_verify);

        super.initSlidingMenu();

        super.slidingMenu.setTouchModeAbove(0);

        zhiyueApp = (ZhiyueApplication) getApplication();

        helpUrl = zhiyueApp.getUserAgreementUrl();
        verifyMode = zhiyueApp.getVerifyMode();

        String phone = "";
        // Restores the values saved by onSaveInstanceState under the same keys. A JSON parse
        // failure is swallowed and leaves smsResult unchanged. On a fresh start phone stays "", so
        // the number field starts empty.
        if (savedInstanceState != null) {
            currentPhoneNum = savedInstanceState.getString("CURRENT_PHONE_NUM");
            phone = savedInstanceState.getString("INPUT_PHONE_NUM");
            String resultJson = savedInstanceState.getString("CURRENT_SMS_RESULT");
            try {
                smsResult = JsonParser.parseObjectDefault(resultJson, VoSendSmsResult.class);
            } catch (Exception ex) {
            }
        }

        // Opens the keyboard on the number field half a second after creation. This uses its own
        // Handler, so onDestroy does not cancel it.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                ViewUtils.setSoftInputHidden(findViewById(R.id.phone_num_new), zhiyueApp, false);
            }
        }, 500);
        ViewUtils.formatPhoneInput((EditText) findViewById(R.id.phone_num_new));

        bindTextWatchers();

        setupAgreementLink(true);

        setupVoiceCodeLink();

        TextView verifySend = (TextView) findViewById(R.id.text_verify_send);
        TextView verifyUnsend = (TextView) findViewById(R.id.text_verify_unsend);

        // Verify mode "1" relabels both the active and the inactive send control with the
        // voice-code text.
        if ("1".equalsIgnoreCase(verifyMode)) {
            verifySend.setText(R.string.btn_send_verify_voice_code);
            verifyUnsend.setText(R.string.btn_send_verify_voice_code);
        }
        setupPhoneVerifyLayout(phone);
        NBSAppInstrumentation.activityCreateEndIns();
    }

    /**
     * Reuses the cached dialog if there is one; otherwise builds one showing the current number
     * and the application's voice-verify notice. The number is captured when the dialog is built,
     * so confirming sends that number even if the field has changed since.
     */
    public final void showSmsConfirmDialog(final String mode) {
        if (bindDialog == null) {
            final String phone = ViewUtils.removeSpaces(((AutoHideSoftInputEditView) findViewById(R.id.phone_num_new)).getText().toString());
            View layout = View.inflate(getActivity(), R.layout.dialog_sms_layout, null);
            ((TextView) layout.findViewById(R.id.tv_dsl_phone)).setText(phone);
            ((TextView) layout.findViewById(R.id.tv_dsl_phone_notice)).setText(ZhiyueApplication.getInstance().getVoiceVerifyNotice());
            bindDialog = new AlertDialog.Builder(getActivity()).setPositiveButton("确认", new DialogInterface.OnClickListener() {

                @Override
                public void onClick(DialogInterface dialog, int which) {
                    // Confirm clears the cache before sending, so the next tap builds a new dialog
                    // with the number typed at that time.
                    bindDialog.dismiss();
                    bindDialog = null;
                    sendVerifyCodeRequest(phone, mode);
                }

            }).setNegativeButton("取消", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    bindDialog = null;
                }
            }).setOnCancelListener(new DialogInterface.OnCancelListener() {
                @Override
                public void onCancel(DialogInterface dialog) {
                    bindDialog = null;
                }
            }).create();
            // The inflated layout is applied with zero spacing after create() and becomes the
            // dialog's content.
            bindDialog.setView(layout, 0, 0, 0, 0);
        }
        bindDialog.show();
    }

    @Override
    public void finish() {
        // super.finish() runs first; the keyboard is then hidden for each input field that
        // findViewById can still return.
        super.finish();
        if (findViewById(R.id.phone_num_new) != null) {
            ViewUtils.setSoftInputHidden(findViewById(R.id.phone_num_new), getActivity(), true);
        }
        if (findViewById(R.id.input_verify_code) != null) {
            ViewUtils.setSoftInputHidden(findViewById(R.id.input_verify_code), getActivity(), true);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request codes 100 and 101 are handled alike: RESULT_OK from either closes this screen
        // with RESULT_OK. Other codes and results are ignored.
        if (requestCode == 100) {
            if (resultCode == RESULT_OK) {
                closeActivityWithResult(true);
            }
        } else if (requestCode == 101) {
            if (resultCode == RESULT_OK) {
                closeActivityWithResult(true);
            }
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        // The keys must match those read in onCreate. The typed number is saved without spaces.
        // smsResult is saved as JSON only when non-null, and a serialization failure just leaves
        // that key out.
        super.onSaveInstanceState(outState);
        outState.putString("CURRENT_PHONE_NUM", currentPhoneNum);
        outState.putString("INPUT_PHONE_NUM", ViewUtils.removeSpaces(((AutoHideSoftInputEditView) findViewById(R.id.phone_num_new)).getText()
                .toString()));
        if (smsResult != null) {
            try {
                outState.putString("CURRENT_SMS_RESULT", JsonWriter.toJson(smsResult));
            } catch (Exception exception) {
            }
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Records the key event for instrumentation and leaves all handling to the superclass.
        NBSActionInstrumentation.onKeyDownAction(keyCode, VipTougaoBindPhoneVerifyActivity.class.getName());
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onRestart() {
        // The restart, resume, start and stop overrides only wrap the superclass behaviour with
        // instrumentation calls.
        NBSAppInstrumentation.activityRestartBeginIns(VipTougaoBindPhoneVerifyActivity.class.getName());
        super.onRestart();
        NBSAppInstrumentation.activityRestartEndIns();
    }

    @Override
    public void onResume() {
        NBSAppInstrumentation.activityResumeBeginIns(VipTougaoBindPhoneVerifyActivity.class.getName());
        super.onResume();
        NBSAppInstrumentation.activityResumeEndIns();
    }

    @Override
    public void onStart() {
        NBSApplicationStateMonitor.getInstance().activityStarted(VipTougaoBindPhoneVerifyActivity.class.getName());
        super.onStart();
        NBSAppInstrumentation.activityStartEndIns();
    }

    @Override
    public void onStop() {
        NBSApplicationStateMonitor.getInstance().activityStopped(VipTougaoBindPhoneVerifyActivity.class.getName());
        super.onStop();
    }

    @Override
    public void onDestroy() {
        // Passing null removes every pending tick runnable on countdownHandler before the views
        // are torn down.
        countdownHandler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }

}
