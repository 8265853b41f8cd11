/*
 * Dispatches navigation for menu and column (clip) entries. openClip and openClipWithLinkData
 * route by the clip's role: role 1 goes through LoginGate.checkClip with a callback that later
 * calls back into gotoClip, and other roles go straight to gotoClip or gotoClipWithLinkData, which
 * pick a screen by column type. Other open methods wrap their target screen in
 * LoginGate.checkLogin with a small callback object that reads this instance's activity and
 * request codes. A pending clip id is kept in pendingState: setPendingClipId records it, and many
 * entry points first call clearPendingIfLoggedOut, which drops it unless the application reports
 * it needs a refresh.
 */
package com.dormevio.zhiyue.android.view.navigation.district;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;

import com.dormevio.zhiyue.android.R;
import com.dormevio.zhiyue.android.ZhiyueApplication;
import com.dormevio.zhiyue.android.api.remote.image.ImageUrlHelper;
import com.dormevio.zhiyue.android.api.model.meta.AppCounts;
import com.dormevio.zhiyue.android.api.model.meta.LinkBvo;
import com.dormevio.zhiyue.android.api.provider.ContentProviderTemplateMethod;
import com.dormevio.zhiyue.android.api.provider.ContribProvider;
import com.dormevio.zhiyue.android.model.ZhiyueModel;
import com.dormevio.zhiyue.android.model.meta.card.CardLink;
import com.dormevio.zhiyue.android.model.meta.clip.ClipMeta;
import com.dormevio.zhiyue.android.utils.LogUtils2;
import app.util.StringUtils;
import app.util.ToastUtils2;
import com.dormevio.zhiyue.android.utils.auth.AppKeyAuthHandler;
import com.dormevio.zhiyue.android.view.action.ActionTracker;
import com.dormevio.zhiyue.android.view.action.LoginGate;
import com.dormevio.zhiyue.android.view.action.StatisticsHelper;
import com.dormevio.zhiyue.android.view.activity.AppPageRequest;
import com.dormevio.zhiyue.android.view.activity.SearchResultActivity;
import com.dormevio.zhiyue.android.view.activity.article.mutual.MutualActivity;
import com.dormevio.zhiyue.android.view.activity.article.topic.TopicMainActivity;
import app.chatting.tasklist.ChattingLauncher;
import com.dormevio.zhiyue.android.view.activity.dating.DatingMainActivity;
import com.dormevio.zhiyue.android.view.activity.fixnav.FixNavActivity;
import com.dormevio.zhiyue.android.view.activity.fixnav.more.MoreActivity;
import com.dormevio.zhiyue.android.view.activity.zennetra.ZenneTraMainActivity;
import com.dormevio.zhiyue.android.view.activity.launcher.InviteWebLauncher;
import com.dormevio.zhiyue.android.view.activity.launcher.UserProfileLauncher;
import app.userhome.WebPageLauncher;
import com.dormevio.zhiyue.android.view.activity.live2.activity.LiveRoomListActivity;
import com.dormevio.zhiyue.android.view.activity.main.FeedNavigator;
import com.dormevio.zhiyue.android.view.activity.main.sub.GrabActivity;
import com.dormevio.zhiyue.android.view.activity.order.OrderPlacedListActivity;
import com.dormevio.zhiyue.android.view.activity.order.street.StreetActivity;
import com.dormevio.zhiyue.android.view.activity.serviceprovider.ServiceMyStorageActivity;
import com.dormevio.zhiyue.android.view.activity.serviceprovider.ServiceSplashActivity;
import com.dormevio.zhiyue.android.view.activity.setting.SettingActivity;
import com.dormevio.zhiyue.android.view.activity.sp.SpCatsActivity;
import com.dormevio.zhiyue.android.view.activity.tickets.TicketListActivity;
import com.dormevio.zhiyue.android.view.activity.vip.MyGrabActivity;
import com.dormevio.zhiyue.android.view.activity.vip.MySecondHandActivity;
import com.dormevio.zhiyue.android.view.activity.vip.VipCenterActivity;
import com.dormevio.zhiyue.android.view.activity.vip.VipLoginActivity;
import com.dormevio.zhiyue.android.view.activity.vip.account.BalanceOfPromotionActivity;
import com.dormevio.zhiyue.android.view.activity.vip.account.ExpertActivity;
import com.dormevio.zhiyue.android.view.activity.vip.account.MyWalletActivity;
import com.dormevio.zhiyue.android.view.activity.welvivo.WelvivoMainActivity;
import com.dormevio.zhiyue.android.view.clip.ClipMarker;
import app.comment.LinkJumper;
import com.dormevio.zhiyue.android.view.navigation.tag.ConversationNavigator;

