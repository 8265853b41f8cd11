package app.grab.ui;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.Rect;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextPaint;
import android.text.TextWatcher;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dormevio.zhiyue.android.ZhiyueApplication;
import com.dormevio.zhiyue.android.api.model.meta.AppStartup;
import com.dormevio.zhiyue.android.api.model.meta.VoSendSmsResult;
import com.dormevio.zhiyue.android.utils.DataStatistics.TraceActionCommiterBuilder;
import com.dormevio.zhiyue.android.utils.StatisticalUtil;
import com.dormevio.zhiyue.android.view.activity.DialogWithBgActivity;
import com.dormevio.zhiyue.android.view.activity.ZhiyueActivity;
import com.dormevio.zhiyue.android.view.activity.vip.SmsType;
import com.dormevio.zhiyue.android.view.activity.vip.VipLoginActivity;
import com.dormevio.zhiyue.android.view.ayncio.UserClickCommiter;
import com.dormevio.zhiyue.android.view.widget.AutoHideSoftInputEditView;
import com.dormevio.zhiyue.android.view.widget.EditTextForVerifyCode;
import com.guanquan.R;

import app.tracking.EventReporter;
import app.util.StringUtils;
import app.util.ToastUtils2;
import app.util.UserPrefs;
import app.util.ViewUtils;
import app.task.QueryTask.QueryCallback;
import app.task.MemberActions;
import app.userhome.WebPageLauncher;
import app.ui.widget.DialogHelper;

import java.util.TreeMap;

import org.apache.http.HttpException;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Drives a two-step SMS login inside a caller-supplied layout: a phone page, then a four-box
 * verification code page. bindViews runs from the constructor, so every view field is bound before
 * the object is returned. Entering the fourth digit starts the login request on its own, without a
 * submit button.
 */
public class PhoneLoginView {

    /**
     * Called after a code login succeeds, once the user prefs and the model have been updated.
     */
    public interface LoginSuccessListener {
        void onSuccess();
    }

    /**
     * Called first when the next-step button is tapped, before the agreement and phone checks, so
     * it fires even when those checks stop the send.
     */
    public interface LoginClickListener {
        void onClick();
    }

    private final ViewGroup rootView;
    private final ZhiyueApplication app;
    private Activity activity;
    /**
     * sendStatusView shows the running countdown; it and resendLayout take turns being visible.
     */
    private TextView phoneHintView, sendStatusView;
    private AutoHideSoftInputEditView phoneInput;
    private RelativeLayout phoneInputLayout;
    private View verifyCodeContainer, phoneInputContainer;
    private EditTextForVerifyCode verifyCode1, verifyCode2, verifyCode3, verifyCode4;
    /**
     * Seconds left on the resend countdown; tickCountdown decrements it once a second.
     */
    private int countdown = 0;
    /**
     * Incremented by each startCountdown so that callbacks posted by an earlier countdown see a
     * stale token and stop. Without it, two countdowns would tick the same counter twice a second.
     */
    private int countdownToken = 0;
    private FrameLayout agreementLayout;
    private View resendLayout, phoneClearButton, progressBar, phoneContentLayout, codeContentLayout;
    private CheckBox agreementCheckBox;
    private String phone;
    /**
     * Last keyboard state seen by the layout listener; the content is scrolled only when this
     * changes.
     */
    private boolean keyboardVisible = false;
    /**
     * Set once from the model's A/B flag before the views are bound; it picks colors, agreement
     * text and offsets, and how errors are shown.
     */
    private boolean abTestEnabled;
    /**
     * Send history keyed by the phone number with its spaces removed; canRequestCode reads it to
     * throttle repeat requests.
     */
    private TreeMap<String, SendRecord> sendRecords = new TreeMap<String, SendRecord>();
    private String fromId;
    private String pageId;
    private String pageTag;
    private boolean isBindPage;
    private LoginSuccessListener successListener;
    private LoginClickListener clickListener;
    private String loginState;
    private String channelId;
    private String refId;
    private String invitationCode;
    private LinearLayout errorResultLayout;
    private TextView errorTitleView, errorConfirmView;

