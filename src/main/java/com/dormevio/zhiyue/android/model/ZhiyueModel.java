package com.dormevio.zhiyue.android.model;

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

    public final ZhiyueApplication application;
    public final ZhiyueFacade api;
    public final UserPrefs prefs;
    public final DeviceInfo deviceInfo;

    public User user;
    public ClipMetaList appClips;
    public AppStartup appStartup;
    public BuildParam buildParam;
    public AMapLocation location;
    /** Set when the region changed during start-up; the user is fetched again once. */
    public boolean mayRegionCovered = false;

    public int requestNum = 0;
    public boolean homebanner = false;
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
    public Map<String, MpGroupsItem> mpGroupsItemMap = new HashMap<>();
    public final HashMap<String, DBRedPackage> redPackages = new HashMap<>();
    public Device deviceLekaiCardreader;
    public List<ClipMeta> groupMoreClips;
    public List<ClipMeta> selectMoreClips;
    public List<ClipMeta> complierAppClips;
    public String artKey;
    public Object authHandler;
    public Vendors vendors;
    public boolean isLike;
    public final Map<String, OrderDeliveryMeta> orderDeliveries = new HashMap<>();
    public final Map<DraftType, List<Draft>> draftHistory = new HashMap<>();
    public final Map<String, Long> lastFetchTimes = new HashMap<>();

    public final List<String> commitClips = new ArrayList<>();
    public final List<ReportedData> commitList = new ArrayList<>();
    public final List<ReportedData> squareDsLogList = new ArrayList<>();
    public final List<ReportedData> helpUserDsLogList = new ArrayList<>();
    public final List<ReportedData> jobDsLogList = new ArrayList<>();
    public final List<ReportedData> jobSecondaryPageDsLogList = new ArrayList<>();
    public final List<ReportedData> commonDsLogList = new ArrayList<>();
    public final List<ReportedData> commonSecondaryPageDsLogList = new ArrayList<>();
    public final List<ReportedData> subjectDsLogList = new ArrayList<>();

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

    public ZhiyueModel(ZhiyueApplication application, ZhiyueFacade api, UserPrefs prefs, DeviceInfo deviceInfo) {
        this.application = application;
        this.api = api;
        this.prefs = prefs;
        this.deviceInfo = deviceInfo;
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
        if (user == null) {
            user = userManager.getUser();
        }
        return user;
    }

    public void setUser(User user) {
        this.user = user;
        userManager.setUser(user);
    }

    public String getUserId() {
        User u = getUser();
        return u == null ? "" : u.getId();
    }

    public boolean isUserAnonymous() {
        User u = getUser();
        return u == null || u.isAnonymous();
    }

    public boolean isMe(String userId) {
        return userId != null && userId.equals(getUserId());
    }

    public String getUserAvatar() {
        User u = getUser();
        return u == null ? null : u.getAvatar();
    }

    /** The signed-in user's token, for pages that call the server themselves. */
    public String m1() {
        User u = getUser();
        return u == null ? "" : u.getToken();
    }

    public void saveUser() {
        if (user != null) {
            userManager.setUser(user);
        }
    }

    public void clearUserData() {
        user = null;
        userManager.setUser(null);
        commitClips.clear();
        redPackages.clear();
        mpGroupsItemMap.clear();
    }

    public void onLoginChanged() {
        user = null;
        appCountsManager.resetNewAppCounts();
    }

    public void updateLastLoginTs() {
        prefs.putString("last_login_ts", String.valueOf(System.currentTimeMillis()));
    }

    public Vendors getVendors() {
        return vendors;
    }

    public Object getAuthHandler() {
        return authHandler;
    }

    public String getLifeAccountId() {
        User u = getUser();
        return u == null ? null : u.getLifeAccountId();
    }

    public int getLifeAccountType() {
        User u = getUser();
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
        return complierAppClips != null ? complierAppClips : appClips;
    }

    public void setComplierAppClips(List<ClipMeta> clips) {
        complierAppClips = clips;
    }

    public void setGroupMoreClips(List<ClipMeta> clips) {
        groupMoreClips = clips;
    }

    public List<ClipMeta> getGroupAppClips() {
        return groupMoreClips;
    }

    public void setSelectMoreClips(List<ClipMeta> clips) {
        selectMoreClips = clips;
    }

    public boolean hasHelpClip() {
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
        if (buildParam == null && appStartup != null) {
            buildParam = appStartup.getBuild();
        }
        return buildParam;
    }

    public int isUxAbtest() {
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
        return isMainArea;
    }

    public void setIsMainArea(boolean mainArea) {
        isMainArea = mainArea;
    }

    public HomeCorner getHomeCorner() {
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
        return deviceInfo.getDisplayMetrics().widthPixels;
    }

    public void setHomebanner(boolean homebanner) {
        this.homebanner = homebanner;
    }

    public List<ABTestMeta> getmABtest() {
        return mABtest;
    }

    public void setmABtest(List<ABTestMeta> abTest) {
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
        mpGroupsItemMap = map == null ? new HashMap<>() : map;
    }

    public HashMap<String, DBRedPackage> getRedPackages() {
        return redPackages;
    }

    public boolean isHaveRedPacket() {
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
        this.artKey = artKey;
    }

    public void setIsLike(boolean isLike) {
        this.isLike = isLike;
    }

    // ---- pop-ups ----

    public boolean isPopShowing() {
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
        String last = prefs.getString("pop_last_show_time", "");
        return last.length() == 0 || compareTime(last);
    }

    public void saveShowPopTime() {
        prefs.putString("pop_last_show_time", String.valueOf(System.currentTimeMillis()));
    }

    /** True when the time (ms, as text) lies on an earlier day than now. */
    public boolean compareTime(String time) {
        try {
            long then = Long.parseLong(time);
            long day = 24L * 60 * 60 * 1000;
            long offset = java.util.TimeZone.getDefault().getOffset(System.currentTimeMillis());
            return (System.currentTimeMillis() + offset) / day > (then + offset) / day;
        } catch (NumberFormatException e) {
            return true;
        }
    }

    public String getPopLastShowTime(String key, SharedPreferences sp, String def) {
        return sp.getString(key, def);
    }

    public Map<String, String> getMapFromSp(String key, SharedPreferences sp) {
        Map<String, String> map = new HashMap<>();
        String stored = sp.getString(key, "");
        for (String entry : stored.split(";")) {
            int eq = entry.indexOf('=');
            if (eq > 0) {
                map.put(entry.substring(0, eq), entry.substring(eq + 1));
            }
        }
        return map;
    }

    public void setMapFromSp(String key, Map<String, String> map, SharedPreferences.Editor editor) {
        StringBuilder sb = new StringBuilder();
        for (Map.Entry<String, String> e : map.entrySet()) {
            if (sb.length() > 0) {
                sb.append(';');
            }
            sb.append(e.getKey()).append('=').append(e.getValue());
        }
        editor.putString(key, sb.toString()).apply();
    }

    // ---- tracking records waiting to be sent ----

    public List<ReportedData> getCommitList() {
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
        return draftAreaManager;
    }

    public void setDraftAreaManager(AreaBinder binder) {
        draftAreaManager = binder;
    }

    public ArticleDetailCache getArticleDetailCache() {
        return articleDetailCache;
    }

    public ArticleDetailCache getArticleCache() {
        return articleDetailCache;
    }

    // ---- start-up: what the launcher asks for before the main screen ----

    /**
     * Asks the server for the parts of the start-up answer and keeps what it carries (user, build
     * parameters, the app's clips).
     */
    public AppStartup appStartup(String parts, boolean buildParamMissing, boolean needRefresh, boolean allowLocal,
            String bigcityAreaId) throws HttpException, DataParserException {
        AppStartup startup = api.appStartup(parts, buildParamMissing, needRefresh, allowLocal, bigcityAreaId);
        if (startup != null) {
            appStartup = startup;
            if (startup.getUser() != null) {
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
        api.appBoot(activity, callback);
    }

    /** The build parameters stored on the device, loaded once. */
    public BuildParam fetchLocalBuildParam() throws HttpException, DataParserException {
        if (buildParam == null) {
            buildParam = api.fetchLocalBuildParam();
        }
        return buildParam;
    }

    public void initAppStartupFetchLocal() throws HttpException, DataParserException {
        fetchLocalBuildParam();
    }

    public User queryUser(ContentProviderTemplateMethod.ExcuteType type, boolean needRefresh, boolean allowLocal)
            throws HttpException, DataParserException {
        User queried = userManager.queryUser(type, needRefresh, allowLocal);
        if (queried != null) {
            user = queried;
        }
        return queried;
    }

    public ClipMetaList queryAppClips(ContentProviderTemplateMethod.ExcuteType type, boolean needRefresh, boolean allowLocal)
            throws HttpException, DataParserException {
        ClipMetaList clips = api.queryAppClips(type, needRefresh, allowLocal);
        if (clips != null) {
            appClips = clips;
        }
        return clips;
    }

    public ClipMetaList getAppClips(ContentProviderTemplateMethod.ExcuteType type, boolean needRefresh, boolean allowLocal)
            throws HttpException, DataParserException {
        return queryAppClips(type, needRefresh, allowLocal);
    }

    /** Fetches the app's clips again; true when they differ from the ones kept. */
    public boolean checkAndUpdateAppClips(boolean needRefresh, boolean allowLocal) {
        try {
            ClipMetaList clips = api.queryAppClips(ContentProviderTemplateMethod.ExcuteType.REMOTE, needRefresh, allowLocal);
            if (clips == null || clips.equals(appClips)) {
                return false;
            }
            appClips = clips;
            return true;
        } catch (Exception e) {
            return false;
        }
    }

    public void onStartupSucceeded() {
        application.setStartupSucceeded(true);
    }

    public void onStartupSuccess() {
        onStartupSucceeded();
    }

    public boolean isReady() {
        return appStartup != null && appClips != null;
    }

    /** Drops the lists kept for the main page, so that they load again. */
    public void reset() {
        commitList.clear();
        squareDsLogList.clear();
        commonDsLogList.clear();
    }

    public void refresh() {
        application.setNeedRefresh(true);
    }

    public void clear() {
        articleDetailCache = new ArticleDetailCache();
    }

    // ---- who the client is, for pages that call the server themselves ----

    public String getUserAgent() {
        return UserAgent.buildUserAgent(application.getAppName(), deviceInfo.getVersionName());
    }

    public String getVer() {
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
        return ApiParamsHelper.companion.getDeviceFinger2();
    }

    public String getPkg() {
        return application.getPackageName();
    }

    public DeviceInfo A0() {
        return deviceInfo;
    }

    public String H() {
        return application.getCityId();
    }

    // ---- requests through the API facade ----

    public String getTicketMine() throws HttpException, DataParserException {
        return api.getTicketMine();
    }

    public CommonResponseWrapper<Map<String, MpGroupsItem>> getMpGroups(String p0) throws HttpException, DataParserException {
        return api.getMpGroups(p0);
    }

    public CommonResponseWrapper<List<ArticleCommonTemplate>> getCommonTemplateList() throws HttpException, DataParserException {
        return api.getCommonTemplateList();
    }

    public ActionMessage userRemoveComment(String commentId) throws HttpException, DataParserException {
        return api.userRemoveComment(commentId);
    }

    public ClipManager clipManager;

    public ClipManager getClipManager() {
        if (clipManager == null) {
            clipManager = new ClipManager(api, userManager, appCountsManager);
        }
        return clipManager;
    }

    public WelvivoResult bizRefresh(String itemId) throws HttpException, DataParserException {
        return api.bizRefresh(itemId);
    }

    public WelvivoResult toInterested(String userId, int type) throws HttpException, DataParserException {
        return api.toInterested(userId, type);
    }

    public UserFollowManager userFollowManager;

    public UserFollowManager getUserFollowManager() {
        if (userFollowManager == null) {
            userFollowManager = new UserFollowManager(api);
        }
        return userFollowManager;
    }

    public ActionMessage onNotifyCommit(String p0, String p1, String p2) throws HttpException, DataParserException {
        return api.onNotifyCommit(p0, p1, p2);
    }

    public SocialShare getShareApp() throws HttpException, DataParserException {
        return api.getShareApp();
    }

    public QueryResult queryClipSubscribeStatus(String clipId) throws HttpException, DataParserException {
        return api.queryClipSubscribeStatus(clipId);
    }

    public WelvivoResult saveSubscribe(String clipId) throws HttpException, DataParserException {
        return api.saveSubscribe(clipId);
    }

    public UserFeedManager userFeedManager;

    public UserFeedManager getUserFeedManager() {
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
        return api.updateUserImToken();
    }

    public ClearMsgResult getClickMsg(int type, String p1) throws HttpException, DataParserException {
        return api.getClickMsg(type, p1);
    }

    public CommonResponseWrapper<MpColumnBvo> getMpColumn() throws HttpException, DataParserException {
        return api.getMpColumn();
    }

    public void getClosePhoneList() throws HttpException, DataParserException {
        api.getClosePhoneList();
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
        if (mpMembersManager == null) {
            mpMembersManager = new MpMembersManager(api);
        }
        return mpMembersManager;
    }

    public File getAudio(String path) throws HttpException, DataParserException {
        return api.getAudio(path);
    }

    public PayInfoMeta payPayInfo(String orderId, String userToken) throws HttpException, DataParserException {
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
        return api.payPay(orderId, userToken, method, accountAmount, payAmount);
    }

    public VoActionResult payReportPayResult(String orderId, String userToken, String method, String result) throws HttpException, DataParserException {
        return api.payReportPayResult(orderId, userToken, method, result);
    }

    public ArticleComments getCmtNoFloorList(String p0, String p1, String p2, String p3, String p4, String p5, String p6, String p7) throws HttpException, DataParserException {
        return api.getCmtNoFloorList(p0, p1, p2, p3, p4, p5, p6, p7);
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
        return api.commitTokenNoCatch(pushToken, type, commitFlag);
    }

    public CardMetaBuilder getCardMetaBuilder() throws HttpException, DataParserException {
        return api.getCardMetaBuilder();
    }

    public ClipItemPage getMyLiked(String p0, String p1, String p2) throws HttpException, DataParserException {
        return api.getMyLiked(p0, p1, p2);
    }

    public ServiceList getMyServiceList(String corporateId, int p1, String p2, String p3, String latitude, String longitude) throws HttpException, DataParserException {
        return api.getMyServiceList(corporateId, p1, p2, p3, latitude, longitude);
    }

    public MyTicketList corporateTicketsList(long nextCursor, int p1, String corporateId) throws HttpException, DataParserException {
        return api.corporateTicketsList(nextCursor, p1, corporateId);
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
        if (myExtensionDataManager == null) {
            myExtensionDataManager = new MyExtensionDataManager(api);
        }
        return myExtensionDataManager;
    }

    public CommonResponseWrapper<List<InitMenuBvo>> datingHome() throws HttpException, DataParserException {
        return api.datingHome();
    }

    public CommonResponseWrapper<MpViewListBvo> datingMpViewList(int offset, int p1, int listType) throws HttpException, DataParserException {
        return api.datingMpViewList(offset, p1, listType);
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

    public KeyTypeObj getArtKey(String knowId) throws HttpException, DataParserException {
        return api.getArtKey(knowId);
    }

    public ClickDiversionsBean getClickDiversions(String type) throws HttpException, DataParserException {
        return api.getClickDiversions(type);
    }

    public String getShareOptions() throws HttpException, DataParserException {
        return api.getShareOptions();
    }

    public List<String> getShareOptionsArray() throws HttpException, DataParserException {
        return api.getShareOptionsArray();
    }

    public WelvivoResult welvivoJobRefresh(String p0) throws HttpException, DataParserException {
        return api.welvivoJobRefresh(p0);
    }

    public TopicListMainBean immVideoList(String next, int p1, String finalBigcityAreaId, String p3, String source, String p5, String mp4, String inletItemId) throws HttpException, DataParserException {
        return api.immVideoList(next, p1, finalBigcityAreaId, p3, source, p5, mp4, inletItemId);
    }

    public AppResource getAppResource() throws HttpException, DataParserException {
        return api.getAppResource();
    }

    public DefaultKeyword defaultKeyword(String p0, String clearRepeat) throws HttpException, DataParserException {
        return api.defaultKeyword(p0, clearRepeat);
    }

    public TicketRecommend ticketRecommend(int p0, String location, int p2) throws HttpException, DataParserException {
        return api.ticketRecommend(p0, location, p2);
    }

    public ArticleBvo recommendArticle() throws HttpException, DataParserException {
        return api.recommendArticle();
    }

    public WelvivoResult welvivoChargeTopPost(String p0) throws HttpException, DataParserException {
        return api.welvivoChargeTopPost(p0);
    }

    public DeleteServiceResult changeService(int serviceId, int p1) throws HttpException, DataParserException {
        return api.changeService(serviceId, p1);
    }

    public DeleteServiceResult sendSms(String phone) throws HttpException, DataParserException {
        return api.sendSms(phone);
    }

    public DeleteServiceResult applyService(long serviceId, int p1, String userName, String tel_num, String code_num) throws HttpException, DataParserException {
        return api.applyService(serviceId, p1, userName, tel_num, code_num);
    }

    public ArticleHotWord articleHotworld(String uid, String p1, String fromClipId, String itemId, String p4) throws HttpException, DataParserException {
        return api.articleHotworld(uid, p1, fromClipId, itemId, p4);
    }

    public DirectService directService(String p0, String p1) throws HttpException, DataParserException {
        return api.directService(p0, p1);
    }

    public ServiceAccountManager serviceAccountManager;

    public ServiceAccountManager getServiceAccountManager() {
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

    public void getTabloidArticleDetail(String articleId) throws HttpException, DataParserException {
        api.getTabloidArticleDetail(articleId);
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

    public WelvivoResult triggerPopup(String popupId) throws HttpException, DataParserException {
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

    public UserFollowMetaList userAgreeusers(String userId, String agree_me, String nextCursor, int p3) throws HttpException, DataParserException {
        return api.userAgreeusers(userId, agree_me, nextCursor, p3);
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

    public void userAdDel() throws HttpException, DataParserException {
        api.userAdDel();
    }

    public boolean getStream(String url, java.io.OutputStream outputStream, Object p2) throws HttpException, DataParserException {
        return api.getStream(url, outputStream, p2);
    }

    public CallByPrivacyBean getCallByPrivacy(String callPhone, String t, String type, String itemId) throws HttpException, DataParserException {
        return api.getCallByPrivacy(callPhone, t, type, itemId);
    }

    public JobActionResult welvivoJobApply(String jobId) throws HttpException, DataParserException {
        return api.welvivoJobApply(jobId);
    }

    public CommonResponseWrapper<HomeBvo> welvivoHome(String p0) throws HttpException, DataParserException {
        return api.welvivoHome(p0);
    }

    public CommonResponseWrapper<List<InitMenuBvo>> welvivoInit(String p0) throws HttpException, DataParserException {
        return api.welvivoInit(p0);
    }

    public Integer ticketSpikeStatus(String itemId, String tagId) throws HttpException, DataParserException {
        return api.ticketSpikeStatus(itemId, tagId);
    }

    public VoAsInfo reloadAsInfo() throws HttpException, DataParserException {
        return api.reloadAsInfo();
    }

    public String uploadText(String filePath, String textName) throws HttpException, DataParserException {
        return api.uploadText(filePath, textName);
    }

    public String getXdigest() throws HttpException, DataParserException {
        return api.getXdigest();
    }

    public void traceOp(String op, String value) throws HttpException, DataParserException {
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
        api.collectPayLog(orderId, log);
    }

    public void collectPushLog(String pushId, String type, String action, String extra) throws HttpException, DataParserException {
        api.collectPushLog(pushId, type, action, extra);
    }

    public ProductRecommendMeta commitProductRecommend(String productId, String content) throws HttpException, DataParserException {
        return api.commitProductRecommend(productId, content);
    }

    public AccountHistory getAccountHistory(String userId, String p1) throws HttpException, DataParserException {
        return api.getAccountHistory(userId, p1);
    }

    public ProductReferMeta getProductRefer(String productId, String refer) throws HttpException, DataParserException {
        return api.getProductRefer(productId, refer);
    }

    public VoSendSmsResult smsCheck(String code) throws HttpException, DataParserException {
        return api.smsCheck(code);
    }

    public MixFeedBvo lifeAccountJobItems(String lifeAccountId, String p1, String nextCursor) throws HttpException, DataParserException {
        return api.lifeAccountJobItems(lifeAccountId, p1, nextCursor);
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

    public void toTabloidArticleVote(String p0, app.task.ImageUploadTask2.ImageUploadCallback<ActionMessage> p1) {
        api.toTabloidArticleVote(p0, p1);
    }

    public AgreeUsersManager agreeUsersManager;

    public AgreeUsersManager getAgreeUsersManager() {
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

    public ActionMessage uploadImage(String path, int p1) throws HttpException, DataParserException {
        return api.uploadImage(path, p1);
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

    public AppStartup flashLogin(String token, String p1, boolean p2, boolean p3, String extraOne, String extraTwo, String extraThree, String extraFour) throws HttpException, DataParserException {
        return api.flashLogin(token, p1, p2, p3, extraOne, extraTwo, extraThree, extraFour);
    }

    public AppStartup login(String username, String password, boolean clientId, boolean p3, boolean p4) throws HttpException, DataParserException {
        return api.login(username, password, clientId, p3, p4);
    }

    public AppStartup logout(boolean clientId, boolean p1, boolean p2) throws HttpException, DataParserException {
        return api.logout(clientId, p1, p2);
    }

    public ActionMessageWithToken memberBind(String account, String password, String type, String token, String phone, boolean agreed, boolean subscribed) throws HttpException, DataParserException {
        return api.memberBind(account, password, type, token, phone, agreed, subscribed);
    }

    public ActionMessage memberChgPwd(String oldPassword, String newPassword) throws HttpException, DataParserException {
        return api.memberChgPwd(oldPassword, newPassword);
    }

    public AppStartup memberCreate(String account, String password, String nickname, String email, String phone, boolean agreed, boolean subscribed) throws HttpException, DataParserException {
        return api.memberCreate(account, password, nickname, email, phone, agreed, subscribed);
    }

    public ActionMessage memberSetPwd(String account, String password, String token) throws HttpException, DataParserException {
        return api.memberSetPwd(account, password, token);
    }

    public AppStartup memberChangePhone(String account, String phone, boolean agreed, boolean subscribed) throws HttpException, DataParserException {
        return api.memberChangePhone(account, phone, agreed, subscribed);
    }

    public AppStartup memberCheck(String account) throws HttpException, DataParserException {
        return api.memberCheck(account);
    }

    public ActionMessage memberCheckPhone(String account) throws HttpException, DataParserException {
        return api.memberCheckPhone(account);
    }

    public AppStartup memberCodeLogin(String account, String password, boolean agreed, boolean subscribed, String p4, String p5, String p6, String p7) throws HttpException, DataParserException {
        return api.memberCodeLogin(account, password, agreed, subscribed, p4, p5, p6, p7);
    }

    public AppStartup memberConfirm(String account, String password, String code, String type, boolean agreed, boolean subscribed) throws HttpException, DataParserException {
        return api.memberConfirm(account, password, code, type, agreed, subscribed);
    }

    public VoSendSmsResult memberSendSms(int type, String token, String signType, String toType) throws HttpException, DataParserException {
        return api.memberSendSms(type, token, signType, toType);
    }

    public MemberVerifyMeta memberVerify(String account, String password) throws HttpException, DataParserException {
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
        if (scoreRulesManager == null) {
            scoreRulesManager = new ScoreRulesManager(api);
        }
        return scoreRulesManager;
    }

    public void traceAction(String action) throws HttpException, DataParserException {
        api.traceAction(action);
    }

    public ActionMessage userClickCommit(java.util.List<org.apache.http.NameValuePair> params) throws HttpException, DataParserException {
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

    public TopicListMainBean subjectItems(String p0, String p1, String p2, String p3, int p4, String p5, String p6, String p7, String p8) throws HttpException, DataParserException {
        return api.subjectItems(p0, p1, p2, p3, p4, p5, p6, p7, p8);
    }

    public TopicTopBean subjectHome(String p0) throws HttpException, DataParserException {
        return api.subjectHome(p0);
    }

    public CommonResponseWrapper<RomeoUserInfoResult> romeoUserInfo(String p0) throws HttpException, DataParserException {
        return api.romeoUserInfo(p0);
    }

    public MyArticleReverseManager myArticleReverseManager;

    public MyArticleReverseManager getMyArticleReverseManager() {
        if (myArticleReverseManager == null) {
            myArticleReverseManager = new MyArticleReverseManager(api);
        }
        return myArticleReverseManager;
    }

    public ShowCaseBean getShowCaseDetail(String p0, String p1, String p2) throws HttpException, DataParserException {
        return api.getShowCaseDetail(p0, p1, p2);
    }

    public AppVersion appVerion() throws HttpException, DataParserException {
        return api.appVerion();
    }

    public VoUserExt getUserExt(String userId, String isGroup, String isBizUser, String isAgent, String type, String agentLevel) throws HttpException, DataParserException {
        return api.getUserExt(userId, isGroup, isBizUser, isAgent, type, agentLevel);
    }

    public GetOpenTheDoor openTheDoor(String p0, String p1) throws HttpException, DataParserException {
        return api.openTheDoor(p0, p1);
    }

    public void toGetRedPacket(android.app.Activity p0, long redPacketId, app.util.OpenResponseCallback p2) {
        api.toGetRedPacket(p0, redPacketId, p2);
    }

    public SpCallHomeTopic getCallHomeTopic(String communityId, int page, int p2) throws HttpException, DataParserException {
        return api.getCallHomeTopic(communityId, page, p2);
    }

    public SpCallHomeHeader getCallHomeHeader(String communityId) throws HttpException, DataParserException {
        return api.getCallHomeHeader(communityId);
    }

    public SpCallHomeSpecial getCallHomeSpecial(String communityId) throws HttpException, DataParserException {
        return api.getCallHomeSpecial(communityId);
    }

    public MixFeedBvo welvivoJobItems(String tagSort, String p1, String p2, String nextCursor) throws HttpException, DataParserException {
        return api.welvivoJobItems(tagSort, p1, p2, nextCursor);
    }

    public CommonResponseWrapper<List<String>> welvivoMpList(String mpTypeFilter, String p1) throws HttpException, DataParserException {
        return api.welvivoMpList(mpTypeFilter, p1);
    }

    public MixFeedBvo welvivoJobHis(String p0, String p1, String next) throws HttpException, DataParserException {
        return api.welvivoJobHis(p0, p1, next);
    }

    public MixFeedBvo welvivoResumeHis(String p0, String p1, String next) throws HttpException, DataParserException {
        return api.welvivoResumeHis(p0, p1, next);
    }

    public CommonResponseWrapper<List<CategorieBvo>> welvivoJobMyCats(String p0) throws HttpException, DataParserException {
        return api.welvivoJobMyCats(p0);
    }

    public GetGranted getGrantedInfo() throws HttpException, DataParserException {
        return api.getGrantedInfo();
    }

    public ActionMessage commitToken(String token, String p1) throws HttpException, DataParserException {
        return api.commitToken(token, p1);
    }

    public String uploadAsLog(String type, String content, long p2) throws HttpException, DataParserException {
        return api.uploadAsLog(type, content, p2);
    }

    public void getAudioDefineList(com.dormevio.zhiyue.android.utils.videoclip.AudioDownloadManager p0, com.okhttplib.callback.BaseCallback<?> p1) {
        api.getAudioDefineList(p0, p1);
    }


    public LoginUiInfo getLoginUiInfo() throws HttpException, DataParserException {
        return api.getLoginUiInfo();
    }


    public WelvivoResult showTestPopup(String p0) throws HttpException, DataParserException {
        return api.showTestPopup(p0);
    }

    public List<VideoRuleDefineBean> getVideoRuleDefineList(String p0) throws HttpException, DataParserException {
        return api.getVideoRuleDefineList(p0);
    }

    public String getClipPlugin(String clipId) throws HttpException, DataParserException {
        return api.getClipPlugin(clipId);
    }

    public CommonResponseWrapper<UserSelfHtmlBvo> datingUserSelfHtml() throws HttpException, DataParserException {
        return api.datingUserSelfHtml();
    }

    public CommonResponseWrapper<String> telSendSms(String p0) throws HttpException, DataParserException {
        return api.telSendSms(p0);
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

    public void getTabloidHistoryList(String nextCursor, app.task.ImageUploadTask2.ImageUploadCallback<com.dormevio.zhiyue.android.view.activity.article.tabloid.bean.TabloidHistoryBvo> p1) {
        api.getTabloidHistoryList(nextCursor, p1);
    }

    public void loadTopicListData(String clipId, String subjectCursor, String p2) throws HttpException, DataParserException {
        api.loadTopicListData(clipId, subjectCursor, p2);
    }

    public void searchSubjectData(String keyWord, String clipId, String searchCursor, String p3) throws HttpException, DataParserException {
        api.searchSubjectData(keyWord, clipId, searchCursor, p3);
    }

    public TopicListMainBean subjectItems(String clipId, String subjectId, String next, int pageSize, String inform, String p5, String p6, String filterKey) throws HttpException, DataParserException {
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
        if (discoverUserManagers == null) {
            discoverUserManagers = new DiscoverUserManagers(api);
        }
        return discoverUserManagers;
    }

    public WhoViewMeMeta getWhoViewMeList(String nextCursor, int p1) throws HttpException, DataParserException {
        return api.getWhoViewMeList(nextCursor, p1);
    }

    public void userkillNewFeed(Object p0, String p1, com.okhttplib.callback.BaseCallback<?> p2) {
        api.userkillNewFeed(p0, p1, p2);
    }

    public NormalResultCode corporateUpdate(String corporateId, String shopName, String shopNameShort, String logo, String desc, String address, String lbs, String telephone, String companyId) throws HttpException, DataParserException {
        return api.corporateUpdate(corporateId, shopName, shopNameShort, logo, desc, address, lbs, telephone, companyId);
    }

    public GrabActionMessage doLikeToGrabWinner(String p0, String boardType, String winningId, String p3) throws HttpException, DataParserException {
        return api.doLikeToGrabWinner(p0, boardType, winningId, p3);
    }

    public GrabWinBoardMeta loadMoreGrabResultListData(String p0, String boardType, String nextPage, String p3) throws HttpException, DataParserException {
        return api.loadMoreGrabResultListData(p0, boardType, nextPage, p3);
    }

    public GrabWinDetailMeta grabWinDetail(String p0, String p1) throws HttpException, DataParserException {
        return api.grabWinDetail(p0, p1);
    }

    public List<GrabWinnerFloorMeta> getGrabWinnerFloorMetaList(String grabId) throws HttpException, DataParserException {
        return api.getGrabWinnerFloorMetaList(grabId);
    }

    public OrderItemMetas getUserOrderItems(String userId, String p1, String p2) throws HttpException, DataParserException {
        return api.getUserOrderItems(userId, p1, p2);
    }

    public WelvivoResult saveShowCase(String jsonStr) throws HttpException, DataParserException {
        return api.saveShowCase(jsonStr);
    }

    public BaseResponse anchorApply(String direct, String phone, String videoPath) throws HttpException, DataParserException {
        return api.anchorApply(direct, phone, videoPath);
    }

    public void closeLiveRoom(com.dormevio.zhiyue.android.view.activity.livebase.control.HostLiveRoomOperator p0, String roomId, com.okhttplib.callback.BaseCallback<?> p2) {
        api.closeLiveRoom(p0, roomId, p2);
    }

    public void kickOutLiveRoom(com.dormevio.zhiyue.android.view.activity.livebase.control.HostLiveRoomOperator p0, String userId, String roomId, int p3, com.okhttplib.callback.BaseCallback<?> p4) {
        api.kickOutLiveRoom(p0, userId, roomId, p3, p4);
    }

    public void operateCamera(com.dormevio.zhiyue.android.view.activity.livebase.control.HostLiveRoomOperator p0, String roomId, String userId, int cameraUserState, com.okhttplib.callback.BaseCallback<?> p4) {
        api.operateCamera(p0, roomId, userId, cameraUserState, p4);
    }

    public void operateMic(com.dormevio.zhiyue.android.view.activity.livebase.control.HostLiveRoomOperator p0, String roomId, String userId, int muteState, com.okhttplib.callback.BaseCallback<?> p4) {
        api.operateMic(p0, roomId, userId, muteState, p4);
    }

    public void inviteJoinMic(com.dormevio.zhiyue.android.view.activity.livebase.control.HostLiveRoomOperator p0, String roomId, String userId, int position, com.okhttplib.callback.BaseCallback<?> p4) {
        api.inviteJoinMic(p0, roomId, userId, position, p4);
    }

    public void agreeJoinMic(com.dormevio.zhiyue.android.view.activity.livebase.control.HostLiveRoomOperator p0, String userId, String roomId, com.okhttplib.callback.BaseCallback<?> p3) {
        api.agreeJoinMic(p0, userId, roomId, p3);
    }

    public void kickOutMic(com.dormevio.zhiyue.android.view.activity.livebase.control.HostLiveRoomOperator p0, String roomId, String userId, com.okhttplib.callback.BaseCallback<?> p3) {
        api.kickOutMic(p0, roomId, userId, p3);
    }

    public void leaveLiveRoom(com.dormevio.zhiyue.android.view.activity.livebase.control.AudienceLiveRoomOperator p0, String roomId, int p2, com.okhttplib.callback.BaseCallback<?> p3) {
        api.leaveLiveRoom(p0, roomId, p2, p3);
    }

    public void applyJoinMic(com.dormevio.zhiyue.android.view.activity.livebase.control.AudienceLiveRoomOperator p0, String roomId, int position, com.okhttplib.callback.BaseCallback<?> p3) {
        api.applyJoinMic(p0, roomId, position, p3);
    }

    public void joinMic(com.dormevio.zhiyue.android.view.activity.livebase.control.AudienceLiveRoomOperator p0, String userId, int position, com.okhttplib.callback.BaseCallback<?> p3) {
        api.joinMic(p0, userId, position, p3);
    }

    public void leaveLiveRoom(com.dormevio.zhiyue.android.view.activity.livebase.control.LiveRoomController p0, String streamId, int p2, com.okhttplib.callback.BaseCallback<?> p3) {
        api.leaveLiveRoom(p0, streamId, p2, p3);
    }

    public void leaveMic(com.dormevio.zhiyue.android.view.activity.livebase.control.LiveRoomController p0, String anchorId, com.okhttplib.callback.BaseCallback<?> p2) {
        api.leaveMic(p0, anchorId, p2);
    }

    public void operateMic(com.dormevio.zhiyue.android.view.activity.livebase.control.LiveRoomController p0, String guestId, String anchorId, int status, com.okhttplib.callback.BaseCallback<?> p4) {
        api.operateMic(p0, guestId, anchorId, status, p4);
    }

    public void operateCamera(com.dormevio.zhiyue.android.view.activity.livebase.control.LiveRoomController p0, String guestId, String anchorId, int status, com.okhttplib.callback.BaseCallback<?> p4) {
        api.operateCamera(p0, guestId, anchorId, status, p4);
    }

    public CommonResponseWrapper<String> EditService(String dataJson) throws HttpException, DataParserException {
        return api.EditService(dataJson);
    }

    public CommonResponseWrapper<String> ReleaseService(String dataJson) throws HttpException, DataParserException {
        return api.ReleaseService(dataJson);
    }

    public OrderItemMetas getOrderItems(String p0, String p1) throws HttpException, DataParserException {
        return api.getOrderItems(p0, p1);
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

    public WhoCallMeMeta getWhoCallMeList(String p0, int p1) throws HttpException, DataParserException {
        return api.getWhoCallMeList(p0, p1);
    }

    public CommonResponseWrapper<List<String>> welvivoJobKeywords() throws HttpException, DataParserException {
        return api.welvivoJobKeywords();
    }

    public ClerkBean ticketsAddClerk(String phone) throws HttpException, DataParserException {
        return api.ticketsAddClerk(phone);
    }

    public ClerkResult ticketClerks() throws HttpException, DataParserException {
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

    public TicketReport ticketReportList(long ticketId, int status, String p2, int p3) throws HttpException, DataParserException {
        return api.ticketReportList(ticketId, status, p2, p3);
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
        return api.userUpdate(nickname, avatarPath, gender, p3);
    }

    public MixFeedBvo welvivoJobItems(String type, String p1, String lbs, String cateId, String nextCursor) throws HttpException, DataParserException {
        return api.welvivoJobItems(type, p1, lbs, cateId, nextCursor);
    }

    public FormJobBvo welvivoFormJob() throws HttpException, DataParserException {
        return api.welvivoFormJob();
    }

    public CommonResponseWrapper<String> welvivoJobSave(com.dormevio.zhiyue.android.api.model.meta.welvivo.JobBvo job) throws HttpException, DataParserException {
        return api.welvivoJobSave(job);
    }

    public JobActionResult welvivoResumeUpdateCate(String categoryIds) throws HttpException, DataParserException {
        return api.welvivoResumeUpdateCate(categoryIds);
    }

    public DeleteServiceResult changeService(long serviceId, int p1) throws HttpException, DataParserException {
        return api.changeService(serviceId, p1);
    }

    public ActionMessage addTalkPost(String userId, String targetId, String p2, String p3) throws HttpException, DataParserException {
        return api.addTalkPost(userId, targetId, p2, p3);
    }

    public ActionMessage agreeArticle(Article article, boolean liked, String source) throws HttpException, DataParserException {
        return api.agreeArticle(article, liked, source);
    }

    public Integer likeArticle(Article article, boolean refresh) throws HttpException, DataParserException {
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
        return api.getOrderDelivery(type, shopId);
    }

    public void setOrderDelivery(String shopId, OrderDeliveryMeta delivery) {
        orderDeliveries.put(shopId, delivery);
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
        return drafts == null ? new ArrayList<>() : drafts;
    }

    public void storeDraft(List<Draft> drafts, DraftType type) {
        draftHistory.put(type, new ArrayList<>(drafts));
    }

    // ---- when a user's data was last fetched ----

    public long getLastFetchTime(String userId) {
        Long time = lastFetchTimes.get(userId);
        return time == null ? 0 : time;
    }

    public void setLastFetchTime(String userId, long time) {
        lastFetchTimes.put(userId, time);
    }

    /** 2 when the app signs users in through its own login page (the start-up says so). */
    public int getLoginType() {
        return appStartup == null ? 0 : appStartup.getLoginType();
    }
}