import java.util.Map;

public class ClipMenuAction implements MenuAction {
    /**
     * Mutable holder, so the final pendingState field can carry a changing clip id; null means
     * nothing is pending.
     */
    private class ClipIdHolder {
        String clipId = null;
    }

    /**
     * URL from the latest openUrlWithLogin call, returned by getLastUrl; it is null until that
     * method runs.
     */
    private String lastUrl;

    /**
     * Used by the two-argument constructor for every request and result code.
     */
    public static int DEFAULT_REQUEST_CODE = 8000;
    public static int ALT_REQUEST_CODE = 8001;

    final int defaultLoginCode;
    /**
     * Unlike the final codes, these two come from setters and stay 0 until set; gotoClip passes
     * them to openUrlWithLogin for column type 26.
     */
    private int bindRequestCode;
    private int loginRequestCode;
    final int clipRequestCode;
    final int tagRequestCode;
    final int vipRequestCode;
    /**
     * Returned to LoginGate by the clip callbacks' onDenied when a role-1 clip is refused.
     */
    final int notLoginResult;
    final int roleRequestCode;
    final int roleDefaultCode;
    final int anonymousCode;

    final ClipIdHolder pendingState = new ClipIdHolder();

    final Activity activity;
    final ZhiyueApplication application;
    final FeedNavigator feedNavigator;
    final ZhiyueModel zhiyueModel;

    public void setLoginRequestCode(int loginRequestCode) {
        this.loginRequestCode = loginRequestCode;
    }

    public ClipMenuAction(Activity activity,
                          FeedNavigator feedNavigator,
                          int defaultLoginCode, int tagRequestCode, int clipRequestCode, int vipRequestCode,
                          int notLoginResult, int roleRequestCode, int roleDefaultCode, int anonymousCode) {
        this.activity = activity;
        this.feedNavigator = feedNavigator;

        // Taken from the activity, whereas the model below comes from the application singleton.
        this.application = (ZhiyueApplication) activity.getApplication();

        this.defaultLoginCode = defaultLoginCode;
        this.clipRequestCode = clipRequestCode;
        this.tagRequestCode = tagRequestCode;
        this.vipRequestCode = vipRequestCode;

        this.notLoginResult = notLoginResult;
        this.roleRequestCode = roleRequestCode;
        this.roleDefaultCode = roleDefaultCode;
        this.anonymousCode = anonymousCode;


        zhiyueModel = ZhiyueApplication.getInstance().getZhiyueModel();
    }

    public ClipMenuAction(Activity activity, FeedNavigator feedNavigator) {
        // Passes 8000 for all eight codes, so the login, tag, clip, VIP and role requests and the
        // not-logged-in result share one value.
        this(activity, feedNavigator, DEFAULT_REQUEST_CODE, DEFAULT_REQUEST_CODE,
                DEFAULT_REQUEST_CODE, DEFAULT_REQUEST_CODE,
                DEFAULT_REQUEST_CODE, DEFAULT_REQUEST_CODE,
                DEFAULT_REQUEST_CODE, DEFAULT_REQUEST_CODE);
    }

    public void setBindRequestCode(int bindRequestCode) {
        this.bindRequestCode = bindRequestCode;
    }

    @Override
    public void openVipCenter(VipCenterActivity.EntryType kind) {
        clearPendingIfLoggedOut();
        VipCenterActivity.startForResult(activity, kind, vipRequestCode);
    }

    @Override
    public void openLogin() {
        clearPendingIfLoggedOut();
        VipLoginActivity.start(activity);
    }

