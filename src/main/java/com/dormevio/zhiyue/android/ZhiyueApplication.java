/*
 * Holds the app's process-wide state. onCreate records the single instance, then, in the main
 * process only, builds the preferences, device info, API client, model and parameters in
 * dependency order and starts the image, video, storage, lock, router and web-bridge libraries.
 * Most getters forward to the model, the AppParams or the preferences, falling back to string
 * resources or defaults when a value is null or empty. A set of boolean flags carries refresh
 * requests between the login, region-switch and main-screen code: setters raise related flags
 * together, and the screens read and clear them. An inner lifecycle callback keeps the list and
 * count of activities that isForeground, exitApp and related methods rely on, and local broadcasts
 * pass events between screens.
 */
package com.dormevio.zhiyue.android;

import android.app.Activity;
import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.DisplayMetrics;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.amap.api.location.AMapLocation;
import com.brarolia.library.EdenApi;
import com.orhanobut.hawk.Hawk;
import com.wellatro.xarc.xbrid.XBrid;
import com.dormevio.zhiyue.android.model.DataStatistic;
import com.dormevio.zhiyue.android.model.ZhiyueModel;
import com.dormevio.zhiyue.android.model.meta.clip.ClipMeta;
import com.dormevio.zhiyue.android.model.meta.clip.LastUpdateTime;
import com.dormevio.zhiyue.android.api.model.meta.CommunityInfo;
import com.dormevio.zhiyue.android.model.transform.HtmlParserImpl;
import com.dormevio.zhiyue.android.resources.AppResources;
import com.dormevio.zhiyue.android.service.TaskQueue;
import app.util.AppInitManager;
import com.dormevio.zhiyue.android.view.activity.admin.PostArticleActivity;
import com.dormevio.zhiyue.android.view.activity.fixnav.FixNavActivity;
import com.dormevio.zhiyue.android.view.activity.main.MainMeta;
import com.guanquan.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.atomic.AtomicInteger;

import app.api.request.ApiService;
import com.dormevio.zhiyue.android.api.io.exception.DataParserException;
import org.apache.http.HttpException;
import app.api.request.UserAgent;
import app.client.core.common.AppSettings;
import app.community.contrib.ShareText;
import app.filter.ImageLoader2;
import app.config.AppContext;
import app.config.AppParams;
import app.config3.ZhiyueFacade;
import app.device.DeviceInfo;
import app.draft.upload.DraftManager;
import app.grab.ui.NewMessageChecker;
import app.grab.ui.QqShareHelper;
import app.image.cache.ImageFetcher;
import app.image.cache.ImageRequestManager;
import app.merchant.bridge.AppInitializer;
import app.notify.PushNotifier;
import app.notify.ShareInfo2;
import app.system.SystemInfo;
import app.task.LoginBaseTask;
import app.util.UserPrefs;
import app.util3.ProcessUtil;

/**
 * The Application of the app: creates the app's settings, device info, API client and model,
 * runs the libraries' and modules' start-up work, and counts the started activities.
 * Many callers reach the same object under several names (getModel, getAppModel, Y0, ...);
 * those accessors all hand back the one instance created here.
 */
public class ZhiyueApplication extends Application {

    /**
     * Set first thing in onCreate, in every process, so getInstance and releaseMemory can reach
     * it; it is null before that.
     */
    public static ZhiyueApplication instance;
    /** The last location the app obtained; null until one arrives. */
    public static AMapLocation currentLocation;
    /** The pay method id of the payment in progress. */
    public static String C;
    /**
     * Created in the main process's onCreate; it stays null in the other processes and before
     * onCreate, and getEdenApi returns it as it is.
     */
    public static EdenApi edenApi;

    /** Completed and requested app initialisations (start-up succeeded). */
    public final AtomicInteger appInitCount = new AtomicInteger(0);
    /**
     * runInitTask raises this each time an initialisation is asked for, while appInitCount grows
     * only through setStartupSucceeded(true).
     */
    public final AtomicInteger appInitRequestCount = new AtomicInteger(0);

