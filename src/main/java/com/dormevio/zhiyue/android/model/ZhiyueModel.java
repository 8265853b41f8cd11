/*
 * Keeps app-wide state for the screens and routes their server calls. The constructor builds the
 * core managers around one shared facade; the other managers are built by their getters on first
 * request and then reused. User state lives both in the user field and in userManager: getUser
 * reloads the field from userManager and connects the IM once per token, while setUser, appStartup
 * and successful sign-in answers write through to both. Start-up getters read the last kept answer
 * and give 0 or null before one arrives. Most other methods hand their arguments to the facade
 * unchanged, returning its result or passing on a callback.
 */
package com.dormevio.zhiyue.android.model;

import app.util.AppLogger;
import io.rong.imkit.RongIM;
import app.api.request.ApiUrls;
import org.json.JSONException;
import com.dormevio.zhiyue.android.view.activity.article.topic.bean.TopicListBeans;
import android.content.SharedPreferences;
import android.app.Activity;
import com.dormevio.zhiyue.android.api.model.meta.ActionMessage;
import com.dormevio.zhiyue.android.api.model.meta.ClearMsgResult;
import com.dormevio.zhiyue.android.api.model.meta.ClickDiversionsBean;
import com.dormevio.zhiyue.android.api.model.meta.ClipItemPage;
import com.dormevio.zhiyue.android.api.model.meta.CommonResponseWrapper;
import com.dormevio.zhiyue.android.api.model.meta.DeleteServiceResult;
import com.dormevio.zhiyue.android.api.model.meta.GetGranted;
import com.dormevio.zhiyue.android.api.model.meta.InitMenuBvo;
import com.dormevio.zhiyue.android.api.model.meta.MixFeedBvo;
import com.dormevio.zhiyue.android.api.model.meta.NormalResultCode;
import com.dormevio.zhiyue.android.api.model.meta.ProfileShopTabResult;
import com.dormevio.zhiyue.android.api.model.meta.QueryResult;
import com.dormevio.zhiyue.android.api.model.meta.ServiceList;
import com.dormevio.zhiyue.android.api.model.meta.VoActionResult;
import com.dormevio.zhiyue.android.api.model.meta.ticket.MyTicketList;
import com.dormevio.zhiyue.android.api.model.meta.ticket.TicketBuyResult;
import com.dormevio.zhiyue.android.api.model.meta.ticket.TicketRecommend;
import com.dormevio.zhiyue.android.api.model.meta.ticket.TicketReport;
import com.dormevio.zhiyue.android.api.model.meta.welvivo.CategorieBvo;
import com.dormevio.zhiyue.android.api.model.meta.welvivo.HomeBvo;
import com.dormevio.zhiyue.android.api.model.meta.welvivo.JobActionResult;
import com.dormevio.zhiyue.android.api.model.meta.welvivo.JobBvo;
import com.dormevio.zhiyue.android.api.model.meta.welvivo.WelvivoResult;
import com.dormevio.zhiyue.android.model.manager.AgreeUsersManager;
import com.dormevio.zhiyue.android.model.manager.CardMetaBuilder;
import com.dormevio.zhiyue.android.model.manager.ClipManager;
import com.dormevio.zhiyue.android.model.manager.DiscoverUserManagers;
import com.dormevio.zhiyue.android.model.manager.MessageManagers;
import com.dormevio.zhiyue.android.model.manager.MpMembersManager;
import com.dormevio.zhiyue.android.model.manager.MyArticleReverseManager;
import com.dormevio.zhiyue.android.model.manager.MyExtensionDataManager;
import com.dormevio.zhiyue.android.model.manager.MyGrabManager;
import com.dormevio.zhiyue.android.model.manager.MySecondHandManager;
import com.dormevio.zhiyue.android.model.manager.OrderManagers;
import com.dormevio.zhiyue.android.model.manager.OtherCenterDontaiManager;
import com.dormevio.zhiyue.android.model.manager.ScoreRulesManager;
import com.dormevio.zhiyue.android.model.manager.ServiceAccountManager;
import com.dormevio.zhiyue.android.model.manager.ServiceProviderManager;
import com.dormevio.zhiyue.android.model.manager.SpManagers;
import com.dormevio.zhiyue.android.model.manager.UserFeedManager;
import com.dormevio.zhiyue.android.model.manager.UserFollowManager;
import com.dormevio.zhiyue.android.model.meta.chatting.WhoViewMeMeta;
import com.dormevio.zhiyue.android.model.meta.job.KeyTypeObj;
import com.dormevio.zhiyue.android.model.meta.app.AppPayItem;
import com.dormevio.zhiyue.android.model.meta.article.Article;
import com.dormevio.zhiyue.android.model.meta.draft.Draft;
import com.dormevio.zhiyue.android.model.meta.draft.DraftType;
import com.dormevio.zhiyue.android.model.meta.order.OrderDeliveryMeta;
import com.dormevio.zhiyue.android.model.meta.order.OrderItemMetas;
import com.dormevio.zhiyue.android.model.meta.showcase.ShowCaseBean;
import com.dormevio.zhiyue.android.view.activity.article.tabloid.bean.TabloidHistoryBvo;
import com.dormevio.zhiyue.android.view.activity.article.topic.bean.TopicListHeadMainBean;
import com.dormevio.zhiyue.android.view.activity.article.topic.bean.TopicListMainBean;
import com.dormevio.zhiyue.android.view.activity.livebase.model.BaseResponse;
import app.api.request.UserAgent;
import app.merchant.bridge.ApiParamsHelper;
import app.task.ImageUploadTask2;
import java.io.File;
import java.io.OutputStream;
import net.jalvovia.callback.ResponseCallback;

import com.amap.api.location.AMapLocation;
import com.brarolia.library.module.Device;
import com.dormevio.zhiyue.android.ZhiyueApplication;
import com.dormevio.zhiyue.android.api.model.meta.ABTestMeta;
import com.dormevio.zhiyue.android.api.model.meta.AppResource;
import com.dormevio.zhiyue.android.api.model.meta.AppStartup;
import com.dormevio.zhiyue.android.api.model.meta.BuildParam;
import com.dormevio.zhiyue.android.api.model.meta.ClipInfo;
import com.dormevio.zhiyue.android.api.model.meta.CommunityInfo;
import com.dormevio.zhiyue.android.api.model.meta.HomeCorner;
import com.dormevio.zhiyue.android.api.model.meta.MixFeedItemBvo;
import com.dormevio.zhiyue.android.api.model.meta.MpGroupsItem;
import com.dormevio.zhiyue.android.api.model.meta.PostArticleConfigMeta;
import com.dormevio.zhiyue.android.api.model.meta.ReportedData;
import com.dormevio.zhiyue.android.api.model.meta.ScoreTaskMete;
import com.dormevio.zhiyue.android.api.model.meta.VideoRuleDefineBean;
import com.dormevio.zhiyue.android.api.provider.ContentProviderTemplateMethod;
import com.dormevio.zhiyue.android.model.manager.AppCountsManager;
import com.dormevio.zhiyue.android.model.manager.AppPortalItemsNewManager;
import com.dormevio.zhiyue.android.model.manager.ContribManagers;
import com.dormevio.zhiyue.android.model.manager.CuttUserDataManager;
import com.dormevio.zhiyue.android.model.manager.MyLikedManager;
import com.dormevio.zhiyue.android.model.manager.PortalRegionListManager;
import com.dormevio.zhiyue.android.model.manager.QiniuUploadManager;
import com.dormevio.zhiyue.android.model.manager.UserActivitysManager;
import com.dormevio.zhiyue.android.model.manager.UserManager;
import com.dormevio.zhiyue.android.model.meta.clip.ClipMeta;
import com.dormevio.zhiyue.android.model.meta.clip.ClipMetaList;
import com.dormevio.zhiyue.android.model.meta.user.User;
import com.dormevio.zhiyue.android.model.meta.user.Vendors;
import com.dormevio.zhiyue.android.sqlite.model.DBRedPackage;
import com.dormevio.zhiyue.android.utils.ArticleDetailCache;

import org.apache.http.HttpException;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import app.config3.ZhiyueFacade;
import com.dormevio.zhiyue.android.api.model.meta.ActionMessageWithToken;
import com.dormevio.zhiyue.android.api.model.meta.AppVersion;
import com.dormevio.zhiyue.android.api.model.meta.ArticleBvo;
import com.dormevio.zhiyue.android.api.model.meta.BindUser;
import com.dormevio.zhiyue.android.api.model.meta.CallByPrivacyBean;
import com.dormevio.zhiyue.android.api.model.meta.DefaultKeyword;
import com.dormevio.zhiyue.android.api.model.meta.DirectService;
import com.dormevio.zhiyue.android.api.model.meta.GetOpenTheDoor;
import com.dormevio.zhiyue.android.api.model.meta.LikeResult;
import com.dormevio.zhiyue.android.api.model.meta.LoginUiInfo;
import com.dormevio.zhiyue.android.api.model.meta.MemberVerifyMeta;
import com.dormevio.zhiyue.android.api.model.meta.MpColumnBvo;
import com.dormevio.zhiyue.android.api.model.meta.MpInfoBvo;
import com.dormevio.zhiyue.android.api.model.meta.ResultMessage;
import com.dormevio.zhiyue.android.api.model.meta.SocialShare;
import com.dormevio.zhiyue.android.api.model.meta.UpdateUserResult;
import com.dormevio.zhiyue.android.api.model.meta.VoAsInfo;
import com.dormevio.zhiyue.android.api.model.meta.VoCorporateProfile;
import com.dormevio.zhiyue.android.api.model.meta.VoSendSmsResult;
import com.dormevio.zhiyue.android.api.model.meta.VoUserExt;
import com.dormevio.zhiyue.android.api.model.meta.dating.MpViewListBvo;
import com.dormevio.zhiyue.android.api.model.meta.dating.RomeoUserInfoResult;
import com.dormevio.zhiyue.android.api.model.meta.dating.UserSelfHtmlBvo;
import com.dormevio.zhiyue.android.api.model.meta.localservice.ServiceInfoResultMeta;
import com.dormevio.zhiyue.android.api.model.meta.localservice.ServiceTypeMeta;
import com.dormevio.zhiyue.android.api.model.meta.ticket.ClerkBean;
import com.dormevio.zhiyue.android.api.model.meta.ticket.ClerkResult;
import com.dormevio.zhiyue.android.api.model.meta.ticket.VoTicket;
import com.dormevio.zhiyue.android.api.model.meta.welvivo.FormJobBvo;
import com.dormevio.zhiyue.android.model.meta.AccountHistory;
import com.dormevio.zhiyue.android.model.meta.ArticleHotWord;
import com.dormevio.zhiyue.android.model.meta.article.ArticleComments;
import com.dormevio.zhiyue.android.model.meta.article.ArticleCommonTemplate;
import com.dormevio.zhiyue.android.model.meta.article.ArticleEditText;
import com.dormevio.zhiyue.android.model.meta.article.LikeCommentMeta;
import com.dormevio.zhiyue.android.model.meta.chatting.DiscoverDiscover;
import com.dormevio.zhiyue.android.model.meta.chatting.DiscoverMyGroups;
import com.dormevio.zhiyue.android.model.meta.chatting.GroupMeta;
import com.dormevio.zhiyue.android.model.meta.chatting.WhoCallMeMeta;
import com.dormevio.zhiyue.android.model.meta.clip.ClipTagFilterMeta;
import com.dormevio.zhiyue.android.model.meta.coupon.CouponItemMeta;
import com.dormevio.zhiyue.android.model.meta.grab.GrabActionMessage;
import com.dormevio.zhiyue.android.model.meta.grab.GrabWinBoardMeta;
import com.dormevio.zhiyue.android.model.meta.grab.GrabWinDetailMeta;
import com.dormevio.zhiyue.android.model.meta.grab.GrabWinnerFloorMeta;
import com.dormevio.zhiyue.android.model.meta.order.DiscountMeta;
import com.dormevio.zhiyue.android.model.meta.order.OrderItemMeta;
import com.dormevio.zhiyue.android.model.meta.order.OrderOrderMeta;
import com.dormevio.zhiyue.android.model.meta.order.OrderPayParams;
import com.dormevio.zhiyue.android.model.meta.order.ProductRecommendMeta;
import com.dormevio.zhiyue.android.model.meta.order.ProductReferMeta;
import com.dormevio.zhiyue.android.model.meta.order.ShareStatMeta;
import com.dormevio.zhiyue.android.model.meta.pay.PayInfoMeta;
import com.dormevio.zhiyue.android.model.meta.second_hand.SecondHandPortalData;
import com.dormevio.zhiyue.android.model.meta.selectApp.AppListAndRegionMeta;
import com.dormevio.zhiyue.android.model.meta.selectApp.MatchAppResult;
import com.dormevio.zhiyue.android.model.meta.sp.SpCallHomeHeader;
import com.dormevio.zhiyue.android.model.meta.sp.SpCallHomeSpecial;
import com.dormevio.zhiyue.android.model.meta.sp.SpCallHomeTopic;
import com.dormevio.zhiyue.android.model.meta.user.UserBasicMeta;
import com.dormevio.zhiyue.android.model.meta.userfollow.UserFollowMetaList;
import com.dormevio.zhiyue.android.view.activity.article.topic.bean.TopicAttentionMain;
import com.dormevio.zhiyue.android.view.activity.article.topic.bean.TopicTopBean;
import app.device.DeviceInfo;
import app.share.ShareItemList;
import app.system.SystemManagers;
import app.util.AreaBinder;
import app.util.UserPrefs;

import com.dormevio.zhiyue.android.api.io.exception.DataParserException;

/**
 * The app's data: the signed-in user, the app's clips (columns), what the start-up answer
 * carried, the counts and the managers that load and keep each kind of list. Requests go through
 * the API facade the managers share; the model keeps their results.
 */
public class ZhiyueModel {

    /** The id the server gave this device; sent with every tracking record. */
    public static String deviceUserId = "";

    /**
     * Supplies the app name, the app ids, the package name, the start-up and refresh flags and the
     * image fetcher used further down.
     */
    public final ZhiyueApplication application;
    /**
     * The one facade every request here goes through; each manager built in this class is handed
     * this same instance, so all of them reach the server through the same object.
     */
    public final ZhiyueFacade api;
    /**
     * Holds "last_login_ts" and "pop_last_show_time" as epoch milliseconds written as text;
     * UserManager and SystemManagers are given the same prefs object.
     */
    public final UserPrefs prefs;
    /**
     * Source of the version name and code, the device id and the screen width used for article
     * images.
     */
    public final DeviceInfo deviceInfo;

    /**
     * A copy of userManager's user: getUser overwrites it on every call, so a value written
     * straight into this field lasts only until the next getUser unless saveUser pushes it into
     * the manager first.
     */
    public User user;
    /** The IM token the IM was last connected with. */
    private String imToken;
    /**
     * Replaced by appStartup, queryAppClips, checkAndUpdateAppClips and setAppClips; a null reply
     * from the server leaves the old list in place. isReady needs it together with appStartup.
     */
    public ClipMetaList appClips;
    /**
     * The last non-null start-up answer; the start-up getters below read from it and return 0 or
     * null while it is still missing.
     */
    public AppStartup appStartup;
    /**
     * Filled by a start-up answer that carries build parameters, by fetchLocalBuildParam, or
     * lazily by getBuildParam from the kept answer.
     */
    public BuildParam buildParam;
    /**
     * Static, so every model instance shares one last location; nothing in this class writes it.
     */
    public static AMapLocation location;
    /** Set when the region changed during start-up; the user is fetched again once. */
    public boolean mayRegionCovered = false;

