/*
 * Drives the personal-center page. It switches between a logged-in profile header with counts and
 * a set of login entry points, keeps the displayed user in step with the app model, and loads an
 * embedded web page below. setup2 binds the views, draws the current user and prompts login for a
 * missing or anonymous user. trackPageView later re-reads the model user, refetches it when stale
 * or when its id changed, and routes results passed in as extra. The user, userId and
 * resultChanged fields are shared state: fetchUserInfo and switchUserId replace the user,
 * refreshUserView redraws from it, and onRefresh3 reports resultChanged to the hosting activity.
 */
package app.grab.ui;

import app.task.QueryTask;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.api.request.ApiUrls;
import app.applet.PageUrlBuilder;
import app.article.creator.SlidingMenuHelper;
import app.article.creator.SubscribePopupController;
import app.config.PortalStartupUtils;
import app.filter.ImageLoader2;
import app.image.cache.ImageWorker;
import app.notify.MessageTypeUtils;
import app.task.ImageUploadTask2;
import app.task.LoginBaseTask;
import app.task.LogoutTask;
import app.task.SocialTasks;
import app.task.UserActionLogger;
import app.tracking.EventReporter;
import app.tracking.SessionStore;
import app.ui.widget.DialogHelper;
import app.userhome.PersonalHomeIntents;
import app.userhome.UserProfileParams;
import app.util.AppLogger;
import app.util.DateUtils;
import app.util.DensityUtils;
import app.util.NumberParser;
import app.util.StringUtils;
import app.util.SystemUtils;
import app.util.Versioned;

import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.dormevio.zhiyue.android.ZhiyueApplication;
import com.dormevio.zhiyue.android.api.model.meta.AppStartup;
import com.dormevio.zhiyue.android.model.ZhiyueModel;
import com.dormevio.zhiyue.android.model.meta.user.LifeAccountExt;
import com.dormevio.zhiyue.android.model.meta.user.User;
import com.dormevio.zhiyue.android.view.activity.coupon.MyCouponActivity;
import com.dormevio.zhiyue.android.view.activity.vip.DynamicActivity;
import com.dormevio.zhiyue.android.view.activity.vip.OtherProfileCommentsActivity;
import com.dormevio.zhiyue.android.view.activity.vip.ProfileFollowActivity;
import com.dormevio.zhiyue.android.view.activity.vip.VipCenterActivity;
import com.dormevio.zhiyue.android.view.activity.vip.VipInfoRenameActivity;
import com.dormevio.zhiyue.android.view.activity.vip.VipLoginActivity;
import com.dormevio.zhiyue.android.view.activity.vip.VipMessageCenterActivity;
import com.dormevio.zhiyue.android.view.activity.vip.master.MasterListActivity;
import com.dormevio.zhiyue.android.view.widget.HgImageView;
import com.dormevio.zhiyue.android.view.widget.JsWebView;
import com.dormevio.zhiyue.android.view.widget.VerticalScrollView;
import com.guanquan.R;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.slidingmenu.lib.SlidingMenu;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.wellatro.xarc.xbrid.XBrid;
import com.wellatro.xarc.xbrid.XWebView;
import com.wellatro.xpage.XPage;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Builds on SubscribePopupController, whose setup2, trackPageView, findView, getPageId and
 * activity members are used throughout, and acts as the click listener for the login controls, the
 * edit text and the talent icon.
 */
@Versioned(16)
@NBSInstrumented
public class PersonalCenterController extends SubscribePopupController implements View.OnClickListener {

    /**
     * Tag for every AppLogger call in this class, and also the key passed to XBrid when the web
     * view is obtained.
     */
    public final String LOG_TAG = "PersonalCenterActivityController";

    /**
     * Request codes start from fixed bases and the constructor adds its requestCode to the login,
     * reporter and nickname codes: with requestCode 100 they become 102, 107 and 108, while
     * refreshRequestCode stays 9.
     */
    public int loginRequestCode = 2;
    public int reporterRequestCode = 7;
    public int nickRequestCode = 8;
    public int refreshRequestCode = 9;
    /**
     * Set when the shown user is redrawn for a changed or reloaded account; onRefresh3 turns it
     * into result code 1 on the hosting activity.
     */
    public boolean resultChanged = false;
    public ImageView avatarView;
    public HgImageView hgIconView;
    public ImageView genderIcon;
    public ImageView levelBadgeView;
    public ImageView talentIcon;
    public ImageView shareTalentIcon;
    public ImageView interactTalentIcon;
    public LinearLayout titleIconsLayout;
    public LinearLayout authLineLayout;
    public ImageView authIcon;
    public ImageView authArrowIcon;
    public TextView authNameText;
    public TextView nameText;
    public TextView daysText;
    public TextView editText;
    public ImageView reporterTalentIcon;
    public LinearLayout talentLayout;

    public RelativeLayout vipCenterBg;
    public RelativeLayout alreadyLoggedInLayout;
    public RelativeLayout loginLayout;
    public RelativeLayout notLoggedInLayout;
    public ImageView phoneLoginIcon;
    public ImageView qqLoginIcon;
    public TextView loginText;
    public TextView commentsCountText;
    public TextView agreeCountText;
    public TextView attentionCountText;
    public TextView postsCountText;
    public TextView fansCountText;
    public LinearLayout contentLayout;
    /**
     * The user currently drawn; null before setup2 and whenever the model has no user. It is
     * replaced from the model in trackPageView, switchUserId and onActivityResult.
     */
    public User user = null;
    /**
     * Becomes true at the end of setup2 and is returned by hasData, so it stays false if an
     * exception interrupts setup first.
     */
    public boolean loaded = false;
    /**
     * Id of the last user drawn; trackPageView compares it with the model user's id to detect an
     * account switch.
     */
    public String userId;
    /**
     * Computed once in setup2; it decides whether the talent icon may show and whether the fans
     * and follow lists open for a blacklisted user.
     */
    public boolean isMyProfile;
    public ZhiyueModel model;
    public SlidingMenu slidingMenu;
    public ZhiyueApplication app4;
    /**
     * These profile fields are captured only in setup2 and passed to the master list on a talent
     * click, so later user changes do not update them.
     */
    public String userName;
    public String userGender;
    public String userAvatarUrl;
    public String profileUserId;
    /**
     * Value from the constructor that goes into the web page URL and into both click reports.
     */
    public String clipId;

