/*
 * Drives a phone-and-password login screen. The constructor binds the input watchers, the login
 * button and the agreement text, then hides the loading view. A button click checks the agreement
 * checkbox and both fields, commits a login statistic and calls login(). login() checks a
 * per-phone wrong-password count, shows the loading view and starts a LoginTask, whose result
 * comes back through StartupCallback to handleLoginResult. That method hides loading and then
 * notifies the LoginListener, updates the wrong-password count with warning dialogs, or shows an
 * error by auth code. Several branches change with the application's UX A/B setting.
 */
package app.grab.ui;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.text.Editable;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.TextWatcher;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dormevio.zhiyue.android.ZhiyueApplication;
import com.dormevio.zhiyue.android.api.model.meta.AppStartup;
import com.dormevio.zhiyue.android.utils.DataStatistics.TraceActionCommiterBuilder;
import com.dormevio.zhiyue.android.utils.StatisticalUtil;
import com.dormevio.zhiyue.android.view.activity.DialogWithBgActivity;
import com.dormevio.zhiyue.android.view.activity.ZhiyueActivity;
import com.dormevio.zhiyue.android.view.widget.AutoHideSoftInputEditView;
import com.guanquan.R;

import app.userhome.WebPageLauncher;
import app.task.LoginBaseTask;
import app.task.LoginTask;
import app.ui.widget.DialogHelper;
import app.util.AppLogger;
import app.util.StringUtils;
import app.util.ToastUtils2;
import app.util.UserPrefs;
import app.util.ViewUtils;

public class LoginPresenter {

    public final ZhiyueApplication application;

    /**
     * Holds the widgets and page tags passed in by the host; the presenter reads them but creates
     * none of them.
     */
    public final LoginViews views;

    public Activity activity;

    public LoginListener loginListener;

    /**
     * Per-phone store of wrong-password counts, taken from the application in the constructor.
     */
    public UserPrefs loginState;

    /**
     * Set by login() and read later by handleLoginResult, so the count that gets updated belongs
     * to the phone of the attempt in flight.
     */
    public String phone;

    /**
     * Groups the login screen's views with the page tag and page source that go into the login
     * statistic.
     */
    public static class LoginViews {

        public final AutoHideSoftInputEditView phoneInput;
        public final AutoHideSoftInputEditView passwordInput;
        public final RelativeLayout phoneLayout;
        public final RelativeLayout passwordLayout;
        public final View loadingView;

        public String pageTag;

        public String pageSource;

        public LoginViews(RelativeLayout phoneLayout, RelativeLayout passwordLayout,
                          AutoHideSoftInputEditView phoneInput, AutoHideSoftInputEditView passwordInput,
                          Button loginButton, View loadingView,
                          ImageView phoneClearButton, ImageView passwordClearButton,
                          String pageTag, String pageSource) {
            this.phoneInput = phoneInput;
            this.passwordInput = passwordInput;
            this.phoneLayout = phoneLayout;
            this.passwordLayout = passwordLayout;
            this.loginButton = loginButton;
            this.loadingView = loadingView;
            this.phoneClearButton = phoneClearButton;
            this.passwordClearButton = passwordClearButton;

            this.pageTag = pageTag;
            this.pageSource = pageSource;
        }

        public Button loginButton;

        public ImageView phoneClearButton;

        public ImageView passwordClearButton;

        /**
         * Static accessors used when the button handler builds the login statistic.
         */
        public static String getPageTag(LoginViews views) {
            return views.pageTag;
        }

        public static String getPageSource(LoginViews views) {
            return views.pageSource;
        }
    }

    /**
     * An inner class, so the task result reaches this presenter instance through onStartupResult.
     */
    public class StartupCallback implements LoginBaseTask.LoginCallback {

        @Override
        public void onResult(final AppStartup ret, final Exception e) {
            onStartupResult(LoginPresenter.this, ret, e);
        }

    }

    /**
     * Called only for auth code 0, after the soft keyboard has been hidden.
     */
    public interface LoginListener {
        void onSuccess();
    }

    public LoginPresenter(Activity activity, LoginViews views, ZhiyueApplication application) {
        this.activity = activity;
        this.views = views;
        this.application = application;
        loginState = application.getUserPrefs();
        // init() runs before hideLoading(), so the screen starts with the loading view gone and
        // the button clickable.
        init();
        hideLoading();
    }

    /**
     * Order: field listeners, then the button handler, then the agreement text; the last two look
     * up views in the activity and skip their agreement parts quietly when those views are absent.
     */
    public final void init() {
        bindListeners();
        bindLoginButton();
        setupAgreement();
    }

