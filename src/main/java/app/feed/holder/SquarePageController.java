/*
 * Drives the home feed page: it builds the list header with search and post bars, fills a paged
 * card list from cached and freshly fetched portal items, and moves a top background and a
 * navigation bar as the list scrolls. Loading goes through update, which hands a DistrictRunnable
 * to the executor. That runnable may fetch startup data, then fetches the newest items, writes
 * them to the cache and posts a message that DistrictHandler turns into a call to
 * applyStartupData. The constructor starts loadCache, whose result is applied only while
 * startupLoaded is still false, so items already taken from the network are not replaced by cached
 * ones. Card exposures are queued by recordShowData into reportList and the model's log list, and
 * a Timer started through mainHandler sends them in batches. Other members record item clicks and
 * statistics, place floating entry images, show the square ad dialog, run automatic sign-in and
 * react to activity results.
 */
package app.feed.holder;

import app.task.QueryTask;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dormevio.zhiyue.android.ZhiyueApplication;
import com.dormevio.zhiyue.android.api.io.exception.NetworkUnusableException;
import com.dormevio.zhiyue.android.api.model.meta.ABTestMeta;
import com.dormevio.zhiyue.android.api.model.meta.AppCounts;
import com.dormevio.zhiyue.android.api.model.meta.AppPortalItems;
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
import com.dormevio.zhiyue.android.common.SquarePageBuriedPointUtil;
import com.dormevio.zhiyue.android.model.DataStatistic;
import com.dormevio.zhiyue.android.model.ZhiyueModel;
import com.dormevio.zhiyue.android.model.manager.AppCountsManager;
import com.dormevio.zhiyue.android.model.manager.AppPortalItemsNewManager;
import com.dormevio.zhiyue.android.model.meta.ArticleHotWord;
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
import com.dormevio.zhiyue.android.view.activity.article.topic.bean.TopicListBean;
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
import com.dormevio.zhiyue.android.view.widget.JsWebView;
import com.dormevio.zhiyue.android.view.widget.LoginQuickView;
import com.google.gson.Gson;
import com.guanquan.R;
import com.networkbench.agent.impl.instrumentation.NBSGsonInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.wellatro.xarc.xbrid.XBrid;

import androidx.core.app.NotificationManagerCompat;

import app.config.AppContext;
import app.ads.AdFacade;
import app.event.AbTestUpdatedEvent;
import app.userhome.ArticleOpener;
import app.userhome.BindPhoneWebLauncher;
import app.ui.main.controller.MetaNoticeJumper;
import app.article.creator.SubscribePopupController;
import app.chatting.tasklist.PushActionHandler;
import app.comment.FeedTypeSwitchHandler;
import app.comment.GenericListController;
import app.comment.ItemClickAdapter;
import app.comment.LinkJumper;
import app.comment.MixFeedItemViewFactory;
import app.comment.PagedListController;
import app.nav.main.NavLauncher;
import app.menu.action.MenuAction;
import app.feed.holder.search.SearchHintManager;
import app.task.AppClipsTask;
import app.task.ImageUploadTask2;
import app.task.SocialTasks;
import app.task.UserActionLogger;
import app.task.VendorQueryTask;
import app.ui.widget.ArticleRecommendHelper;
import app.ui.widget.DialogHelper;
import app.ui.widget.HeadLineBanner;
import app.ui.widget.SelectColumnDialog;
import app.ui.widget.SquareCityHeadLineController;
import app.filter.ImageLoader2;
import app.diver.DiverhomeTimelineUtils;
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
import app.image.cache.BaseAsyncTask;
import app.tracking.EventReporter;
import app.analytics.EventTracker;

import io.rong.eventbus.EventBus;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.apache.http.HttpException;
import org.json.JSONException;
import org.json.JSONObject;
import androidx.core.content.ContextCompat;
import com.bumptech.glide.Glide;
import com.orhanobut.hawk.Hawk;
import com.okhttplib.callback.BaseCallback;

/**
 * 首页 直接展示之概要列表
 */