    /**
     * Written here only through setRequestNum.
     */
    public int requestNum = 0;
    public boolean homebanner = false;
    /**
     * Starts empty, and setmABtest swaps a null list for a new empty one, so callers of getmABtest
     * can loop without a null check as long as nobody assigns the public field directly.
     */
    public List<ABTestMeta> mABtest = new ArrayList<>();
    public List<ScoreTaskMete> scoreTaskList;
    public boolean useOnlyWXLoginUI = false;
    public boolean city = false;
    public boolean popShowing = false;
    public boolean inSquarePage = false;
    public boolean inArticleDetails = false;
    public boolean isMainArea = false;
    public boolean datingOpen = false;
    public String geoAreaId;
    public String geoAreaName;
    /**
     * Comma-separated text that getShareOptionsArray splits; no method in this class assigns it,
     * so it keeps whatever the public field was last set to, null at first.
     */
    public String shareOptions;
    /**
     * Cleared by clearUserData; setMpGroupsItemMap replaces a null map with an empty one, so
     * getMpGroupsItemMap returns null only if the public field itself is set to null.
     */
    public Map<String, MpGroupsItem> mpGroupsItemMap = new HashMap<>();
    /**
     * Final and shared: getRedPackages hands out this same map, isHaveRedPacket tests whether it
     * has entries and clearUserData empties it.
     */
    public final HashMap<String, DBRedPackage> redPackages = new HashMap<>();
    public Device deviceLekaiCardreader;
    public List<ClipMeta> groupMoreClips;
    public List<ClipMeta> selectMoreClips;
    /**
     * When set, getCompiledAppClips returns it instead of appClips; setting it back to null makes
     * that getter fall back to appClips again.
     */
    public List<ClipMeta> complierAppClips;
    public String artKey;
    /**
     * Any object; getAuthHandler uses it only when it is a SignableRequest and otherwise falls
     * back to the facade's own client helper.
     */
    public Object authHandler;
    public Vendors vendors;
    public boolean isLike;
    /**
     * Shop id to delivery address, written by setOrderDelivery only after the server answered with
     * code 0; getOrderDelivery does not read it and always asks the facade.
     */
    public final Map<String, OrderDeliveryMeta> orderDeliveries = new HashMap<>();
    /**
     * One stored list per draft type; storeDraft keeps a copy of what it is given, and
     * getDraftHistory returns that stored copy itself.
     */
    public final Map<DraftType, List<Draft>> draftHistory = new HashMap<>();
    /**
     * User id to the last fetch time the caller recorded; the unit is whatever was passed to
     * setLastFetchTime.
     */
    public final Map<String, Long> lastFetchTimes = new HashMap<>();

    /**
     * Filled by callers through getCommitClips and emptied by cleanCommitClips and clearUserData.
     */
    public final List<String> commitClips = new ArrayList<>();
    /**
     * Each tracking list here is final: its getter returns the live list for callers to add to,
     * and its clean method empties it in place, so references already handed out see the clearing
     * too.
     */
    public final List<ReportedData> commitList = new ArrayList<>();
    public final List<ReportedData> squareDsLogList = new ArrayList<>();
    public final List<ReportedData> helpUserDsLogList = new ArrayList<>();
    public final List<ReportedData> jobDsLogList = new ArrayList<>();
    public final List<ReportedData> jobSecondaryPageDsLogList = new ArrayList<>();
    public final List<ReportedData> commonDsLogList = new ArrayList<>();
    public final List<ReportedData> commonSecondaryPageDsLogList = new ArrayList<>();
    public final List<ReportedData> subjectDsLogList = new ArrayList<>();

    /**
     * The constructor builds these managers, except appPortalItemsNewManager and draftAreaManager,
     * which stay null until their setters run.
     */
    public UserManager userManager;
    public AppCountsManager appCountsManager;
    public UserActivitysManager userActivitysManager;
    public AppPortalItemsNewManager appPortalItemsNewManager;
    public ContribManagers contribManagers;
    public CuttUserDataManager cuttUserDataManager;
    public MyLikedManager myLikedManager;
    public PortalRegionListManager portalRegionListManager;
    public QiniuUploadManager qiniuUploadManager;
    public SystemManagers systemManagers;
    public ShareItemList shareSNSManager;
    public AreaBinder draftAreaManager;
    public ArticleDetailCache articleDetailCache;

    /**
     * Stores the four dependencies and builds the core managers. Every manager built from the
     * facade gets the same api; SystemManagers gets deviceInfo and prefs instead, and
     * ShareItemList and ArticleDetailCache are built with no arguments.
     */
    public ZhiyueModel(ZhiyueApplication application, ZhiyueFacade api, UserPrefs prefs, DeviceInfo deviceInfo) {
        this.application = application;
        this.api = api;
        this.prefs = prefs;
        this.deviceInfo = deviceInfo;
        // UserManager is the only one here handed prefs along with the facade; getUser and setUser
        // read and write the user through it.
        this.userManager = new UserManager(api, prefs);
        this.appCountsManager = new AppCountsManager(api);
        this.userActivitysManager = new UserActivitysManager(api);
        this.contribManagers = new ContribManagers(api);
        this.cuttUserDataManager = new CuttUserDataManager(api);
        this.myLikedManager = new MyLikedManager(api);
        this.portalRegionListManager = new PortalRegionListManager(api);
        this.qiniuUploadManager = new QiniuUploadManager(api);
        this.systemManagers = new SystemManagers(deviceInfo, prefs);
        this.shareSNSManager = new ShareItemList();
        this.articleDetailCache = new ArticleDetailCache();
    }

    // ---- the user ----

    public User getUser() {
        // Reloads the field from userManager on every call, so clearing the field alone never
        // hides a user the manager still holds.
        user = userManager.getUser();
        // Runs on every read; connectIm returns at once when the token is unchanged, so frequent
        // getUser calls cost only a synchronized comparison.
        connectIm(user);
        return user;
    }

    public void setUser(User user) {
        this.user = user;
        // Written to the manager too, because the next getUser reads from there; without this the
        // new user would be replaced by the manager's old one on the next read.
        userManager.setUser(user);
        connectIm(user);
    }

    /** Connects the IM with the signed-in user's IM token, once for each token. */
    private synchronized void connectIm(User u) {
        // Example: the first user with token "t1" connects and stores "t1"; later calls with "t1"
        // do nothing; a user with "t2" connects again and stores "t2". A null or blank token
        // leaves the stored token as it was.
        String token = u == null ? null : u.getImToken();
        if (token != null && !token.trim().isEmpty() && !token.equals(imToken)) {
            imToken = token;
            // The callback is null, so the outcome of the connection is not reported back to this
            // class.
            RongIM.connect(token, null);
        }
    }

    public String getUserId() {
        // Goes through getUser, so it may start the IM connection; with no user it returns an
        // empty string rather than null.
        User u = getUser();
        return u == null ? "" : u.getId();
    }

    public boolean isUserAnonymous() {
        // No user at all counts as anonymous; otherwise the user object decides.
        User u = getUser();
        return u == null || u.isAnonymous();
    }

    public boolean isMe(String userId) {
        // A null id never matches, whatever the signed-in user is.
        return userId != null && userId.equals(getUserId());
    }

    public String getUserAvatar() {
        User u = getUser();
        return u == null ? null : u.getAvatar();
    }

    /** The signed-in user's token, for pages that call the server themselves. */
    public String getUserToken() {
        // Empty text when no user is known; otherwise the token as the user object holds it.
        User u = getUser();
        return u == null ? "" : u.getToken();
    }

    public void saveUser() {
        // Pushes the field into userManager; when the field is null nothing is written and the
        // manager keeps its previous user.
        if (user != null) {
            userManager.setUser(user);
        }
    }

    /** Drops what was kept for the user; the user stays what the last sign-in or sign-out answered. */
    public void clearUserData() {
        // Only the field is cleared, not userManager, so the next getUser fills it again; the
        // three collections below are what this call really drops.
        user = null;
        commitClips.clear();
        redPackages.clear();
        mpGroupsItemMap.clear();
    }

    public void onLoginChanged() {
        // As in clearUserData, the next getUser reloads the field from userManager; the manager's
        // new-item counts are reset as well.
        user = null;
        appCountsManager.resetNewAppCounts();
    }

    public void updateLastLoginTs() {
        // Stored as the decimal text of the current epoch milliseconds.
        prefs.putString("last_login_ts", String.valueOf(System.currentTimeMillis()));
    }

    public Vendors getVendors() {
        return vendors;
    }

    /** The signer of the API requests (the API service's, unless one was set here). */
    public net.jalvovia.SignableRequest getAuthHandler() {
        // An authHandler set on the model wins: a SignableRequest assigned there is returned as it
        // is, while any other object there is ignored.
        if (authHandler instanceof net.jalvovia.SignableRequest) {
            return (net.jalvovia.SignableRequest) authHandler;
        }
        // Null when the facade or its service is missing; otherwise the service's client helper is
        // the signer.
        return api == null || api.getService() == null ? null : api.getService().getClientHelper();
    }

    public String getLifeAccountId() {
        // Null with no user; the value comes from the user object.
        User u = getUser();
        return u == null ? null : u.getLifeAccountId();
    }

    public int getLifeAccountType() {
        User u = getUser();
        // 0 when no user is known.
        return u == null ? 0 : u.getLifeAccountType();
    }

    // ---- the app's clips ----

    public ClipMetaList getAppClips() {
        return appClips;
    }

    public void setAppClips(ClipMetaList appClips) {
        this.appClips = appClips;
    }

    public List<ClipMeta> getCompiledAppClips() {
        // Prefers complierAppClips; appClips is returned only while that is null, which compiles
        // because ClipMetaList is used here as a List of ClipMeta.
        return complierAppClips != null ? complierAppClips : appClips;
    }

    public void setComplierAppClips(List<ClipMeta> clips) {
        complierAppClips = clips;
    }

    public void setGroupMoreClips(List<ClipMeta> clips) {
        groupMoreClips = clips;
    }

    public List<ClipMeta> getGroupAppClips() {
        // Returns what setGroupMoreClips stored; null until then.
        return groupMoreClips;
    }

    public void setSelectMoreClips(List<ClipMeta> clips) {
        selectMoreClips = clips;
    }

    public boolean hasHelpClip() {
        // False before the clips arrive; otherwise it depends on whether the kept clip list has a
        // mutual clip.
        return appClips != null && appClips.getMutualClip() != null;
    }

    public List<String> getCommitClips() {
        return commitClips;
    }

    public void cleanCommitClips() {
        commitClips.clear();
    }

    // ---- what the start-up answer carried ----

    public AppStartup getAppStartup() {
        return appStartup;
    }

    public BuildParam getBuildParam() {
        // Copied once from the kept start-up answer while nothing is cached; a later answer
        // replaces it only through appStartup, which writes the field when that answer carries
        // build parameters.
        if (buildParam == null && appStartup != null) {
            buildParam = appStartup.getBuild();
        }
        return buildParam;
    }

    public int isUxAbtest() {
        // Returns the start-up value as an int, or 0 while no answer is kept; isBadgeAbtest and
        // the other int getters below follow the same rule.
        return appStartup == null ? 0 : appStartup.getUxAbtest();
    }

    public int isBadgeAbtest() {
        return appStartup == null ? 0 : appStartup.getBadgeAbtest();
    }

    public int getFuncAreaRow() {
        return appStartup == null ? 0 : appStartup.getFuncAreaRow();
    }

    public AppStartup.MainArea getMainArea() {
        return appStartup == null ? null : appStartup.getMainArea();
    }

    public boolean isInMainArea() {
        // Reads the flag kept by setIsMainArea; the three-argument isInMainArea further down asks
        // the server instead and answers through its callback.
        return isMainArea;
    }

    public void setIsMainArea(boolean mainArea) {
        isMainArea = mainArea;
    }

    public HomeCorner getHomeCorner() {
        // Takes the first corner of the set; an absent or empty set gives null.
        List<HomeCorner> set = getHomeCornerSet();
        return set == null || set.isEmpty() ? null : set.get(0);
    }

    public List<HomeCorner> getHomeCornerSet() {
        return appStartup == null ? null : appStartup.getHomeCornerSet();
    }

    public MixFeedItemBvo getSquareAD() {
        return appStartup == null ? null : appStartup.getSquareAD();
    }

    public ClipInfo getHomeTicketIn() {
        return appStartup == null ? null : appStartup.getHomeTicketIn();
    }

    public List<PostArticleConfigMeta> getPostArticleConfigMeta() {
        return appStartup == null ? null : appStartup.getPostArticleConfigMeta();
    }

    public String getPlazaWebURL() {
        return appStartup == null ? null : appStartup.getPlazaWebURL();
    }

    public int getPlazaWebHeight() {
        return appStartup == null ? 0 : appStartup.getPlazaWebHeight();
    }

    public int getConfigsAppType() {
        return appStartup == null ? 0 : appStartup.getConfigsAppType();
    }

    public int getTicketSwitch() {
        return appStartup == null ? 0 : appStartup.getTicketSwitch();
    }

    public String getTicketGuide() {
        return appStartup == null ? null : appStartup.getTicketGuide();
    }

    public int getAutoSign() {
        return appStartup == null ? 0 : appStartup.getAutoSign();
    }

    public int getOpenPushTip() {
        return appStartup == null ? 0 : appStartup.getOpenPushTip();
    }

    public long getFloatTime() {
        return appStartup == null ? 0 : appStartup.getFloatTime();
    }

    public int getMaxArticleImageWidth() {
        // Taken from the screen width in pixels, not from the start-up answer, so it is available
        // before start-up finishes.
        return deviceInfo.getDisplayMetrics().widthPixels;
    }

    public void setHomebanner(boolean homebanner) {
        this.homebanner = homebanner;
    }

    public List<ABTestMeta> getmABtest() {
        return mABtest;
    }

    public void setmABtest(List<ABTestMeta> abTest) {
        // A null list becomes a new empty list, so getmABtest does not return null after this
        // setter.
        mABtest = abTest == null ? new ArrayList<>() : abTest;
    }

    public List<ScoreTaskMete> getScoreTaskList() {
        return scoreTaskList;
    }

    public void setScoreTaskList(List<ScoreTaskMete> scoreTaskList) {
        this.scoreTaskList = scoreTaskList;
    }

    public boolean isUseOnlyWXLoginUI() {
        return useOnlyWXLoginUI;
    }

    public void setUseOnlyWXLoginUI(boolean onlyWx) {
        useOnlyWXLoginUI = onlyWx;
    }

    public void setRequestNum(int requestNum) {
        this.requestNum = requestNum;
    }

    public boolean isCity() {
        return city;
    }

    public void setCity(boolean city) {
        this.city = city;
    }

    public String getGeoAreaId() {
        return geoAreaId;
    }

    public void setGeoAreaId(String geoAreaId) {
        this.geoAreaId = geoAreaId;
    }

    public String getGeoAreaName() {
        return geoAreaName;
    }

    public void setGeoAreaName(String geoAreaName) {
        this.geoAreaName = geoAreaName;
    }

    public Map<String, MpGroupsItem> getMpGroupsItemMap() {
        return mpGroupsItemMap;
    }

    public void setMpGroupsItemMap(Map<String, MpGroupsItem> map) {
        // Null is replaced with a new empty map, so clearUserData can clear the field afterwards
        // without a null check.
        mpGroupsItemMap = map == null ? new HashMap<>() : map;
    }

    public HashMap<String, DBRedPackage> getRedPackages() {
        return redPackages;
    }

    public boolean isHaveRedPacket() {
        // True once any red package is kept, whatever its contents.
        return !redPackages.isEmpty();
    }

    public Device getDeviceLekai_cardreader() {
        return deviceLekaiCardreader;
    }

    public void setDeviceLekai_cardreader(Device device) {
        deviceLekaiCardreader = device;
    }

    public void setDatingOpnet(boolean open) {
        datingOpen = open;
    }

    public void setArtKey(String artKey) {
        // Writes the artKey field only; getArtKey(String) reads the separate artKeys map filled by
        // the two-argument setArtKey.
        this.artKey = artKey;
    }

    public void setIsLike(boolean isLike) {
        // The one-argument setIsLike only stores the flag; the four-argument setIsLike further
        // down sends a request.
        this.isLike = isLike;
    }

    // ---- pop-ups ----

    public boolean isPopShowing() {
        // Set by callers around showing a pop-up; isCanShowPop does not consult it, so both checks
        // are separate.
        return popShowing;
    }

    public void setPopShowing(boolean showing) {
        popShowing = showing;
    }

    public boolean isInSquarePage() {
        return inSquarePage;
    }

    public void setInSquarePage(boolean inSquarePage) {
        this.inSquarePage = inSquarePage;
    }

    public boolean isInArticleDetails() {
        return inArticleDetails;
    }

    /** A pop-up may show at most once a day. */
    public boolean isCanShowPop() {
        // Reads the time written by saveShowPopTime; when nothing is stored yet the pop-up may
        // show, otherwise compareTime decides by calendar day.
        String last = prefs.getString("pop_last_show_time", "");
        return last.length() == 0 || compareTime(last);
    }

