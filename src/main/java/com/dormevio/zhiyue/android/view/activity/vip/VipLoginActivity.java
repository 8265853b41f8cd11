/*
 * Shows the login screen and offers static launchers that pick which login screen to open. Most
 * launchers check two things: whether the model asks for the WeChat-only UI and whether WeChat is
 * installed. If both hold, they open this activity directly and commit no registration-entry
 * statistic. Otherwise login type 2 is sent to LoginGate, any other type opens this activity, and
 * a registration-entry event is committed. The static phoneLoginHidden flag links the launchers to
 * the instance: buildLoginIntent sets it, onCreate reads it to choose a layout, and onDestroy
 * clears it. Lifecycle callbacks forward to VipLoginController and to the NBS instrumentation
 * hooks.
 */
package com.dormevio.zhiyue.android.view.activity.vip;

import com.dormevio.zhiyue.android.utils.DataStatistics.TraceActionCommiterBuilder;

import com.dormevio.zhiyue.android.utils.StatisticalUtil;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.method.LinkMovementMethod;
import android.text.style.ForegroundColorSpan;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dormevio.zhiyue.android.R;
import com.dormevio.zhiyue.android.ZhiyueApplication;
import app.util.StringUtils;
import app.track.TrackEvent;
import com.dormevio.zhiyue.android.view.activity.FrameActivity;
import com.gyf.immersionbar.ImmersionBar;
import com.networkbench.agent.impl.background.NBSApplicationStateMonitor;
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.dormevio.zhiyue.android.view.action.LoginGate;
import app.grab.ui.VipLoginController;

@NBSInstrumented
public class VipLoginActivity extends FrameActivity {


    /**
     * Static, so it is shared by every launch and instance. buildLoginIntent sets it to the
     * negation of phoneLogin, and onDestroy resets it to false. Launchers that build their intent
     * elsewhere leave whatever value is already there.
     */
    public static boolean phoneLoginHidden = false;

