/*
 * Shows a login card to signed-out users and opens the login screen when it is tapped. updateView
 * reads the current user from the application model. For a null or anonymous user it makes the
 * card visible, fills it from last-login values kept in PrefsUtil, records which card and option
 * it shows in popupName and popupOption, and reports a view event; for any other user it hides the
 * card. onClick reports a click with those same fields and opens VipLoginActivity by the route the
 * latest updateView chose, so updateView must run before the card can be tapped.
 */
package com.dormevio.zhiyue.android.view.widget;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.dormevio.zhiyue.android.ZhiyueApplication;
import com.dormevio.zhiyue.android.model.meta.user.User;
import com.dormevio.zhiyue.android.view.activity.vip.VipLoginActivity;
import com.guanquan.R;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

import app.filter.ImageLoader2;
import app.prefs.PrefsUtil;
import app.tracking.EventReporter;
import app.tracking.SessionStore;
import app.util2.PackageUtils;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 社区Tab底部登录卡片入口 三种状态
 * <p>
 * • 用户视角：微信一键登录、手机号一键登录、普通点击登录
 * <p>
 * • 判断逻辑：有头像且上次为微信登录，或无头像但手机有微信端，走微信一键登录入口；否则走手机号一键登录入口
 * <p>
 * • 跳转方式：强跳登录页
 */

@NBSInstrumented
public class LoginQuickView extends FrameLayout implements View.OnClickListener {

    /**
     * Card variant. 0 is the community card filled from last-login data, and 1 is the message-tab
     * card with fixed text. updateView sets it and onClick reads it to pick which click event to
     * report.
     */
    public int mode = 0;

    /**
     * popupName and popupOption change only in updateView, which sets them for the card it
     * shows, so trackCardEvent reports the values of the latest update.
     */
    public String popupName = "not_logged_in";//    not_logged_in，   （未登录用户）
//    login，（登录用户）
//    login_now （消息tab页用户未登录状态下的替代卡片）

    public String popupOption = "login_phone";//      login_phone 手机号一键登录，
//    login_wechat 微信一键登录

    public String popupPage = "HOME_PAGE";//来源页面 HOME_PAGE 社区（首页）tab页面，
    //MESSAGE_PAGE， 消息tab页面

    public String fromId = "";//来源id，可以为空
    /**
     * Passed as the request code when the login screen is started, so the host activity can match
     * the result. It stays 0 until setLoginRequestCode is called.
     */
    public int requestCode = 0;

    public RoundImageView avatarView;
    public TextView nickView;
    public ImageView loginIconView;
    public TextView loginTextView;

    /**
     * Set in updateView by shouldShowWechatLogin and read in onClick to pick the login route. It
     * is computed in both modes, so the message-tab card follows it too, even though that card
     * hides the button icon.
     */
    public boolean wechatLogin;

    public LoginQuickView(Context context) {
        this(context, null);
    }

    public LoginQuickView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public LoginQuickView(Context context, AttributeSet attrs, int defStyle) {
        this(context, attrs, defStyle, 0);
    }

    public LoginQuickView(Context context, AttributeSet attrs, int defStyle, int defStyleAttr) {
        super(context, attrs, defStyle, defStyleAttr);

        initView(context);
    }

    public String getLastAvatar() {
        return (String) PrefsUtil.getObject("LAST_AVATAR");
    }

    public int getLastLogin() {
        // Defaults to 0 when no last-login value is stored, which never matches the value 2 tested
        // in shouldShowWechatLogin.
        return PrefsUtil.getInteger("LAST_LOGIN", 0).intValue();
    }

    public String getLastNickname() {
        return (String) PrefsUtil.getObject("LAST_NICKNAME");
    }


    public final void initView(Context context) {
        // The card starts hidden; only updateView makes it visible, and only for a signed-out
        // user.
        setVisibility(View.GONE);

        View contentView = LayoutInflater.from(context).inflate(R.layout.layout_square_login_quick, this);

        avatarView = (RoundImageView) contentView.findViewById(R.id.login_quick_avatar);
        nickView = (TextView) contentView.findViewById(R.id.login_quick_nick);
        loginIconView = (ImageView) contentView.findViewById(R.id.login_quick_btn_ic);
        loginTextView = (TextView) contentView.findViewById(R.id.login_quick_btn_text);
        // The whole inflated card is the click target, not only the button.
        contentView.setOnClickListener(this);
    }

    public final boolean shouldShowWechatLogin(String lastAvatar, int lastLogin) {
        // With a saved avatar the quick route depends on the stored last login being 2; without
        // one it depends on whether the package com.tencent.mm is installed. For example, a saved
        // avatar with last login 0 gives false even when that package is installed.
        return (!TextUtils.isEmpty(lastAvatar) && lastLogin == 2) ||
                (TextUtils.isEmpty(lastAvatar) && PackageUtils.helper.isInstalled(getContext(), "com.tencent.mm"));
    }

