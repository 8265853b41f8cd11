/*
 * Builds, shows and handles a one-key phone-number login page through the ShanYan SDK, then turns
 * the token it returns into an app login or falls back to the regular login screen.
 * openLoginActivity picks one of four config builders from the compact flag and the uxAbtest
 * app-config value, hands the config to OneKeyLoginManager, and listens for two results: whether
 * the auth page opened and what the user then did on it. A token goes either to the caller's
 * LoginCallback or to onLoginSucceeded, which runs LoginTask; without a callback, failures open
 * VipLoginActivity with the binding arguments carried through. The static currentPage is shared
 * state read by every widget event report, so it has to be set before a report is sent.
 */
package app.grab.ui;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dormevio.zhiyue.android.ZhiyueApplication;
import com.dormevio.zhiyue.android.api.model.meta.AppStartup;
import com.dormevio.zhiyue.android.view.activity.vip.VipLoginActivity;
import com.dormevio.zhiyue.android.view.activity.vip.VipPassWordLoginActivity;
import com.guanquan.R;

import androidx.core.content.ContextCompat;

import com.chuanglan.shanyan_sdk.listener.ShanYanCustomInterface;
import com.chuanglan.shanyan_sdk.tool.ShanYanUIConfig;

import app.task.LoginBaseTask;
import app.task.LoginTask;
import app.task.UserActionLogger;
import app.tracking.EventReporter;
import app.tracking.SessionStore;
import app.util.AppLogger;
import app.util.DensityUtils;
import app.util.StringUtils;

import org.json.JSONException;
import org.json.JSONObject;
import com.chuanglan.shanyan_sdk.OneKeyLoginManager;

/**
 * All members are static and the class keeps no instance state; currentPage is its only mutable
 * field and is shared by every dialog built through it.
 */
public class OneKeyBinder {

    /**
     * Lets a caller take over the outcome of openLoginActivity: when a callback is given, tokens
     * and failures go to it, and this class neither calls onLoginSucceeded nor opens
     * VipLoginActivity as a fallback.
     */
    public interface LoginCallback {
        /**
         * Receives the string read from the "token" key of the SDK's JSON result when the user
         * taps login.
         */
        void onSucceed(String token);

        /**
         * code is the SDK result code passed through unchanged, message is a fixed Chinese
         * description of the failing step, and isUnPhoneBinding echoes the flag the page was
         * opened with, so the receiver can tell login from phone binding.
         */
        void onFailed(int code, String message, boolean isUnPhoneBinding);
    }

    /**
     * Written into the "page" field of every widget event. It starts as "LOGIN_MAIN_PAGE"; only
     * buildNewLoginDialog reassigns it, to "LOGIN_BINDING" in binding mode or back to
     * "LOGIN_MAIN_PAGE" otherwise, and the value then stays until the next such call, so events
     * fired from other builders or listeners report whatever was set last.
     */
    public static String currentPage = "LOGIN_MAIN_PAGE";


    /**
     * Public alias that forwards its three arguments unchanged to reportWidgetEvent.
     */
    public static void logWidgetEvent(String eventId, String type, String name) {
        reportWidgetEvent(eventId, type, name);
    }

