/*
 * Drives the personal "me" page: it binds the profile header, the statistic counters, the login
 * buttons, the mutual-help tags and an embedded web view, and fills them from the model's current
 * User. setup2 reads the user and its task-center URLs, binds views, renders them through
 * refreshUserView, and hooks the scroll listener that fades the header. Each trackPageView
 * re-reads the user from the model. It refetches from the server when the app flags a refresh or
 * the last load is ten minutes old, then re-renders. Async results pass through fetchUserInfo and
 * loadUserInfo, which either show the reloaded user or log out when the id has changed.
 */
package app.grab.ui;

import app.task.QueryTask;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.dormevio.zhiyue.android.ZhiyueApplication;
import com.dormevio.zhiyue.android.api.model.meta.UserMeTaskCenter;
import com.dormevio.zhiyue.android.model.ZhiyueModel;
import com.dormevio.zhiyue.android.model.meta.region.PortalRegion;
import com.dormevio.zhiyue.android.model.meta.user.HelpUser;
import com.dormevio.zhiyue.android.model.meta.user.HelpUserTag;
import com.dormevio.zhiyue.android.model.meta.user.User;
import com.dormevio.zhiyue.android.view.activity.coupon.MyCouponActivity;
import com.dormevio.zhiyue.android.view.activity.setting.SettingActivity;
import com.dormevio.zhiyue.android.view.activity.vip.DynamicActivity;
import com.dormevio.zhiyue.android.view.activity.vip.OtherProfileCommentsActivity;
import com.dormevio.zhiyue.android.view.activity.vip.ProfileFollowActivity;
import com.dormevio.zhiyue.android.view.activity.vip.VipCenterActivity;
import com.dormevio.zhiyue.android.view.activity.vip.VipInfoRenameActivity;
import com.dormevio.zhiyue.android.view.activity.vip.VipLoginActivity;
import com.dormevio.zhiyue.android.view.activity.vip.VipMessageCenterActivity;
import com.dormevio.zhiyue.android.view.activity.vip.account.WhatICanDoActivity;
import com.dormevio.zhiyue.android.view.activity.vip.master.MasterListActivity;
import com.dormevio.zhiyue.android.view.widget.HgImageView;
import com.dormevio.zhiyue.android.view.widget.JsWebView;
import com.dormevio.zhiyue.android.view.widget.VerticalScrollView;
import com.guanquan.R;
import com.slidingmenu.lib.SlidingMenu;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.wellatro.xarc.xbrid.XBrid;

import app.api.request.ApiUrls;
import app.filter.ImageLoader2;
import app.notify.MessageTypeUtils;
import app.article.creator.SlidingMenuHelper;
import app.article.creator.SubscribePopupController;
import app.userhome.PersonalHomeIntents;
import app.userhome.UserProfileParams;
import app.task.ImageUploadTask2;
import app.task.LogoutTask;
import app.task.SocialTasks;
import app.task.UserActionLogger;
import app.ui.widget.DialogHelper;
import app.ui.widget.TopMessageBar;
import app.util.AppLogger;
import app.util.DateUtils;
import app.util.DensityUtils;
import app.util.NumberParser;
import app.util.StringUtils;
import app.util.SystemUtils;
import app.util.UserPrefs;
import app.util.Versioned;
import app.image.cache.ImageWorker;
import app.tracking.EventReporter;

import java.util.HashMap;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Controller for the personal center page, either as a standalone screen or embedded in another
 * page with its own request-code base. Shared state lives in the user, userId and task-center URL
 * fields, which several lifecycle methods overwrite from the model.
 */
@Versioned(16)
public class VipCenterController extends SubscribePopupController implements OnClickListener {

    /**
     * Header text views. showRegionAndDays writes addressView and daysView, refreshUserView writes
     * nameView, and editView opens the user home page.
     */
    private TextView nameView, addressView, daysView, editView;
    /**
     * Login entry icons shown to anonymous users. updateLoginButtons hides the phone and QQ icons
     * in WeChat-only mode.
     */
    private ImageView wxLoginIcon, phoneLoginIcon, qqLoginIcon;
    private TextView loginText;
    /**
     * Counter views. refreshUserView resets them to "0" for anonymous users and fills them from
     * the user's ext info otherwise.
     */
    private TextView commentsCountView;
    private TextView agreeCountView;
    private TextView attentionCountView;
    private TextView postsCountView;
    private TextView fansCountView;
    private LinearLayout talentLayout;
    private RelativeLayout vipCenterBg, loginContainer;
    private LinearLayout infoLayout;
    private LinearLayout vpcLayout;
    private ImageView avatarView, talentIcon;
    private HgImageView hgIconView;
    private RelativeLayout vipLayout;
    private LinearLayout merchantLayout;
    private LinearLayout merchantPostsLayout;
    private LinearLayout merchantFansLayout;
    private LinearLayout merchantCommentsLayout;
    private TextView merchantPostsCount;
    private TextView merchantFansCount;
    private TextView merchantCommentsCount;
    private RelativeLayout personalTopLayout;
    private LinearLayout joinTimeLayout;
    private VerticalScrollView scrollView;
    /**
     * Completion-tip bar. showCompleteProfileTip returns at once while this is null.
     */
    private TopMessageBar tipView;
    private JsWebView webView;

    private ZhiyueApplication app;
    private ZhiyueModel model;
    /**
     * Per-user flag and timestamp store from the application. It holds the "complete_msg"
     * dismissal flag, and the last-load time is read through app.getUserPrefs().
     */
    private UserPrefs taskPresenter;
    private ImageView levelBadgeView;
    private TextView nameGenderView;
    private ImageView reporterTalentIcon;
    private ImageView shareTalentIcon;
    private ImageView interactTalentIcon;
    /**
     * True for the single-argument constructor and false for the embedded one. The scroll listener
     * fades the header only when this is false.
     */
    private boolean isFromSelf = true;
    private ImageView helpIcon;
    private TextView helpView;
    private TextView mutualView;
    private View mutualLayout;
    private LinearLayout lophLayout;
    private TextView mutualFindView;