    /**
     * These components are built only in the main process, in onCreate; in the other processes
     * they stay null.
     */
    public ZhiyueModel zhiyueModel;
    public ApiService apiService;
    public UserPrefs userPrefs;
    public DeviceInfo deviceInfo;
    public AppParams appParams;
    public AppContext appContext;
    public AppSettings appSettings;
    public AppConfig appConfig;
    public ImageFetcher imageFetcher;
    public ImageRequestManager imageRequestManager;
    public DraftManager draftManager;
    public PushNotifier pushNotifier;
    public QqShareHelper qqShareHelper;
    public DataStatistic dataStatistic;
    public HtmlParserImpl htmlParser;
    public TaskQueue taskQueue;
    public Handler miPushHandler;
    public LoginBaseTask loginBaseTask;
    public NewMessageChecker newMessageChecker;
    public ShareInfo2 shareInfo;

    /** Started activities, most recent last. */
    public final List<Activity> activities = new ArrayList<>();
    /**
     * onActivityStarted raises this and onActivityStopped lowers it, so it counts the activities
     * currently started. For example, A starts (1), B starts over it (2), A stops (1):
     * isForeground stays true until B stops too (0).
     */
    public int startedActivities = 0;
    public final Set<String> runningTasks = new HashSet<>();
    /**
     * Holds the receivers registered through registerLocalReceiver, so unregisterLocalReceiver
     * unregisters only those; the Boolean value carries nothing.
     */
    public final Map<BroadcastReceiver, Boolean> localReceivers = new HashMap<>();
    /**
     * A shared in-memory cache that getCache hands out; releaseMemory, clearUserData and
     * clearCaches all empty it.
     */
    public final Map<String, Object> memoryCache = new HashMap<>();

    /**
     * needRefresh is raised together with other flags by setUserChanged(true),
     * setRegionChanged(true) and refreshUserInfo, and is lowered only by setNeedRefresh(false).
     */
    public boolean needRefresh = false;
    public boolean allowLocal = true;
    public boolean needsReload = false;
    /**
     * userChanged and regionChanged make isForceRefresh true, and onMainPageResumed turns a
     * pending user change into a main-menu refresh.
     */
    public boolean userChanged = false;
    public boolean userRefreshNeeded = false;
    public boolean regionChanged = false;
    public boolean refreshMainMenu = false;
    /**
     * presentMainMenu starts true; resetPresentMainMenu lowers it and onMainPageCreated raises it
     * again.
     */
    public boolean presentMainMenu = true;
    public boolean hasAppClips = false;
    /**
     * isReady needs both startupSucceeded and hasAppClips; either one alone is not enough.
     */
    public boolean startupSucceeded = false;
    public boolean pushTokenCommitted = false;
    public boolean exiting = false;
    /**
     * onCreate sets this from the launch counter as read before the increment, so it is true only
     * on the first launch of the main process.
     */
    public boolean firstRun = false;

    public static ZhiyueApplication getInstance() {
        return instance;
    }

    /** True in the app's own process, false in its extra processes (push, web, ...). */
    public static boolean isMainProcess(Context context) {
        // Only the main process goes on past the early return in onCreate.
        return ProcessUtil.isMainProcess(context);
    }

    public static AMapLocation getLocation(Context context) {
        return currentLocation;
    }

    public static void setLastLocation(AMapLocation location) {
        currentLocation = location;
    }

    public AMapLocation getCurrentLocation() {
        return currentLocation;
    }

    public static EdenApi getEdenApi() {
        return edenApi;
    }

    /** Drops what the app keeps in memory only (decoded images, cached objects). */
    public static void releaseMemory() {
        // Does nothing before onCreate has set instance. The image request manager is null-checked
        // because it exists only in the main process.
        if (instance != null) {
            instance.memoryCache.clear();
            if (instance.imageRequestManager != null) {
                instance.imageRequestManager.cancelAll();
            }
        }
    }