@Versioned(1)
@NBSInstrumented
public class SquarePageController extends SubscribePopupController implements IReLoadableMainActivity,
        ArticleActivityFrame.GotoArticleHandler, FeedItemMarker, MixFeedItemViewFactory.ItemClickListener,
        MixFeedItemViewFactory.ItemActionListener {

    /**
     * Application object, cast from activity.getApplication() in the constructor; it supplies the
     * model, user prefs, the need-refresh flag and the display size used by the startup request.
     */
    public ZhiyueApplication app9;
    /**
     * Assigned once in the constructor from app9; it holds the user, A/B test entries, the square
     * ad and the shared square log list that recordShowData deduplicates against.
     */
    public final ZhiyueModel model;
    public UserPrefs settings;

    /**
     * 是否单城
     */
    public int cityType;

    /**
     * Created only by refreshScoreTasks, and only when cityType is 1 or homeBannerEnabled is true;
     * every other use checks it for null first.
     */
    public SquareCityHeadLineController dmlHelper;
    /**
     * Built in the constructor around a NavLauncher; getFeedNavigator rebuilds it with this
     * controller as launcher if it is ever null.
     */
    public MenuAction feedNavigator;
    public MainMeta mainMeta;

    /**
     * Set true as the last step of setup2 and reported by hasData, so the page counts as having
     * data once its views and list are wired.
     */
    public boolean initialized = false;
    /**
     * Cleared when request code 10 returns in onActivityResult.
     */
    public boolean signPending = false;

    /**
     * Created once by initTopView; its header view becomes rootView, which later lookups of header
     * widgets depend on.
     */
    public SquarePageListHeader headerController;
    /**
     * While true, applyScrollOffset returns at once and leaves the top background and navigation
     * bar margins as they are.
     */
    public boolean topBgLocked = false;
    /**
     * Pixel height of the top background, converted from 245 dp in initListScroll;
     * applyScrollOffset uses it as the initial negative top margin.
     */
    public int topBgHeight;
    /**
     * Pixel scroll distance, from 400 dp, by which the navigation bar has fully slid in; the top
     * background moves alone until maxScrollHeight - topBgHeight.
     */
    public int maxScrollHeight;
    /**
     * Pixel height of the navigation bar, from 72 dp; it is both the bar's hidden top margin and
     * the length of the slide-in phase.
     */
    public int navBarHeight;
    /**
     * Feed list found in setup2; initListScroll attaches the scroll listener that drives
     * applyScrollOffset.
     */
    public LoadMoreListView feedListView;
    public View rootView;
    /**
     * Found inside the header view rootView, not the page view; updatePlazaWebBanner does nothing
     * while this is null.
     */
    public LinearLayout topWebContainer;
    /**
     * Created at most once by updatePlazaWebBanner when the model reports a positive web banner
     * height.
     */
    public JsWebView topWebView;
    public View navBarView;
    public View topBgView;
    /**
     * Cached on the first applyScrollOffset call and mutated in place on every scroll step
     * afterwards.
     */
    public RelativeLayout.LayoutParams topBgParams;
    public RelativeLayout.LayoutParams navBarParams;
    /**
     * Floating image created on the first updateFixFloat call that finds a fix link; later calls
     * only reload its image.
     */
    public FloatFixView fixFloatView;
    /**
     * Floating image created on the first updateTicketFloat call that finds a ticket link; later
     * calls only reload its image.
     */
    public FloatFixView ticketFloatView;
    public LoginQuickView loginQuickView;

    /**
     * Created in setup2; the row binder, load callbacks, cache loading, the district handler and
     * item removals all act on its data.
     */
    public PagedListController<CardMetaAtom> feedAdapter;

    /**
     * Set by applyStartupData; loadCache checks it so cached items do not replace items that have
     * already come from the network.
     */
    public boolean startupLoaded = false;
    /**
     * Atom whose row was last routed through the userDynamic callback; removeTopAtom takes it out
     * of the list on account change or request code 101.
     */
    public CardMetaAtom topAtom;
    /**
     * Atom whose row was last routed through the areaNews callback; removeAreaNewsItem removes it
     * and resets the field to null.
     */
    public CardMetaAtom bannerAtom;
    /**
     * Article detail last passed to articleHandle; a request code 0 result writes the agreed state
     * and count back into it.
     */
    public VoArticleDetail articleDetail;
    /**
     * Lazily created, enabled config shared by every row bound in the list.
     */
    public MixFeedItemViewFactory.FeedConfig feedItemConfig;
    /**
     * Created in setup2 only when the setup data is a MainMeta; onActivityResult calls it when
     * request code 2 returns result 1.
     */
    public PushActionHandler fixNavHelper;
    /**
     * Created in initListScroll; every onScroll is forwarded to it and trackPageView asks it to
     * re-check login.
     */
    public ArticleRecommendHelper scrollHelper;


    /**
     * 当前页面模拟展示 起始时间戳
     */
    public long shownTimestamp = 0;
    /**
     * User id captured in setup2 and applyStartupData; trackPageView compares it with the model's
     * current id to detect an account switch and reload.
     */
    public String userId;
    /**
     * Shown for 3 seconds after a successful DistrictRunnable run unless the switch popup is
     * visible.
     */
    public LinearLayout successResultLayout;
    /**
     * Shown for 3 seconds after a failed DistrictRunnable run unless the switch popup is visible.
     */
    public LinearLayout failResultLayout;


    /**
     * The order of steps matters: cacheStore must exist before loadCache starts, because the
     * background read goes through it.
     */
    public SquarePageController(Activity activity, View view) {
        super(activity, view);
        cacheStore = CacheManager2.getInstance(ZhiyueApplication.getInstance().getApplicationContext());
        // Starts the asynchronous cache read; its result is applied in onPostExecute only if
        // startup data has not been applied by then.
        loadCache();

        // Created with the no-argument Handler constructor, so it delivers messages on the looper
        // of the thread running this constructor.
        districtHandler = new DistrictHandler();
        // Unbounded cached pool on which update runs DistrictRunnable; runs are not serialized
        // against each other.
        executor = Executors.newCachedThreadPool();
        app9 = (ZhiyueApplication) activity.getApplication();
        model = app9.getZhiyueModel();
        // Configuration is initialised before prefs are read from the same application object.
        app9.initConfig();
        float pd = activity.getResources().getDisplayMetrics().density;
        settings = app9.getUserPrefs();
        // A stored value of -1 means no city type has been saved yet; the code then parses
        // R.string.isCity and persists it, so the resource is only consulted until a value is
        // stored.
        cityType = settings.getIsCity();
        settings.getOneCity();
        if (cityType == -1) {
            String ischeng = activity.getResources().getString(R.string.isCity);
            if (!TextUtils.isEmpty(ischeng)) {
                // Integer.parseInt throws NumberFormatException for a non-numeric resource string,
                // which would abort the constructor.
                cityType = Integer.parseInt(ischeng);
                settings.setIsCity(cityType);
            }
        }
        // Only the value 1 counts as a city; 0, any other number, or -1 left over when the
        // resource is empty all give false.
        model.setCity(cityType == 1);
        int homeBanner = settings.getIsHomeBanner();
        // Initial value from prefs; applyStartupData overwrites it with the server's homeBanner
        // flag when data comes from the server.
        homeBannerEnabled = (homeBanner == 1);
        // The integer list is passed to MenuAction unchanged; getFeedNavigator builds its fallback
        // with the same list but this controller as launcher.
        feedNavigator = new MenuAction(activity, new NavLauncher(activity), 1, 4, 3, 5, 6, 7, 9, 11);
        // Registration lets onEventMainThread receive AbTestUpdatedEvent; initContent unregisters,
        // and so does the first such event.
        EventBus.getDefault().register(SquarePageController.this);
        // Starts background fetches for the user and the clip list when the model has none.
        fetchMissingUserAndClips();
    }


    @Override
    public boolean setup2(Bundle savedInstanceState, Object data) {
        // The superclass runs first so findView and getActivity can be used by the steps that
        // follow.
        super.setup2(savedInstanceState, data);
        userId = model.getUserId();
        // initTopView must run before refreshScoreTasks, the web container lookup and
        // initNavigationButtons, because each of them reads views from rootView.
        initTopView();
        refreshScoreTasks(model.getScoreTaskList());
        checkNotificationSwitch();
        // Looked up in the header view rootView rather than in the page view.
        topWebContainer = (LinearLayout) rootView.findViewById(R.id.ll_topwebview_container_ux);
        // First call builds the web banner if the model reports a positive height;
        // applyStartupData calls it again after new data.
        updatePlazaWebBanner();
        topBgView = findView(R.id.main_square_page_top_bg);
        navBarView = findView(R.id.main_square_page_navigation_bar);
        loginQuickView = (LoginQuickView) findView(R.id.main_square_login);
        feedListView = (LoadMoreListView) findView(R.id.main_list);
        feedListView.setLoadingDraw(R.drawable.icon_pull_to_refresh_header_state_ux);
        Drawable drawable = ContextCompat.getDrawable(activity, R.drawable.icon_pull_to_refresh_header_state_immobile_ux);
        feedListView.setLoadingDrawable(drawable);
        // Fully transparent colour (alpha 00), so the pull-to-refresh header shows the page behind
        // it.
        feedListView.setHeaderBackground(Color.parseColor("#00000000"));
        // Needs feedListView, so it must come after the list lookup.
        initListScroll();
        loadDefaultKeyword();
        successResultLayout = (LinearLayout) rootView.findViewById(R.id.ll_dml_success_result_msg);
        failResultLayout = (LinearLayout) rootView.findViewById(R.id.ll_dml_faild_result_msg);
        // Anonymous listener with no overrides; it relies entirely on the interface's defaults.
        final MixFeedItemViewFactory.ItemStateListener stateListener = new MixFeedItemViewFactory.ItemStateListener() {
        };
        // Runs when the user dismisses a feed item: the list is rebuilt without that item, the
        // adapter data replaced, and the server told with the dynamic's kid; the server callback
        // does nothing.
        final MixFeedItemViewFactory.MixItemCallback killListener = new MixFeedItemViewFactory.MixItemCallback() {
            @Override
            public void onItemSelected(MixFeedItemBvo bvo) {
                List<CardMetaAtom> list = feedAdapter.getData();
                ArrayList<CardMetaAtom> remaining = new ArrayList<>();
                if (list != null && list.size() > 0) {
                    for (CardMetaAtom atom : list) {
                        // Compared by reference, so only the exact dismissed object is dropped; an
                        // equal copy elsewhere in the list is kept.
                        if (atom.getMixFeedItemBvo() != bvo) {
                            remaining.add(atom);
                        }
                    }
                }
                // cache=false, so article body preloading runs again for the remaining items;
                // appendFeedItems also drops any userDynamic or ticket entries from the new list.
                appendFeedItems(remaining, false);
                ZhiyueApplication.getInstance().getZhiyueModel()
                        .userkillNewFeed(this, bvo.getDynamic().getKid(), new BaseCallback<VoActionResult>() {
                        });
            }
        };
        // Row binder despite its name: the adapter calls it per row with the view and position,
        // and each call tags the item's source, records an exposure and binds the row through a
        // fresh MixFeedItemViewFactory.
        feedAdapter = new PagedListController<CardMetaAtom>(getActivity(), feedListView, rootView,
                new ItemClickAdapter<CardMetaAtom>() {
                    @Override
                    public void onItemClick(View itemView, final CardMetaAtom atom,
                                        final GenericListController.ItemPosition positionInfo) {
                        if (atom != null) {
                            final MixFeedItemBvo mixFeedItemBvo = atom.getMixFeedItemBvo();
                            // Atoms without a mix item are skipped and their row is left unbound.
                            if (mixFeedItemBvo == null) {
                                return;
                            }
                            mixFeedItemBvo.setFrom("feed");
                            mixFeedItemBvo.setFromPage("home");
                            // A missing position falls back to 0; the value feeds exposure
                            // position and index in recordShowData.
                            mixFeedItemBvo.setPostion(positionInfo == null ? 0 : positionInfo.getPosition());
                            mixFeedItemBvo.setFromClipId("103");
                            // Queues an exposure record, so every bind of a row is an exposure
                            // candidate; duplicates are filtered by position in recordShowData.
                            commitFeedShow(mixFeedItemBvo);
                            SquarePageBuriedPointUtil.INSTANCE.trackCardExposure(mixFeedItemBvo.logIdentify,
                                    mixFeedItemBvo.getMultiArticle(), mixFeedItemBvo.getArticles(),
                                    mixFeedItemBvo.getType());
                            // Created once and then reused for all rows.
                            if (feedItemConfig == null) {
                                feedItemConfig = new MixFeedItemViewFactory.FeedConfig();
                                feedItemConfig.setEnabled(true);
                            }
                            // Per-row factory whose type-switch callbacks record article views and
                            // remember the atoms that later removals act on.
                            MixFeedItemViewFactory factory = new MixFeedItemViewFactory(activity,
                                    new FeedTypeSwitchHandler() {
                                        @Override
                                        public void articleHandle(VoArticleDetail detail, ClipMeta meta,
                                                                  FeedInfoBvo feedInfo) {
                                            DataStatistic statistic = ZhiyueApplication.getInstance().getDataStatistic();
                                            statistic.setCurrentArticle("article_link");
                                            articleDetail = detail;
                                            String areaDescId;
                                            // An item without area description sends an empty area
                                            // id.
                                            if (mixFeedItemBvo.getAreaDesc() == null) {
                                                areaDescId = "";
                                            } else {
                                                areaDescId = mixFeedItemBvo.getAreaDesc().getAreaId();
                                            }
                                            ViewArticleCommiter.ViewArticleStamp stamp;
                                            // Pinned articles report their 1-based list position;
                                            // other articles subtract pinCount so they are
                                            // numbered from 1 after the pins. Example: pinCount 2,
                                            // third row (position 2) gives 2 + 1 - 2 = 1.
                                            if (detail.getPin() > 0) {
                                                int position = positionInfo.getPosition() + 1;
                                                stamp = ViewArticleCommiter.makePinnedStamp(
                                                        ViewArticleCommiter.ArticleClip.HOME_PAGE.getValue(),
                                                        detail.getId(), position, ViewArticleCommiter.getCatType(detail),
                                                        areaDescId);
                                            } else {
                                                // 非置顶条目的位置需扣除置顶数
                                                int position = positionInfo.getPosition() + 1 - pinCount;
                                                stamp = ViewArticleCommiter.clipStampWithSource(
                                                        ViewArticleCommiter.ArticleClip.HOME_PAGE.getValue(),
                                                        detail.getId(), position, ViewArticleCommiter.getCatType(detail),
                                                        areaDescId);
                                            }
                                            // Sends the stamp built in either branch.
                                            StatisticalUtil.commit(stamp);
                                        }

                                        @Override
                                        public void areaNews(MixFeedItemBvo bvo) {
                                            super.areaNews(bvo);
                                            // Remembers this atom so removeAreaNewsItem can take
                                            // it out when the user acts on it.
                                            bannerAtom = atom;
                                        }

                                        @Override
                                        public void tabloid(TabloidFeedBvo bvo) {
                                            super.tabloid(bvo);
                                        }

                                        @Override
                                        public void userDynamic(UserDynamic dynamic) {
                                            super.userDynamic(dynamic);
                                            // Remembers this atom so removeTopAtom can drop it
                                            // after an account change or request code 101.
                                            topAtom = atom;
                                        }
                                    }, null, killListener);
                            // This controller serves as both the click listener and the action
                            // listener, so onItemClick and onItemAction receive the row's events.
                            factory.bindListeners(itemView, SquarePageController.this, SquarePageController.this);
                            factory.bindStateListener(itemView, stateListener);
                            // Binding happens after the listeners are attached, with the shared
                            // config.
                            factory.bindData(itemView, mixFeedItemBvo, positionInfo, feedItemConfig);
                        }
                    }
                }, new PagedListController.PagedDataListener() {
                    @Override
                    public void onLoadMore2(List<Object> list) {
                        // The list argument is ignored; reloadFeed fetches the next page from the
                        // portal manager and replaces the list with the manager's items.
                        reloadFeed();
                    }

                    @Override
                    public void onLoadStateChanged(boolean refresh) {
                        // Forwards the refresh flag to update, which decides whether the
                        // background run also fetches startup data, then reloads the header.
                        update(refresh);
                        SquarePageListHeader header = headerController;
                        if (header != null) {
                            header.reload();
                        }
                    }
                }) {
            @Override
            public GenericListController.ListItemHolder newHolder(View itemView, int viewType) {
                // A new factory is built for each holder; it maps the view type back to a holder
                // for that layout.
                return new MixFeedItemViewFactory(activity).createHolder(itemView, viewType);
            }

            @Override
            public int getItemType(CardMetaAtom atom) {
                // The layout id doubles as the view type, so rows sharing a layout recycle each
                // other's views; marking the item for the A/B layout happens here as a side
                // effect.
                if (atom != null && atom.getMixFeedItemBvo() != null) {
                    MixFeedItemBvo mixFeedItemBvo = atom.getMixFeedItemBvo();
                    mixFeedItemBvo.setUxAbtest(true);
                    return MixFeedItemViewFactory.getLayoutId(mixFeedItemBvo);
                }
                // Null atoms or atoms without a mix item render with the invalid-item layout.
                return R.layout.feed_item_invalid;
            }
        };
        // Load more stays off until a page whose next value is not "-1" is applied.
        feedAdapter.setAbTest(settings.getFeedAbTest());
        feedAdapter.setLoadMoreEnabled(false);
        initNavigationButtons();
        MixFeedItemBvo squareAD = model.getSquareAD();
        // Only an ad whose show part has a non-empty item id is considered.
        if (squareAD != null && squareAD.getShow() != null && StringUtils.hasText(squareAD.getShow().getItemId())) {
            UserPrefs userPrefs = model.getSystemManagers().getPrefs();
            String md5 = squareAD.getShow().getMd5();
            // 同一广告只弹一次
            if (!StringUtils.nullSafeEquals(userPrefs.getSquareAdId(), md5)) {
                showSquareAdDialog(squareAD);
                userPrefs.setSquareAdId(md5);
            }
        }
        // The clip id is read from the mainMeta field, not from data, so setMainMeta must have
        // been called before setup2 for this branch.
        if (data instanceof MainMeta) {
            getFeedNavigator().setTaskId(mainMeta.getClipId());
            DebugLog.log("10、tryJumpToNotice  进入首页fixNav   pushV0 "
                    + (mainMeta.getPushVO() == null ? "is null" : Long.valueOf(mainMeta.getPushVO().getAid())));
            // Helper kept in fixNavHelper so onActivityResult can resume a pending action when
            // request code 2 returns.
            fixNavHelper = new PushActionHandler(getActivity(), 2, 5, 8);
            // This controller is no list frame; MetaNoticeJumper keeps no frame callback anyway.
            new MetaNoticeJumper((MainMeta) data, getActivity(), null, this, fixNavHelper).jumpOnStart();
            AppLogger.logVerbose("SquarePageController", "THREAD ID = " + Thread.currentThread().getId());
        }
        // Only reached after all wiring succeeds, so hasData stays false if any step above throws.
        initialized = true;
        return true;
    }


    @Override
    public void initContent() {
        // Tears down rather than builds: the headline controller is released and EventBus events
        // stop reaching this controller.
        if (dmlHelper != null)
            dmlHelper.onDestroy();
        EventBus.getDefault().unregister(SquarePageController.this);
    }


    /**
     * Item whose hot words are currently attached; a new request empties its list first, so at
     * most one item keeps hot words at a time.
     */
    public MixFeedItemBvo currentFeedItem = null;

    /**
     * Only the three article card types trigger a request. The query runs in the background
     * through ImageUploadTask2; a result fills the item's hot-word list, and a null result falls
     * back to loadDiversTags.
     */
    public final void requestArticleHotWords(final MixFeedItemBvo bvo) {
        if (StringUtils.nullSafeEquals(bvo.getType(), "article") || StringUtils.nullSafeEquals(bvo.getType(), "article_three_images") || StringUtils.nullSafeEquals(bvo.getType(), "multiArticle")) {
            if (currentFeedItem != null) {
                currentFeedItem.setSearchHotWord(new ArrayList<String>());
            }
            final String uid = model.getUserId();
            // Device unique key, or the device id when the key is blank.
            final String PIN = getDefaultUserKey();
            final String fromClipId = bvo.getFromClipId();
            final String itemId = bvo.getItemId();
            new ImageUploadTask2<ArticleHotWord>() {
                @Override
                public void query(ImageUploadResult result) throws Exception {
                    // The user id is passed twice, as the model call expects.
                    result.data = (model.articleHotworld(uid, PIN, fromClipId, itemId, uid));

                }
            }

                    .setCallback(new QueryTask.QueryCallback<ArticleHotWord>() {

                        @Override
                        public void onBegin() {


                        }

                        @Override
                        public void handle(Exception ex, ArticleHotWord result, int seq) {
                            try {
                                // The ex argument is not read; any error reading a non-null
                                // result, such as a missing result body, is only logged and
                                // nothing is attached.
                                if (result != null) {
                                    AppLogger.logWarn("SquarePageController", result.toString());
                                    List<String> articleHotWords = new ArrayList<>();
                                    // Collects each entry's keyword in server order.
                                    for (ArticleHotWord.ResultDTO.DatasDTO data : result.getResult().getDatas()) {
                                        articleHotWords.add(data.getKw());
                                    }
                                    // Both the keyword list and the full result are attached to
                                    // the item, and the item becomes currentFeedItem for the next
                                    // reset.
                                    bvo.setSearchHotWord(articleHotWords);
                                    currentFeedItem = bvo;
                                    bvo.setArticleHotWord(result);
                                } else {
                                    loadDiversTags(bvo);
                                }

                            } catch (Exception e) {
                                AppLogger.logVerbose("getDefaultKeyword", e.getMessage());
                            }
                        }


                    }).execute();

        }
    }

    /**
     * Each item adds its own body request to one shared list, so all bodies are loaded in a single
     * batch; empty input or no requests means no call, and any exception is logged.
     */
    public final void saveArticleBodyCache(List<CardMetaAtom> result) {
        try {
            //通过mixFeedItemBvo的id和type获取信息去提交并且缓存
            if (result != null && result.size() != 0) {
                List<BodyListRequestParam> requestParams = new ArrayList<>();
                for (int i = 0; i < result.size(); i++) {
                    CardMetaAtom atom = result.get(i);
                    MixFeedItemBvo mixFeedItemBvo = atom.getMixFeedItemBvo();
                    ArticleBodyCache.getInstance().addRequest(mixFeedItemBvo, requestParams);
                }
                if (requestParams.size() > 0) {
                    ArticleBodyCache.getInstance().loadBodies(requestParams);
                }
            }
        } catch (Exception e) {
            AppLogger.logWarning("SquarePageController", "setArticleBodeyListCach error ", e);
        }
    }


    @Override
    public void onPause() {
        // The superclass pause runs before the duration reports so they use the shownTimestamp set
        // by trackPageView.
        super.onPause();
        // Two duration reports are sent: one through reportDuration and one through the
        // buried-point helper, both measured from shownTimestamp.
        reportDuration();
        SquarePageBuriedPointUtil.INSTANCE.trackSquareFeedDuration(System.currentTimeMillis() - shownTimestamp);
        ZhiyueModel zhiyueModel = ZhiyueApplication.getInstance().getZhiyueModel();
        // Clears the flag that trackPageView sets, so the model knows the square page is hidden.
        zhiyueModel.setInSquarePage(false);
        // The headline banner stops auto-scrolling while the page is paused; trackPageView resumes
        // it.
        if (tabHelper != null)
            tabHelper.pauseAutoScroll();
        if (dmlHelper != null)
            dmlHelper.onPause();
    }

    /**
     * Number of pinned items at the head of the latest applied page; row binding subtracts it from
     * unpinned positions.
     */
    public int pinCount;
    /**
     * Created on the first update and reused for every later run.
     */
    public DistrictRunnable districtRunnable;
    /**
     * 概要信息头部栏目控制器
     */
    public HeadLineBanner tabHelper;

    /**
     * Synchronized on this controller, like recordShowData and the cache methods. Marks startup as
     * loaded, re-reads the user, resets the model, applies server-only settings when fromServer,
     * then replaces the list with the manager's current items and refreshes floats and the web
     * banner; any exception is only logged.
     */
    public final synchronized void applyStartupData(AppStartup startup, boolean fromServer) {
        try {
            // Set first, so a cache load finishing after this point is ignored even if the rest of
            // this method throws.
            startupLoaded = true;
            userId = model.getUserId();
            if (app9.getZhiyueModel() != null) {
                app9.getZhiyueModel().reset();
            }
            if (fromServer) {
                if (startup != null) {
                    int homeBanner = startup.getHomeBanner();
                    homeBannerEnabled = (homeBanner == 1);
                    model.setHomebanner(homeBannerEnabled);
                    // Rebuilds the post button from the server's A/B test entries.
                    updateAbTestButton(startup.getAbTest());
                    List<ABTestMeta> mABTest = startup.getAbTest();
                    // The loop condition re-checks the list for null; the break means at most one
                    // show is committed per call, for the first homePageButton entry.
                    for (int i = 0; mABTest != null && i < mABTest.size(); i++) {
                        ABTestMeta mABTestMeta = mABTest.get(i);
                        if (mABTestMeta != null && "homePageButton".equals(mABTestMeta.getType())) {
                            new UserClickCommiter(ZhiyueApplication.getInstance()).commitShow("postbt", "0", "20004", "", null);
                            break;
                        }
                    }
                }
                if (startup != null) {
                    // Re-runs the headline update and the automatic sign-in check with the new
                    // startup data.
                    refreshScoreTasks(startup.getScoreTaskList());
                }
                // No-op once setup2 has created the header; it only builds the header if it is
                // still missing.
                initTopView();
            } else {
                // Without server data, the model's stored A/B test entries drive the post button.
                updateAbTestButton(model.getmABtest());
            }

            // The header view is set on every call.
            feedAdapter.setHeaderView(rootView);
            AppPortalItemsNewManager appPortalItemsNewManager = app9.getZhiyueModel().getAppPortalItemsNewManager();
            AppPortalItems match = appPortalItemsNewManager.getAppPortalItemsNew();
            // An empty or missing page leaves the current list, pinCount and load-more state
            // untouched.
            if (match != null && match.getAppPortalItems() != null && match.getAppPortalItems().size() > 0) {
                if (fromServer) {
                    // Only server data re-reads the A/B flag from prefs.
                    feedAdapter.setAbTest(settings.getFeedAbTest());
                }
                appendFeedItems(match.getAppPortalItems(), false);
                pinCount = match.getPinCount();
                // A next value of "-1" marks the last page; a null next is not equal to "-1", so
                // it leaves load more enabled.
                feedAdapter.setLoadMoreEnabled(!StringUtils.nullSafeEquals(match.getNext(), "-1"));
            }
            updateFixFloat();
            updateTicketFloat();
            updatePlazaWebBanner();
        } catch (Exception e) {
            AppLogger.logInfo("SquarePageController", "setData error e:" + e);
        }
    }


    @Override
    public void onResume() {
        super.onResume();
        // Avoids starting a refresh while a refresh or a load-more is already running.
        if (!feedAdapter.isRefreshing() && !feedAdapter.isLoadingMore()) {
            feedAdapter.showRefreshing();
        }
    }

    /**
     * Replaces the whole adapter data, despite the name. The passed list is changed in place:
     * userDynamic and ticket items are removed through the iterator, so a caller's shared list
     * loses them too; null atoms and atoms without a mix item stay but are not tagged.
     */
    public void appendFeedItems(List<CardMetaAtom> result, boolean cache) {
        if (result != null && result.size() > 0) {
            Iterator<CardMetaAtom> iterator = result.iterator();
            while (iterator.hasNext()) {
                CardMetaAtom match = iterator.next();
                if (match == null)
                    continue;
                MixFeedItemBvo bvo = match.getMixFeedItemBvo();
                if (bvo == null)
                    continue;
                if (StringUtils.nullSafeEquals(bvo.getType(), "userDynamic")) {
                    iterator.remove();
                    continue;
                }
                if (StringUtils.nullSafeEquals(bvo.getType(), "ticket")) {
                    iterator.remove();
                    continue;
                }
                // Every remaining item gets the same clip entry tags, so clicks and shares from
                // this page report the same source.
                bvo.shareEntry = bvo.entry = UserActionLogger.ElementType2.CLIP;
                bvo.entryId = UserActionLogger.ItemType.TYPE_103;
                bvo.showFeedKeyWord = true;
                bvo.setUxAbtest(true);
            }
        }

        // The list goes to the ad helper before it reaches the adapter; a null list is passed
        // through unchanged.
        AdFacade.showCardMetaList(activity, result);
        feedAdapter.replaceData(result);
        // Cached data (cache=true) skips body preloading; only fresh lists start it.
        if (!cache) {
            saveArticleBodyCache(result);
        }
    }

    @Override
    public void trackPageView(Object context, boolean visible) {
        super.trackPageView(context, visible);
        // Start time for the duration reported on pause.
        shownTimestamp = System.currentTimeMillis();
        ZhiyueModel zhiyueModel = ZhiyueApplication.getInstance().getZhiyueModel();
        zhiyueModel.setInSquarePage(true);
        if (tabHelper != null)
            tabHelper.resumeAutoScroll();
        // An app-wide refresh request wins and is cleared once consumed; otherwise an account
        // change drops the user-specific top atom before reloading.
        if (app9.isNeedRefresh()) {
            update(true);
            app9.setNeedRefresh(false);
        } else if (!StringUtils.nullSafeEquals(userId, model.getUserId())) {
            removeTopAtom();
            update(true);
        }
        if (scrollHelper != null)
            scrollHelper.checkLogin();
        if (dmlHelper != null)
            dmlHelper.onResume();
        checkNotificationSwitch();
        if (loginQuickView != null) {
            // The quick-login view is re-pointed to this page and refreshed every time the page is
            // shown.
            loginQuickView.setFromId("-999");
            loginQuickView.refresh();
        }
        // Redraws rows so flags changed while the page was hidden, such as diver tags, are shown.
        feedAdapter.notifyChanged();
    }

    public void setMainMeta(MainMeta mainMeta) {
        this.mainMeta = mainMeta;
    }

    public final void autoSignIn(final ZhiyueModel m, final User user) {
        // Sign-in runs asynchronously; results arriving after the activity is gone or finishing
        // are dropped.
        new SocialTasks(m).loadUserSign(new QueryTask.QueryCallback<VoUserSign>() {

            @Override
            public void onBegin() {

            }

            @Override
            public void handle(Exception ex, VoUserSign userSign, int seq) {
                if (activity == null || activity.isFinishing()) {
                    return;
                }
                // Success needs no exception, a non-null result and code 0. The toast appends only
                // positive parts: score 5 and experience 0 give "签到成功+5分".
                if (ex == null && userSign != null && userSign.getCode() == 0) {
                    StringBuilder sb = new StringBuilder("签到成功");
                    if (userSign.getSignScore() > 0) {
                        sb.append("+" + userSign.getSignScore() + "分");
                    }
                    if (userSign.getSignExpr() > 0) {
                        sb.append("+" + userSign.getSignExpr() + "经验");
                    }
                    ToastUtils2.showCenteredText(activity, sb.toString());
                    // Score and sign state are stored only when a user object was supplied.
                    if (user != null) {
                        // 更新分数
                        m.getUserManager().updateUserScore(userSign.getUserScore());
                        user.setUserSign(userSign);
                    }
                } else {
                    // A server rejection shows the server's message; an exception or null result
                    // shows the generic failure string.
                    if (userSign != null && userSign.getCode() != 0) {
                        ToastUtils2.showCenteredText(activity, userSign.getMessage());
                    } else {
                        ToastUtils2.showResource(activity, R.string.profile_signe_failed);
                    }
                }
            }
        });
    }

    /**
     * Reads the fix image and link from the portal manager and shows them in a floating view; a
     * missing manager or link returns with no change.
     */
    public void updateFixFloat(){
        AppPortalItemsNewManager mAppPortalItemsNewManager =  app9.getZhiyueModel().getAppPortalItemsNewManager();
        String fixImage = null;
        String fixId = null;
        String type = null;
        if (mAppPortalItemsNewManager == null ) return;
        fixImage = mAppPortalItemsNewManager.getFixImage();
        FixLink fixLink = mAppPortalItemsNewManager.getFixLink();
        if (fixLink == null) return;
        fixId = fixLink.getId();
        // Empty id and type are normalised to "" before being passed on.
        if (TextUtils.isEmpty(fixId)){
            fixId = "";
        }
        type = fixLink.getType();
        if (TextUtils.isEmpty(type)) type = "";
        AppLogger.logVerbose("SquarePageController","updateFloatFix fixImage : " + fixImage + " fixId : " + fixId + "   type : " + type);
        // The first call creates the view, tags it with clip "-999" and page "HOME_PAGE" and
        // attaches it at the offset value 190; later calls only reload the image.
        if (fixFloatView == null) {
            fixFloatView = new FloatFixView(activity);
            fixFloatView.setClipId("-999");
            fixFloatView.setPage("HOME_PAGE");
            fixFloatView.attachToTop(this.view, 190,true);
            fixFloatView.loadImage(fixImage, type, fixId);
        } else {
            fixFloatView.loadImage(fixImage, type, fixId);
        }
    }

    /**
     * Same flow as updateFixFloat, but with the model's home ticket info and no page tag.
     */
    public void updateTicketFloat(){
        String fixImage = null;
        String fixId = null;
        String type = null;
        ClipInfo mTicketInfo = app9.getZhiyueModel().getHomeTicketIn();
        if (mTicketInfo == null) return;
        fixImage = mTicketInfo.getFixImage();
        FixLink fixLink = mTicketInfo.getFixLink();
        if (fixLink == null) return;
        fixId = fixLink.getId();
        if (TextUtils.isEmpty(fixId)){
            fixId = "";
        }
        type = fixLink.getType();
        if (TextUtils.isEmpty(type)) type = "";
        AppLogger.logVerbose("SquarePageController","updateTicketFloatFix fixImage : " + fixImage + " fixId : " + fixId + "   type : " + type);
        // Created once and attached at the offset value 340; later calls only reload the image.
        if (ticketFloatView == null) {
            ticketFloatView = new FloatFixView(activity);
            ticketFloatView.setClipId("-999");
            ticketFloatView.attachToTop(this.view, 340,true);
            ticketFloatView.loadImage(fixImage, type, fixId);
        } else {
            ticketFloatView.loadImage(fixImage, type, fixId);
        }
    }


    /**
     * 去除地区新闻。
     */
    public final boolean removeAreaNewsItem(MixFeedItemBvo mixFeedItemBvo) {
        // The check reads the passed item's area news, but the removal targets bannerAtom, the
        // atom last routed through the areaNews callback. It leaves both the manager's cached list
        // and the adapter, and true tells onItemAction to stop.
        if (mixFeedItemBvo.getAreaNews() != null) {
            AppPortalItemsNewManager appPortalItemsNewManager = app9.getZhiyueModel().getAppPortalItemsNewManager();
            if (appPortalItemsNewManager != null && appPortalItemsNewManager.getAppPortalItemsNew() != null && appPortalItemsNewManager.getAppPortalItemsNew().getAppPortalItems() != null) {
                appPortalItemsNewManager.getAppPortalItemsNew().getAppPortalItems().remove(this.bannerAtom);
            }
            feedAdapter.getData().remove(this.bannerAtom);
            // Reset so a later call does not remove the same atom again.
            this.bannerAtom = null;
            feedAdapter.notifyChanged();
            return true;
        }
        return false;
    }

    /**
     * The web banner is built once, when the container exists and the model reports a positive
     * height; later calls only toggle visibility. A height of 0 or less hides the container but
     * keeps any existing web view.
     */
    public final void updatePlazaWebBanner() {
        if (topWebContainer != null) {
            if (model.getPlazaWebHeight() > 0) {
                if (topWebView == null) {
                    View view = LayoutInflater.from(activity).inflate(R.layout.item_customize_html_banner, null);
                    topWebView = (JsWebView) view.findViewById(R.id.html_banner_wv_content);
                    // The inflated web view is handed to the bridge library's obtainView, and the
                    // returned view is used from then on.
                    topWebView = (JsWebView) XBrid.getInstance().obtainView(activity, "CustomizeHtmlWoAvatarMessageItemProvider", topWebView);

                    // Transparent background so the header shows through the page.
                    topWebView.setBackgroundColor(0);
                    if (topWebView.getBackground() != null) {
                        topWebView.getBackground().setAlpha(0);
                    }
                    LinearLayout.LayoutParams wl = (LinearLayout.LayoutParams) topWebView.getLayoutParams();
                    // The model height is in dp; it is converted to pixels and the container is
                    // given the same height so it fits the web view exactly.
                    wl.height = DensityUtils.dp2px(view.getContext(), model.getPlazaWebHeight());
                    AppLogger.logVerbose("SquarePageController", "WebView height " + wl.height);
                    topWebContainer.addView(view);
                    topWebContainer.getLayoutParams().height = wl.height;
                    topWebView.requestLayout();
                    // The URL is loaded with the application's web headers.
                    topWebView.loadUrl(model.getPlazaWebURL(), ZhiyueApplication.getInstance().getWebHeaders());
                }
                topWebContainer.setBackgroundColor(0);
                // setBackgroundColor(0) leaves a ColorDrawable as background, so getBackground is
                // not null here.
                topWebContainer.getBackground().setAlpha(0);
                topWebContainer.setVisibility(View.VISIBLE);
                topWebContainer.requestLayout();
            } else {
                topWebContainer.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Scratch objects for one exposure record; resetStatData swaps in fresh instances before each
     * record is filled.
     */
    public EiDataBean eiData;
    public EiSourceBean eiSource;
    public EventInfoBean eventInfo;
    public ReportedData reportedData;
    /**
     * Records waiting for the report timer; appended under this controller's lock and trimmed by
     * the timer task after a send.
     */
    public List<ReportedData> reportList;
    /**
     * Non-null while a report timer is running; recordShowData and touch scrolling create it and
     * post loadRunnable, and the stopping timer task clears it.
     */
    public Handler mainHandler;

    /**
     * Fresh objects are needed for each record: queued ReportedData entries keep references to
     * their own parts, so reusing one set would make all queued entries show the last record's
     * values.
     */
    public final void resetStatData() {
        eiData = null;
        eiData = new EiDataBean();
        eiSource = null;
        eiSource = new EiSourceBean();
        eventInfo = null;
        eventInfo = new EventInfoBean();
        reportedData = null;
        reportedData = new ReportedData();
    }

    /**
     * Multi-article, multi-subject and help cards record one entry per contained article, all with
     * the card's position; any other card records one entry for itself. Exceptions are logged.
     */
    public final void commitFeedShow(MixFeedItemBvo mixFeedItemBvo) {
        try {
            //多文
            if ("multiArticle".equals(mixFeedItemBvo.getType()) && mixFeedItemBvo.getMultiArticle() != null) {
                List<VoArticleDetail> voArticleDetails = mixFeedItemBvo.getMultiArticle().getArticles();
                for (VoArticleDetail voArticleDetail : voArticleDetails) {
                    int position = mixFeedItemBvo.getPostion();
                    // Ids combine article id and item id with "_", for example 12 and 34 give
                    // "12_34".
                    String id = voArticleDetail.getId() + "_" + voArticleDetail.getItemId();
                    String type = mixFeedItemBvo.getType2();
                    // 0 means no playable video, 1 small video, 2 large video; images are counted
                    // only when there is no video.
                    int videoLayoutType = getVideoLayoutType(voArticleDetail, mixFeedItemBvo.getVideoTemplate());
                    int imageCount = 0;
                    if (videoLayoutType == 0 && voArticleDetail.getImageIds() != null) {
                        imageCount = voArticleDetail.getImageIds().size();
                    }
                    recordShowData(position, id, type, voArticleDetail.getClipId(), voArticleDetail.getDsExt(), "" + imageCount, "" + videoLayoutType);
                }
            } else if ("multiSubject".equals(mixFeedItemBvo.getType()) && mixFeedItemBvo.getMultiSubject() != null) {
                List<TopicListBean> subjects = mixFeedItemBvo.getMultiSubject().getSubjects();
                for (TopicListBean subject : subjects) {
                    if (subject.getArticleBvo() == null) continue;
                    ArticleBvo voArticleDetail = subject.getArticleBvo();
                    int position = mixFeedItemBvo.getPostion();
                    String id = voArticleDetail.getId() + "_" + voArticleDetail.getItemId();
                    String type = mixFeedItemBvo.getType2();
                    int videoLayoutType = getVideoLayoutType(voArticleDetail, mixFeedItemBvo.getVideoTemplate());
                    int imageCount = 0;
                    if (videoLayoutType == 0 && voArticleDetail.getImageIds() != null) {
                        imageCount = voArticleDetail.getImageIds().size();
                    }
                    recordShowData(position, id, type, voArticleDetail.getClipId(), voArticleDetail.getDsExt(), "" + imageCount, "" + videoLayoutType);
                }
            } else if ("helpItem".equals(mixFeedItemBvo.getType()) && mixFeedItemBvo.getArticles() != null) {
                List<VoArticleDetail> voArticleDetails = mixFeedItemBvo.getArticles();
                for (VoArticleDetail voArticleDetail : voArticleDetails) {
                    int position = mixFeedItemBvo.getPostion();
                    String id = voArticleDetail.getId() + "_" + voArticleDetail.getItemId();
                    String type = mixFeedItemBvo.getType2();
                    int videoLayoutType = getVideoLayoutType(voArticleDetail, mixFeedItemBvo.getVideoTemplate());
                    int imageCount = 0;
                    if (videoLayoutType == 0 && voArticleDetail.getImageIds() != null) {
                        imageCount = voArticleDetail.getImageIds().size();
                    }
                    recordShowData(position, id, type, voArticleDetail.getClipId(), voArticleDetail.getDsExt(), "" + imageCount, "" + videoLayoutType);
                }
            } else {

                int position = mixFeedItemBvo.getPostion();
                String id = mixFeedItemBvo.getArticleId() + "_" + mixFeedItemBvo.getItemId();
                String type = mixFeedItemBvo.getType2();
                // Video value from the item's commit videos: none gives 0, any gives 1, and 2 when
                // the video template is 1.
                int videoLength = 0;
                List<String> videos = mixFeedItemBvo.getCommitVideos();
                if (videos != null && videos.size() > 0) {
                    videoLength = 1;
                    if (mixFeedItemBvo.getVideoTemplate() == 1) {
                        videoLength = 2;
                    }
                }
                int imageCount = 0;
                List<String> images = mixFeedItemBvo.getCommitImageIds();
                // Example: three image ids and no video give img "3", video "0"; with a video the
                // image count stays 0.
                if (videoLength == 0 && images != null) {
                    imageCount = images.size();
                }
                recordShowData(position, id, type, mixFeedItemBvo.getCommitPostClipid(), mixFeedItemBvo.getDsExt(""), "" + imageCount, "" + videoLength);
            }
        } catch (Exception e) {
            AppLogger.logWarning("SquarePageController", "commitData error ", e);
        }

    }

    /**
     * Starts at -1 and is reset to 0 whenever a new report timer is started.
     */
    public int reportCount = -1;   // 记录两次上报次数，若两次上报都是没有数据，则停止上报

    /**
     * Synchronized with the timer task's locked blocks. The first record with no timer starts one;
     * the record is built in fresh stat objects and queued unless its position is already in the
     * model's square log list.
     */
    public final synchronized void recordShowData(int position, String id, String type, String clipId, String dsExt,
                                     String imageCount, String videoLength) {
        try {
            // A null handler means no timer is running, so one is started and the empty-run
            // counter reset.
            if (mainHandler == null) {
                mainHandler = new Handler();
                mainHandler.post(loadRunnable);
                reportCount = 0;
            }
        } catch (Exception e) {
            AppLogger.logVerbose("SquarePageController", "commitShow exception=" + e);
        }


        resetStatData();
        if (reportList == null) {
            reportList = new ArrayList<>();
        }

        eiSource.setPage("home");
        eiSource.setPos("" + position);
        // Index is the 20-item page of the position by integer division: position 45 gives index
        // 2.
        eiSource.setIndex("" + (position / 20));

        eiData.setId(id);
        eiData.setType(type);
        // The clip id is fixed to "103" for this page, while the post clip id comes from the item.
        eiData.setClipId("103");
        eiData.setPostclipid(clipId);
        eiData.setDsExt(dsExt);
        eiData.setImg(imageCount);
        eiData.setVideo(videoLength);

        long timestamp = System.currentTimeMillis();
        int networkType = NetworkUtils.getNetworkType(activity);

        reportedData.setCt(String.valueOf(timestamp));
        reportedData.setNet(String.valueOf(networkType));
        reportedData.setRs("ori");
        reportedData.setEid("10001");
        reportedData.setEt("3");

        eventInfo.setTo("yd");
        eventInfo.setS(eiSource);
        eventInfo.setD(eiData);

        reportedData.setEi(eventInfo);

        boolean isRepeat = false;
        String newDataPos = "";
        // The new record's position string is the key used to find repeats.
        if (null != reportedData.getEi() && null != reportedData.getEi().getD()) {
            if (null != reportedData.getEi().getS().getPos() && !TextUtils.isEmpty(reportedData.getEi().getS().getPos())) {
                newDataPos = reportedData.getEi().getS().getPos();
            }
        }

        // With a non-empty model log, the record is dropped if any logged entry has the same
        // position; otherwise it joins both lists. reloadFeed clears the model log, so positions
        // can be recorded again after a reload.
        if (model.getSquareDsLogList() != null && model.getSquareDsLogList().size() > 0) {
            List<ReportedData> tempList = model.getSquareDsLogList();
            for (int i = 0; i < tempList.size(); i++) {
                ReportedData data = tempList.get(i);
                if (data.getEi() != null && data.getEi().getS() != null && data.getEi().getS().getPos() != null) {
                    String originDataPos = data.getEi().getS().getPos();
                    if (newDataPos.equals(originDataPos)) {
                        isRepeat = true;
                        break;
                    }
                }
            }

            if (!isRepeat) {
                reportList.add(reportedData);
                model.getSquareDsLogList().add(reportedData);
            }
        } else if (reportList != null && reportList.size() > 0) {
            for (int i = 0; i < reportList.size(); i++) {
                ReportedData data = reportList.get(i);
                model.getSquareDsLogList().add(data);
                if (data.getEi() != null && data.getEi().getS() != null && data.getEi().getS().getPos() != null) {
                    String originDataPos = data.getEi().getS().getPos();
                    if (newDataPos.equals(originDataPos)) {
                        isRepeat = true;
                        break;
                    }
                }
            }

            if (!isRepeat) {
                reportList.add(reportedData);
                model.getSquareDsLogList().add(reportedData);
            }
        } else {
            // Both lists empty: the record is queued with no repeat check.
            reportList.add(reportedData);
            model.getSquareDsLogList().add(reportedData);
        }

    }

    /**
     * Task currently scheduled on reportTimer; the stopping branch of the task sets it to null.
     */
    public SquareDsReportTask reportTask;
    /**
     * Created by loadRunnable each time a timer is started; the task cancels it after two empty
     * runs.
     */
    public Timer reportTimer;

    /**
     * Runs on the Timer's own thread every 8 seconds. A run with pending data serializes the whole
     * reportList with Gson, sends it as one log and removes the sent entries. A run with nothing pending
     * increments reportCount; a run that sends leaves it unchanged. So after two empty runs since
     * the last start, the following run stops the timer, and anything queued by then stays in
     * reportList until a new timer runs. Stopping also drops mainHandler, which lets the next show
     * record or touch scroll start a new timer.
     */
    @NBSInstrumented
    public class SquareDsReportTask extends TimerTask {

        @Override
        public void run() {
            try {
                // Runs while fewer than two empty runs have been counted; the else branch stops
                // reporting.
                if (reportCount < 2) {
                    String content = null;
                    int sentCount = 0;
                    // The list is read and serialized under the controller's lock, but the send
                    // happens outside it, so recordShowData is not blocked by the network call.
                    synchronized (SquarePageController.this) {
                        if (reportList == null || reportList.size() <= 0) {
                            reportCount++;
                        } else {
                            if (gson == null) {
                                gson = new Gson();
                            }
                            content = NBSGsonInstrumentation.toJson(gson, reportList);
                            sentCount = reportList.size();
                        }
                    }
                    if (content != null) {
                        final UserActionLogger logger = new UserActionLogger();
                        logger.commitNewLog(content);
                        AppLogger.logVerbose("SquarePageController", ("成功上报"));
                        synchronized (SquarePageController.this) {
                            // Only the entries that were serialized are removed; records queued
                            // during the send stay. Example: 5 sent, 2 added meanwhile, leaves
                            // those 2.
                            reportList.subList(0, sentCount).clear();
                        }
                        AppLogger.logVerbose("SquarePageController", ("上报集合清空"));
                    }

                } else {
                    if (reportTimer != null) {
                        // Cancelling lets the current run finish but prevents further runs of this
                        // timer.
                        reportTimer.cancel();
                    }

                    if (reportTask != null) {
                        reportTask = null;
                    }

                    // Clearing the handler is what allows the next exposure or touch scroll to
                    // start a fresh timer.
                    mainHandler.removeCallbacksAndMessages(null);
                    mainHandler = null;
                }
            } catch (Exception e) {
                AppLogger.logVerbose("SquarePageController", "ee=" + e);
            }
        }

    }

    /**
     * Created lazily by the report task and reused for every batch.
     */
    public Gson gson;
    /**
     * Posted to mainHandler, so the timer is created on the handler's thread; the task first runs
     * immediately and then every 8000 ms.
     */
    public final Runnable loadRunnable = new Runnable() {
        @Override
        public void run() {
            try {
                reportTask = new SquareDsReportTask();
                reportTimer = new Timer();
                reportTimer.schedule(reportTask, 0L, 8000L);
            } catch (Exception e) {
                AppLogger.logVerbose("SquarePageController", "e=" + e);
            }
        }
    };

    public void recordLinkClick(LinkBvo link) {
        if (link != null) {
            // Only article links with an id and skillDesc links are recorded; any other link type,
            // or a blank type, records nothing.
            if (link != null && StringUtils.hasText(link.getLinkType())) {
                String type = link.getLinkType();
                if (StringUtils.nullSafeEquals("article", type)) {
                    String linkId = link.getLinkId();
                    if (StringUtils.hasText(linkId)) {
                        // Article links report position 0 and an unknown category.
                        StatisticalUtil.commit(ViewArticleCommiter.linkStamp(ViewArticleCommiter.ArticleClip.HOME_PAGE.getValue(), linkId, 0, ViewArticleCommiter.CatType.UNKNOW));
                    }
                } else if (StringUtils.nullSafeEquals("skillDesc", type)) {
                    new UserClickCommiter(ZhiyueApplication.getInstance()).commitClick("skilldesc", "2", "", "", null);
                }
            }
        }
    }

    /**
     * Removes topAtom from both the manager's cached list and the adapter; topAtom itself stays
     * set, so later calls find nothing to remove and only redraw.
     */
    public final void removeTopAtom() {
        if (topAtom != null) {
            AppPortalItemsNewManager appPortalItemsNewManager = app9.getZhiyueModel().getAppPortalItemsNewManager();
            if (appPortalItemsNewManager != null && appPortalItemsNewManager.getAppPortalItemsNew() != null && appPortalItemsNewManager.getAppPortalItemsNew().getAppPortalItems() != null) {
                appPortalItemsNewManager.getAppPortalItemsNew().getAppPortalItems().remove(topAtom);
            }
            feedAdapter.getData().remove(topAtom);
            feedAdapter.notifyChanged();
        }
    }

    @Override
    public void reloadMain(int parentClipId, String clipId, DataType dataType, String clipName, String desc,
                         String url, int action, boolean showTitle, boolean showMore, boolean showEdit,
                         List<ClipMeta.Tag> hotTags, boolean showSubListAsTags, Map<String, String> refer) {

        // The local variable shadows the feedNavigator field; the call goes to a new NavLauncher
        // and the field is not used.
        NavLauncher feedNavigator = new NavLauncher(activity);
        feedNavigator.reloadMain(parentClipId, clipId, dataType, clipName, desc, url, action, showTitle, showMore,
                showEdit, hotTags, showSubListAsTags, refer);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
    }


    /**
     * Builds a click record from the item and sends it at once under event id "10001", unlike
     * exposures, which are queued for the timer.
     */
    public void recordFeedClick(MixFeedItemBvo mixFeedItemBvo) {
        resetStatData();

        eiSource.setPage("home");
        eiSource.setPos("" + mixFeedItemBvo.getPostion());
        eiSource.setIndex("" + (mixFeedItemBvo.getPostion() / 20));

        eiData.setId(mixFeedItemBvo.getArticleId() + "_" + mixFeedItemBvo.getItemId());
        eiData.setType(mixFeedItemBvo.getType2());
        eiData.setClipId("103");
        eiData.setPostclipid(mixFeedItemBvo.getCommitPostClipid());
        eiData.setDsExt(mixFeedItemBvo.getDsExt(""));

        int videoSize = 0;
        if (mixFeedItemBvo.getArticle() != null && mixFeedItemBvo.getArticle().getVideos() != null && mixFeedItemBvo.getArticle().getVideos().size() > 0) {
            // Only the first video is checked: a non-empty mp4 sets video "2" for template 1 and
            // "1" otherwise.
            if (!TextUtils.isEmpty(((VideoBvo) mixFeedItemBvo.getArticle().getVideos().get(0)).getMp4())) {
                if (mixFeedItemBvo.getVideoTemplate() == 1) {
                    eiData.setVideo("2");
                } else
                    eiData.setVideo("1");
                videoSize = 1;
            }

        }

        // Images count only when there is no video: four images and no video give img "4", video
        // "0"; any video forces img "0".
        if (videoSize == 0) {
            eiData.setVideo("0");
            if (mixFeedItemBvo.getArticle() != null && mixFeedItemBvo.getArticle().getImages() != null && mixFeedItemBvo.getArticle().getImages().size() > 0) {
                eiData.setImg("" + mixFeedItemBvo.getArticle().getImages().size());
            } else {
                eiData.setImg("0");
            }
        } else {
            eiData.setImg("0");
        }

        eventInfo.setTo("yd");
        eventInfo.setS(eiSource);
        eventInfo.setD(eiData);

        // A new Gson instance per click; the report task keeps its own instance in the gson field.
        Gson gson = new Gson();

        UserActionLogger logger = new UserActionLogger();
        String content = NBSGsonInstrumentation.toJson(gson, eventInfo);
        logger.commitOriginLog("10001", content);
    }


    public final String getDefaultUserKey() {
        String key = ZhiyueApplication.getInstance().getSystemInfo().getUniqueKey();
        // The device id stands in whenever the unique key is blank.
        if (StringUtils.isBlank(key))
            key = ZhiyueApplication.getInstance().getDeviceInfo().getDeviceId();
        return key;
    }


    public CacheManager2 cacheStore;


    /**
     * Synchronized with loadAppStartupCache on this controller, so a write and a read do not
     * interleave; null data is ignored and failures are logged.
     */
    public synchronized void saveStartupCache(AppPortalItems data) {
        if (data == null)
            return;
        try {
            if (StringUtils.isBlank(buildStartupCacheKey()))
                return;
            AppLogger.logVerbose("SquarePageController", "putAppStartupCache put");
            cacheStore.put(buildStartupCacheKey(), data);
        } catch (Exception e) {
            AppLogger.logWarning("SquarePageController", "putAppStartupCache error ", e);
        }
    }


    /**
     * 得到APP启动的缓存数据。
     */
    public synchronized AppPortalItems loadAppStartupCache() {
        // A stored object of another type makes the cast throw; that, like any other failure, is
        // logged and gives null, which loadCache treats as no cache.
        try {
            if (StringUtils.isBlank(buildStartupCacheKey()))
                return null;
            return (AppPortalItems) cacheStore.get(buildStartupCacheKey());
        } catch (Exception e) {
            AppLogger.logWarning("SquarePageController", "getAppStartupCache error ", e);
            return null;
        }
    }

    /**
     * Keys are separated by app version and channel, so data cached by another version or channel
     * is not read back.
     */
    public final String buildStartupCacheKey() {
        // name_ctver_channelId
        AppContext appContext = ZhiyueApplication.getInstance().getAppContext();
        String prefix = "DistrictMenuWithFeed_AppStartup_CacheKey_";
        // A missing app context gives empty parts, for example a key ending in "_" alone.
        String ctver = appContext != null ? appContext.getCuttVersion() : "";
        String cid = appContext != null ? appContext.getChannelName() : "";
        return prefix + ctver + "_" + cid;
    }

    @Override
    public void gotoArticle(CardMetaAtom atom) {

        // Flags come from the article's numeric fields: href 1 shows the header, share not 0
        // allows sharing, cmtAble and likeAble equal to 1 allow commenting and liking.
        boolean showHeader = atom.getArticle().getHref() == 1;
        boolean canShare = atom.getArticle().getShare() != 0;
        boolean canComment = atom.getArticle().getCmtAble() == 1;
        boolean canLike = atom.getArticle().getLikeAble() == 1;
        int showOriginLink = atom.getArticle().getAction();
        String clipId = atom.getArticle().getClipId();

        // A blank clip id falls back to the atom's clip meta id when one exists.
        if (StringUtils.isBlank(clipId) && atom.getClip() != null && atom.getClip().getMeta() != null) {
            clipId = atom.getClip().getMeta().getId();
        }

        DebugLog.log("14、gotoArticle");

        boolean ok = ArticleOpener.open(getActivity(), app9.getZhiyueModel(), atom, canLike, canShare, showHeader, canComment, true, clipId, showOriginLink);
        // A false result from the opener shows the article data error toast.
        if (!ok)
            ToastUtils2.showResource(getActivity(), R.string.error_article_data);
    }

    @Override
    public void onItemAction(MixFeedItemBvo bvo) {
        // The hot-word request runs before the null check, on every action.
        requestArticleHotWords(bvo);
        if (bvo == null)
            return;
        // The click record and card tracking come before the area-news check, so area news clicks
        // are still recorded before the item is removed.
        recordFeedClick(bvo);
        SquarePageBuriedPointUtil.INSTANCE.trackCardClick(bvo.logIdentify, bvo.getMultiArticle(), bvo.getArticles(), bvo.getMultiArticleClickItemId(), bvo.getType());
        // A removed area-news item ends handling; items without an article skip the timeline
        // record.
        if (removeAreaNewsItem(bvo))
            return;
        if (bvo.getArticle() == null)
            return;

        DiverhomeTimelineUtils.record(bvo.logIdentify, model);
    }

    public final int getVideoLayoutType(ArticleBvo voArticleDetail, int videoTemplate) {
        // Only the first video counts; a non-empty mp4 returns 2 for template 1 and 1 for any
        // other template, and anything else returns 0.
        if (voArticleDetail != null && voArticleDetail.getVideos() != null && voArticleDetail.getVideos().size() > 0
                && !TextUtils.isEmpty(((VideoBvo) voArticleDetail.getVideos().get(0)).getMp4())) {
            //大小图
            return videoTemplate == 1 ? 2 : 1;
        }
        return 0;
    }

    public final void loadDefaultKeyword() {
        // The stored "ClearRepeat" value is sent with the request, or "" when none is stored.
        final String clearRepeat = Hawk.contains("ClearRepeat") ? (String) Hawk.get("ClearRepeat") : "";
        new ImageUploadTask2<DefaultKeyword>() {

            @Override
            public void query(ImageUploadResult result) throws Exception {
                result.data = model.defaultKeyword("103", clearRepeat);
            }
        }

                .setCallback(new QueryTask.QueryCallback<DefaultKeyword>() {

                    @Override
                    public void onBegin() {
                    }

                    @Override
                    public void handle(Exception ex, DefaultKeyword result, int seq) {
                        try {
                            // A null result throws here and is only logged; a non-empty keyword
                            // list is stored under "DefaultKeyWord" and the search hints are
                            // refreshed.
                            if (result.getResult().getKwList() != null && result.getResult().getKwList().size() > 0) {
                                Hawk.put("DefaultKeyWord", result.getResult().getKwList());
                                SearchHintManager.refreshKeywords();
                            }
                        } catch (Exception e) {
                            AppLogger.logVerbose("getDefaultKeyword", e.getMessage());
                        }
                    }

                }).execute();    // getDefaultKeyword
    }


    /**
     * 获得FeedNavigator, 若未设定返回默认实例, 不应返回 null.
     *
     * @return 不为null.
     */
    public MenuAction getFeedNavigator() {
        // The fallback uses this controller as launcher, unlike the constructor, which uses a
        // NavLauncher.
        if (feedNavigator == null)
            feedNavigator = new MenuAction(getActivity(), this, 1, 4, 3, 5, 6, 7, 9, 11);
        return feedNavigator;
    }

    /**
     * 当前概要信息所在 mainMeta数据
     */
    public MainMeta getMainMeta() {
        return mainMeta;
    }

    /**
     * Set from prefs in the constructor and from server data in applyStartupData; with cityType 1
     * it decides whether refreshScoreTasks builds the headline controller.
     */
    public boolean homeBannerEnabled;

    public final void openMessageCenter() {
        VipMessageCenterActivity.start(getActivity(), FixNavActivity.NAV_TYPE_MESSAGE);
    }

    public final void initTopView() {
        // The header is built only once; later calls do nothing.
        if (headerController == null) {
            headerController = new SquarePageListHeader(activity, feedNavigator);
            rootView = headerController.getHeaderView();
            // The listener runs on every layout pass until the packet info reports grab "1"; it
            // then removes itself, so the grab icon is set up at most once.
            rootView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {

                @Override
                public void onGlobalLayout() {
                    ZhiyueModel zhiyueModel = ZhiyueApplication.getInstance().getZhiyueModel();
                    if (zhiyueModel != null) {
                        AppCountsManager appCountsManager = zhiyueModel.getAppCountsManager();
                        if (appCountsManager != null) {
                            AppCounts.PacketInfo mPacketInfo = appCountsManager.getPacketInfo();
                            if (mPacketInfo != null) {
                                String grab = mPacketInfo.getGrab();
                                if ("1".equals(grab)) {
                                    rootView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                                    DragGifImageView grabIcon = (DragGifImageView) findView(R.id.gif_dml);
                                    grabIcon.setVisibility(View.VISIBLE);
                                    // Registering a click listener makes the view clickable.
                                    grabIcon.setOnClickListener(new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                            // 点击由 onTouch 判定后处理
                                        }
                                    });

                                    grabIcon.setOnTouchListener(new View.OnTouchListener() {
                                        long downTime = 0;
                                        float downX;
                                        float downY;

                                        @Override
                                        public boolean onTouch(View view, MotionEvent motionEvent) {
                                            // Tap detection: a press is a tap if it moves less
                                            // than 10 px (squared distance 100) and lifts within
                                            // 200 ms.
                                            switch (motionEvent.getAction()) {
                                                case MotionEvent.ACTION_DOWN:
                                                    downX = motionEvent.getX();
                                                    downY = motionEvent.getY();
                                                    downTime = System.currentTimeMillis();
                                                    break;
                                                case MotionEvent.ACTION_MOVE:
                                                    float moveX = motionEvent.getX();
                                                    float moveY = motionEvent.getY();
                                                    double distance = Math.pow(moveX - downX, 2) + Math.pow(moveY - downY, 2);
                                                    // Example: a move of 6 and 8 px gives 36 + 64 = 100,
                                                    // not above 100, so it still counts as a tap;
                                                    // zeroing downTime makes the up-check fail.
                                                    if (distance > 100) {
                                                        downTime = 0;
                                                    }
                                                    break;
                                                case MotionEvent.ACTION_UP:
                                                    if (System.currentTimeMillis() - downTime < 200) {
                                                        GrabActivity.start(getActivity(), null, null, false);
                                                    }
                                                    break;
                                            }
                                            // Returning false lets the drag view still handle the
                                            // same events itself.
                                            return false;
                                        }
                                    });
                                }
                            }
                        }
                    }
                }
            });
        }
    }

    public void refreshScoreTasks(List<ScoreTaskMete> tas) {
        // 城市版或开启首页横幅时展示头条
        if (cityType == 1 || homeBannerEnabled) {
            // Built once, wired to the feed list and the location views in the header and the
            // navigation bar; every call resets its area and updates it.
            if (dmlHelper == null) {
                dmlHelper = new SquareCityHeadLineController(this, activity, cityType, (LoadMoreListView) findView(R.id.main_list), rootView.findViewById(R.id.rl_dml_location_info), findView(R.id.nb_rl_dml_location_info));
            }
            dmlHelper.setMainArea("HOME_PAGE", "-999");
            dmlHelper.update();
        }

        // Errors in the sign-in check, such as a null user or an unparseable date, are logged and
        // skip sign-in.
        try {
            //检测自动签到
            if (app9.getZhiyueModel().getAutoSign() == 1) {
                AppLogger.logVerbose("SquarePageController", "getAutoSign ==1 执行自动签到逻辑 ");
                ZhiyueModel app8 = app9.getZhiyueModel();
                final User user = app8.getUser();
                long dateInterval = 0L;
                if (user.getScore() != null && user.getScore().getLastSignedDate() != null) {
                    String lastSignDate = user.getScore().getLastSignedDate();
                    // The date is parsed as midnight in the default time zone.
                    Date lastSignInDate = new SimpleDateFormat("yyyy-MM-dd").parse(lastSignDate);
                    // Whole days since the last sign-in, with 1,000,000 ms added before division.
                    // Example: same day at 09:00 gives (32,400,000 + 1,000,000) / 86,400,000 = 0.
                    dateInterval = (new Date(System.currentTimeMillis()).getTime() -
                            lastSignInDate.getTime() + 1000000L) / (1000L * 60 * 60 * 24);
                }
                if (!app8.isUserAnonymous()) {
                    // Signs in unless a score exists, the interval is 0 or less and the score says
                    // signed today; anonymous users are never signed in.
                    if (!(user.getScore() != null && dateInterval <= 0L && user.getScore().IsSignedToday())) {
                        autoSignIn(app8, user);
                    }
                }
            } else {
                AppLogger.logVerbose("SquarePageController", "getAutoSign ==" + app9.getZhiyueModel().getAutoSign() + " 手动签到 ");
            }
        } catch (Exception e) {
            AppLogger.logWarning("SquarePageController", "自动签到 Error ", e);
        }
    }


    public final void initListScroll() {
        // All three heights are converted from dp to pixels for the current screen density.
        maxScrollHeight = DensityUtils.dp2px(getActivity(), 400.0F);
        topBgHeight = DensityUtils.dp2px(getActivity(), 245.0F);
        navBarHeight = DensityUtils.dp2px(getActivity(), 72.0F);
        scrollHelper = new ArticleRecommendHelper(activity, (ViewGroup) view);
        feedListView.setOnScrollListener(new LoadMoreListView.OnScrollListener() {

            //要获得某项的位置，必须先获得该项前面所有项的高度和
            public final SparseArray itemInfos = new SparseArray(0);

            public int firstVisible = 0;

            /**
             * 获得已经滚动的距离
             */
            public final int computeScrollY() {
                // Sums the recorded heights of all items above the first visible one and subtracts
                // its top. Example: heights 300 and 200, then top -50, give 550. Positions never
                // recorded, such as ones skipped in a fast fling, add 0.
                int height = 0;
                try {
                    for (int i = 0; i < firstVisible; i++) {
                        ScrollItemInfo info = (ScrollItemInfo) itemInfos.get(i);
                        if (info != null) {
                            height += info.height;
                        }
                    }

                    ScrollItemInfo info = (ScrollItemInfo) itemInfos.get(firstVisible);
                    if (info == null) {
                        //为空，则表示这是第一个可见的Item
                        info = new ScrollItemInfo();
                    }
                    return height - info.top;
                } catch (Exception e) {
                    AppLogger.logWarning("SquarePageController", "getScrollY error ", e);
                }
                return height;

            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                try {
                    scrollHelper.onScroll(view, firstVisibleItem, visibleItemCount, totalItemCount);
                    firstVisible = firstVisibleItem;
                    //获得第一个可见Item的视图对象
                    View firstView = view.getChildAt(0);
                    if (firstView != null) {
                        ScrollItemInfo info = (ScrollItemInfo) itemInfos.get(firstVisibleItem);
                        if (info == null) {
                            info = new ScrollItemInfo();
                        }
                        //当前Item的高度和距离上方的距离
                        info.height = firstView.getHeight();
                        info.top = firstView.getTop();

                        // Overwrites any earlier record for this position with the latest height
                        // and top.
                        itemInfos.append(firstVisibleItem, info);
                        int itemsHeight = computeScrollY();
                        // The derived scroll distance moves the top background and navigation bar.
                        applyScrollOffset(itemsHeight);
                    }

                } catch (Exception error) {
                    AppLogger.logWarning("SquarePageController", "listView  onScroll error ", error);
                }
            }

            @Override
            public void onScrollStateChanged(AbsListView view, int scrollStateValue) {
                // Events arriving after the activity is gone or finishing are ignored.
                if (activity == null || activity.isFinishing()) {
                    return;
                }
                switch (scrollStateValue) {
                    case AbsListView.OnScrollListener.SCROLL_STATE_IDLE:
                        // Fling states fall through the switch, so scrollState keeps its previous
                        // value during a fling.
                        scrollState = 2;
                        //不滚动异步请求图片
                        Glide.with(activity).resumeRequests();
                        break;
                    case AbsListView.OnScrollListener.SCROLL_STATE_TOUCH_SCROLL:
                        scrollState = 1;
                        try {
                            // A touch scroll also starts the exposure report timer if none is
                            // running.
                            if (mainHandler == null) {
                                mainHandler = new Handler();
                                mainHandler.post(loadRunnable);
                                reportCount = 0;
                            }
                        } catch (Exception e) {
                            AppLogger.logVerbose("SquarePageController", "exception=" + e);
                        }
                        Glide.with(activity).pauseRequests();
                        break;
                }
            }

            class ScrollItemInfo {
                public int height = 0;
                public int top = 0;
            }

        });
        // Empty listener for the refresh header's alpha changes.
        feedListView.setRefreshScrollListener(alpha -> {
        });
    }

    public final void initNavigationButtons() {
        // The header and the navigation bar each have a search bar and a post button, and each
        // pair gets the same actions; a missing view throws, is logged, and leaves later listeners
        // unset.
        try {
            LinearLayout dmlLayout = (LinearLayout) rootView.findViewById(R.id.ll_dml_search);
            LinearLayout navLayout = (LinearLayout) findView(R.id.nb_ll_dml_search);

            TextView searchText = (TextView) rootView.findViewById(R.id.tv_dml_search_in);
            // Uses the stored search tip, or the built-in hint text when none is stored.
            searchText.setText(StringUtils.hasText(settings.getSearchTip()) ? settings.getSearchTip() : "搜索帖子，话题，用户等");
            SearchHintManager.getInstance().bindHintView((TextView) findView(R.id.nb_tv_dml_search_in));
            dmlLayout.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    // Both search entries open the search page for clip "103" with the hint
                    // currently shown.
                    NewSearchActivity.start(activity, "103", SearchHintManager.getCurrentHint());
                    reportSearchClick("search");
                }
            });

            navLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    NewSearchActivity.start(activity, "103", SearchHintManager.getCurrentHint());
                    reportSearchClick("search");
                    // Only the navigation bar's search also reports a widget click event.
                    try {
                        JSONObject jsonObject = new JSONObject();
                        jsonObject.putOpt("page", "CHANNEL_PAGE");
                        jsonObject.putOpt("from_id", 103);
                        JSONObject jsonObjectW = new JSONObject();
                        JSONObject widgetInfoObject = new JSONObject();
                        widgetInfoObject.putOpt("widget_type", "BAR");
                        widgetInfoObject.putOpt("widget_name", "tv_dml_search_in");
                        jsonObjectW.putOpt("widget_info", widgetInfoObject);
                        EventReporter.reportWithEntities("CLICK_WIDGET", jsonObject, jsonObjectW);

                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            });

            rootView.findViewById(R.id.rl_bt_post).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Both post buttons go through handleHomeCorner and report a "post" click.
                    handleHomeCorner();
                    reportSearchClick("post");
                }
            });

            findView(R.id.nb_rl_bt_post).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    handleHomeCorner();
                    reportSearchClick("post");
                }
            });
        } catch (Exception e) {
            AppLogger.logWarning("SquarePageController", "initNavigationView error ", e);
        }
    }

    public final void checkNotificationSwitch() {
        // Reads the push-tip setting, notification permission and today's notification record; the
        // third "_"-separated field must parse as an integer, and a shorter record or non-number
        // throws and is only logged.
        try {
            int openPushTip = ZhiyueApplication.getInstance().getZhiyueModel().getOpenPushTip();
            boolean isRedPacketGrant = ZhiyueApplication.getInstance().getUserPrefs().isRedPacketGrant();
            if (!NotificationManagerCompat.from(activity).areNotificationsEnabled() && openPushTip == 1 && !isRedPacketGrant) {
                UserPrefs uis = ZhiyueApplication.getInstance().getUserPrefs();
                if (uis == null)
                    return;
                String pushTodyTime = uis.getTodayTimeNotifications();
                if (!StringUtils.hasText(pushTodyTime))
                    return;
                if (Integer.parseInt(pushTodyTime.split("_")[2]) <= 0)
                    return;
            }
            return;
        } catch (Exception e) {
            AppLogger.logWarning("SquarePageController", "initNotificationSwitchWarn error ", e);
        }
    }

    /**
     * 根据AB测试配置更新发布按钮
     */
    public final void updateAbTestButton(List<ABTestMeta> mAbTestMeta) {
        // All three publish views must exist, or the method returns with no change.
        TextView postText = (TextView) findView(R.id.tv_dml_publish);
        ImageView postIcon = (ImageView) findView(R.id.iv_dml_publish);
        RelativeLayout postEnter = (RelativeLayout) findView(R.id.rl_dml_publish);
        if (postEnter == null) {
            return;
        }
        if (postText == null) {
            return;
        }

        if (postIcon == null)
            return;

        // Only the first homePageButton entry is applied; a non-empty list without one leaves the
        // entry as it was, and an empty or null list hides it.
        if (mAbTestMeta != null && mAbTestMeta.size() > 0) {
            AppLogger.logVerbose("PIC", "abTestMetas > 0");
            for (int i = 0, para = mAbTestMeta.size(); i < para; i++) {
                ABTestMeta meta = mAbTestMeta.get(i);
                if (meta != null && "homePageButton".equals(meta.getType())) {
                    postText.setText(StringUtils.hasText(meta.getName()) ? meta.getName() : "");
                    AppLogger.logVerbose("PIC", "abTestMetas real do");
                    ImageLoader2.getInstance().displayAvatarDefault(meta.getImageId(), postIcon);
                    postEnter.setVisibility(View.VISIBLE);
                    final String style = meta.getShowStyle();
                    final String toUrl = meta.getToUrl();
                    // A click logs a view, then opens toUrl if set; otherwise the "popup" style
                    // shows the column dialog and any other style opens the publish page.
                    postEnter.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            new UserActionLogger().commitView(UserActionLogger.ElementType2.BANNER, UserActionLogger.PositionType.UPGRADE, "", UserActionLogger.ViewType.BT, UserActionLogger.ClickType.CLICK, "", "");
                            if (!TextUtils.isEmpty(toUrl)) {
                                LinkJumper.jump(activity, new LinkBvo("url", toUrl));
                            } else {
                                if (TextUtils.equals("popup", style)) {
                                    new SelectColumnDialog(activity).show();
                                } else {
                                    SelectPublishActivity.launch(getActivity());
                                }
                            }
                        }
                    });
                    break;
                }
            }
        } else {
            AppLogger.logVerbose("PIC", "abTestMetas < 0");

            if (postEnter != null) {
                postEnter.setVisibility(View.GONE);
            }
        }
    }


    @Override
    public void onItemClick(MixFeedItemBvo bvo, int position, View view, MixFeedClickMeta clickMeta) {

    }

    /**
     * EventBus picks handlers by these method names; only the main-thread variant does any work.
     */
    public void onEvent(final Object event) {

    }

    public void onEventAsync(final Object event) {

    }

    public void onEventBackgroundThread(final Object event) {

    }

    public void onEventMainThread(final Object event) {
        if (event != null) {
            // Matches the exact class, so subclasses of AbTestUpdatedEvent are ignored.
            if (event.getClass() == AbTestUpdatedEvent.class) {
                //ab_test
                updateAbTestButton(model.getmABtest());
                // Unregisters after the first A/B update, so later events of any type no longer
                // reach this controller until it registers again.
                EventBus.getDefault().unregister(SquarePageController.this);
                if (settings == null) {
                    settings = ZhiyueApplication.getInstance().getUserPrefs();
                }
                String searchTip = settings.getSearchTip();
                // A non-empty search tip replaces the header search text; the view is made
                // single-line, selected and focusable.
                if (StringUtils.hasText(searchTip)) {
                    TextView view = (TextView) rootView.findViewById(R.id.tv_dml_search_in);
                    if (view != null) {
                        view.setText(searchTip);
                        view.setSingleLine(true);
                        view.setSelected(true);
                        view.setFocusable(true);
                        view.setFocusableInTouchMode(true);
                    }
                }
                // Shows the refreshing state once the new A/B settings are applied.
                feedAdapter.showRefreshing();
            }
        }
    }

    @Override
    public void onRefresh3() {

    }

    /**
     * Fetches diver tags by the item's article item id; when the data says show 1, they are stored
     * on the model under the article id and the list redraws. The ex argument is not read.
     */
    public final void loadDiversTags(final MixFeedItemBvo mixFeedItemBvo) {
        final VoArticleDetail article = mixFeedItemBvo.getArticle();
        new ImageUploadTask2<DiversTagsBean>() {

            @Override
            public void query(ImageUploadResult result) throws Exception {
                result.data = model.getDiversTags(article.getItemId());
            }
        }
                .setCallback(new QueryTask.QueryCallback<DiversTagsBean>() {

                    @Override
                    public void onBegin() {
                    }

                    @Override
                    public void handle(Exception ex, DiversTagsBean result, int seq) {
                        if (result != null) {
                            DiversTagsBean.DataBean resultBean = result.getData();
                            if (resultBean != null && resultBean.getShow() == 1) {
                                KeyTypeObj keyTypeObj = new KeyTypeObj();
                                keyTypeObj.setDiversTagsBean(resultBean);
                                model.setArtKey(article.getId(), keyTypeObj);
                                feedAdapter.notifyChanged();
                            }
                        }
                    }

                }).execute();

    }


    public void loadCache() {
        AppLogger.logVerbose("SquarePageController", "loadCache");
        // Reads the cached portal items in the background and applies them on completion.
        new BaseAsyncTask<Void, Void, AppPortalItems>() {

            @Override
            public AppPortalItems doInBackground(Void... params) {
                try {

                    AppLogger.logVerbose("SquarePageController", "loadCache getAppStartupCache  start");
                    return loadAppStartupCache();
                } catch (Exception e) {
                    AppLogger.logWarning("SquarePageController", "loadCache error ", e);
                    return null;
                }
            }

            @Override
            public void onPostExecute(AppPortalItems result) {
                super.onPostExecute(result);
                AppLogger.logVerbose("SquarePageController", "loadCache onPostExecute");
                if (result != null) {
                    try {
                        // 网络数据已加载时不再使用缓存
                        if (!startupLoaded && result != null && result.getAppPortalItems() != null && result.getAppPortalItems().size() > 0) {
                            // cache=true skips article body preloading for cached items.
                            appendFeedItems(result.getAppPortalItems(), true);
                            pinCount = result.getPinCount();
                            feedAdapter.setLoadMoreEnabled(!StringUtils.nullSafeEquals(result.getNext(), "-1"));
                        }
                    } catch (Exception e) {
                        AppLogger.logWarning("SquarePageController", "loadCache onPostExecute error ", e);
                    }
                }

            }
        }.execute();
    }

    public final void fetchMissingUserAndClips() {
        // The vendor query starts only when the model has no user; its callback does nothing.
        if (app9.getZhiyueModel().getUser() == null) {
            VendorQueryTask vendorQueryTask = new VendorQueryTask(getActivity());
            vendorQueryTask.setCallback(() -> {
            });
            vendorQueryTask.execute();
        }

        if (app9.getZhiyueModel().getAppClips() == null) {
            // Loads clips local-first, passing the app's need-refresh and allow-local flags.
            AppClipsTask appClipsTask = new AppClipsTask(app9.getZhiyueModel(), ContentProviderTemplateMethod.ExcuteType.LOCAL_FIRST,
                    app9.isNeedRefresh(), app9.isAllowLocal(), false);
            appClipsTask.setCallback(new AppClipsTask.Callback() {

                @Override
                public void handle(Exception e, ClipMetaList result) {
                    // Any error is sent to EventTracker as a start exception with the exception
                    // message; a success needs no handling here.
                    if ((e != null)) {
                        if (e instanceof NetworkUnusableException || e instanceof HttpException) {
                            EventTracker.trackStartException(getActivity(),
                                    "Menu " + "getAppClips" + " - " + e.getMessage());
                        } else {
                            EventTracker.trackStartException(getActivity(),
                                    "Menu " + "getAppClips" + " - " + e.getMessage());

                        }
                    }
                }
            });
            appClipsTask.execute();
        }
    }

    @Override
    public boolean hasData() {

        // True once setup2 has completed.
        return this.initialized;
    }

    public final DistrictHandler districtHandler;
    public String areaId; // 本地精选 areaId

    public final ExecutorService executor;

    /**
     * Load-more path: clears the model's square log so positions can be reported again, fetches
     * the next page in the background, then replaces the list with the manager's current items.
     */
    public final void reloadFeed() {
        final AppPortalItemsNewManager appPortalItemsNewManager = app9.getZhiyueModel().getAppPortalItemsNewManager();
        new ImageUploadTask2<AppPortalItems>() {

            @Override
            public void query(ImageUploadResult result) throws Exception {
                model.cleanSquareDsLogList();
                appPortalItemsNewManager.getMore(false, false);
                result.data = appPortalItemsNewManager.getAppPortalItemsNew();
            }
        }

                .setCallback(new QueryTask.QueryCallback<AppPortalItems>() {

                    @Override
                    public void onBegin() {
                    }

                    @Override
                    public void handle(Exception ex, AppPortalItems result, int seq) {
                        feedAdapter.loadMoreIfNeeded();
                        // Only a non-negative sequence with a result replaces the list and
                        // pinCount.
                        if (seq >= 0) {
                            if (result != null) {
                                //更新滑动数据
                                appendFeedItems(appPortalItemsNewManager.getAppPortalItemsNew().getAppPortalItems(), false);
                                pinCount = appPortalItemsNewManager.getAppPortalItemsNew().getPinCount();
                            }
                        }
                        // A null result or a next of "-1" turns load more off; otherwise it stays
                        // on.
                        feedAdapter.setLoadMoreEnabled(result != null && !StringUtils.nullSafeEquals(result.getNext(), "-1"));
                        // The fix float is refreshed after each load-more, even a failed one.
                        updateFixFloat();
                    }
                }).execute();
    }

    public void update(boolean refresh) {
        // An empty area id makes update fall back to the user's big-city area.
        update(refresh, "");
    }

    public final void showSquareAdDialog(final MixFeedItemBvo squareAd) {
        // Only ads of type "any" with a show part are shown. No image gives a
        // title-and-description dialog; an image with no title and no description gives an
        // image-only dialog; otherwise a dialog with all three.
        if (squareAd != null && squareAd.isType("any")) {
            if (squareAd.getShow() == null) {
                return;
            }
            if (StringUtils.isBlank(squareAd.getShow().getImageId())) {
                LinkBvo link = squareAd.getLink();
                // skillDesc links report a click event as soon as the text-only dialog opens.
                if (link != null && StringUtils.nullSafeEquals("skillDesc", link.getLinkType())) {
                    new UserClickCommiter(ZhiyueApplication.getInstance()).commitClick("skilldesc", "1", "", "", null);
                }
                DialogHelper.showSimpleDialog(getActivity(), squareAd.getShow().getTitle(), squareAd.getShow().getDesc(),
                        getString2(R.string.btn_cancel), new DialogHelper.ClickListener() {
                            @Override
                            public void onClick(View v) {
                                // Confirming in any of the three dialogs records the link click,
                                // then opens the link.
                                recordLinkClick(squareAd.getLink());
                                LinkJumper.jump(getActivity(), squareAd.getLink());
                            }
                        }, null);
            } else if (!StringUtils.hasText(squareAd.getShow().getTitle()) && !StringUtils.hasText(squareAd.getShow().getDesc())) {
                DialogHelper.showMessageDialog(getActivity(), squareAd.getShow().getImageId(), new DialogHelper.ClickListener() {
                    @Override
                    public void onClick(View v) {
                        recordLinkClick(squareAd.getLink());
                        LinkJumper.jump(getActivity(), squareAd.getLink());
                    }
                });
            } else {
                DialogHelper.showConfirmDialog(getActivity(), squareAd.getShow().getTitle(), squareAd.getShow().getDesc(),
                        squareAd.getShow().getImageId(), getString2(R.string.btn_cancel), new DialogHelper.ClickListener() {
                            @Override
                            public void onClick(View v) {
                                recordLinkClick(squareAd.getLink());
                                LinkJumper.jump(getActivity(), squareAd.getLink());
                            }
                        }, null);
            }
        }
    }

    public void reportSearchClick(String clickElement) {
        // Builds fresh objects per call, so it leaves the shared exposure scratch objects alone;
        // clickElement is "search" or "post".
        try {
            EiDataBean data = new EiDataBean();
            EiSourceBean source = new EiSourceBean();
            EventInfoBean info = new EventInfoBean();
            source.setCe(clickElement);
            source.setPage("home");
            info.setS(source);
            data.setClipId("103");
            info.setD(data);
            info.setT("900036");
            Gson gson = new Gson();
            new UserActionLogger().commitOriginLogWithType("1", "9999", NBSGsonInstrumentation.toJson(gson, info));
        } catch (Exception e) {
            AppLogger.logWarning("SquarePageController", "onClipClickCommit error ", e);
        }
    }

    public final void reportDuration() {
        // Sends the page duration in milliseconds since shownTimestamp, for example 5000 after
        // five seconds shown; failures are logged.
        try {
            AppLogger.logVerbose("SquarePageController", "onShowDuraCommit");
            EiSourceBean source = new EiSourceBean();
            source.setPage("home");
            EventInfoBean info = new EventInfoBean();
            info.setS(source);
            EiDataBean data = new EiDataBean();
            data.setDura("" + (System.currentTimeMillis() - shownTimestamp));
            info.setD(data);
            info.setTo("yd");
            Gson gson = new Gson();
            new UserActionLogger().commitOriginLogWithType("4", "10001", NBSGsonInstrumentation.toJson(gson, info));
        } catch (Exception e) {
            AppLogger.logWarning("SquarePageController", "onShowDuraCommit error ", e);
        }
    }

    public void update(boolean refresh, String areaId) {

        //通知菜单重置
        Intent intent = new Intent("action_zhiyue_menu_reset");
        getActivity().sendBroadcast(intent);

        this.areaId = areaId;
        User user = model.getUser();
        // A non-blank argument wins; a blank one falls back to the user's big-city area id, and
        // stays blank when there is no user.
        this.areaId = (!StringUtils.isBlank(this.areaId) || user == null) ? this.areaId : user.getBigcityAreaId();

        if (districtRunnable == null)
            districtRunnable = new DistrictRunnable();
        // The shared runnable gets the refresh flag, which decides whether startup data is
        // fetched.
        districtRunnable.setFetchStartup(refresh);
        executor.execute(districtRunnable);
    }


    /**
     * 2 after the list stops and 1 during a touch scroll; 0 before either has happened.
     */
    public int scrollState;

    /**
     * 根据滚动距离调整布局
     *
     * @param y
     */
    public final void applyScrollOffset(final int y) {
        // A locked layout ignores scroll changes.
        if (topBgLocked)
            return;
        if (topBgParams == null)
            topBgParams = (RelativeLayout.LayoutParams) topBgView.getLayoutParams();
        if (navBarParams == null)
            navBarParams = (RelativeLayout.LayoutParams) navBarView.getLayoutParams();
        // Three phases: at 0 both views sit at their hidden margins; up to maxScrollHeight -
        // topBgHeight the background moves up by y; beyond that the navigation bar slides in.
        if (y == 0) {
            //初始化状态
            topBgParams.setMargins(0, -topBgHeight, 0, 0);
            navBarParams.setMargins(0, -navBarHeight, 0, 0);
            topBgView.requestLayout();
            navBarView.requestLayout();
        } else if (Math.abs(y) <= maxScrollHeight - topBgHeight) {
            //1.上移top背景大块
            topBgParams.setMargins(0, -topBgHeight + -y, 0, 0);
            //2.上移nav导航栏
            navBarParams.setMargins(0, -navBarHeight, 0, 0);
            topBgView.requestLayout();
            navBarView.requestLayout();
        } else {
            // With density 1: 400 - 245 = 155 dp; at y 190 the offset is 35 and the bar's top
            // margin becomes -72 + 35 = -37.
            int offset = Math.abs(y) - (maxScrollHeight - topBgHeight);
            if (offset > 0 && offset <= navBarHeight) {
                //1.导航栏topMargin = -navHeight + offset
                int topMarginOffset = -navBarHeight + (Math.abs(y) - (maxScrollHeight - topBgHeight));
                navBarParams.setMargins(0, topMarginOffset, 0, 0);
                navBarView.requestLayout();
            } else if (offset > 0 && navBarParams.topMargin < 0) {
                //防止滚动过快nav导航栏没有滚上来
                int left = maxScrollHeight;
                int bgTopMargin = -left;
                topBgParams.setMargins(0, bgTopMargin, 0, 0);//上移
                navBarParams.setMargins(0, 0, 0, 0);
                topBgView.requestLayout();
                navBarView.requestLayout();
            }
        }
    }

    /**
     * Receives DistrictRunnable results: what 1 carries startup data and a fromServer flag in
     * arg1; what 2, sent on failure, falls through with no work.
     */
    public class DistrictHandler extends Handler {
        public DistrictHandler() {
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            try {
                if (msg.what == 1) {
                    feedAdapter.loadMoreIfNeeded();
                    AppStartup startup = null;
                    // A non-AppStartup object, including null when startup was not requested,
                    // becomes null.
                    startup = msg.obj instanceof AppStartup ? (AppStartup) msg.obj : null;
                    // arg1 reflects whether startup was requested, not whether it returned data.
                    boolean fromServer = msg.arg1 == 1;
                    applyStartupData(startup, fromServer);
                }

                // What 1 also passes here, so the adapter's loadMoreIfNeeded runs twice for a
                // success message.
                if (msg.what != 2) {
                    feedAdapter.loadMoreIfNeeded();
                }

            } catch (Exception e) {
                AppLogger.logWarning("SquarePageController", "DistrictHandler error ", e);
            }
        }

    }
    /**
     * Background worker run by update: optionally fetches startup data, always fetches the newest
     * items and caches them, then notifies DistrictHandler and shows a result banner on the UI
     * thread.
     */
    public class DistrictRunnable implements Runnable {
        public boolean fetchStartup;

        public DistrictRunnable() {
        }

        public void setFetchStartup(boolean fetchStartup) {
            this.fetchStartup = fetchStartup;
        }

        @Override
        public void run() {
            try {
                AppStartup startup = null;
                if (this.fetchStartup) {
                    // The field list and display size are sent with the current areaId.
                    startup = app9.getZhiyueModel().appStartup("build;version;user;navi;counts;itemsnew;resnew;task", false, app9.getDisplayWidth(), app9.getDisplayHeight(), areaId);
                }

                AppPortalItemsNewManager appPortalItemsNewManager = app9.getZhiyueModel().getAppPortalItemsNewManager();
                appPortalItemsNewManager.getNew(false, false);
                //数据缓存
                saveStartupCache(appPortalItemsNewManager.getAppPortalItemsNew());
                Message msg = Message.obtain();
                msg.what = 1;
                msg.arg1 = this.fetchStartup ? 1 : 0;
                msg.obj = startup;
                districtHandler.sendMessage(msg);
                activity.runOnUiThread(() -> {
                    // The result banner is skipped while the area switch popup is visible.
                    if (dmlHelper != null && dmlHelper.isSwitchPopupVisible()) {
                        AppLogger.logVerbose("SquarePageController", "PopupWindow 正在展示，不再提示");
                    } else {
                        successResultLayout.setVisibility(View.VISIBLE);
                        // The banner hides after 3000 ms through districtHandler.
                        districtHandler.postDelayed(() -> successResultLayout.setVisibility(View.GONE), 3000L);
                    }
                });
            } catch (Exception e) {
                // Any failure, including in the startup fetch, sends what 2 and shows the failure
                // banner.
                Message msg = Message.obtain();
                msg.what = 2;
                districtHandler.sendMessage(msg);
                activity.runOnUiThread(() -> {
                    if (dmlHelper != null && dmlHelper.isSwitchPopupVisible()) {
                        AppLogger.logVerbose("SquarePageController", "PopupWindow 正在展示，不再提示");
                    } else {
                        failResultLayout.setVisibility(View.VISIBLE);
                        districtHandler.postDelayed(() -> failResultLayout.setVisibility(View.GONE), 3000L);
                    }
                });
                AppLogger.logError("SquarePageController", "DistrictRunnable  run appStartup error ", e);
            }

        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Every result is offered to the headline controller first, then matched by request code
        // below.
        if (dmlHelper != null) {
            dmlHelper.onActivityResult(requestCode, resultCode, data);
        }

        // Request code 2 with result 1 lets the push helper resume its pending action.
        if (requestCode == 2 && resultCode == 1) {
            fixNavHelper.onAllowed(null);
        } else if (requestCode == 10) {
            signPending = false;
            if (resultCode == Activity.RESULT_OK) {
                // A successful return for request code 10 reloads only when the app flagged a
                // refresh, and clears that flag.
                if (app9.isNeedRefresh()) {
                    update(true);
                    app9.setNeedRefresh(false);
                }
            }
        } else if (requestCode == 4) {
            // Publish results are handed to the publish page with the feed navigator.
            TougaoActivity.onPublishResult(getActivity(), resultCode, getFeedNavigator());
        } else if (requestCode == 200 && resultCode == Activity.RESULT_OK) {
            User user = app9.getZhiyueModel().getUser();
            if (user != null) {
                // After request code 200, a user without a phone is sent to bind one (request code
                // 201); otherwise the pending URL opens at once.
                if (TextUtils.isEmpty(user.getPhone())) {
                    VipBindPhoneActivity.startForResult(activity, 201, "", "bind");
                } else {
                    BindPhoneWebLauncher.launch(activity, "", feedNavigator.getPendingUrl());
                }

            }
        } else if (requestCode == 201 && resultCode == Activity.RESULT_OK) {
            BindPhoneWebLauncher.launch(activity, "", feedNavigator.getPendingUrl());
        } else if (requestCode == 12 && resultCode == 1) {
            openMessageCenter();
        } else if (requestCode == 101 && resultCode == Activity.RESULT_OK) {
            // Request code 101 with RESULT_OK removes the user-specific top atom.
            removeTopAtom();
        } else if (requestCode == 0 && data != null) {
            // Missing extras default to not agreed and a count of 0.
            boolean isAgreed = data.getBooleanExtra("ARTICLE_IS_AGREE", false);
            int agreedCount = data.getIntExtra("ARTICLE_AGREED_COUNT", 0);
            ArticleBvo detail = articleDetail;
            if (detail != null) {
                detail.setAgreed(isAgreed);
                articleDetail.getStat().setAgrees(agreedCount);
            }
        }

    }

    public final void handleHomeCorner() {
        // The second corner entry wins when there are at least two: type "message" opens the
        // message center, any other type jumps by type and id, and the click is logged.
        List<HomeCorner> list = app9.getZhiyueModel().getHomeCornerSet();
        if (list != null && list.size() > 1 && list.get(1) != null) {
            if (list.get(1).getType() != null && list.get(1).getType().equals("message")) {
                openMessageCenter();
            } else {
                if (list.get(1) != null) {
                    LinkJumper.jump(activity, new LinkBvo(list.get(1).getType(), list.get(1).getId()));
                }
            }
            new UserActionLogger().commitClickLog(UserActionLogger.ModuleType.BT, UserActionLogger.PageType.SQUARE, UserActionLogger.ElementType2.SQUARE_RIGHT_AWARD_BT, UserActionLogger.PositionType.MY_HOME, list.get(1).getType() + "_" + list.get(1).getId(), UserActionLogger.ViewType.CORNER, "", "");
        } else if (app9.getZhiyueModel().getHomeCorner() != null) {
            LinkJumper.jump(activity, new LinkBvo(app9.getZhiyueModel().getHomeCorner().getType(), app9.getZhiyueModel().getHomeCorner().getId()));
            new UserActionLogger().commitClickLog(UserActionLogger.ModuleType.BT, UserActionLogger.PageType.SQUARE, UserActionLogger.ElementType2.SQUARE_RIGHT_AWARD_BT, UserActionLogger.PositionType.MY_HOME, app9.getZhiyueModel().getHomeCorner().getType() + "_" + app9.getZhiyueModel().getHomeCorner().getId(), UserActionLogger.ViewType.CORNER, "", "");
        } else {
            // With no corner data at all, the fix navigation page opens with the value 2.
            FixNavActivity.start(activity, 2);
        }
    }

}