    /**
     * Embedded web view obtained through XBrid in initWebView; trackPageView checks it for null
     * before loading.
     */
    public XWebView webView;

    public PersonalCenterController(Activity activity, View rootView, int requestCode, String clipId) {
        super(activity, rootView);
        this.clipId = clipId;
        loginRequestCode += requestCode;
        reporterRequestCode += requestCode;
        nickRequestCode += requestCode;
    }

    /**
     * Creates a WeChat API handle for the app's configured app id with signature checking on, then
     * asks whether the WeChat client is installed. refreshLoginButtons uses the answer to decide
     * whether the WeChat-only login layout applies.
     */
    public static boolean isWechatInstalled(Context context) {
        String appId = ZhiyueApplication.getInstance().getWxAppId();
        final IWXAPI api = WXAPIFactory.createWXAPI(context, appId, true);
        return api.isWXAppInstalled();
    }

    @Override
    public boolean setup2(Bundle savedInstanceState, Object extra) {
        // Parent setup runs before anything here reads the app context, the model or the views.
        super.setup2(savedInstanceState, extra);
        app4 = (ZhiyueApplication) getAppContext();
        model = app4.getZhiyueModel();
        user = model.getUser();
        if (user != null) {
            // Whether this is the own profile is asked of the model for the id of its current
            // user.
            isMyProfile = model.isMe(user.getId());
            profileUserId = user.getId();
            userName = user.getName();
            userGender = user.getGender();
            userAvatarUrl = user.getAvatar();
        }
        // A missing or anonymous user opens the login screen at once. This page's id is stored in
        // SessionStore first, the same order that every login launch in this class follows.
        if (user != null) {
            userId = user.getId();
            if (user.isAnonymous()) {
                SessionStore.setSessionId(getPageId());
                VipLoginActivity.startForResult(activity, loginRequestCode);
            }
        } else {
            SessionStore.setSessionId(getPageId());
            VipLoginActivity.startForResult(activity, loginRequestCode);
        }
        // The sliding menu is built only when the controller reports itself visible at setup time.
        if (isVisible2()) {
            slidingMenu = new SlidingMenuHelper(getActivity()).createDefaultMenu();

        }

        // Views must be bound before refreshUserView, which writes to these fields.
        bindViews();

        // refreshUserView returns true on each of its paths, so setup carries on to attach the
        // listeners below.
        if (!refreshUserView()) {
            return false;
        }
        editText.setOnClickListener(this);
        talentIcon.setOnClickListener(this);

        loaded = true;

        ((VerticalScrollView) findView(R.id.vsv_personal)).setOnScrollListener(new VerticalScrollView.OnScrollListener() {
            @Override
            public void onScrollChanged(VerticalScrollView sv, int l, int t, int oldl, int oldt) {
                // isFrozen is a final field set to false, so this condition holds on every scroll
                // change and blockScroll is called each time.
                if (!isFrozen)
                    sv.blockScroll();
            }

        });
        // The web view is obtained last; trackPageView loads a URL into it only once it exists.
        initWebView();
        return true;
    }


    @Override
    public void initContent() {
        // Hands the body view tree to ImageWorker so the images it holds are recycled.
        ImageWorker.recycleViewTree(findView(R.id.body));
    }