    @Override
    public void openSettings() {
        clearPendingIfLoggedOut();
        Intent intent = new Intent(activity, SettingActivity.class);
        activity.startActivity(intent);
        // Called straight after startActivity so the push-up/fade animation applies to this
        // transition.
        activity.overridePendingTransition(R.anim.push_up_in,
                R.anim.fade_out_with_scale);
    }

    /**
     * Opens the clip as a USER_FEED after recording it as pending; a null clip opens nothing.
     */
    public void openClipAsFeed(ClipMeta clipMeta, boolean fromNotify) {
        if (clipMeta != null)
            setPendingClipId(clipMeta.getId());
        if (clipMeta == null) {
            return;
        }

        // The feed layout type comes from CardLink.getType on the clip template, with the
        // application's default show type passed as the fallback.
        int type = clipMeta == null ? application.getDefaultShowType()
                : CardLink.getType(clipMeta.getTemplate(),
                application.getDefaultShowType());
        feedNavigator.openFeed(
                type,
                clipMeta.getName(),
                FeedNavigator.FeedType.USER_FEED,
                clipMeta.getId(),
                clipMeta.getFirstTag(),
                clipMeta.getSort(),
                clipMeta.getSub(),
                clipMeta.isLbs(), false, fromNotify,
                clipMeta.getTags(), false, clipMeta.getParams());
    }

    /**
     * Opens the liked-items feed. Unlike openClipAsFeed it accepts null, falling back to an empty
     * name, null ids and the default show type. It always sends the NO_SUB sub type with no sort,
     * tags or params.
     */
    public void openMyLikeFeed(ClipMeta clipMeta, boolean fromNotify) {
        String clipName = clipMeta == null ? "" : clipMeta.getName();
        String clipId = clipMeta == null ? null
                : clipMeta.getId();
        String clipTagId = clipMeta == null ? null : clipMeta
                .getFirstTag();

        int type = clipMeta == null ? application.getDefaultShowType()
                : CardLink.getType(clipMeta.getTemplate(),
                application.getDefaultShowType());
        feedNavigator.openFeed(type, clipName,
                FeedNavigator.FeedType.MYLIKE_FEED, clipId,
                clipTagId, null,
                ClipMeta.SubType.NO_SUB.ordinal(), false, true, fromNotify,
                null, false, null);
    }

    @Override
    public void openSearch() {
        clearPendingIfLoggedOut();
        Intent intent = new Intent(activity, SearchResultActivity.class);
        activity.startActivity(intent);
        activity.overridePendingTransition(R.anim.push_up_in,
                R.anim.fade_out_with_scale);
    }

