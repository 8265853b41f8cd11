/*
 * Runs the home screen: it builds the header area (search bar, banner, headline columns, nav grid,
 * corner entries and floating entries), fills a paged feed list from cached and freshly loaded
 * portal items, and records feed exposures for a periodic upload. The constructor registers the
 * local receiver and EventBus, starts reading cached portal items and prepares helpers; setup2
 * must run after it to build the views and the list adapter that every later callback uses. update
 * hands a new StartupLoader to the executor, which fetches startup data and new portal items off
 * the main thread, caches them and posts a message that StartupHandler turns into applyStartup on
 * the handler's thread. trackFeedItem queues exposure records in reportedDataList, and a
 * Timer-driven ReportUploadTask drains that list every eight seconds until it has found it empty
 * twice.
 */
package app.feed.holder;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.AbsListView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.dormevio.zhiyue.android.ZhiyueApplication;
import com.dormevio.zhiyue.android.api.io.exception.NetworkUnusableException;
import com.dormevio.zhiyue.android.api.model.meta.ABTestMeta;
import com.dormevio.zhiyue.android.api.model.meta.AppCounts;
import com.dormevio.zhiyue.android.api.model.meta.AppPortalItems;
import com.dormevio.zhiyue.android.api.model.meta.AppResource;
import com.dormevio.zhiyue.android.api.model.meta.AppStartup;
import com.dormevio.zhiyue.android.api.model.meta.ArticleBvo;
import com.dormevio.zhiyue.android.api.model.meta.ClipInfo;
import com.dormevio.zhiyue.android.api.model.meta.DefaultKeyword;
import com.dormevio.zhiyue.android.api.model.meta.DiversTagsBean;
import com.dormevio.zhiyue.android.api.model.meta.EiDataBean;
import com.dormevio.zhiyue.android.api.model.meta.EiSourceBean;
import com.dormevio.zhiyue.android.api.model.meta.EventInfoBean;
import com.dormevio.zhiyue.android.api.model.meta.FeedInfoBvo;
import com.dormevio.zhiyue.android.api.model.meta.FixLink;
import com.dormevio.zhiyue.android.api.model.meta.HeadLine;
import com.dormevio.zhiyue.android.api.model.meta.HomeCorner;
import com.dormevio.zhiyue.android.api.model.meta.LinkBvo;
import com.dormevio.zhiyue.android.api.model.meta.MixFeedItemBvo;
import com.dormevio.zhiyue.android.api.model.meta.ReportedData;
import com.dormevio.zhiyue.android.api.model.meta.ScoreTaskMete;
import com.dormevio.zhiyue.android.api.model.meta.VideoBvo;
import com.dormevio.zhiyue.android.api.model.meta.VoActionResult;
import com.dormevio.zhiyue.android.api.model.meta.VoArticleDetail;
import com.dormevio.zhiyue.android.api.model.meta.VoUserSign;
import com.dormevio.zhiyue.android.api.provider.ContentProviderTemplateMethod;
import com.dormevio.zhiyue.android.model.DataStatistic;
import com.dormevio.zhiyue.android.model.ZhiyueModel;
import com.dormevio.zhiyue.android.model.manager.AppCountsManager;
import com.dormevio.zhiyue.android.model.manager.AppPortalItemsNewManager;
import com.dormevio.zhiyue.android.model.meta.UserDynamic;
import com.dormevio.zhiyue.android.model.meta.article.BodyListRequestParam;
import com.dormevio.zhiyue.android.model.meta.card.CardMetaAtom;
import com.dormevio.zhiyue.android.model.meta.clip.ClipMeta;
import com.dormevio.zhiyue.android.model.meta.clip.ClipMetaList;
import com.dormevio.zhiyue.android.model.meta.job.KeyTypeObj;
import com.dormevio.zhiyue.android.model.meta.user.User;
import com.dormevio.zhiyue.android.model.meta.userfollow.MixFeedClickMeta;
import com.dormevio.zhiyue.android.utils.StatisticalUtil;
import com.dormevio.zhiyue.android.view.activity.search.NewSearchActivity;
import com.dormevio.zhiyue.android.view.activity.admin.TougaoActivity;
import com.dormevio.zhiyue.android.view.activity.article.ArticleActivityFrame;
import com.dormevio.zhiyue.android.view.activity.article.SelectPublishActivity;
import com.dormevio.zhiyue.android.view.activity.article.tabloid.bean.TabloidFeedBvo;
import com.dormevio.zhiyue.android.view.activity.fixnav.FixNavActivity;
import com.dormevio.zhiyue.android.view.activity.main.IReLoadableMainActivity;
import com.dormevio.zhiyue.android.view.activity.main.MainMeta;
import com.dormevio.zhiyue.android.view.activity.main.sub.GrabActivity;
import com.dormevio.zhiyue.android.view.activity.vip.VipBindPhoneActivity;
import com.dormevio.zhiyue.android.view.activity.vip.VipMessageCenterActivity;
import com.dormevio.zhiyue.android.view.ayncio.UserClickCommiter;
import com.dormevio.zhiyue.android.view.ayncio.ViewArticleCommiter;
import com.dormevio.zhiyue.android.view.commen.LoadMoreListView;
import com.dormevio.zhiyue.android.view.widget.DragGifImageView;
import com.dormevio.zhiyue.android.view.widget.FloatFixView;
import com.dormevio.zhiyue.android.view.widget.UninterceptableViewPager;
import com.google.gson.Gson;
import com.guanquan.R;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

import app.ads.AdFacade;
import app.article.creator.SubscribePopupController;
import app.badge.BadgeUpdater;
import app.chatting.tasklist.PushActionHandler;
import app.comment.FeedTypeSwitchHandler;
import app.comment.GenericListController;
import app.comment.ItemClickAdapter;
import app.comment.LinkJumper;
import app.comment.MixFeedItemViewFactory;
import app.comment.PagedListController;
import app.config.AppContext;
import app.diver.DiverhomeTimelineUtils;
import app.event.LoginEvent;
import app.feed.search.SearchHintHelper;
import app.image.ImageDisplayer;
import app.image.cache.BaseAsyncTask;
import app.image.cache.ImageRequestManager;
import app.menu.action.MenuAction;
import app.menu.action.NavGridBinder;
import app.nav.main.NavLauncher;
import app.task.AppClipsTask;
import app.task.AppResourceTask;
import app.task.VendorQueryTask;
import app.task.QueryTask;
import app.task.SocialTasks;
import app.task.UserActionLogger;
import app.ui.main.controller.MetaNoticeJumper;
import app.ui.widget.ArticleRecommendHelper;
import app.ui.widget.DialogHelper;
import app.ui.widget.DistrictHeader;
import app.ui.widget.DistrictNavView;
import app.ui.widget.HeadLineBanner;
import app.ui.widget.PublishPopup;
import app.ui.widget.ResultHandler;
import app.ui.widget.TicketCarousel;
import app.userhome.ArticleOpener;
import app.userhome.BindPhoneWebLauncher;
import app.util.AppLogger;
import app.util.ArticleBodyCache;
import app.util.CacheManager2;
import app.util.DebugLog;
import app.util.DensityUtils;
import i.h0.d.a.b.util.NetworkUtils;
import app.util.StringUtils;
import app.util.ToastUtils2;
import app.util.UserPrefs;
import app.util.Versioned;
import app.analytics.EventTracker;
import app.tracking.EventReporter;

import io.rong.eventbus.EventBus;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.apache.http.HttpException;
import org.json.JSONException;
import org.json.JSONObject;
import androidx.core.app.NotificationManagerCompat;
import com.bumptech.glide.Glide;
import com.orhanobut.hawk.Hawk;
import com.okhttplib.callback.BaseCallback;

/**
 * Home page controller: header, banner, portal feed list, floating entries and feed exposure statistics.
 */