    @Override
    public void trackPageView(Object extra, boolean created) {
        // Everything is wrapped in one try, so a failure at any step is logged and the remaining
        // steps, including the web page load, are skipped.
        try {
            super.trackPageView(extra, created);
            refreshLoginButtons();
            // Re-enables the two login controls that onClick disables before it launches login.
            loginText.setEnabled(true);
            phoneLoginIcon.setEnabled(true);
            // Recovers the user if setup ran without one; userId keeps its old value when the
            // model still has no user.
            if (user == null) {
                user = model.getUser();
                userId = user != null ? user.getId() : userId;
            }
            // When the app flags the user as changed, a logged-in user is redrawn in full and a
            // pending nickname change is prompted. The flag is cleared only in that case, so an
            // anonymous or missing user leaves it set for the next call.
            if (app4.isUserRefreshNeeded()) {
                user = model.getUser();
                if (user != null && !user.isAnonymous()) {
                    checkNickname(user);
                    refreshUserInfo();
                    userId = user.getId();
                    refreshUserView();
                    resultChanged = true;
                    app4.clearUserChanged();
                } else {
                    refreshUserView();
                }
            } else {
                user = model.getUser();
                // The last fetch time is kept per user id. A value of 0 means never fetched, and
                // switchUserId stores the current time after a reload.
                long lastFetchTime = user != null ? app4.getZhiyueModel().getLastFetchTime(user.getId()) : 0;
                // A refetch starts when the user was never fetched or the last fetch is at least
                // 600000 ms old. For example, a fetch 9 minutes ago gives 540000 ms and no
                // refetch, while one 10 minutes ago gives 600000 ms and starts fetchUserInfo.
                if (user != null && (lastFetchTime == 0 || System.currentTimeMillis() - lastFetchTime >= 10 * 60 * 1000)) {
                    // 10分钟过期
                    fetchUserInfo();
                }
                if (user != null) {
                    // A different id means the account changed since the last draw, so the
                    // nickname check and the lighter info refresh run and resultChanged is set
                    // before the full redraw.
                    if (!TextUtils.equals(userId, user.getId())) {
                        userId = user.getId();
                        checkNickname(user);
                        refreshUserInfo();
                        resultChanged = true;
                    }
                    refreshUserView();
                    // Runs again after the redraw; it reads user directly, and the enclosing null
                    // test covers that.
                    refreshHgIcon();
                }
            }
            // 响应中心跳转到对应的activity
            if (extra != null && extra instanceof VipCenterActivity.Result) {
                VipCenterActivity.Result result = (VipCenterActivity.Result) extra;
                if (result.ok) {
                    switch (MessageTypeUtils.parseType(result.data)) {
                        case 2:
                        case 3:
                            VipMessageCenterActivity.start(getActivity());
                            break;
                        case 6:
                            MyCouponActivity.start(getActivity());
                            break;
                    }
                }
            }
            // When the setting is on, the web section reloads on every call of this method, not
            // only on first display.
            if (ZhiyueApplication.getInstance().getAppSettings().isUserInfoWebEnabled()) {
                // 刷新webview状态
                if (webView != null) {
                    boolean anonymous = user != null && user.isAnonymous();
                    // The app's HTTP headers are used with an added osVersion entry. They are sent
                    // with every load below except when the first feature check is on, which loads
                    // the URL bare.
                    HashMap<String, String> hash = ZhiyueApplication.getInstance().getHttpHeaders();
                    String url;
                    hash.put("osVersion", SystemUtils.getViviOsVersion());

                    // With any startup feature enabled the page comes from PageUrlBuilder; for
                    // example, clipId 42 gives the my-page URL followed by ?clipId=42&view=1p.
                    // Otherwise the site base's entry page is used with the same parameters plus
                    // page=/my/index.html.
                    if (PortalStartupUtils.isAnyFeatureEnabled()) {
                        url = PageUrlBuilder.getMyPageUrl() + "?clipId=" + clipId + "&view=1p";
                        if (PortalStartupUtils.isFirstFeatureEnabled()) {
                            AppLogger.logVerbose(LOG_TAG, "webView.loadUrl(url) : " + url);
                            webView.loadUrl(url);
                        } else {
                            AppLogger.logVerbose(LOG_TAG, "webView.loadUrl(url, hash) : " + url);
                            webView.loadUrl(url, hash);
                        }
                    } else {
                        url = ApiUrls.siteBase() + "entry?clipId=" + clipId + "&view=1p&page=/my/index.html";
                        AppLogger.logVerbose(LOG_TAG, "webView.loadUrl : " + url);
                        webView.loadUrl(url, hash);
                    }
                }
            }
        } catch (Exception e) {
            AppLogger.logWarning(LOG_TAG, "onResume error ", e);
        }
    }

    /**
     * 刷新称号图标
     * 兼容图标为空

     */
    public final void refreshTitleIcons() {

        // The row is rebuilt from scratch on each call, so repeated refreshes do not stack icons.
        titleIconsLayout.removeAllViews();
        int iconCount = 0;
        // The verified long icon goes first, 16dp high with a 3dp left margin, and it counts
        // toward iconCount.
        if (user != null && user.getExtInfo() != null && StringUtils.hasText(user.getExtInfo().getVerityLongIcon())) {
            titleIconsLayout.setVisibility(View.VISIBLE);

            ImageView titleIcon = new ImageView(activity);

            LinearLayout.LayoutParams lp1 = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.WRAP_CONTENT, DensityUtils.dp2px(activity, 16));
            lp1.gravity = Gravity.BOTTOM;
            lp1.setMargins(DensityUtils.dp2px(activity, 3), 0, 0, 0);

            titleIcon.setLayoutParams(lp1);

            String url = ApiUrls.resolveImageUrl(user.getExtInfo().getVerityLongIcon());
            ImageLoader2.getInstance().displayImage(url, titleIcon);

            titleIconsLayout.addView(titleIcon);

            iconCount++;
        }