    public void refresh() {
        updateView(0);
    }

    public void updateView(int mode) {
        this.mode = mode;
        User user = ZhiyueApplication.getInstance().getZhiyueModel().getUser();
        // A null or anonymous user counts as signed out; any other user hides the card.
        if (user == null || user.isAnonymous()) {
            setVisibility(View.VISIBLE);

            int lastLogin = getLastLogin();
            String lastNickname = getLastNickname();
            String lastAvatar = getLastAvatar();
            // Computed before the mode split so that onClick can use it for either card.
            wechatLogin = shouldShowWechatLogin(lastAvatar, lastLogin);

            if (mode == 1) {
                popupPage = "MESSAGE_PAGE";
                popupName = "login_now";
                // This card has an empty option, which trackCardEvent still sends as an empty
                // string.
                popupOption = "";
                avatarView.setVisibility(View.GONE);
                loginIconView.setVisibility(View.GONE);
                nickView.setText("登录后可接收聊天消息和服务通知");
                loginTextView.setText("立即登录");
                trackCardEvent("VIEW_CARD", "SHQ_R_1628081167406", popupPage);
                // Returns early so the avatar, nickname and button set-up of the home card are not
                // applied.
                return;
            }

            // 显示头像
            popupPage = "HOME_PAGE";
            avatarView.setVisibility(View.VISIBLE);

            // 显示按钮图标
            loginIconView.setVisibility(View.VISIBLE);

            // 显示昵称
            String tips = TextUtils.isEmpty(lastNickname) ? "登录后享专属内容推荐" : lastNickname;
            nickView.setText(tips);

            // 显示头像
            if (!TextUtils.isEmpty(lastAvatar)) {
                // A saved avatar marks a returning user, so the reported popup name switches from
                // not_logged_in to login.
                popupName = "login";
                ImageLoader2.getInstance().displayImage(lastAvatar, avatarView, null);
            } else {
                popupName = "not_logged_in";
                avatarView.setImageResource(R.drawable.ic_red_pack);
            }

            // 显示按钮文字
            String btnText;
            int btnIcon = R.drawable.ic_phone;
            if (wechatLogin) {
                popupOption = "login_wechat";
                btnIcon = R.drawable.ic_wx;
                btnText = "微信一键登录";
            } else {
                popupOption = "login_phone";
                btnText = "手机号一键登录";
            }
            loginIconView.setImageResource(btnIcon);
            loginTextView.setText(btnText);

            // Reported only after popupName and popupOption are set, because trackCardEvent reads
            // those fields instead of taking them as arguments.
            trackCardEvent("VIEW_CARD", "SHQ_R_1628242295827", popupPage);
        } else {
            setVisibility(View.GONE);
        }
    }

    /**
     * Builds a page object and a popup_info object from the current popupName and popupOption,
     * then hands both to EventReporter along with the event name and attribute. from_id and
     * popup_id are always sent empty. putOpt drops a null value, so a null field leaves its key
     * out. A JSONException is only printed.
     */
    public final void trackCardEvent(String viewCard, String attribute, String popupPage) {
        try {
            JSONObject page = new JSONObject();
            page.putOpt("page", popupPage);
            page.putOpt("from_id", "");

            JSONObject popupInfo = new JSONObject();
            popupInfo.putOpt("popup_name", popupName);
            popupInfo.putOpt("popup_option", popupOption);
            popupInfo.putOpt("popup_id", "");

            JSONObject jsonObject = new JSONObject();
            jsonObject.put("popup_info", popupInfo);
            EventReporter.reportAction(attribute, viewCard, page, jsonObject);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }


    @Override
    public void onClick(View v) {
        NBSActionInstrumentation.onClickEventEnter(v, this);
        // Stores fromId as the session id before the click is reported.
        SessionStore.setSessionId(fromId);
        // Mode 0 is the home card; any other mode reports with the message-tab attribute.
        if (mode == 0) {
            trackCardEvent("CLICK_CARD", "SHQ_R_1628245584238", popupPage);
        } else {
            trackCardEvent("CLICK_CARD", "SHQ_R_1628081169921", popupPage);
        }
        // 快速登录
        if (wechatLogin) {
            // Casts the context to Activity, so the view must live in an Activity context or this
            // throws ClassCastException. It passes 2, the same value that shouldShowWechatLogin
            // compares the stored last login against.
            VipLoginActivity.startLoginForResultExtra((Activity) getContext(), requestCode, 2);
        } else {
            // Otherwise opens the regular login screen for a result, using the same request code.
            VipLoginActivity.startForResult((Activity) getContext(), true, requestCode);
        }
        NBSActionInstrumentation.onClickEventExit();
    }

    public void setFromId(String fromId) {
        this.fromId = fromId;
    }

    /**
     * Call this before the card can be tapped so the login result comes back with the caller's
     * code.
     */
    public void setLoginRequestCode(int requestCode) {
        this.requestCode = requestCode;
    }
}