    public void login(String phone, String password) {
        this.phone = phone;
        // When the host is a ZhiyueActivity that refuses operations, the attempt is dropped
        // without any message.
        if (activity instanceof ZhiyueActivity) {
            boolean canOperate = ((ZhiyueActivity) activity).canOperate();
            if (!canOperate) {
                return;
            }
        }
        // Checked before any network call: with five or more recorded wrong passwords for this
        // phone, the frozen-login dialog appears and no task starts.
        if (loginState.getLoginPassWrongCount(this.phone) >= 5) {
            DialogHelper.showTextDialog(activity, activity.getLayoutInflater(), "今日已冻结该帐号登录，请次日重试", null, "确定", false, false, null);
            return;
        }

        // Makes the login button unclickable until handleLoginResult calls hideLoading.
        startLoading();

        final LoginTask task = new LoginTask(application, phone, password);
        task.setCallback(new StartupCallback());
        task.execute();
    }

    public final void startLoading() {
        showLoading();
    }

    /**
     * 通用登录处理
     */
    public final void handleLoginResult(AppStartup appStartup, Exception e) {
        // Loading ends first on every outcome: success, error code or exception.
        hideLoading();
        // An exception goes to showLoginFailure; a null result is shown as auth 1000, which
        // getErrorMessage maps to its generic failure text; otherwise the auth code picks the
        // branch.
        if (e == null) {
            if (appStartup != null) {
                int auth = appStartup.getAuth();
                switch (auth) {
                    case 0:// 登录成功
                        if (loginListener != null) {
                            // The keyboard is hidden using the login button's window token before
                            // the listener is told.
                            InputMethodManager imm = (InputMethodManager) application.getDeviceInfo().getSystemService(Context.INPUT_METHOD_SERVICE);
                            if (imm != null) {
                                imm.hideSoftInputFromWindow(views.loginButton.getWindowToken(), 0);
                            }
                            loginListener.onSuccess();
                            // Clears the wrong-password count for this phone; this runs only
                            // inside the listener branch.
                            loginState.resetLoginPassWrong(phone);
                        }
                        break;
                    default:
                        switch (auth) {
                            case 99:// 账号或密码错误
                            case 100:
                                // Worked example: counts 1 and 2 show the normal error, 3 shows
                                // the warning that 5 will freeze login, 4 shows the normal error
                                // again, and 5 or more shows the frozen dialog, which login() then
                                // also enforces before starting a task.
                                loginState.incrementLoginPassWrong(phone);
                                int loginPassWrongCount = loginState.getLoginPassWrongCount(phone);
                                if (loginPassWrongCount == 3) {
                                    // These dialogs are shown only while the activity exists and
                                    // is not finishing.
                                    if (activity != null && !activity.isFinishing()) {
                                        DialogHelper.showTextDialog(activity, activity.getLayoutInflater(), "密码错误已达3次，如达到5次则今日将冻结登录权限", null, "确定", false, false, null);
                                    }
                                } else if (loginPassWrongCount >= 5) {
                                    if (activity != null && !activity.isFinishing()) {
                                        DialogHelper.showTextDialog(activity, activity.getLayoutInflater(), "今日已冻结该帐号登录，请次日重试", null, "确定", false, false, null);
                                    }
                                } else {
                                    showAuthError(auth);
                                }
                                break;
                            default:
                                // Codes such as 97, 98 and 899 reach here and get their own text
                                // from getErrorMessage; unknown codes get the generic failure
                                // text.
                                showAuthError(auth);
                                break;
                        }
                        break;
                }
            } else {
                showAuthError(1000);
            }
        } else {
            showLoginFailure(e);
        }
    }

    public final void showAuthError(int auth) {
        // In the A/B variant the error is shown by starting DialogWithBgActivity with a type key,
        // instead of as a dialog over this activity.
        if (ZhiyueApplication.getInstance().getAppSettings().isUxAbtest() == 1) {
            DialogWithBgActivity.startWithTypeAndTitle(activity, "phoneOrPsdError", getErrorMessage(auth));
        } else {
            if (activity != null && !activity.isFinishing()) {
                DialogHelper.showTextDialog(activity, activity.getLayoutInflater(), getErrorMessage(auth), null, "确定", false, false, null);
            }
        }
    }

    public final void showLoginFailure(Exception e) {
        // The exception goes only to the log; the user sees a fixed toast.
        ToastUtils2.showCenteredText(activity, "登录失败");
        AppLogger.logInfo("登陆失败：", "" + e);
    }

    /**
     * Maps an auth code to the text shown to the user; 99 and 100 share one message, and every
     * code not listed falls to the default.
     */
    public static String getErrorMessage(int errorType) {
        switch (errorType) {
            case 99:
            case 100:
                return "账号或密码错误，请重新填写";
            case 97://密码过期
                return "密码已过期";
            case 98://账户被禁用
                return "账户被禁用";
            case 899:
                return "您的账号因违规操作，暂时不能登录";
            default:
                return "登录失败";
        }
    }