    /** The video player needs the app context set before its first view is built. */
    public static void prepareVideoPlayer(Context context) {
        // The application context is stored, not the one passed in, so an activity passed here is
        // not held by the static field.
        app.util3.AppContext.appContext = context.getApplicationContext();
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // instance and the shared context are set before the process check below, so the extra
        // processes can reach them too; all other fields stay null there.
        instance = this;
        app.util3.AppContext.appContext = this;
        // Registered before the process check, so activities are tracked in every process of the
        // app.
        registerActivityLifecycleCallbacks(new ActivityCounter());
        // The other processes of the app (push, web) share no state with the main one.
        if (!isMainProcess(this)) {
            return;
        }
        app.config3.AppConfig.init(this);
        userPrefs = new UserPrefs(this, getString(R.string.app));
        // The counter under "launch_count" is read before it is raised. The first launch reads 0,
        // sets firstRun and stores 1; the second reads 1, leaves firstRun false and stores 2.
        firstRun = userPrefs.getInt("launch_count", 0) == 0;
        userPrefs.putInt("launch_count", userPrefs.getInt("launch_count", 0) + 1);
        // deviceInfo has to exist before the API client, which takes its device id, IMEI and
        // version name. getChannel also runs here, before appParams exists, so it reads only the
        // package meta-data.
        deviceInfo = new DeviceInfo(this, userPrefs, "");
        apiService = new ApiService(getString(R.string.app), getString(R.string.secret), deviceInfo.getDeviceId(),
                deviceInfo.getPhoneImei(), "", Build.VERSION.RELEASE, Build.MODEL, deviceInfo.getVersionName(),
                getChannel(), false, false, getString(R.string.app), getString(R.string.host), "");
        // The model wraps the API client in a ZhiyueFacade and shares the preferences and device
        // info. AppParams is built from the model afterwards; AppConfig only keeps a reference to
        // this object and reads values when asked.
        zhiyueModel = new ZhiyueModel(this, new ZhiyueFacade(apiService), userPrefs, deviceInfo);
        appParams = new AppParams(this, zhiyueModel);
        appParams.setUseStringDefaults(true);
        appContext = new AppContext(this);
        appSettings = new AppSettings(this);
        appConfig = new AppConfig(this);
        dataStatistic = new DataStatistic();
        htmlParser = new HtmlParserImpl();
        // The image loader's placeholders and the display sizes its image sizes are made from.
        ImageLoader2.init(this);
        imageFetcher = new ImageFetcher(this);
        // The video preload cache, whose proxy addresses the feed's video rows and the preview screens read.
        app.article.creator.VideoPreloadCache.initCache(this);
        // The request manager is built on the fetcher created just above, so the fetcher must come
        // first.
        imageRequestManager = new ImageRequestManager(imageFetcher);
        draftManager = new DraftManager(zhiyueModel);
        pushNotifier = new PushNotifier(this, userPrefs);
        qqShareHelper = new QqShareHelper(this);
        taskQueue = new TaskQueue();
        // A handler on the main looper, so work posted to it runs on the UI thread whichever
        // thread posts it.
        miPushHandler = new Handler(Looper.getMainLooper());
        newMessageChecker = new NewMessageChecker(this);
        // The small key-value store (Hawk) that the screens read directly.
        Hawk.init(this).build();
        // The door-lock library the unlock service and the unlock JS API work through.
        edenApi = new EdenApi(this);
        // The bridge router (its internal routes and the services found by name), then libraries,
        // the merchant modules (their Application init) and the native routes.
        com.wellatro.yac.core.zap.ZapManager.getInstance().init(this, scope -> kotlin.Unit.INSTANCE);
        AppInitializer.registerXPages(this);
        AppInitializer.initClientServices();
        // The JS bridge behind the app's web views: its settings, and how many idle views it keeps.
        XBrid.getInstance().init(new app.router.model.AppConfig(this, config -> {
            // This callback fills in the bridge's settings; it reads getAppId and the device info,
            // both of which are set by this point.
            config.appId = getAppId();
            // Page packages are fetched per platform (1: Android, as in the app's reports) and version.
            config.platformId = 1;
            config.appVersion = deviceInfo.getVersionName();
            return kotlin.Unit.INSTANCE;
        }), 3);
    }

    /** Counts started activities, so that the app knows whether it is on screen. */
    public final class ActivityCounter implements ActivityLifecycleCallbacks {
        @Override
        public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
            // Each created activity goes into both the app's list and the shared activity stack,
            // and onActivityDestroyed removes it from both, so the two stay in step.
            activities.add(activity);
            app.danmaku.ActivityStack.getInstance().push(activity);
        }