    /**
     * Page id passed by the embedding page and sent as "from_id" in every click report.
     */
    private String fromId = "";


    private String logTag = "VipCenterActivityController";

    /**
     * Request codes for started activities. The embedding constructor shifts the first three by
     * its base value, so two embedded controllers can use distinct codes. requestCodeName stays 9
     * in every case.
     */
    private int loginRequestCode = 2;
    private int requestCodeRefresh = 7;
    private int requestCodeNick = 8;
    private int requestCodeName = 9;

    /**
     * Set when a different or refreshed user is shown. onRefresh3 turns it into result code 1 for
     * the hosting activity.
     */
    private boolean hasChanged = false;
    /**
     * Becomes true once setup2 finishes and is reported by hasData.
     */
    private boolean needRefresh = false;
    private SlidingMenu slidingMenu;
    private User user = null;
    private String taskCenterUrl;
    private String rewardRecordUrl;

    /**
     * True only when a user exists and the model says its id is the current account. It gates the
     * talent icon, the help-tag click targets and access to the follow lists.
     */
    private boolean isMyProfile;
    private String userId;
    private ViewGroup rootContainer;
    private RelativeLayout headerSettingLayout;
    /**
     * Snapshot of the user's id, name, gender and avatar taken once in setup2. The talent icon
     * click uses these values even if user is replaced later.
     */
    private String userIdCached;
    private String userNameCached;
    private String genderCached;
    private String avatarUrlCached;

    /**
     * Once updateLoginButtons sets this, nothing shown here resets it to false. It also picks
     * which event id the WeChat icon reports.
     */
    private boolean onlyWxLoginUi = false;


    /**
     * Callback run after the server-side logout dialog is closed.
     */
    public interface SuccessCallback {
        void onSuccess();
    }

    /**
     * Default post-logout action: it opens the login screen for loginRequestCode and finishes the
     * current activity. setLoginCallback can replace it.
     */
    SuccessCallback loginCallback = new SuccessCallback() {
        @Override
        public void onSuccess() {
            VipLoginActivity.startForResult(getActivity(), loginRequestCode);
            getActivity().finish();
        }
    };


    public VipCenterController(Activity activity) {
        super(activity, null);
    }

    /**
     * Embedded form. For example, requestCodeBase 100 gives login 102, refresh 107 and nick 108,
     * and pageId becomes fromId.
     */
    public VipCenterController(Activity activity, View rootView, int requestCodeBase, String pageId) {
        super(activity, rootView);
        isFromSelf = false;
        loginRequestCode = requestCodeBase + 2;
        requestCodeRefresh = requestCodeBase + 7;
        requestCodeNick = requestCodeBase + 8;
        fromId = pageId;
    }


    /**
     * Builds an IWXAPI with the application's WeChat app id and asks whether the WeChat app is
     * present. updateLoginButtons uses the answer to decide on WeChat-only mode.
     */
    public static boolean isWeixinInstalled(Context context) {
        IWXAPI wxapi = WXAPIFactory.createWXAPI(context, ZhiyueApplication.getInstance().getWxAppId(), true);
        return wxapi.isWXAppInstalled();
    }

    @Override
    public boolean setup2(Bundle savedInstanceState, Object callerSetupData) {
        // The super call must run first, because the application context and views come from the
        // base controller.
        super.setup2(savedInstanceState, callerSetupData);

        app = (ZhiyueApplication) getAppContext();
        model = app.getZhiyueModel();
        taskPresenter = app.getUserPrefs();
        user = model.getUser();

        // Evaluated once here. Later user swaps in trackPageView do not recompute it.
        isMyProfile = user != null && model.isMe(user.getId());

        if (user != null) {
            userIdCached = user.getId();
            userNameCached = user.getName();
            genderCached = user.getGender();

            avatarUrlCached = user.getAvatar();
        }

        // The task-center and reward-record URLs stay null when the user or its task center is
        // missing.
        if (user != null) {
            userId = user.getId();
            UserMeTaskCenter taskCenter = user.getTaskCenter();
            if (taskCenter != null) {
                taskCenterUrl = taskCenter.getTaskCenterUrl();
                rewardRecordUrl = taskCenter.getRewardRecordUrl();
            }
        }

        if (isVisible2()) {
            slidingMenu = new SlidingMenuHelper(getActivity()).createDefaultMenu();
        }
        float density = activity.getResources().getDisplayMetrics().density;
        // bindViews must precede refreshUserView, because rendering writes into the bound views.
        // bindViews also calls updateHelpTags, so user has to be loaded before it.
        bindViews();

        if (!refreshUserView()) {
            return false;
        }


        editView.setOnClickListener(this);
        talentIcon.setOnClickListener(this);
        findView(R.id.header_setting).setOnClickListener(this);

        // For app type 2 the settings button is hidden only when the model has no app clips. Every
        // other type shows it.
        if (app.getAppType() == 2) {
            if (model.getAppClips() == null) {
                findView(R.id.header_setting).setVisibility(View.INVISIBLE);
            }

        } else {
            findView(R.id.header_setting).setVisibility(View.VISIBLE);
        }

        needRefresh = true;

        VerticalScrollView vsv = (VerticalScrollView) findView(R.id.vsv_personal);
        scrollView = vsv;
        headerSettingLayout = (RelativeLayout) findView(R.id.rela_header_setting);
        // The header background starts fully transparent. mutate() gives this view its own
        // drawable state, so changing alpha does not affect other views sharing the same
        // background drawable.
        headerSettingLayout.getBackground().mutate().setAlpha(0);

        vsv.setOnScrollListener(new VerticalScrollView.OnScrollListener() {
            @Override
            public void onScrollChanged(VerticalScrollView verticalScrollView, int x, int top, int oldX, int oldTop) {
                // Only embedded controllers fade the header. resetScrollState is called before the
                // alpha is computed from the old and new scroll offsets.
                if (!isFromSelf) {
                    verticalScrollView.resetScrollState();
                    int startY = oldTop;
                    int endY = top;
                    updateHeaderAlpha(startY, endY);
                }
            }
        });

        initWebView();
        return true;
    }

