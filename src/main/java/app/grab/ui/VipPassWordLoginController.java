/*
 * Drives the password login screen: it binds the phone and password views, hands them to a
 * LoginPresenter, and wires a SnsLoginController for third-party sign-in. setup2 must run first,
 * because it reads the entry extras, binds the views and builds the header, and building the
 * header in turn creates both login controllers. The password, SNS, Weixin-token and returning
 * sub-screen success paths end in onLoginSuccess. onLoginSuccess saves the avatar and phone,
 * finishes the activity with RESULT_OK and broadcasts a LoginEvent. When the signed-in user has no
 * name, the flow first detours through the profile screen under weixinRequestCode.
 */
package app.grab.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Rect;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dormevio.zhiyue.android.ZhiyueApplication;
import com.dormevio.zhiyue.android.api.model.meta.BindUser;
import com.dormevio.zhiyue.android.api.model.meta.VoVendor;
import com.dormevio.zhiyue.android.api.provider.ContentProviderTemplateMethod;
import com.dormevio.zhiyue.android.model.ZhiyueModel;
import com.dormevio.zhiyue.android.model.meta.user.Vender;
import com.dormevio.zhiyue.android.model.meta.user.Vendors;
import com.dormevio.zhiyue.android.utils.DataStatistics.TraceActionCommiterBuilder;
import com.dormevio.zhiyue.android.utils.StatisticalUtil;
import com.dormevio.zhiyue.android.view.activity.vip.LoginHelpActivity;
import com.dormevio.zhiyue.android.view.activity.vip.VipCodeLoginRegestUserInfoActivity;
import com.dormevio.zhiyue.android.view.activity.vip.VipSnsLoginBindPhoneVerifyActivity;
import com.dormevio.zhiyue.android.view.widget.AutoHideSoftInputEditView;
import com.guanquan.R;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.tencent.tauth.Tencent;

import app.prefs.PrefsUtil;
import app.task.LoginBaseTask;
import app.event.LoginEvent;
import app.util.AppLogger;
import app.util.PhoneUtils;
import app.util.StringUtils;
import app.util.ViewUtils;
import app.article.creator.SlidingMenuHelper;
import app.article.creator.SubscribePopupController;
import app.nav.pages.NavPages;
import app.task.UserActionLogger;
import app.task.VendorLoader;
import app.task.WxBindTasks;
import app.tracking.EventReporter;

import io.rong.eventbus.EventBus;

import org.json.JSONException;
import org.json.JSONObject;

@NBSInstrumented
public class VipPassWordLoginController extends SubscribePopupController implements View.OnClickListener {
    public Button btnLogin;
    public AutoHideSoftInputEditView edtPassword;
    public AutoHideSoftInputEditView edtPhone;
    public boolean loggedIn = false;
    public LoginPresenter loginController;
    /**
     * minAuthRequestCode and maxAuthRequestCode are exclusive bounds, so onActivityResult treats
     * request codes 1 to 4 (sina, tengxun, qq, renren) as SNS auth results. passwordRequestCode 6
     * lies outside that range and is matched separately.
     */
    public int minAuthRequestCode = 0;
    public int maxAuthRequestCode = 5;
    public int sinaRequestCode = 1;
    public int tengxunRequestCode = 2;
    public int qqRequestCode = 3;
    public int renrenRequestCode = 4;
    public int passwordRequestCode = 6;
    public ImageView ivClearPhone;
    public ImageView ivClearPassword;
    /**
     * Request codes from 100 upward each have their own branch in onActivityResult.
     */
    public int snsBindRequestCode = 100;
    public ZhiyueApplication application;
    /**
     * At 0 the header's left button stays visible; any other value makes initHeader hide it.
     */
    public int headerMode = 0;
    public ProgressBar progressBar;
    public RelativeLayout phoneLayout;
    public RelativeLayout passwordLayout;
    public ViewGroup snsLoginRoot;
    public TextView tvHelp;
    /**
     * Set at the end of setup2 and returned by hasData.
     */
    public boolean ready = false;
    public String tag2 = "VipPassWordLoginActivityController";
    public View rootView;
    /**
     * Default completion step, which marks the activity RESULT_OK and finishes it; onLoginSuccess
     * calls it before posting the LoginEvent.
     */
    public LoginSuccessCallback successCallback = new LoginSuccessCallback() {
        public void onSuccess() {
            getActivity().setResult(Activity.RESULT_OK);
            getActivity().finish();
        }
    };
    /**
     * Read from the ENTRY and ENTRYID intent extras in setup2 and passed into
     * LoginPresenter.LoginViews.
     */
    public String entry;
    public String entryId;
    public int resetRequestCode = 101;
    public int bindPhoneRequestCode = 102;
    /**
     * Also used for the profile-completion screen that is launched when the user has no name; a
     * RESULT_OK under this code completes the login.
     */
    public int weixinRequestCode = 103;