    public void saveShowPopTime() {
        // The time must be recorded right after a showing, or isCanShowPop keeps allowing the
        // pop-up on the same day.
        prefs.putString("pop_last_show_time", String.valueOf(System.currentTimeMillis()));
    }

    /** True when the time (ms, as text) lies on an earlier day than now. */
    public boolean compareTime(String time) {
        try {
            // Text that is not a whole number of milliseconds ends in the catch below.
            long then = Long.parseLong(time);
            // 86,400,000 ms; dividing by it after adding the offset numbers local days.
            long day = 24L * 60 * 60 * 1000;
            // The offset for the current moment is added to both times, so both are counted in the
            // device's local calendar rather than in UTC.
            long offset = java.util.TimeZone.getDefault().getOffset(System.currentTimeMillis());
            // Example with an offset of +8 h (28,800,000 ms): a showing at 23:00 local yesterday
            // and now at 01:00 local today fall on day indexes that differ by 1, so the result is
            // true; counted in UTC both would lie on the same day and the pop-up would wait.
            return (System.currentTimeMillis() + offset) / day > (then + offset) / day;
        } catch (NumberFormatException e) {
            // An unreadable stored value counts as an earlier day, so a broken preference never
            // blocks pop-ups.
            return true;
        }
    }

    public String getPopLastShowTime(String key, SharedPreferences sp, String def) {
        // Reads whatever SharedPreferences it is given, not this model's prefs.
        return sp.getString(key, def);
    }

    public static Map<String, String> getMapFromSp(String key, SharedPreferences sp) {
        Map<String, String> map = new HashMap<>();
        // Stored as "key=value" pairs joined by ';'; a missing key gives an empty map.
        String stored = sp.getString(key, "");
        for (String entry : stored.split(";")) {
            // Only the first '=' splits, so values may contain '=': "a=1;b=x=y;=z;c" gives {a=1,
            // b=x=y}, skipping the entry with an empty key and the one without '='.
            int eq = entry.indexOf('=');
            if (eq > 0) {
                map.put(entry.substring(0, eq), entry.substring(eq + 1));
            }
        }
        return map;
    }

    public static void setMapFromSp(String key, Map<String, String> map, SharedPreferences.Editor editor) {
        StringBuilder sb = new StringBuilder();
        for (Map.Entry<String, String> e : map.entrySet()) {
            if (sb.length() > 0) {
                sb.append(';');
            }
            // Writes the format getMapFromSp reads; a key or value holding ';', or a key holding
            // '=', would not read back the same. The order of the pairs follows the map's
            // iteration order.
            sb.append(e.getKey()).append('=').append(e.getValue());
        }
        // apply() updates the in-memory preferences at once and writes to disk in the background,
        // so a later getMapFromSp in the same process already sees the new text.
        editor.putString(key, sb.toString()).apply();
    }

    // ---- tracking records waiting to be sent ----

    public List<ReportedData> getCommitList() {
        // Returns the live list, not a copy; records added through it wait here until
        // cleanCommitList or reset empties the list.
        return commitList;
    }

    public void cleanCommitList() {
        commitList.clear();
    }

    public List<ReportedData> getSquareDsLogList() {
        return squareDsLogList;
    }

    public void cleanSquareDsLogList() {
        squareDsLogList.clear();
    }

    public List<ReportedData> getHelpUserDsLogList() {
        return helpUserDsLogList;
    }

    public List<ReportedData> getJobDsLogList() {
        return jobDsLogList;
    }

    public void cleanJobDsLogList() {
        jobDsLogList.clear();
    }

    public List<ReportedData> getJobSecondaryPageDsLogList() {
        return jobSecondaryPageDsLogList;
    }

    public void cleanJobSecondaryPageDsLogList() {
        jobSecondaryPageDsLogList.clear();
    }

    public List<ReportedData> getCommonDsLogList() {
        return commonDsLogList;
    }

    public void cleanCommonDsLogList() {
        commonDsLogList.clear();
    }

    public List<ReportedData> getCommonSecondaryPageDsLogList() {
        return commonSecondaryPageDsLogList;
    }

    public void cleanCommonSecondaryPageDsLogList() {
        commonSecondaryPageDsLogList.clear();
    }

    public List<ReportedData> getSubjectDsLogList() {
        return subjectDsLogList;
    }

    // ---- managers ----

    public UserManager getUserManager() {
        return userManager;
    }

    public AppCountsManager getAppCountsManager() {
        return appCountsManager;
    }

    public UserActivitysManager getUserActivitysManager() {
        return userActivitysManager;
    }

    public AppPortalItemsNewManager getAppPortalItemsNewManager() {
        // Null until setAppPortalItemsNewManager runs; the constructor does not build it.
        return appPortalItemsNewManager;
    }

    public void setAppPortalItemsNewManager(AppPortalItemsNewManager manager) {
        appPortalItemsNewManager = manager;
    }

    public ContribManagers getContribManagers() {
        return contribManagers;
    }

    public CuttUserDataManager getCuttUserDataManager() {
        return cuttUserDataManager;
    }

    public MyLikedManager getMyLikedManager() {
        return myLikedManager;
    }

    public PortalRegionListManager getPortalRegionListManager() {
        return portalRegionListManager;
    }

    public QiniuUploadManager getQiniuUploadManager() {
        return qiniuUploadManager;
    }

    public SystemManagers getSystemManagers() {
        return systemManagers;
    }

    public ShareItemList getShareSNSManager() {
        return shareSNSManager;
    }

    public AreaBinder getDraftAreaManager() {
        // Null until setDraftAreaManager runs.
        return draftAreaManager;
    }

    public void setDraftAreaManager(AreaBinder binder) {
        draftAreaManager = binder;
    }

    public ArticleDetailCache getArticleDetailCache() {
        // clear() swaps in a new cache, so callers that kept the old instance keep working on the
        // old entries.
        return articleDetailCache;
    }

    // ---- start-up: what the launcher asks for before the main screen ----

    /**
     * Asks the server for the parts of the start-up answer and keeps what it carries (user, build
     * parameters, the app's clips).
     */
    public AppStartup appStartup(String parts, boolean buildParamMissing, boolean needRefresh, boolean allowLocal,
            String bigcityAreaId) throws HttpException, DataParserException {
        // Each part of the answer replaces the kept value only when present, so an answer without
        // a user, build or clips leaves the earlier ones in place.
        AppStartup startup = api.appStartup(parts, buildParamMissing, needRefresh, allowLocal, bigcityAreaId);
        if (startup != null) {
            // The whole answer is kept even when some parts are missing; the start-up getters read
            // from it.
            appStartup = startup;
            if (startup.getUser() != null) {
                // Goes through setUser so that userManager and the IM connection follow the new
                // user.
                setUser(startup.getUser());
            }
            if (startup.getBuild() != null) {
                buildParam = startup.getBuild();
            }
            if (startup.getClips() != null) {
                appClips = startup.getClips();
            }
        }
        return startup;
    }

    /** The start-up screen's picture and link, delivered to the callback. */
    public void appBoot(Activity activity, ResponseCallback callback) {
        // Returns at once; the facade delivers the answer to the callback.
        api.appBoot(activity, callback);
    }

    /**
     * The start-up answer asked for again after the area changed (the city screens give the
     * display size, which the device info sends anyway): always fresh from the server.
     */
    public AppStartup appStartup(String parts, boolean buildParamMissing, int displayWidth, int displayHeight, String areaId)
            throws HttpException, DataParserException {
        // Goes through the main overload with needRefresh true and allowLocal false, so the user,
        // build and clips it carries are kept just the same; displayWidth and displayHeight are
        // not passed on.
        return appStartup(parts, buildParamMissing, true, false, areaId);
    }

    /** The build parameters stored on the device, loaded once. */
    public BuildParam fetchLocalBuildParam() throws HttpException, DataParserException {
        // Asks the facade only while nothing is cached; a null answer leaves the field null, so
        // the next call asks again. A value taken from a start-up answer also counts as cached.
        if (buildParam == null) {
            buildParam = api.fetchLocalBuildParam();
        }
        return buildParam;
    }

    public User queryUser(ContentProviderTemplateMethod.ExcuteType type, boolean needRefresh, boolean allowLocal)
            throws HttpException, DataParserException {
        // Only the field is updated, not userManager and not the IM; a null answer keeps the old
        // field, and the next getUser reads userManager again anyway.
        User queried = userManager.queryUser(type, needRefresh, allowLocal);
        if (queried != null) {
            user = queried;
        }
        return queried;
    }

    public ClipMetaList queryAppClips(ContentProviderTemplateMethod.ExcuteType type, boolean needRefresh, boolean allowLocal)
            throws HttpException, DataParserException {
        // A null answer leaves the kept clips untouched; the answer is returned either way.
        ClipMetaList clips = api.queryAppClips(type, needRefresh, allowLocal);
        if (clips != null) {
            appClips = clips;
        }
        return clips;
    }

    /** Fetches the app's clips again; true when they differ from the ones kept. */
    public boolean checkAndUpdateAppClips(boolean needRefresh, boolean allowLocal) {
        try {
            // Always REMOTE, whatever the other flags are.
            ClipMetaList clips = api.queryAppClips(ContentProviderTemplateMethod.ExcuteType.REMOTE, needRefresh, allowLocal);
            // Equality is ClipMetaList.equals; an equal list is not stored again, so references to
            // the kept list stay the same.
            if (clips == null || clips.equals(appClips)) {
                return false;
            }
            appClips = clips;
            return true;
        } catch (Exception e) {
            // Any failure, network or parsing, reads as no change, so callers cannot tell it from
            // an unchanged list.
            return false;
        }
    }

    public void onStartupSucceeded() {
        application.setStartupSucceeded(true);
    }

    public boolean isReady() {
        // Needs both a kept start-up answer and kept clips; the user may still be missing.
        return appStartup != null && appClips != null;
    }

    /** Drops the lists kept for the main page, so that they load again. */
    public void reset() {
        // Clears three of the tracking lists; the job, help-user, secondary-page and subject lists
        // are left as they are.
        commitList.clear();
        squareDsLogList.clear();
        commonDsLogList.clear();
    }

    public void refresh() {
        // Only sets the application's flag; nothing is fetched here.
        application.setNeedRefresh(true);
    }

    public void clear() {
        // Drops the cache by replacing it with a new object, not by emptying the old one.
        articleDetailCache = new ArticleDetailCache();
    }

    // ---- who the client is, for pages that call the server themselves ----

    public String getUserAgent() {
        // Built from the application's name and the version name on every call.
        return UserAgent.buildUserAgent(application.getAppName(), deviceInfo.getVersionName());
    }

    public String getVer() {
        // The version code as text, while getAppVersionNum returns the version name.
        return String.valueOf(deviceInfo.getVersionCode());
    }

    public String getApp() {
        return application.getAppId();
    }

    public String getAppVersionNum() {
        return deviceInfo.getVersionName();
    }

    public String getDevice() {
        return deviceInfo.getDeviceId();
    }

    public String getFtdf() {
        // Taken from the merchant bridge's params helper, not from deviceInfo.
        return ApiParamsHelper.companion.getDeviceFinger2();
    }

    public String getPkg() {
        return application.getPackageName();
    }

    public DeviceInfo getDeviceInfo() {
        return deviceInfo;
    }

    public String getCurrentAppId() {
        return application.getCurrentAppId();
    }

    // ---- requests through the API facade ----

    /** The address of the "my tickets" page. */
    public String getTicketMine() {
        // Built by ApiUrls; no request is sent.
        return ApiUrls.getTicketMineUrl();
    }

    public CommonResponseWrapper<Map<String, MpGroupsItem>> getMpGroups(String userIds) throws HttpException, DataParserException {
        // From here on most methods pass their arguments to the facade unchanged and let
        // HttpException and DataParserException, plus JSONException where declared, reach the
        // caller, running on the caller's thread.
        return api.getMpGroups(userIds);
    }

    public CommonResponseWrapper<List<ArticleCommonTemplate>> getCommonTemplateList() throws HttpException, DataParserException {
        return api.getCommonTemplateList();
    }

    public ActionMessage userRemoveComment(String commentId) throws HttpException, DataParserException {
        return api.userRemoveComment(commentId);
    }

    /**
     * Built on first use with the facade, userManager and appCountsManager; later calls reuse it
     * until someone assigns the public field.
     */
    public ClipManager clipManager;

    public ClipManager getClipManager() {
        if (clipManager == null) {
            clipManager = new ClipManager(api, userManager, appCountsManager);
        }
        return clipManager;
    }

    public WelvivoResult bizRefresh(String itemId) throws HttpException, DataParserException, JSONException {
        return api.bizRefresh(itemId);
    }

    public WelvivoResult toInterested(String userId, int type) throws HttpException, DataParserException, JSONException {
        return api.toInterested(userId, type);
    }

    public UserFollowManager userFollowManager;

    public UserFollowManager getUserFollowManager() {
        // Same lazy pattern: the first call builds it with the shared facade and later calls
        // return that instance.
        if (userFollowManager == null) {
            userFollowManager = new UserFollowManager(api);
        }
        return userFollowManager;
    }