    /**
     * Created in onCreate. onResume, onActivityResult, finish and the header button all depend on
     * it, so none of them may run before onCreate assigns it.
     */
    VipLoginController loginPresenter;
    int loginMode = 2;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Tracing starts before super.onCreate so the measured create interval covers the
        // superclass work and the layout inflation too.
        NBSTraceEngine.startTracing(getClass().getName());
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_verify_code_login);

        // All three conditions must hold to show the WeChat-only layout. Example: a launch with
        // phoneLogin=true sets phoneLoginHidden=false, so with the model flag on and WeChat
        // installed this branch runs. A launch with phoneLogin=false sets it to true, and the
        // phone and SNS layout shows instead.
        if (ZhiyueApplication.getInstance().getZhiyueModel().isUseOnlyWXLoginUI() && isWxInstalled(getActivity()) && !phoneLoginHidden) {
            findViewById(R.id.lin_phone_login).setVisibility(View.GONE);
            findViewById(R.id.ll_lpil_sns_login).setVisibility(View.GONE);
            LinearLayout linOnlyWXLogin = findViewById(R.id.lin_only_wx_login);
            linOnlyWXLogin.setVisibility(View.VISIBLE);
            linOnlyWXLogin.setOnClickListener(new WxLoginClickListener(this));
            TextView textAgreement = findViewById(R.id.text_agreement);
            textAgreement.setVisibility(View.VISIBLE);
            setAgreementText(textAgreement);
        } else {
            findViewById(R.id.lin_phone_login).setVisibility(View.VISIBLE);
            findViewById(R.id.ll_lpil_sns_login).setVisibility(View.VISIBLE);
            findViewById(R.id.lin_only_wx_login).setVisibility(View.GONE);
            findViewById(R.id.text_agreement).setVisibility(View.GONE);
        }
        // The controller is built only after the visible layout has been decided, so it starts
        // with the final view state.
        loginPresenter = new VipLoginController(getActivity());


        // If setup2 fails, the activity closes at once. activityCreateEndIns is still called so
        // the trace opened above is closed on this path as well, and the entrance animation is
        // skipped.
        if (!loginPresenter.setup2(savedInstanceState, null)) {
            finish();
            NBSAppInstrumentation.activityCreateEndIns();
            return;
        }

        // The entrance animation is applied only after setup has succeeded; finish applies the
        // same pair on exit.
        overridePendingTransition(R.anim.fade_in_bottom_to_top_300,
                R.anim.fade_out_top_to_bottom_300);

        NBSAppInstrumentation.activityCreateEndIns();
    }

    private void setAgreementText(TextView textAgreement) {
        // The fixed character ranges 28–34 and 35–41 refer to positions in the login_agreement
        // string resource. Each range gets a colour span and a click span. The resource text must
        // be at least 41 characters long, or setSpan throws.
        SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder(getActivity().getString(R.string.login_agreement));
        spannableStringBuilder.setSpan(new ForegroundColorSpan(Color.parseColor("")), 28, 34, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        spannableStringBuilder.setSpan(new UserAgreementClickSpan(this), 28, 34, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        spannableStringBuilder.setSpan(new ForegroundColorSpan(Color.parseColor("")), 35, 41, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        spannableStringBuilder.setSpan(new PrivacyPolicyClickSpan(this), 35, 41, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        textAgreement.setText(spannableStringBuilder);
        // A link movement method is needed so taps on the spanned ranges are dispatched to their
        // click spans rather than ignored by a plain TextView.
        textAgreement.setMovementMethod(LinkMovementMethod.getInstance());
    }

    @Override
    protected void onResume() {
        NBSAppInstrumentation.activityResumeBeginIns(getClass().getName());
        super.onResume();
        // A page view is reported on every resume, including a return from a screen the controller
        // launched, not just on first display.
        loginPresenter.trackPageView(null, false);
        NBSAppInstrumentation.activityResumeEndIns();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Results from screens started by the controller, such as third-party login flows, are
        // handed to it for completion.
        loginPresenter.onActivityResult(requestCode, resultCode, data);
    }


    @Override
    public void finish() {
        // onRefresh3 runs on every finish, including the early finish in onCreate when setup2
        // fails, and always before the superclass finish.
        loginPresenter.onRefresh3();
        super.finish();
        overridePendingTransition(
                R.anim.fade_in_bottom_to_top_300,
                R.anim.fade_out_top_to_bottom_300);
    }

    /**
     * This default launch reports the entry source as OTHER with entry id "0" and shows phone
     * login.
     */
    public static void start(Context context) {
        launchWithEvent(context, TraceActionCommiterBuilder.RegEntryType.OTHER, "0");
    }

    /**
     * In the login-type-2 branch, context is cast to Activity. Callers passing a non-Activity
     * context would get a ClassCastException on that path.
     */
    public static void launchLogin(Context context, boolean phoneLogin) {
        if (ZhiyueApplication.getInstance().getZhiyueModel().isUseOnlyWXLoginUI() && isWxInstalled(context)) {
            context.startActivity(createIntent(context, phoneLogin));
        } else {
            if (ZhiyueApplication.getInstance().getZhiyueModel().getLoginType() == 2) {
                LoginGate.startForResult((Activity) context, 0);
            } else {
                context.startActivity(createIntent(context, phoneLogin));
            }
            StatisticalUtil.commit(TraceActionCommiterBuilder.buildRegEntry(TraceActionCommiterBuilder.RegEntryType.OTHER, ""));
        }
    }

    /**
     * createPhoneIntent always passes phoneLogin=true, and it adds the PHONE extra only when
     * phoneNumber is non-empty.
     */
    public static void start(Context context, String phoneNumber) {
        if (ZhiyueApplication.getInstance().getZhiyueModel().isUseOnlyWXLoginUI() && isWxInstalled(context)) {
            context.startActivity(createPhoneIntent(context, phoneNumber));
        } else {
            if (ZhiyueApplication.getInstance().getZhiyueModel().getLoginType() == 2) {
                LoginGate.startForResult((Activity) context, 0);
            } else {
                context.startActivity(createPhoneIntent(context, phoneNumber));
            }
            StatisticalUtil.commit(TraceActionCommiterBuilder.buildRegEntry(TraceActionCommiterBuilder.RegEntryType.OTHER, ""));
        }
    }

    /**
     * The caller's eventSource and entryId are committed only when the WeChat-only path is not
     * taken.
     */
    public static void launchWithEvent(Context context, TraceActionCommiterBuilder.RegEntryType eventSource, String entryId) {
        if (ZhiyueApplication.getInstance().getZhiyueModel().isUseOnlyWXLoginUI() && isWxInstalled(context)) {
            context.startActivity(createDefaultIntent(context));
        } else {
            if (ZhiyueApplication.getInstance().getZhiyueModel().getLoginType() == 2) {
                LoginGate.startForResult((Activity) context, 0);
            } else {
                context.startActivity(createDefaultIntent(context));
            }
            StatisticalUtil.commit(TraceActionCommiterBuilder.buildRegEntry(eventSource, entryId));
        }
    }

    /**
     * Phone login is forced on, so phoneLoginHidden becomes false when this activity is the one
     * opened.
     */
    public static void startForResult(Activity activity, int requestCode, TraceActionCommiterBuilder.RegEntryType eventSource, String entryId) {
        startLoginForResultWithFlag(activity, true, requestCode, eventSource, entryId);
    }

    /**
     * requestCode is passed on to LoginGate as well, so the caller receives the result under the
     * same code whichever screen is opened.
     */
    public static void startLoginForResultWithFlag(Activity activity, boolean phoneLogin, int requestCode,
                                                   TraceActionCommiterBuilder.RegEntryType eventSource, String entryId) {
        if (ZhiyueApplication.getInstance().getZhiyueModel().isUseOnlyWXLoginUI() && isWxInstalled(activity)) {
            activity.startActivityForResult(createIntent(activity, phoneLogin), requestCode);
        } else {
            if (ZhiyueApplication.getInstance().getZhiyueModel().getLoginType() == 2) {
                LoginGate.startForResult(activity, requestCode);
            } else {
                activity.startActivityForResult(createIntent(activity, phoneLogin), requestCode);
            }
            StatisticalUtil.commit(TraceActionCommiterBuilder.buildRegEntry(eventSource, entryId));
        }
    }

    public static void startForResult(Activity activity, int requestCode) {
        startForResult(activity, requestCode, TraceActionCommiterBuilder.RegEntryType.OTHER, "0");
    }

    public static void startForResult(Activity context, boolean flag, int requestCode) {
        startLoginForResultWithFlag(context, flag, requestCode, TraceActionCommiterBuilder.RegEntryType.OTHER, "0");
    }

    /**
     * entryInfo is itself the statistic committed, and its action and label become intent extras.
     * It must be non-null on every path.
     */
    public static void startForResult(Activity context, boolean flag, int requestCode,
                                      TrackEvent entryInfo) {
        if (ZhiyueApplication.getInstance().getZhiyueModel().isUseOnlyWXLoginUI() && isWxInstalled(context)) {
            context.startActivityForResult(createEntryIntent(context, flag, entryInfo), requestCode);
        } else {
            if (ZhiyueApplication.getInstance().getZhiyueModel().getLoginType() == 2) {
                LoginGate.startForResult(context, requestCode);
            } else {
                context.startActivityForResult(createEntryIntent(context, flag, entryInfo), requestCode);
            }
            StatisticalUtil.commit(entryInfo);
        }
    }

    /**
     * This variant skips the UI-mode and login-type checks. It always opens this activity and
     * always commits an OTHER entry event.
     */
    public static void startForResult(Activity activity,
                                                     int requestCode,
                                                     boolean phoneLogin,
                                                     String openId,
                                                     String provider,
                                                     String unionId) {
        activity.startActivityForResult(createOpenIdIntent(activity, phoneLogin, openId, provider, unionId),
                requestCode);
        StatisticalUtil.commit(TraceActionCommiterBuilder.buildRegEntry(TraceActionCommiterBuilder.RegEntryType.OTHER, ""));
    }

    public static void startLoginForResultExtra(Activity activity,
                                                int requestCode,
                                                int loginMode) {
        // The intent is built directly rather than through buildLoginIntent, so phoneLoginHidden
        // is not touched.
        Intent intent = new Intent(activity, VipLoginActivity.class);
        intent.putExtra("", loginMode);
        intent.putExtra("", true);
        activity.startActivityForResult(intent, requestCode);
        StatisticalUtil.commit(TraceActionCommiterBuilder.buildRegEntry(TraceActionCommiterBuilder.RegEntryType.OTHER, ""));
    }


    private static Intent createDefaultIntent(Context context) {
        // With a null phone number, no PHONE extra is added, and phone login is on.
        return createPhoneIntent(context, null);
    }

    private static Intent createIntent(Context context, boolean phoneLogin) {
        return buildLoginIntent(context, null, phoneLogin, "", "", "");
    }

    private static Intent createOpenIdIntent(Context context,
                                             boolean phoneLogin,
                                             String openId,
                                             String provider,
                                             String unionId) {
        return buildLoginIntent(context, null, phoneLogin, openId, provider, unionId);
    }

    private static Intent createPhoneIntent(Context context, String phoneNumber) {
        return buildLoginIntent(context, phoneNumber, true, "", "", "");
    }

    private static Intent buildLoginIntent(Context context,
                                           String phoneNumber,
                                           boolean phoneLogin,
                                           String openId,
                                           String provider,
                                           String unionId) {
        // This is a side effect on shared static state. It happens even if the intent is never
        // started, and it decides the layout of the next onCreate.
        phoneLoginHidden = !phoneLogin;
        Intent intent = new Intent(context, VipLoginActivity.class);
        // A null or empty number is skipped, so the extra is absent rather than blank.
        if (StringUtils.isNotEmpty(phoneNumber))
            intent.putExtra("PHONE", phoneNumber);
        intent.putExtra("", phoneLogin);
        // The OPENID, PROVIDER and unionId extras are always present. createIntent and
        // createPhoneIntent fill them with empty strings.
        intent.putExtra("OPENID", openId);
        intent.putExtra("PROVIDER", provider);
        intent.putExtra("unionId", unionId);
        return intent;
    }

    private static Intent createEntryIntent(Context context, boolean phoneLogin, TrackEvent entryInfo) {
        Intent intent = new Intent(context, VipLoginActivity.class);
        // The entry extras come from the TrackEvent's action and label. FROM is fixed to
        // "articleDetail", and phoneLoginHidden is left unchanged.
        intent.putExtra("ENTRY", entryInfo.action);
        intent.putExtra("ENTRYID", entryInfo.label);
        intent.putExtra("", phoneLogin);
        intent.putExtra("FROM", "articleDetail");
        return intent;
    }

    public void btnActionHeaderRight0(View view) {
        // The header's right-button action is delegated wholly to the controller.
        loginPresenter.onReady();
    }


    @Override
    public void initImmersionBar() {
        // On devices without dark status-bar font support, this returns before immersionBar is
        // assigned, so the status bar keeps the default styling.
        if (!ImmersionBar.isSupportStatusBarDarkFont()) {
            return;
        }
        immersionBar = ImmersionBar.with(this);
        // Keyboard handling is disabled here with the pan soft-input mode passed in, and dark
        // status-bar text is set against the given colour.
        immersionBar.keyboardEnable(false, WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN)
                .statusBarColor(R.color.iOS7_l__district)  //沉浸式的状态栏颜色
                .statusBarDarkFont(true)
                .init();
    }

    public static boolean isWxInstalled(Context context) {
        // A new IWXAPI instance is created on each call with signature checking enabled. Every
        // launcher that checks this therefore queries the WeChat SDK again.
        IWXAPI msgApi = WXAPIFactory.createWXAPI(context, ZhiyueApplication.getInstance().getWxAppId(), true);
        return msgApi.isWXAppInstalled();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The flag is reset after the superclass teardown so that a later launch which does not go
        // through buildLoginIntent starts with phone login not hidden.
        phoneLoginHidden = false;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onRestart() {
        // The restart begin and end hooks bracket super.onRestart so the instrumentation times
        // only that call.
        NBSAppInstrumentation.activityRestartBeginIns(getClass().getName());
        super.onRestart();
        NBSAppInstrumentation.activityRestartEndIns();
    }

    @Override
    protected void onStart() {
        // The application state monitor is told of the start before super.onStart, and the
        // start-end hook is called after it. onStop reports the stop in the same order.
        NBSApplicationStateMonitor.getInstance().activityStarted(getClass().getName());
        super.onStart();
        NBSAppInstrumentation.activityStartEndIns();
    }

    @Override
    protected void onStop() {
        NBSApplicationStateMonitor.getInstance().activityStopped(getClass().getName());
        super.onStop();
    }
}