    /**
     * Nick status 1 opens the rename screen with the current name, and the result comes back on
     * requestCodeNick. Status 2 calls onRenameRequired. Both checks run, but a single status value
     * matches at most one of them.
     */
    private void checkNickStatus(User user) {
        String oldNickName = user.getName();
        if (user.getNickStatus() == 1) {
            VipInfoRenameActivity.startRename(getActivity(), oldNickName, 1, requestCodeNick);
        }
        if (user.getNickStatus() == 2) {
            onRenameRequired();
        }


    }


    private void onRenameRequired() {
    }


    @Override
    public void initContent() {
        // Recycles images held under the body view through ImageWorker.
        ImageWorker.recycleViewTree(findView(R.id.body));
    }

    /**
     * Fills the region and days-joined labels. The days text comes from the account creation time;
     * if formatting throws, a toast is shown and days stays empty.
     */
    private void showRegionAndDays(User user) {

        String days = "";
        try {
            days = DateUtils.formatElapsedDuration(user.getCreateTime());
        } catch (Exception ex) {
            showMessage("常驻此地天数获取失败");
        }

        // City mode ignores the region and always shows a days line, falling back to "0天" when
        // days is empty. For example, a days value of "30天" becomes "已加入生活圈:30天 ".
        if (model.isCity()) {

            if (!StringUtils.hasText(days)) {
                days = "0天";
            }

            addressView.setText("");
            daysView.setText(String.format("已加入生活圈:%1$s", days + " "));
        } else {
            String regionName = user.getRegionName();
            if (StringUtils.hasText(regionName) && StringUtils.hasText(days)) {

                // These two placeholder region names are never displayed. With days present, the
                // days text stands alone without the " | " separator.
                if ("未选地区".equals(regionName) || "未选小区".equals(regionName)) {
                    daysView.setText(days + " ");
                    addressView.setText("");
                } else {
                    addressView.setText(regionName);
                    // With a real region and days, the two labels read as "<region> | <days> ".
                    daysView.setText(String.format(" | %1$s", days + " "));
                }

            } else if (StringUtils.hasText(regionName)) {
                if ("未选地区".equals(regionName) || "未选小区".equals(regionName)) {
                    addressView.setText("");
                } else {
                    addressView.setText(regionName);
                }
                daysView.setText("");
            } else {

                addressView.setText("");
                daysView.setText(days + " ");
            }
        }
    }

    /**
     * 刷新显示个人资料
     */
    public void refreshProfileView() {
        // Anonymous or missing users are skipped, so their views keep whatever refreshUserView
        // last set.
        if (user != null && !user.isAnonymous()) {
            showRegionAndDays(user);
            String avatar = user.getAvatar();
            ImageLoader2.getInstance().displayAvatarDefault(avatar, avatarView);
            hgIconView.setImage(user.getHgIcon());
        }
    }

    /**
     * WeChat-only mode needs both the model flag and an installed WeChat app. Otherwise the phone
     * and QQ icons are shown as well, with a different prompt text.
     */
    private void updateLoginButtons() {

        if (ZhiyueApplication.getInstance().getZhiyueModel().isUseOnlyWXLoginUI() && isWeixinInstalled(getActivity())) {
            onlyWxLoginUi = true;
        }
        if (onlyWxLoginUi) {
            phoneLoginIcon.setVisibility(View.GONE);
            qqLoginIcon.setVisibility(View.GONE);
            loginText.setText("立即登录，体验更多精彩内容 ");
        } else {
            phoneLoginIcon.setVisibility(View.VISIBLE);
            qqLoginIcon.setVisibility(View.VISIBLE);
            loginText.setText("立即登录,体验更多功能 ");
        }
    }

    /**
     * 滚到最上边
     */
    @Override
    public void onResume() {
        // Each resume scrolls the page back to the top. Before setup2 binds the scroll view, it is
        // null, so the call is skipped.
        super.onResume();
        if (scrollView != null)
            scrollView.scrollTo(0, 0);
    }