    /**
     * Reports what the user did with the notification prompt. Called from click handlers, so it is
     * sent on a background thread; a failed report is dropped.
     */
    public void onNotifyCommit(final String p0, final String p1, final String p2) {
        // A new thread per call, so the click handler never waits on the network; nothing is
        // returned and nothing reports the outcome.
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    // Every exception, runtime ones included, is swallowed inside the thread.
                    api.onNotifyCommit(p0, p1, p2);
                } catch (Exception ignored) {
                }
            }
        }).start();
    }

    public SocialShare getShareApp() {
        // HttpException and DataParserException turn into a logged warning and null; runtime
        // exceptions still reach the caller.
        try {
            return api.getShareApp();
        } catch (HttpException | DataParserException e) {
            // Callers treat missing data like an empty answer.
            AppLogger.logWarning("ZhiyueModel", "getShareApp", e);
            return null;
        }
    }

    public QueryResult queryClipSubscribeStatus(String clipId) throws HttpException, DataParserException {
        return api.queryClipSubscribeStatus(clipId);
    }

    public WelvivoResult saveSubscribe(String clipId) throws HttpException, DataParserException, JSONException {
        return api.saveSubscribe(clipId);
    }

    public UserFeedManager userFeedManager;

    public UserFeedManager getUserFeedManager() {
        // Built on first call with the shared facade and reused afterwards.
        if (userFeedManager == null) {
            userFeedManager = new UserFeedManager(api);
        }
        return userFeedManager;
    }

    public void toShowSubscribePop(String key) throws HttpException, DataParserException {
        api.toShowSubscribePop(key);
    }

    public ActionMessage mpChatAdmin(String mpId) throws HttpException, DataParserException {
        return api.mpChatAdmin(mpId);
    }

    public CommonResponseWrapper<MpInfoBvo> mpInfo(String mpId) throws HttpException, DataParserException {
        return api.mpInfo(mpId);
    }

    public VoActionResult updateUserImToken() throws HttpException, DataParserException {
        // Neither the user nor the IM connection is updated here; connectIm sees a new token only
        // once a user carrying it passes through getUser or setUser.
        return api.updateUserImToken();
    }

    public ClearMsgResult getClickMsg(int type, String p1) throws HttpException, DataParserException, JSONException {
        return api.getClickMsg(type, p1);
    }

    public CommonResponseWrapper<MpColumnBvo> getMpColumn() throws HttpException, DataParserException {
        return api.getMpColumn();
    }

    public void getClosePhoneList() {
        try {
            // The facade's result is not returned; a failure is logged and the call returns
            // normally.
            api.getClosePhoneList();
        } catch (HttpException | DataParserException e) {
            // Callers treat missing data like an empty answer.
            AppLogger.logWarning("ZhiyueModel", "getClosePhoneList", e);
        }
    }

    public ActionMessage mpApply(String mpId) throws HttpException, DataParserException {
        return api.mpApply(mpId);
    }

    public ActionMessage mpDelete(String mpId, String userId) throws HttpException, DataParserException {
        return api.mpDelete(mpId, userId);
    }

    public ActionMessage mpSetPushUrl(String mpId, String pushUrl) throws HttpException, DataParserException {
        return api.mpSetPushUrl(mpId, pushUrl);
    }

    public GroupMeta mpGroup(String mpId) throws HttpException, DataParserException {
        return api.mpGroup(mpId);
    }

    public MpMembersManager mpMembersManager;

    public MpMembersManager getMpMembersManager() {
        // Built on first call with the shared facade and reused afterwards.
        if (mpMembersManager == null) {
            mpMembersManager = new MpMembersManager(api);
        }
        return mpMembersManager;
    }

    public File getAudio(String path) throws HttpException, DataParserException {
        return api.getAudio(path);
    }

    public PayInfoMeta payPayInfo(String orderId, String userToken) throws HttpException, DataParserException {
        // The user token is passed in by the caller, not taken from the signed-in user;
        // getUserToken can supply it.
        return api.payPayInfo(orderId, userToken);
    }

    public OrderManagers orderManagers;

    public OrderManagers getOrderManagers() {
        if (orderManagers == null) {
            orderManagers = new OrderManagers(api);
        }
        return orderManagers;
    }

    public OrderPayParams payPay(String orderId, String userToken, String method, float accountAmount, float payAmount) throws HttpException, DataParserException {
        // Both amounts are floats and go to the facade exactly as given.
        return api.payPay(orderId, userToken, method, accountAmount, payAmount);
    }

    public VoActionResult payReportPayResult(String orderId, String userToken, String method, String result) throws HttpException, DataParserException {
        // The result is a string passed on as the caller gives it.
        return api.payReportPayResult(orderId, userToken, method, result);
    }

    public ArticleComments getCmtNoFloorList(String p0, String cursor, String sort, String author, String page, String pageSize, String entityType, String timestamp) throws HttpException, DataParserException {
        // Eight strings in this order: p0, cursor, sort, author, page, pageSize, entityType,
        // timestamp; swapping two still compiles, so the order must be kept by hand.
        return api.getCmtNoFloorList(p0, cursor, sort, author, page, pageSize, entityType, timestamp);
    }

    public UserBasicMeta getUserBasic(String userId) throws HttpException, DataParserException {
        return api.getUserBasic(userId);
    }

    public SpManagers spManagers;

    public SpManagers getSpManagers() {
        if (spManagers == null) {
            spManagers = new SpManagers(api);
        }
        return spManagers;
    }

    public ActionMessage commitTokenNoCatch(String pushToken, String type, boolean commitFlag) throws HttpException, DataParserException {
        // Unlike commitToken, this one also takes the push type and a commit flag; failures reach
        // the caller.
        return api.commitTokenNoCatch(pushToken, type, commitFlag);
    }

    public CardMetaBuilder getCardMetaBuilder() throws HttpException, DataParserException {
        return api.getCardMetaBuilder();
    }

    public ClipItemPage getMyLiked(String nextCursor, String p1, String p2) throws HttpException, DataParserException, JSONException {
        return api.getMyLiked(nextCursor, p1, p2);
    }

    public ServiceList getMyServiceList(String corporateId, int p1, String nextCursor, String pageSize, String latitude, String longitude) throws HttpException, DataParserException, JSONException {
        return api.getMyServiceList(corporateId, p1, nextCursor, pageSize, latitude, longitude);
    }

    public MyTicketList corporateTicketsList(long nextCursor, int pageSize, String corporateId) throws HttpException, DataParserException {
        // The cursor is a long and the page size an int here, unlike the string cursors of most
        // list calls.
        return api.corporateTicketsList(nextCursor, pageSize, corporateId);
    }

    public CommonResponseWrapper<List<JobBvo>> welvivoJobPosts(String corporateId, String p1) throws HttpException, DataParserException {
        return api.welvivoJobPosts(corporateId, p1);
    }

    public CouponItemMeta previewCoupon(String couponToken) throws HttpException, DataParserException {
        return api.previewCoupon(couponToken);
    }

    public CouponItemMeta verifyCoupon(String couponTokenWithFlag) throws HttpException, DataParserException {
        return api.verifyCoupon(couponTokenWithFlag);
    }

    public CouponItemMeta getCouponInfo(String couponToken) throws HttpException, DataParserException {
        return api.getCouponInfo(couponToken);
    }

    public CouponItemMeta updateCouponParam(String couponId, String orderId, String key) throws HttpException, DataParserException {
        return api.updateCouponParam(couponId, orderId, key);
    }

    public MyExtensionDataManager myExtensionDataManager;

    public MyExtensionDataManager getMyExtensionDataManager() {
        // Built on first call with the shared facade and reused afterwards.
        if (myExtensionDataManager == null) {
            myExtensionDataManager = new MyExtensionDataManager(api);
        }
        return myExtensionDataManager;
    }

    public CommonResponseWrapper<List<InitMenuBvo>> datingHome() throws HttpException, DataParserException {
        return api.datingHome();
    }

    public CommonResponseWrapper<MpViewListBvo> datingMpViewList(int offset, int pageSize, int listType) throws HttpException, DataParserException {
        return api.datingMpViewList(offset, pageSize, listType);
    }

    public CommonResponseWrapper<String> romeoOfflineInterested() throws HttpException, DataParserException {
        return api.romeoOfflineInterested();
    }

    public CommonResponseWrapper<String> datingAttentionUser(long userId, int status) throws HttpException, DataParserException {
        return api.datingAttentionUser(userId, status);
    }

    public ActionMessage updateArticle(String itemId, String title, String text, String name, String address, String phone, String p6) throws HttpException, DataParserException {
        return api.updateArticle(itemId, title, text, name, address, phone, p6);
    }

    public ActionMessage postSecondHand(String articleType, String postText, String itemId, String title, String loc, String name, String address, int hasLetter, String type, String select_tag_id, String select_tag_info_id, String productCondition, String productPrice, String productOldPrice, String entry, String issueId) throws HttpException, DataParserException {
        // Sixteen arguments passed in the same order; neighbouring strings such as productPrice
        // and productOldPrice would swap silently if misordered.
        return api.postSecondHand(articleType, postText, itemId, title, loc, name, address, hasLetter, type, select_tag_id, select_tag_info_id, productCondition, productPrice, productOldPrice, entry, issueId);
    }

    public ActionMessage postArticle(String postText, String articleType, String itemId, String title, String loc, String name, String address, String select_tag_id, int hasLetter, String select_tag_info_id, String entry, String issueId, String isAnonymity) throws HttpException, DataParserException {
        return api.postArticle(postText, articleType, itemId, title, loc, name, address, select_tag_id, hasLetter, select_tag_info_id, entry, issueId, isAnonymity);
    }

    public ActionMessage destoryContrib(String articleId) throws HttpException, DataParserException {
        return api.destoryContrib(articleId);
    }

    public ActionMessage updateContribute(String postId, String summary, String title, String content) throws HttpException, DataParserException {
        return api.updateContribute(postId, summary, title, content);
    }

    public ActionMessage postContribute(String summary, String title, String content) throws HttpException, DataParserException {
        return api.postContribute(summary, title, content);
    }

    /** The key words kept for the article by setArtKey (the feed asks while it draws). */
    public KeyTypeObj getArtKey(String articleId) {
        // Only the two-argument setArtKey fills artKeys; the one-argument setArtKey writes the
        // separate artKey field and does not affect this lookup. Unknown ids give null.
        return artKeys.get(articleId);
    }

    public ClickDiversionsBean getClickDiversions(String type) throws HttpException, DataParserException, JSONException {
        return api.getClickDiversions(type);
    }

    /** The share targets the site allows, comma separated: null allows every one, "" none. */
    public String getShareOptions() {
        return shareOptions;
    }

    public List<String> getShareOptionsArray() {
        // Example: "a,b" gives [a, b]. The list comes from Arrays.asList, so it is fixed in size
        // and add or remove throws; null text gives null.
        return shareOptions == null ? null : Arrays.asList(shareOptions.split(","));
    }

    public WelvivoResult welvivoJobRefresh(String jobId) throws HttpException, DataParserException, JSONException {
        return api.welvivoJobRefresh(jobId);
    }

    public TopicListMainBean immVideoList(String next, int pageSize, String finalBigcityAreaId, String p3, String source, String p5, String mp4, String inletItemId) throws HttpException, DataParserException {
        return api.immVideoList(next, pageSize, finalBigcityAreaId, p3, source, p5, mp4, inletItemId);
    }

    public AppResource getAppResource() {
        // The two checked exceptions become a logged warning and null, as in getShareApp.
        try {
            return api.getAppResource();
        } catch (HttpException | DataParserException e) {
            // Callers treat missing data like an empty answer.
            AppLogger.logWarning("ZhiyueModel", "getAppResource", e);
            return null;
        }
    }

    public DefaultKeyword defaultKeyword(String p0, String clearRepeat) throws HttpException, DataParserException {
        return api.defaultKeyword(p0, clearRepeat);
    }

    public TicketRecommend ticketRecommend(int type, String location, int selectedTab) throws HttpException, DataParserException {
        return api.ticketRecommend(type, location, selectedTab);
    }

    public ArticleBvo recommendArticle() throws HttpException, DataParserException {
        return api.recommendArticle();
    }

    public WelvivoResult welvivoChargeTopPost(String jobId) throws HttpException, DataParserException, JSONException {
        return api.welvivoChargeTopPost(jobId);
    }

    public DeleteServiceResult changeService(int serviceId, int p1) throws HttpException, DataParserException, JSONException {
        // The two changeService overloads differ only in the id type: an int argument picks this
        // one, a long such as 5L picks the other.
        return api.changeService(serviceId, p1);
    }

    public DeleteServiceResult sendSms(String phone) throws HttpException, DataParserException, JSONException {
        return api.sendSms(phone);
    }

    public DeleteServiceResult applyService(long serviceId, int p1, String userName, String tel_num, String code_num) throws HttpException, DataParserException, JSONException {
        return api.applyService(serviceId, p1, userName, tel_num, code_num);
    }

    public ArticleHotWord articleHotworld(String uid, String p1, String fromClipId, String itemId, String p4) throws HttpException, DataParserException {
        return api.articleHotworld(uid, p1, fromClipId, itemId, p4);
    }

    public DirectService directService(String longitude, String latitude) throws HttpException, DataParserException {
        return api.directService(longitude, latitude);
    }

    public ServiceAccountManager serviceAccountManager;

    public ServiceAccountManager getServiceAccountManager() {
        // Built on first call with the shared facade and reused afterwards.
        if (serviceAccountManager == null) {
            serviceAccountManager = new ServiceAccountManager(api);
        }
        return serviceAccountManager;
    }

    public NormalResultCode corporateUplevel(String userId) throws HttpException, DataParserException {
        return api.corporateUplevel(userId);
    }

    public ActionMessage userAgree(String userId, int p1) throws HttpException, DataParserException {
        return api.userAgree(userId, p1);
    }

    public OtherCenterDontaiManager otherCenterDontaiManager;

    public OtherCenterDontaiManager getOtherCenterDontaiManager() {
        if (otherCenterDontaiManager == null) {
            otherCenterDontaiManager = new OtherCenterDontaiManager(api);
        }
        return otherCenterDontaiManager;
    }

    public String getTabloidArticleDetail(String articleId) throws HttpException, DataParserException {
        return api.getTabloidArticleDetail(articleId);
    }

    public String getArticleGrabJSONFromId(String articleId) throws HttpException, DataParserException {
        return api.getArticleGrabJSONFromId(articleId);
    }

    public String getArticleDetailJSONFromItemId(String itemId, boolean includeAppend, int page) throws HttpException, DataParserException {
        return api.getArticleDetailJSONFromItemId(itemId, includeAppend, page);
    }

    public String getArticleDetailJSONFromId(String articleId, boolean includeAppend, int page) throws HttpException, DataParserException {
        return api.getArticleDetailJSONFromId(articleId, includeAppend, page);
    }

    public WelvivoResult triggerPopup(String popupId) throws HttpException, DataParserException, JSONException {
        return api.triggerPopup(popupId);
    }

    public ServiceProviderManager serviceProviderManager;

    public ServiceProviderManager getServiceProviderManager() {
        if (serviceProviderManager == null) {
            serviceProviderManager = new ServiceProviderManager(api);
        }
        return serviceProviderManager;
    }

    public ResultMessage updateUserAvatar(String avatar, String birthday, String region) throws HttpException, DataParserException {
        return api.updateUserAvatar(avatar, birthday, region);
    }

    public MessageManagers messageManagers;

    public MessageManagers getMessageManagers() {
        if (messageManagers == null) {
            messageManagers = new MessageManagers(api);
        }
        return messageManagers;
    }

    public MySecondHandManager mySecondHandManager;

    public MySecondHandManager getMySecondHandManager() {
        if (mySecondHandManager == null) {
            mySecondHandManager = new MySecondHandManager(api);
        }
        return mySecondHandManager;
    }

    public UserFollowMetaList userAgreeusers(String userId, String agree_me, String nextCursor, int pageSize) throws HttpException, DataParserException {
        return api.userAgreeusers(userId, agree_me, nextCursor, pageSize);
    }

    public VoTicket getTicket(long ticketId, String p1) throws HttpException, DataParserException {
        return api.getTicket(ticketId, p1);
    }

    public TicketBuyResult ticketBuy(long ticketId) throws HttpException, DataParserException {
        return api.ticketBuy(ticketId);
    }

    public CommonResponseWrapper<ProfileShopTabResult> getProfileShopTab(String targetUserId, String p1, String p2) throws HttpException, DataParserException {
        return api.getProfileShopTab(targetUserId, p1, p2);
    }

    public ActionMessage userAdDel() throws HttpException, DataParserException {
        return api.userAdDel();
    }

    public boolean getStream(String url, java.io.OutputStream outputStream, Object p2) throws HttpException {
        // Hands the caller's stream to the facade and returns its boolean; this method neither
        // opens nor closes the stream.
        return api.getStream(url, outputStream, p2);
    }

    public CallByPrivacyBean getCallByPrivacy(String callPhone, String t, String type, String itemId) throws HttpException, DataParserException, JSONException {
        return api.getCallByPrivacy(callPhone, t, type, itemId);
    }

    public JobActionResult welvivoJobApply(String jobId) throws HttpException, DataParserException, JSONException {
        return api.welvivoJobApply(jobId);
    }

    public CommonResponseWrapper<HomeBvo> welvivoHome(String p0) throws HttpException, DataParserException {
        return api.welvivoHome(p0);
    }

    public CommonResponseWrapper<List<InitMenuBvo>> welvivoInit(String type) throws HttpException, DataParserException {
        return api.welvivoInit(type);
    }

    public Integer ticketSpikeStatus(String itemId, String tagId) throws HttpException, DataParserException {
        // A boxed Integer, so a null answer from the facade reaches the caller as null.
        return api.ticketSpikeStatus(itemId, tagId);
    }

    public VoAsInfo reloadAsInfo() throws HttpException, DataParserException, JSONException {
        return api.reloadAsInfo();
    }

    public String uploadText(String filePath, String textName) throws HttpException, DataParserException {
        return api.uploadText(filePath, textName);
    }

    public String getXdigest() throws HttpException, DataParserException {
        return api.getXdigest();
    }

    public void traceOp(String op, String value) throws HttpException, DataParserException {
        // Returns nothing, but unlike onNotifyCommit it runs on the caller's thread and lets
        // failures through.
        api.traceOp(op, value);
    }

    public MyGrabManager myGrabManager;

    public MyGrabManager getMyGrabManager() {
        if (myGrabManager == null) {
            myGrabManager = new MyGrabManager(api);
        }
        return myGrabManager;
    }

    public LikeCommentMeta likeComment(String commentId, int like, String p2) throws HttpException, DataParserException {
        return api.likeComment(commentId, like, p2);
    }

    public ActionMessage memberGroupNotice(String groupId, String notice) throws HttpException, DataParserException {
        return api.memberGroupNotice(groupId, notice);
    }

    public DiscountMeta orderGetDiscount(String shopId, String productId, int amount) throws HttpException, DataParserException {
        return api.orderGetDiscount(shopId, productId, amount);
    }

    public ShareStatMeta orderGetShareStat(String productId) throws HttpException, DataParserException {
        return api.orderGetShareStat(productId);
    }

    public void collectPayLog(String orderId, String log) throws HttpException, DataParserException {
        // Runs on the caller's thread; a failure reaches the caller rather than being dropped.
        api.collectPayLog(orderId, log);
    }

    public void collectPushLog(String pushId, String type, String action, String extra) throws HttpException, DataParserException {
        api.collectPushLog(pushId, type, action, extra);
    }

    public ProductRecommendMeta commitProductRecommend(String productId, String content) throws HttpException, DataParserException {
        return api.commitProductRecommend(productId, content);
    }

    public AccountHistory getAccountHistory(String userId, String pageSize) throws HttpException, DataParserException {
        return api.getAccountHistory(userId, pageSize);
    }

    public ProductReferMeta getProductRefer(String productId, String refer) throws HttpException, DataParserException {
        return api.getProductRefer(productId, refer);
    }

    public VoSendSmsResult smsCheck(String code) throws HttpException, DataParserException {
        return api.smsCheck(code);
    }

    public MixFeedBvo lifeAccountJobItems(String lifeAccountId, String scrollOffset, String nextCursor) throws HttpException, DataParserException {
        return api.lifeAccountJobItems(lifeAccountId, scrollOffset, nextCursor);
    }

    public CommonResponseWrapper<AppListAndRegionMeta> getAppListAndRegion(String currAppId, String lbsLocation, String portalAppId) throws HttpException, DataParserException {
        return api.getAppListAndRegion(currAppId, lbsLocation, portalAppId);
    }

    public MatchAppResult getMatchApp(String lbs, String phones, String ip, int p3) throws HttpException, DataParserException {
        return api.getMatchApp(lbs, phones, ip, p3);
    }

    public boolean unbind(String vendorId, boolean p1, String appId, String channel) throws HttpException, DataParserException {
        return api.unbind(vendorId, p1, appId, channel);
    }

    public ActionMessage shareArticle(String articleId) throws HttpException, DataParserException {
        return api.shareArticle(articleId);
    }

    public void toTabloidArticleVote(String articleId, app.task.QueryTask.QueryCallback<ActionMessage> callback) {
        // Asynchronous: the answer arrives through the callback, not as a return value.
        api.toTabloidArticleVote(articleId, callback);
    }

    public AgreeUsersManager agreeUsersManager;

    public AgreeUsersManager getAgreeUsersManager() {
        // Built on first call with the shared facade and reused afterwards.
        if (agreeUsersManager == null) {
            agreeUsersManager = new AgreeUsersManager(api);
        }
        return agreeUsersManager;
    }

    public ArticleEditText getEditTextArticle(String id) throws HttpException, DataParserException {
        return api.getEditTextArticle(id);
    }

    public ArticleBvo tradeArticleItemId(String articleItemId, boolean trade) throws HttpException, DataParserException {
        return api.tradeArticleItemId(articleItemId, trade);
    }

    public ActionMessage uploadImage(String path, int type) throws HttpException, DataParserException {
        // Runs on the caller's thread; the type is passed on unchanged.
        return api.uploadImage(path, type);
    }

    public ActionMessage infoComment(String commentId, int type, String reason) throws HttpException, DataParserException {
        return api.infoComment(commentId, type, reason);
    }

    public OrderItemMeta getOrderItem(String itemId) throws HttpException, DataParserException {
        return api.getOrderItem(itemId);
    }

    public OrderOrderMeta getOrderOrder(String orderId) throws HttpException, DataParserException {
        return api.getOrderOrder(orderId);
    }

    public ActionMessage userRemoveItem(String itemId) throws HttpException, DataParserException {
        return api.userRemoveItem(itemId);
    }

    public ActionMessage traceLbs(String lbs, int gpsOpen, int rightStatus, String traceTag) throws HttpException, DataParserException {
        return api.traceLbs(lbs, gpsOpen, rightStatus, traceTag);
    }

    /** A sign-in's (or sign-out's) answer: when it was done, the user it carries is the device's user now. */
    private AppStartup signedIn(AppStartup startup) {
        // Only an answer with result 0, auth 0 and a user replaces the current user; any other
        // answer leaves the user untouched and is still returned to the caller.
        if (startup != null && startup.getResult() == 0 && startup.getAuth() == 0 && startup.getUser() != null) {
            setUser(startup.getUser());
        }
        return startup;
    }

    public AppStartup flashLogin(String token, String p1, boolean p2, boolean p3, String extraOne, String extraTwo, String extraThree, String extraFour) throws HttpException, DataParserException {
        // Sign-in calls whose answers carry an AppStartup go through signedIn, so a successful one
        // updates the user, userManager and the IM connection.
        return signedIn(api.flashLogin(token, p1, p2, p3, extraOne, extraTwo, extraThree, extraFour));
    }

    public AppStartup login(String username, String password, boolean clientId, boolean p3, boolean p4) throws HttpException, DataParserException {
        return signedIn(api.login(username, password, clientId, p3, p4));
    }

    public AppStartup logout(boolean clientId, boolean p1, boolean p2) throws HttpException, DataParserException {
        // Sign-out goes through signedIn too, so the user its answer carries becomes the device's
        // user under the same result and auth checks.
        return signedIn(api.logout(clientId, p1, p2));
    }

    public ActionMessageWithToken memberBind(String account, String password, String type, String token, String phone, boolean agreed, boolean subscribed) throws HttpException, DataParserException {
        // Returns an ActionMessageWithToken, which signedIn does not take, so no user is replaced
        // here.
        return api.memberBind(account, password, type, token, phone, agreed, subscribed);
    }

    public ActionMessage memberChgPwd(String oldPassword, String newPassword) throws HttpException, DataParserException {
        return api.memberChgPwd(oldPassword, newPassword);
    }

    public AppStartup memberCreate(String account, String password, String nickname, String email, String phone, boolean agreed, boolean subscribed) throws HttpException, DataParserException {
        return signedIn(api.memberCreate(account, password, nickname, email, phone, agreed, subscribed));
    }

    public ActionMessage memberSetPwd(String account, String password, String token) throws HttpException, DataParserException {
        return api.memberSetPwd(account, password, token);
    }

    public AppStartup memberChangePhone(String phone, String code, String uid, String token) throws HttpException, DataParserException {
        // Returns an AppStartup but is not passed through signedIn, so a user in its answer is not
        // kept.
        return api.memberChangePhone(phone, code, uid, token);
    }

    public ActionMessage memberCheck(String account) throws HttpException, DataParserException {
        return api.memberCheck(account);
    }

    public ActionMessage memberCheckPhone(String account) throws HttpException, DataParserException {
        return api.memberCheckPhone(account);
    }

    public AppStartup memberCodeLogin(String account, String password, boolean agreed, boolean subscribed, String stationId, String platform, String bundleId, String appVersion) throws HttpException, DataParserException {
        return signedIn(api.memberCodeLogin(account, password, agreed, subscribed, stationId, platform, bundleId, appVersion));
    }

    public AppStartup memberConfirm(String account, String password, String code, String type, boolean agreed, boolean subscribed) throws HttpException, DataParserException {
        return signedIn(api.memberConfirm(account, password, code, type, agreed, subscribed));
    }

    public VoSendSmsResult memberSendSms(int type, String token, String signType, String toType) throws HttpException, DataParserException {
        return api.memberSendSms(type, token, signType, toType);
    }

    public MemberVerifyMeta memberVerify(String account, String password) throws HttpException, DataParserException {
        // Two memberVerify overloads: this one without a code, the next with one.
        return api.memberVerify(account, password);
    }

    public MemberVerifyMeta memberVerify(String account, String password, String code) throws HttpException, DataParserException {
        return api.memberVerify(account, password, code);
    }

    public ActionMessage commitSetting(String key, String value) throws HttpException, DataParserException {
        return api.commitSetting(key, value);
    }

    public ActionMessage shareCoupon(String couponId, String promotionalCode, String posterDownloadUrl, String qrImage, int posterType) throws HttpException, DataParserException {
        return api.shareCoupon(couponId, promotionalCode, posterDownloadUrl, qrImage, posterType);
    }

    public ActionMessage shareUser(String shareType, String userId, String posterType, String qrImage) throws HttpException, DataParserException {
        return api.shareUser(shareType, userId, posterType, qrImage);
    }

    public ActionMessage shareArticle(String articleId, String posterPic, String qrPic, String method, String qrUrl, int posterType, String source, String imgIds) throws HttpException, DataParserException {
        return api.shareArticle(articleId, posterPic, qrPic, method, qrUrl, posterType, source, imgIds);
    }

    public ActionMessage shareArticle(String articleId, String posterPic, String qrPic, String method, String qrUrl, String imgIds, int posterType) throws HttpException, DataParserException {
        // The two seven-argument shareArticle overloads differ in order: this one takes imgIds
        // then posterType, the next takes posterType then source; Java picks by where the int
        // sits.
        return api.shareArticle(articleId, posterPic, qrPic, method, qrUrl, imgIds, posterType);
    }

    public ActionMessage shareArticle(String articleId, String posterPic, String qrPic, String method, String qrUrl, int posterType, String source) throws HttpException, DataParserException {
        return api.shareArticle(articleId, posterPic, qrPic, method, qrUrl, posterType, source);
    }

    public ActionMessage shareApp(String method, String url) throws HttpException, DataParserException {
        return api.shareApp(method, url);
    }

    public ScoreRulesManager scoreRulesManager;

    public ScoreRulesManager getScoreRulesManager() {
        // Built on first call with the shared facade and reused afterwards.
        if (scoreRulesManager == null) {
            scoreRulesManager = new ScoreRulesManager(api);
        }
        return scoreRulesManager;
    }

    public void traceAction(String action) throws HttpException, DataParserException {
        // Runs on the caller's thread and lets failures through.
        api.traceAction(action);
    }

    public ActionMessage userClickCommit(java.util.List<org.apache.http.NameValuePair> params) throws HttpException, DataParserException {
        // The parameters go out as the given name/value pairs, unchanged.
        return api.userClickCommit(params);
    }

    public ActionMessage userNewCommit(java.util.List<org.apache.http.NameValuePair> params) throws HttpException, DataParserException {
        return api.userNewCommit(params);
    }

    public ActionMessage commitUserShow(String p0, String postId) throws HttpException, DataParserException {
        return api.commitUserShow(p0, postId);
    }

    public BindUser userBind(String userId, String param1, String param2, String param3, String param4) throws HttpException, DataParserException {
        return api.userBind(userId, param1, param2, param3, param4);
    }

    public TopicAttentionMain subjectFollows(String userId, int nextOffset, int pageSize) throws HttpException, DataParserException {
        return api.subjectFollows(userId, nextOffset, pageSize);
    }

    public TopicAttentionMain subjectList(String p0, int offset, int pageSize, String clipId) throws HttpException, DataParserException {
        return api.subjectList(p0, offset, pageSize, clipId);
    }

    public VoActionResult subjectFollow(String subjectId) throws HttpException, DataParserException {
        return api.subjectFollow(subjectId);
    }

    public VoActionResult subjectUnFollow(String subjectId) throws HttpException, DataParserException {
        return api.subjectUnFollow(subjectId);
    }

    public TopicListMainBean subjectItems(String clipId, String p1, String p2, String helpNextCursor, int pageSize, String inform, String sort, String p7, String p8) throws HttpException, DataParserException {
        // Nine-argument form; the eight-argument subjectItems further down takes a subjectId and a
        // filterKey instead.
        return api.subjectItems(clipId, p1, p2, helpNextCursor, pageSize, inform, sort, p7, p8);
    }

    public TopicTopBean subjectHome(String clipId) throws HttpException, DataParserException {
        return api.subjectHome(clipId);
    }

    public CommonResponseWrapper<RomeoUserInfoResult> romeoUserInfo(String p0) throws HttpException, DataParserException {
        return api.romeoUserInfo(p0);
    }

    public MyArticleReverseManager myArticleReverseManager;

    public MyArticleReverseManager getMyArticleReverseManager() {
        // Built on first call with the shared facade and reused afterwards.
        if (myArticleReverseManager == null) {
            myArticleReverseManager = new MyArticleReverseManager(api);
        }
        return myArticleReverseManager;
    }

    public ShowCaseBean getShowCaseDetail(String type, String nextCursor, String pageSize) throws HttpException, DataParserException, JSONException {
        return api.getShowCaseDetail(type, nextCursor, pageSize);
    }

    public AppVersion appVerion() throws HttpException, DataParserException {
        return api.appVerion();
    }

    public VoUserExt getUserExt(String userId, String isGroup, String isBizUser, String isAgent, String type, String agentLevel) throws HttpException, DataParserException {
        return api.getUserExt(userId, isGroup, isBizUser, isAgent, type, agentLevel);
    }

    public GetOpenTheDoor openTheDoor(String doorId, String location) throws HttpException, DataParserException {
        return api.openTheDoor(doorId, location);
    }

    public void toGetRedPacket(android.app.Activity activity, long redPacketId, app.util.OpenResponseCallback callback) {
        api.toGetRedPacket(activity, redPacketId, callback);
    }

    public SpCallHomeTopic getCallHomeTopic(String communityId, int page, int pageSize) throws HttpException, DataParserException {
        return api.getCallHomeTopic(communityId, page, pageSize);
    }

    public SpCallHomeHeader getCallHomeHeader(String communityId) throws HttpException, DataParserException {
        return api.getCallHomeHeader(communityId);
    }

    public SpCallHomeSpecial getCallHomeSpecial(String communityId) throws HttpException, DataParserException {
        return api.getCallHomeSpecial(communityId);
    }

    public MixFeedBvo welvivoJobItems(String tagSort, String jobType, String lbs, String nextCursor) throws HttpException, DataParserException {
        return api.welvivoJobItems(tagSort, jobType, lbs, nextCursor);
    }

    public CommonResponseWrapper<List<String>> welvivoMpList(String mpTypeFilter, String p1) throws HttpException, DataParserException {
        return api.welvivoMpList(mpTypeFilter, p1);
    }

    public MixFeedBvo welvivoJobHis(String type, String jobId, String next) throws HttpException, DataParserException {
        return api.welvivoJobHis(type, jobId, next);
    }

    public MixFeedBvo welvivoResumeHis(String type, String lastLoadTime, String next) throws HttpException, DataParserException {
        return api.welvivoResumeHis(type, lastLoadTime, next);
    }

    public CommonResponseWrapper<List<CategorieBvo>> welvivoJobMyCats(String type) throws HttpException, DataParserException {
        return api.welvivoJobMyCats(type);
    }

    public GetGranted getGrantedInfo() throws HttpException, DataParserException {
        return api.getGrantedInfo();
    }

    public ActionMessage commitToken(String token, String p1) throws HttpException, DataParserException {
        return api.commitToken(token, p1);
    }

    public String uploadAsLog(String type, String content, long time) throws HttpException, DataParserException {
        // The time is a long passed on as given.
        return api.uploadAsLog(type, content, time);
    }

    public void getAudioDefineList(com.dormevio.zhiyue.android.utils.videoclip.AudioDownloadManager owner, com.okhttplib.callback.BaseCallback<?> callback) {
        // This overload takes an AudioDownloadManager and an okhttp BaseCallback; the one further
        // down takes any tag and a ResponseCallback.
        api.getAudioDefineList(owner, callback);
    }


    public LoginUiInfo getLoginUiInfo() throws HttpException, DataParserException {
        return api.getLoginUiInfo();
    }


    public WelvivoResult showTestPopup(String type) throws HttpException, DataParserException, JSONException {
        return api.showTestPopup(type);
    }

    public List<VideoRuleDefineBean> getVideoRuleDefineList(String p0) throws HttpException, DataParserException {
        return api.getVideoRuleDefineList(p0);
    }

    public String getClipPlugin(String clipId) {
        // The checked exceptions become a logged warning and null, so callers cannot tell a
        // failure from a clip without a plugin.
        try {
            return api.getClipPlugin(clipId);
        } catch (HttpException | DataParserException e) {
            // Callers treat missing data like an empty answer.
            AppLogger.logWarning("ZhiyueModel", "getClipPlugin", e);
            return null;
        }
    }

    public CommonResponseWrapper<UserSelfHtmlBvo> datingUserSelfHtml() throws HttpException, DataParserException {
        return api.datingUserSelfHtml();
    }

    public CommonResponseWrapper<String> telSendSms(String phone) throws HttpException, DataParserException {
        return api.telSendSms(phone);
    }

    public CommonResponseWrapper<String> telVerifyCode(String newPhone, String code) throws HttpException, DataParserException {
        return api.telVerifyCode(newPhone, code);
    }

    public MixFeedBvo friendNewPosts(String userId, String nextCursor, String entry, String createTime) throws HttpException, DataParserException {
        return api.friendNewPosts(userId, nextCursor, entry, createTime);
    }

    public TopicListMainBean getHotArticles(String clipId, int days) throws HttpException, DataParserException {
        return api.getHotArticles(clipId, days);
    }

    public CommunityInfo getCommunityInfo() throws HttpException, DataParserException {
        return api.getCommunityInfo();
    }

    public CommunityInfo getCommunity() throws HttpException, DataParserException {
        return api.getCommunity();
    }

    public void getTabloidHistoryList(String nextCursor, app.task.QueryTask.QueryCallback<com.dormevio.zhiyue.android.view.activity.article.tabloid.bean.TabloidHistoryBvo> callback) {
        // Asynchronous; the history page arrives through the QueryCallback.
        api.getTabloidHistoryList(nextCursor, callback);
    }

    public TopicListBeans loadTopicListData(String clipId, String subjectCursor, String pageSize) throws HttpException, DataParserException {
        return api.loadTopicListData(clipId, subjectCursor, pageSize);
    }

    public TopicListBeans searchSubjectData(String keyWord, String clipId, String searchCursor, String pageSize) throws HttpException, DataParserException {
        return api.searchSubjectData(keyWord, clipId, searchCursor, pageSize);
    }

    public TopicListMainBean subjectItems(String clipId, String subjectId, String next, int pageSize, String inform, String p5, String p6, String filterKey) throws HttpException, DataParserException {
        // Eight-argument form with subjectId and filterKey; the nine-argument subjectItems earlier
        // takes other strings in those places.
        return api.subjectItems(clipId, subjectId, next, pageSize, inform, p5, p6, filterKey);
    }

    public TopicListHeadMainBean subjectDetail(String subjectId, String from, int position) throws HttpException, DataParserException {
        return api.subjectDetail(subjectId, from, position);
    }

    public DiscoverDiscover getDiscoverDiscover(String p0) throws HttpException, DataParserException {
        return api.getDiscoverDiscover(p0);
    }

    public DiscoverMyGroups getDiscoverMyGroups() throws HttpException, DataParserException {
        return api.getDiscoverMyGroups();
    }

    public DiscoverUserManagers discoverUserManagers;

    public DiscoverUserManagers getDiscoverUserManagers() {
        // Built on first call with the shared facade and reused afterwards.
        if (discoverUserManagers == null) {
            discoverUserManagers = new DiscoverUserManagers(api);
        }
        return discoverUserManagers;
    }

    public WhoViewMeMeta getWhoViewMeList(String nextCursor, int pageSize) throws HttpException, DataParserException {
        return api.getWhoViewMeList(nextCursor, pageSize);
    }

    public void likeList(Object tag, String type, String page, String size, com.okhttplib.callback.BaseCallback<?> callback) {
        // Asynchronous; the tag and the paging strings are passed to the facade as they are.
        api.likeList(tag, type, page, size, callback);
    }

    public void getNoticeConfig(Object tag, ResponseCallback callback) {
        api.getNoticeConfig(tag, callback);
    }

    public void updateNoticeConfig(Object tag, String hasNewNotice, String likeMeNotice, String veryLikeMeNotice,
            String showArea, ResponseCallback callback) {
        api.updateNoticeConfig(tag, hasNewNotice, likeMeNotice, veryLikeMeNotice, showArea, callback);
    }

    public void userkillNewFeed(Object owner, String itemId, com.okhttplib.callback.BaseCallback<?> callback) {
        // The two userkillNewFeed overloads both take an Object first and differ only in the
        // callback type, so a literal null callback does not compile without a cast.
        api.userkillNewFeed(owner, itemId, callback);
    }

    public NormalResultCode corporateUpdate(String corporateId, String shopName, String shopNameShort, String logo, String desc, String address, String lbs, String telephone, String companyId) throws HttpException, DataParserException {
        return api.corporateUpdate(corporateId, shopName, shopNameShort, logo, desc, address, lbs, telephone, companyId);
    }

    public ActionMessage doLikeToGrabWinner(String p0, String boardType, String winningId, String p3) throws HttpException, DataParserException {
        return api.doLikeToGrabWinner(p0, boardType, winningId, p3);
    }

    public GrabWinBoardMeta loadMoreGrabResultListData(String p0, String boardType, String nextPage, String pageSize) throws HttpException, DataParserException {
        return api.loadMoreGrabResultListData(p0, boardType, nextPage, pageSize);
    }

    public GrabWinDetailMeta grabWinDetail(String p0, String p1) throws HttpException, DataParserException {
        return api.grabWinDetail(p0, p1);
    }

    public List<GrabWinnerFloorMeta> getGrabWinnerFloorMetaList(String grabId) throws HttpException, DataParserException {
        return api.getGrabWinnerFloorMetaList(grabId);
    }

    public OrderItemMetas getUserOrderItems(String userId, String nextCursor, String pageSize) throws HttpException, DataParserException {
        return api.getUserOrderItems(userId, nextCursor, pageSize);
    }

    public WelvivoResult saveShowCase(String jsonStr) throws HttpException, DataParserException, JSONException {
        return api.saveShowCase(jsonStr);
    }

    public BaseResponse anchorApply(String direct, String phone, String videoPath) throws HttpException, DataParserException {
        return api.anchorApply(direct, phone, videoPath);
    }

    public void closeLiveRoom(com.dormevio.zhiyue.android.view.activity.livebase.control.HostLiveRoomOperator owner, String roomId, com.okhttplib.callback.BaseCallback<?> callback) {
        // The live-room calls taking a HostLiveRoomOperator, AudienceLiveRoomOperator or
        // LiveRoomController as owner use okhttp BaseCallbacks; the ones near the end taking an
        // Object tag use ResponseCallbacks. The overload is chosen by the static types of the
        // owner and the callback.
        api.closeLiveRoom(owner, roomId, callback);
    }

    public void kickOutLiveRoom(com.dormevio.zhiyue.android.view.activity.livebase.control.HostLiveRoomOperator owner, String userId, String roomId, int kickType, com.okhttplib.callback.BaseCallback<?> callback) {
        api.kickOutLiveRoom(owner, userId, roomId, kickType, callback);
    }

    public void operateCamera(com.dormevio.zhiyue.android.view.activity.livebase.control.HostLiveRoomOperator owner, String roomId, String userId, int cameraUserState, com.okhttplib.callback.BaseCallback<?> callback) {
        api.operateCamera(owner, roomId, userId, cameraUserState, callback);
    }

    public void operateMic(com.dormevio.zhiyue.android.view.activity.livebase.control.HostLiveRoomOperator owner, String roomId, String userId, int muteState, com.okhttplib.callback.BaseCallback<?> callback) {
        api.operateMic(owner, roomId, userId, muteState, callback);
    }

    public void inviteJoinMic(com.dormevio.zhiyue.android.view.activity.livebase.control.HostLiveRoomOperator owner, String roomId, String userId, int position, com.okhttplib.callback.BaseCallback<?> callback) {
        api.inviteJoinMic(owner, roomId, userId, position, callback);
    }

    public void agreeJoinMic(com.dormevio.zhiyue.android.view.activity.livebase.control.HostLiveRoomOperator owner, String userId, String roomId, com.okhttplib.callback.BaseCallback<?> callback) {
        api.agreeJoinMic(owner, userId, roomId, callback);
    }

    public void kickOutMic(com.dormevio.zhiyue.android.view.activity.livebase.control.HostLiveRoomOperator owner, String roomId, String userId, com.okhttplib.callback.BaseCallback<?> callback) {
        api.kickOutMic(owner, roomId, userId, callback);
    }

    public void leaveLiveRoom(com.dormevio.zhiyue.android.view.activity.livebase.control.AudienceLiveRoomOperator owner, String roomId, int role, com.okhttplib.callback.BaseCallback<?> callback) {
        api.leaveLiveRoom(owner, roomId, role, callback);
    }

    public void applyJoinMic(com.dormevio.zhiyue.android.view.activity.livebase.control.AudienceLiveRoomOperator owner, String roomId, int position, com.okhttplib.callback.BaseCallback<?> callback) {
        api.applyJoinMic(owner, roomId, position, callback);
    }

    public void joinMic(com.dormevio.zhiyue.android.view.activity.livebase.control.AudienceLiveRoomOperator owner, String userId, int position, com.okhttplib.callback.BaseCallback<?> callback) {
        api.joinMic(owner, userId, position, callback);
    }

    public void leaveLiveRoom(com.dormevio.zhiyue.android.view.activity.livebase.control.LiveRoomController owner, String streamId, int role, com.okhttplib.callback.BaseCallback<?> callback) {
        // Takes a streamId, while the AudienceLiveRoomOperator version takes a roomId; both pass
        // the role on.
        api.leaveLiveRoom(owner, streamId, role, callback);
    }

    public void leaveMic(com.dormevio.zhiyue.android.view.activity.livebase.control.LiveRoomController owner, String anchorId, com.okhttplib.callback.BaseCallback<?> callback) {
        api.leaveMic(owner, anchorId, callback);
    }

    public void operateMic(com.dormevio.zhiyue.android.view.activity.livebase.control.LiveRoomController owner, String guestId, String anchorId, int status, com.okhttplib.callback.BaseCallback<?> callback) {
        // Here the two ids are guestId then anchorId, while the HostLiveRoomOperator version takes
        // roomId then userId.
        api.operateMic(owner, guestId, anchorId, status, callback);
    }

    public void operateCamera(com.dormevio.zhiyue.android.view.activity.livebase.control.LiveRoomController owner, String guestId, String anchorId, int status, com.okhttplib.callback.BaseCallback<?> callback) {
        api.operateCamera(owner, guestId, anchorId, status, callback);
    }

    public CommonResponseWrapper<String> EditService(String dataJson) throws HttpException, DataParserException {
        // The service data travels as one JSON string built by the caller.
        return api.EditService(dataJson);
    }

    public CommonResponseWrapper<String> ReleaseService(String dataJson) throws HttpException, DataParserException {
        return api.ReleaseService(dataJson);
    }

    public OrderItemMetas getOrderItems(String p0, String pageSize) throws HttpException, DataParserException {
        return api.getOrderItems(p0, pageSize);
    }

    public CommonResponseWrapper<ServiceInfoResultMeta> getServiceInfo(long serviceId, int p1) throws HttpException, DataParserException {
        return api.getServiceInfo(serviceId, p1);
    }

    public CommonResponseWrapper<List<ServiceTypeMeta>> getServiceType(String clipId) throws HttpException, DataParserException {
        return api.getServiceType(clipId);
    }

    public List<ClipTagFilterMeta> getClipTags(String clipId) throws HttpException, DataParserException {
        return api.getClipTags(clipId);
    }

    public WhoCallMeMeta getWhoCallMeList(String next, int pageSize) throws HttpException, DataParserException {
        return api.getWhoCallMeList(next, pageSize);
    }

    public CommonResponseWrapper<List<String>> welvivoJobKeywords() throws HttpException, DataParserException {
        return api.welvivoJobKeywords();
    }

    public ClerkBean ticketsAddClerk(String phone) throws HttpException, DataParserException {
        return api.ticketsAddClerk(phone);
    }

    public ClerkResult ticketClerks() throws HttpException, DataParserException, JSONException {
        return api.ticketClerks();
    }

    public NormalResultCode ticketsRemoveClerk(long userId) throws HttpException, DataParserException {
        return api.ticketsRemoveClerk(userId);
    }

    public NormalResultCode openTicket(long ticketId, int status) throws HttpException, DataParserException {
        return api.openTicket(ticketId, status);
    }

    public NormalResultCode ticketsEditBusinessVerify(String name, String phone) throws HttpException, DataParserException {
        return api.ticketsEditBusinessVerify(name, phone);
    }

    public TicketReport ticketReportList(long ticketId, int status, String nextCursor, int pageSize) throws HttpException, DataParserException {
        return api.ticketReportList(ticketId, status, nextCursor, pageSize);
    }

    public NormalResultCode ticketEditInfo(com.dormevio.zhiyue.android.api.model.meta.ticket.PostTicket ticket) throws HttpException, DataParserException {
        return api.ticketEditInfo(ticket);
    }

    public NormalResultCode createTicket(com.dormevio.zhiyue.android.api.model.meta.ticket.PostTicket ticket) throws HttpException, DataParserException {
        return api.createTicket(ticket);
    }

    public NormalResultCode ticketRefund(String sellId, long ticketId) throws HttpException, DataParserException {
        return api.ticketRefund(sellId, ticketId);
    }

    public NormalResultCode ticketConfirm(String sellId, long ticketId) throws HttpException, DataParserException {
        return api.ticketConfirm(sellId, ticketId);
    }

    public NormalResultCode ticketQuerySell(String sellId) throws HttpException, DataParserException {
        return api.ticketQuerySell(sellId);
    }

    public UpdateUserResult userUpdate(String nickname, String avatarPath, String gender, Object p3) throws HttpException, DataParserException {
        // The fourth argument is an untyped Object passed on as it is.
        return api.userUpdate(nickname, avatarPath, gender, p3);
    }

    public MixFeedBvo welvivoJobItems(String type, String p1, String lbs, String cateId, String nextCursor) throws HttpException, DataParserException {
        // Five-argument form with a category id; the four-argument welvivoJobItems earlier takes a
        // tag sort instead.
        return api.welvivoJobItems(type, p1, lbs, cateId, nextCursor);
    }

    public FormJobBvo welvivoFormJob() throws HttpException, DataParserException, JSONException {
        return api.welvivoFormJob();
    }

    public CommonResponseWrapper<String> welvivoJobSave(com.dormevio.zhiyue.android.api.model.meta.welvivo.JobBvo job) throws HttpException, DataParserException {
        return api.welvivoJobSave(job);
    }

    public JobActionResult welvivoResumeUpdateCate(String categoryIds) throws HttpException, DataParserException, JSONException {
        return api.welvivoResumeUpdateCate(categoryIds);
    }

    public DeleteServiceResult changeService(long serviceId, int p1) throws HttpException, DataParserException, JSONException {
        // The long-id twin of changeService(int, int).
        return api.changeService(serviceId, p1);
    }

    public ActionMessage addTalkPost(String userId, String targetId, String p2, String p3) throws HttpException, DataParserException {
        return api.addTalkPost(userId, targetId, p2, p3);
    }

    /** Turns the user's like of the article off (liked) or on; once done, the article holds the new state and count. */
    public LikeResult agreeArticle(Article article, boolean liked, String source) throws HttpException, DataParserException {
        // The article is changed only after the server answers with code 0, so a failed request
        // leaves its like state and count as they were.
        LikeResult result = api.agreeArticle(article, liked, source);
        if (result != null && result.getCode() == 0) {
            // liked is the state before the call, so the new state is its opposite.
            article.getUserStat().agreed = !liked;
            // Example: agrees 5 with liked true becomes 4 and agreed false; with liked false it
            // becomes 6 and agreed true.
            article.getStat().setAgrees(article.getStat().getAgrees() + (liked ? -1 : 1));
        }
        return result;
    }

    public Integer likeArticle(Article article, boolean refresh) throws HttpException, DataParserException {
        // Returns the facade's boxed Integer; this class does not change the article here.
        return api.likeArticle(article, refresh);
    }

    public Integer dislikeArticle(Article article) throws HttpException, DataParserException {
        return api.dislikeArticle(article);
    }

    public Integer resetArticle(Article article) throws HttpException, DataParserException {
        return api.resetArticle(article);
    }

    public LikeResult starArtcle(Article article, boolean starred, boolean refreshStat) throws HttpException, DataParserException {
        return api.starArtcle(article, starred, refreshStat);
    }

    public ArticleBvo tradeArticle(Article article, boolean trade) throws HttpException, DataParserException {
        return api.tradeArticle(article, trade);
    }

    public List<AppPayItem> getAppPay(ContentProviderTemplateMethod.ExcuteType type) throws HttpException, DataParserException {
        return api.getAppPay(type);
    }

    public OrderDeliveryMeta getOrderDelivery(ContentProviderTemplateMethod.ExcuteType type, String shopId) throws HttpException, DataParserException {
        // Asks the facade each time; the orderDeliveries map is not consulted.
        return api.getOrderDelivery(type, shopId);
    }

    /** Saves the delivery address for the shop on the server; kept here once the server took it. */
    public ActionMessage setOrderDelivery(String shopId, OrderDeliveryMeta delivery) throws HttpException, DataParserException {
        ActionMessage message = api.setOrderDelivery(shopId, delivery);
        // Kept locally only on code 0; a null message or another code leaves the map as it was.
        if (message != null && message.getCode() == 0) {
            orderDeliveries.put(shopId, delivery);
        }
        return message;
    }

    public SecondHandPortalData getSecondHandPortal(String clipId) throws HttpException, DataParserException {
        return api.getSecondHandPortal(clipId);
    }

    public SocialShare getShareShareApp(ContentProviderTemplateMethod.ExcuteType type) throws HttpException, DataParserException {
        return api.getShareShareApp(type);
    }

    public AppResource loadAppResource(ContentProviderTemplateMethod.ExcuteType type, String key) throws HttpException, DataParserException {
        return api.loadAppResource(type, key);
    }

    public VoCorporateProfile queryCorporateProfile(String corporateId, String type, ContentProviderTemplateMethod.ExcuteType excuteType) throws HttpException, DataParserException {
        return api.queryCorporateProfile(corporateId, type, excuteType);
    }

    // ---- drafts kept on the device ----

    public List<Draft> getDraftHistory(DraftType type) {
        List<Draft> drafts = draftHistory.get(type);
        // A type with no drafts gets a new empty list that is not stored, so adding to it keeps
        // nothing; for a stored type the kept list itself is returned.
        return drafts == null ? new ArrayList<>() : drafts;
    }

    public void storeDraft(List<Draft> drafts, DraftType type) {
        // Copies the caller's list, so later changes to it do not reach the history.
        draftHistory.put(type, new ArrayList<>(drafts));
    }

    // ---- when a user's data was last fetched ----

    public long getLastFetchTime(String userId) {
        Long time = lastFetchTimes.get(userId);
        // 0 when nothing was recorded for the user.
        return time == null ? 0 : time;
    }

    public void setLastFetchTime(String userId, long time) {
        lastFetchTimes.put(userId, time);
    }

    /** 2 when the app signs users in through its own login page (the start-up says so). */
    public int getLoginType() {
        // 0 while no start-up answer is kept.
        return appStartup == null ? 0 : appStartup.getLoginType();
    }

    // ---- comments, posts and profile requests ----

    /** Key words found for an article in the feed, kept by the article's id. */
    public final Map<String, KeyTypeObj> artKeys = new HashMap<>();

    public void setArtKey(String articleId, KeyTypeObj keyTypeObj) {
        // A second call for the same article replaces the earlier key words.
        artKeys.put(articleId, keyTypeObj);
    }

    public com.dormevio.zhiyue.android.api.model.meta.CommentBvos getCmtChild(String articleId, String offset, String size, String commentId)
            throws HttpException, DataParserException {
        return api.getCmtChild(articleId, offset, size, commentId);
    }

    public ActionMessage commentArticle(String articleId, String itemId, String commentId, String text, boolean share, String imageIds,
            String commentType, String areaId) throws HttpException, DataParserException {
        // Each shorter commentArticle overload adds one default and calls the next: entry "", then
        // atUserIds "" with msgType 0, then media "", ending at the facade.
        return commentArticle(articleId, itemId, commentId, text, share, imageIds, commentType, areaId, "");
    }

    public ActionMessage commentArticle(String articleId, String itemId, String commentId, String text, boolean share, String imageIds,
            String commentType, String areaId, String entry) throws HttpException, DataParserException {
        return commentArticle(articleId, itemId, commentId, text, share, imageIds, commentType, areaId, entry, "", 0);
    }

    public ActionMessage commentArticle(String articleId, String itemId, String commentId, String text, boolean share, String imageIds,
            String commentType, String areaId, String entry, String atUserIds, int msgType) throws HttpException, DataParserException {
        return commentArticle(articleId, itemId, commentId, text, share, imageIds, commentType, areaId, entry, atUserIds, msgType, "");
    }

    public ActionMessage commentArticle(String articleId, String itemId, String commentId, String text, boolean share, String imageIds,
            String commentType, String areaId, String entry, String atUserIds, int msgType, String media) throws HttpException, DataParserException {
        return api.commentArticle(articleId, itemId, commentId, text, share, imageIds, commentType, areaId, entry, atUserIds, msgType, media);
    }

    public com.dormevio.zhiyue.android.model.meta.article.ArticleComment uploadAudio(String audioFile, String commentType, String duration,
            String articleId, String commentId, String text, String areaId) throws HttpException, DataParserException {
        // Fills entry with "" and calls the longer form.
        return uploadAudio(audioFile, commentType, duration, articleId, commentId, text, areaId, "");
    }

    public com.dormevio.zhiyue.android.model.meta.article.ArticleComment uploadAudio(String audioFile, String commentType, String duration,
            String articleId, String commentId, String text, String areaId, String entry) throws HttpException, DataParserException {
        return api.uploadAudio(audioFile, commentType, duration, articleId, commentId, text, areaId, entry);
    }

    public com.dormevio.zhiyue.android.model.meta.grab.GrabApplyResultMeta applyGrab(String content, String mobilePhone, String name, String zymToken, String mid, String pid, String uid, String images, String grabInfo, String addr, String event, int money, int count) throws HttpException, DataParserException {
        return api.applyGrab(content, mobilePhone, name, zymToken, mid, pid, uid, images, grabInfo, addr, event, money, count);
    }

    public ActionMessage commentGrab(String articleId) throws HttpException, DataParserException {
        return api.commentGrab(articleId);
    }

    public com.dormevio.zhiyue.android.model.meta.grab.GrabActionMessage grabCancel(String articleId) throws HttpException, DataParserException {
        return api.grabCancel(articleId);
    }

    public ActionMessage updateArticle(String itemId, String title, String text, String linkUrl, String name, String address, String phone,
            int locationType, String atUserIds, String identify) throws HttpException, DataParserException {
        return api.updateArticle(itemId, title, text, linkUrl, name, address, phone, locationType, atUserIds, identify);
    }

    public ActionMessage postArticleWithAtUsers(String text, String imageId, String articleType, String title, String name, String lbs,
            String clipId, List<ClipMeta.Tag> tags, int hasContact, String tagId, String entry, String issueId, String linkUrl,
            int locationType, String address, String videoType, String atUserIds, String voteUrl, String isAnonymity, String identify)
            throws HttpException, DataParserException {
        // Serializes the tag list to JSON with ZhiyueFacade.json, using "" for a null list, and
        // fills templateId and effectId with "" before calling the string overload.
        return postArticleWithAtUsers(text, imageId, articleType, title, name, lbs, clipId, tags == null ? "" : ZhiyueFacade.json(tags),
                hasContact, tagId, entry, issueId, linkUrl, locationType, address, videoType, atUserIds, voteUrl, isAnonymity, identify, "", "");
    }

    public ActionMessage postArticleWithAtUsers(String text, String imageId, String articleType, String title, String name, String lbs,
            String clipId, String tagInfo, int hasContact, String tagId, String entry, String issueId, String linkUrl, int locationType,
            String address, String videoType, String atUserIds, String voteUrl, String isAnonymity, String identify, String templateId,
            String effectId) throws HttpException, DataParserException {
        return api.postArticleWithAtUsers(text, imageId, articleType, title, name, lbs, clipId, tagInfo, hasContact, tagId, entry, issueId,
                linkUrl, locationType, address, videoType, atUserIds, voteUrl, isAnonymity, identify, templateId, effectId);
    }

    /** A post from the post screen of a clip or topic (targetId), with its media and contact. */
    public ActionMessage postArticle(String text, String imageId, String articleType, String title, String name, String lbs, String clipId,
            int hasContact, String targetId, String entry, String address, int locationType, String videoType, String atUserIds)
            throws HttpException, DataParserException {
        // Trace of the defaults: tagInfo "", targetId goes into the tagId slot, issueId "",
        // linkUrl null, and voteUrl, isAnonymity, identify, templateId and effectId "". Moving
        // targetId to another slot would send it as a different field.
        return postArticleWithAtUsers(text, imageId, articleType, title, name, lbs, clipId, "", hasContact, targetId, entry, "", null,
                locationType, address, videoType, atUserIds, "", "", "", "", "");
    }

    public ActionMessage postSecondHand(String text, String imageId, String articleType, String title, String name, String lbs,
            String clipId, int hasContact, String tagId, String entry, String issueId, String typeId, String tradeType, String salePrice,
            String oldPrice, int qualityLevel, int locationType, String address, String videoType, String atUserIds) throws HttpException, DataParserException {
        // Twenty arguments passed in order to the facade; unlike postArticleWithAtUsers this form
        // carries no tag info or template.
        return api.postSecondHand(text, imageId, articleType, title, name, lbs, clipId, hasContact, tagId, entry, issueId, typeId, tradeType,
                salePrice, oldPrice, qualityLevel, locationType, address, videoType, atUserIds);
    }

    public ActionMessage confirmContrib(String contribId, String clipId, String title, String text, String note, String tagId)
            throws HttpException, DataParserException {
        return api.confirmContrib(contribId, clipId, title, text, note, tagId);
    }

    public ActionMessage userAdSave(String title, String text, String phone, String imageId, String urlType, String url)
            throws HttpException, DataParserException {
        return api.userAdSave(title, text, phone, imageId, urlType, url);
    }

    public com.dormevio.zhiyue.android.api.model.meta.DiversTagsBean getDiversTags(String itemId) throws HttpException, DataParserException {
        return api.getDiversTags(itemId);
    }

    public CommonResponseWrapper<String> setProfileTop(String itemId, String profileId) throws HttpException, DataParserException {
        return api.setProfileTop(itemId, profileId);
    }

    public CommonResponseWrapper<String> setCancelProfileTop(String itemId, String profileId) throws HttpException, DataParserException {
        return api.setCancelProfileTop(itemId, profileId);
    }

    /** The new avatar (an uploaded image id) alone. */
    public ResultMessage updateUserAvatar(String avatar) throws HttpException, DataParserException {
        // Sends null birthday and region through the three-argument form.
        return updateUserAvatar(avatar, null, null);
    }

    public String getHostVerify(String verifyUrl) throws HttpException {
        return api.getHostVerify(verifyUrl);
    }

    public String getImageUrl(String imageId, com.dormevio.zhiyue.android.api.model.meta.ImageInfo info) {
        // Goes through the application's image fetcher with the image info, not through
        // ImageUrlHelper.
        return application.getImageFetcher().getImageUrl(imageId, info);
    }

    public CommonResponseWrapper<List<com.dormevio.zhiyue.android.api.model.meta.VoArticleDetail>> getArticleBodyList(String requestsJson)
            throws HttpException, DataParserException {
        return api.getArticleBodyList(requestsJson);
    }

    /** Another user's profile, by id. */
    public User queryUser(String userId, ContentProviderTemplateMethod.ExcuteType type) throws HttpException, DataParserException {
        // Unlike the three-argument queryUser, this one leaves the user field untouched.
        return api.queryUser(userId, type);
    }

    public app.provider.ImageUploader cssStore;

    /** Writes the article stylesheet to the device (from the server, else the built-in one). */
    public File genLocalCssFile() throws java.io.IOException {
        // Built on first call from deviceInfo and the facade's service field, then reused.
        if (cssStore == null) {
            cssStore = new app.provider.ImageUploader(deviceInfo, api.service);
        }
        // An IOException while producing the file reaches the caller.
        return cssStore.getCssFile();
    }

    public void getTabloidArticleComments(String articleId, String next, String type,
            app.task.QueryTask.QueryCallback<com.dormevio.zhiyue.android.model.meta.article.ArticleComments> callback) {
        // Asynchronous; the comments arrive through the QueryCallback.
        api.getTabloidArticleComments(articleId, next, type, callback);
    }

    public void getTabloidArticleCommentList(String commentId, String next,
            app.task.QueryTask.QueryCallback<com.dormevio.zhiyue.android.model.meta.article.ArticleComments> callback) {
        api.getTabloidArticleCommentList(commentId, next, callback);
    }

    public void getTabloidDetail(String tabloidId,
            app.task.QueryTask.QueryCallback<com.dormevio.zhiyue.android.view.activity.article.tabloid.bean.TabloidBean> callback) {
        api.getTabloidDetail(tabloidId, callback);
    }

    public void helpUserCreate(Object tag, String id, String tagIds, String name, String image, ResponseCallback callback, String memo) {
        // The callback comes before memo here, unlike the calls below where it is last.
        api.helpUserCreate(tag, id, tagIds, name, image, callback, memo);
    }

    public void helpUserUpdate(Object tag, String id, String tagIds, String name, String image, ResponseCallback callback, String memo) {
        api.helpUserUpdate(tag, id, tagIds, name, image, callback, memo);
    }

    // ---- requests the screens send in the background; the answer reaches the callback ----

    public void eventFinish(Object tag, String uniqueId, ResponseCallback callback) {
        // Every method from here returns at once; the answer or failure reaches the callback, and
        // tag goes to the facade unchanged.
        api.eventFinish(tag, uniqueId, callback);
    }

    public void dataCpcState(Object tag, String adId, String clipId, String action, String entry, ResponseCallback callback) {
        api.dataCpcState(tag, adId, clipId, action, entry, callback);
    }

    public void dataCpcState(Object tag, String adId, String clipId, String action, String entry, com.okhttplib.callback.BaseCallback<?> callback) {
        // The two dataCpcState overloads differ only in the callback type, so the callback's
        // declared type picks the path.
        api.dataCpcState(tag, adId, clipId, action, entry, callback);
    }

    public void helpUserReplyComments(Object tag, String commentId, boolean beUsed, String articleId, ResponseCallback callback) {
        api.helpUserReplyComments(tag, commentId, beUsed, articleId, callback);
    }

    public void helpUserAcceptComment(Object tag, String commentId, String commentUserId, String itemId, boolean all, ResponseCallback callback) {
        api.helpUserAcceptComment(tag, commentId, commentUserId, itemId, all, callback);
    }

    public void getBigcityArea(Object tag, String lbs, String city, ResponseCallback callback) {
        api.getBigcityArea(tag, lbs, city, callback);
    }

    public void welvivoOp(Object tag, String userId, String jobId, String action, ResponseCallback callback) {
        api.welvivoOp(tag, userId, jobId, action, callback);
    }

    public void updateArea(Object tag, String itemId, String areaId, ResponseCallback callback) {
        api.updateArea(tag, itemId, areaId, callback);
    }

    public void isInMainArea(Object tag, String lbs, ResponseCallback callback) {
        api.isInMainArea(tag, lbs, callback);
    }

    public void expertLike(Object tag, String userId, ResponseCallback callback) {
        api.expertLike(tag, userId, callback);
    }

    public void isHaveRedPacket(Object tag, int type, String entryId, ResponseCallback callback) {
        api.isHaveRedPacket(tag, type, entryId, callback);
    }

    public void experts(Object tag, long offset, String skillFieldId, ResponseCallback callback) {
        api.experts(tag, offset, skillFieldId, callback);
    }

    public void setIsLike(Object tag, String isLike, String isLikeUserId, ResponseCallback callback) {
        api.setIsLike(tag, isLike, isLikeUserId, callback);
    }

    public void dialPhone(Object tag, String clipId, String itemId, ResponseCallback callback) {
        api.dialPhone(tag, clipId, itemId, callback);
    }

    public void getInteraction(Object tag, java.util.Map<String,String> query, ResponseCallback callback) {
        // The query map is handed over as it is; this class neither copies nor checks it.
        api.getInteraction(tag, query, callback);
    }

    public void datingAboutUser(Object tag, String aboutUserId, ResponseCallback callback) {
        api.datingAboutUser(tag, aboutUserId, callback);
    }

    public void getLiveAudienceList(Object tag, String roomId, int offset, int size, ResponseCallback callback) {
        api.getLiveAudienceList(tag, roomId, offset, size, callback);
    }

    public void gotoNext(Object tag, String areaId, String itemId, ResponseCallback callback) {
        api.gotoNext(tag, areaId, itemId, callback);
    }

    public void searchAtUsers(Object tag, String keyword, String offset, ResponseCallback callback) {
        api.searchAtUsers(tag, keyword, offset, callback);
    }

    public void datingPost(Object tag, String clipId, String tagId, String name, String imageId, String birthday, String desc, String datingUserId, String gender, ResponseCallback callback) {
        api.datingPost(tag, clipId, tagId, name, imageId, birthday, desc, datingUserId, gender, callback);
    }

    public void recommendKey(Object tag, ResponseCallback callback) {
        api.recommendKey(tag, callback);
    }

    public void searchExpert(Object tag, String key, String sort, String offset, ResponseCallback callback) {
        api.searchExpert(tag, key, sort, offset, callback);
    }

    public void follow(Object tag, String tagId, int remove, String type, ResponseCallback callback) {
        api.follow(tag, tagId, remove, type, callback);
    }

    public void categoryItems(Object tag, String category, String clipId, String offset, String inform, String tags, String type, ResponseCallback callback) {
        api.categoryItems(tag, category, clipId, offset, inform, tags, type, callback);
    }

    public void followingTag(Object tag, String tagId, String type, ResponseCallback callback) {
        api.followingTag(tag, tagId, type, callback);
    }

    public void groupMsg(Object tag, String msgId, ResponseCallback callback) {
        api.groupMsg(tag, msgId, callback);
    }

    public void resolveUrl(Object tag, String url, ResponseCallback callback) {
        api.resolveUrl(tag, url, callback);
    }

    public void canContrib(Object tag, String clipId, ResponseCallback callback) {
        api.canContrib(tag, clipId, callback);
    }

    public void helpUserFollow(Object tag, String itemId, int type, ResponseCallback callback) {
        api.helpUserFollow(tag, itemId, type, callback);
    }

    public void helpUserRank(Object tag, String offset, String size, String type, String userId, ResponseCallback callback) {
        api.helpUserRank(tag, offset, size, type, userId, callback);
    }

    public void acceptedRecord(Object tag, String offset, int size, ResponseCallback callback) {
        api.acceptedRecord(tag, offset, size, callback);
    }

    public void pcSaveInfo(Object tag, String clipId, String status, int type, String starting, String destination, String phone, String time, String comment, ResponseCallback callback) {
        api.pcSaveInfo(tag, clipId, status, type, starting, destination, phone, time, comment, callback);
    }

    public void getNewFriends(Object tag, ResponseCallback callback) {
        api.getNewFriends(tag, callback);
    }

    public void removeNewFriend(Object tag, String mobile, ResponseCallback callback) {
        api.removeNewFriend(tag, mobile, callback);
    }

    public void helpUserMyReply(Object tag, String offset, int size, ResponseCallback callback) {
        api.helpUserMyReply(tag, offset, size, callback);
    }

    public void helpUserWaitMeReply(Object tag, String offset, int size, ResponseCallback callback) {
        api.helpUserWaitMeReply(tag, offset, size, callback);
    }

    public void helpUserTags(Object tag, ResponseCallback callback) {
        api.helpUserTags(tag, callback);
    }

    public void recommendCategory(Object tag, String itemId, ResponseCallback callback) {
        api.recommendCategory(tag, itemId, callback);
    }

    public void jobItemCategory(Object tag, String itemId, String categoryIds, String userType, ResponseCallback callback) {
        api.jobItemCategory(tag, itemId, categoryIds, userType, callback);
    }

    public void liveInviteMic(Object tag, String micUserId, String roomId, ResponseCallback callback) {
        api.liveInviteMic(tag, micUserId, roomId, callback);
    }

    public void liveUserOnMic(Object tag, String roomId, String status, ResponseCallback callback) {
        api.liveUserOnMic(tag, roomId, status, callback);
    }

    public void liveCloseRoom(Object tag, String roomId, ResponseCallback callback) {
        api.liveCloseRoom(tag, roomId, callback);
    }

    public void liveKickUser(Object tag, String kickUserId, String roomId, ResponseCallback callback) {
        api.liveKickUser(tag, kickUserId, roomId, callback);
    }

    public void liveMuteUser(Object tag, String roomId, String userId, String status, ResponseCallback callback) {
        api.liveMuteUser(tag, roomId, userId, status, callback);
    }

    public void enterRoom(Object tag, String roomId, ResponseCallback callback) {
        api.enterRoom(tag, roomId, callback);
    }

    public void getLiveRoomTokenById(Object tag, String roomId, ResponseCallback callback) {
        api.getLiveRoomTokenById(tag, roomId, callback);
    }

    public void getLiveRoomToken(Object tag, String clipId, String roomName, String maxUser, ResponseCallback callback) {
        api.getLiveRoomToken(tag, clipId, roomName, maxUser, callback);
    }

    public void liveGetViewers(Object tag, String roomId, String offset, String size, ResponseCallback callback) {
        api.liveGetViewers(tag, roomId, offset, size, callback);
    }

    public void checkSensitive(Object tag, String text, ResponseCallback callback) {
        api.checkSensitive(tag, text, callback);
    }

    public void bindThirdAccount(Object tag, java.util.Map<String,String> params, ResponseCallback callback) {
        api.bindThirdAccount(tag, params, callback);
    }

    public void availableName(Object tag, String name, ResponseCallback callback) {
        api.availableName(tag, name, callback);
    }

    public void reportDays(Object tag, String offset, String size, ResponseCallback callback) {
        api.reportDays(tag, offset, size, callback);
    }

    public void tradeDetail(Object tag, String offset, String size, String tradeType, ResponseCallback callback) {
        api.tradeDetail(tag, offset, size, tradeType, callback);
    }

    public void redPacketDetail(Object tag, String offset, String size, String isIncome, ResponseCallback callback) {
        api.redPacketDetail(tag, offset, size, isIncome, callback);
    }

    public void topUpAdd(Object tag, long amount, ResponseCallback callback) {
        // The amount is a long here, while redPacketAdd below takes int amounts.
        api.topUpAdd(tag, amount, callback);
    }

    public void redPacketAdd(Object tag, int sourceType, int totalAmount, int dailyUpAmount, int userUpAmount, String message, String entryId, ResponseCallback callback) {
        // totalAmount, dailyUpAmount and userUpAmount are all ints passed in this order; swapping
        // two still compiles.
        api.redPacketAdd(tag, sourceType, totalAmount, dailyUpAmount, userUpAmount, message, entryId, callback);
    }

    public void skillDesc(Object tag, String skillDesc, ResponseCallback callback) {
        api.skillDesc(tag, skillDesc, callback);
    }

    public void userClickAction(Object tag, String action, ResponseCallback callback) {
        api.userClickAction(tag, action, callback);
    }

    public void redPacketList(Object tag, int sourceType, int status, String offset, ResponseCallback callback) {
        api.redPacketList(tag, sourceType, status, offset, callback);
    }

    public void toCheckRedPacketReceive(Object tag, long redPacketId, long offset, ResponseCallback callback) {
        api.toCheckRedPacketReceive(tag, redPacketId, offset, callback);
    }

    public void toCheckRedPacketMine(Object tag, ResponseCallback callback) {
        api.toCheckRedPacketMine(tag, callback);
    }

    public void advertEntry(Object tag, ResponseCallback callback) {
        api.advertEntry(tag, callback);
    }

    public void talentHomePage(Object tag, String userId, ResponseCallback callback) {
        api.talentHomePage(tag, userId, callback);
    }

    public void talentAgree(Object tag, String userId, String period, String type, ResponseCallback callback) {
        api.talentAgree(tag, userId, period, type, callback);
    }

    public void talentRank(Object tag, String type, String lastWeek, String offset, String size, String userId, ResponseCallback callback) {
        api.talentRank(tag, type, lastWeek, offset, size, userId, callback);
    }

    public void welvivoResumeSave(Object tag, com.dormevio.zhiyue.android.api.model.meta.welvivo.ResumeBvo resume, ResponseCallback callback) {
        api.welvivoResumeSave(tag, resume, callback);
    }

    public void resumeSetFlag(Object tag, int flag, ResponseCallback callback) {
        api.resumeSetFlag(tag, flag, callback);
    }

    public void doPostApi(Object tag, String path, java.util.Map<String,String> params, ResponseCallback callback) {
        // Posts to any given path with the given parameters through the same facade.
        api.doPostApi(tag, path, params, callback);
    }

    public void getAudioDefineList(Object tag, ResponseCallback callback) {
        // ResponseCallback form of getAudioDefineList; the other overload takes an
        // AudioDownloadManager and a BaseCallback.
        api.getAudioDefineList(tag, callback);
    }

    public void bindArea(Object tag, String cityId, String areaId, ResponseCallback callback) {
        api.bindArea(tag, cityId, areaId, callback);
    }

    public void likeCounts(Object tag, ResponseCallback callback) {
        api.likeCounts(tag, callback);
    }

    public void revoke(Object tag, String userId, ResponseCallback callback) {
        api.revoke(tag, userId, callback);
    }

    public void guide(Object tag, ResponseCallback callback) {
        api.guide(tag, callback);
    }

    public void datingFeed(Object tag, String offset, ResponseCallback callback) {
        api.datingFeed(tag, offset, callback);
    }

    public void datingMe(Object tag, ResponseCallback callback) {
        api.datingMe(tag, callback);
    }

    public void datingMe(Object tag, com.okhttplib.callback.BaseCallback<?> callback) {
        // BaseCallback twin of datingMe(Object, ResponseCallback).
        api.datingMe(tag, callback);
    }

    public void datingUser(Object tag, String userId, ResponseCallback callback) {
        api.datingUser(tag, userId, callback);
    }

    public void getApplyMicUser(Object tag, String roomId, String offset, String size, ResponseCallback callback) {
        api.getApplyMicUser(tag, roomId, offset, size, callback);
    }

    public void getMicUsers(Object tag, String roomId, ResponseCallback callback) {
        api.getMicUsers(tag, roomId, callback);
    }

    public void helpUsers(Object tag, String offset, String size, String type, String clipId, ResponseCallback callback) {
        api.helpUsers(tag, offset, size, type, clipId, callback);
    }

    public void portalSetApp(Object tag, String appId, ResponseCallback callback) {
        api.portalSetApp(tag, appId, callback);
    }

    public void portalSetApp(Object tag, String appId, com.okhttplib.callback.BaseCallback<?> callback) {
        // BaseCallback twin of the portalSetApp just above.
        api.portalSetApp(tag, appId, callback);
    }

    public void appSelectApp(Object tag, String areaName, String offset, int size, com.okhttplib.callback.BaseCallback<?> callback) {
        api.appSelectApp(tag, areaName, offset, size, callback);
    }

    public void getTemplateList(Object tag, ResponseCallback callback) {
        api.getTemplateList(tag, callback);
    }

    public void effectList(Object tag, ResponseCallback callback) {
        api.effectList(tag, callback);
    }

    public void atUsers(Object tag, ResponseCallback callback) {
        api.atUsers(tag, callback);
    }

    public void getFirstLevelArea(Object tag, ResponseCallback callback) {
        api.getFirstLevelArea(tag, callback);
    }

    public void articleClip(Object tag, ResponseCallback callback) {
        api.articleClip(tag, callback);
    }

    public void datingListTag(Object tag, ResponseCallback callback) {
        api.datingListTag(tag, callback);
    }

    public void datingClose(Object tag, ResponseCallback callback) {
        api.datingClose(tag, callback);
    }

    public void areaArticles(Object tag, String areaId, String keyword, ResponseCallback callback) {
        api.areaArticles(tag, areaId, keyword, callback);
    }

    public void getHelpInfo(Object tag, ResponseCallback callback) {
        api.getHelpInfo(tag, callback);
    }

    public void pcInfo(Object tag, ResponseCallback callback) {
        api.pcInfo(tag, callback);
    }

    public void pcRecommendItem(Object tag, ResponseCallback callback) {
        api.pcRecommendItem(tag, callback);
    }

    public void searchCompany(Object tag, String keyword, ResponseCallback callback) {
        api.searchCompany(tag, keyword, callback);
    }

    public void articleSharedUsers(Object tag, String itemId, String offset, int size, ResponseCallback callback) {
        api.articleSharedUsers(tag, itemId, offset, size, callback);
    }

    public void jobResume(Object tag, ResponseCallback callback) {
        api.jobResume(tag, callback);
    }

    public void jobCategory(Object tag, ResponseCallback callback) {
        api.jobCategory(tag, callback);
    }

    public void jobRecommendItem(Object tag, String offset, ResponseCallback callback) {
        api.jobRecommendItem(tag, offset, callback);
    }

    public void saveResume(Object tag, String name, String experience, String phone, String status, String categoryIds, ResponseCallback callback) {
        api.saveResume(tag, name, experience, phone, status, categoryIds, callback);
    }

    public void liveUserDownMic(Object tag, String roomId, ResponseCallback callback) {
        api.liveUserDownMic(tag, roomId, callback);
    }

    public void getLiveUserInfo(Object tag, String roomId, String userId, ResponseCallback callback) {
        api.getLiveUserInfo(tag, roomId, userId, callback);
    }

    public void liveExchangeVideo(Object tag, String roomId, String userId, ResponseCallback callback) {
        api.liveExchangeVideo(tag, roomId, userId, callback);
    }

    public void createLiveRoom(Object tag, String appId, String title, int type, int mode, String coverUrl, ResponseCallback callback) {
        api.createLiveRoom(tag, appId, title, type, mode, coverUrl, callback);
    }

    public void joinLiveRoom(Object tag, String roomId, ResponseCallback callback) {
        api.joinLiveRoom(tag, roomId, callback);
    }

    public void getLiveAuth(Object tag, ResponseCallback callback) {
        api.getLiveAuth(tag, callback);
    }

    public void getLiveSignTimes(Object tag, ResponseCallback callback) {
        api.getLiveSignTimes(tag, callback);
    }

    public void listLiveRoom(Object tag, String appId, int offset, int size, ResponseCallback callback) {
        api.listLiveRoom(tag, appId, offset, size, callback);
    }

    public void liveSign(Object tag, ResponseCallback callback) {
        api.liveSign(tag, callback);
    }

    public void getInteractionCounts(Object tag, ResponseCallback callback) {
        api.getInteractionCounts(tag, callback);
    }

    public void searchTipsKey(Object tag, String keyword, String channelId, com.okhttplib.callback.BaseCallback<?> callback) {
        api.searchTipsKey(tag, keyword, channelId, callback);
    }

    public void myAdvert(Object tag, ResponseCallback callback) {
        api.myAdvert(tag, callback);
    }

    public void subjectDetail(Object tag, String subjectId, ResponseCallback callback) {
        api.subjectDetail(tag, subjectId, callback);
    }

    public void userkillNewFeed(Object tag, String itemId, ResponseCallback callback) {
        // ResponseCallback form of userkillNewFeed.
        api.userkillNewFeed(tag, itemId, callback);
    }

    public void closeLiveRoom(Object tag, String roomId, ResponseCallback callback) {
        // The Object-tag live-room calls from here on mirror the owner-typed ones above but take
        // ResponseCallbacks.
        api.closeLiveRoom(tag, roomId, callback);
    }

    public void kickOutLiveRoom(Object tag, String userId, String roomId, int kickType, ResponseCallback callback) {
        api.kickOutLiveRoom(tag, userId, roomId, kickType, callback);
    }

    public void operateCamera(Object tag, String roomId, String userId, int cameraState, ResponseCallback callback) {
        api.operateCamera(tag, roomId, userId, cameraState, callback);
    }

    public void operateMic(Object tag, String roomId, String userId, int muteState, ResponseCallback callback) {
        api.operateMic(tag, roomId, userId, muteState, callback);
    }

    public void inviteJoinMic(Object tag, String roomId, String userId, int position, ResponseCallback callback) {
        api.inviteJoinMic(tag, roomId, userId, position, callback);
    }

    public void agreeJoinMic(Object tag, String userId, String roomId, ResponseCallback callback) {
        api.agreeJoinMic(tag, userId, roomId, callback);
    }

    public void kickOutMic(Object tag, String roomId, String userId, ResponseCallback callback) {
        api.kickOutMic(tag, roomId, userId, callback);
    }

    public void leaveLiveRoom(Object tag, String roomId, int role, ResponseCallback callback) {
        // Passes roomId and role like the AudienceLiveRoomOperator version, but with a
        // ResponseCallback.
        api.leaveLiveRoom(tag, roomId, role, callback);
    }

    public void applyJoinMic(Object tag, String roomId, int position, ResponseCallback callback) {
        api.applyJoinMic(tag, roomId, position, callback);
    }

    public void joinMic(Object tag, String userId, int position, ResponseCallback callback) {
        api.joinMic(tag, userId, position, callback);
    }

    public void leaveMic(Object tag, String userId, ResponseCallback callback) {
        // Takes a user id, while the LiveRoomController leaveMic takes an anchorId.
        api.leaveMic(tag, userId, callback);
    }
}