    /**
     * Builds the classic-style, non-compact config. A positive layoutResId replaces the default
     * header layout; with the default layout the app name is filled in. In binding mode the
     * password-login entry and the third-party row are left out, and tapping switch phone finishes
     * the host activity before opening VipLoginActivity.
     */
    public static ShanYanUIConfig buildLoginDialog(final Activity activity,
                                     final int requestCode, final int layoutResId, final String showPhone,
                                     final boolean isUnPhoneBinding, final String qqToken, final String qqInviteCode, final String wechatToken) {
        Drawable bt_login_bg = ContextCompat.getDrawable(activity, R.drawable.shanyan_dialog_auth_bt);

        Drawable no_bg_drawable = ContextCompat.getDrawable(activity, R.drawable.shanyan_auth_no_bg);
        Drawable close_bg = ContextCompat.getDrawable(activity, R.drawable.article_back_side);
        Drawable protocol_uncheck = ContextCompat.getDrawable(activity, R.drawable.icon_store_radio);
        Drawable protocol_check = ContextCompat.getDrawable(activity, R.drawable.icon_store_radio_selected);

        // Inflated with a null parent, so any root layout params from the XML are dropped;
        // MATCH_PARENT params are set here instead, the view is hidden with GONE, and it is later
        // passed to U1.
        RelativeLayout portraitNavView = (RelativeLayout) LayoutInflater
                .from(activity).inflate(R.layout.shanyan_dialog_layout, null);

        portraitNavView.setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT));
        portraitNavView.setVisibility(View.GONE);

        // The default header applies unless the caller passes a positive resource id; zero or a
        // negative id keeps shanyan_phobackground.
        int layoutResID = R.layout.shanyan_phobackground;
        if (layoutResId > 0) {
            layoutResID = layoutResId;
        }

        // The cast requires any caller-supplied layout to have a FrameLayout root, otherwise a
        // ClassCastException is thrown here; the layout must also contain rl_root, which is used
        // below.
        FrameLayout portraitBgView = (FrameLayout) LayoutInflater
                .from(activity).inflate(layoutResID, null);
        RelativeLayout.LayoutParams otherParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        // The bottom margin of DensityUtils.dp2px(250) is set on fresh params because the
        // null-parent inflation left the view without any.
        otherParams.setMargins(0, 0, 0, DensityUtils.dp2px(activity, 250));
        portraitBgView.setLayoutParams(otherParams);
        // If rl_root is absent, findViewById returns null and the getLayoutParams call below
        // throws a NullPointerException.
        ViewGroup rl_root = portraitBgView.findViewById(R.id.rl_root);
        // Header height scales with screen width: a display 1080 pixels wide gives 1080 × 0.32 =
        // 345.6, cast to 345. The value is written into the params object rl_root already holds,
        // so it takes effect at the next layout without a setLayoutParams call.
        double height = ZhiyueApplication.getInstance().getDisplayMetrics().widthPixels * 0.32;
        ViewGroup.LayoutParams params = rl_root.getLayoutParams();
        params.height = (int) height;
        // The app name is filled in only for the default layout, which is expected to contain
        // tv_app_name; a custom layout is left as inflated.
        if (layoutResId <= 0) {
            TextView tvAppName = portraitBgView.findViewById(R.id.tv_app_name);
            tvAppName.setText(ZhiyueApplication.getInstance().getAppName());
        }

        // Row of third-party login icons, centered horizontally and pinned to the bottom of its
        // parent with a dp2px(140) bottom margin.
        RelativeLayout portraitLoginBottomView = (RelativeLayout) LayoutInflater
                .from(activity).inflate(R.layout.shanyan_other_login_item, null);

        RelativeLayout.LayoutParams otherParams2 = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        otherParams2.setMargins(0, 0, 0, DensityUtils.dp2px(activity, 140));
        otherParams2.addRule(RelativeLayout.CENTER_HORIZONTAL);
        otherParams2.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        portraitLoginBottomView.setLayoutParams(otherParams2);

        // The icons are wired even in binding mode, where the row is built but never added to the
        // builder.
        bindThirdPartyButtons(activity, portraitLoginBottomView, requestCode);

        // Switch-number link with the text "switch phone number >", blue 14 dip, centered
        // horizontally and placed dp2px(300) below the top of its parent.
        final TextView swichAccountView = new TextView(activity);
        swichAccountView.setText("切换手机号>");
        RelativeLayout.LayoutParams swichParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        swichParams.setMargins(0, DensityUtils.dp2px(activity, 300), 0, 0);
        swichParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
        swichAccountView.setLayoutParams(swichParams);
        swichAccountView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14);
        swichAccountView.setTextColor(Color.parseColor("#1283FF"));

        // Anchored to the right edge and centered vertically with a dp2px(16) right inset; it is
        // added to the builder only outside binding mode.
        final TextView pswLoginView = new TextView(activity);
        RelativeLayout.LayoutParams pswParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        pswParams.setMargins(0, 0, DensityUtils.dp2px(activity, 16), 0);
        pswParams.addRule(RelativeLayout.CENTER_VERTICAL);
        pswParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        pswLoginView.setLayoutParams(pswParams);
        pswLoginView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14);
        pswLoginView.setTextColor(Color.parseColor("#1283FF"));


        // privacyUrl holds the user-agreement link and privacyUrl1 the privacy-policy link; each
        // falls back to a string resource (mp_url or privacy_url) when the application value is
        // null or blank by StringUtils.isBlank, and they go to L1 and M1 next to their label
        // strings.
        String privacyUrl = ZhiyueApplication.getInstance().getUserAgreementUrl();
        if (StringUtils.isBlank(privacyUrl)) {
            privacyUrl = activity.getString(R.string.mp_url);
        }
        String privacyUrl1 = ZhiyueApplication.getInstance().getPrivacyPolicyUrl();
        if (StringUtils.isBlank(privacyUrl1)) {
            privacyUrl1 = activity.getString(R.string.privacy_url);
        }

        // The four builder methods feed the same sequence of builder calls with different values;
        // when changing one variant, compare it with the others so they don't drift apart by
        // accident. c2(true) is called twice here, once alone and once chained after v2.
        ShanYanUIConfig.Builder builder = new ShanYanUIConfig.Builder();
        builder.J1("shanyan_fade_in_anim",
                "shanyan_fade_out_anim");

        builder.d2(Color.parseColor("#FFFFFF"));
        builder.i2("登录");
        builder.N1(no_bg_drawable);

        builder.c2(true);

        builder.R1(0f);
        builder.h2(close_bg);
        builder.g2(24).e2(24).f2(16);

        builder.T1(false);
        builder.A2(false);
        builder.v2(true).c2(true);
        builder.m2(Color.parseColor("#333333")).l2(140).n2(26);
        builder.k2(60);
        builder.w2(false);
        builder.y2(Color.parseColor("#BDBDBD")).x2(188).z2(12);

        // The first string passed is showPhone when it has text, otherwise the default label
        // meaning "one-key login with this phone's number". The last argument is the DensityUtils
        // screen width less 104, so a width of 360 passes 256.
        builder.Y1(StringUtils.hasText(showPhone) ? showPhone : "本机号码一键登录").Z1(Color.WHITE).W1(bt_login_bg).a2(18).V1(45).X1(240).b2((DensityUtils.getScreenWidth(activity, true) - 104));
        builder.L1(activity.getString(R.string.vip_login_protocol_text), privacyUrl);
        builder.M1(activity.getString(R.string.privacy_policy_text), privacyUrl1);
        builder.K1(Color.parseColor("#FF808080"), Color.parseColor("#1283ff"));
        // The first string is the consent sentence telling users that an unregistered number is
        // registered on login, the second is the joiner "and" between the two agreement names, and
        // the remaining three are empty.
        builder.t2("未注册生活圈的手机号，登录时将自动注册，勾选即代表你已同意", "和", "", "", "");
        builder.s2(false);
        builder.u2(14);
        builder.r2(26);
        builder.p2(50);
        builder.q2(true);
        builder.O1(false);
        builder.P1(16, 16);

        builder.B2(protocol_uncheck);
        builder.Q1(protocol_check);
        // The text passed asks the user to tick and accept the user agreement and privacy policy
        // before logging in or registering.
        builder.o2("请勾选并同意《用户协议》《隐私政策》后再进行登录注册");
        builder.U1(portraitNavView);
        // The header view is added in both login and binding modes.
        builder.addCustomView(portraitBgView, false, false, null);

        // Binding mode leaves out password login. Its click opens VipPassWordLoginActivity with
        // the shared VipLoginController.loginRequestCode rather than this method's requestCode.
        if (!isUnPhoneBinding) {// 绑定手机时不需要
            builder.addCustomView(pswLoginView, true, true, (context, v) -> {
                AppLogger.logVerbose("VipSyLoginController", "ShanYan 密码登录");
                VipPassWordLoginActivity.startForResult(activity, false, VipLoginController.loginRequestCode);
            });
        }
        // Tapping switch phone always opens VipLoginActivity. In binding mode the host activity is
        // finished first; qqToken and qqInviteCode are forwarded only in binding mode (empty
        // strings otherwise), wechatToken is forwarded in both modes, and the third argument is
        // the negation of isUnPhoneBinding.
        builder.addCustomView(swichAccountView, true, false, (context, v) -> {
            AppLogger.logVerbose("VipSyLoginController", "ShanYan 换手机号");
            if (isUnPhoneBinding) {
                activity.finish();
            }
            VipLoginActivity.startForResult(activity, requestCode, !isUnPhoneBinding, isUnPhoneBinding ? qqToken : "", isUnPhoneBinding ? qqInviteCode : "", wechatToken);
        });

        // The third-party row is added only outside binding mode, so its click listeners only
        // matter for login.
        if (!isUnPhoneBinding) {// 绑定手机时不需要其他方式登录
            builder.addCustomView(portraitLoginBottomView, false, false, null);
        }
        return builder.build();

    }


    /**
     * Compact classic-style config. It has no header view and no layoutResId parameter, it shrinks
     * the third-party icons and makes an extra S1 call with the display width, i2 receives
     * showPhone or a slogan while the login-button string is fixed, and, unlike buildLoginDialog,
     * switch phone never finishes the host activity.
     */
    public static ShanYanUIConfig buildCompactLoginDialog(final Activity activity,
                                            final int requestCode, final String showPhone,
                                            final boolean isUnPhoneBinding, final String qqToken, final String qqInviteCode, final String wechatToken) {

        Drawable bt_login_bg = ContextCompat.getDrawable(activity, R.drawable.shape_gradient_bottom_button_blue);

        Drawable no_bg_drawable = ContextCompat.getDrawable(activity, R.drawable.shanyan_auth_no_bg);
        Drawable close_bg = ContextCompat.getDrawable(activity, R.drawable.shanyan_dialong_close);
        Drawable protocol_uncheck = ContextCompat.getDrawable(activity, R.drawable.icon_store_radio);
        Drawable protocol_check = ContextCompat.getDrawable(activity, R.drawable.icon_store_radio_selected);

        RelativeLayout portraitNavView = (RelativeLayout) LayoutInflater
                .from(activity).inflate(R.layout.shanyan_dialog_layout, null);

        portraitNavView.setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT));
        portraitNavView.setVisibility(View.GONE);

        RelativeLayout portraitLoginBottomView = (RelativeLayout) LayoutInflater
                .from(activity).inflate(R.layout.shanyan_other_login_item, null);
        // Both icons are resized to dp2px(38) by mutating the params they already hold. The ids
        // shanyan_dmeo_weixin and shanyan_dmeo_qq must exist in this layout, because
        // bindThirdPartyButtons looks them up as well.
        ImageView weixinImageView = (ImageView) portraitLoginBottomView.findViewById(R.id.shanyan_dmeo_weixin);
        weixinImageView.getLayoutParams().height = DensityUtils.dp2px(activity, 38);
        weixinImageView.getLayoutParams().width = DensityUtils.dp2px(activity, 38);

        ImageView qqImageView = (ImageView) portraitLoginBottomView.findViewById(R.id.shanyan_dmeo_qq);
        qqImageView.getLayoutParams().height = DensityUtils.dp2px(activity, 38);
        qqImageView.getLayoutParams().width = DensityUtils.dp2px(activity, 38);

        // The cast requires shanyan_ll_ben_con to sit directly in a RelativeLayout; its top margin
        // becomes dp2px(10) and its other margins become zero.
        LinearLayout shanyanLlBenCon = (LinearLayout) portraitLoginBottomView.findViewById(R.id.shanyan_ll_ben_con);
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) shanyanLlBenCon.getLayoutParams();
        params.setMargins(0, DensityUtils.dp2px(activity, 10), 0, 0);

        // Same placement rules as the classic row, but with a smaller dp2px(100) bottom margin to
        // fit the compact page.
        RelativeLayout.LayoutParams otherParams2 = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        otherParams2.setMargins(0, 0, 0, DensityUtils.dp2px(activity, 100));
        otherParams2.addRule(RelativeLayout.CENTER_HORIZONTAL);
        otherParams2.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        portraitLoginBottomView.setLayoutParams(otherParams2);
        bindThirdPartyButtons(activity, portraitLoginBottomView, requestCode);

        final TextView swichAccountView = new TextView(activity);
        swichAccountView.setText("切换手机号>");
        RelativeLayout.LayoutParams swichParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        // The link sits dp2px(140) from the top, much higher than the dp2px(300) used in the
        // classic variant.
        swichParams.setMargins(0, DensityUtils.dp2px(activity, 140), 0, 0);
        swichParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
        swichAccountView.setLayoutParams(swichParams);
        swichAccountView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14);
        swichAccountView.setTextColor(Color.parseColor("#1283FF"));

        final TextView pswLoginView = new TextView(activity);
        RelativeLayout.LayoutParams pswParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        pswParams.setMargins(0, 0, DensityUtils.dp2px(activity, 16), 0);
        pswParams.addRule(RelativeLayout.CENTER_VERTICAL);
        pswParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        pswLoginView.setLayoutParams(pswParams);
        pswLoginView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14);
        pswLoginView.setTextColor(Color.parseColor("#1283FF"));

        // Raw pixel width of the display, converted with DensityUtils.px2dp before it is passed to
        // S1.
        int width = activity.getResources().getDisplayMetrics().widthPixels;
        String privacyUrl = ZhiyueApplication.getInstance().getUserAgreementUrl();
        if (StringUtils.isBlank(privacyUrl)) {
            privacyUrl = activity.getString(R.string.mp_url);
        }
        String privacyUrl1 = ZhiyueApplication.getInstance().getPrivacyPolicyUrl();
        if (StringUtils.isBlank(privacyUrl1)) {
            privacyUrl1 = activity.getString(R.string.privacy_url);
        }
        ShanYanUIConfig.Builder builder = new ShanYanUIConfig.Builder();
        builder.J1("shanyan_fade_in_anim",
                "shanyan_fade_out_anim");
        builder.d2(Color.parseColor("#FFFFFF"));
        // i2 gets showPhone when it has text, otherwise the slogan "one-key login, browse freely",
        // and j2(true) is chained right after it.
        builder.i2(StringUtils.hasText(showPhone) ? showPhone : "一键登录，畅快遨游").j2(true);
        builder.N1(no_bg_drawable);

        builder.c2(true);

        builder.R1(0.5f);
        builder.h2(close_bg);
        builder.g2(16).e2(16).f2(12);

        builder.T1(true);
        builder.A2(false);
        builder.v2(true).c2(true);
        builder.m2(Color.parseColor("#333333")).l2(20).n2(25);
        builder.k2(30);
        builder.w2(false);
        builder.y2(Color.parseColor("#BDBDBD")).x2(55).z2(12);

        // Unlike the classic variant, the login-button string is fixed and ignores showPhone. The
        // last argument is the screen width less 160, so 360 passes 200.
        builder.Y1("本机号码一键登录").Z1(Color.WHITE).W1(bt_login_bg).a2(15).V1(40).X1(90).b2((DensityUtils.getScreenWidth(activity, true) - 160));
        builder.L1(activity.getString(R.string.vip_login_protocol_text), privacyUrl);
        builder.M1(activity.getString(R.string.privacy_policy_text), privacyUrl1);
        builder.K1(Color.parseColor("#FF808080"), Color.parseColor("#1283ff"));
        builder.t2("未注册生活圈的手机号，登录时将自动注册，勾选即代表你已同意", "和", "", "", "");
        builder.s2(false);
        builder.u2(11);
        builder.r2(34);
        builder.p2(33);
        builder.q2(true);
        builder.O1(false);
        builder.P1(16, 16);

        builder.B2(protocol_uncheck);
        builder.Q1(protocol_check);
        builder.o2("请勾选并同意《用户协议》《隐私政策》后再进行登录注册");
        builder.U1(portraitNavView);

        // Only the two compact variants make this call, passing the converted display width
        // together with the fixed values 404, 0 and 0.
        builder.S1(true, DensityUtils.px2dp(activity, width), 404, 0, 0, true);
        // The compact variants pass false as the first flag of addCustomView for both links, where
        // the classic variants pass true.
        if (!isUnPhoneBinding) { // 绑定手机时不需要
            builder.addCustomView(pswLoginView, false, true,
                    (context, v) -> {
                        AppLogger.logVerbose("VipSyLoginController",
                                "ShanYan 密码登录");
                        VipPassWordLoginActivity.startForResult(activity, false, VipLoginController.loginRequestCode);
                    });
        }
        // Same forwarding rules as the classic switch link, but the host activity is not finished
        // in binding mode.
        builder.addCustomView(swichAccountView, false, false,
                (context, v) -> {
                    AppLogger.logVerbose("VipSyLoginController",
                            "ShanYan 换手机号");
                    VipLoginActivity.startForResult(activity, requestCode, !isUnPhoneBinding, isUnPhoneBinding ? qqToken : "", isUnPhoneBinding ? qqInviteCode : "", wechatToken);
                });
        // As in the classic variant, binding mode omits the third-party row.
        if (!isUnPhoneBinding) {// 绑定手机时不需要其他方式登录
            builder.addCustomView(portraitLoginBottomView, false, false,
                    null);
        }

        return builder.build();
    }


    /**
     * New-style counterpart of buildLoginDialog, chosen when uxAbtest is 1. Apart from different
     * resources and values, it sets currentPage and reports a VIEW_WIDGET event while the config
     * is being built, and its switch-phone click reports a CLICK_WIDGET event. It neither resizes
     * rl_root nor fills in the app name.
     */
    public static ShanYanUIConfig buildNewLoginDialog(final Activity activity,
                                        final int requestCode, final int layoutResId, final String showPhone,
                                        final boolean isUnPhoneBinding, final String qqToken, final String qqInviteCode, final String wechatToken) {

        Drawable bt_login_bg = ContextCompat.getDrawable(activity, R.drawable.shanyan_dialog_auth_new_bt);
        Drawable no_bg_drawable = ContextCompat.getDrawable(activity, R.drawable.shanyan_auth_no_bg);
        Drawable close_bg = ContextCompat.getDrawable(activity, R.drawable.article_back_side);
        Drawable protocol_uncheck = ContextCompat.getDrawable(activity, R.drawable.icon_store_radio);
        Drawable protocol_check = ContextCompat.getDrawable(activity, R.drawable.icon_store_radio_selected);
        RelativeLayout portraitNavView = (RelativeLayout) LayoutInflater
                .from(activity).inflate(R.layout.shanyan_dialog_layout, null);
        portraitNavView.setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT));
        portraitNavView.setVisibility(View.GONE);

        // shanyan_new_phobackground is the default header here; a caller-supplied layout must
        // still have a FrameLayout root for the cast below.
        int layoutResID = R.layout.shanyan_new_phobackground;
        if (layoutResId > 0) {
            layoutResID = layoutResId;
        }
        FrameLayout portraitBgView = (FrameLayout) LayoutInflater
                .from(activity).inflate(layoutResID, null);
        RelativeLayout.LayoutParams otherParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        otherParams.setMargins(0, 0, 0, DensityUtils.dp2px(activity, 260));
        portraitBgView.setLayoutParams(otherParams);

        // A different row layout from the classic one; it must still contain the weixin and qq
        // icon ids that bindThirdPartyButtons looks up.
        RelativeLayout portraitLoginBottomView = (RelativeLayout) LayoutInflater
                .from(activity).inflate(R.layout.shanyan_other_login_new_item, null);

        RelativeLayout.LayoutParams otherParams2 = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        otherParams2.setMargins(0, 0, 0, DensityUtils.dp2px(activity, 140));
        otherParams2.addRule(RelativeLayout.CENTER_HORIZONTAL);
        otherParams2.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        portraitLoginBottomView.setLayoutParams(otherParams2);
        bindThirdPartyButtons(activity, portraitLoginBottomView, requestCode);

        // Unlike the classic link, the text has no trailing ">" and is shown in grey.
        final TextView swichAccountView = new TextView(activity);
        swichAccountView.setText("切换手机号");
        RelativeLayout.LayoutParams swichParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        swichParams.setMargins(0, DensityUtils.dp2px(activity, 330), 0, 0);
        swichParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
        swichAccountView.setLayoutParams(swichParams);
        swichAccountView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14);
        swichAccountView.setTextColor(Color.parseColor("#555555"));

        final TextView pswLoginView = new TextView(activity);
        RelativeLayout.LayoutParams pswParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        pswParams.setMargins(0, 0, DensityUtils.dp2px(activity, 16), 0);
        pswParams.addRule(RelativeLayout.CENTER_VERTICAL);
        pswParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        pswLoginView.setLayoutParams(pswParams);
        pswLoginView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16);
        pswLoginView.setTextColor(Color.parseColor("#555555"));

        String privacyUrl = ZhiyueApplication.getInstance().getUserAgreementUrl();
        if (StringUtils.isBlank(privacyUrl)) {
            privacyUrl = activity.getString(R.string.mp_url);
        }
        String privacyUrl1 = ZhiyueApplication.getInstance().getPrivacyPolicyUrl();
        if (StringUtils.isBlank(privacyUrl1)) {
            privacyUrl1 = activity.getString(R.string.privacy_url);
        }
        ShanYanUIConfig.Builder builder = new ShanYanUIConfig.Builder();
        builder.J1("shanyan_fade_in_anim",
                "shanyan_fade_out_anim");
        builder.d2(Color.parseColor("#FFFFFF"));
        builder.i2("登录");
        builder.N1(no_bg_drawable);

        builder.c2(true);

        builder.R1(0f);
        builder.h2(close_bg);
        builder.g2(24).e2(24).f2(16);

        builder.T1(false);
        builder.A2(false);
        builder.v2(true).c2(true);
        builder.m2(Color.parseColor("#222222")).l2(170).n2(26);
        builder.k2(60);
        builder.w2(false);
        builder.y2(Color.parseColor("#555555")).x2(218).z2(14);

        builder.Y1(StringUtils.hasText(showPhone) ? showPhone : "本机号码一键登录").Z1(Color.WHITE).W1(bt_login_bg).a2(18).V1(45).X1(270).b2((DensityUtils.getScreenWidth(activity, true) - 104));
        builder.L1(activity.getString(R.string.vip_login_protocol_text), privacyUrl);
        builder.M1(activity.getString(R.string.privacy_policy_text), privacyUrl1);
        builder.K1(Color.parseColor("#333333"), Color.parseColor("#1283ff"));
        builder.t2("未注册生活圈的手机号，登录时将自动注册，勾选即代表你已同意", "和", "", "", "");
        builder.s2(false);
        builder.u2(13);
        builder.r2(26);
        builder.p2(50);
        builder.q2(true);
        builder.O1(false);
        builder.P1(18, 18);

        builder.B2(protocol_uncheck);
        builder.Q1(protocol_check);
        builder.o2("请勾选并同意《用户协议》《隐私政策》后再进行登录注册");
        builder.U1(portraitNavView);
        builder.addCustomView(portraitBgView, false, false, null);

        if (!isUnPhoneBinding) {// 绑定手机时不需要
            // The anonymous ShanYanCustomInterface behaves like the lambdas used in
            // buildLoginDialog: its callback only logs and opens password login.
            builder.addCustomView(pswLoginView, true, true, new ShanYanCustomInterface() {
                @Override
                public void a(Context context, View v) {
                    AppLogger.logVerbose("VipSyLoginController", "ShanYan 密码登录");
                    VipPassWordLoginActivity.startForResult(activity, false, VipLoginController.loginRequestCode);
                }
            });
        }
        builder.addCustomView(swichAccountView, true, false, new ShanYanCustomInterface() {
            @Override
            public void a(Context context, View v) {
                AppLogger.logVerbose("VipSyLoginController", "ShanYan 换手机号");
                // In binding mode the host activity is finished before the event is reported and
                // VipLoginActivity is started, as in buildLoginDialog.
                if (isUnPhoneBinding) {
                    if (activity != null) {
                        activity.finish();
                    }
                }
                // The click is reported under whatever currentPage holds when the tap happens,
                // which is the value set when this config was built unless another new-style build
                // has run since.
                logWidgetEvent("SHQ_R_1627995845794", "CLICK_WIDGET", "change_phone");
                VipLoginActivity.startForResult(activity, requestCode, !isUnPhoneBinding, isUnPhoneBinding ? qqToken : "", isUnPhoneBinding ? qqInviteCode : "", wechatToken);
            }
        });

        // currentPage is assigned before reportWidgetEvent because the report reads it. These
        // VIEW_WIDGET events fire when the config is built, not when the SDK actually shows the
        // page.
        if (!isUnPhoneBinding) {// 绑定手机时不需要其他方式登录
            currentPage = "LOGIN_MAIN_PAGE";
            builder.addCustomView(portraitLoginBottomView, false, false, null);
            reportWidgetEvent("SHQ_R_1627994797070", "VIEW_WIDGET", "login_now");
        } else {
            currentPage = "LOGIN_BINDING";
            // The widget name is chosen by token: a non-empty wechatToken wins
            // ("binding_now_wechat"), else a non-empty qqToken gives "binding_now_qq", else
            // "binding_now_general". For example, wechatToken "" and qqToken "abc" give
            // binding_now_qq; TextUtils.isEmpty counts null as empty.
            reportWidgetEvent("SHQ_R_1628071823061", "VIEW_WIDGET",
                    TextUtils.isEmpty(wechatToken) ? (TextUtils.isEmpty(qqToken) ? "binding_now_general" : "binding_now_qq") : "binding_now_wechat");
        }
        return builder.build();

    }

    /**
     * Compact new-style config. It copies the compact layout work of buildCompactLoginDialog with
     * the new-style colours and close icon, reports no events, and leaves currentPage untouched.
     */
    public static ShanYanUIConfig buildCompactNewLoginDialog(final Activity activity,
                                               final int requestCode, final String showPhone,
                                               final boolean isUnPhoneBinding, final String qqToken, final String qqInviteCode, final String wechatToken) {
        Drawable bt_login_bg = ContextCompat.getDrawable(activity, R.drawable.shanyan_dialog_auth_new_bt);

        Drawable no_bg_drawable = ContextCompat.getDrawable(activity, R.drawable.shanyan_auth_no_bg);
        Drawable close_bg = ContextCompat.getDrawable(activity, R.drawable.shanyan_dialong_new_close);
        Drawable protocol_uncheck = ContextCompat.getDrawable(activity, R.drawable.icon_store_radio);
        Drawable protocol_check = ContextCompat.getDrawable(activity, R.drawable.icon_store_radio_selected);

        RelativeLayout portraitNavView = (RelativeLayout) LayoutInflater
                .from(activity).inflate(R.layout.shanyan_dialog_layout, null);
        portraitNavView.setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT));
        portraitNavView.setVisibility(View.GONE);

        RelativeLayout portraitLoginBottomView = (RelativeLayout) LayoutInflater
                .from(activity).inflate(R.layout.shanyan_other_login_item, null);
        ImageView weixinImageView = (ImageView) portraitLoginBottomView.findViewById(R.id.shanyan_dmeo_weixin);
        weixinImageView.getLayoutParams().height = DensityUtils.dp2px(activity, 38);
        weixinImageView.getLayoutParams().width = DensityUtils.dp2px(activity, 38);

        ImageView qqImageView = (ImageView) portraitLoginBottomView.findViewById(R.id.shanyan_dmeo_qq);
        qqImageView.getLayoutParams().height = DensityUtils.dp2px(activity, 38);
        qqImageView.getLayoutParams().width = DensityUtils.dp2px(activity, 38);

        LinearLayout shanyanLlBenCon = (LinearLayout) portraitLoginBottomView.findViewById(R.id.shanyan_ll_ben_con);
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) shanyanLlBenCon.getLayoutParams();
        params.setMargins(0, DensityUtils.dp2px(activity, 10), 0, 0);

        RelativeLayout.LayoutParams otherParams2 = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        otherParams2.setMargins(0, 0, 0, DensityUtils.dp2px(activity, 100));
        otherParams2.addRule(RelativeLayout.CENTER_HORIZONTAL);
        otherParams2.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        portraitLoginBottomView.setLayoutParams(otherParams2);
        bindThirdPartyButtons(activity, portraitLoginBottomView, requestCode);

        final TextView swichAccountView = new TextView(activity);
        swichAccountView.setText("切换手机号");
        RelativeLayout.LayoutParams swichParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        swichParams.setMargins(0, DensityUtils.dp2px(activity, 140), 0, 0);
        swichParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
        swichAccountView.setLayoutParams(swichParams);
        swichAccountView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14);
        swichAccountView.setTextColor(Color.parseColor("#555555"));

        final TextView pswLoginView = new TextView(activity);
        RelativeLayout.LayoutParams pswParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        pswParams.setMargins(0, 0, DensityUtils.dp2px(activity, 16), 0);
        pswParams.addRule(RelativeLayout.CENTER_VERTICAL);
        pswParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        pswLoginView.setLayoutParams(pswParams);
        pswLoginView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14);
        pswLoginView.setTextColor(Color.parseColor("#555555"));

        int width = activity.getResources().getDisplayMetrics().widthPixels;
        String privacyUrl = ZhiyueApplication.getInstance().getUserAgreementUrl();
        if (StringUtils.isBlank(privacyUrl)) {
            privacyUrl = activity.getString(R.string.mp_url);
        }
        String privacyUrl1 = ZhiyueApplication.getInstance().getPrivacyPolicyUrl();
        if (StringUtils.isBlank(privacyUrl1)) {
            privacyUrl1 = activity.getString(R.string.privacy_url);
        }

        ShanYanUIConfig.Builder builder = new ShanYanUIConfig.Builder();
        builder.J1("shanyan_fade_in_anim",
                "shanyan_fade_out_anim");
        builder.d2(Color.parseColor("#FFFFFF"));

        // j2(true) is called before i2 here, while buildCompactLoginDialog chains it after.
        builder.j2(true);
        // With no showPhone, i2 receives an empty string rather than a slogan.
        builder.i2(StringUtils.hasText(showPhone) ? showPhone : "");
        builder.N1(no_bg_drawable);

        builder.c2(true);

        builder.R1(0.5f);
        builder.h2(close_bg);
        builder.g2(16).e2(16).f2(12);

        builder.T1(true);
        builder.A2(false);
        builder.v2(true).c2(true);
        builder.m2(Color.parseColor("#222222")).l2(10).n2(28);
        builder.k2(35);
        builder.w2(false);
        builder.y2(Color.parseColor("#555555")).x2(45).z2(14);
        // Fixed login-button string as in the other compact variant; the last argument is the
        // screen width less 160.
        builder.Y1("本机号码一键登录").Z1(Color.WHITE).W1(bt_login_bg).a2(15).V1(40).X1(90).b2((DensityUtils.getScreenWidth(activity, true) - 160));
        builder.L1(activity.getString(R.string.vip_login_protocol_text), privacyUrl);
        builder.M1(activity.getString(R.string.privacy_policy_text), privacyUrl1);
        builder.K1(Color.parseColor("#FF808080"), Color.parseColor("#1283ff"));
        builder.t2("未注册生活圈的手机号，登录时将自动注册，勾选即代表你已同意", "和", "", "", "");
        builder.s2(false);
        builder.u2(11);
        builder.r2(34);
        builder.p2(33);
        builder.q2(true);
        builder.O1(false);
        builder.P1(16, 16);

        builder.B2(protocol_uncheck);
        builder.Q1(protocol_check);
        builder.o2("请勾选并同意《用户协议》《隐私政策》后再进行登录注册");
        builder.U1(portraitNavView);

        // Same S1 arguments as buildCompactLoginDialog: the converted display width, then 404, 0
        // and 0.
        builder.S1(true, DensityUtils.px2dp(activity, width), 404, 0, 0, true);
        if (!isUnPhoneBinding) { // 绑定手机时不需要
            builder.addCustomView(pswLoginView, false, true,
                    new ShanYanCustomInterface() {
                        @Override
                        public void a(Context context, View v) {
                            AppLogger.logVerbose("VipSyLoginController",
                                    "ShanYan 密码登录");
                            VipPassWordLoginActivity.startForResult(activity, false, VipLoginController.loginRequestCode);
                        }
                    });
        }
        // Does not finish the host activity in binding mode and reports no widget event, unlike
        // buildNewLoginDialog.
        builder.addCustomView(swichAccountView, false, false,
                new ShanYanCustomInterface() {
                    @Override
                    public void a(Context context, View v) {
                        AppLogger.logVerbose("VipSyLoginController",
                                "ShanYan 换手机号");
                        VipLoginActivity.startForResult(activity, requestCode, !isUnPhoneBinding, isUnPhoneBinding ? qqToken : "", isUnPhoneBinding ? qqInviteCode : "", wechatToken);
                    }
                });
        if (!isUnPhoneBinding) {// 绑定手机时不需要其他方式登录
            builder.addCustomView(portraitLoginBottomView, false, false,
                    null);
        }

        return builder.build();
    }


    /**
     * Turns a one-key token into an app login. A non-blank token starts LoginTask asynchronously.
     * A blank token, an exception while starting the task, or a failed login opens VipLoginActivity
     * instead.
     */
    public static void onLoginSucceeded(final Activity activity,
                                        final int requestCode, final String token, final boolean isUnPhoneBinding, final String qqToken, final String qqInviteCode, final String wechatToken) {
        try {
            // Only a token with text starts the task; a null or blank token skips to the fallback
            // after the try block.
            if (StringUtils.hasText(token)) {
                // The task is built against the application instance, not the activity, so it does
                // not hold the activity itself.
                LoginTask task = new LoginTask(ZhiyueApplication.getInstance(), token);
                task.setCallback(new LoginBaseTask.LoginCallback() {
                    @Override
                    public void onResult(AppStartup as, Exception e) {
                        // A login error opens VipLoginActivity with the same binding arguments;
                        // the auth page is still finished at the end of the callback in every
                        // outcome.
                        if (e != null) {
                            AppLogger.logWarning("VipSyLoginController", "ShanYan  VipLogin error ", e);
                            VipLoginActivity.startForResult(activity, requestCode, !isUnPhoneBinding, isUnPhoneBinding ? qqToken : "", isUnPhoneBinding ? qqInviteCode : "", wechatToken);
                        }
                        // The SDK loading indicator is turned off only when a startup result
                        // arrived.
                        if (as != null) {
                            OneKeyLoginManager.getInstance().setLoadingVisibility(false);
                        }
                        OneKeyLoginManager.getInstance().finishAuthActivity();
                    }
                });
                // execute returns before the login completes; the return keeps the fallback below
                // from also running while the callback is still pending.
                task.execute();
                return;
            }
        } catch (Exception ex) {
            // Reached if building or starting the task throws; the method then falls through to
            // the same fallback as a blank token.
            AppLogger.logWarning("VipSyLoginController", "ShanYan  onSyLoginSucceed error ", ex);
        }
        // Fallback for a blank token or a failed start: open the regular login screen and close
        // the SDK auth page.
        VipLoginActivity.startForResult(activity, requestCode, !isUnPhoneBinding, isUnPhoneBinding ? qqToken : "", isUnPhoneBinding ? qqInviteCode : "", wechatToken);
        OneKeyLoginManager.getInstance().finishAuthActivity();
    }

    /**
     * Opens the non-compact page with all the defaults of openLoginPage.
     */
    public static void openDefaultLogin(final Activity activity,
                                        final int requestCode) {
        OneKeyBinder.openLoginPage(activity, requestCode, false);
    }

    /**
     * Fills in the defaults: layoutResId 0 keeps the default header, an empty showPhone keeps the
     * default label, login rather than binding mode, no tokens, and a null callback, so results go
     * to onLoginSucceeded or VipLoginActivity.
     */
    public static void openLoginPage(final Activity activity,
                                     final int requestCode, final boolean isCompact) {
        OneKeyBinder.openLoginActivity(activity, requestCode, isCompact, 0,"", false, "", "", "", null);
    }


    /**
     * Shows the one-key page and routes every result it produces. The caller's callback, when not
     * null, replaces the built-in handling: onLoginSucceeded on success and VipLoginActivity on
     * failure. qqToken and qqInviteCode reach VipLoginActivity only in binding mode.
     */
    public static void openLoginActivity(final Activity activity,
                                         final int requestCode, final boolean isCompact, final int layoutResId, final String showPhone,
                                         final boolean isUnPhoneBinding, final String qqToken, final String qqInviteCode, final String wechatToken, final LoginCallback callback) {
        AppLogger.logVerbose("VipSyLoginController", "ShanYan openLoginActivity start");
        // The value is read on every call, so a config change applies the next time the page is
        // opened.
        int uxAbtest = ZhiyueApplication.getInstance().getAppConfig().isUxAbtest();
        // uxAbtest 为 1 时使用新样式授权页
        boolean isNewStyle = uxAbtest == 1;

        // Compact plus new style uses buildCompactNewLoginDialog, compact alone
        // buildCompactLoginDialog, non-compact plus new style buildNewLoginDialog, and anything
        // else buildLoginDialog; the compact builders ignore layoutResId.
        ShanYanUIConfig uiConfig = null;
        if (isCompact) {
            if (isNewStyle) {
                uiConfig = buildCompactNewLoginDialog(activity,
                        requestCode, showPhone, isUnPhoneBinding, qqToken, qqInviteCode, wechatToken);
            }else {
                uiConfig = buildCompactLoginDialog(activity,
                        requestCode, showPhone, isUnPhoneBinding, qqToken, qqInviteCode, wechatToken);
            }
        } else {
            if (isNewStyle) {
                uiConfig = buildNewLoginDialog(activity,
                        requestCode, layoutResId, showPhone, isUnPhoneBinding, qqToken, qqInviteCode, wechatToken);
            }else {
                uiConfig = buildLoginDialog(activity,
                        requestCode, layoutResId, showPhone, isUnPhoneBinding, qqToken, qqInviteCode, wechatToken);
            }
        }
        // The theme must be set before openLoginAuth so that the page opens with this config.
        OneKeyLoginManager.getInstance().setAuthThemeConfig(uiConfig, null);

        // The first listener reports whether the auth page opened: code 1000 counts as opened and
        // any other code as a failure to open.
        OneKeyLoginManager.getInstance().openLoginAuth(false, (code, result) -> {
            if (1000 == code) {
                AppLogger.logVerbose("VipSyLoginController", "ShanYan 拉起授权页成功："
                        + " _code==" + code + "   _result==" + result);
                // Only the compact page records in user prefs that the home dialog was opened, and
                // commits a click event with ViewType.TOAST.
                if (isCompact) {
                    ZhiyueApplication.getInstance().getUserPrefs().markHomeShanYanDialogOpened();
                    new UserActionLogger().commitEvent("click",
                            UserActionLogger.ModuleType.TOAST, UserActionLogger.PageType.LOGIN,
                            UserActionLogger.ElementType2.HOME, UserActionLogger.PositionType.OCLOGIN, "",
                            UserActionLogger.ViewType.TOAST, "", "");

                }
            } else {
                AppLogger.logVerbose("VipSyLoginController", "ShanYan 拉起授权页失败："
                        + " _code==" + code + "   _result==" + result);
                // On a failure to open, the callback receives the SDK code and a fixed message;
                // without a callback the regular login screen opens instead, and the auth page is
                // not finished on this path.
                if (callback != null) {
                    callback.onFailed(code,"拉起授权页失败",isUnPhoneBinding);
                } else {
                    VipLoginActivity.startForResult(activity, requestCode, !isUnPhoneBinding, isUnPhoneBinding ? qqToken : "", isUnPhoneBinding ? qqInviteCode : "", wechatToken);
                }
            }
        }, (code, result) -> {
            // The second listener handles what the user did on the page. Every result first
            // reports a "login_now" CLICK_WIDGET event, including back presses and failures, under
            // the current currentPage.
            try {
                reportWidgetEvent("SHQ_R_1627995845794", "CLICK_WIDGET", "login_now");
                // 1011 is the branch logged as the user going back from the auth page: only a
                // callback hears of it, with no fallback screen and no finishAuthActivity call
                // here.
                if (1011 == code) {
                    AppLogger.logVerbose("VipSyLoginController",
                            "ShanYan 用户点击授权页返回：" + " _code==" + code + "   _result==" + result);
                    new UserActionLogger().commitEvent("click",
                            UserActionLogger.ModuleType.TOAST, UserActionLogger.PageType.LOGIN,
                            UserActionLogger.ElementType2.HOME, UserActionLogger.PositionType.OCLOGIN, "",
                            UserActionLogger.ViewType.JUMP, "", "");
                    if (callback != null) {
                        callback.onFailed(code, "用户点击授权页返回",isUnPhoneBinding);
                    }
                } else if (1000 == code) {
                    // 结果中含登录 token，不写入日志
                    AppLogger.logVerbose("VipSyLoginController", "ShanYan 用户点击登录获取token成功："
                            + " _code==" + code);
                    // A code of 1000 with an empty result does nothing further, not even the
                    // action event.
                    if (StringUtils.hasText(result)) {
                        // A result that is not valid JSON or lacks "token" throws a JSONException,
                        // which the catch below only logs; neither the callback nor
                        // onLoginSucceeded runs then.
                        String tempActiveToken = new JSONObject(result).getString("token");
                        if (callback != null) {
                            callback.onSucceed(tempActiveToken);
                        } else {
                            onLoginSucceeded(activity, requestCode, tempActiveToken, isUnPhoneBinding, qqToken, qqInviteCode, wechatToken);
                        }
                        // Committed after the hand-off; onLoginSucceeded has only started
                        // LoginTask by this point, so the event does not mean the login completed.
                        new UserActionLogger().commitEvent("click",
                                UserActionLogger.ModuleType.TOAST, UserActionLogger.PageType.LOGIN,
                                UserActionLogger.ElementType2.HOME, UserActionLogger.PositionType.OCLOGIN, "",
                                UserActionLogger.ViewType.CLICK, "", "");
                    }
                } else {
                    // Any other code is treated as a failed token request.
                    AppLogger.logVerbose("VipSyLoginController", "ShanYan 用户点击登录获取token失败："
                            + " _code==" + code + "   _result==" + result);
                    if (callback != null) {
                        callback.onFailed(code,"用户点击登录获取token失败",isUnPhoneBinding);
                    } else {
                        VipLoginActivity.startForResult(activity, requestCode, !isUnPhoneBinding, isUnPhoneBinding ? qqToken : "", isUnPhoneBinding ? qqInviteCode : "", wechatToken);
                    }
                    // The auth page is closed on this path whether or not a callback was given.
                    OneKeyLoginManager.getInstance().finishAuthActivity();

                }
            } catch (Exception ex) {
                // Catches anything thrown while handling the result, including the token JSON
                // parse, and only logs it.
                AppLogger.logWarning("VipSyLoginController", "getOneKeyLoginStatus error ", ex);
            }
        });
    }


    /**
     * Both icon ids must exist in the given view, otherwise findViewById returns null and
     * setOnClickListener throws. Each click opens VipLoginActivity through
     * startLoginForResultExtra with a fixed extra value, 2 for the weixin icon and 1 for the qq
     * icon, and then closes the SDK auth page.
     */
    public static void bindThirdPartyButtons(final Activity activity, final RelativeLayout portraitLoginBottomView, final int requestCode) {
        ImageView weixinImageView = (ImageView) portraitLoginBottomView.findViewById(R.id.shanyan_dmeo_weixin);


        ImageView qqImageView = (ImageView) portraitLoginBottomView.findViewById(R.id.shanyan_dmeo_qq);
        weixinImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                VipLoginActivity.startLoginForResultExtra(activity, requestCode, 2);
                OneKeyLoginManager.getInstance().finishAuthActivity();
            }
        });
        qqImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                VipLoginActivity.startLoginForResultExtra(activity, requestCode, 1);
                OneKeyLoginManager.getInstance().finishAuthActivity();
            }
        });
    }

    /**
     * Sends one widget event: page context holds currentPage and the session id as from_id, and
     * data holds widget_info with an empty widget_id, the given widget_name and the type BUTTON;
     * widgetID and eventType pass straight to EventReporter.reportAction. putOpt skips null
     * values, so a null session id or widgetName leaves that key out.
     */
    public static void reportWidgetEvent(String widgetID, String eventType, String widgetName) {
        try {
            JSONObject currentPageJson = new JSONObject();
            currentPageJson.putOpt("page", currentPage);
            currentPageJson.putOpt("from_id", SessionStore.getSessionId());

            JSONObject data = new JSONObject();
            JSONObject widgetJson = new JSONObject();
            widgetJson.putOpt("widget_id", "");
            widgetJson.putOpt("widget_name", widgetName);
            widgetJson.putOpt("widget_type", "BUTTON");

            data.put("widget_info", widgetJson);
            EventReporter.reportAction(widgetID, eventType, currentPageJson, data);
        } catch (JSONException e) {
            // On a JSONException the stack trace is printed and no event is reported; the caller
            // is not told.
            e.printStackTrace();
        }
    }
}