    public VipPassWordLoginController(Activity activity) {
        super(activity, null);
    }

    @Override
    public boolean setup2(Bundle savedInstanceState, Object data) {
        super.setup2(savedInstanceState, data);
        if (isVisible2()) {
            new SlidingMenuHelper(getActivity()).createMenu(0);
        }
        this.application = ZhiyueApplication.getInstance();
        this.entry = activity.getIntent().getStringExtra("ENTRY");
        this.entryId = activity.getIntent().getStringExtra("ENTRYID");
        application.getZhiyueModel().isUxAbtest();
        // bindViews must come before initHeader, which reads rootView and, through
        // initLoginController, passes the bound fields to LoginPresenter.
        bindViews();
        initHeader();

        // hasData turns true only once all views and both controllers exist.
        ready = true;
        return true;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
    }

    public void onViewReady() {
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    public void initContent() {

    }

    @Override
    public void trackPageView(Object data, boolean refer) {
        final ZhiyueModel model = application.getZhiyueModel();
        // A Weixin token left in the user manager is cleared before it is used, so a later page
        // view cannot start the same bind a second time. The bind itself runs in
        // loginWeixinIfNeeded.
        String token = model.getUserManager().getWeiXinToken();
        if (StringUtils.hasText(token)) {
            model.getUserManager().setWeiXinToken("");
            loginWeixinIfNeeded(token);
        }
        if (data != null && data instanceof NavPages.PendingNav) {
            NavPages.PendingNav pendingNav = (NavPages.PendingNav) data;
            int type = pendingNav.type;
        }
    }

    /**
     * Each lookup assumes the layout holds these ids. Only the help text gets this controller as
     * its click listener, so onClick handles just that id.
     */
    public final void bindViews() {
        edtPhone = (AutoHideSoftInputEditView) findView(R.id.ev_apl_phone);
        edtPassword = (AutoHideSoftInputEditView) findView(R.id.ev_apl_password);
        phoneLayout = (RelativeLayout) findView(R.id.rela_phone);
        passwordLayout = (RelativeLayout) findView(R.id.rela_psd);
        btnLogin = (Button) findView(R.id.btn_apl_login_in);
        ivClearPhone = (ImageView) findView(R.id.iv_apl_phone_clear);
        ivClearPassword = (ImageView) findView(R.id.iv_apl_password_clear);
        snsLoginRoot = (ViewGroup) findView(R.id.ll_apl_sns_login_root);
        tvHelp = (TextView) findView(R.id.tv_apl_help);
        tvHelp.setOnClickListener(this);
        rootView = findView(R.id.rl_apl_root);
    }

    /**
     * Sets the header title and hides the SNS block when the HAS_SNS extra is false (default
     * true). It also sizes the app name to 32% of the screen width, which is the same offset used
     * for scrolling when the keyboard appears.
     */
    public final void initHeader() {
        progressBar = (ProgressBar) findView(R.id.header_progress);
        TextView tvTitle = (TextView) findView(R.id.header_title);
        tvTitle.setText("登录");
        if (headerMode != 0) {
            findView(R.id.btn_header_left).setVisibility(View.GONE);
        }
        findView(R.id.btn_header_right_0).setVisibility(View.GONE);
        final TextView tvAppName = (TextView) findView(R.id.tv_apl_app_name);
        final boolean hasSNS = getActivity().getIntent().getBooleanExtra("HAS_SNS", true);
        if (!hasSNS) {
            getActivity().findViewById(R.id.ll_apl_sns_login).setVisibility(View.GONE);
        }
        // Any press on the root hides the soft keyboard; returning false lets the touch continue
        // to other handlers.
        rootView.setOnTouchListener(new View.OnTouchListener() {
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    ViewUtils.setSoftInputHidden(v, activity.getApplicationContext(), true);
                }
                return false;
            }
        });
        // Example: a 1080-pixel-wide screen gives 0.32 × 1080 = 345.6, truncated to 345.
        final int appNameHeight = (int) (ZhiyueApplication.getInstance().getDisplayMetrics().widthPixels * 0.32);
        if (tvAppName != null) {
            ViewGroup.LayoutParams layoutParams = tvAppName.getLayoutParams();
            layoutParams.height = appNameHeight;
            tvAppName.setText(ZhiyueApplication.getInstance().getAppName());
        }
        final View decorView = activity.getWindow().getDecorView();
        decorView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            public void onGlobalLayout() {
                Rect r = new Rect();
                decorView.getWindowVisibleDisplayFrame(r);
                // heightDiff holds the height of the visible frame. With a 1920-pixel decor view
                // and a 1100-pixel frame the ratio is about 0.57, so the keyboard counts as shown.
                int heightDiff = r.bottom - r.top;
                double ratio = heightDiff / (double) decorView.getHeight();
                // the soft keyboard is treated as shown when the visible frame drops below 80% of the window
                boolean currentShow = ratio < 0.80;
                // Scrolling happens only on a change of state, not on every layout pass. When the
                // keyboard shows, the root scrolls up by the app name height; when it hides, the
                // root scrolls back to 0.
                if (currentShow != keyboardShown) {
                    if (currentShow) {
                        rootView.scrollTo(0, appNameHeight);
                    } else {
                        rootView.scrollTo(0, 0);
                    }
                }
                keyboardShown = currentShow;
            }
        });
        initLoginController();
    }

    /**
     * Last keyboard state seen by the global layout listener; it starts false, so the first shown
     * state triggers the scroll.
     */
    public boolean keyboardShown = false;

    public final void initLoginController() {

        // The phone prefill falls back in order: the PHONE extra, then the saved user phone with
        // spaces removed, then the device number from PhoneUtils.
        String phone = getActivity().getIntent().getStringExtra("PHONE");
        if (StringUtils.isBlank(phone)) {
            phone = ViewUtils.removeSpaces(application.getAppSettings().getUserPhone());
        }
        if (StringUtils.isBlank(phone)) {
            phone = PhoneUtils.getPhoneNumber(activity);
        }
        LoginPresenter.LoginViews loginViews = new LoginPresenter.LoginViews(phoneLayout, passwordLayout,
                edtPhone, edtPassword,
                btnLogin, progressBar,
                ivClearPhone, ivClearPassword,
                this.entry, this.entryId);
        loginController = new LoginPresenter(getActivity(), loginViews, application);
        loginController.setLoginListener(new LoginPresenter.LoginListener() {
            @Override
            public void onSuccess() {
                // After a password login, a missing user or one with a blank name is sent to the
                // profile screen under weixinRequestCode, whose RESULT_OK later completes the
                // login. Otherwise the login completes at once.
                edtPassword.setText("");//清除password

                ZhiyueModel model = ZhiyueApplication.getInstance().getZhiyueModel();
                if (model.getUser() == null || StringUtils.isBlank(model.getUser().getName())) {
                    VipCodeLoginRegestUserInfoActivity.startForResultWithType(getActivity(), model.getUser(), weixinRequestCode, 0);
                } else {
                    onLoginSuccess();
                }
            }
        });
        loginController.setPhone(phone);

        // The SNS controller lays out its items in snsLoginRoot and gets request codes 1 to 4 plus
        // bindPhoneRequestCode, so its activity results come back through onActivityResult here.
        SnsLoginController.SnsItemViews params = new SnsLoginController.SnsItemViews(getActivity(), snsLoginRoot, application.getZhiyueModel(), (LayoutInflater) getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE), false);
        SnsLoginController snsLoginController = new SnsLoginController(getActivity(), params, progressBar, sinaRequestCode, tengxunRequestCode, qqRequestCode, new SnsLoginController.LoginSuccessListener() {
            // SNS success reloads the vendors and user before completing, and records LAST_LOGIN
            // as 1; the Weixin bind path records 2.
            public void onSuccess() {
                refreshUserInfo();
                PrefsUtil.putInt("LAST_LOGIN", 1);
            }
        }, renrenRequestCode, bindPhoneRequestCode);
    }

    /**
     * Assumes the model already holds a user, since the user's phone is read without a guard.
     * successCallback finishes the activity first. The event, the repeat-filter reset, the clip
     * cleanup, the commitClips post and the toast then follow in that order.
     */
    public final void onLoginSuccess() {
        application.onUserLogin();
        String avatar = application.getZhiyueModel().getUserAvatar();
        application.getAppSettings().setUserAvatar(avatar);
        application.getAppSettings().setUserPhone(application.getZhiyueModel().getUser().getPhone());
        this.loggedIn = true;
        if (successCallback != null) {
            successCallback.onSuccess();
        }
        EventBus.getDefault().post(new LoginEvent());
        UserActionLogger.clearRepeatFilter();
        ZhiyueApplication.getInstance().getZhiyueModel().cleanCommitClips();
        ZhiyueApplication.getInstance().postEvent("commitClips", null);
        showMessage("登录成功");
    }


    public void refreshUserInfo() {
        // Reloads the vendors from the server while the progress bar shows; the callback either
        // detours to the profile screen or completes the login.
        progressBar.setVisibility(View.VISIBLE);
        VendorLoader vendorLoaderTask = new VendorLoader(application.getZhiyueModel(),
                ContentProviderTemplateMethod.ExcuteType.REMOTE,
                application.isNeedRefresh(),
                application.isAllowLocal());
        vendorLoaderTask.setCallback(new VendorLoader.VendorCallback() {
            @Override
            public void onLoaded(Vendors vendors) {
                try {
                    progressBar.setVisibility(View.GONE);
                    // A null vendors object, a null user or a blank name all lead to the profile
                    // screen; the user passed there is null when vendors is null.
                    if (vendors == null || vendors.getUser() == null || StringUtils.isBlank(vendors.getUser().getName())) {
                        VipCodeLoginRegestUserInfoActivity.startForResultWithType(getActivity(), vendors != null ? vendors.getUser() : null, weixinRequestCode, 0);
                    } else {
                        onLoginSuccess();
                        LoginBaseTask task = application.getLoginBaseTask();
                        // The login is done here, so a pending login task reports to no screen.
                        if (task != null)
                            task.setCallback(null);
                    }

                } catch (Exception e) {
                    // Any exception in this result handling, including one thrown by
                    // onLoginSuccess, becomes a login-failure toast.
                    showToast(R.string.login_fail);
                }
            }
        });

        vendorLoaderTask.execute();
    }

    /**
     * 登录遇到问题
     */
    public final void reportLoginHelpClick() {
        // Sends a CLICK_WIDGET event for the login-problem button, with the widget info nested
        // inside referInfo. A JSONException only prints its stack trace, so the click handling
        // continues.
        try {
            JSONObject pageInfo = new JSONObject();
            JSONObject referInfo = new JSONObject();
            JSONObject actionInfo = new JSONObject();
            JSONObject traceInfo = new JSONObject();
            actionInfo.putOpt("event_id", "SHQ_R_1626698745727");
            pageInfo.putOpt("from_id", "");
            pageInfo.putOpt("page", "LOGIN_PASSWORD");
            traceInfo.putOpt("widget_type", "BUTTON");
            traceInfo.putOpt("widget_name", "login_problem");
            referInfo.putOpt("widget_info", traceInfo);
            EventReporter.reportWithEventId("CLICK_WIDGET", pageInfo, referInfo, actionInfo);

        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public final void loginWeixinIfNeeded(String token) {
        // Does nothing unless the cached vendors hold a Weixin vendor with both a token and a
        // secret. The token serves as appId, and the secret passed to the bind is derived from the
        // stored secret and appId by StringUtils.rotateLeft.
        final ZhiyueModel model = ((ZhiyueApplication) activity.getApplication()).getZhiyueModel();
        Vendors vendors = model.getVendors();
        if (vendors != null) {
            VoVendor weixin = vendors.getVendor(Vender.WEIXIN_TAG);
            if (weixin != null && weixin.getKey() != null &&
                    StringUtils.hasText(weixin.getKey().getToken()) && StringUtils.hasText(weixin.getKey().getSecret())) {
                String appId = weixin.getKey().getToken();
                String appSecret = StringUtils.rotateLeft(weixin.getKey().getSecret(), appId);
                WxBindTasks wxBindTask = new WxBindTasks(model);
                wxBindTask.wxBind(Vender.WEIXIN_TAG, appId, appSecret, token, new WxBindTasks.WxBindCallback() {
                    @Override
                    public void onResult(Exception e, BindUser model) {
                        progressBar.setVisibility(View.GONE);
                        // An exception or a missing body counts as an auth failure and is tracked.
                        // A nonzero result shows the server message and is not tracked. Only
                        // result 0 is tracked as success and moves on to refreshUserInfo.
                        if (e != null || model == null) {
                            showToast(R.string.login_fail);
                            StatisticalUtil.commit(
                                    TraceActionCommiterBuilder.buildRegAction(
                                            TraceActionCommiterBuilder.RegActionType.AUTHRES,
                                            Vender.WEIXIN_TAG,
                                            TraceActionCommiterBuilder.RESULT_FAIL));
                            return;
                        }
                        if (model.getResult() != 0) {
                            showMessage(model.getMessage());
                            return;
                        }
                        StatisticalUtil.commit(TraceActionCommiterBuilder.buildRegAction(TraceActionCommiterBuilder.RegActionType.AUTHRES, Vender.WEIXIN_TAG, TraceActionCommiterBuilder.RESULT_SUCCESS));
                        refreshUserInfo();
                        PrefsUtil.putInt("LAST_LOGIN", 2);
                    }

                    @Override
                    public void onBegin() {
                        // onResult hides this progress bar first, whatever the outcome.
                        progressBar.setVisibility(View.VISIBLE);
                    }
                });
            }
        }
    }

    @Override
    public void onRefresh3() {
        // Result 1 when a login completed on this screen, 2 otherwise.
        getActivity().setResult(loggedIn ? 1 : 2);
    }

    @Override
    public boolean hasData() {
        return ready;
    }

    @Override
    public void onClick(View v) {
        NBSActionInstrumentation.onClickEventEnter(v, this);
        int id1 = v.getId();
        if (id1 == R.id.tv_apl_help) {
            reportLoginHelpClick();
            new UserActionLogger().commitView(UserActionLogger.ElementType2.PROCESS_LOGIN,
                    UserActionLogger.PositionType.FAIL,
                    "",
                    UserActionLogger.ViewType.PASSWORD,
                    UserActionLogger.ClickType.PASSWORD_LOGIN,
                    "",
                    "");
            AppLogger.logVerbose(tag2, "遇到问题");
            // The help screen returns under passwordRequestCode, and onActivityResult handles its
            // result codes 10 and 11.
            LoginHelpActivity.startForResult(getActivity(), passwordRequestCode);
        }
        NBSActionInstrumentation.onClickEventExit();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // This request code is forwarded to the Tencent SDK with a null listener and is not
        // matched by any branch below.
        if (requestCode == 11101) {
            Tencent.onActivityResultData(requestCode, resultCode, data, null);
        }

        // Example: the qq code 3 with RESULT_OK refreshes the user and sets LAST_LOGIN to 1, but
        // commits no auth statistic, because only the sina, tengxun and renren codes are tracked
        // below.
        if (requestCode > minAuthRequestCode && requestCode < maxAuthRequestCode) {
            // Stays a failure for a cancel and for result codes 10 and 11, so those are tracked as
            // failed auths.
            String authRetStr = TraceActionCommiterBuilder.RESULT_FAIL;
            final Activity activity = getActivity();

            if (resultCode == Activity.RESULT_OK) {
                authRetStr = TraceActionCommiterBuilder.RESULT_SUCCESS;
                refreshUserInfo();
                PrefsUtil.putInt("LAST_LOGIN", 1);
            } else if (resultCode == 10) {//auth duplicate
                new DuplicateAuthHelper(activity).promptDuplicateLogin();
            } else if (resultCode == 11) {//authed without a binding phone number
                // The result intent carries TARGET_ID, the identity handed to the phone-binding
                // screen, which returns under bindPhoneRequestCode.
                String identity = data.getStringExtra("TARGET_ID");
                VipSnsLoginBindPhoneVerifyActivity.startForResult(activity, identity, bindPhoneRequestCode);
            }
            if (sinaRequestCode == requestCode) {
                StatisticalUtil.commit(TraceActionCommiterBuilder.buildRegAction(TraceActionCommiterBuilder.RegActionType.AUTHRES, Vender.SINA_WEIBO_TAG, authRetStr));
            } else if (tengxunRequestCode == requestCode) {
                StatisticalUtil.commit(TraceActionCommiterBuilder.buildRegAction(TraceActionCommiterBuilder.RegActionType.AUTHRES, Vender.TENGXUN_WEIBO_TAG, authRetStr));
            } else if (renrenRequestCode == requestCode) {
                StatisticalUtil.commit(TraceActionCommiterBuilder.buildRegAction(TraceActionCommiterBuilder.RegActionType.AUTHRES, Vender.RENREN_TAG, authRetStr));
            }
        } else if (requestCode == snsBindRequestCode) {
            if (resultCode == Activity.RESULT_OK) {
                refreshUserInfo();
                PrefsUtil.putInt("LAST_LOGIN", 1);
            }
        } else if (requestCode == resetRequestCode) {
            // The reset screen signals success with result code 1, not RESULT_OK.
            if (resultCode == 1) {
                onLoginSuccess();
            }
        } else if (requestCode == bindPhoneRequestCode) {//bind phone
            if (resultCode == Activity.RESULT_OK) {
                refreshUserInfo();
                PrefsUtil.putInt("LAST_LOGIN", 1);
            }
        } else if (requestCode == passwordRequestCode && resultCode == 10) { //password login
            // Result 10 from the help screen hands back a phone and a password, which go through
            // the normal presenter login and its listener.
            if (data != null) {
                String password = data.getStringExtra("password");
                String phoneNum = data.getStringExtra("PHONE_NUM");
                loginController.login(phoneNum, password);
            }

        } else if (requestCode == passwordRequestCode && resultCode == 11) {
            // Result 11 means the help screen already signed the user in.
            onLoginSuccess();
        } else if (requestCode == weixinRequestCode && resultCode ==
                Activity.RESULT_OK) {
            // This request code is also the profile screen's, so its RESULT_OK finishes logins
            // that detoured there.
            onLoginSuccess();
            LoginBaseTask task = application.getLoginBaseTask();
            // The login is done here, so a pending login task reports to no screen.
            if (task != null)
                task.setCallback(null);
        }
    }

    /**
     * Hook for what happens once the login is complete; onLoginSuccess skips it when it is null.
     */
    public interface LoginSuccessCallback {
        void onSuccess();
    }


}