        // Each title icon is appended after it, 14dp high with content-wrapping width and the same
        // 3dp margin.
        if (user != null && user.getTitleIcons() != null && user.getTitleIcons().size() > 0) {
            titleIconsLayout.setVisibility(View.VISIBLE);

            for (int i = 0; i < user.getTitleIcons().size(); i++) {
                ImageView v = new ImageView(activity);

                LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
                        LinearLayout.LayoutParams.WRAP_CONTENT, DensityUtils.dp2px(activity, 14));
                lp.gravity = Gravity.BOTTOM;
                lp.setMargins(DensityUtils.dp2px(activity, 3), 0, 0, 0);

                v.setLayoutParams(lp);

                String url = ApiUrls.resolveImageUrl(user.getTitleIcons().get(i));
                ImageLoader2.getInstance().displayImage(url, v);

                titleIconsLayout.addView(v);
            }
        } else if (iconCount == 0) {
            titleIconsLayout.setVisibility(View.GONE);
        }
    }


    /**
     * Sends one widget event. The from-entity carries the page name and clipId, and the bean wraps
     * the widget name with type Button. Any failure while building or sending is logged and
     * swallowed.
     */
    public void reportWidgetClick(String eventId, String value) {
        try {
            JSONObject fromEntity = new JSONObject();
            fromEntity.putOpt("page", "PERSONAL_PAGE");
            fromEntity.putOpt("from_id", clipId);
            JSONObject bean = new JSONObject();
            JSONObject widget = new JSONObject();
            widget.putOpt("widget_name", value);
            widget.putOpt("widget_type", "Button");
            bean.putOpt("widget_info", widget);
            EventReporter.reportWithEntities(eventId, fromEntity, bean);
        } catch (Exception e) {
            AppLogger.logWarning(LOG_TAG, "initShop ReportUtils.report error ", e);
        }
    }

    /**
     * Hides the badge for a type 2 life account that has an auth status, and otherwise shows the
     * user's badge image. user must be non-null here, because its fields are read without a check.
     */
    public final void refreshHgIcon() {
        if (user.getLifeAccountExt() != null && user.getLifeAccountExt().getLifeAccountAuthStatus() != null && user.getLifeAccountExt().getLifeAccountType() == 2) {
            hgIconView.setVisibility(View.GONE);
        } else {
            hgIconView.setImage(user.getHgIcon());
        }
    }

    /**
     * Looks up the view fields used by the refresh methods, wires the login controls to this
     * listener and ends by setting login button visibility. It must run before refreshUserView or
     * refreshLoginButtons.
     */
    public final void bindViews() {
        avatarView = (ImageView) findView(R.id.user_avatar);
        hgIconView = (HgImageView) findView(R.id.iv_vpc_hg);
        genderIcon = (ImageView) findView(R.id.tv_loph_name_and_gender);
        levelBadgeView = (ImageView) findView(R.id.iv_loph_level2);
        talentIcon = (ImageView) findView(R.id.iv_loph_talent);

        titleIconsLayout = (LinearLayout) findView(R.id.uphph_tv_title_icons);

        authLineLayout = (LinearLayout) findView(R.id.uphph_ll_auth_line);
        authIcon = (ImageView) findView(R.id.uphph_iv_auth_icon);
        authNameText = (TextView) findView(R.id.uphph_tv_auth_name);
        authArrowIcon = (ImageView) findView(R.id.uphph_iv_auth_arrows);
        nameText = (TextView) findView(R.id.tv_vpc_name);
        daysText = (TextView) findView(R.id.tv_vpc_days);

        editText = (TextView) findView(R.id.tv_vpc_edit);
        // A view event for the personal space widget is reported every time views are bound.
        reportWidgetClick("VIEW_WIDGET", "personal_space");

        talentLayout = (LinearLayout) findView(R.id.ll_fh_talent);
        reporterTalentIcon = (ImageView) findView(R.id.reporter_talent);
        shareTalentIcon = (ImageView) findView(R.id.share_talent);
        interactTalentIcon = (ImageView) findView(R.id.interact_talent);

        vipCenterBg = (RelativeLayout) findView(R.id.rl_vip_center_bg);

        alreadyLoggedInLayout = (RelativeLayout) findView(R.id.rela_already_logged_in);
        loginLayout = (RelativeLayout) findView(R.id.rl_login_container);
        notLoggedInLayout = (RelativeLayout) findView(R.id.rela_not_log_in);

        // The WeChat icon is held only locally; refreshLoginButtons changes only the phone and QQ
        // icons, so this one keeps its layout visibility.
        ImageView wxLoginIcon = (ImageView) findView(R.id.iv_bt_login_wx);
        wxLoginIcon.setOnClickListener(this);

        phoneLoginIcon = (ImageView) findView(R.id.iv_bt_login_iphone);
        phoneLoginIcon.setOnClickListener(this);

        qqLoginIcon = (ImageView) findView(R.id.iv_bt_login_qq);
        qqLoginIcon.setOnClickListener(this);
        loginText = (TextView) findView(R.id.tv_bt_login);
        loginText.setOnClickListener(this);

        commentsCountText = (TextView) findView(R.id.tv_mycomments_count);
        agreeCountText = (TextView) findView(R.id.tv_myagree_count);
        attentionCountText = (TextView) findView(R.id.tv_myattention_count);
        postsCountText = (TextView) findView(R.id.tv_myposts_count);
        fansCountText = (TextView) findView(R.id.tv_myfans_count);
        contentLayout = (LinearLayout) findView(R.id.lin);

        refreshLoginButtons();
    }

    /**
     * Read by the scroll listener set in setup2; being final and false, it never stops
     * blockScroll.
     */
    public final boolean isFrozen = false;

    public final void initWebView() {
        // The layout's web view is handed to XBrid, and the view it returns replaces the field, so
        // later loads go to that instance.
        webView = (JsWebView) findView(R.id.jswebView);
        webView = (JsWebView) XBrid.getInstance().obtainView(activity, LOG_TAG, webView);
        // The client only delegates to JsWebViewClient, so URL handling is left as that class
        // defines it.
        webView.setWebViewClient(new JsWebView.JsWebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                return super.shouldOverrideUrlLoading(view, url);
            }
        });
    }

    @Override
    public void onClick(View v) {
        NBSActionInstrumentation.onClickEventEnter(v, this);
        // Dispatches on the view id; each branch that opens login stores this page's id in
        // SessionStore first.
        int id = v.getId();

        if (id == R.id.tv_vpc_edit) {
            // Opens the user home for the current user, so user must be non-null when the edit
            // text is tapped.
            UserProfileParams param = new UserProfileParams(user.getId());
            param.setSource("user_home");
            PersonalHomeIntents.openUserHomeSimple(activity, user.getId(), false, param);

            //上报统计：个人空间-昵称
            if (user.getIsCorporate()) {
                // Only corporate accounts also get a view event through UserActionLogger, keyed by
                // the model's user id; every edit click still reports the widget click below.
                new UserActionLogger().commitViewEvent(UserActionLogger.ModuleType.ME,
                        UserActionLogger.PageType.UNKNOWN,
                        UserActionLogger.ElementType2.PROFILE,
                        UserActionLogger.PositionType.HEAD,
                        UserActionLogger.ItemType.WORD,
                        UserActionLogger.ViewType.CLICK,
                        "", model.getUserId());
            }
            reportWidgetClick("CLICK_WIDGET", "personal_space");
        } else if (id == R.id.iv_bt_login_wx) {
            SessionStore.setSessionId(getPageId());
            VipLoginActivity.startLoginForResultExtra(activity, loginRequestCode, 2);
            reportLoginClick("wechat");
        } else if (id == R.id.iv_bt_login_iphone) {
            // The phone icon and the login text disable themselves before launching, and
            // trackPageView re-enables them.
            phoneLoginIcon.setEnabled(false);
            SessionStore.setSessionId(getPageId());
            VipLoginActivity.startForResult(activity, loginRequestCode);
            reportLoginClick("phone");
        } else if (id == R.id.iv_bt_login_qq) {
            SessionStore.setSessionId(getPageId());
            VipLoginActivity.startLoginForResultExtra(activity, loginRequestCode, 1);
            reportLoginClick("qq");
        } else if (id == R.id.tv_bt_login) {
            loginText.setEnabled(false);
            SessionStore.setSessionId(getPageId());
            VipLoginActivity.startForResult(activity, loginRequestCode);
        } else if (id == R.id.iv_loph_talent) {
            // Passes the profile fields captured in setup2 rather than the current user's values.
            MasterListActivity.launchMasterList(activity, profileUserId, userName, userGender, userAvatarUrl);
        }
        NBSActionInstrumentation.onClickEventExit();
    }

    @Override
    public void onRefresh3() {
        // Reports result code 1 with an empty intent to the activity when the shown user changed;
        // otherwise the activity result is not touched here.
        if (resultChanged) {
            Intent intent = new Intent();
            getActivity().setResult(1, intent);
        }

    }

    /**
     * Completion step of fetchUserInfo. If the model's user still has the id captured before the
     * fetch, it is adopted, redrawn and stamped with the current time for the staleness check in
     * trackPageView. If the id differs, LogoutTask runs and then a dialog is shown whose close
     * button calls logoutCallback.
     */
    public final void switchUserId(String originUserId) {
        User curUser = model.getUser();
        if (StringUtils.nullSafeEquals(originUserId, curUser.getId())) {
            this.user = curUser;
            userId = user.getId();
            refreshUserView();
            app4.getZhiyueModel().setLastFetchTime(model.getUserId(),
                    System.currentTimeMillis());
        } else {
            LogoutTask logoutTask = new LogoutTask(getActivity());
            logoutTask.setCallback(new LoginBaseTask.LoginCallback() {
                @Override
                public void onResult(AppStartup appStartup, Exception err) {
                    // The dialog is skipped if the activity is gone or finishing, and in that case
                    // logoutCallback never runs.
                    if (getActivity() != null && !getActivity().isFinishing())
                        DialogHelper.showTextDialog(
                                getActivity(),
                                getActivity().getLayoutInflater(),
                                getString2(R.string.profile_user_log_out_in_server),
                                "",
                                getString2(R.string.btn_close),
                                false, false, new DialogHelper.ClickListener() {

                                    @Override
                                    public void onClick(View v) {
                                        NBSActionInstrumentation.onClickEventEnter(v, this);
                                        logoutCallback.onSuccess();
                                        NBSActionInstrumentation.onClickEventExit();
                                    }
                                });
                }
            });
            logoutTask.execute();
        }
    }

    /**
     * Redraws the header from the user field. A logged-in user gets the profile layout, counts and
     * navigation listeners. A null or anonymous user gets the login layout, zero counts and
     * listeners that open login. Listeners are set again on every call, replacing earlier ones.
     */
    public final boolean refreshUserView() {
        if ((user != null) && !user.isAnonymous()) {
            alreadyLoggedInLayout.setVisibility(View.VISIBLE);
            vipCenterBg.setVisibility(View.VISIBLE);
            loginLayout.setVisibility(View.GONE);
            notLoggedInLayout.setVisibility(View.GONE);

            ImageLoader2.getInstance().displayAvatarDefault(user.getAvatar(), avatarView);
            nameText.setText(user.getName() + " ");
            if (user.getLifeAccountExt() != null && user.getLifeAccountExt().getLifeAccountAuthStatus() != null && user.getLifeAccountExt().getLifeAccountType() == 2) {
                hgIconView.setVisibility(View.GONE);
            } else {
                hgIconView.setImage(user.getHgIcon());
            }

            // Gender 1 and 2 select the two icons; any other value leaves the previous image in
            // place.
            if (StringUtils.nullSafeEquals(user.getGender(), "1")) {
                genderIcon.setImageResource(R.drawable.icon_ux_user_info_man);
            } else if (StringUtils.nullSafeEquals(user.getGender(), "2")) {
                genderIcon.setImageResource(R.drawable.icon_ux_user_info_woman);
            }

            // The talent icon is hidden unless this is the own profile and at least one of the
            // three talent flags is set.
            if (isMyProfile) {
                if (!user.isTalent() && !user.isBooleanBreakNewsTalent() && !user.isBooleanShareTalent()) {
                    talentIcon.setVisibility(View.GONE);
                } else {
                    talentIcon.setImageResource(R.drawable.profile_talenticon3x);
                }
            } else {
                talentIcon.setVisibility(View.GONE);
            }

            refreshTitleIcons();

            // Life account type 1 keeps the normal badges with a compact auth line: a 16dp line, a
            // 13x11dp icon and 9dp text. Type 2 hides gender, level, talent and days and uses a
            // larger line: 21dp, an 18x15dp icon and 13dp text. Any other type, or a missing auth
            // status, hides the auth line.
            if (user.getLifeAccountExt() != null) {
                LifeAccountExt lifeAccountExt = user.getLifeAccountExt();
                if (lifeAccountExt.getLifeAccountAuthStatus() != null && lifeAccountExt.getLifeAccountType() == 1) {
                    genderIcon.setVisibility(View.VISIBLE);
                    levelBadgeView.setVisibility(View.VISIBLE);
                    authLineLayout.setVisibility(View.VISIBLE);
                    daysText.setVisibility(View.VISIBLE);
                    authLineLayout.getLayoutParams().height = DensityUtils.dp2px(activity, 16);
                    authIcon.getLayoutParams().width = DensityUtils.dp2px(activity, 13);
                    authIcon.getLayoutParams().height = DensityUtils.dp2px(activity, 11);
                    authNameText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 9);
                    refreshLifeAccountAuth();
                } else if (lifeAccountExt.getLifeAccountAuthStatus() != null && lifeAccountExt.getLifeAccountType() == 2) {
                    genderIcon.setVisibility(View.GONE);
                    levelBadgeView.setVisibility(View.GONE);
                    talentIcon.setVisibility(View.GONE);
                    authLineLayout.setVisibility(View.VISIBLE);
                    daysText.setVisibility(View.GONE);
                    authLineLayout.getLayoutParams().height = DensityUtils.dp2px(activity, 21);
                    authIcon.getLayoutParams().width = DensityUtils.dp2px(activity, 18);
                    authIcon.getLayoutParams().height = DensityUtils.dp2px(activity, 15);
                    authNameText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 13);
                    refreshLifeAccountAuth();
                } else {
                    genderIcon.setVisibility(View.VISIBLE);
                    levelBadgeView.setVisibility(View.VISIBLE);
                    daysText.setVisibility(View.VISIBLE);
                    authLineLayout.setVisibility(View.GONE);
                }
                // The auth line opens the life account info page only when the model has a life
                // account id. The listener is attached even when the line is hidden.
                authLineLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        NBSActionInstrumentation.onClickEventEnter(v, this);
                        if (StringUtils.hasText(model.getLifeAccountId())) {

                            HashMap<String, Object> map = new HashMap<>();
                            map.put("life_account_id", model.getLifeAccountId());
                            XPage.getInstance().dispatchToPage("/b/manager_center/life_account_info", map);
                        }
                        NBSActionInstrumentation.onClickEventExit();
                    }
                });
            } else {
                // Without life account data, the talent rule from above is applied again, this
                // time setting visibility explicitly in both cases.
                genderIcon.setVisibility(View.VISIBLE);
                levelBadgeView.setVisibility(View.VISIBLE);
                talentIcon.setVisibility(isMyProfile && (user.isTalent() || user.isBooleanBreakNewsTalent() || user.isBooleanShareTalent()) ? View.VISIBLE : View.GONE);
                daysText.setVisibility(View.VISIBLE);
                authLineLayout.setVisibility(View.GONE);
            }

            // The level image loads only when the badge is still visible after the account-type
            // rules and a level image URL exists; otherwise the badge is hidden.
            if ((levelBadgeView.getVisibility() == View.VISIBLE) && (user.getExtInfo() != null)
                    && (StringUtils.hasText(user.getExtInfo().getLevelImg()))) {
                ImageLoader2.getInstance().displayBitmapNoSize(
                        user.getExtInfo().getLevelImg(), levelBadgeView, null, new RequestListener<Bitmap>() {
                            @Override
                            public boolean onLoadFailed(GlideException e, Object model, Target<Bitmap> target, boolean isFirstResource) {
                                return false;
                            }

                            @Override
                            public boolean onResourceReady(Bitmap resource, Object model, Target<Bitmap> target, DataSource dataSource, boolean isFirstResource) {
                                // Keeps the image's aspect ratio at a 16dp height. A 60x20 bitmap
                                // on a density-2 screen gives h = 32 and w = 3.0 * 32 = 96 pixels.
                                // A bitmap with zero width or height leaves the width unchanged.
                                if ((resource != null) && (resource.getWidth() > 0) && resource.getHeight() > 0) {
                                    int h = DensityUtils.dp2px(levelBadgeView.getContext(), 16);
                                    int w = (int) ((1.0f * resource.getWidth() / resource.getHeight()) * h);
                                    levelBadgeView.getLayoutParams().width = w;
                                }
                                // Returning false lets Glide place the bitmap into the target as
                                // usual.
                                return false;
                            }
                        });
            } else {
                levelBadgeView.setVisibility(View.GONE);
            }

            refreshJoinDays(user);
            refreshHgIcon();

            contentLayout.setVisibility(View.VISIBLE);
            editText.setText("个人主页");

            findView(R.id.tv_vip_mycomments).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    NBSActionInstrumentation.onClickEventEnter(view, this);
                    OtherProfileCommentsActivity.start(getActivity(), user.getId());
                    NBSActionInstrumentation.onClickEventExit();
                }
            });

            findView(R.id.tv_vip_myPosts).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    NBSActionInstrumentation.onClickEventEnter(view, this);
                    DynamicActivity.start(getActivity());
                    NBSActionInstrumentation.onClickEventExit();
                }
            });

            findView(R.id.tv_vip_my_fans).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    NBSActionInstrumentation.onClickEventEnter(view, this);
                    // The fans view passes "1" and the attention view passes "0". Either list
                    // opens for the own profile or for a user not on the blacklist; otherwise the
                    // tap does nothing.
                    if (isMyProfile || !user.getCodeBlackList())
                        ProfileFollowActivity.start(activity, user.getId(), "1");
                    NBSActionInstrumentation.onClickEventExit();
                }
            });

            findView(R.id.tv_vip_my_attention).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    NBSActionInstrumentation.onClickEventEnter(view, this);
                    if (isMyProfile || !user.getCodeBlackList())
                        ProfileFollowActivity.start(activity, user.getId(), "0");
                    NBSActionInstrumentation.onClickEventExit();
                }
            });

            // Counts are filled only when ext info exists. Posts are the sum of the subject and
            // posts strings, so "3" and "12" give 15. Fans and follows are parsed with
            // Integer.parseInt and fall back to 0 when empty, while the agree count goes through
            // NumberParser.
            if (user.getExtInfo() != null) {
                int postsCount = 0;
                if (StringUtils.hasText(user.getExtInfo().getSubject())) {
                    postsCount += Integer.parseInt(user.getExtInfo().getSubject());
                }
                if (StringUtils.hasText(user.getExtInfo().getPosts())) {
                    postsCount += Integer.parseInt(user.getExtInfo().getPosts());
                }
                postsCountText.setText(StringUtils.formatCount(postsCount));
                fansCountText.setText(StringUtils.formatCount((user.getExtInfo() != null && StringUtils.hasText(user.getExtInfo().getFollowed())) ? Integer
                        .parseInt(user.getExtInfo().getFollowed()) : 0));
                attentionCountText.setText(StringUtils
                        .formatCount((user.getExtInfo() != null && StringUtils.hasText(user.getExtInfo().getFollows())) ? Integer
                                .parseInt(user.getExtInfo().getFollows()) : 0));
                int countContentAgreed = (NumberParser.parseInt(
                        user.getExtInfo() != null ? user.getExtInfo().getContentAgreed() : "0"));
                agreeCountText.setText(StringUtils.formatCount(countContentAgreed));
                // The comment count comes from the stat object, or 0 when it is absent.
                commentsCountText.setText(StringUtils.formatCount(user.getStat() != null ? user
                        .getStat().getComments() : 0));
            }
        } else {
            alreadyLoggedInLayout.setVisibility(View.GONE);
            vipCenterBg.setVisibility(View.GONE);
            loginLayout.setVisibility(View.VISIBLE);
            notLoggedInLayout.setVisibility(View.VISIBLE);

            // The logged-out view still shows the content area, with all five counts reset to 0.
            contentLayout.setVisibility(View.VISIBLE);
            postsCountText.setText("0");
            fansCountText.setText("0");
            attentionCountText.setText("0");
            agreeCountText.setText("0");
            commentsCountText.setText("0");
            // In the logged-out state, each count tap launches login instead of opening a list.
            findView(R.id.tv_vip_mycomments).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    NBSActionInstrumentation.onClickEventEnter(view, this);
                    SessionStore.setSessionId(getPageId());
                    VipLoginActivity.startForResult(activity, loginRequestCode);
                    NBSActionInstrumentation.onClickEventExit();
                }
            });

            findView(R.id.tv_vip_myPosts).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    NBSActionInstrumentation.onClickEventEnter(view, this);
                    SessionStore.setSessionId(getPageId());
                    VipLoginActivity.startForResult(activity, loginRequestCode);
                    NBSActionInstrumentation.onClickEventExit();
                }
            });

            findView(R.id.tv_vip_my_fans).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    NBSActionInstrumentation.onClickEventEnter(view, this);
                    SessionStore.setSessionId(getPageId());
                    VipLoginActivity.startForResult(activity, loginRequestCode);
                    NBSActionInstrumentation.onClickEventExit();
                }
            });

            findView(R.id.tv_vip_my_attention).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    NBSActionInstrumentation.onClickEventEnter(view, this);
                    SessionStore.setSessionId(getPageId());
                    VipLoginActivity.startForResult(activity, loginRequestCode);
                    NBSActionInstrumentation.onClickEventExit();
                }
            });
        }

        return true;
    }

    /**
     * Reloads the user asynchronously through SocialTasks with the app's force-refresh and
     * allow-local flags. The id is captured before the call so that switchUserId can tell whether
     * the account changed meanwhile, and handle calls it whether or not the load failed. user must
     * be non-null.
     */
    public final void fetchUserInfo() {

        final String originUserId = user.getId();

        SocialTasks socialTasks = new SocialTasks(model);
        socialTasks.loadUser(app4.isForceRefresh(),
                app4.isAllowLocal(),
                new QueryTask.QueryCallback<User>() {
                    @Override
                    public void onBegin() {
                    }

                    @Override
                    public void handle(Exception error, User result, int op) {
                        switchUserId(originUserId);
                    }
                });
    }


    /**
     * Action run after the account-switch dialog is closed; the default instance below relaunches
     * login and finishes the activity.
     */
    public interface LogoutCallback {
        void onSuccess();
    }

    /**
     * Builds the login click event from the page name, clipId, the caller's widget name and a
     * widget_status of "1" when the model uses the WeChat-only login layout, else "0". The fixed
     * event id travels as its own object. A JSON error is printed and the event is dropped.
     */
    public final void reportLoginClick(String name) {
        try {
            JSONObject pageParams = new JSONObject();
            JSONObject widget = new JSONObject();
            JSONObject info = new JSONObject();
            JSONObject event = new JSONObject();
            event.putOpt("event_id", "SHQ_R_1626438159044");
            pageParams.putOpt("from_id", clipId);
            pageParams.putOpt("page", "PERSONAL_PAGE");
            widget.putOpt("widget_type", "BUTTON");
            widget.putOpt("widget_name", name);
            widget.putOpt("widget_status", ZhiyueApplication.getInstance().getZhiyueModel().isUseOnlyWXLoginUI() ? "1" : "0");
            info.putOpt("widget_info", widget);
            EventReporter.reportWithEventId("CLICK_WIDGET", pageParams, info, event);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Default callback: opens login for a result, then finishes the hosting activity.
     * setLogoutCallback can replace it.
     */
    public LogoutCallback logoutCallback = new LogoutCallback() {
        @Override
        public void onSuccess() {
            SessionStore.setSessionId(getPageId());
            VipLoginActivity.startForResult(getActivity(), loginRequestCode);
            getActivity().finish();
        }
    };

    @Override
    public boolean hasData() {
        return loaded;
    }


    /**
     * Styles the auth line from the user's auth status: head and tail icons, label text, text
     * color and a rounded background. Any exception, such as a color string that Color.parseColor
     * rejects, is logged and stops the remaining styling.
     */
    public final void refreshLifeAccountAuth() {
        try {

            if (user != null && user.getLifeAccountExt() != null && user.getLifeAccountExt().getLifeAccountAuthStatus() != null) {

                String headIcon = user.getLifeAccountExt().getLifeAccountAuthStatus().getHeadIcon();
                String tailIcon = user.getLifeAccountExt().getLifeAccountAuthStatus().getTailIcon();
                String textString = user.getLifeAccountExt().getLifeAccountAuthStatus().getText();
                String color = user.getLifeAccountExt().getLifeAccountAuthStatus().getColor();
                String backgroundColor = user.getLifeAccountExt().getLifeAccountAuthStatus().getBackgroundColor();
                String borderColor = user.getLifeAccountExt().getLifeAccountAuthStatus().getBorderColor();

                ImageLoader2.getInstance().displayImageLarge(headIcon, authIcon, ImageLoader2.getDefaultAvatarPlaceholder());
                ImageLoader2.getInstance().displayImageLarge(tailIcon, authArrowIcon, ImageLoader2.getDefaultAvatarPlaceholder());
                authNameText.setText(textString);
                if (StringUtils.hasText(color)) {
                    // Colors may arrive with a 0x prefix, which is stripped, so "0xFF3366" becomes
                    // #FF3366.
                    color = color.replace("0x", "");
                    authNameText.setTextColor(Color.parseColor("#" + color));
                }

                GradientDrawable shapeDrawable = new GradientDrawable();
                shapeDrawable.setCornerRadius(DensityUtils.dp2px(activity, 11));
                if (StringUtils.hasText(backgroundColor)) {
                    backgroundColor = backgroundColor.replace("0x", "");
                    // Prefixing 99 adds an alpha byte: "0x33AA55" becomes #9933AA55, about 60%
                    // opaque (0x99 is 153 of 255). A value that is already eight digits long would
                    // give ten digits, parseColor would throw, and the catch below would log it.
                    shapeDrawable.setColor(Color.parseColor("#" + "99" + backgroundColor));
                }
                if (StringUtils.hasText(borderColor)) {
                    borderColor = borderColor.replace("0x", "");
                    shapeDrawable.setStroke(DensityUtils.dp2px(activity, 1), Color.parseColor("#" + "99" + borderColor));
                }
                authLineLayout.setBackground(shapeDrawable);
            }


        } catch (Exception e) {
            AppLogger.logWarning(LOG_TAG, "setLifeAccountAuthUI error ", e);
        }
    }

    /**
     * Replaces the action run after the account-switch dialog closes.
     */
    public void setLogoutCallback(LogoutCallback callback) {
        logoutCallback = callback;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Branches are tested in order and the first match wins. With requestCode 0,
        // loginRequestCode is 2, so a successful login return takes the literal 2 branch. With
        // requestCode 100 it is 102, and only the last branch matches. Either way the header is
        // redrawn.
        if (requestCode == reporterRequestCode && resultCode == 1) {
            refreshHgIcon();
        } else if (requestCode == nickRequestCode && resultCode == 1) {
            // A finished rename sets the local nickname status to 0, so checkNickname no longer
            // prompts for this user object.
            user.setNickStatus(0);


        } else if (requestCode == refreshRequestCode) {
            // refreshRequestCode has no offset, and any result code qualifies: the user is re-read
            // from the model and refetched.
            user = model.getUser();
            fetchUserInfo();
        } else if (requestCode == 2 && resultCode == 1) {
            refreshUserView();
        } else if (requestCode == loginRequestCode) {
            refreshUserView();
        }
    }

    /**
     * Opens the rename screen when the nickname status is 1; its result comes back under
     * nickRequestCode.
     */
    public final void checkNickname(User user) {
        String userNickname = user.getName();
        if (user.getNickStatus() == 1) {
            VipInfoRenameActivity.start(getActivity(), userNickname, 1, nickRequestCode);
        }
    }

    /**
     * Writes the join-days line; a formatting failure shows a message and leaves joinDays empty.
     * City mode always shows the prefixed text and uses the zero-day literal when joinDays is
     * empty. Otherwise, a region other than the two fixed names compared here gets a " | "
     * separator before the days. Either fixed name shows only the days, or blank text when there
     * are no days. A region with text but no days leaves the line unchanged, and an empty region
     * shows the days alone.
     */
    public final void refreshJoinDays(User user) {
        String joinDays = "";
        try {
            joinDays = DateUtils.formatElapsedDuration(user.getCreateTime());
        } catch (Exception e) {
            showMessage("常驻此地天数获取失败");
        }

        if (model.isCity()) {
            joinDays = !StringUtils.hasText(joinDays) ? "0天" : joinDays;
            daysText.setText(String.format("已加入生活圈%1$s", joinDays + " "));
        } else {
            // 地区选择

            String regionName = user.getRegionName();
            // 未选地区or小区，只显示加入天数
            if (StringUtils.hasText(regionName) && StringUtils.hasText(joinDays)) {
                if (!"未选地区".equals(regionName) && !"未选小区".equals(regionName))
                    daysText.setText(String.format(" | %1$s", joinDays + " "));
                else
                    daysText.setText(joinDays + " ");
            } else if (StringUtils.hasText(regionName)) {
                if ("未选地区".equals(regionName) || "未选小区".equals(regionName))
                    daysText.setText("");
            } else {
                daysText.setText(joinDays + " ");
            }
        }
    }

    /**
     * Lighter refresh than refreshUserView, covering only join days, avatar and badge; it does
     * nothing for a null or anonymous user.
     */
    public void refreshUserInfo() {
        if ((user == null) || user.isAnonymous()) {
            return;
        }
        refreshJoinDays(user);
        ImageLoader2.getInstance().displayAvatarDefault(user.getAvatar(), avatarView);
        if (user.getLifeAccountExt() != null && user.getLifeAccountExt().getLifeAccountAuthStatus() != null && user.getLifeAccountExt().getLifeAccountType() == 2) {
            hgIconView.setVisibility(View.GONE);
        } else {
            hgIconView.setImage(user.getHgIcon());
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {

    }

    /**
     * Phone and QQ icons are hidden only when the model asks for WeChat-only login and WeChat is
     * installed; the login text is reset on every call.
     */
    public final void refreshLoginButtons() {
        if (ZhiyueApplication.getInstance().getZhiyueModel().isUseOnlyWXLoginUI() && isWechatInstalled(getActivity())) {
            phoneLoginIcon.setVisibility(View.GONE);
            qqLoginIcon.setVisibility(View.GONE);
        } else {
            phoneLoginIcon.setVisibility(View.VISIBLE);
            qqLoginIcon.setVisibility(View.VISIBLE);
        }
        loginText.setText("立即登录,体验更多功能 ");
    }

}