    public final void showToast(String message) {
        ToastUtils2.showCenteredText(activity, message);
    }

    public void setPhone(String phone) {
        views.phoneInput.setText(phone);
        // A null or empty phone gives position 0; otherwise the cursor goes after the last
        // character.
        int len = StringUtils.hasText(phone) ? phone.length() : 0;
        views.phoneInput.setSelection(len);
    }

    public final void showLoading() {
        views.loadingView.setVisibility(View.VISIBLE);
        // Paired with hideLoading: loading makes the login button unclickable, and hiding makes it
        // clickable again.
        views.loginButton.setClickable(false);
    }

    public final void hideLoading() {
        views.loadingView.setVisibility(View.GONE);
        views.loginButton.setClickable(true);
    }

    public final void bindListeners() {
        // The A/B setting is read once here for the focus listeners, while the phone watcher below
        // reads it again on each text change.
        boolean uxAbtest = ZhiyueApplication.getInstance().getAppSettings().isUxAbtest() == 1;
        if (uxAbtest) {
            views.phoneInput.setOnFocusChangeListener(new View.OnFocusChangeListener() {
                @Override
                public void onFocusChange(View view, boolean hasFocus) {
                    // 焦点变化时不改变输入框样式
                    if (hasFocus) {
                        RelativeLayout layout = views.phoneLayout;
                    } else {
                        RelativeLayout layout = views.phoneLayout;
                    }
                }
            });
            views.passwordInput.setOnFocusChangeListener(new View.OnFocusChangeListener() {
                @Override
                public void onFocusChange(View view, boolean hasFocus) {
                    // 焦点变化时不改变输入框样式
                    if (hasFocus) {
                        RelativeLayout layout = views.passwordLayout;
                    } else {
                        RelativeLayout layout = views.passwordLayout;
                    }
                }
            });
        }

        // 用户名输入框
        views.phoneInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                // The clear button shows only while the phone field has text, and INVISIBLE keeps
                // its layout space; in the A/B variant the login button is also enabled or
                // disabled along with the text.
                if (StringUtils.hasText(editable.toString())) {
                    views.phoneClearButton.setVisibility(View.VISIBLE);
                    boolean uxAbtestInner = ZhiyueApplication.getInstance().getAppSettings().isUxAbtest() == 1;
                    if (uxAbtestInner) {
                        views.loginButton.setEnabled(true);
                    }
                } else {
                    views.phoneClearButton.setVisibility(View.INVISIBLE);
                    boolean uxAbtestInner = ZhiyueApplication.getInstance().getAppSettings().isUxAbtest() == 1;
                    if (uxAbtestInner) {
                        views.loginButton.setEnabled(false);
                    }
                }
            }
        });
        views.phoneClearButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Clearing the text fires the watcher above, which hides this button again.
                views.phoneInput.setText("");
            }
        });

        // 密码输入框
        views.passwordInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                // Same rule as the phone field, without touching the login button.
                if (StringUtils.hasText(editable.toString())) {
                    views.passwordClearButton.setVisibility(View.VISIBLE);
                } else {
                    views.passwordClearButton.setVisibility(View.INVISIBLE);
                }
            }
        });
        views.passwordClearButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                views.passwordInput.setText("");
            }
        });
    }

    public final void bindLoginButton() {
        // Both views are optional; when the checkbox is missing, the agreement check in the click
        // handler is skipped.
        View protocolTv = activity.findViewById(R.id.fl_lpil_select);
        final CheckBox checkBox = (CheckBox) activity.findViewById(R.id.cb_lpil_select);
        if (protocolTv != null) {
            protocolTv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (checkBox != null) {
                        // Tapping the wrapper toggles the checkbox, whereas tapping the agreement
                        // text only ever checks it.
                        checkBox.setChecked(!checkBox.isChecked());
                    }
                }
            });
        }

        views.loginButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (activity instanceof ZhiyueActivity) {
                    boolean canOperate = ((ZhiyueActivity) activity).canOperate();
                    if (!canOperate) {
                        return;
                    }
                }
                // The agreement must be accepted only when the checkbox exists and is visible; a
                // hidden checkbox never blocks login.
                if (checkBox != null && checkBox.getVisibility() == View.VISIBLE && !checkBox.isChecked()) {
                    ToastUtils2.showCenteredText(activity, "请先同意服务条款");
                    return;
                }

                // The phone goes through ViewUtils.removeSpaces, while the password is used
                // exactly as typed.
                final String phone = ViewUtils.removeSpaces(views.phoneInput.getText().toString());
                final String password = views.passwordInput.getText().toString();
                // 判断用户名和密码
                if (StringUtils.isBlank(phone)) {
                    showMessage(LoginPresenter.this, "请输入手机号");
                } else if (StringUtils.isBlank(password)) {
                    showMessage(LoginPresenter.this, "请输入密码");
                } else {
                    // The statistic is committed before login() runs, so it also counts attempts
                    // that login() then stops at its own checks.
                    StatisticalUtil.commit(TraceActionCommiterBuilder.buildLoginProcess("", TraceActionCommiterBuilder.LoginProcess.PASSWORDLOGIN, LoginViews.getPageTag(views), LoginViews.getPageSource(views), null, "0"));
                    login(phone, password);
                }
            }
        });
    }

    public void setLoginListener(LoginListener loginListener) {
        this.loginListener = loginListener;
    }

    public static void showMessage(LoginPresenter loginPresenter, String message) {
        loginPresenter.showToast(message);
    }

    public static void onStartupResult(LoginPresenter loginPresenter, AppStartup ret, Exception e) {
        loginPresenter.handleLoginResult(ret, e);
    }

    public final void setupAgreement() {
        // In the A/B variant a different agreement string is shown in smaller text, and isLogin,
        // which here always equals the A/B flag, selects the second set of span offsets.
        final boolean uxAbtest = ZhiyueApplication.getInstance().getAppSettings().isUxAbtest() == 1;
        TextView agreementTv = (TextView) activity.findViewById(R.id.tv_lpil_agreement);
        // Screens without the agreement view skip all of this.
        if (agreementTv == null) {
            return;
        }
        String content = activity.getString(R.string.register_agreement);
        boolean isLogin = false;
        if (uxAbtest) {
            isLogin = true;
            content = activity.getString(R.string.login_agreement);
            agreementTv.setTextSize(11);
        }

        agreementTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The checkbox is looked up again at click time; setChecked(true) means repeated
                // taps keep it checked.
                CheckBox checkBox = (CheckBox) activity.findViewById(R.id.cb_lpil_select);
                if (checkBox != null) {
                    checkBox.setChecked(true);
                }
            }
        });

        // Two ranges are coloured and made clickable: the first opens the user agreement, the
        // second the privacy policy. The offsets are fixed per string (9 to 15 and 15 to 21, or 28
        // to 34 and 35 to 41 in the A/B variant), so edits to either string's text move the links,
        // and setSpan throws if a range runs past the end.
        SpannableStringBuilder sb = new SpannableStringBuilder(content);
        if (uxAbtest) {
            sb.setSpan(new ForegroundColorSpan(Color.parseColor("#5C96C4")), isLogin ? 28 : 9, isLogin ? 34 : 15, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        } else {
            sb.setSpan(new ForegroundColorSpan(Color.parseColor("#1283ff")), 9, 15, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        sb.setSpan(new ClickableSpan() {
            @Override
            public void onClick(View view) {
                // A blank agreement URL from the application falls back to the URL string
                // resource.
                String url = ZhiyueApplication.getInstance().getUserAgreementUrl();
                if (StringUtils.isBlank(url)) {
                    url = activity.getString(R.string.mp_url);
                }
                WebPageLauncher.open(activity, activity.getString(R.string.vip_login_protocol), url, false, false, null, true);
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                // Removes the underline; only the colour span marks the link.
                ds.setUnderlineText(false);
            }
        }, isLogin ? 28 : 9, isLogin ? 34 : 15, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

        if (uxAbtest) {
            sb.setSpan(new ForegroundColorSpan(Color.parseColor("#5C96C4")), isLogin ? 35 : 15, isLogin ? 41 : 21, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        } else {
            sb.setSpan(new ForegroundColorSpan(Color.parseColor("#1283ff")), isLogin ? 35 : 15, isLogin ? 41 : 21, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        sb.setSpan(new ClickableSpan() {
            @Override
            public void onClick(View view) {
                // Same fallback for the privacy policy URL.
                String url = ZhiyueApplication.getInstance().getPrivacyPolicyUrl();
                if (StringUtils.isBlank(url)) {
                    url = activity.getString(R.string.privacy_url);
                }
                WebPageLauncher.open(activity, activity.getString(R.string.privacy_policy), url, false, false, null, true);
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                ds.setUnderlineText(false);
            }
        }, isLogin ? 35 : 15, isLogin ? 41 : 21, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

        agreementTv.setText(sb);
        // Without LinkMovementMethod, the ClickableSpans would not receive taps.
        agreementTv.setMovementMethod(LinkMovementMethod.getInstance());
    }
}