@Versioned(1)
@NBSInstrumented
public class HomeFeedController extends SubscribePopupController implements
        IReLoadableMainActivity, ArticleActivityFrame.GotoArticleHandler, FeedItemMarker,
        MixFeedItemViewFactory.ItemClickListener, MixFeedItemViewFactory.ItemActionListener {

    /**
     * -1 means no city type has been stored in prefs yet. The value 1 makes the constructor call
     * model.setCity(true), and together with homeBanner it decides whether setupHeader builds the
     * DistrictHeader.
     */
    public int cityType;
    public ZhiyueApplication application;
    public UserPrefs prefs;
    public final ZhiyueModel model;
    /**
     * Set to true as the last step of setup2 and returned by hasData, so hasData reports whether
     * setup2 ran to the end.
     */
    public boolean initialized = false;
    /**
     * Created in setup2. appendFeedItems, reloadFeed, applyStartup, onResume and both handlers
     * dereference it, so all of them rely on setup2 having run first.
     */
    public PagedListController<CardMetaAtom> feedAdapter;
    public ImageRequestManager imageLoader;
    /**
     * Registered under "processAppStartupCompletion" in the constructor and unregistered in
     * initContent; each broadcast it receives re-runs refreshHomeCorners.
     */
    public ProcessCompletionReceiver processReceiver;
    /**
     * Assigned only in setup2, and only when a MainMeta parameter is passed; onActivityResult uses
     * it for request code 2 with result 1.
     */
    public PushActionHandler popupNav;
    /**
     * Cleared when the result for request code 10 arrives in onActivityResult.
     */
    public boolean loginPending = false;
    /**
     * Number of pinned items at the head of the feed, taken from the portal items. Click stamps
     * for items that are not pinned subtract it, so the numbering of ordinary items restarts after
     * the pinned block: with pinCount 2, the item at list position 4 is stamped as 4 + 1 - 2 = 3.
     */
    public int pinCount;
    /**
     * Created lazily, already enabled, on the first item bind, then shared by every later bind.
     */
    public MixFeedItemViewFactory.FeedConfig feedState;
    public MainMeta mainMeta;
    public MenuAction feedHelper;
    /**
     * Starts from prefs (1 means true) and is replaced by the startup response's homeBanner value
     * when applyStartup runs with reset.
     */
    public boolean homeBanner;
    /**
     * Set by applyStartup. loadCache checks it on the main thread and skips the cached items once
     * it is true, so stale cached items are never added after fresh ones.
     */
    public boolean startupLoaded = false;

    /**
     * User id at the last setup or startup apply; trackPageView compares it with the model's
     * current id to detect that the user changed while the page was away.
     */
    public String userId;
    /**
     * Inflated lazily by getRootView. applyStartup with reset empties its headline_root and nulls
     * it, so the next getRootView call (from setupHeader or setupNavigation) inflates a fresh
     * header layout, which is then set as the list header.
     */
    public View rootView;
    /**
     * Area passed to appStartup by StartupLoader; update resolves it and falls back to the user's
     * big-city area id when the given id is blank.
     */
    public String areaId;

    /**
     * Loader of the latest update call; every call replaces it with a new instance.
     */
    public StartupLoader startupLoader;
    /**
     * Cached thread pool that runs each StartupLoader off the main thread.
     */
    public ExecutorService executor;
    public StartupHandler startupHandler;
    /**
     * Created on the first updateFixFloat call and kept attached afterwards; later calls only load
     * a new image and link into it.
     */
    public FloatFixView floatFixView;
    public FloatFixView ticketFloatFixView;
    public CacheManager2 cache;
    public LinearLayout successMsgLayout;
    public LinearLayout failMsgLayout;
    public DistrictNavView headlineView;
    public HeadLineBanner bannerView;
    public LoadMoreListView mainList;
    /**
     * Set when the page is shown; commitShowDuration subtracts it from the current time.
     */
    public long showTimeMillis = 0;
    /**
     * Set when an item's switch handler dispatches to userDynamic; removeTopAtom takes this atom
     * out of the manager list and the adapter.
     */
    public CardMetaAtom topAtom;
    /**
     * Set when an item's switch handler dispatches to areaNews; removeAreaNews removes this atom
     * and resets the field to null.
     */
    public CardMetaAtom areaNewsAtom;
    /**
     * Queue of exposure records waiting for upload. trackFeedItem fills it on the main thread and
     * ReportUploadTask drains it on the Timer thread, so both synchronize on the list object
     * itself.
     */
    public List<ReportedData> reportedDataList;
    /**
     * eiData, eiSource, eventInfo and reportedData are working objects for one stat record;
     * resetStatFields replaces all of them before each record is built.
     */
    public EiDataBean eiData;
    public EiSourceBean eiSource;
    public EventInfoBean eventInfo;
    public ReportedData reportedData;
    /**
     * Created lazily by ReportUploadTask and reused for later uploads.
     */
    public Gson gson;
    /**
     * 1 while the list is touch-scrolled or flung, 2 once it is idle, and 0 before the first
     * scroll state change.
     */
    public int scrollState;
    /**
     * Last article opened from the feed; onActivityResult with request code 0 writes the returned
     * like state and count into it.
     */
    public VoArticleDetail articleDetail;
    public TicketCarousel ticketView;
    public ResultHandler resultHandler;
    public ArticleRecommendHelper feedScrollHelper;
    public DistrictHeader headerView;
    /**
     * -1 until uploads are first scheduled, then the number of upload rounds that found the queue
     * empty; at 2 ReportUploadTask stops the timer.
     */
    public int uploadAttempts = -1;
    /**
     * A non-null value marks that the upload cycle is running. trackFeedItem and the scroll
     * listener start the cycle only when it is null, and ReportUploadTask resets it to null when
     * stopping, so the next exposure or scroll starts a new cycle.
     */
    public Handler reportHandler;
    public Timer timer;
    public ReportUploadTask uploadTask;

    // starts the periodic upload of collected feed exposures
    public Runnable reportRunnable = new Runnable() {

        @Override
        public void run() {
            try {
                // A new task and Timer are created on every start because ReportUploadTask cancels
                // the old Timer when it stops, and a cancelled java.util.Timer cannot schedule
                // again.
                uploadTask = new ReportUploadTask();
                timer = new Timer();
                // The first run happens at once, then one every 8 * 1000 = 8000 ms until the task
                // cancels the timer.
                timer.schedule(uploadTask, 0, 8 * 1000);
            } catch (Exception e) {
                AppLogger.logVerbose("DistrictMenuWithFeedController", "e=" + e);
            }

        }
    };

    /**
     * Runs before setup2. It wires the cache, the startup receiver, handler and executor, resolves
     * the city flag and registers for EventBus events; views and the list adapter are built later
     * in setup2.
     */
    public HomeFeedController(Activity activity, View rootView) {
        super(activity, rootView);
        // The cache must be assigned before loadCache below, whose background read goes through
        // it.
        cache = CacheManager2.getInstance(ZhiyueApplication.getInstance().getApplicationContext());

        if (processReceiver == null) {
            processReceiver = new ProcessCompletionReceiver();
        }

        // The receiver stays registered until initContent unregisters it.
        ZhiyueApplication.getInstance().registerLocalReceiver(
                "processAppStartupCompletion",
                processReceiver);

        // Starts the background read of cached portal items; its main-thread step appends them
        // only while no startup data has been applied.
        loadCache();
        startupHandler = new StartupHandler();
        // A cached pool creates threads on demand, so loaders from overlapping update calls can
        // run at the same time.
        executor = Executors.newCachedThreadPool();

        application = (ZhiyueApplication) activity.getApplication();
        model = application.getZhiyueModel();
        imageLoader = application.getImageRequestManager();
        float mPixelDensity = activity.getResources().getDisplayMetrics().density;

        prefs = application.getUserPrefs();
        cityType = prefs.getIsCity();
        prefs.getOneCity();
        // on first start the city type comes from resources, afterwards from prefs
        if (cityType == -1) {

            // The resource value is parsed once and saved to prefs, so later starts read it from
            // prefs: "1" gives cityType 1 and setCity(true). An empty resource leaves cityType at
            // -1, which selects setCity(false), and a non-numeric value makes parseInt throw
            // NumberFormatException.
            String isCity = activity.getResources()
                    .getString(R.string.isCity);
            if (!TextUtils.isEmpty(isCity)) {
                cityType = Integer.parseInt(isCity);
                prefs.setIsCity(cityType);
            }
        }
        if (cityType == 1) {
            model.setCity(true);
        } else {
            model.setCity(false);
        }

        homeBanner = prefs.getIsHomeBanner() == 1;

        // Same argument list as the fallback in getFeedHelper, but with a NavLauncher as the
        // reload target.
        feedHelper = new MenuAction(activity, new NavLauncher(activity),
                1, 4, 3, 5, 6, 7, 9, 11);

        // Registration lets onEventMainThread receive the LoginEvent; it is dropped again after
        // the first login event and in initContent.
        EventBus.getDefault().register(this);

        // Starts loading the user and the clip list when the model does not hold them yet.
        ensureUserAndClips();

        // Fetches default search keywords so the search hint can rotate through them.
        loadDefaultKeyword();

    }

    @Override
    public boolean setup2(Bundle savedInstanceState, Object param) {
        // Builds the page: header and navigation first (both call getRootView, which inflates the
        // layout), then the list and its adapter, then listeners, headline loading, the square ad
        // dialog and any pending notice jump.
        super.setup2(savedInstanceState, param);

        // Captured so that trackPageView can later tell whether a different user has logged in.
        userId = model.getUserId();

        prepareView();

        // The header is first built from the score tasks the model already holds; applyStartup
        // rebuilds it with the startup response's tasks.
        setupHeader(model.getScoreTaskList());

        // bottom navigate
        setupNavigation();
        prepareTabs();

        checkPushTip();

        (mainList = (LoadMoreListView) findView(R.id.main_list))
                .setLoadingDraw(R.drawable.icon_pull_to_refresh_header_state_ux);
        // The list uses one drawable while loading and this one once there is no more data.
        Drawable noMoreData = ContextCompat.getDrawable(activity, R.drawable.icon_pull_to_refresh_header_state_immobile_ux);
        mainList.setLoadingDrawable(noMoreData);

        // The pull-to-refresh header colour follows the same four cases as updateBannerLayout:
        // headlines and columns both present, headlines only, columns only, neither. The first and
        // last cases use the same colour.
        AppResource appResource = application.getZhiyueModel().getAppResource();

        // background colour of the pull-to-refresh header
        if (appResource != null && appResource.getHeadLines() != null && appResource.getHeadLines().size() > 0 && appResource.getHeadColumns() != null &&
                appResource.getHeadColumns().size() > 0) {
            mainList.setHeaderBackground(Color.parseColor("#007BFF"));
        } else if (appResource != null && appResource.getHeadLines() != null && appResource.getHeadLines().size() > 0) {
            mainList.setHeaderBackground(Color.parseColor("#0283FF"));
        } else if (appResource != null && appResource.getHeadColumns() != null && appResource.getHeadColumns().size() > 0) {
            mainList.setHeaderBackground(Color.parseColor("#0791fc"));
        } else {
            mainList.setHeaderBackground(Color.parseColor("#007BFF"));
        }

        // StartupLoader shows one of these two layouts for three seconds after each load,
        // depending on success or failure.
        successMsgLayout = (LinearLayout) findView(R.id.ll_dml_success_result_msg);
        failMsgLayout = (LinearLayout) findView(R.id.ll_dml_faild_result_msg);

        MixFeedItemViewFactory.FeedTagMarker feedTagMarker = new MixFeedItemViewFactory.FeedTagMarker() {
        };

        // Removes every list atom that wraps the given item, compared by reference, redraws the
        // list and reports the removal to the server with the dynamic's kid. The matches are
        // collected first and removed with removeAll because removing inside the for-each loop
        // would throw ConcurrentModificationException.
        MixFeedItemViewFactory.MixItemCallback mixItemCallback = new MixFeedItemViewFactory.MixItemCallback() {
            @Override
            public void onItemSelected(MixFeedItemBvo mixFeedItemBvo) {

                List<CardMetaAtom> feeds = feedAdapter.getData();
                ArrayList<CardMetaAtom> appFeedsRemoved = new ArrayList<>();
                if (feeds != null && feeds.size() > 0) {
                    for (CardMetaAtom feedItem : feeds) {
                        if (feedItem.getMixFeedItemBvo() == mixFeedItemBvo) {
                            appFeedsRemoved.add(feedItem);
                        }
                    }
                    feeds.removeAll(appFeedsRemoved);
                }

                feedAdapter.notifyChanged();

                ZhiyueApplication.getInstance().getZhiyueModel().userkillNewFeed(this, mixFeedItemBvo.getDynamic().getKid(), new BaseCallback<VoActionResult>() {
                });

            }
        };


        (feedAdapter = new PagedListController<CardMetaAtom>(getActivity(), mainList, getRootView(), new ItemClickAdapter<CardMetaAtom>() {
            // Each call stamps the item with its source fields and list position, queues an
            // exposure record through trackFeedItem, and binds the row view with a new
            // MixFeedItemViewFactory whose switch handler records article clicks and remembers
            // area-news and user-dynamic atoms. An atom without a MixFeedItemBvo is left
            // untouched.
            @Override
            public void onItemClick(View view, CardMetaAtom atom, GenericListController.ItemPosition pos) {
                if (atom instanceof CardMetaAtom) {
                    CardMetaAtom mixFeedItemAtom = atom;
                    MixFeedItemBvo mixFeedItemBvo = mixFeedItemAtom.getMixFeedItemBvo();
                    if (mixFeedItemBvo == null) {
                        return;
                    }

                    mixFeedItemBvo.setFrom("feed");

                    mixFeedItemBvo.setFromPage("home");
                    mixFeedItemBvo.setFromClipId("103");
                    // A missing position is recorded as 0.
                    mixFeedItemBvo.setPostion(pos == null ? 0 : pos.getPosition());
                    trackFeedItem(mixFeedItemBvo);
                    if (feedState == null) {
                        feedState = new MixFeedItemViewFactory.FeedConfig();
                        feedState.setEnabled(true);
                    }
                    // The A/B flag is forced to false here and in getItemType, so the layout
                    // chosen for the row and the binding agree.
                    mixFeedItemBvo.setUxAbtest(false);
                    MixFeedItemViewFactory viewFactory = new MixFeedItemViewFactory(activity, new FeedTypeSwitchHandler() {
                        @Override
                        public void articleHandle(VoArticleDetail detail, ClipMeta clipMeta, FeedInfoBvo feedInfoBvo) {
                            // Records an article click stamp: pinned articles keep their 1-based
                            // list position, other articles are counted after the pinned block.
                            DataStatistic statistic = ZhiyueApplication.getInstance().getDataStatistic();
                            statistic.setCurrentArticle("article_link");
                            articleDetail = detail;
                            String areaid = "";
                            if (mixFeedItemBvo.getAreaDesc() != null) {
                                areaid = mixFeedItemBvo.getAreaDesc().getAreaId();
                            }
                            ViewArticleCommiter.ViewArticleStamp vas;
                            // Example: with pinCount 3, a pinned article at position 0 gets index
                            // 1, and an ordinary article at position 5 gets 5 + 1 - 3 = 3.
                            if (detail.getPin() > 0) {

                                int indexStamp = pos.getPosition() + 1;
                                vas = ViewArticleCommiter.pinnedFeedStamp(ViewArticleCommiter.ArticleClip.HOME_PAGE.getName(),
                                        detail.getId(), indexStamp, ViewArticleCommiter.getCatType(detail), areaid);
                            } else {
                                int indexStamp = pos.getPosition() + 1 - pinCount;
                                vas = ViewArticleCommiter.feedStamp(ViewArticleCommiter.ArticleClip.HOME_PAGE.getName(),
                                        detail.getId(), indexStamp, ViewArticleCommiter.getCatType(detail), areaid);
                            }
                            StatisticalUtil.commit(vas);
                        }

                        @Override
                        public void areaNews(MixFeedItemBvo bvo) {
                            super.areaNews(bvo);
                            areaNewsAtom = mixFeedItemAtom;
                        }

                        @Override
                        public void tabloid(TabloidFeedBvo tabloid) {
                            super.tabloid(tabloid);
                        }

                        @Override
                        public void userDynamic(UserDynamic dynamic) {
                            super.userDynamic(dynamic);
                            topAtom = mixFeedItemAtom;

                        }
                    }, null, mixItemCallback);
                    // This controller is passed as both item-click and item-action listener, so
                    // onItemAction receives the row's actions.
                    viewFactory.withListeners(view, HomeFeedController.this, HomeFeedController.this);
                    viewFactory.setItemTag(view, feedTagMarker);
                    viewFactory.bindItem(view, mixFeedItemBvo, pos, feedState);
                }
            }
        }, new PagedListController.PagedDataListener() {
            // Loading more fetches the next page through reloadFeed, which appends it and decides
            // whether more pages remain.
            @Override
            public void onLoadMore2(List<Object> objects) {
                reloadFeed();
            }

            // The adapter's load state is forwarded to update, so a start re-fetches the startup
            // data along with new portal items.
            @Override
            public void onLoadStateChanged(boolean isStart) {
                update(isStart);
            }
        }) {

            // Holders come from a new MixFeedItemViewFactory for each content view and type.
            @Override
            public GenericListController.ListItemHolder newHolder(View contentView, int type) {
                MixFeedItemViewFactory viewFactory = new MixFeedItemViewFactory(activity);
                return viewFactory.createHolder(contentView, type);
            }

            // The layout resource id doubles as the view type; atoms without a MixFeedItemBvo get
            // the invalid-item layout.
            @Override
            public int getItemType(CardMetaAtom atom) {
                if (atom != null && atom.getMixFeedItemBvo() != null) {
                    MixFeedItemBvo mixFeedItemBvo = atom.getMixFeedItemBvo();
                    mixFeedItemBvo.setUxAbtest(false);
                    return MixFeedItemViewFactory.resolveLayout(mixFeedItemBvo);
                } else {
                    return R.layout.feed_item_invalid;
                }
            }
        }).setAbTest(prefs.getFeedAbTest());
        // Loading more stays off until a page arrives whose next marker is not "-1".
        feedAdapter.setLoadMoreEnabled(false);
        bindListeners(mainList);

        // The headline is fetched here only when the model has no AppResource or the application
        // reports resources as not loaded.
        if (appResource == null || !application.isResourceLoaded()) {
            loadHeadline();
        }

        // the square ad is shown once per md5, only when it has an item id
        MixFeedItemBvo adMeta = model.getSquareAD();
        // The ad is shown only when it has an item id and its md5 differs from the stored one; the
        // md5 is stored right after showing, so the same ad appears once until the server sends a
        // new md5.
        if (adMeta != null && adMeta.getShow() != null && StringUtils.hasText(adMeta.getShow().getItemId())) {
            final UserPrefs up = model.getSystemManagers().getPrefs();
            String md5 = adMeta.getShow().getMd5();
            if (!StringUtils.nullSafeEquals(up.getSquareAdId(), md5)) {
                showAdDialog(adMeta);
                up.setSquareAdId(md5);
            }
        }


        // The pending URL comes from the mainMeta field, so setMainMeta must have been called
        // before setup2 whenever a MainMeta parameter is passed; the jumper itself receives the
        // parameter.
        if (param != null && param instanceof MainMeta) {
            getFeedHelper().pendingUrl = mainMeta.getUrl();
            DebugLog.log("10\u3001tryJumpToNotice  \u8fdb\u5165\u9996\u9875fixNav   pushV0 " + (mainMeta.getPushVO() == null ? "is null" : Long.valueOf(mainMeta.getPushVO().getAid())));

            popupNav = new PushActionHandler(getActivity(), 2, 5, 8);

            // This controller is no list frame; MetaNoticeJumper keeps no frame callback anyway.
            MetaNoticeJumper noticeJump = new MetaNoticeJumper((MainMeta) param,
                    getActivity(), null, this, popupNav);

            // Performs any jump the notice asks for as soon as the page has been set up.
            noticeJump.jumpOnStart();
            AppLogger.logVerbose("DistrictMenuWithFeedController",
                    "THREAD ID = " + Thread.currentThread().getId());
        }

        initialized = true;
        return true;
    }

    /**
     * Only items of type "any" that carry show data produce a dialog. Without an image a simple
     * dialog with title, description and cancel is shown; with an image and neither title nor
     * description only the image dialog is shown; otherwise a confirm dialog shows all three. Each
     * positive click reports through onLinkClicked and then jumps to the item's link.
     */
    public final void showAdDialog(final MixFeedItemBvo adMeta) {
        if (adMeta == null || !adMeta.isType("any")) {
            return;
        }

        if (adMeta.getShow() == null) {
            return;
        }

        if (StringUtils.isBlank(adMeta.getShow().getImageId())) {
            LinkBvo linkBvo = adMeta.getLink();
            // A skillDesc link records the "1" click when the dialog is shown; onLinkClicked
            // records "2" when it is confirmed.
            if (linkBvo != null && StringUtils.nullSafeEquals("skillDesc", linkBvo.getLinkType())) {
                new UserClickCommiter(ZhiyueApplication.getInstance()).commitClick("skilldesc", "1",
                        "", "", null);
            }
            DialogHelper.showSimpleDialog(getActivity(),
                    adMeta.getShow().getTitle(), adMeta.getShow().getDesc(),
                    getString2(R.string.btn_cancel), new DialogHelper.ClickListener() {

                        @Override
                        public void onClick(View v) {
                            onLinkClicked(adMeta.getLink());
                            LinkJumper.jump(getActivity(), adMeta.getLink());
                        }
                    }, null);
        } else {
            // without title and description only the image dialog is shown
            if (!StringUtils.hasText(adMeta.getShow().getTitle()) && !StringUtils.hasText(adMeta.getShow().getDesc())) {
                DialogHelper.showMessageDialog(getActivity(),
                        adMeta.getShow().getImageId(), new DialogHelper.ClickListener() {

                            @Override
                            public void onClick(View v) {
                                onLinkClicked(adMeta.getLink());
                                LinkJumper.jump(getActivity(), adMeta.getLink());

                            }
                        });
            } else {
                DialogHelper.showConfirmDialog(getActivity(),
                        adMeta.getShow().getTitle(), adMeta.getShow().getDesc(),
                        adMeta.getShow().getImageId(), getString2(R.string.btn_cancel), new DialogHelper.ClickListener() {

                            @Override
                            public void onClick(View v) {
                                onLinkClicked(adMeta.getLink());
                                LinkJumper.jump(getActivity(), adMeta.getLink());


                            }
                        }, null);
            }
        }
    }

    @Override
    public void initContent() {
        // Teardown: destroys the header and unregisters the EventBus subscriber and the startup
        // receiver registered in the constructor.
        if (headerView != null) {
            headerView.onDestroy();
        }
        EventBus.getDefault().unregister(this);
        ZhiyueApplication.getInstance().unregisterLocalReceiver(processReceiver);

    }

    public final void updateBannerLayout(ViewGroup headerRoot) {
        // Rebuilds the header for the same four cases as the pull-to-refresh colour. Headlines and
        // columns together give a banner flagged as having an act headline plus the column view
        // with its space shown; headlines alone give a banner with the space hidden; columns alone
        // give the column view; neither hides the column view.
        AppResource appResource = application.getZhiyueModel().getAppResource();
        if (appResource != null && appResource.getHeadLines() != null && appResource.getHeadLines().size() > 0 && appResource.getHeadColumns() != null &&
                appResource.getHeadColumns().size() > 0) {

            LinearLayout search_container = (LinearLayout) findView(R.id.search_container);
            search_container.setBackgroundColor(Color.parseColor("#007BFF"));
            if (headerRoot.getChildCount() > 1) {
                for (int i = 1; i < headerRoot.getChildCount(); i++) {
                    headerRoot.removeViewAt(i);
                }
            }
            showBannerView(headerRoot, appResource, true);
            addHeadlineView(appResource);
            if (headlineView != null) {
                headlineView.showSpaceView();
            }
        } else if (appResource != null && appResource.getHeadLines() != null && appResource.getHeadLines().size() > 0) {
            LinearLayout search_container = (LinearLayout) findView(R.id.search_container);
            search_container.setBackgroundResource(R.drawable.main_header_bg);
            if (headerRoot.getChildCount() > 1) {
                for (int i = 1; i < headerRoot.getChildCount(); i++) {
                    headerRoot.removeViewAt(i);
                }
            }
            showBannerView(headerRoot, appResource, false);
            if (headlineView != null) {
                headlineView.hideSpaceView();
            }
        } else if (appResource != null && appResource.getHeadColumns() != null && appResource.getHeadColumns().size() > 0) {
            LinearLayout search_container = (LinearLayout) findView(R.id.search_container);
            search_container.setBackgroundResource(R.drawable.main_header_bg2);
            if (headerRoot.getChildCount() > 1) {
                for (int i = 1; i < headerRoot.getChildCount(); i++) {
                    headerRoot.removeViewAt(i);
                }
            }
            addHeadlineView(appResource);
            if (headlineView != null) {
                headlineView.hideSpaceView();
            }
        } else {
            if (headlineView != null) {
                headlineView.getContentView().setVisibility(View.GONE);
            }
        }
    }


    /**
     * Reports a click on a nav bar element (search, post).
     *
     * @param elementType
     */
    public void commitClickEvent(String elementType) {
        // Builds an event with the clicked element and position "3" as source, clip "103" as data
        // and type "900036", and logs it as type "1" with id "9999". Any exception is only logged,
        // so a failed report never interrupts the click.
        try {
            EiDataBean eiDataBean = new EiDataBean();
            EiSourceBean eiSourceBean = new EiSourceBean();
            EventInfoBean eventInfoBean = new EventInfoBean();

            eiSourceBean.setCe(elementType);
            eiSourceBean.setPos("3");
            eventInfoBean.setS(eiSourceBean);

            eiDataBean.setClipId("103");
            eventInfoBean.setD(eiDataBean);

            eventInfoBean.setT("900036");
            Gson gson = new Gson();
            new UserActionLogger().commitOriginLogWithType("1", "9999", gson.toJson(eventInfoBean));

        } catch (Exception e) {
            AppLogger.logWarning("DistrictMenuWithFeedController", "onClipClickCommit error ", e);
        }

    }


    @Override
    public void onPause() {
        // Leaving the page records how long it was shown, clears the model's in-page flag and
        // pauses the banner, the ticket carousel and the header.
        super.onPause();
        commitShowDuration();
        ZhiyueApplication.getInstance().getZhiyueModel().setInSquarePage(false);
        if (bannerView != null) {
            bannerView.pauseAutoScroll();
        }
        if (ticketView != null) {
            ticketView.pause();
        }

        if (headerView != null) {
            headerView.onPause();
        }
    }

    /**
     * With at least one headline, the banner gets the headlines and is shown, the nav background
     * is hidden and the method returns. Otherwise the banner is hidden, the nav background is
     * shown, and headline_root is made visible only when a navi title image is configured and is
     * loaded into it.
     */
    public final void updateHeadlineBackground(AppResource appResource) {
        getRootView().findViewById(R.id.view).setVisibility(View.VISIBLE);
        ImageView navBg = (ImageView) getRootView().findViewById(R.id.nav_grid_bg);
        ViewGroup headlineRoot = (ViewGroup) getRootView().findViewById(R.id.headline_root);
        if (appResource != null) {
            List<HeadLine> headLines = appResource.getHeadLines();
            if (headLines != null && headLines.size() > 0) {
                if (bannerView != null) {
                    bannerView.setHeadLines(headLines);
                    navBg.setVisibility(View.GONE);
                    bannerView.getRootView().setVisibility(View.VISIBLE);
                }
                headlineRoot.setVisibility(View.VISIBLE);
                return;
            }
        }

        if (bannerView != null) {
            bannerView.getRootView().setVisibility(View.GONE);
        }
        navBg.setVisibility(View.VISIBLE);


        if (appResource != null && StringUtils.hasText(appResource.getNaviTitleImg())) {

            if (imageLoader != null) {
                imageLoader.displayImage(appResource.getNaviTitleImg(), navBg);
            }
            headlineRoot.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onResume() {
        // A refresh starts only when neither a refresh nor a load-more is running, so returning to
        // the page never starts overlapping requests.
        super.onResume();

        if (!feedAdapter.isRefreshing() && !feedAdapter.isLoadingMore()) {
            feedAdapter.refresh();
        }
    }

    // adds the manually configured column entries below the headline
    public final void addHeadlineView(AppResource appResource) {
        // The first call creates the DistrictNavView from the resource; later calls rebind the
        // existing one.
        ViewGroup headlineRoot = (ViewGroup) getRootView().findViewById(R.id.headline_root);
        if (headlineView == null) {
            headlineView = new DistrictNavView(model, getActivity(),
                    appResource);
            headlineRoot.addView(headlineView.getContentView());
        } else {
            // Binding inflates a new column view, so the view added is the bound one.
            headlineView.bindHeadColumns(appResource);
            headlineRoot.addView(headlineView.getContentView());
        }

        // The entrance background is set after the column view has been added, because the
        // entrance view is looked up inside headline_root.
        if (headlineRoot != null && headlineRoot.findViewById(R.id.con_entrance) != null) {
            headlineRoot.findViewById(R.id.con_entrance).setBackgroundResource(R.drawable.main_banner_bg2);
        }
    }

    @Override
    public void trackPageView(Object data, boolean switchReason) {

        // The shown time is stamped here so that commitShowDuration on pause measures this visit.
        showTimeMillis = System.currentTimeMillis();
        ZhiyueApplication.getInstance().getZhiyueModel().setInSquarePage(true);
        if (bannerView != null) {
            bannerView.resumeAutoScroll();
        }

        // A reload is queued when the application asks for one or when the user id differs from
        // the one stored at setup, for example "a" at setup and "b" now. In the second case the
        // top atom is removed first so the previous user's item leaves the list.
        if (application.needsReload()) {
            update(true);
            // The flag is cleared right after update queues the loader; update does not wait for
            // the load to finish.
            application.setNeedsReload(false);
        } else if (!StringUtils.nullSafeEquals(userId, model.getUserId())) {
            removeTopAtom();
            update(true);
        }

        if (feedScrollHelper != null) {
            feedScrollHelper.checkLogin();
        }

        if (ticketView != null) {
            ticketView.resume();

        }

        if (headerView != null) {
            headerView.onResume();
        }

        // The push tip check runs again on every page show.
        checkPushTip();
    }

    public final void commitShowDuration() {
        try {
            AppLogger.logVerbose("DistrictMenuWithFeedController", "onShowDuraCommit");
            EiSourceBean eiSourceBean = new EiSourceBean();
            eiSourceBean.setPage("home");
            EventInfoBean eventInfoBean = new EventInfoBean();
            eventInfoBean.setS(eiSourceBean);
            EiDataBean eiDataBean = new EiDataBean();
            // Duration is the current time minus the shown time: shown at 1000 ms and paused at
            // 61000 ms gives "60000". The event goes out as type "4" with id "10001".
            eiDataBean.setDura((System.currentTimeMillis() - showTimeMillis) + "");
            eventInfoBean.setD(eiDataBean);
            eventInfoBean.setTo("yd");
            Gson gson = new Gson();

            new UserActionLogger().commitOriginLogWithType("4", "10001", gson.toJson(eventInfoBean));

        } catch (Exception e) {
            AppLogger.logWarning("DistrictMenuWithFeedController", "onShowDuraCommit error ", e);
        }
    }

    /**
     * Synchronized on the controller together with readCachedPortalItems, so the loader thread
     * writing and the background reader reading the same cache key do not interleave. A null
     * argument or blank key stores nothing, and failures are only logged.
     */
    public synchronized void cacheAppPortalItems(AppPortalItems portalItems) {
        if (portalItems == null) {
            return;
        }

        try {
            if (StringUtils.isBlank(getAppStartupCacheKey())) {
                return;
            }
            AppLogger.logVerbose("DistrictMenuWithFeedController", "putAppStartupCache put");
            cache.put(getAppStartupCacheKey(), portalItems);
        } catch (Exception e) {
            AppLogger.logWarning("DistrictMenuWithFeedController", "putAppStartupCache error ", e);
        }

    }

    public final void loadHeadline() {
        // Fetches the AppResource asynchronously and rebuilds headline_root for the case the
        // result matches; an error is only logged, and a result with neither headlines nor columns
        // leaves the header as it was.
        final ViewGroup headlineRoot = (ViewGroup) getRootView().findViewById(R.id.headline_root);
        AppResourceTask headlineTask = new AppResourceTask(application);
        headlineTask.setCallback(new AppResourceTask.Callback() {

            @Override
            public void handle(Exception ex, AppResource appResource) {
                if (ex != null) {
                    AppLogger.logThrowable("DistrictMenuWithFeedController", ex);
                } else {

                    if (appResource != null && appResource.getHeadLines() != null && appResource.getHeadLines().size() > 0 && appResource.getHeadColumns() != null &&
                            appResource.getHeadColumns().size() > 0) {

                        if (headlineRoot.getChildCount() > 1) {
                            // Keeps the first child and removes everything after it: with 4
                            // children, removeViews(1, 3) leaves one.
                            headlineRoot.removeViews(1, headlineRoot.getChildCount() - 1);
                        }
                        showBannerView(headlineRoot, appResource, true);
                        addHeadlineView(appResource);
                        if (headlineView != null) {
                            headlineView.hideSpaceView();
                        }
                    } else if (appResource != null && appResource.getHeadLines() != null && appResource.getHeadLines().size() > 0) {
                        if (headlineRoot.getChildCount() > 1) {
                            headlineRoot.removeViews(1, headlineRoot.getChildCount() - 1);
                        }
                        showBannerView(headlineRoot, appResource, false);
                        if (headlineView != null) {
                            headlineView.hideSpaceView();
                        }
                    } else if (appResource != null && appResource.getHeadColumns() != null && appResource.getHeadColumns().size() > 0) {
                        if (headlineRoot.getChildCount() > 1) {
                            headlineRoot.removeViews(1, headlineRoot.getChildCount() - 1);
                        }
                        addHeadlineView(appResource);
                        if (headlineView != null) {
                            headlineView.hideSpaceView();
                        }
                    }
                }

            }
        });
        headlineTask.execute();
    }


    /**
     * Collects a body request for each new feed item through ArticleBodyCache and loads all of
     * them in one batch, only when at least one request was added. Null or empty input does
     * nothing, and any exception is only logged.
     */
    public final void cacheArticleBodies(List<CardMetaAtom> newFeeds) {

        try {

            if (newFeeds == null || newFeeds.size() == 0) {
                return;
            }
            List<BodyListRequestParam> bodyListRequestParams = new ArrayList<BodyListRequestParam>();
            for (int i = 0; i < newFeeds.size(); i++) {

                CardMetaAtom feed = newFeeds.get(i);
                MixFeedItemBvo mixFeedItemBvo = feed.getMixFeedItemBvo();

                ArticleBodyCache.getInstance().addRequest(mixFeedItemBvo, bodyListRequestParams);
            }
            if (bodyListRequestParams.size() > 0) {
                ArticleBodyCache.getInstance().loadBodies(bodyListRequestParams);
            }
        } catch (Exception e) {
            AppLogger.logWarning("DistrictMenuWithFeedController", "setArticleBodeyListCach error ", e);
        }
    }


    /**
     * Runs on the handler's thread after each load. With reset and a startup response it discards
     * the old header layout, takes the banner flag and publish button from the response and
     * rebuilds header and navigation; without reset it only refreshes the publish button from the
     * model's A/B data. Then it sets the list header, appends the manager's portal items and
     * refreshes the empty view, floating entries and corners.
     */
    public final synchronized void applyStartup(AppStartup appStartup, boolean reset) {
        try {
            startupLoaded = true;
            userId = model.getUserId();

            if (application.getZhiyueModel() != null) {
                application.getZhiyueModel().refresh();
            }

            // Reset corresponds to refreshFlag true in StartupLoader, the only case in which a
            // startup response was fetched.
            if (reset) {

                if (appStartup != null) {
                    if (rootView != null) {
                        ViewGroup headlineRoot = (ViewGroup) ((ViewGroup) rootView)
                                .findViewById(R.id.headline_root);

                        headlineRoot.removeAllViews();
                        // Clearing the field makes the next getRootView call inflate a new header
                        // layout, which setupHeader and setupNavigation below then fill.
                        rootView = null;
                    }

                    homeBanner = appStartup.getHomeBanner() == 1;
                    model.setHomebanner(homeBanner);

                    setupPublishButton(appStartup.getAbTest());
                    List<ABTestMeta> abTestMetas = appStartup.getAbTest();
                    // A show is recorded for the first homePageButton entry only; the loop stops
                    // there.
                    for (int i = 0; abTestMetas != null && i < abTestMetas.size(); i++) {
                        ABTestMeta abTestMeta = abTestMetas.get(i);
                        if (abTestMeta != null && "homePageButton".equals(abTestMeta.getType())) {
                            new UserClickCommiter(ZhiyueApplication.getInstance()).commitShow("postbt", "0",
                                    "20004", "", null);
                            break;
                        }
                    }
                }

                if (appStartup != null) {
                    setupHeader(appStartup.getScoreTaskList());
                }

                // bottom navigate
                setupNavigation();

            } else {

                setupPublishButton(model.getmABtest());
            }

            // Sets the current header layout; after a reset this is the one inflated by
            // setupHeader.
            feedAdapter.setHeaderView(rootView);

            AppPortalItems newFeedsItem = application.getZhiyueModel()
                    .getAppPortalItemsNewManager().getAppPortalItemsNew();
            if (newFeedsItem != null
                    && newFeedsItem.getAppPortalItems() != null
                    && newFeedsItem.getAppPortalItems().size() > 0) {
                if (reset) {
                    feedAdapter.setAbTest(prefs.getFeedAbTest());
                }
                appendFeedItems(newFeedsItem.getAppPortalItems());
                pinCount = newFeedsItem.getPinCount();
                // A next marker of "-1" means there are no more pages, so loading more is switched
                // off.
                if (!StringUtils.nullSafeEquals(newFeedsItem.getNext(), "-1")) {
                    feedAdapter.setLoadMoreEnabled(true);
                } else {
                    feedAdapter.setLoadMoreEnabled(false);
                }
            }

            // The empty view is shown when the adapter holds no items after this load.
            showEmptyView(!(feedAdapter.getCount() > 0));
            updateFixFloat();
            refreshTicketFloat();
            refreshHomeCorners();
        } catch (Exception e) {
            // Any exception skips the remaining steps and is only logged.
            AppLogger.logInfo("DistrictMenuWithFeedController", "e:" + e);
        }
    }


    /**
     * Tags each item with the clip entry and type 103 and enables its feed keyword, then hands the
     * whole list to AdFacade and the adapter and prefetches article bodies. Null atoms and atoms
     * without a MixFeedItemBvo are only skipped for tagging; they stay in the list that is added.
     */
    public void appendFeedItems(List<CardMetaAtom> list) {
        if (null != list && list.size() > 0) {
            for (CardMetaAtom atom : list
                    ) {
                if (null == atom) {
                    continue;
                }
                MixFeedItemBvo bvo = atom.getMixFeedItemBvo();
                if (null == bvo) {
                    continue;
                }
                bvo.shareEntry = bvo.entry = UserActionLogger.ElementType2.CLIP;
                bvo.entryId = UserActionLogger.ItemType.TYPE_103;
                bvo.showFeedKeyWord = true;
            }
        }
        AdFacade.showCardMetaList(activity, list);

        feedAdapter.addData(list);
        cacheArticleBodies(list);

    }


    public void setMainMeta(MainMeta mainMeta) {
        this.mainMeta = mainMeta;
    }

    public final void showEmptyView(boolean show) {
        // The placeholder is shown when show is true and hidden otherwise.
        if (show) {
            getRootView().findViewById(R.id.lay_portal_item_none).setVisibility(View.VISIBLE);
        } else {
            getRootView().findViewById(R.id.lay_portal_item_none).setVisibility(View.GONE);
        }

    }


    public final void refreshHomeCorners() {
        // Runs only while the activity is alive. With a corner set, slot 0 fills the message entry
        // and slot 1 the award entry, each hidden when its corner is missing. Without a set, a
        // single home corner that has an image shows a fixed message icon and text in slot 0 and
        // its image in slot 1; otherwise both slots are hidden.
        if (activity != null && !activity.isFinishing() && application.getZhiyueModel() != null) {

            List<HomeCorner> homeCorners = application.getZhiyueModel().getHomeCornerSet();
            if (homeCorners != null && homeCorners.size() > 0) {
                if (homeCorners.size() > 0 && homeCorners.get(0) != null) {
                    ImageDisplayer.getInstance().display(homeCorners.get(0).getImage(), (ImageView) findView(R.id.img_message));
                    TextView content0 = (TextView) findView(R.id.text_message);
                    // Names longer than two characters are cut to their first two, so "Inbox" is
                    // shown as "In"; shorter or empty names are shown as they are.
                    content0.setText(homeCorners.get(0).getName() != null && !TextUtils.isEmpty(homeCorners.get(0).getName()) && homeCorners.get(0).getName().length() > 2 ? homeCorners.get(0).getName().substring(0, 2) : homeCorners.get(0).getName());
                    findView(R.id.ll_dml_msg).setVisibility(View.VISIBLE);
                } else {
                    findView(R.id.ll_dml_msg).setVisibility(View.GONE);
                }
                if (homeCorners.size() > 1 && homeCorners.get(1) != null) {
                    ImageDisplayer.getInstance().display(homeCorners.get(1).getImage(), (ImageView) findView(R.id.home_notifications_award));

                    TextView content1 = (TextView) findView(R.id.text_notifications_award);
                    content1.setText(homeCorners.get(1).getName() != null && !TextUtils.isEmpty(homeCorners.get(1).getName()) && homeCorners.get(1).getName().length() > 2 ? homeCorners.get(1).getName().substring(0, 2) : homeCorners.get(1).getName());
                    findView(R.id.home_notifications_award_container).setVisibility(View.VISIBLE);
                } else {
                    findView(R.id.home_notifications_award_container).setVisibility(View.GONE);
                }
            } else {
                if (application.getZhiyueModel().getHomeCorner() != null && StringUtils.hasText(application.getZhiyueModel().getHomeCorner().getImage())) {
                    findView(R.id.img_message).setBackgroundResource(R.drawable.home_notifications_icon3x);
                    TextView content0 = (TextView) findView(R.id.text_message);
                    content0.setText("\u6d88\u606f");
                    findView(R.id.ll_dml_msg).setVisibility(View.VISIBLE);

                    ImageDisplayer.getInstance().display(application.getZhiyueModel().getHomeCorner().getImage(), (ImageView) findView(R.id.home_notifications_award));
                    findView(R.id.home_notifications_award_container).setVisibility(View.VISIBLE);
                } else {
                    findView(R.id.ll_dml_msg).setVisibility(View.GONE);
                    findView(R.id.home_notifications_award_container).setVisibility(View.GONE);
                }

            }
        }
    }


    public final void showBannerView(ViewGroup headlineRoot, AppResource appResource, boolean hasActHeadLine) {
        try {
            // The banner spans the screen width minus 12 dp on each side, and its height is 0.312
            // of that width. On a 1080 px wide screen at density 3 the padding is 36 px, the width
            // 1008 px and the height (int) 314.496 = 314 px.
            int paddingHor = DensityUtils.dp2px(headlineRoot.getContext(), 12.0F);
            int bannerWidth = application.getDisplayMetrics().widthPixels - paddingHor * 2;
            float hratio = 0.312f;
            int bannerHeight = (int) (bannerWidth * hratio);
            // The banner and its click listener are created only once; later calls reuse them with
            // new sizes and headlines.
            if (bannerView == null) {
                bannerView = new HeadLineBanner(getActivity(), bannerWidth, hratio, 4000,
                        new HeadLineBanner.HeadLineActionListener() {
                            @Override
                            public void onItemClick2(CardMetaAtom cardAtom, int position) {
                                // Items that carry a MixFeedItemBvo are logged, opened through
                                // LinkJumper and counted as a feed click or as a 1-based headline
                                // stamp. Plain article cards open through ArticleOpener with flags
                                // taken from the article, where 1 enables an option.
                                if (cardAtom.getMixFeedItemBvo() != null) {
                                    new UserActionLogger().commitView(UserActionLogger.ElementType2.CLIP,
                                            UserActionLogger.PositionType.BANNER, UserActionLogger.ItemType.TYPE_103, cardAtom.getMixFeedItemBvo().getLinkType(),
                                            "", cardAtom.getMixFeedItemBvo().getLinkId(), "");
                                    LinkJumper.jumpWithEntry(activity, cardAtom.getMixFeedItemBvo(), UserActionLogger.ElementType2.BANNER, position);
                                    if (cardAtom.getMixFeedItemBvo().getFeedInfo() != null) {
                                        StatisticalUtil.commitFeedClick(cardAtom.getMixFeedItemBvo().getFeedInfo().getFeedId(), cardAtom.getMixFeedItemBvo().getFeedInfo().getPosition(), cardAtom.getMixFeedItemBvo().getType(), cardAtom.getMixFeedItemBvo().getLinkId(), "2");
                                    } else if (cardAtom.getMixFeedItemBvo().getLink() != null) {
                                        StatisticalUtil.commit(ViewArticleCommiter.headLineStamp(ViewArticleCommiter.HeadLineClip.HOME_PAGE, cardAtom.getMixFeedItemBvo().getLink().getId(), position + 1, ViewArticleCommiter.CatType.UNKNOW));
                                    }
                                } else {
                                    boolean showPraise = cardAtom.getArticle().getLikeAble() == 1;
                                    boolean showShare = cardAtom.getArticle().getShare() == 1;
                                    int shareType = cardAtom.getArticle().getAction();
                                    cardAtom.getArticle().getTitle();
                                    boolean isExternal = cardAtom.getArticle().getHref() == 1;
                                    boolean enableComment = cardAtom.getArticle().getCmtAble() == 1;
                                    String articleClipId = cardAtom.getArticle().getClipId();
                                    // A blank clip id on the article falls back to the id of the
                                    // card's clip meta.
                                    if (StringUtils.isBlank(articleClipId) && cardAtom.getClip() != null && cardAtom.getClip().getMeta() != null) {
                                        articleClipId = cardAtom.getClip().getMeta().getId();
                                    }
                                    ArticleOpener.open(getActivity(),
                                            application, cardAtom, showPraise, showShare, isExternal, enableComment, true, articleClipId, shareType);

                                    StatisticalUtil.commit(ViewArticleCommiter.headLineStamp(ViewArticleCommiter.HeadLineClip.HOME_PAGE, cardAtom.getArticle().getId(), position + 1, ViewArticleCommiter.getCatType(cardAtom.getArticle())));
                                }
                            }

                            @Override
                            public void onPageStateChanged(int state, int currentItem) {
                            }
                        }, true);
            }
            // The pager is given the list view as its request-event view, as setupNavigation does
            // for the nav grid pager.
            bannerView.getPager().setRequestEventView((ViewGroup) ((LoadMoreListView) findView(R.id.main_list)).getListView());
            bannerView.setBannerHeight(bannerHeight);

            // A view can have only one parent, and addView throws IllegalStateException otherwise,
            // so the reused banner is detached from its previous parent before being added again.
            ViewGroup parent = (ViewGroup) bannerView.getRootView().getParent();
            if (parent != null) {
                parent.removeView(bannerView.getRootView());
            }
            headlineRoot.addView(bannerView.getRootView());
            if (hasActHeadLine) {
                headlineRoot.findViewById(R.id.headline).setBackgroundColor(Color.parseColor("#007BFF"));
            } else {
                headlineRoot.findViewById(R.id.headline).setBackgroundResource(R.drawable.main_banner_bg);
            }

            // After the banner is placed, its visibility and the nav background follow
            // updateHeadlineBackground, and the column view is hidden.
            updateHeadlineBackground(appResource);
            if (headlineView != null) {
                headlineView.getContentView().setVisibility(View.GONE);
            }
        } catch (Exception e) {
            // Any exception while building the banner is logged and leaves the header as it was.
            AppLogger.logWarning("DistrictMenuWithFeedController", "showBanner error ", e);
        }
    }

    public final void doDailySign(final ZhiyueModel model, final User user) {
        // Runs the daily sign and reports it with a toast; the callback does nothing once the
        // activity is finishing.
        new SocialTasks(model).loadUserSign(new QueryTask.QueryCallback<VoUserSign>() {

            @Override
            public void onBegin() {

            }

            @Override
            public void handle(Exception ex, VoUserSign result, int total) {
                if (activity == null || activity.isFinishing()) {
                    return;
                }
                // Code 0 counts as success. Score and experience are appended only when positive,
                // so a score of 5 with no experience appends just "+5" and the score suffix. The
                // user's score and sign result are stored only when a user was given.
                if (ex == null && result != null && result.getCode() == 0) {
                    StringBuilder sb = new StringBuilder("签到成功");
                    if (result.getSignScore() > 0) {
                        sb.append("+" + result.getSignScore() + "分");
                    }
                    if (result.getSignExpr() > 0) {
                        sb.append("+" + result.getSignExpr() + "经验");
                    }
                    ToastUtils2.showToast(activity, sb.toString());
                    if (user != null) {
                        model.getUserManager().updateUserScore(
                                result.getUserScore());
                        user.setUserSign(result);
                    }
                } else {
                    // A response with a non-zero code shows the server's message; an exception or
                    // missing response shows the generic failure text.
                    if (result != null && result.getCode() != 0) {
                        ToastUtils2.showToast(activity, result.getMessage());
                    } else {
                        ToastUtils2.showToast(activity, R.string.profile_signe_failed);
                    }
                }
            }
        });
    }

    public void updateFixFloat() {
        // Shows the floating entry from the portal manager's fix image and link. Nothing happens
        // without a manager or link; an empty id or type becomes "". The first call creates and
        // attaches the view at offset 190, later calls only reload its image and link.
        AppPortalItemsNewManager portalItemsNewManager = application.getZhiyueModel().getAppPortalItemsNewManager();
        if (portalItemsNewManager == null) {
            return;
        }
        String fixImage = portalItemsNewManager.getFixImage();
        FixLink fixLink = portalItemsNewManager.getFixLink();
        if (fixLink == null) {
            return;
        }
        String fixId = fixLink.getId();
        if (TextUtils.isEmpty(fixId)) {
            fixId = "";
        }
        String fixType = fixLink.getType();
        if (TextUtils.isEmpty(fixType)) {
            fixType = "";
        }
        AppLogger.logVerbose("DistrictMenuWithFeedController", "updateFloatFix fixImage : " + fixImage + " fixId : " + fixId + "   type : " + fixType);
        if (floatFixView == null) {
            floatFixView = new FloatFixView(activity);

            floatFixView.setClipId("103");
            floatFixView.attachToTop(view, 190, true);
            floatFixView.loadImage(fixImage, fixType, fixId);
        } else {
            floatFixView.loadImage(fixImage, fixType, fixId);
        }
    }

    public void refreshTicketFloat() {
        // Same flow as updateFixFloat, but fed from the home ticket clip info and attached at
        // offset 340.
        ClipInfo clipInfo = application.getZhiyueModel().getHomeTicketIn();
        if (clipInfo == null) {
            return;
        }
        String fixImage = clipInfo.getFixImage();
        FixLink fixLink = clipInfo.getFixLink();
        if (fixLink == null) {
            return;
        }
        String fixId = fixLink.getId();
        if (TextUtils.isEmpty(fixId)) {
            fixId = "";
        }
        String fixType = fixLink.getType();
        if (TextUtils.isEmpty(fixType)) {
            fixType = "";
        }
        AppLogger.logVerbose("DistrictMenuWithFeedController", "updateTicketFloatFix fixImage : " + fixImage + " fixId : " + fixId + "   type : " + fixType);
        if (ticketFloatFixView == null) {
            ticketFloatFixView = new FloatFixView(activity);
            ticketFloatFixView.setClipId("103");
            ticketFloatFixView.attachToTop(view, 340, true);

            ticketFloatFixView.loadImage(fixImage, fixType, fixId);

        } else {
            ticketFloatFixView.loadImage(fixImage, fixType, fixId);
        }
    }

    // ====================================================================================================
    // ====== Ui actions
    // ====================================================================================================


    @Override
    public void reloadMain(int type, String name, IReLoadableMainActivity.DataType dataType,
                         String title, String scope, String clipMetaId, int postId,
                         boolean showComment, boolean isSelCat, boolean goMyJob, List<ClipMeta.Tag> tgs, boolean isSelCatMust, Map<String, String> paramInfo) {
        // Each reload goes through a new NavLauncher on the activity.
        new NavLauncher(activity).reloadMain(type, name, dataType, title,
                scope, clipMetaId, postId, showComment, isSelCat, goMyJob, tgs, isSelCatMust, paramInfo);
    }


    // ====================================================================================================
    // ====== Helper
    // ====================================================================================================

    /**
     * Removes the area news item once it has been read.
     */
    public final boolean removeAreaNews(MixFeedItemBvo dynamic) {
        // Only items carrying area news are handled. The atom remembered by the last areaNews
        // dispatch is removed from both the manager's list and the adapter, so a later rebuild
        // from the manager does not bring it back; returning true tells onItemAction to stop
        // there.
        if (dynamic.getAreaNews() != null) {
            AppPortalItemsNewManager app = application.getZhiyueModel().getAppPortalItemsNewManager();
            if (app != null && app.getAppPortalItemsNew() != null && app.getAppPortalItemsNew().getAppPortalItems() != null) {
                app.getAppPortalItemsNew().getAppPortalItems().remove(areaNewsAtom);
            }
            feedAdapter.getData().remove(areaNewsAtom);
            areaNewsAtom = null;
            feedAdapter.notifyChanged();
            return true;
        }
        return false;
    }

    @Override
    public void gotoArticle(CardMetaAtom feed) {
        // Any non-zero share value enables sharing here, while comments and praise need exactly 1.
        boolean isExternal = feed.getArticle().getHref() == 1;
        boolean showShare = feed.getArticle().getShare() != 0;
        boolean enableComment = feed.getArticle().getCmtAble() == 1;
        boolean showPraise = feed.getArticle().getLikeAble() == 1;
        int shareType = feed.getArticle().getAction();

        String articleClipId = feed.getArticle().getClipId();
        if (StringUtils.isBlank(articleClipId) && feed.getClip() != null && feed.getClip().getMeta() != null) {
            articleClipId = feed.getClip().getMeta().getId();
        }
        DebugLog.log("14\u3001gotoArticle");
        boolean ok = ArticleOpener.open(HomeFeedController.this.getActivity(),
                HomeFeedController.this.application, feed, showPraise, showShare, isExternal, enableComment,
                true, // launched from the home clip
                articleClipId, shareType);
        // ArticleOpener returns false when it cannot open the card, which shows an error toast.
        if (!ok) {
            ToastUtils2.showToast(HomeFeedController.this.getActivity(), R.string.error_article_data);
        }
    }

    @Override
    public void onItemAction(final MixFeedItemBvo dynamic) {
        if (dynamic == null) {
            return;
        }
        commitItemStat(dynamic);
        if (removeAreaNews(dynamic)) {
            return;
        }
        // article
        final VoArticleDetail article = dynamic.getArticle();
        if (article == null) {
            return;
        }
        String articleAreaId = article.getAreaId();
        if (StringUtils.hasText(articleAreaId)) {
            User user = model.getUser();
            if (user != null && StringUtils.hasText(user.getBigcityAreaName())) {
                articleAreaId.equals(user
                        .getBigcityAreaId());
            } else {
                articleAreaId.equals(model
                        .getGeoAreaId());
            }
            application.getUserPrefs().getOneCity();
        }

        // When the returned tag data has show equal to 1, it is stored in the model under the
        // article id and the list is redrawn; a failed query leaves bean null and changes nothing.
        new QueryTask<DiversTagsBean>() {
            @Override
            public void query(QueryTask<DiversTagsBean>.Result resultHolder) throws Exception {
                resultHolder.result = model.getDiversTags(article.getItemId());
            }
        }.setCallback(new QueryTask.QueryCallback<DiversTagsBean>() {
            @Override
            public void onBegin() {

            }

            @Override
            public void handle(Exception ex, DiversTagsBean bean, int total) {
                if (bean != null) {
                    DiversTagsBean.DataBean dataBean = bean.getData();
                    if (dataBean != null && dataBean.getShow() == 1) {
                        KeyTypeObj keyTypeObj = new KeyTypeObj();
                        keyTypeObj.setDiversTagsBean(dataBean);
                        model.setArtKey(article.getId(), keyTypeObj);
                        feedAdapter.notifyChanged();
                    }
                }
            }
        }).execute(new Void[0]);

        // The timeline record is written for every article item, whether or not tags are later
        // shown.
        DiverhomeTimelineUtils.record(dynamic.logIdentify, model);
    }

    public final void resetStatFields() {
        // New objects are created rather than reused because trackFeedItem queues reportedData by
        // reference; reusing them would change entries already waiting for upload.
        eiData = null;
        eiData = new EiDataBean();

        eiSource = null;
        eiSource = new EiSourceBean();

        eventInfo = null;
        eventInfo = new EventInfoBean();

        reportedData = null;
        reportedData = new ReportedData();
    }

    public final void trackFeedItem(MixFeedItemBvo itemBvo) {

        try {
            // The first tracked item, or the first after the upload cycle stopped, starts the
            // cycle and resets the idle count to 0.
            if (reportHandler == null) {
                reportHandler = new Handler();
                reportHandler.post(reportRunnable);
                uploadAttempts = 0;
            }

        } catch (Exception e) {
            AppLogger.logVerbose("DistrictMenuWithFeedController", "exception=" + e);
        }

        resetStatFields();
        if (reportedDataList == null) {
            reportedDataList = new ArrayList<>();
        }
        eiSource.setPage("home");
        eiSource.setPos("" + itemBvo.getPostion());
        // The index is the position divided by 20 in integer arithmetic: position 45 gives index
        // 2, position 19 gives 0.
        eiSource.setIndex("" + (itemBvo.getPostion() / 20));
        if (itemBvo.getArticle() != null) {
            eiData.setId(itemBvo.getArticle().getId() + "_" + itemBvo.getArticle().getItemId());
        }

        eiData.setType(itemBvo.getType2());
        eiData.setClipId("103");
        if (itemBvo.getArticle() != null && itemBvo.getArticle().getDsExt() != null && !TextUtils.isEmpty(itemBvo.getArticle().getDsExt())) {
            eiData.setDsExt(itemBvo.getArticle().getDsExt());
        }
        // If the first video has an mp4, the video flag is "2" for video template 1 and "1"
        // otherwise, and the image count is "0". Without such a video the flag is "0" and the
        // image count is the article's number of images, or "0" without an article.
        if (itemBvo.getArticle() != null && itemBvo.getArticle().getVideos() != null
                && itemBvo.getArticle().getVideos().size() > 0 && !TextUtils.isEmpty(((VideoBvo) itemBvo.getArticle().getVideos().get(0)).getMp4())) {
            if (itemBvo.getVideoTemplate() == 1) {
                eiData.setVideo("2");
            } else {
                eiData.setVideo("1");
            }
            eiData.setImg("0");
        } else {
            eiData.setVideo("0");
            if (itemBvo.getArticle() != null && itemBvo.getArticle().getImages() != null && itemBvo.getArticle().getImages().size() > 0) {
                eiData.setImg("" + itemBvo.getArticle().getImages().size());
            } else {
                eiData.setImg("0");
            }
        }


        // The record carries the current time and the network type as strings, plus fixed rs, eid
        // and et values.
        long timeStamp = System.currentTimeMillis();
        int netState = NetworkUtils.getNetworkType(activity);
        reportedData.setCt(String.valueOf(timeStamp));
        reportedData.setNet(String.valueOf(netState));
        reportedData.setRs("ori");
        reportedData.setEid("10001");
        reportedData.setEt("3");

        eventInfo.setTo("yd");
        eventInfo.setS(eiSource);
        eventInfo.setD(eiData);

        reportedData.setEi(eventInfo);


        // The position stays "" when the record has no source position.
        String pos = "";
        if (reportedData.getEi() != null && reportedData.getEi().getD() != null && reportedData.getEi().getS().getPos() != null
                && !TextUtils.isEmpty(reportedData.getEi().getS().getPos())) {
            pos = reportedData.getEi().getS().getPos();
        }


        // each position is reported only once
        synchronized (reportedDataList) {
        // A position already present in the model's exposure list is not queued again, so
        // scrolling back to item 7 after it was logged adds nothing. When the model list is empty
        // but the local queue is not, queued entries are copied into the model list up to the
        // first one with the same position.
        if (model.getSquareDsLogList() != null && model.getSquareDsLogList().size() > 0) {
            boolean hasContained = false;
            List<ReportedData> reportedDatas = model.getSquareDsLogList();
            for (int i = 0; i < reportedDatas.size(); i++) {
                ReportedData data = reportedDatas.get(i);
                if (data.getEi() != null && data.getEi().getS() != null && data.getEi().getS().getPos() != null && pos.equals(data.getEi().getS().getPos())) {
                    hasContained = true;
                    break;
                }
            }
            if (!hasContained) {
                reportedDataList.add(reportedData);
                model.getSquareDsLogList().add(reportedData);
            }

        } else if (reportedDataList != null && reportedDataList.size() > 0) {
            boolean hasContained = false;
            for (int i = 0; i < reportedDataList.size(); i++) {
                ReportedData data = reportedDataList.get(i);
                model.getSquareDsLogList().add(data);
                if (data.getEi() != null && data.getEi().getS() != null && data.getEi().getS().getPos() != null && pos.equals(data.getEi().getS().getPos())) {
                    hasContained = true;
                    break;
                }
            }
            if (!hasContained) {
                reportedDataList.add(reportedData);
                model.getSquareDsLogList().add(reportedData);
            }
        } else {
            reportedDataList.add(reportedData);
            model.getSquareDsLogList().add(reportedData);
        }
        }

    }

    public void onLinkClicked(LinkBvo linkBvo) {
        // Article links with an id get a link stamp with position 0; skillDesc links record the
        // "2" click. Links without a type record nothing.
        if (linkBvo == null) {
            return;
        }

        if (linkBvo != null && StringUtils.hasText(linkBvo.getLinkType())) {
            String linkType = linkBvo.getLinkType();
            if (StringUtils.nullSafeEquals("article", linkType)) {
                String id = linkBvo.getLinkId();
                if (StringUtils.hasText(id)) {
                    StatisticalUtil.commit(ViewArticleCommiter.linkStamp(ViewArticleCommiter.ArticleClip.HOME_PAGE.getName(), id, 0, ViewArticleCommiter.CatType.UNKNOW));
                }

            } else if (StringUtils.nullSafeEquals("skillDesc", linkType)) {
                new UserClickCommiter(ZhiyueApplication.getInstance()).commitClick("skilldesc", "2",
                        "", "", null);

            }

        }

    }

    public final void removeTopAtom() {
        // Removes the atom from the manager's list and the adapter. The field keeps its reference,
        // and removing an element that is no longer in a list is a no-op, so repeated calls change
        // nothing more.
        if (topAtom != null) {
            AppPortalItemsNewManager app = application.getZhiyueModel().getAppPortalItemsNewManager();
            if (app != null && app.getAppPortalItemsNew() != null && app.getAppPortalItemsNew().getAppPortalItems() != null) {
                app.getAppPortalItemsNew().getAppPortalItems().remove(topAtom);
            }
            feedAdapter.getData().remove(topAtom);
            feedAdapter.notifyChanged();
        }
    }

    public void commitItemStat(MixFeedItemBvo itemBvo) {
        // Builds the same fields as trackFeedItem but sends the record at once as type "2" with id
        // "10001" instead of queueing it; when the article has no dsExt it falls back to the
        // item's own dsExt with "" as default.
        resetStatFields();
        eiSource.setPage("home");
        eiSource.setPos("" + itemBvo.getPostion());
        eiSource.setIndex("" + (itemBvo.getPostion() / 20));
        if (itemBvo.getArticle() != null) {
            eiData.setId(itemBvo.getArticle().getId() + "_" + itemBvo.getArticle().getItemId());
        }

        eiData.setType(itemBvo.getType2());
        eiData.setClipId("103");
        if (itemBvo.getArticle() != null && itemBvo.getArticle().getDsExt() != null && !TextUtils.isEmpty(itemBvo.getArticle().getDsExt())) {
            eiData.setDsExt(itemBvo.getArticle().getDsExt());
        } else {
            eiData.setDsExt(itemBvo.getDsExt(""));
        }
        if (itemBvo.getArticle() != null && itemBvo.getArticle().getVideos() != null
                && itemBvo.getArticle().getVideos().size() > 0
                && !TextUtils.isEmpty(((VideoBvo) itemBvo.getArticle().getVideos().get(0)).getMp4())) {

            if (itemBvo.getVideoTemplate() == 1) {
                eiData.setVideo("2");
            } else {
                eiData.setVideo("1");
            }

            eiData.setImg("0");
        } else {
            eiData.setVideo("0");
            if (itemBvo.getArticle() != null && itemBvo.getArticle().getImages() != null && itemBvo.getArticle().getImages().size() > 0) {
                eiData.setImg("" + itemBvo.getArticle().getImages().size());
            } else {
                eiData.setImg("0");
            }
        }

        eventInfo.setTo("yd");
        eventInfo.setS(eiSource);
        eventInfo.setD(eiData);
        Gson gson = new Gson();
        new UserActionLogger().commitOriginLogWithType("2", "10001", gson.toJson(eventInfo));

    }

    /**
     * Returns null for a blank key or on any read or cast failure, so callers only need a null
     * check.
     */
    public synchronized AppPortalItems readCachedPortalItems() {
        try {
            if (StringUtils.isBlank(getAppStartupCacheKey())) {
                return null;
            }
            return (AppPortalItems) cache.get(getAppStartupCacheKey());
        } catch (Exception e) {
            AppLogger.logWarning("DistrictMenuWithFeedController", "getAppStartupCache error ", e);
            return null;
        }
    }

    public final String getAppStartupCacheKey() {
        // The key combines a fixed prefix with the app id and app version, joined by "_", with ""
        // for each when no AppContext exists. App id A and version V give the prefix followed by
        // "A_V", so a new version reads from a different key.
        AppContext appContext = ZhiyueApplication.getInstance().getAppContext();
        return "DistrictMenuWithFeed_AppStartup_CacheKey_" + (appContext == null ? "" : appContext.getAppId()) + "_"
                + (appContext != null ? appContext.getAppVersion() : "");
    }

    public final void loadDefaultKeyword() {
        // The stored ClearRepeat value, or "" when absent, is sent with clip "103". A non-empty
        // keyword list is stored under "DefaultKeyWord" and the search hints are refreshed; a null
        // result or an empty list changes nothing, and any exception is only logged.
        final String clearRepeat = Hawk.contains("ClearRepeat") ? (String) Hawk.get("ClearRepeat") : "";
        new QueryTask<DefaultKeyword>() {
            @Override
            public void query(QueryTask<DefaultKeyword>.Result resultHolder) throws Exception {
                resultHolder.result = model.defaultKeyword("103", clearRepeat);
            }
        }.setCallback(new QueryTask.QueryCallback<DefaultKeyword>() {
            @Override
            public void handle(Exception ex, DefaultKeyword keyword, int total) {
                try {
                    if (keyword.getResult().getKwList() != null && keyword.getResult().getKwList().size() > 0) {
                        Hawk.put("DefaultKeyWord", keyword.getResult().getKwList());
                        SearchHintHelper.refreshHints();
                    }
                } catch (Exception e) {
                    AppLogger.logVerbose("getDefaultKeyword", e.getMessage());
                }
            }

            @Override
            public void onBegin() {

            }
        }).execute(new Void[0]);
    }

    public final View getRootView() {
        // Inflates the layout once and caches it. The global layout listener runs on each layout
        // pass until packet info reports grab "1"; it then removes itself and shows the draggable
        // red packet image.
        View view = rootView;
        if (view != null) {
            return view;
        }
        (rootView = View.inflate(getActivity(), R.layout.nav_district_menu_pager_with_headline, null))
                .getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                ZhiyueModel zhiyueModel = ZhiyueApplication.getInstance().getZhiyueModel();
                if (zhiyueModel != null) {
                    AppCountsManager appCountsManager = zhiyueModel.getAppCountsManager();
                    if (appCountsManager != null) {
                        AppCounts.PacketInfo packetInfo = appCountsManager.getPacketInfo();
                        // show the red packet entry when grabbing is open
                        if (packetInfo != null && "1".equals(packetInfo.getGrab())) {
                            rootView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                            ImageView gifView = (DragGifImageView) findView(R.id.gif_dml);
                            gifView.setVisibility(View.VISIBLE);
                            gifView.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                }
                            });
                            gifView.setOnTouchListener(new View.OnTouchListener() {
                                public float downX;
                                public float downY;
                                public long downTime = 0L;

                                // a short touch without moving opens the grab page
                                @Override
                                public boolean onTouch(View v, MotionEvent event) {
                                    // A touch opens the grab page when it is released within 200
                                    // ms of going down without moving more than 10 px, tested as
                                    // squared distance above 100. Moving from (0,0) to (6,8) gives
                                    // 100 and still counts as a tap; (8,8) gives 128 and zeroes
                                    // downTime, so the elapsed-time test then fails. Returning
                                    // false leaves the view's own drag handling running.
                                    int action = event.getAction();
                                    if (action != MotionEvent.ACTION_DOWN) {
                                        if (action != MotionEvent.ACTION_UP) {
                                            if (action == MotionEvent.ACTION_MOVE) {
                                                float y = event.getY();
                                                if (Math.pow(event.getX() - downX, 2.0) + Math.pow(y - downY, 2.0) > 100.0) {
                                                    downTime = 0L;
                                                }
                                            }
                                        } else if (System.currentTimeMillis() - downTime < 200L) {
                                            GrabActivity.start(getActivity(), null, null, false);
                                        }
                                    } else {
                                        downX = event.getX();
                                        downY = event.getY();
                                        downTime = System.currentTimeMillis();
                                    }
                                    return false;
                                }
                            });
                        }
                    }
                }
            }
        });
        return rootView;
    }

    public MenuAction getFeedHelper() {
        // The fallback passes this controller as the reload target instead of a NavLauncher; its
        // reloadMain forwards to a NavLauncher anyway.
        return feedHelper != null ? feedHelper : (feedHelper = new MenuAction(
                getActivity(), this,
                1, 4, 3, 5, 6, 7, 9, 11
        )
        );
    }

    public MainMeta getMainMeta() {
        return mainMeta;
    }

    public void onEventMainThread(Object event) {
        // Only events whose class is exactly LoginEvent are handled. A login refreshes the publish
        // button, unregisters the subscriber so only the first login is handled, shows a stored
        // search tip in the header hint and refreshes the feed.
        if (event != null && event.getClass() == LoginEvent.class) {

            setupPublishButton(model.getmABtest());
            EventBus.getDefault().unregister(this);

            if (prefs == null) {
                prefs = ZhiyueApplication.getInstance().getUserPrefs();
            }
            String searchIn = prefs.getSearchTip();
            if (StringUtils.hasText(searchIn)) {
                TextView searchHint = (TextView) findView(R.id.tv_dml_search_in);
                if (searchHint != null) {
                    searchHint.setText(searchIn);
                    searchHint.setSingleLine(true);
                    searchHint.setSelected(true);
                    searchHint.setFocusable(true);
                    searchHint.setFocusableInTouchMode(true);
                }
            }
            feedAdapter.refresh();
        }
    }

    public final void openMessageCenter() {
        VipMessageCenterActivity.start(getActivity(), FixNavActivity.NAV_SOURCE);
    }

    public void setupHeader(List<ScoreTaskMete> scoreTasks) {
        // Non-city apps without a home banner only show the search bar. Otherwise the
        // DistrictHeader is created once, added to headline_root, updated, and given the stored
        // search tip or the default search text. The banner layout and a new ticket carousel
        // follow in both cases.
        ViewGroup headlineRoot = (ViewGroup) getRootView().findViewById(R.id.headline_root);
        if (cityType != 1 && !homeBanner) {
            findView(R.id.ll_dml_search).setVisibility(View.VISIBLE);
        } else {
            getRootView().findViewById(R.id.view).setVisibility(View.GONE);
            if (headerView == null) {
                headerView = new DistrictHeader(this, activity, homeBanner, cityType, (LoadMoreListView) findView(R.id.main_list),
                        findView(R.id.rl_dml_location_info));
            }
            headlineRoot.addView(headerView.getHeaderView());
            headerView.update();
            findView(R.id.ll_dml_search).setVisibility(View.VISIBLE);
            ((TextView) headerView.getHeaderView().findViewById(R.id.tv_ldh_search_in))
                    .setText(StringUtils.hasText(prefs.getSearchTip()) ? prefs.getSearchTip() : "\u641c\u7d22");
        }
        updateBannerLayout(headlineRoot);
        ticketView = new TicketCarousel(activity, (ViewGroup) getRootView().findViewById(R.id.ll_ndmpwh_tickets));
        try {
            // With auto sign 1, a signed-in user is signed when there is no score, when at least
            // one day has passed since the last sign, or when the score says not signed today. Any
            // exception, including a missing user, is only logged.
            if (application.getZhiyueModel().getAutoSign() == 1) {
                AppLogger.logVerbose("DistrictMenuWithFeedController",
                        "getAutoSign ==1 \u6267\u884c\u81ea\u52a8\u7b7e\u5230\u903b\u8f91 ");
                ZhiyueModel zhiyueModel = application.getZhiyueModel();
                User user = zhiyueModel.getUser();
                long days;
                if (user.getScore() != null && user.getScore().getLastSignedDate() != null) {
                    String lastSignedDate = user.getScore().getLastSignedDate();
                    Date date = new SimpleDateFormat("yyyy-MM-dd").parse(lastSignedDate);
                    // Whole days since the last sign date, with 1,000,000 ms added before dividing
                    // by 86,400,000. Signed yesterday at midnight and now 10:00 gives 34 h =
                    // 122,400,000 ms, so (122,400,000 + 1,000,000) / 86,400,000 = 1; signed today
                    // with now 10:00 gives (36,000,000 + 1,000,000) / 86,400,000 = 0.
                    days = (new Date(System.currentTimeMillis()).getTime() - date.getTime() + 1000000L) / 86400000L;
                } else {
                    days = 0L;
                }
                if (!zhiyueModel.isUserAnonymous() && (user.getScore() == null || days > 0L || !user.getScore().IsSignedToday())) {
                    doDailySign(zhiyueModel, user);
                }
            } else {
                AppLogger.logVerbose("DistrictMenuWithFeedController",
                        "getAutoSign ==" + application.getZhiyueModel().getAutoSign() + " \u624b\u52a8\u7b7e\u5230 ");
            }
        } catch (Exception e) {
            AppLogger.logWarning("DistrictMenuWithFeedController", "\u81ea\u52a8\u7b7e\u5230 Error ", e);
        }
    }

    public void setupNavigation() {
        // Binds the nav grid pager and its footer through feedHelper, with the list view as the
        // pager's request-event view.
        UninterceptableViewPager pager = (UninterceptableViewPager) getRootView()
                .findViewById(R.id.nav_grid_pager);
        LinearLayout footer = (LinearLayout) getRootView().findViewById(R.id.nav_footer);
        pager.setRequestEventView((ViewGroup) ((LoadMoreListView) findView(R.id.main_list)).getListView());
        new NavGridBinder(activity, pager, footer, feedHelper);
    }

    public final void checkPushTip() {
        try {
            // Reads the push tip settings and today's notification record only while notifications
            // are disabled, the tip is enabled and it has not been closed. A record with fewer
            // than three "_" segments or a non-numeric third one throws, and the exception is
            // logged.
            int openPushTip = ZhiyueApplication.getInstance().getZhiyueModel().getOpenPushTip();
            boolean pushTipClosed = ZhiyueApplication.getInstance().getUserPrefs().isRedPacketGrant();
            if (!NotificationManagerCompat.from(activity).areNotificationsEnabled() && openPushTip == 1 && !pushTipClosed) {
                UserPrefs userPrefs = ZhiyueApplication.getInstance().getUserPrefs();
                if (userPrefs == null) {
                    return;
                }
                String record = userPrefs.getTodayTimeNotifications();
                if (!StringUtils.hasText(record)) {
                    return;
                }
                if (Integer.parseInt(record.split("_")[2]) <= 0) {
                    return;
                }
            }
        } catch (Exception e) {
            AppLogger.logWarning("DistrictMenuWithFeedController", "initNotificationSwitchWarn error ", e);
        }
    }

    @Override
    public boolean hasData() {
        return initialized;
    }

    public final void setupPublishButton(List<ABTestMeta> abTestMetas) {
        // All three publish views must exist. The first homePageButton entry sets the text, icon
        // and click action and shows the button; a non-empty list without such an entry returns
        // and leaves visibility as it was, while a null or empty list hides the button.
        TextView publishText = (TextView) findView(R.id.tv_dml_publish);
        ImageView publishIcon = (ImageView) findView(R.id.iv_dml_publish);
        RelativeLayout publishLayout = (RelativeLayout) findView(R.id.rl_dml_publish);
        if (publishLayout == null) {
            return;
        }
        if (publishText == null) {
            return;
        }
        if (publishIcon == null) {
            return;
        }
        if (abTestMetas != null && abTestMetas.size() > 0) {
            AppLogger.logVerbose("PIC", "abTestMetas > 0");
            int size = abTestMetas.size();
            for (int i = 0; i < size; i++) {
                ABTestMeta abTestMeta = abTestMetas.get(i);
                if (abTestMeta != null && "homePageButton".equals(abTestMeta.getType())) {
                    publishText.setText(StringUtils.hasText(abTestMeta.getName()) ? abTestMeta.getName() : "");
                    AppLogger.logVerbose("PIC", "abTestMetas real do");
                    ImageDisplayer.getInstance().displayIcon(abTestMeta.getImageId(), publishIcon);
                    publishLayout.setVisibility(View.VISIBLE);
                    final String showStyle = abTestMeta.getShowStyle();
                    final String toUrl = abTestMeta.getToUrl();
                    publishLayout.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            new UserActionLogger().commitView(UserActionLogger.ElementType2.PUBLISH,
                                    UserActionLogger.PositionType.PUBLISH, "", UserActionLogger.TargetType.PUBLISH,
                                    UserActionLogger.OpenMode.PAGE, "", "");
                            // A target URL wins and is opened as a url link; otherwise a "popup"
                            // style shows the publish popup and any other style opens the publish
                            // selection page.
                            if (!TextUtils.isEmpty(toUrl)) {
                                LinkJumper.jump(activity, new LinkBvo("url", toUrl));
                                return;
                            }
                            if (TextUtils.equals("popup", showStyle)) {
                                new PublishPopup(activity).show();
                            } else {
                                SelectPublishActivity.launch(getActivity());
                            }
                        }
                    });
                    return;
                }
            }
            return;
        }
        AppLogger.logVerbose("PIC", "abTestMetas < 0");
        if (publishLayout != null) {
            publishLayout.setVisibility(View.GONE);
        }
    }

    public void update(boolean isStart) {
        // An empty area id makes update fall back to the user's big-city area.
        update(isStart, "");
    }

    public final void bindListeners(LoadMoreListView listView) {
        // Both search entries open search with clip "103" and report the click twice, once through
        // commitClickEvent and once as a CLICK_WIDGET event. The hint text passes the current
        // rotating hint, while the bar passes the stored search tip and disables the transition
        // animation.
        SearchHintHelper.getInstance().bindHint((TextView) findView(R.id.tv_dml_search_in));
        findView(R.id.tv_dml_search_in).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    JSONObject page = new JSONObject();
                    page.putOpt("page", "SEARCH_PAGE");
                    page.putOpt("from_id", 103);
                    JSONObject extra = new JSONObject();
                    JSONObject widget = new JSONObject();
                    widget.putOpt("widget_type", "BAR");
                    widget.putOpt("widget_name", "tv_dml_search_in");
                    extra.putOpt("widget_info", widget);
                    EventReporter.reportWithEntities("CLICK_WIDGET", page, extra);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                NewSearchActivity.start(activity, "103", SearchHintHelper.getCurrentHint());
                commitClickEvent("search");
            }
        });
        findView(R.id.ll_dml_search).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NewSearchActivity.start(getActivity(), "103", prefs.getSearchTip());
                getActivity().overridePendingTransition(0, 0);
                commitClickEvent("search");
                try {
                    JSONObject page = new JSONObject();
                    page.putOpt("page", "SEARCH_PAGE");
                    page.putOpt("from_id", 103);
                    JSONObject extra = new JSONObject();
                    JSONObject widget = new JSONObject();
                    widget.putOpt("widget_type", "BAR");
                    widget.putOpt("widget_name", "tv_dml_search_in");
                    extra.putOpt("widget_info", widget);
                    EventReporter.reportWithEntities("CLICK_WIDGET", page, extra);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
        findView(R.id.home_notifications_award_container).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                commitClickEvent("post");
                // Slot 1 of the corner set opens the message center for type "message" and
                // otherwise jumps to a link built from its type and id, then logs the corner
                // click. Without that slot, a single home corner is opened and logged the same
                // way, and with neither the fix nav page opens.
                List<HomeCorner> homeCorners = application.getZhiyueModel().getHomeCornerSet();
                if (homeCorners != null && homeCorners.size() > 1 && homeCorners.get(1) != null) {
                    if (homeCorners.get(1).getType() != null
                            && homeCorners.get(1).getType().equals("message")) {
                        openMessageCenter();
                    } else if (homeCorners.get(1) != null) {
                        LinkJumper.jump(activity,
                                new LinkBvo(homeCorners.get(1).getType(), homeCorners.get(1).getId()));
                    }
                    new UserActionLogger().commitCornerClick(UserActionLogger.PageType.HOME, UserActionLogger.AreaType.TOP_BAR,
                            UserActionLogger.ElementType2.CORNER, UserActionLogger.PositionType.CORNER,
                            homeCorners.get(1).getType() + "_" + homeCorners.get(1).getId(),
                            UserActionLogger.TargetType.LINK, "", "");
                } else if (application.getZhiyueModel().getHomeCorner() != null) {
                    LinkJumper.jump(activity,
                            new LinkBvo(application.getZhiyueModel().getHomeCorner().getType(),
                                    application.getZhiyueModel().getHomeCorner().getId()));
                    new UserActionLogger().commitCornerClick(UserActionLogger.PageType.HOME, UserActionLogger.AreaType.TOP_BAR,
                            UserActionLogger.ElementType2.CORNER, UserActionLogger.PositionType.CORNER,
                            application.getZhiyueModel().getHomeCorner().getType() + "_" + application.getZhiyueModel().getHomeCorner().getId(),
                            UserActionLogger.TargetType.LINK, "", "");
                } else {
                    FixNavActivity.start(activity, 2);
                }
            }
        });
        findView(R.id.ll_dml_msg).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Slot 0 is handled like slot 1 above, but with no corner the message center
                // opens.
                List<HomeCorner> homeCorners = application.getZhiyueModel().getHomeCornerSet();
                if (homeCorners != null && homeCorners.size() > 0 && homeCorners.get(0) != null) {
                    if (homeCorners.get(0).getType() != null
                            && homeCorners.get(0).getType().equals("message")) {
                        openMessageCenter();
                    } else if (homeCorners.get(0) != null) {
                        LinkJumper.jump(activity,
                                new LinkBvo(homeCorners.get(0).getType(), homeCorners.get(0).getId()));
                    }
                    new UserActionLogger().commitCornerClick(UserActionLogger.PageType.HOME, UserActionLogger.AreaType.TOP_BAR,
                            UserActionLogger.ElementType2.CORNER, UserActionLogger.PositionType.CORNER,
                            homeCorners.get(0).getType() + "_" + homeCorners.get(0).getId(),
                            UserActionLogger.TargetType.LINK, "", "");
                } else {
                    openMessageCenter();
                }
            }
        });
        ZhiyueApplication app = application;
        if (app != null && app.getZhiyueModel() != null) {
            // A corner of type "message" shows its count badge; any other type hides it.
            List<HomeCorner> homeCorners = application.getZhiyueModel().getHomeCornerSet();
            if (homeCorners != null && homeCorners.size() > 0) {
                if (homeCorners.size() > 0 && homeCorners.get(0) != null) {
                    if ("message".equals(homeCorners.get(0).getType())) {
                        findView(R.id.cue_number).setVisibility(View.VISIBLE);
                        BadgeUpdater.showMessageCount(getActivity(), (Button) findView(R.id.cue_number), 0);
                    } else {
                        findView(R.id.cue_number).setVisibility(View.GONE);
                    }
                }
                if (homeCorners.size() > 1 && homeCorners.get(1) != null) {
                    if ("message".equals(homeCorners.get(1).getType())) {
                        findView(R.id.cue_number2).setVisibility(View.VISIBLE);
                        BadgeUpdater.showMessageCount(getActivity(), (Button) findView(R.id.cue_number2), 12);
                    } else {
                        findView(R.id.cue_number2).setVisibility(View.GONE);
                    }
                }
            }
        }
        feedScrollHelper = new ArticleRecommendHelper(activity, (ViewGroup) view);
        // While the list is touched or flung, Glide requests are paused and the exposure upload
        // cycle is started if it stopped; when the list is idle again, Glide requests resume.
        listView.setOnScrollListener(new LoadMoreListView.OnScrollListener() {
            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                feedScrollHelper.onScroll(view, firstVisibleItem, visibleItemCount, totalItemCount);
            }

            // image loading is paused while scrolling
            @Override
            public void onScrollStateChanged(AbsListView view, int state) {
                if (activity != null && !activity.isFinishing()) {
                    if (state != AbsListView.OnScrollListener.SCROLL_STATE_IDLE) {
                        if (state == AbsListView.OnScrollListener.SCROLL_STATE_TOUCH_SCROLL
                                || state == AbsListView.OnScrollListener.SCROLL_STATE_FLING) {
                            scrollState = 1;
                            AppLogger.logVerbose("feed\u57cb\u70b9", "\u5728\u6ed1\u52a8");
                            try {
                                if (reportHandler == null) {
                                    reportHandler = new Handler();
                                    reportHandler.post(reportRunnable);
                                    uploadAttempts = 0;
                                }
                            } catch (Exception e) {
                                AppLogger.logVerbose("DistrictMenuWithFeedController", "exception=" + e);
                            }
                            Glide.with(activity).pauseRequests();
                        }
                    } else {
                        scrollState = 2;
                        AppLogger.logVerbose("feed\u57cb\u70b9", "\u505c\u6b62\u6ed1\u52a8");
                        Glide.with(activity).resumeRequests();
                    }
                }
            }
        });
        // Returning false leaves every touch to the list's own handling.
        listView.setOnTouchEventListener(new LoadMoreListView.OnTouchEventListener() {
            @Override
            public boolean onTouchEvent(MotionEvent event) {
                return false;
            }
        });
    }

    public void loadCache() {
        AppLogger.logVerbose("DistrictMenuWithFeedController", "loadCache");
        // The cache is read in the background; the main-thread step appends the items, sets the
        // pin count and load-more state and shows the empty view, only while no startup data has
        // been applied and the cached list is non-empty. Failures on either side are only logged.
        new BaseAsyncTask<Void, Void, AppPortalItems>() {
            @Override
            public AppPortalItems doInBackground(Void... params) {
                try {
                    AppLogger.logVerbose("DistrictMenuWithFeedController", "loadCache getAppStartupCache  start");
                    return readCachedPortalItems();
                } catch (Exception e) {
                    AppLogger.logWarning("DistrictMenuWithFeedController", "loadCache error ", e);
                    return null;
                }
            }

            @Override
            public void onPostExecute(AppPortalItems items) {
                super.onPostExecute(items);
                AppLogger.logVerbose("DistrictMenuWithFeedController", "loadCache onPostExecute");
                if (items != null) {
                    try {
                        // cached items are only shown until the startup data arrives
                        if (!startupLoaded && items != null && items.getAppPortalItems() != null
                                && items.getAppPortalItems().size() > 0) {
                            appendFeedItems(items.getAppPortalItems());
                            pinCount = items.getPinCount();
                            if (!StringUtils.nullSafeEquals(items.getNext(), "-1")) {
                                feedAdapter.setLoadMoreEnabled(true);
                            } else {
                                feedAdapter.setLoadMoreEnabled(false);
                            }
                            showEmptyView(!(feedAdapter.getCount() > 0));
                        }
                    } catch (Exception e) {
                        AppLogger.logWarning("DistrictMenuWithFeedController", "loadCache onPostExecute error ", e);
                    }
                }
            }
        }.execute(new Void[0]);
    }

    public final void ensureUserAndClips() {
        // A missing user starts a vendor query whose success callback does nothing. Missing clips
        // start a clip load that prefers local data, and any exception from it is reported through
        // EventTracker with the same message text whether or not it is a network or HTTP
        // exception.
        if (application.getZhiyueModel().getUser() == null) {
            VendorQueryTask userTask = new VendorQueryTask(getActivity());
            userTask.setCallback(new VendorQueryTask.QueryCallback() {
                @Override
                public void success() {
                }
            });
            userTask.execute(new Void[0]);
        }
        if (application.getZhiyueModel().getAppClips() == null) {
            AppClipsTask clipsTask = new AppClipsTask(application.getZhiyueModel(), ContentProviderTemplateMethod.ExcuteType.LOCAL_FIRST,
                    application.isNeedRefresh(), application.isAllowLocal(), false);
            clipsTask.setCallback(new AppClipsTask.Callback() {
                @Override
                public void handle(Exception e, ClipMetaList clipMetaList) {
                    if ((e != null || clipMetaList == null) && e != null) {
                        if (!(e instanceof NetworkUnusableException) && !(e instanceof HttpException)) {
                            EventTracker.trackStartException(getActivity(), "Menu getAppClips - " + e.getMessage());
                        } else {
                            EventTracker.trackStartException(getActivity(), "Menu getAppClips - " + e.getMessage());
                        }
                    }
                }
            });
            clipsTask.execute(new Void[0]);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The header and the result handler see every result first; the request code then selects
        // the controller's own action.
        if (headerView != null) {
            headerView.onActivityResult(requestCode, resultCode, data);
        }
        if (resultHandler != null) {
            resultHandler.onActivityResult(requestCode, resultCode, data);
        }
        if (requestCode == 2 && resultCode == 1) {
            popupNav.onAllowed(null);
        } else if (requestCode == 10) {
            loginPending = false;
            if (resultCode == Activity.RESULT_OK && application.needsReload()) {
                update(true);
                application.setNeedsReload(false);
            }
        } else if (requestCode == 4) {
            TougaoActivity.handleResult(getActivity(), resultCode, getFeedHelper());
        } else if (requestCode == 200 && resultCode == Activity.RESULT_OK) {
            // After request 200 succeeds, a user without a phone is sent to phone binding with
            // request 201; a user with a phone, or a successful 201 result, opens the web launcher
            // with the feed helper's pending URL.
            User user = application.getZhiyueModel().getUser();
            if (user != null) {
                if (TextUtils.isEmpty(user.getPhone())) {
                    VipBindPhoneActivity.startForResult(activity, 201, "", "bind");
                } else {
                    BindPhoneWebLauncher.launch(activity, "", feedHelper.getPendingUrl());
                }
            }
        } else if (requestCode == 201 && resultCode == Activity.RESULT_OK) {
            BindPhoneWebLauncher.launch(activity, "", feedHelper.getPendingUrl());
        } else if (requestCode == 12 && resultCode == 1) {
            openMessageCenter();
        } else if (requestCode == 101 && resultCode == Activity.RESULT_OK) {
            removeTopAtom();
        } else if (requestCode == 0 && data != null) {
            // Request 0 carries the like state from the article page, which is written into the
            // last article opened from the feed.
            boolean agreed = data.getBooleanExtra("ARTICLE_IS_AGREE", false);
            int agreedCount = data.getIntExtra("ARTICLE_AGREED_COUNT", 0);
            ArticleBvo article = articleDetail;
            if (article != null) {
                article.setAgreed(agreed);
                articleDetail.getStat().setAgrees(agreedCount);
            }
        }
    }

    public final void reloadFeed() {
        // Fetches the next page. The model's exposure list is cleared before the fetch, so
        // positions logged earlier can be queued again by trackFeedItem. On a non-negative count
        // with a result, the manager's current list is appended and the pin count updated; a next
        // marker of "-1" or a missing result switches loading more off.
        final AppPortalItemsNewManager portalItemsNewManager = application.getZhiyueModel().getAppPortalItemsNewManager();
        new QueryTask<AppPortalItems>() {
            @Override
            public void query(QueryTask<AppPortalItems>.Result resultHolder) throws Exception {
                model.cleanSquareDsLogList();
                resultHolder.count = portalItemsNewManager.getMore(false, false);
                resultHolder.result = portalItemsNewManager.getAppPortalItemsNew();
            }
        }.setCallback(new QueryTask.QueryCallback<AppPortalItems>() {
            @Override
            public void handle(Exception ex, AppPortalItems items, int total) {
                // The refresh spinner is stopped before the result is applied, whether or not the
                // query failed.
                feedAdapter.onRefreshComplete();
                if (total >= 0 && items != null) {
                    appendFeedItems(portalItemsNewManager.getAppPortalItemsNew().getAppPortalItems());
                    pinCount = portalItemsNewManager.getAppPortalItemsNew().getPinCount();
                }
                if (items != null && !StringUtils.nullSafeEquals(items.getNext(), "-1")) {
                    feedAdapter.setLoadMoreEnabled(true);
                } else {
                    feedAdapter.setLoadMoreEnabled(false);
                }
                showEmptyView(!(feedAdapter.getCount() > 0));
                updateFixFloat();
            }

            @Override
            public void onBegin() {

            }
        }).execute(new Void[0]);
    }

    public void update(boolean isStart, String newAreaId) {
        // Broadcasts a menu reset, resolves the area and runs a new StartupLoader. A blank area id
        // with a user whose big-city area is "B" resolves to "B"; without a user it stays blank.
        Intent intent = new Intent("action_zhiyue_menu_reset");
        getActivity().sendBroadcast(intent);
        areaId = newAreaId;
        User user = model.getUser();
        areaId = StringUtils.isBlank(areaId) && user != null ? user.getBigcityAreaId() : areaId;
        startupLoader = new StartupLoader();
        // Each call gets its own StartupLoader, so a run reads the flag set by its own update.
        startupLoader.setRefreshFlag(isStart);
        executor.execute(startupLoader);
    }

    @Override
    public void onCreate(Bundle outState) {
    }

    @Override
    public void onItemClick(MixFeedItemBvo item, int position, View view,
                            MixFeedClickMeta data) {

    }

    public void onEvent(Object event) {

    }

    public void onEventAsync(Object event) {

    }

    public void onEventBackgroundThread(Object event) {

    }

    @Override
    public void onRefresh3() {
    }

    public void prepareTabs() {
    }

    public final void prepareView() {
    }

    public class StartupLoader implements Runnable {
        /**
         * true fetches the full startup response before the new portal items; false skips it and
         * delivers a null startup.
         */
        public boolean refreshFlag;

        public void setRefreshFlag(boolean refresh) {
            refreshFlag = refresh;
        }

        @Override
        public void run() {
            try {
                // The parts string asks the server for build, version, user, navi, counts, new
                // items, new resources and tasks in one call.
                AppStartup appStartup = refreshFlag
                        ? application.getZhiyueModel().appStartup("build;version;user;navi;counts;itemsnew;resnew;task", false,
                        application.isNeedRefresh(), application.isAllowLocal(), areaId) : null;
                AppPortalItemsNewManager portalItemsNewManager = application.getZhiyueModel().getAppPortalItemsNewManager();
                // New portal items are fetched on every run and written to the cache before the
                // result is posted.
                portalItemsNewManager.getNew(false, false);
                if (portalItemsNewManager != null) {

                    HomeFeedController.this.cacheAppPortalItems(portalItemsNewManager.getAppPortalItemsNew());
                }


                // what 1 carries the refresh flag in arg1 and the startup response in obj;
                // StartupHandler turns it into applyStartup.
                Message msg = Message.obtain();
                msg.what = 1;
                msg.arg1 = refreshFlag ? 1 : 0;
                msg.obj = appStartup;


                startupHandler.sendMessage(msg);

                // A success notice is shown for 3 * 1000 ms unless the header's popup is open.
                // startupHandler was created on the constructing thread, so the delayed hide runs
                // there.
                HomeFeedController.this.activity.runOnUiThread(new Runnable() {

                    @Override
                    public void run() {
                        if (headerView != null && headerView.isPopupShowing()) {
                            AppLogger.logVerbose("DistrictMenuWithFeedController", "PopupWindow \u6b63\u5728\u5c55\u793a\uff0c\u4e0d\u518d\u63d0\u793a");
                            return;
                        }
                        successMsgLayout.setVisibility(View.VISIBLE);
                        startupHandler.postDelayed(new Runnable() {

                            @Override
                            public void run() {
                                successMsgLayout.setVisibility(View.GONE);
                            }
                        }, 3 * 1000);

                    }
                });
            } catch (Exception e) {
                // A failure sends what 2 with no payload. StartupHandler applies no startup for it
                // but still completes the refresh.
                Message msg = Message.obtain();
                msg.what = 2;
                startupHandler.sendMessage(msg);
                HomeFeedController.this.activity.runOnUiThread(new Runnable() {

                    @Override
                    public void run() {
                        if (headerView != null && headerView.isPopupShowing()) {
                            AppLogger.logVerbose("DistrictMenuWithFeedController", "PopupWindow \u6b63\u5728\u5c55\u793a\uff0c\u4e0d\u518d\u63d0\u793a");
                            return;
                        }
                        failMsgLayout.setVisibility(View.VISIBLE);
                        startupHandler.postDelayed(new Runnable() {

                            @Override
                            public void run() {
                                failMsgLayout.setVisibility(View.GONE);
                            }
                        }, 3 * 1000);

                    }
                });
                AppLogger.logFailure("DistrictMenuWithFeedController", "DistrictRunnable  run appStartup error ", e);
            }
        }
    }

    public class ProcessCompletionReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Each completion broadcast refreshes the corner entries from the model.
            refreshHomeCorners();
        }
    }

    public class StartupHandler extends Handler {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);

            try {
                if (msg != null) {
                    // what 1 applies the startup with reset when arg1 is 1; an obj that is not an
                    // AppStartup becomes null. After update(false) the message has arg1 0 and no
                    // obj, so applyStartup(null, false) re-appends the manager's items and
                    // refreshes the publish button from the model.
                    switch (msg.what) {
                        case 1:
                            feedAdapter.onRefreshComplete();

                            AppStartup appStartup = msg.obj != null && msg.obj instanceof AppStartup ? (AppStartup) msg.obj : null;

                            applyStartup(appStartup, msg.arg1 == 1);
                            break;
                        default:
                            break;
                    }

                }
                // Every message completes the pull-to-refresh, so a what 1 message
                // reaches onRefreshComplete both before applyStartup and here.
                feedAdapter.onRefreshComplete();

            } catch (Exception e) {
                AppLogger.logWarning("DistrictMenuWithFeedController", "DistrictHandler error ", e);
            }
        }
    }

    // uploads collected feed exposures; stops after two idle rounds
    public class ReportUploadTask extends TimerTask {

        @Override
        public void run() {
            // Runs on the Timer thread every eight seconds. A non-empty queue is serialised and
            // cleared under the list lock and sent as one log; an empty queue adds one idle round.
            // Sending does not reset the idle count, so the cycle stops after the second empty
            // round in total: it cancels the timer and clears the handler, and the next exposure
            // or scroll starts a new cycle.
            try {
                if (uploadAttempts < 2) {
                    if (reportedDataList != null && reportedDataList.size() > 0) {

                        if (gson == null) {

                            gson = new Gson();
                        }

                        String jsonString;
                        synchronized (reportedDataList) {
                            jsonString = gson.toJson(reportedDataList);
                            // The list is cleared right after it is serialised, so each queued
                            // exposure is sent once.
                            reportedDataList.clear();
                        }
                        UserActionLogger userActionLogger = new UserActionLogger();
                        userActionLogger.commitNewLog(jsonString);

                        AppLogger.logVerbose("DistrictMenuWithFeedController", "\u6210\u529f\u4e0a\u62a5");
                        AppLogger.logVerbose("DistrictMenuWithFeedController", "\u4e0a\u62a5\u96c6\u5408\u6e05\u7a7a");
                    } else {
                        uploadAttempts++;
                    }
                } else {
                    if (timer != null) {
                        timer.cancel();
                    }
                    if (uploadTask != null) {
                        uploadTask = null;
                    }
                    reportHandler.removeCallbacksAndMessages(null);
                    reportHandler = null;
                }


            } catch (Exception e) {
                AppLogger.logVerbose("DistrictMenuWithFeedController", "ee=" + e);
            }

        }
    }

}