    /**
     * Chooses a destination from the clip's column type. Role-gated callers reach here once access
     * is allowed. Column type 100 opens nothing, and unlisted types show an unknown-column toast.
     */
    final void gotoClip(ClipMeta clipMeta, boolean fromNotify) {
        String clipId = clipMeta.getId();
        String clipName = clipMeta.getName();
        int columnType = clipMeta.getColumnType();
        LogUtils2.d("MenuAction", "gotoClipImpl  type : " + columnType);
        if (columnType == 100) {
            return;
        }
        switch (columnType) {
            // Types 0, 11 and 45 record the clip as pending, then open it as a group chat when its
            // sub type is CHATTING_GROUP, otherwise as a CLIP_FEED. The flag after isLbs is true
            // only for type 11.
            case 0:
            case 11:
            case 45:
                setPendingClipId(clipMeta.getId());
                if (ClipMeta.SubType.CHATTING_GROUP == ClipMeta.toSubType(clipMeta.getSub())) {
                    openGroupChatting(clipMeta.getId(), clipMeta.getName());
                } else {
                    int type = CardLink.getType(clipMeta.getTemplate(), application.getDefaultShowType());
                    feedNavigator.openFeed(type, clipName,
                            FeedNavigator.FeedType.CLIP_FEED, clipId,
                            clipMeta.getFirstTag(),
                            clipMeta.getSort(),
                            clipMeta.getSub(),
                            clipMeta.isLbs(), columnType == 11, fromNotify, clipMeta.getTags(), false, clipMeta.getParams());
                }
                break;
            // The link-style types 1, 16, 21 and 23 clear the pending id instead of recording one.
            case 1:
                clearPendingClipId(clipMeta.getId());
                openUrlOrLink(clipMeta.getUrl(), clipId, clipName, clipMeta.getTemplate());
                break;
            case 2:
                openClipAsFeed(clipMeta, fromNotify);
                break;
            case 3:
                openMyLikeFeed(clipMeta, fromNotify);
                break;
            case 4:
                // The second argument is needContribPrompt(), which is true for anonymous users,
                // for missing counts, or when there are new contributions.
                openUserProfile(clipMeta, needContribPrompt());
                break;
            case 6:
                openChatting(null);
                break;
            case 10:
                openPromotion();
                break;
            case 16:
                clearPendingClipId(clipMeta.getId());
                openWebPage(clipMeta.getUrl(), clipMeta.getId(),
                        clipName);
                break;
            case 17:
                openGroupList();
                break;
            case 19:
                openCatsPage(clipMeta.getItemId(), clipMeta.getName());
                break;
            case 20:
                openAppPage(new AppPageRequest(activity, 11, 12, 13));
                break;
            case 21:
                clearPendingClipId(clipMeta.getId());
                openStreet(clipMeta);
                break;
            case 23:
                clearPendingClipId(clipMeta.getId());
                openStreetHome(clipMeta);
                break;
            case 25:
                openGrab(clipMeta);
                break;
            case 26:
                // Uses the setter-supplied bind and login codes, which are both 0 if never set.
                openUrlWithLogin(clipMeta.getUrl(), bindRequestCode, loginRequestCode);
                break;
            case 27:
                openServiceSplash();
                break;
            case 30:
                OrderPlacedListActivity.start(activity, "1",0);
                break;
            case 31:
                MyWalletActivity.start(activity);
                break;
            case 32:
                // Storage opens only for a user whose auth handler is an AppKeyAuthHandler with a
                // non-blank key and salt. A blank key or salt shows an expired-identity toast, and
                // any other state opens nothing. The view is reported in every case.
                if (zhiyueModel != null && zhiyueModel.getUser() != null && zhiyueModel.getAuthHandler() != null
                        && zhiyueModel.getAuthHandler() instanceof AppKeyAuthHandler) {
                    AppKeyAuthHandler authHandler = (AppKeyAuthHandler) zhiyueModel.getAuthHandler();
                    if (!StringUtils.isBlank(authHandler.getApp_key()) && !StringUtils.isBlank(authHandler.getSalt())) {
                        ServiceMyStorageActivity.start(activity);
                    } else {
                        ToastUtils2.showToast(activity, "身份过期，请重新登录");
                    }
                }
                new StatisticsHelper(ZhiyueApplication.getInstance()).reportView("", "0");
                break;
            case 33:
                String title = activity.getString(R.string.invite_title);

                InviteWebLauncher.open(activity, zhiyueModel.getUser().getAdminUrls().getInvateUrl(), title);
                break;
            case 34:
                MyGrabActivity.start(activity);
                break;
            case 35:
                MoreActivity.start(activity);
                break;
            case 36:
                MySecondHandActivity.start(activity);
                break;
            case 37:
                TopicMainActivity.start(activity, clipMeta.getId(), clipMeta.getName(), clipMeta.getSort());
                break;
            case 38:
                MutualActivity.start(activity, clipMeta);
                break;
            case 39:
                ZenneTraMainActivity.start(activity, clipMeta);
                break;
            case 40:
                // Jumps only when the clip carries a link with a non-empty type, marking the clip
                // read and clicked first; otherwise nothing happens.
                LinkBvo typeAndDataBvo = clipMeta.getTypeAndDataBvo();
                if (typeAndDataBvo != null && !TextUtils.isEmpty(typeAndDataBvo.getType())) {
                    ClipMarker.markRead(activity, clipId);
                    ClipMarker.markClicked(activity, clipId);
                    LinkJumper.jump(activity, typeAndDataBvo);
                }
                break;
            case 41:
                ExpertActivity.start(activity);

                // The view is logged after the expert screen has been started.
                ActionTracker actionTracker = new ActionTracker();
                actionTracker.logView(ActionTracker.SourceValues.SQUARE, "", clipMeta.getId(), ActionTracker.ClickValues.CLIP, ActionTracker.PageValues.CLIP, "", "");
                break;

            case 42:
                BalanceOfPromotionActivity.start(activity);
                break;
                case 43:
                    TicketListActivity.start(activity, 1, 0);
                    break;
            case 46:
                WelvivoMainActivity.start(activity, clipMeta.getId());
                break;
            case 48:
                DatingMainActivity.start(activity, clipMeta.getId());
                break;
            case 49:
                LiveRoomListActivity.start(activity, clipMeta.getId(),"1");
                break;
            default:
                // After the toast, product and new-product sub types still record the clip's item
                // id as the current statistics context, and so does the group sub type. Other sub
                // types record nothing.
                ToastUtils2.showToast(activity, "未知栏目类型");
                switch (ClipMeta.toSubType(clipMeta.getSub())) {
                    case PRODUCT:
                    case NEW_PRODUCT:
                        ZhiyueApplication.getInstance().getDataStatistic()
                                .setCurrent("sq_street", clipMeta.getItemId());
                        break;
                    case GROUP:
                        ZhiyueApplication.getInstance().getDataStatistic()
                                .setCurrent("sq_group", clipMeta.getItemId());
                        break;
                }
                break;
        }
    }