    /**
     * Reports a button click on the login main page. widget_status is 1 when the model asks for
     * the WeChat-only login UI and 0 otherwise. A JSONException only prints its stack trace, so
     * the event is dropped without notice.
     */
    public static void trackLoginClick(String widgetName, String event_id) {

        try {
            JSONObject jsonObject = new JSONObject();
            JSONObject globalVar = new JSONObject();
            JSONObject otherInfo = new JSONObject();
            /*事件属性*/
            JSONObject eventInfo = new JSONObject();
            otherInfo.putOpt("event_id", event_id);
            jsonObject.putOpt("from_id", "");
            jsonObject.putOpt("page", "LOGIN_MAIN_PAGE");
            eventInfo.putOpt("widget_type", "BUTTON");
            eventInfo.putOpt("widget_name", widgetName);
            eventInfo.putOpt("widget_status", ZhiyueApplication.getInstance().getZhiyueModel().isUseOnlyWXLoginUI() ? 1 : 0);
            // The widget attributes are nested under widget_info in the global-variable object,
            // while the event id travels separately in otherInfo.
            globalVar.putOpt("widget_info", eventInfo);
            EventReporter.reportWithEventId("CLICK_WIDGET", jsonObject, globalVar, otherInfo);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Per-phone count and latest time, in milliseconds since the epoch, of code requests started
     * from the next-step button.
     */
    private class SendRecord {
        public long lastSendTime;
        public int sendCount;

        public SendRecord(long lastSendTime, int sendCount) {
            this.lastSendTime = lastSendTime;
            this.sendCount = sendCount;
        }
    }

    /**
     * The rest of the setup happens in initAbTest, which also binds the views. Listeners set
     * afterwards still take effect, because the handlers read the fields when they run.
     */
    public PhoneLoginView(Activity activity, ViewGroup rootView, String fromId, String pageId, boolean isBindPage, String channelId, String regId, String invite) {
        this.activity = activity;
        this.rootView = rootView;
        this.app = ZhiyueApplication.getInstance();
        this.fromId = fromId;
        this.pageId = pageId;
        this.isBindPage = isBindPage;
        this.channelId = channelId;
        refId = regId;
        invitationCode = invite;
        initAbTest();
    }

    public void setSuccessListener(LoginSuccessListener successListener) {
        this.successListener = successListener;
    }

    public void setClickListener(LoginClickListener clickListener) {
        this.clickListener = clickListener;
    }

    public void release() {
    }

    /**
     * Safe to call right after construction, since the constructor has already bound phoneInput.
     */
    public void setPhoneText(String phone) {
        this.phoneInput.setText(phone);
    }

    /**
     * Shows the first value at once, then hands over to tickCountdown. Each tick first shows the
     * current value and then decrements it. For example, with 60 the text reads 60 now and still
     * 60 after one second, then 59, and so on. After the tick that shows 1, the count reaches 0
     * and the resend row appears.
     */
    public void startCountdown(int seconds) {
        countdown = seconds;
        sendStatusView.setVisibility(View.VISIBLE);
        resendLayout.setVisibility(View.GONE);
        // The coloring assumes the formatted string places the number at offset 8. The span covers
        // as many characters as the number has digits, for example offsets 8 to 10 for "60".
        SpannableStringBuilder builder = new SpannableStringBuilder(String.format(activity.getString(R.string.verify_code_send_status), "" + countdown));
        if (abTestEnabled) {
            builder.setSpan(new ForegroundColorSpan(Color.parseColor("#5C96C4")), 8, ("" + countdown).length() + 8, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        } else {
            builder.setSpan(new ForegroundColorSpan(Color.parseColor("#1283FF")), 8, ("" + countdown).length() + 8, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        sendStatusView.setText(builder);

        // Invalidates any chain already posted before a new one starts.
        countdownToken++;
        tickCountdown();
    }

    /**
     * Leaves the token alone. A chain that is still running therefore shows 0 on its next tick,
     * goes to -1, and switches to the resend row because the count is at or below zero.
     */
    public void resetCountdown() {
        countdown = 0;
    }

    /**
     * Posts one step a second later and re-posts itself until the count runs out. The no-argument
     * Handler binds to the calling thread's Looper, so this has to be called from the UI thread.
     */
    public void tickCountdown() {
        final int token = countdownToken;
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                // A newer startCountdown has changed the token, so this chain ends here without
                // touching the view or the counter.
                if (token != countdownToken) {
                    return;
                }
                SpannableStringBuilder builder = new SpannableStringBuilder(String.format(activity.getString(R.string.verify_code_send_status), "" + countdown));
                if (abTestEnabled) {
                    builder.setSpan(new ForegroundColorSpan(Color.parseColor("#5C96C4")), 8, ("" + countdown).length() + 8, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                } else {
                    builder.setSpan(new ForegroundColorSpan(Color.parseColor("#3ca1fe")), 8, ("" + countdown).length() + 8, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                }
                sendStatusView.setText(builder);
                countdown--;
                if (countdown <= 0) {
                    sendStatusView.setVisibility(View.GONE);
                    resendLayout.setVisibility(View.VISIBLE);
                } else {
                    tickCountdown();
                }
            }
        }, 1000);
    }

    /**
     * Returns the first empty box from left to right. When all four are filled it returns the
     * first box.
     */
    private EditTextForVerifyCode getFocusedCodeInput() {
        if (StringUtils.isBlank(verifyCode1.getText().toString()))
            return verifyCode1;
        if (StringUtils.isBlank(verifyCode2.getText().toString()))
            return verifyCode2;
        if (StringUtils.isBlank(verifyCode3.getText().toString()))
            return verifyCode3;
        if (StringUtils.isBlank(verifyCode4.getText().toString()))
            return verifyCode4;
        return verifyCode1;
    }

    /**
     * Maps a box to the one on its left. The first box maps to itself, so deleting from an empty
     * first box only clears that same box.
     */
    private EditTextForVerifyCode getPreviousCodeInputOf(View view) {
        if (view == verifyCode4)
            return verifyCode3;
        else if (view == verifyCode3)
            return verifyCode2;
        else if (view == verifyCode2)
            return verifyCode1;
        else
            return verifyCode1;
    }

    /**
     * The event tells listeners to switch the status bar back to its phone-page style. The cursor
     * is then put at the end of any number already typed.
     */
    public void showPhoneInputPage() {

        verifyCodeContainer.setVisibility(View.GONE);
        Bundle bundle = new Bundle();
        bundle.putBoolean("isVerificationPage", false);
        ZhiyueApplication.getInstance().postEvent("changeStatusBarColor", bundle);
        phoneInputContainer.setVisibility(View.VISIBLE);
        int length = StringUtils.hasText(phoneInput.getText().toString()) ? phoneInput.getText().toString().length() : 0;
        phoneInput.setSelection(length);

    }

    /**
     * Hides the phone page and fills the hint with the number stored in phone. It clears the four
     * boxes, which leaves the first box active, then calls setSoftInputHidden with false on that
     * box.
     */
    private void showVerifyCodePage() {
        phoneInputContainer.setVisibility(View.GONE);
        verifyCodeContainer.setVisibility(View.VISIBLE);
        Bundle bundle = new Bundle();
        bundle.putBoolean("isVerificationPage", true);
        ZhiyueApplication.getInstance().postEvent("changeStatusBarColor", bundle);
        phoneHintView.setText(String.format(activity.getString(R.string.verify_code_send_to), phone));
        clearCodeInputs();

        ViewUtils.setSoftInputHidden(verifyCode1, activity, false);

    }

    /**
     * Emptying the boxes fires codeChecker for each one, which also refocuses. The explicit
     * clearCodeFocus afterwards makes sure the first box ends up active.
     */
    private void clearCodeInputs() {
        verifyCode1.setText("");
        verifyCode2.setText("");
        verifyCode3.setText("");
        verifyCode4.setText("");
        clearCodeFocus();
    }

    /**
     * Deactivates all four boxes and then activates only the first empty one, so exactly one box
     * is marked active.
     */
    private void clearCodeFocus() {
        verifyCode1.clearFocus();
        verifyCode2.clearFocus();
        verifyCode3.clearFocus();
        verifyCode4.clearFocus();

        verifyCode1.setActiveInput(false);
        verifyCode2.setActiveInput(false);
        verifyCode3.setActiveInput(false);
        verifyCode4.setActiveInput(false);
        focusCodeInput(getFocusedCodeInput());

    }

    private void focusCodeInput(EditTextForVerifyCode input) {
        input.setActiveInput(true);
        input.requestFocusFromTouch();
    }

    /**
     * Used to block typing while a login request is in flight; the login callback turns the boxes
     * back on.
     */
    private void setCodeInputsEnabled(boolean enabled) {
        verifyCode1.setEnabled(enabled);
        verifyCode2.setEnabled(enabled);
        verifyCode3.setEnabled(enabled);
        verifyCode4.setEnabled(enabled);
    }

    /**
     * Binds views in order: the back button and touch handling, the header, view lookups,
     * agreement and keyboard handling, the phone page, the agreement links, the code boxes, the
     * resend and call buttons, and finally an initial clear. Later steps depend on fields set by
     * earlier ones.
     */
    private void bindViews() {
        rootView.findViewById(R.id.ib_lvcl_back).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                // The back button asks for confirmation; confirming only returns to the phone page
                // and does not close the activity.
                ViewUtils.setSoftInputHidden(view, activity.getApplicationContext(), true);
                DialogHelper.showToggleDialog(activity, activity.getLayoutInflater(), activity.getString(R.string.login_return_alert), null, activity.getString(R.string.btn_return), activity.getString(R.string.wait), true, new DialogHelper.ClickListener() {

                    @Override
                    public void onClick(View view) {
                        showPhoneInputPage();
                    }
                }, null);
            }
        });
        rootView.setOnTouchListener(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Hides the keyboard on any touch-down in the root. Returning false leaves the
                // touch unconsumed, so child views still receive it.
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    ViewUtils.setSoftInputHidden(v, activity.getApplicationContext(), true);
                }
                return false;
            }
        });
        TextView tv_app_name = (TextView) rootView.findViewById(R.id.tv_lpil_app_name);
        // Despite its name, this value becomes the header height in the non-bind layout and is
        // added to the keyboard scroll target below. It stays 0 on the bind page.
        int paddingLeft = 0;
        RelativeLayout rl_bind_top_view = (RelativeLayout) rootView.findViewById(R.id.rl_bind_top_view);
        if (isBindPage) {
            rl_bind_top_view.setVisibility(View.VISIBLE);
            if (tv_app_name != null) {
                tv_app_name.setVisibility(View.GONE);
            }
        } else {
            rl_bind_top_view.setVisibility(View.GONE);
            // 32% of the screen width; for example, 1080 px wide gives 345 px.
            paddingLeft = (int) (ZhiyueApplication.getInstance().getDisplayMetrics().widthPixels * 0.32);
            if (tv_app_name != null) {
                tv_app_name.setVisibility(View.VISIBLE);
                tv_app_name.getLayoutParams().height = paddingLeft;
                tv_app_name.setText(ZhiyueApplication.getInstance().getAppName());
            }
        }

        if (abTestEnabled) {
            View tv_ut = rootView.findViewById(R.id.tv_lpil_agreement2);
            if (tv_ut != null) tv_ut.setVisibility(View.GONE);
        }

        phoneInput = (AutoHideSoftInputEditView) rootView.findViewById(R.id.ev_lpil_phone);
        phoneInputLayout = (RelativeLayout) rootView.findViewById(R.id.rela_input);
        phoneClearButton = rootView.findViewById(R.id.iv_lpil_phone_clear);
        phoneInputContainer = rootView.findViewById(R.id.ll_avcl_phone_input);
        verifyCodeContainer = rootView.findViewById(R.id.ll_avcl_verify_code_login);
        codeContentLayout = rootView.findViewById(R.id.ll_lvcl_code_content);
        phoneContentLayout = rootView.findViewById(R.id.rl_lpil_phone_content);
        progressBar = rootView.findViewById(R.id.pb_lvcl_header_progress);
        phoneHintView = (TextView) rootView.findViewById(R.id.tv_lvcl_phone_hint);
        sendStatusView = (TextView) rootView.findViewById(R.id.tv_lvcl_code_send_status);
        resendLayout = rootView.findViewById(R.id.ll_sms_resend);
        verifyCode1 = (EditTextForVerifyCode) rootView.findViewById(R.id.et_lvcl_verify_code_1);
        verifyCode2 = (EditTextForVerifyCode) rootView.findViewById(R.id.et_lvcl_verify_code_2);
        verifyCode3 = (EditTextForVerifyCode) rootView.findViewById(R.id.et_lvcl_verify_code_3);
        verifyCode4 = (EditTextForVerifyCode) rootView.findViewById(R.id.et_lvcl_verify_code_4);
        errorResultLayout = (LinearLayout) rootView.findViewById(R.id.lin_verify_result);
        errorTitleView = (TextView) rootView.findViewById(R.id.dialog_title);
        errorConfirmView = (TextView) rootView.findViewById(R.id.text_sure);


        agreementCheckBox = (CheckBox) rootView.findViewById(R.id.cb_lpil_select);
        agreementLayout = (FrameLayout) rootView.findViewById(R.id.fl_lpil_select);
        agreementLayout.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                agreementCheckBox.setChecked(!agreementCheckBox.isChecked());
            }
        });
        // The keyboard scroll target is 255 dp plus the header height. For example, at density 3
        // with the 345 px header, that is 765 + 345 = 1110 px.
        final int keyboardShownMarginTop = (int) (app.getDisplayMetrics().density * 255) + paddingLeft;
        final int codeLayoutMarginTop = (int) (app.getDisplayMetrics().density * 20);
        final View activityRootView = activity.getWindow().getDecorView();
        // Watches every global layout pass of the whole window to guess whether the soft keyboard
        // is up, because Android gives no direct callback for that.
        activityRootView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {

            @Override
            public void onGlobalLayout() {
                Rect r = new Rect();
                activityRootView.getWindowVisibleDisplayFrame(r);
                // heightDiff is the height of the visible frame, not a difference. The ratio below
                // compares it with the full decor height.
                int heightDiff = r.bottom - r.top;
                // 可见高度低于窗口高度的80%时视为键盘弹出
                boolean isKeyboardShown = ((double) heightDiff / activityRootView
                        .getHeight()) < 0.8;
                // Scrolls only when the state flips, so repeated layout passes with the keyboard
                // still up leave the offsets alone.
                if (isKeyboardShown != keyboardVisible) {

                    if (isKeyboardShown) {
                        // Lifts the phone content just enough for the target to fit. For example,
                        // 1110 - 1000 visible px gives a 110 px scroll, while a visible height of
                        // 1200 gives -90 and no scroll.
                        int top = keyboardShownMarginTop - heightDiff;
                        if (top > 0) {
                            phoneContentLayout.scrollTo(0, top);
                        }
                        codeContentLayout.scrollTo(0, codeLayoutMarginTop);
                    } else {
                        phoneContentLayout.scrollTo(0, 0);
                        codeContentLayout.scrollTo(0, 0);
                    }
                }
                keyboardVisible = isKeyboardShown;
            }
        });
        if (abTestEnabled)
            phoneInput.setOnFocusChangeListener(new View.OnFocusChangeListener() {

                @Override
                public void onFocusChange(View v, boolean hasFocus) {
                    if (hasFocus) {
                    } else {
                    }
                }
            });
        phoneInput.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // On the A/B layout the next-step button is enabled only while the phone field has
                // text; the clear icon follows the same rule everywhere.
                if (StringUtils.hasText(s.toString())) {
                    phoneClearButton.setVisibility(View.VISIBLE);
                    if(abTestEnabled)
                        rootView.findViewById(R.id.btn_lpil_login_in).setEnabled(true);
                } else {
                    phoneClearButton.setVisibility(View.INVISIBLE);
                    if(abTestEnabled)
                        rootView.findViewById(R.id.btn_lpil_login_in).setEnabled(false);
                }
            }
        });
        phoneClearButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                phoneInput.setText("");
            }
        });
        rootView.findViewById(R.id.btn_lpil_login_in).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Each guard below ends the click early; the order matters because a failing guard
                // skips every later step.
                if (clickListener != null) {
                    clickListener.onClick();
                }
                PhoneLoginView.trackLoginClick("next_step", "SHQ_R_1626439323947");
                if (activity instanceof ZhiyueActivity) {
                    ZhiyueActivity zhiyueActivity = (ZhiyueActivity) activity;
                    if (!zhiyueActivity.checkBeforeLogin()) {
                        return;
                    }
                }
                // The text shown asks the user to tick and accept the user agreement and privacy
                // policy before logging in or registering.
                if (!agreementCheckBox.isChecked()) {
                    ToastUtils2.showCenteredText(activity, "请勾选并同意《用户协议》《隐私政策》后再进行登录注册");
                    return;
                }
                StatisticalUtil.commit(TraceActionCommiterBuilder.buildLoginProcess("", TraceActionCommiterBuilder.LoginProcess.NEXT, fromId, pageId, null, "0"));
                ViewUtils.setSoftInputHidden(phoneInput, activity, true);
                // Spaces are stripped before validation, so a formatted number such as "138 0000
                // 0000" is checked and stored without them.
                String inputPhone = ViewUtils.removeSpaces(phoneInput.getText().toString());
                if (!StringUtils.isPhoneNumber(inputPhone)) {
                    if(abTestEnabled)
                        DialogWithBgActivity.startWithType(activity,"phoneNumError");
                    else
                        DialogHelper.showTextDialog(activity, activity.getLayoutInflater(), activity.getString(R.string.phone_number_error), activity.getString(R.string.phone_number_error_content), "确定", false, false, null);
                    return;
                }
                // The number is recorded as a send attempt right after the request is issued,
                // whether or not the server later accepts it.
                if (canRequestCode(inputPhone)) {
                    loginState = "waitcode";
                    // phone is only set here, so the resend, voice-code and login steps all reuse
                    // the number the user last submitted.
                    phone = inputPhone;
                    String recaptchaToken = ZhiyueApplication.getInstance().getCaptchaToken();
                    sendSmsCode(inputPhone, recaptchaToken);
                    recordSendTime(inputPhone);
                }
                else{
                    DialogHelper.showTextDialog(activity, activity.getLayoutInflater(), activity.getString(R.string.phone_login_fail_tomuch), null,"确定", false, false, null);
                }
            }
        });



        TextView xieyiTV = (TextView) activity.findViewById(R.id.tv_lpil_agreement);
        TextView xieyiTV3 = (TextView)activity.findViewById(R.id.text_agreement_text);

        // Tapping anywhere on the agreement line checks the box; the clickable spans below open
        // the documents themselves.
        xieyiTV.setOnClickListener((View v) -> ((CheckBox)activity.findViewById(R.id.cb_lpil_select)).setChecked(true));
        String xieyiStr = activity.getString(R.string.register_agreement);
        boolean modifyIndex = false;
        // modifyIndex always equals abTestEnabled. It picks which character ranges in the
        // agreement text get the link styling.
        if( abTestEnabled ) {
            xieyiStr = activity.getString(R.string.login_agreement);
            modifyIndex = true;
            xieyiTV.setTextSize(11);
        }
        // The span offsets are fixed character positions, so they must match the string resource
        // exactly. In the default text, 9–15 is the user agreement and 15–21 the privacy policy;
        // in the A/B text the ranges are 28–34 and 35–41.
        SpannableStringBuilder spannableString = new SpannableStringBuilder(xieyiStr);
        if( abTestEnabled ) {
            spannableString.setSpan(new ForegroundColorSpan(Color.parseColor("#5C96C4")),modifyIndex?28:9, modifyIndex?34:15, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        } else {
            spannableString.setSpan(new ForegroundColorSpan(Color.parseColor("#1283ff")), 9, 15, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        spannableString.setSpan(new ClickableSpan() {

            @Override
            public void onClick(View widget) {
                // An empty configured URL falls back to the URL string resource.
                String url = ZhiyueApplication.getInstance().getUserAgreementUrl();
                if (StringUtils.isBlank(url)) {
                    url = activity.getString(R.string.mp_url);
                }
                WebPageLauncher.open(activity, activity.getString(R.string.vip_login_protocol), url, false, false, null, true);
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                // 去掉下划线
                ds.setUnderlineText(false);
            }
        }, modifyIndex?28:9, modifyIndex?34:15, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        if( abTestEnabled ) {
            spannableString.setSpan(new ForegroundColorSpan(Color.parseColor("#5C96C4")), modifyIndex?35:15, modifyIndex?41:21, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        } else {
            spannableString.setSpan(new ForegroundColorSpan(Color.parseColor("#1283ff")), modifyIndex?35:15, modifyIndex?41:21, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        spannableString.setSpan(new ClickableSpan() {

            @Override
            public void onClick(View widget) {
                String url = ZhiyueApplication.getInstance().getPrivacyPolicyUrl();
                if (StringUtils.isBlank(url)) {
                    url = activity.getString(R.string.privacy_url);
                }
                WebPageLauncher.open(activity, activity.getString(R.string.privacy_policy), url, false, false, null, true);
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                // 去掉下划线
                ds.setUnderlineText(false);
            }
        }, modifyIndex?35:15, modifyIndex?41:21, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        xieyiTV.setText(spannableString);
        // LinkMovementMethod is needed for the ClickableSpans to receive taps.
        xieyiTV.setMovementMethod(LinkMovementMethod.getInstance());
        // The same spanned text is shared with the second agreement view when the layout contains
        // one.
        if( xieyiTV3 != null ) {
            xieyiTV3.setText(spannableString);
            xieyiTV3.setMovementMethod(LinkMovementMethod.getInstance());
        }

        TextWatcher codeChecker = new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            // Runs after every edit in any box. isLoginInputValid both checks the boxes and, once
            // there are four valid characters, starts the login. When it returns false, focus
            // moves to the first empty box, which is how typing advances from box to box.
            @Override
            public void afterTextChanged(Editable s) {
                if (!isLoginInputValid()) {
                    clearCodeFocus();
                }
            }
        };
        View.OnKeyListener deleteKeyListener = new View.OnKeyListener() {

            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                EditText text = (EditText) v;
                String code = text.getText().toString();
                // Backspace in an already empty box clears the box to its left and moves focus
                // there. Returning false lets the system handle the key as usual.
                if (StringUtils.isBlank(code) && keyCode == KeyEvent.KEYCODE_DEL && event.getAction() == KeyEvent.ACTION_DOWN) {
                    EditTextForVerifyCode thisText = getPreviousCodeInputOf(v);
                    thisText.setText("");
                    clearCodeFocus();
                }
                return false;
            }
        };


        verifyCode1.addTextChangedListener(codeChecker);
        verifyCode2.addTextChangedListener(codeChecker);
        verifyCode3.addTextChangedListener(codeChecker);
        verifyCode4.addTextChangedListener(codeChecker);
        verifyCode1.setOnKeyListener(deleteKeyListener);
        verifyCode2.setOnKeyListener(deleteKeyListener);
        verifyCode3.setOnKeyListener(deleteKeyListener);
        verifyCode4.setOnKeyListener(deleteKeyListener);
        // Resend calls sendSmsCode directly with the stored number, without canRequestCode or
        // recordSendTime.
        activity.findViewById(R.id.btn_lvcl_resend).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                String recaptchaToken = ZhiyueApplication.getInstance().getCaptchaToken();
                sendSmsCode(phone, recaptchaToken);
            }
        });
        activity.findViewById(R.id.tv_lvcl_call_in).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                DialogHelper.showToggleDialog(activity, activity.getLayoutInflater(), activity.getString(R.string.sms_voice_code), activity.getString(R.string.sms_voice_code_content), activity.getString(R.string.receive), activity.getString(R.string.btn_cancel), true, new DialogHelper.ClickListener() {

                    @Override
                    public void onClick(View view) {
                        // For the voice code, the literal "1" is passed in the token slot instead
                        // of the captcha token.
                        sendSmsCode(phone, "1");
                    }
                }, null);
            }
        });

        final String callPhone = app.getServicePhone();
        // The call-out option and its "or" separator appear only when a service phone is
        // configured; dialing adds the tel: prefix.
        if (StringUtils.hasText(callPhone)) {
            activity.findViewById(R.id.tv_lvcl_or).setVisibility(View.VISIBLE);
            activity.findViewById(R.id.tv_lvcl_call_out).setVisibility(View.VISIBLE);
            activity.findViewById(R.id.tv_lvcl_call_out).setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    DialogHelper.showToggleDialog(activity, activity.getLayoutInflater(), callPhone, null, activity.getString(R.string.call_phone), activity.getString(R.string.btn_cancel), true, new DialogHelper.ClickListener() {

                        @Override
                        public void onClick(View view) {
                            ViewUtils.dialPhone(activity, "tel:" + callPhone);
                        }
                    }, null);
                }
            });
        } else {
            activity.findViewById(R.id.tv_lvcl_or).setVisibility(View.GONE);
            activity.findViewById(R.id.tv_lvcl_call_out).setVisibility(View.GONE);
        }
        // Starts with empty boxes and the first box active.
        clearCodeInputs();
    }

    private void initAbTest(){
        // Must run before bindViews, which reads the flag throughout.
        abTestEnabled = app.getZhiyueModel().isUxAbtest() == 1;
        bindViews();
    }

    /**
     * Returns true only when a login request was started. A blank joined code, or one that is not
     * exactly four characters long, returns false without any message. Format failures show a
     * toast and also return false.
     */
    private boolean isLoginInputValid() {

        String verifyCodeStr = verifyCode1.getText().toString() + verifyCode2.getText().toString() + verifyCode3.getText().toString() + verifyCode4.getText().toString();
        if (StringUtils.isBlank(verifyCodeStr))
            return false;
        else if (verifyCodeStr.length() == 4) {
            if (!StringUtils.isPhoneNumber(phone)) {
                ToastUtils2.showResource(activity, R.string.error_mobile_num_format);
                return false;
            }
            if (!StringUtils.isDecimalUnit(verifyCodeStr)) {
                ToastUtils2.showResource(activity, R.string.error_verify_code_format);
                return false;
            }
            if (activity instanceof ZhiyueActivity) {
                ZhiyueActivity zhiyueActivity = (ZhiyueActivity) activity;
                if (!zhiyueActivity.checkBeforeLogin()) {
                    return false;
                }
            }
            StatisticalUtil.commit(TraceActionCommiterBuilder.buildLoginProcess("", TraceActionCommiterBuilder.LoginProcess.MSGLOGIN, fromId, pageId, null, "0"));
            setCodeInputsEnabled(false);


            // The bind-page flag goes to the server as "1" or "0". The code boxes stay disabled
            // until handle runs.
            new MemberActions(app.getZhiyueModel()).loginWithCodeExtras(phone, verifyCodeStr, app.isNeedRefresh(), app.isAllowLocal(), channelId, refId, invitationCode, isBindPage ? "1" : "0", new QueryCallback<AppStartup>() {

                @Override
                public void onBegin() {
                    progressBar.setVisibility(View.VISIBLE);
                }

                @Override
                public void handle(Exception e, AppStartup status, int index) {
                    progressBar.setVisibility(View.GONE);
                    setCodeInputsEnabled(true);
                    // Success needs no exception, a non-null status, and both result and auth
                    // equal to 0. Anything else goes to the error branch.
                    if (e == null && status != null && status.getResult() == 0 && status.getAuth() == 0) {
                        UserPrefs upw = app.getUserPrefs();
                        // The VIP flag is copied into prefs from the model's current user before
                        // the model is reset.
                        if (app.getZhiyueModel().getUser().isVip()) {
                            upw.setVip(true);
                        } else {
                            upw.setVip(false);
                        }
                        app.setUserChanged(true);
                        if (app.getZhiyueModel() != null) {
                            app.getZhiyueModel().reset();
                        }
                        if (successListener != null)
                            successListener.onSuccess();
                        trackLoginResult(true);
                        clearCodeInputs();
                    } else {
                        // Falls back to a fixed text whenever there was an exception, no status,
                        // or a blank server message.
                        String msg = e == null && status != null && !StringUtils.isBlank(status.getMessage()) ? status.getMessage() : "未知错误";
                        if (abTestEnabled) {
                            errorResultLayout.setVisibility(View.VISIBLE);
                            errorTitleView.setText("" + msg);
                            errorConfirmView.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    errorResultLayout.setVisibility(View.GONE);
                                    // Result code 90 sends the user to the VIP login screen with
                                    // request code 2 and closes this activity. Any other failure
                                    // clears the boxes for a new try.
                                    if (status != null && status.getResult() == 90) {
                                        VipLoginActivity.startForResult(activity, 2);
                                        if(activity!=null){
                                            activity.finish();
                                        }
                                    } else {
                                        clearCodeInputs();
                                        ViewUtils.setSoftInputHidden(verifyCode1, activity, false);
                                    }
                                }
                            });
                        } else {
                            DialogHelper.showTextDialog(activity, activity.getLayoutInflater(), msg, null, "确定", false, false, new DialogHelper.ClickListener() {

                                @Override
                                public void onClick(View v) {

                                    if (status != null && status.getResult() == 90) {
                                        VipLoginActivity.startForResult(activity, 2);
                                        if(activity!=null){
                                            activity.finish();
                                        }
                                    } else {
                                        clearCodeInputs();
                                        ViewUtils.setSoftInputHidden(verifyCode1, activity, false);
                                    }
                                }
                            });
                        }
                    }

                }
            });
            return true;
        } else {
            return false;
        }
    }

    /**
     * The first send creates a record with count 1; each later send updates the time and
     * increments the count.
     */
    private void recordSendTime(String phone) {
        if (sendRecords != null) {
            SendRecord record = sendRecords.get(phone);
            if (record != null) {
                record.lastSendTime = System.currentTimeMillis();
                record.sendCount++;
            } else {
                record = new SendRecord(System.currentTimeMillis(), 1);
            }
            sendRecords.put(phone, record);
        }
    }

    /**
     * The first three sends are never throttled. The fourth needs 60 seconds since the previous
     * send, and later ones need 120 seconds. For example, with a count of 4 and the last send 30 s
     * ago, this returns false.
     */
    private boolean canRequestCode(String phone) {
        if (sendRecords != null && sendRecords.size() > 0) {
            SendRecord record = sendRecords.get(phone);
            if (record != null) {
                long nowTime = System.currentTimeMillis();
                if (record.sendCount == 4) {
                    if (nowTime < record.lastSendTime + 60 * 1000)
                        return false;
                } else if (record.sendCount > 4) {
                    if (nowTime < record.lastSendTime + 60 * 2 * 1000)
                        return false;
                }
            }
        }
        return true;
    }

    private void sendSmsCode(String phone, String recaptchaToken) {
        // Every request uses the LOGIN SMS type and an empty third argument.
        new MemberActions(app.getZhiyueModel()).sendSms(SmsType.LOGIN.ordinal(), phone, "", recaptchaToken, new QueryCallback<VoSendSmsResult>() {

            @Override
            public void onBegin() {
                progressBar.setVisibility(View.VISIBLE);
            }

            @Override
            public void handle(Exception e, VoSendSmsResult status, int index) {
                progressBar.setVisibility(View.GONE);
                // On success the app switches to the code page and starts a 60-second countdown.
                // Note that this path also reports a finished login action.
                if (e == null && status != null && status.getResult() == 0) {
                    // 发送成功，开始倒计时
                    showVerifyCodePage();
                    startCountdown(60);
                    trackLoginResult(true);
                } else {
                    String msg;
                    // The server message is preferred, then a network-error text for an
                    // HttpException, then the generic unknown-error resource.
                    if (status != null && StringUtils.hasText(status.getMessage())) {
                        msg = status.getMessage();
                    } else if (e != null && e instanceof HttpException) {
                        msg = "网络异常";
                    } else {
                        msg = activity.getString(R.string.error_unknown);
                    }
                    ToastUtils2.showCenteredText(activity, msg);
                    resetCountdown();
                }
            }
        });
    }

    /**
     * Records the login step held in loginState together with the stored phone, labelled "finish"
     * or "cancel".
     */
    public void trackLoginResult(boolean success) {
        UserClickCommiter userCommiter = new UserClickCommiter(app);
        userCommiter.commitLoginAction(pageTag, loginState, phone, success?"finish":"cancel");
    }
}