    @Override
    public void trackPageView(Object token, boolean reset) {
        // The login text and phone icon are disabled on click in onClick. They are re-enabled
        // here, so they work again when the page is shown.
        AppLogger.logInfo(logTag, "onResume");
        updateLoginButtons();
        loginText.setEnabled(true);
        phoneLoginIcon.setEnabled(true);

        // Picks up a user that appeared after setup2, for example after logging in. userId keeps
        // its old value if the model still has no user.
        if (user == null) {
            user = model.getUser();
            userId = user != null ? user.getId() : userId;
            UserMeTaskCenter taskCenter = user != null ? user.getTaskCenter() : null;
            if (taskCenter != null) {
                taskCenterUrl = taskCenter.getTaskCenterUrl();
                rewardRecordUrl = taskCenter.getRewardRecordUrl();
            }
        }
        showCompleteProfileTip();
        updateHelpTags(user);


        // Branch for when the application has flagged a user refresh. The flag is cleared only for
        // a logged-in user, so an anonymous user leaves it set and this branch runs again on the
        // next call.
        if (app.isUserRefreshNeeded()) {
            user = model.getUser();
            UserMeTaskCenter taskCenter = user != null ? user.getTaskCenter() : null;
            if (taskCenter != null) {
                taskCenterUrl = taskCenter.getTaskCenterUrl();
                rewardRecordUrl = taskCenter.getRewardRecordUrl();
            }
            if (user != null && !user.isAnonymous()) {
                checkNickStatus(user);
                refreshProfileView();
                userId = user.getId();
                refreshUserView();
                hasChanged = true;
                app.clearUserRefreshNeeded();
            } else {
                refreshUserView();
            }
        } else {

            // Refetches when there is no stored load time or at least 600000 ms (ten minutes) have
            // passed. For example, a last load 11 minutes ago triggers fetchUserInfo, while one 5
            // minutes ago does not.
            user = model.getUser();
            long last = user != null ? app.getUserPrefs().getLastVipCenterLoadUserTime(user.getId()) : 0;
            long now = System.currentTimeMillis();
            // 超过10分钟重新加载用户信息
            if (user != null && (last == 0 || now - last >= 600000L)) {
                fetchUserInfo();
            }

            if (user != null) {
                // A different account id means an account switch. The page re-checks the nick
                // status, redraws the profile and marks hasChanged.
                if (!TextUtils.equals(userId, user.getId())) {
                    userId = user.getId();
                    checkNickStatus(user);
                    refreshProfileView();
                    hasChanged = true;
                }
                refreshUserView();
                refreshSkillAndIcon();
                UserMeTaskCenter taskCenter = user.getTaskCenter();
                if (taskCenter != null) {
                    taskCenterUrl = taskCenter.getTaskCenterUrl();
                    rewardRecordUrl = taskCenter.getRewardRecordUrl();
                }
            }
        }


        // A LaunchInfo token carrying a message forwards the user straight to a sub-screen. After
        // MessageTypeUtils parses the type, 2 or 3 opens the message center, 6 opens coupons, and
        // any other type does nothing.
        if (token != null && token instanceof VipCenterActivity.LaunchInfo) {
            VipCenterActivity.LaunchInfo info = (VipCenterActivity.LaunchInfo) token;
            if (info.hasMessage) {
                int type = MessageTypeUtils.parseType(info.messageType);
                switch (type) {
                    case 2:
                    case 3:
                        VipMessageCenterActivity.start(getActivity()); // 跳转消息中心
                        break;
                    case 6:
                        MyCouponActivity.start(getActivity()); // 跳转礼券
                        break;
                }
            }
        }
        if (ZhiyueApplication.getInstance().getAppSettings().isUserInfoWebEnabled()) {
            if (webView != null) {
                // Anonymous or missing users get their web state cleared before the user-info page
                // reloads.
                if (user == null || user.isAnonymous()) {
                    webView.clearUserState();
                }
                HashMap<String, String> headerHashMap = ZhiyueApplication.getInstance().getHttpHeaders();
                // The shared header map is extended with an "osVersion" entry before being sent
                // along with the user-info URL.
                headerHashMap.put("osVersion", SystemUtils.getViviOsVersion());
                webView.loadUrl(ApiUrls.userInfoUrl(), headerHashMap);
            }
        }
    }

    /**
     * Fades the header background as the top section scrolls. temp is the top section's window y
     * minus 52, and the fade range spans totalHeight minus headerHeight pixels. For example, with
     * a header of 100 and a top of 500, totalHeight is 400 and the range is 300. A temp of -150
     * gives alpha 150/300*255 = 127, and a temp below -300 gives 255.
     */
    private void updateHeaderAlpha(int startY, int endY) {
        AppLogger.logVerbose("devtag", "startY:" + startY + "  endY:" + endY);
        int headerHeight = headerSettingLayout.getMeasuredHeight();
        int totalHeight = personalTopLayout.getMeasuredHeight() - headerHeight;
        int[] location = new int[2];
        personalTopLayout.getLocationInWindow(location);
        int temp = location[1] - 52;
        // A temp of 0 or more first resets alpha to 0. If temp is also below headerHeight, the
        // next block then overwrites it, so temp 60 ends at 60/300*255 = 51.
        if (temp >= 0) {
            headerSettingLayout.getBackground().mutate().setAlpha(0);
        }
        if (temp < headerHeight && temp > -(totalHeight - headerHeight)) {//执行渐变动画
            int absTemp = Math.abs(temp);
            int alpha = (int) (1.0 * absTemp / (1.0 * (totalHeight - headerHeight)) * 255.0);
            // Alpha is applied only when the scroll actually moved in either direction. Equal
            // start and end offsets leave it unchanged.
            if (endY > startY) {
                headerSettingLayout.getBackground().mutate().setAlpha(alpha);
            } else if (endY < startY) {
                headerSettingLayout.getBackground().mutate().setAlpha(alpha);
            }
        }
        if (temp < (-(totalHeight - headerHeight))) {
            headerSettingLayout.getBackground().mutate().setAlpha(255);
        }
    }

    /**
     * 显示完善资料的提示
     */
    private void showCompleteProfileTip() {
        // Without a bar instance nothing is shown. The bar is only configured when the profile is
        // incomplete and the user has not dismissed it.
        if (tipView == null) {
            return;
        }
        if (!isProfileComplete() && !taskPresenter.isFlagSet(user.getId(), "complete_msg")) {
            if (tipView == null) {
                tipView = new TopMessageBar(activity, rootContainer);
            }

            tipView.setLeftVisibility(View.GONE);
            tipView.setDesc("补全个人资料，获得更多关注哦~");
            tipView.setRightImage(R.drawable.icon_close_red);
            // Tapping the close image stores the per-user "complete_msg" flag, which keeps this
            // tip from being configured again for that user.
            tipView.setRightClickListener(new OnClickListener() {

                @Override
                public void onClick(View v) {
                    // 标记消息
                    taskPresenter.setFlag(user.getId(), "complete_msg", true);
                }
            });

        }
    }