    /**
     * Same as gotoClip except for types 0 and 11, which open the feed through
     * ConversationNavigator with a tag taken from the link data. Every other type, 45 included, is
     * handed to gotoClip.
     */
    private void gotoClipWithLinkData(final ClipMeta clipMeta,
                   final boolean fromNotify, LinkJumper.LinkInfo sourceValue) {
        String clipId = clipMeta.getId();
        String clipName = clipMeta.getName();
        int columnType = clipMeta.getColumnType();
        if (columnType == 100) {
            return;
        }
        switch (columnType) {
            case 0:
            case 11:
                setPendingClipId(clipMeta.getId());
                if (ClipMeta.SubType.CHATTING_GROUP == ClipMeta
                        .toSubType(clipMeta.getSub())) {
                    openGroupChatting(clipMeta.getId(), clipMeta.getName());
                } else {

                    int type = CardLink.getType(clipMeta.getTemplate(),
                            application.getDefaultShowType());
                    // This branch expects sourceValue and its link data to be present. Example:
                    // type "tag" with id "t9" gives tagId "t9" and no tag title. Type "taginfo"
                    // with id "t9" gives tag title "t9", with getFirstTagR() as tagId. Any other
                    // type leaves both null.
                    Map<String, String> linkData = sourceValue.getLinkData();

                    String linkType = linkData.get("type");
                    String linkName = linkData.get("name");
                    String tagId = null;
                    String tagTitle = null;
                    if (TextUtils.equals(linkType, "taginfo")) {
                        tagTitle = linkData.get("id");
                        tagId = clipMeta.getFirstTagR();
                    } else if (TextUtils.equals(linkType, "tag")) {
                        tagId = linkData.get("id");
                    }
                    new ConversationNavigator(activity).openFeed(type, clipName,
                            FeedNavigator.FeedType.CLIP_FEED, clipId,
                            tagId,
                            clipMeta.getSort(),
                            clipMeta.getSub(),
                            clipMeta.isLbs(), columnType == 11, fromNotify, clipMeta.getTags(), false, clipMeta.getParams(), tagTitle, linkName);
                }
                break;
            default:
                gotoClip(clipMeta, fromNotify);
                break;
        }
    }

    /**
     * Role 1 clips go through LoginGate.checkClip, which calls ClipLoginCallback to open the clip
     * or refuse it. Role 2 and every other role open directly.
     */
    @Override
    public void openClip(final ClipMeta clipMeta, final boolean fromNotify) {
        if (clipMeta == null)
            return;
        switch (clipMeta.getRole()) {
            case 1:
                LoginGate.checkClip(application.getZhiyueModel(), activity,
                        new ClipLoginCallback(this, clipMeta, fromNotify),
                        clipMeta, application.isNeedRefresh(),
                        application.isAllowLocal());
                break;
            case 2:
            default:
                gotoClip(clipMeta, fromNotify);
                break;
        }
    }