        @Override
        public void onActivityStarted(Activity activity) {
            startedActivities++;
        }

        @Override
        public void onActivityResumed(Activity activity) {
        }

        @Override
        public void onActivityPaused(Activity activity) {
        }

        @Override
        public void onActivityStopped(Activity activity) {
            // Stopping lowers the count that onActivityStarted raised; resume, pause and
            // save-state events leave it alone.
            startedActivities--;
        }

        @Override
        public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
        }

        @Override
        public void onActivityDestroyed(Activity activity) {
            activities.remove(activity);
            app.danmaku.ActivityStack.getInstance().removeActivity(activity);
        }
    }

    // ---- the app model ----

    public ZhiyueModel getZhiyueModel() {
        return zhiyueModel;
    }

    public List<ClipMeta> getCompiledAppClips() {
        return zhiyueModel.getCompiledAppClips();
    }

    // ---- screen, device, storage ----

    public DisplayMetrics getDisplayMetrics() {
        // Read from the resources on each call, so width and height follow rotation and
        // configuration changes.
        return getResources().getDisplayMetrics();
    }

    public int getDisplayWidth() {
        return getDisplayMetrics().widthPixels;
    }

    public int getDisplayHeight() {
        return getDisplayMetrics().heightPixels;
    }

    public int getWallpaperDesiredMinimumWidth() {
        return getDisplayWidth();
    }

    public DeviceInfo getDeviceInfo() {
        return deviceInfo;
    }

    public SystemInfo getSystemInfo() {
        // Each call makes a new SystemInfo that wraps the shared device info.
        return new SystemInfo(deviceInfo);
    }

    /** 0 without a network, 1 on Wi-Fi, 2 on a mobile network. */
    public int getNetworkType() {
        // A missing deviceInfo, as in the extra processes, counts as no network.
        if (deviceInfo == null || !deviceInfo.isNetworkAvailable()) {
            return 0;
        }
        return deviceInfo.isWifiConnected() ? 1 : 2;
    }

    // ---- settings ----

    public UserPrefs getUserPrefs() {
        return userPrefs;
    }

    public AppSettings getAppSettings() {
        return appSettings;
    }

    public AppConfig getAppConfig() {
        return appConfig;
    }

    public AppContext getAppContext() {
        return appContext;
    }

    public AppParams getAppParams() {
        return appParams;
    }

    public String getAppId() {
        // The app's own id, fixed in the string resources; getCurrentAppId can differ after the
        // user selects another city.
        return getString(R.string.app);
    }

    public String getCurrentAppId() {
        // Null preferences, a null selection or an empty one all fall back to the app's own id.
        // For example, a stored "" gives getAppId(), while a stored "abc" is returned as it is.
        String selected = userPrefs == null ? null : userPrefs.getSelectAppId();
        return selected == null || selected.length() == 0 ? getAppId() : selected;
    }

    /** The clip that keeps what the user liked. */
    public String getMyLikeClipId() {
        return appParams.getRuntimeParam("mylike_clip");
    }

    /** Whether a phone number is verified by a voice call ("1") or by a text message. */
    public String getVerifyMode() {
        return appParams.getVoiceCode();
    }

    public CommunityInfo getCommunityInfo() throws HttpException, DataParserException {
        return zhiyueModel.getCommunityInfo();
    }

    /** Switches the app to another city (portal region); the model and main menu load again. */
    public void switchApp(String appId, String portalAppId) {
        // From here on getCurrentAppId answers with the new id. setRegionChanged then raises
        // needRefresh, needsReload and refreshMainMenu, and the model drops its user data.
        userPrefs.setSelectAppId(appId);
        setRegionChanged(true);
        zhiyueModel.clearUserData();
    }

    public void switchAppWithToken(String appId, String portalAppId, String token) {
        switchApp(appId, portalAppId);
        // The token is written after switchApp has cleared the model's user data.
        userPrefs.putString("user_token", token);
    }

    public void changeAppWithRegion(String appId, String portalAppId, String regionId) {
        switchApp(appId, portalAppId);
        userPrefs.putString("region_id", regionId);
    }

    public String getAppName() {
        String name = appParams == null ? null : appParams.getName();
        // Falls back to the app_name resource when the parameters are not loaded or carry no name.
        return name == null || name.length() == 0 ? getString(R.string.app_name) : name;
    }

    public int getAppType() {
        return appParams.getAppType();
    }

    public boolean isSubApp() {
        // Only a portal app (type 3) can be a sub-app, and only while the selected id differs from
        // the app's own id. Type 3 with the selection equal to the own id gives false.
        return appParams.getAppType() == 3 && !getCurrentAppId().equals(getAppId());
    }

    public boolean isPortalApp() {
        return appParams.getAppType() == 3;
    }

    public boolean isMultiApp() {
        // True for portal apps and also for region apps, which isPortalApp alone does not cover.
        return appParams.getAppType() == 3 || appParams.isRegion();
    }

    public String getChannel() {
        try {
            // Reads the channel entry of the manifest meta-data. A null bundle, a missing entry or
            // a failed lookup all give "official".
            ApplicationInfo info = getPackageManager().getApplicationInfo(getPackageName(), PackageManager.GET_META_DATA);
            if (info.metaData != null && info.metaData.getString("UMENG_CHANNEL") != null) {
                return info.metaData.getString("UMENG_CHANNEL");
            }
        } catch (PackageManager.NameNotFoundException ignored) {
        }
        return "official";
    }

    public String getWxAppId() {
        return appParams.getWxKey();
    }

    public String getQqAppId() {
        return appParams.getQqKey();
    }

    public String getAmapKey() {
        return appParams.getAmapApiKey();
    }

    public String getTTAdStartUpKey() {
        return appParams.getTtAdStartup();
    }

    public String getPrivacyPolicyUrl() {
        String url = appParams.getPrivacyUrl();
        // A null or empty parameter falls back to the built-in resource; getUserAgreementUrl below
        // does the same.
        return url == null || url.length() == 0 ? getString(R.string.privacy_url) : url;
    }

    public String getUserAgreementUrl() {
        String url = appParams.getMpUrl();
        return url == null || url.length() == 0 ? getString(R.string.mp_url) : url;
    }

    public String getServicePhone() {
        return appParams.getKf();
    }

    public String getVoiceVerifyNotice() {
        return appParams.getVoiceMsg();
    }

    public String getCaptchaToken() {
        return appParams.getSecret();
    }

    /** The list style of the app: the card type a clip without its own template is shown with. */
    public int getDefaultShowType() {
        return appParams.getListStyle();
    }

    public int getMenuStyle() {
        return appParams.getNavType();
    }

    public int getAdMode() {
        return appParams.getAdType();
    }

    public boolean isAdEnabled() {
        return appParams.needsAd();
    }

    public boolean isChatEnabled() {
        return !appParams.isOverseaApp();
    }

    public boolean isPublishEnabled() {
        return appParams.isUserUpload();
    }

    public boolean isBindingOptional() {
        return !appParams.isLoginWindow();
    }

    public boolean isMemberMode() {
        return appParams.isLoginWindow();
    }

    public boolean isSyncFavWithThirdPart() {
        return appParams.isDefaultShare();
    }

    public AppResources getAppResources() {
        return new AppResources(this);
    }

    public Map<String, String> getWebHeaders() {
        HashMap<String, String> headers = new HashMap<>();
        // A fresh map on each call. The version part is empty when deviceInfo is missing, as in a
        // process other than the main one.
        headers.put("User-Agent", UserAgent.buildUserAgent(getAppName(), deviceInfo == null ? "" : deviceInfo.getVersionName()));
        headers.put("appId", getCurrentAppId());
        return headers;
    }

    public HashMap<String, String> getHttpHeaders() {
        // Copies the web headers into a new map, so a caller can add to it without changing later
        // results.
        return new HashMap<>(getWebHeaders());
    }

    // ---- the two loading flags the user and vendor loaders take ----

    /** Whether the user has to be fetched from the server again (set after a change). */
    public boolean isNeedRefresh() {
        return needRefresh;
    }

    public void setNeedRefresh(boolean needRefresh) {
        this.needRefresh = needRefresh;
    }

    /** Whether a locally stored user and clips may be used. */
    public boolean isAllowLocal() {
        return allowLocal;
    }

    /** The parts the start-up request asks the server for. */
    public String getAppStartupParam() {
        // The requested parts are separated by ';'.
        return "build;version;user;navi;counts;itemsnew;resnew;task";
    }

    // ---- login state ----

    public boolean isLoggedIn() {
        return zhiyueModel != null && !zhiyueModel.isUserAnonymous();
    }

    public int getLoginState() {
        return isLoggedIn() ? 1 : 0;
    }

    public boolean canQueryUser() {
        return zhiyueModel != null && deviceInfo != null && deviceInfo.isNetworkAvailable();
    }

    public void onUserLogin() {
        // setUserChanged(true) also raises needRefresh and userRefreshNeeded. After that the main
        // menu is marked for refresh and the new-content counts are reset.
        setUserChanged(true);
        setNeedRefreshMainMenu(true);
        refreshAppCounts();
    }

    public void setUserChanged(boolean changed) {
        userChanged = changed;
        // Only a true value touches the related flags. setUserChanged(false) clears userChanged
        // alone and leaves needRefresh and userRefreshNeeded for their own setters to clear.
        if (changed) {
            needRefresh = true;
            userRefreshNeeded = true;
        }
    }

    public void clearUserChanged() {
        userChanged = false;
    }

    public boolean isUserRefreshNeeded() {
        return userRefreshNeeded;
    }

    public void clearUserRefreshNeeded() {
        userRefreshNeeded = false;
    }

    public boolean isForceRefresh() {
        // True while either a user change or a region change is pending, that is, until each flag
        // is cleared.
        return userChanged || regionChanged;
    }

    public void setRegionChanged(boolean changed) {
        regionChanged = changed;
        // As in setUserChanged, a false value clears only regionChanged.
        if (changed) {
            needRefresh = true;
            needsReload = true;
            refreshMainMenu = true;
        }
    }

    public void refreshUserInfo() {
        userRefreshNeeded = true;
        needRefresh = true;
    }

    public void saveUser() {
        if (zhiyueModel != null) {
            zhiyueModel.saveUser();
        }
    }

    public void clearUserData() {
        // The memory cache is emptied first, then the model drops its user data if it exists.
        memoryCache.clear();
        if (zhiyueModel != null) {
            zhiyueModel.clearUserData();
        }
    }

    public String getUid() {
        return zhiyueModel == null ? "" : zhiyueModel.getUserId();
    }

    /** The signed-in user's token. */
    public String getSessionToken() {
        return zhiyueModel == null ? "" : zhiyueModel.getUserToken();
    }

    public com.dormevio.zhiyue.android.model.meta.user.User getUserInfo() {
        return zhiyueModel == null ? null : zhiyueModel.getUser();
    }

    public void clearCaches() {
        memoryCache.clear();
        if (zhiyueModel != null) {
            zhiyueModel.clear();
        }
    }

    public void notifyLoggedOut() {
        // Empties memory and the model's user data, then raises userChanged, needRefresh and
        // userRefreshNeeded through setUserChanged.
        clearUserData();
        setUserChanged(true);
    }

    public boolean hasAgreedPrivacy() {
        // True only when a non-empty policy digest is stored; null preferences, a null digest or
        // "" all give false.
        return userPrefs != null && userPrefs.getPrivacyPolicyMd5() != null
                && userPrefs.getPrivacyPolicyMd5().length() > 0;
    }

    public LoginBaseTask getLoginBaseTask() {
        return loginBaseTask;
    }

    public NewMessageChecker getNewMessageChecker() {
        return newMessageChecker;
    }

    // ---- start-up and main screen ----

    public void setStartupSucceeded(boolean succeeded) {
        startupSucceeded = succeeded;
        // Each true call adds one to appInitCount and tells AppInitManager, so repeated successes
        // are counted again. A false call only lowers the flag.
        if (succeeded) {
            appInitCount.incrementAndGet();
            AppInitManager.getInstance().onAppInitDone();
        }
    }

    public boolean isAppStarted() {
        return startupSucceeded;
    }

    public boolean isReady() {
        return startupSucceeded && hasAppClips;
    }

    public boolean isResourceLoaded() {
        return hasAppClips;
    }

    public void setHasAppClips(boolean hasAppClips) {
        this.hasAppClips = hasAppClips;
    }

    public boolean isAppClipsCheckDisabled() {
        // Disabled exactly while start-up has not succeeded.
        return !startupSucceeded;
    }

    public boolean needRefreshMainMenu() {
        return refreshMainMenu;
    }

    public void setNeedRefreshMainMenu(boolean refresh) {
        refreshMainMenu = refresh;
    }

    public boolean needPresentMainMenu() {
        return presentMainMenu;
    }

    public void resetPresentMainMenu() {
        presentMainMenu = false;
    }

    public boolean needsReload() {
        return needsReload;
    }

    public void setNeedsReload(boolean reload) {
        needsReload = reload;
    }

    public boolean isFirstRun() {
        return firstRun;
    }

    /** When the list under this key was last refreshed (shown above the list). */
    public LastUpdateTime getLastUpdateTime(String key) {
        // The preference key is "last_update_" plus the list key; for example, "feed" reads
        // "last_update_feed". A list that was never saved gives time 0.
        return new LastUpdateTime(key, userPrefs.getLong("last_update_" + key, 0));
    }

    public void saveLastUpdateTime(LastUpdateTime time) {
        userPrefs.putLong("last_update_" + time.getKey(), time.getTime());
    }

    public int getLaunchCount() {
        // Returns 0 without preferences, as in the extra processes. Otherwise the count already
        // includes the current launch, since onCreate raised it.
        return userPrefs == null ? 0 : userPrefs.getInt("launch_count", 0);
    }

    public Class<?> getHomeActivityClass() {
        return FixNavActivity.class;
    }

    public Class<?> getPostActivityClass() {
        return PostArticleActivity.class;
    }

    public boolean isShowAppHome() {
        return AppParams.isNaviEnabled(appParams.fetchBuildParam());
    }

    public boolean isBackToExitDisabled() {
        return false;
    }

    public MainMeta getAppMeta() {
        // Each call makes a new MainMeta that carries only the current app id.
        MainMeta meta = new MainMeta();
        meta.setAppId(getCurrentAppId());
        return meta;
    }

    public void onMainPageCreated() {
        presentMainMenu = true;
    }

    public void onMainPageResumed() {
        // A pending user change becomes a main-menu refresh. userChanged itself stays set until
        // clearUserChanged.
        if (userChanged) {
            refreshMainMenu = true;
        }
    }

    public void prepare() {
        if (zhiyueModel == null) {
            onCreate();
        }
    }

    public void initConfig() {
        appParams.loadBuildParam();
    }

    public void prepareBrowser() {
        prepareVideoPlayer(this);
    }

    public void runInitTask() {
        // Only counts the request; appInitCount is raised separately when start-up succeeds.
        appInitRequestCount.incrementAndGet();
    }

    public void refreshAppCounts() {
        // The null checks make this do nothing before the model and its counts manager exist.
        if (zhiyueModel != null && zhiyueModel.getAppCountsManager() != null) {
            zhiyueModel.getAppCountsManager().resetNewAppCounts();
        }
    }

    public void wakeChecker() {
        // Starts the timer only when it is not already running, so repeated calls do not start a
        // second one.
        if (newMessageChecker != null && !newMessageChecker.isTimerRunning()) {
            newMessageChecker.startTimer();
        }
    }

    public boolean hasTask(String taskId) {
        return runningTasks.contains(taskId);
    }

    public void setPushTokenCommitted(boolean committed) {
        pushTokenCommitted = committed;
    }

    public boolean isOtherPushEnabled() {
        // False when Build.MANUFACTURER equals either of the two names listed, ignoring case; true
        // on every other device.
        return !Build.MANUFACTURER.equalsIgnoreCase("xiaomi") && !Build.MANUFACTURER.equalsIgnoreCase("huawei");
    }

    public boolean isImageEnabled() {
        // Images load when device info is absent, on Wi-Fi, or when the "image_wifi_only"
        // preference is off. On a mobile network with that preference on, this gives false.
        return deviceInfo == null || deviceInfo.isWifiConnected() || !userPrefs.getBoolean("image_wifi_only", false);
    }

    public boolean isFinishOnOpen() {
        return false;
    }

    public boolean canDismissDialog() {
        // False only while exitApp is running, so dialogs are not dismissed while screens are
        // being finished.
        return !exiting;
    }

    // ---- activities ----

    public boolean isForeground() {
        // True while at least one activity is between onStart and onStop.
        return startedActivities > 0;
    }

    public boolean isAppActive() {
        // Counts activities that are created and not yet destroyed, so a stopped activity still in
        // the back stack keeps this true while isForeground is false.
        return !activities.isEmpty();
    }

    public void attachActivity(Activity activity) {
        // Skips an activity already listed, so attaching one the lifecycle callback already added
        // does not list it twice.
        if (!activities.contains(activity)) {
            activities.add(activity);
        }
    }

    public boolean isExiting() {
        return exiting;
    }

    /** Finishes every screen of the app. */
    public void exitApp() {
        exiting = true;
        // A copy is iterated so that changes to activities while screens finish cannot disturb the
        // loop. The list is then emptied directly and exiting is lowered again, so the flag is
        // true only during this call.
        for (Activity activity : new ArrayList<>(activities)) {
            activity.finish();
        }
        activities.clear();
        exiting = false;
    }

    public void exitApp(Activity activity) {
        exitApp();
    }

    public void quitApp(Activity activity) {
        exitApp();
    }

    public boolean stopSessionIfActive() {
        // Whether any activity was listed is read before exitApp empties the list.
        boolean active = !activities.isEmpty();
        exitApp();
        return active;
    }

    // ---- images, drafts, sharing, push ----

    public ImageFetcher getImageFetcher() {
        return imageFetcher;
    }

    public ImageRequestManager getImageRequestManager() {
        return imageRequestManager;
    }

    public DraftManager getDraftManager() {
        return draftManager;
    }

    public HtmlParserImpl getHtmlParser() {
        return htmlParser;
    }

    public QqShareHelper getQqShareHelper() {
        return qqShareHelper;
    }

    public ShareText getShareText() {
        // Each call makes a new ShareText over the shared app context.
        return new ShareText(appContext);
    }

    public ShareInfo2 getShareInfo() {
        return shareInfo;
    }

    public PushNotifier getPushNotifier() {
        return pushNotifier;
    }

    public TaskQueue getTaskQueue() {
        return taskQueue;
    }

    public Handler getMiPushHandler() {
        return miPushHandler;
    }

    public DataStatistic getDataStatistic() {
        return dataStatistic;
    }

    // ---- local broadcasts between screens ----

    public void registerLocalReceiver(String action, BroadcastReceiver receiver) {
        LocalBroadcastManager.getInstance(this).registerReceiver(receiver, new IntentFilter(action));
        // The receiver is registered for this one action only and then recorded.
        localReceivers.put(receiver, Boolean.TRUE);
    }

    public void unregisterLocalReceiver(BroadcastReceiver receiver) {
        // A receiver that was not registered here, or was already removed, is skipped rather than
        // passed to the broadcast manager.
        if (localReceivers.remove(receiver) != null) {
            LocalBroadcastManager.getInstance(this).unregisterReceiver(receiver);
        }
    }

    /** Tells the registered receivers of this action, with the extras given. */
    public void postEvent(String action, Bundle extras) {
        Intent intent = new Intent(action);
        if (extras != null) {
            intent.putExtras(extras);
        }
        // Delivered only within this process, to the receivers whose filter matches the action,
        // including those registered through registerLocalReceiver.
        LocalBroadcastManager.getInstance(this).sendBroadcast(intent);
    }

    public Map<String, Object> getCache() {
        // Hands out the live map, not a copy, so changes by one caller are seen by all and are
        // lost on releaseMemory, clearUserData or clearCaches.
        return memoryCache;
    }
}