    /**
     * Lays out the mutual-help row. Without a help clip, the tag row is hidden. With one, the help
     * text and tag row are hidden, and the rest depends on whether the user is a warm user ("1").
     */
    private void updateHelpTags(User user) {
        if (user == null) {
            return;
        }
        HelpUser helpUser = user.getHelpUser();

        if (!model.hasHelpClip()) {
            findView(R.id.ll_loph_tag).setVisibility(View.GONE);
        } else {
            helpView.setVisibility(View.GONE);
            findView(R.id.ll_loph_tag).setVisibility(View.GONE);

            if (TextUtils.equals("1", user.getIsWarmUser())) {
                mutualView.setOnClickListener(new OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        if (isMyProfile) {

                            WhatICanDoActivity.startWithDesc(activity, 3, "");
                        }

                    }

                });
                mutualFindView.setOnClickListener(new OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        if (isMyProfile) {

                            WhatICanDoActivity.startWithDesc(activity, 3, "");
                        }

                    }

                });
                if (helpUser != null) {
                    List<HelpUserTag> tags = helpUser.getTags();
                    if (tags != null && tags.size() > 0) {
                        // Joins non-empty tag names with single spaces. For example, tags "A",
                        // null and "B" give "A B". The separator is tied to the index, so an empty
                        // last tag leaves a trailing space after the previous name.
                        StringBuffer sb = new StringBuffer();
                        for (int i = 0; i < tags.size(); i++) {
                            HelpUserTag tag = tags.get(i);
                            if (tag != null && StringUtils.hasText(tag.getName())) {
                                if (i != tags.size() - 1) {
                                    sb.append(tag.getName()).append(" ");
                                } else {
                                    sb.append(tag.getName());
                                }
                            }
                        }
                        mutualView.setText(sb.toString());

                        helpIcon.setImageResource(R.drawable.home_help_icon3x);
                        helpIcon.setVisibility(View.VISIBLE);

                        mutualFindView.setVisibility(View.VISIBLE);
                        mutualView.setTextColor(activity.getResources().getColor(R.color.iOS7_h0__district));
                        mutualLayout.setVisibility(View.VISIBLE);
                    } else {
                        // A warm user with no tags and no skill description sees the white-icon
                        // prompt. A user with a skill description gets the row hidden.
                        if (!StringUtils.hasText(user.getSkillDesc())) {
                            mutualFindView.setVisibility(View.GONE);
                            mutualView.setText("点亮社区热心人 互帮互助");
                            mutualView.setTextColor(activity.getResources().getColor(R.color.iOS7_a0));

                            helpIcon.setImageResource(R.drawable.home_help_icon3x_white);
                            helpIcon.setVisibility(View.VISIBLE);
                            mutualLayout.setVisibility(View.VISIBLE);
                        } else {
                            mutualLayout.setVisibility(View.GONE);
                        }
                    }
                } else {
                    if (!StringUtils.hasText(user.getSkillDesc())) {
                        mutualFindView.setVisibility(View.GONE);
                        mutualView.setText("点亮社区热心人 互帮互助");
                        mutualView.setTextColor(activity.getResources().getColor(R.color.iOS7_a0));

                        helpIcon.setImageResource(R.drawable.home_help_icon3x_white);
                        helpIcon.setVisibility(View.VISIBLE);
                        mutualLayout.setVisibility(View.VISIBLE);
                    } else {
                        mutualLayout.setVisibility(View.GONE);
                    }
                }

            } else {
                // Non-warm users always get the prompt text and white icon. The whole row and its
                // click target appear only on the user's own profile.
                mutualFindView.setVisibility(View.GONE);
                mutualView.setText("点亮社区热心人 互帮互助");
                mutualView.setTextColor(activity.getResources().getColor(R.color.iOS7_a0));

                helpIcon.setImageResource(R.drawable.home_help_icon3x_white);
                helpIcon.setVisibility(View.VISIBLE);
                if (isMyProfile) {
                    lophLayout.setVisibility(View.VISIBLE);
                    mutualLayout.setVisibility(View.VISIBLE);
                    mutualView.setOnClickListener(new OnClickListener() {

                        @Override
                        public void onClick(View v) {
                            if (isMyProfile) {
                                WhatICanDoActivity.startWithDesc(activity, 3, "");
                            }

                        }

                    });
                } else {
                    lophLayout.setVisibility(View.GONE);
                    mutualLayout.setVisibility(View.GONE);
                }

            }
        }


    }


    /**
     * Sets the hg image from the current user. It assumes user is non-null.
     */
    private void refreshSkillAndIcon() {
        String skillDesc = user.getSkillDesc();
        String validateDesc = user.getvContent();

        hgIconView.setImage(user.getHgIcon());
    }

    /**
     * Looks up every view once. Click handlers are attached to the background, the login icons and
     * the login text here, and the edit view, talent icon and settings button are wired later in
     * setup2.
     */
    private void bindViews() {
        avatarView = (ImageView) findView(R.id.user_avatar);
        hgIconView = (HgImageView) findView(R.id.iv_vpc_hg);
        nameView = (TextView) findView(R.id.tv_vpc_name);
        nameGenderView = (TextView) findView(R.id.tv_loph_name_and_gender);
        levelBadgeView = (ImageView) findView(R.id.iv_loph_level2);
        talentIcon = (ImageView) findView(R.id.iv_loph_talent);
        addressView = (TextView) findView(R.id.tv_vpc_addr);
        daysView = (TextView) findView(R.id.tv_vpc_days);
        editView = (TextView) findView(R.id.tv_vpc_edit);
        findView(R.id.rl_vip_center_bg).setOnClickListener(this);

        talentLayout = (LinearLayout) findView(R.id.ll_fh_talent);
        reporterTalentIcon = (ImageView) findView(R.id.reporter_talent);
        shareTalentIcon = (ImageView) findView(R.id.share_talent);
        interactTalentIcon = (ImageView) findView(R.id.interact_talent);

        vipCenterBg = (RelativeLayout) findView(R.id.rl_vip_center_bg);
        loginContainer = (RelativeLayout) findView(R.id.rl_login_container);

        wxLoginIcon = (ImageView) findView(R.id.iv_bt_login_wx);

        wxLoginIcon.setOnClickListener(this);
        phoneLoginIcon = (ImageView) findView(R.id.iv_bt_login_iphone);
        phoneLoginIcon.setOnClickListener(this);
        qqLoginIcon = (ImageView) findView(R.id.iv_bt_login_qq);
        qqLoginIcon.setOnClickListener(this);

        loginText = (TextView) findView(R.id.tv_bt_login);
        loginText.setOnClickListener(this);

        commentsCountView = (TextView) findView(R.id.tv_mycomments_count);
        agreeCountView = (TextView) findView(R.id.tv_myagree_count);
        attentionCountView = (TextView) findView(R.id.tv_myattention_count);
        postsCountView = (TextView) findView(R.id.tv_myposts_count);
        fansCountView = (TextView) findView(R.id.tv_myfans_count);
        infoLayout = (LinearLayout) findView(R.id.lin);
        vipLayout = (RelativeLayout) findView(R.id.fl_vip);
        personalTopLayout = (RelativeLayout) findView(R.id.rela_personal_top);
        merchantLayout = (LinearLayout) findView(R.id.lin_merchant);
        merchantPostsLayout = (LinearLayout) findView(R.id.tv_vip_merchant_posts);
        merchantFansLayout = (LinearLayout) findView(R.id.tv_vip_merchant_fans);
        merchantCommentsLayout = (LinearLayout) findView(R.id.tv_vip_merchant_comments);
        merchantPostsCount = (TextView) findView(R.id.tv_merchant_posts_count);
        merchantFansCount = (TextView) findView(R.id.tv_merchant_fans_count);
        merchantCommentsCount = (TextView) findView(R.id.tv_merchant_comments_count);
        joinTimeLayout = (LinearLayout) findView(R.id.lin_join_time);
        vpcLayout = (LinearLayout) findView(R.id.ll_vpc);
        mutualView = (TextView) findView(R.id.tv_loph_mutual);
        helpView = (TextView) findView(R.id.tv_loph_help);
        mutualFindView = (TextView) findView(R.id.tv_loph_mutual_find);
        helpIcon = (ImageView) findView(R.id.iv_loph_icon);
        mutualLayout = findView(R.id.ll_loph_mutual);
        lophLayout = (LinearLayout) findView(R.id.lin_loph);
        // Renders the login buttons and help tags right after binding, so they are filled even
        // before refreshUserView.
        updateLoginButtons();
        updateHelpTags(user);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.header_setting:
                Intent intent = new Intent(getActivity(), SettingActivity.class);
                getActivity().startActivity(intent);

                getActivity().overridePendingTransition(R.anim.push_up_in,
                        R.anim.fade_out_with_scale);
                break;
            case R.id.tv_bt_login:
                // The login text stays disabled until trackPageView re-enables it, so repeated
                // taps while the login screen opens are ignored.
                loginText.setEnabled(false);
                VipLoginActivity.startForResult(activity, loginRequestCode);
                break;
            case R.id.rl_vip_center_bg:
            case R.id.tv_vpc_edit:
                // Opens the user home page for the current user with source "user_home". For
                // corporate accounts it also logs a click event for the head area. This path needs
                // a non-null user.
                UserProfileParams params = new UserProfileParams(user.getId());
                params.setSource("user_home");
                PersonalHomeIntents.openUserHomeSimple(activity, user.getId(), false, params);
                if (user.getIsCorporate()) {
                    UserActionLogger userActionLogger = new UserActionLogger();
                    userActionLogger.commitViewEvent(UserActionLogger.ModuleType.ME, UserActionLogger.PageType.UNKNOWN,
                            UserActionLogger.ElementType2.PROFILE, UserActionLogger.PositionType.HEAD, UserActionLogger.ItemType.WORD,
                            UserActionLogger.ViewType.CLICK, "", model.getUserId());
                }
                break;
            case R.id.iv_bt_login_wx:

                // The event id depends on whether WeChat-only mode is active. The widget status
                // reports the model's WeChat-only flag as "1" or "0".
                if (onlyWxLoginUi) {
                    reportClickEvent("SHQ_R_1626425587507", "wechat", ZhiyueApplication.getInstance().getZhiyueModel().isUseOnlyWXLoginUI() ? "1" : "0");
                } else {
                    reportClickEvent("SHQ_R_1626438159044", "wechat", ZhiyueApplication.getInstance().getZhiyueModel().isUseOnlyWXLoginUI() ? "1" : "0");
                }
                // The extra login argument is 2 for the WeChat icon and 1 for the QQ icon. The
                // phone icon uses the plain login start instead.
                VipLoginActivity.startLoginForResultExtra(activity, loginRequestCode, 2);
                break;
            case R.id.iv_bt_login_qq:
                reportClickEvent("SHQ_R_1626438159044", "qq", ZhiyueApplication.getInstance().getZhiyueModel().isUseOnlyWXLoginUI() ? "1" : "0");
                VipLoginActivity.startLoginForResultExtra(activity, loginRequestCode, 1);
                break;
            case R.id.iv_bt_login_iphone:
                reportClickEvent("SHQ_R_1626438159044", "phone", ZhiyueApplication.getInstance().getZhiyueModel().isUseOnlyWXLoginUI() ? "1" : "0");
                phoneLoginIcon.setEnabled(false);
                VipLoginActivity.startForResult(activity, loginRequestCode);
                break;
            case R.id.iv_loph_talent:
                // Uses the values cached in setup2, not the current user field.
                MasterListActivity.launchMasterList(activity, userIdCached, userNameCached, genderCached, avatarUrlCached);
                break;
        }
    }

    @Override
    public void onRefresh3() {
        if (hasChanged) {
            Intent intent = new Intent();
            getActivity().setResult(1, intent);
        }
    }

    private void initWebView() {
        webView = (JsWebView) findView(R.id.jswebView);
        // XBrid returns the web view to use, built from the one in the layout. The rest of the
        // controller works with the returned instance.
        webView = (JsWebView) XBrid.getInstance().obtainView(activity, "VipCenterActivityController", webView);
        webView.setWebViewClient(new JsWebView.JsWebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                return super.shouldOverrideUrlLoading(view, url);
            }
        });
    }

    /**
     * A profile counts as complete only when it has a region with a non-blank id, a phone number,
     * a birth date, and an avatar URL that does not end in ".png". Any one failure returns false.
     */
    private boolean isProfileComplete() {

        String birth = user.getBirth();
        String avatar = user.getAvatar();
        String phone = user.getPhone();
        PortalRegion region = user.getRegion();
        if (region == null || StringUtils.isBlank(region.getId())) {
            return false;
        }
        if (StringUtils.isBlank(phone)) {
            return false;
        }
        if (StringUtils.isBlank(birth)) {
            return false;
        }
        if (avatar.endsWith(".png")) {
            return false;
        }
        return true;

    }

    @Override
    public boolean hasData() {
        // Reports true once setup2 has completed.
        return needRefresh;
    }

    /**
     * Runs after a server reload. The same account id adopts the reloaded user, re-renders it and
     * stores the load time used by the ten-minute check. A different or missing user runs a logout
     * task and then a dialog whose close button calls loginCallback.
     */
    private void loadUserInfo(String oldUserId) {
        User newUser = model.getUser();

        if (newUser != null && StringUtils.nullSafeEquals(oldUserId, newUser.getId())) {
            // 显示内容
            this.user = newUser;
            this.userId = newUser.getId();
            refreshUserView();
            app.getUserPrefs().setLastVipCenterLoadUserTime(model.getUserId(), System.currentTimeMillis());
        } else {
            LogoutTask task = new LogoutTask(getActivity());
            task.setCallback((startup, ex) -> {
                // The logout callback may arrive after the activity is gone, so it returns without
                // showing the dialog.
                if (getActivity() == null || getActivity().isFinishing()) {
                    return;
                }
                DialogHelper.showTextDialog(getActivity(), getActivity().getLayoutInflater(), getString2(R.string.profile_user_log_out_in_server), "",
                        getString2(R.string.btn_close), false, false, new DialogHelper.ClickListener() {
                            @Override
                            public void onClick(View v) {
                                loginCallback.onSuccess();
                            }
                        });
            });
            task.execute();
        }
    }

    /**
     * 刷新显示个人资料
     *
     * @return 始终返回 true
     */
    private boolean refreshUserView() {
        updateHelpTags(user);
        if (user == null || user.isAnonymous()) {
            vipCenterBg.setVisibility(View.GONE);
            loginContainer.setVisibility(View.VISIBLE);
            merchantLayout.setVisibility(View.GONE);
            infoLayout.setVisibility(View.VISIBLE);
            postsCountView.setText("0");
            fansCountView.setText("0");
            attentionCountView.setText("0");
            agreeCountView.setText("0");
            commentsCountView.setText("0");
            findView(R.id.tv_vip_mycomments).setOnClickListener(new OnClickListener() {

                @Override
                public void onClick(View v) {
                    VipLoginActivity.startForResult(activity, loginRequestCode);
                }
            });
            findView(R.id.tv_vip_myPosts).setOnClickListener(new OnClickListener() {

                @Override
                public void onClick(View v) {
                    VipLoginActivity.startForResult(activity, loginRequestCode);
                }
            });

            findView(R.id.tv_vip_my_fans).setOnClickListener(new OnClickListener() {

                @Override
                public void onClick(View v) {
                    VipLoginActivity.startForResult(activity, loginRequestCode);
                }
            });


            findView(R.id.tv_vip_my_attention).setOnClickListener(new OnClickListener() {

                @Override
                public void onClick(View v) {
                    VipLoginActivity.startForResult(activity, loginRequestCode);
                }
            });
        } else {
            vipCenterBg.setVisibility(View.VISIBLE);
            loginContainer.setVisibility(View.GONE);
            ImageLoader2.getInstance().displayAvatarDefault(user.getAvatar(), avatarView);
            nameView.setText(user.getName() + " ");
            hgIconView.setImage(user.getHgIcon());
            // Gender "1" puts the male icon at the right of the name, "2" the female icon, and any
            // other value clears it.
            if (StringUtils.nullSafeEquals(user.getGender(), "1")) {
                nameGenderView.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.icon_user_info_man, 0);
            } else if (StringUtils.nullSafeEquals(user.getGender(), "2")) {
                nameGenderView.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.icon_user_info_woman, 0);
            } else {
                nameGenderView.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
            }
            if (user.getExtInfo() != null) {
                ImageLoader2.getInstance().displayBitmapNoSize(user.getExtInfo().getLevelImg(), levelBadgeView, null, new RequestListener<Bitmap>() {
                    @Override
                    public boolean onLoadFailed(GlideException e, Object o, Target<Bitmap> target, boolean b) {
                        return false;
                    }

                    @Override
                    public boolean onResourceReady(Bitmap resource, Object model,
                                                   Target<Bitmap> target, DataSource dataSource,
                                                   boolean isFirstResource) {
                        // Scales the level badge to a fixed 14dp height while keeping its aspect
                        // ratio. For example, a 60x20 bitmap at density 3 gives 60/20*42 = 126 px.
                        // Returning false lets Glide still set the image itself.
                        if (resource != null && resource.getWidth() > 0 && resource.getHeight() > 0) {
                            // 按图片宽高比和14dp高度计算等级图标宽度
                            int width = (int) (1f * resource.getWidth() / resource.getHeight() * DensityUtils.dp2px(levelBadgeView.getContext(), 14));
                            levelBadgeView.getLayoutParams().width = width;
                        }
                        return false;
                    }
                });
            }
            if (isMyProfile) {
                talentIcon.setImageResource(R.drawable.profile_talenticon3x);
            } else {
                talentIcon.setVisibility(View.GONE);
            }

            showRegionAndDays(user);

            refreshSkillAndIcon();
            findView(R.id.tv_vip_mycomments).setOnClickListener(new OnClickListener() {

                @Override
                public void onClick(View v) {
                    OtherProfileCommentsActivity.start(getActivity(), user.getId());
                }
            });

            infoLayout.setVisibility(View.VISIBLE);
            findView(R.id.tv_vip_myPosts).setOnClickListener(new OnClickListener() {

                @Override
                public void onClick(View v) {
                    DynamicActivity.start(getActivity());
                }
            });
            merchantLayout.setVisibility(View.GONE);
            editView.setText("个人主页");
            findView(R.id.tv_vip_my_fans).setOnClickListener(new OnClickListener() {

                @Override
                public void onClick(View v) {
                    // The follow lists open on the user's own profile, or for another user who is
                    // not black-listed.
                    if (isMyProfile || !user.getCodeBlackList()) {
                        ProfileFollowActivity.start(activity, user.getId(), "1");
                    }
                }
            });


            findView(R.id.tv_vip_my_attention).setOnClickListener(new OnClickListener() {

                @Override
                public void onClick(View v) {
                    if (isMyProfile || !user.getCodeBlackList())
                        ProfileFollowActivity.start(activity, user.getId(), "0");
                }
            });
            // Counters are filled only when ext info exists. Otherwise they keep their previous
            // text.
            if (user.getExtInfo() != null) {
                int postsCount = 0;
                // The posts counter is the sum of the subject and posts counts. For example, "3"
                // and "5" show 8.
                if (StringUtils.hasText(user.getExtInfo().getSubject())) {
                    postsCount += Integer.valueOf(user.getExtInfo().getSubject());
                }
                if (StringUtils.hasText(user.getExtInfo().getPosts())) {
                    postsCount += Integer.valueOf(user.getExtInfo().getPosts());
                }
                postsCountView.setText(StringUtils.formatCount(postsCount));
                int fansCount = 0;
                if (user.getExtInfo() != null && StringUtils.hasText(user.getExtInfo().getFollowed())) {
                    fansCount = Integer.valueOf(user.getExtInfo().getFollowed());
                }
                fansCountView.setText(StringUtils.formatCount(fansCount));

                int focusCount = 0;
                if (user.getExtInfo() != null && StringUtils.hasText(user.getExtInfo().getFollows())) {
                    focusCount = Integer.valueOf(user.getExtInfo().getFollows());
                }
                attentionCountView.setText(StringUtils.formatCount(focusCount));


                agreedContent = "0";
                if (user.getExtInfo() != null) {
                    agreedContent = user.getExtInfo().getContentAgreed();
                }

                // The agreed count goes through NumberParser rather than Integer.valueOf. Comments
                // come from the stat object and default to 0.
                agreeCountView.setText(StringUtils.formatCount(NumberParser.parseInt(agreedContent)));
                int commentsCount = user.getStat() != null ? user.getStat().getComments() : 0;
                commentsCountView.setText(StringUtils.formatCount(commentsCount));
            }
        }
        return true;
    }

    /**
     * Scratch holder for the raw agreed count, written only inside refreshUserView.
     */
    private String agreedContent;

    private void fetchUserInfo() {
        // The current id is captured before the async load, so loadUserInfo can tell whether the
        // reloaded user is still the same account. The callback ignores its exception and data and
        // re-reads the model instead.
        final String oldUserId = user.getId();
        new SocialTasks(model).loadUser(app.isNeedRefresh(), app.isAllowLocal(), new QueryTask.QueryCallback<User>() {
            @Override
            public void handle(Exception ex, User data, int actualCount) {
                loadUserInfo(oldUserId);
            }

            @Override
            public void onBegin() {
            }
        });
    }

    /**
     * 上报
     */
    private void reportClickEvent(String eventId, String name, String widget_status) {
        try {
            JSONObject properties = new JSONObject();
            JSONObject widget_type = new JSONObject();
            JSONObject widget_info = new JSONObject();
            JSONObject extra = new JSONObject();
            extra.putOpt("event_id", eventId);
            properties.putOpt("from_id", fromId);
            properties.putOpt("page", "PERSONAL_PAGE");
            widget_info.putOpt("widget_type", "BUTTON");
            widget_info.putOpt("widget_name", name);
            widget_info.putOpt("widget_status", widget_status);
            widget_type.putOpt("widget_info", widget_info);
            EventReporter.reportWithEventId("CLICK_WIDGET", properties, widget_type, extra);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Checks run in order. Refresh results redraw the hg icon, nick results reset the nick
        // status to 0, and name results reload the user from the server. With the default codes, a
        // login result of 1 matches the literal 2 branch before the loginRequestCode branch, and
        // both redraw the view.
        if (requestCode == requestCodeRefresh && resultCode == 1) {
            refreshSkillAndIcon();
        } else if (requestCode == requestCodeNick && resultCode == 1) {
            user.setNickStatus(0);
        } else if (requestCode == requestCodeName) {
            user = model.getUser();
            fetchUserInfo();
        } else if (requestCode == 2 && resultCode == 1) {
            refreshUserView();
        } else if (requestCode == loginRequestCode) {
            refreshUserView();
        }
    }

    /**
     * Replaces the action run after the server-forced logout dialog.
     */
    public void setLoginCallback(SuccessCallback callback) {
        loginCallback = callback;
    }

    /**
     * Nothing is built here. setup2 builds all state from the model.
     */
    @Override
    public void onCreate(Bundle outState) {
    }
}