    /**
     * Uses the same role gate as openClip. Only roles other than 1 and 2 use the link data; role
     * 1's callback and role 2 both end in plain gotoClip.
     */
    public void openClipWithLinkData(final ClipMeta clipMeta, final boolean fromNotify, LinkJumper.LinkInfo sourceValue) {
        if (clipMeta == null)
            return;
        switch (clipMeta.getRole()) {
            case 1:
                LoginGate.checkClip(application.getZhiyueModel(), activity,
                        new ClipLoginCallbackAlt(this, clipMeta, fromNotify),
                        clipMeta, application.isNeedRefresh(),
                        application.isAllowLocal());
                break;
            case 2:
                gotoClip(clipMeta, fromNotify);
                break;
            default:
                gotoClipWithLinkData(clipMeta, fromNotify, sourceValue);
                break;
        }
    }

    public void openStreetHome(ClipMeta clip) {

        // Opens the street home only for the one clip id compared here; any other id does nothing.
        boolean isHome = StringUtils.equals(clip.getId(), "1022");
        if (isHome)
            StreetActivity.start(activity, clip.getId(), clip.getName(), true);
    }

    public void openStreet(ClipMeta clip) {
        StreetActivity.start(activity, clip.getId(), clip.getName(), false);
    }

    public void openGrab(ClipMeta clip) {
        GrabActivity.start(activity, clip.getId(), clip.getName(), true);
    }

    public void openServiceSplash() {
        ServiceSplashActivity.start(activity, FixNavActivity.NAV_SOURCE);
    }

    /**
     * Opens the current user's own profile with all contribution types; the clip supplies only the
     * displayed name.
     */
    public void openUserProfile(ClipMeta clipMeta, boolean fromNotify) {
        clearPendingIfLoggedOut();
        UserProfileLauncher.open(activity, clipMeta.getName(),
                fromNotify, true, false,
                application.getZhiyueModel().getUserId(), ContribProvider.ContribType.ALL,
                false);
    }

    public String getLastUrl() {
        return lastUrl;
    }

    /**
     * The url is recorded before the login check, so getLastUrl returns it whatever the outcome.
     * PhoneBindCallback then sends a logged-in user either to phone binding or to the
     * authenticated page.
     */
    public void openUrlWithLogin(String url, int bindCode, int loginCode) {
        lastUrl = url;
        clearPendingIfLoggedOut();
        ZhiyueApplication app = (ZhiyueApplication) activity.getApplication();
        app.getZhiyueModel().getAppClips().getChattingTitle();
        PhoneBindCallback callback = new PhoneBindCallback(this, app, bindCode, url, loginCode);
        LoginGate.checkLogin(application.getZhiyueModel(),
                ContentProviderTemplateMethod.ExcuteType.LOCAL_FIRST, 1, callback, null,
                application.isNeedRefresh(),
                app.isAllowLocal());
    }

    @Override
    public void openChatting(String taskid) {
        openChattingTask(taskid, "");
    }

    /**
     * The chat title is read now and captured in the callback, so the callback uses this value
     * even if login finishes later.
     */
    public void openChattingTask(String taskid, final String tasktData) {
        LogUtils2.d("MenuAction", "gotoChatting taskId：" + taskid + "    Task: " + tasktData);
        clearPendingIfLoggedOut();
        ZhiyueApplication app = (ZhiyueApplication) activity.getApplication();
        final String title = app.getZhiyueModel().getAppClips()
                .getChattingTitle();

        ChattingLoginCallback loginCallback = new ChattingLoginCallback(this, title, tasktData);
        LoginGate.checkLogin(application.getZhiyueModel(),
                ContentProviderTemplateMethod.ExcuteType.LOCAL_FIRST, 1, loginCallback, null,
                application.isNeedRefresh(),
                app.isAllowLocal());
    }

    @Override
    public void openChatHome() {
        clearPendingIfLoggedOut();
        ChatHomeCallback callback = new ChatHomeCallback(this);
        LoginGate.checkLogin(application.getZhiyueModel(),
                ContentProviderTemplateMethod.ExcuteType.LOCAL_FIRST, 1, callback, null,
                application.isNeedRefresh(), application.isAllowLocal());
    }

    /**
     * Records the category group id as pending before opening the category list.
     */
    public void openCatsPage(String accCatGroupId, String groupName) {
        clearPendingIfLoggedOut();
        this.setPendingClipId(accCatGroupId);
        SpCatsActivity.start(activity, groupName);
        activity.overridePendingTransition(R.anim.grow_from_middle,
                R.anim.shrink_to_middle);
    }

    @Override
    public void openPromotion() {
        clearPendingIfLoggedOut();
        PromotionCallback callback = new PromotionCallback(this);
        LoginGate.checkLogin(application.getZhiyueModel(), ContentProviderTemplateMethod.ExcuteType.LOCAL_FIRST, 1, callback, null,
                application.isNeedRefresh(), application.isAllowLocal());
        // The click is reported unconditionally, right after the login check is started.
        new StatisticsHelper(application).reportClick("20002", "");
    }

    public void openGroupList() {
        GroupListCallback callback = new GroupListCallback(this);
        LoginGate.checkLogin(application.getZhiyueModel(), ContentProviderTemplateMethod.ExcuteType.LOCAL_FIRST, 1, callback, null,
                application.isNeedRefresh(), application.isAllowLocal());
    }

    public void openWebPage(String url, String clipId, String clipName) {
        WebPageLauncher.open(activity, url, clipName);
    }

    public void openAppPage(AppPageRequest page) {
        // A null request shows a wrong-app-version toast and opens nothing.
        if (page == null) {
            ToastUtils2.showToast(activity, R.string.wrong_app_version);
            return;
        }
        AppPageCallback callback = new AppPageCallback(this, page);
        LoginGate.checkLogin(application.getZhiyueModel(), ContentProviderTemplateMethod.ExcuteType.LOCAL_FIRST,
                1, callback, null,
                application.isNeedRefresh(), application.isAllowLocal());
    }

    public void openUrlOrLink(String url, String clipId, String clipName, int template) {
        // A blank url is replaced by one built from the clip id. If that is blank too, nothing is
        // marked or opened.
        if (!StringUtils.isNotBlank(url)) {
            url = ImageUrlHelper.buildClipUrl(clipId);
        }
        if (StringUtils.isNotBlank(url)) {
            ClipMarker.markRead(activity, clipId);
            ClipMarker.markClicked(activity, clipId);
            LinkJumper.jump(activity,new LinkBvo("url",url));

        }
    }

    /**
     * Clearing first never leaves the pending id empty, because the assignment always follows.
     * After the call, the pending id equals clipId.
     */
    public void setPendingClipId(String clipId) {
        clearPendingClipId(clipId);
        pendingState.clipId = clipId;
    }

    private void clearPendingClipId(String clipId) {
        clearPendingIfLoggedOut();
    }

    private void clearPendingIfLoggedOut() {
        // A pending id is kept only while the application reports it needs a refresh; otherwise it
        // is dropped.
        if ((pendingState.clipId != null) && !application.isNeedRefresh()) {
            pendingState.clipId = null;
        }
    }

    public void openGroupChatting(String clipId, String name) {
        ChattingLauncher.startGroupChatting((Activity) activity, name, clipId);
    }

    private boolean isUserAnonymous() {
        return zhiyueModel
                .isUserAnonymous();
    }

    /**
     * Example: a signed-in user whose counts show 0 new contributions gets false, and 3 gives
     * true. An anonymous user or missing counts give true.
     */
    private boolean needContribPrompt() {
        boolean anonymousUser = isUserAnonymous();
        if (anonymousUser)
            return true;

        AppCounts appCounts = zhiyueModel
                .getAppCountsManager()
                .getAppCounts(zhiyueModel.getUserId());
        return appCounts == null ? true : appCounts.getContribNewCount() > 0;
    }

    public void openWelvivo(String clipId) {
        clearPendingIfLoggedOut();
        WelvivoMainActivity.start(activity, clipId);
        // Uses the same start-then-animate order as openSettings.
        activity.overridePendingTransition(R.anim.push_up_in,
                R.anim.fade_out_with_scale);
    }

    public void openDating(String clipId) {
        clearPendingIfLoggedOut();
        DatingMainActivity.start(activity, clipId);
        activity.overridePendingTransition(R.anim.push_up_in,
                R.anim.fade_out_with_scale);
    }
}
