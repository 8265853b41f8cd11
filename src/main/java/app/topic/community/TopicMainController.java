/*
 * Runs a community clip's topic page: a tabbed feed list topped by a header, which is either a
 * banner carousel with recommended topic cards or a mutual-help ranking, plus a post button, a
 * new-message notice and a floating link. setup2 reads the clip id, title and sort from its data
 * list and registers for EventBus events; initViews then wires the tabs, the paged list, the
 * scroll and touch listeners and a 30-second counts refresh, and paints cached data. Each refresh
 * goes through loadData: the header bean is fetched at once and the topic list 30 ms later. A
 * result is dropped if the tab changed while it was loading; otherwise it is applied to pagedList
 * and cached under a key built from the clip, tag, sort and app version. Item binds queue click
 * data on the model's commit list, which RefreshReportTask sends every 8 seconds, while exposures
 * and durations go straight to UserActionLogger.
 */
package app.topic.community;

import app.task.QueryTask;
import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.Rect;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.SparseArray;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import cn.jzvd.Jzvd;

import com.bumptech.glide.Glide;
import com.dormevio.zhiyue.android.ZhiyueApplication;
import com.dormevio.zhiyue.android.api.io.exception.DataParserException;
import com.dormevio.zhiyue.android.api.model.meta.ArticleBvo;
import com.dormevio.zhiyue.android.api.model.meta.ClipInfo;
import com.dormevio.zhiyue.android.api.model.meta.EiDataBean;
import com.dormevio.zhiyue.android.api.model.meta.EiSourceBean;
import com.dormevio.zhiyue.android.api.model.meta.EventInfoBean;
import com.dormevio.zhiyue.android.api.model.meta.FixLink;
import com.dormevio.zhiyue.android.api.model.meta.MixFeedItemBvo;
import com.dormevio.zhiyue.android.api.model.meta.ReportedData;
import com.dormevio.zhiyue.android.api.model.meta.VideoBvo;
import com.dormevio.zhiyue.android.api.model.meta.VoUserMe;
import com.dormevio.zhiyue.android.model.ZhiyueModel;
import com.dormevio.zhiyue.android.model.manager.AppCountsManager;
import com.dormevio.zhiyue.android.model.meta.article.BodyListRequestParam;
import com.dormevio.zhiyue.android.model.meta.clip.ClipMeta;
import com.dormevio.zhiyue.android.model.meta.clip.ClipMetaList;
import com.dormevio.zhiyue.android.model.meta.draft.TougaoDraft;
import com.dormevio.zhiyue.android.model.meta.user.User;
import com.dormevio.zhiyue.android.model.meta.userfollow.MixFeedClickMeta;
import com.dormevio.zhiyue.android.utils.StatisticalUtil;
import com.dormevio.zhiyue.android.view.activity.FrameActivityBase;
import com.dormevio.zhiyue.android.view.activity.search.NewSearchActivity;
import com.dormevio.zhiyue.android.view.activity.admin.PublishActivityFactory;
import com.dormevio.zhiyue.android.view.activity.article.mutual.MutualRankingActivity;
import com.dormevio.zhiyue.android.view.activity.article.topic.HorizontalScrollWidthListTagView;
import com.dormevio.zhiyue.android.view.activity.article.topic.SubjectPostActivity;
import com.dormevio.zhiyue.android.view.activity.article.topic.TopicRankingActivity;
import com.dormevio.zhiyue.android.view.activity.article.topic.bean.TopicListBean;
import com.dormevio.zhiyue.android.view.activity.article.topic.bean.TopicListMainBean;
import com.dormevio.zhiyue.android.view.activity.article.topic.bean.TopicTopBean;
import com.dormevio.zhiyue.android.view.activity.fixnav.FixNavActivity;
import com.dormevio.zhiyue.android.view.activity.help.HelpWaitMeReplyActivity;
import com.dormevio.zhiyue.android.view.activity.video.CustomVideoView;
import com.dormevio.zhiyue.android.view.activity.vip.VipLoginActivity;
import com.dormevio.zhiyue.android.view.activity.vip.VipMessageCenterActivity;
import com.dormevio.zhiyue.android.view.ayncio.UserClickCommiter;
import com.dormevio.zhiyue.android.view.ayncio.ViewArticleCommiter;
import com.dormevio.zhiyue.android.view.commen.LoadMoreListView;
import com.dormevio.zhiyue.android.view.widget.FloatFixView;
import com.dormevio.zhiyue.android.view.widget.RoundImageView;
import com.google.gson.Gson;

import app.client.core.common.AppSettings;
import app.ads.AdFacade;
import com.dormevio.zhiyue.android.event.ArticleUpdateEvent;
import app.event.ClipEvent;
import app.event.FollowChangeEvent;
import com.dormevio.zhiyue.android.event.TabSortEvent;
import app.feed.ui.SubjectArticleViewHolder;
import app.filter.ImageLoader2;
import app.util.AppLogger;
import app.util.ArticleBodyCache;
import app.util.CacheManager2;
import app.util.DensityUtils;
import i.h0.d.a.b.util.NetworkUtils;
import app.util.StringUtils;
import app.tracking.EventReporter;
import app.tracking.UiEventTracker;
import app.article.creator.SubscribePopupController;
import app.article.creator.VideoPreloadCache;
import app.userhome.PersonalHomeIntents;
import app.userhome.UserProfileParams;
import app.comment.panel.VideoFeedSource;
import app.badge.AnimationHelper;
import app.comment.GenericListController;
import app.comment.ItemClickAdapter;
import app.comment.LinkJumper;
import app.comment.MixFeedItemViewFactory;
import app.comment.PagedListController;
import app.task.ImageUploadTask2;
import app.task.UserActionLogger;
import app.ui.widget.AutoScrollBanner;
import app.prefs.PrefsUtil;
import app.util.ScreenUtils;

import io.rong.eventbus.EventBus;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

import org.apache.http.HttpException;
import org.json.JSONException;
import org.json.JSONObject;

public class TopicMainController extends SubscribePopupController
        implements MixFeedItemViewFactory.ItemActionListener,
        MixFeedItemViewFactory.ItemClickListener,
        VideoFeedSource {

    /**
     * Display name of the current tab. It is sent as the channel in exposure and duration reports
     * and saved under the "videoTagName" preference. Because it is static, every instance of this
     * controller shares and overwrites it.
     */
    public static String tagName;
    /**
     * Left at the int default of 0, so SCROLL_UP and SCROLL_DOWN (1) are distinct. The touch
     * listener stores one of them in scrollState, and autoPlayVideo uses it to choose its scan
     * order.
     */
    public static int SCROLL_UP;
    public static int SCROLL_DOWN = 1;
    /**
     * A null value means no report timer is running. The first touch scroll or the first
     * commitReportData call creates it and posts initReportRunnable; RefreshReportTask sets it
     * back to null when it stops, so the next scroll or click starts a new timer.
     */
    public static Handler scrollHandler;

    /**
     * These three static maps must stay consistent: index to display name, sort key to index, and
     * index to sort key. The static block fills them with three default tabs, and setupTabs clears
     * and refills all three together. Because they are static, one instance's setupTabs changes
     * the tabs for every instance.
     */
    public static Map<Integer, String> tabNames = new HashMap<Integer, String>();
    public static Map<String, Integer> tabSortToIndex = new HashMap<String, Integer>();
    public static Map<Integer, String> tabIndexToSort = new HashMap<Integer, String>();

    static {
        // Defaults: index 0 is sort "new", index 1 is "ding" and index 2 is "hot". Other code
        // relies on index 0 and index 1 by position, for badge clearing and for isDingTab.
        tabNames.put(0, "最新");
        tabNames.put(1, "推荐");
        tabNames.put(2, "最火");
        tabSortToIndex.put("new", 0);
        tabSortToIndex.put("ding", 1);
        tabSortToIndex.put("hot", 2);
        tabIndexToSort.put(0, "new");
        tabIndexToSort.put(1, "ding");
        tabIndexToSort.put(2, "hot");
    }

    public View topHeadView;
    public View mutualHelpHeadView;
    public VideoFeedSource.LoadCallback dataCallback;
    public boolean initialized;
    public FrameActivityBase frameActivity;
    public Gson gson;
    public LinearLayout rightHeaderLayout;
    public Timer refreshTimer;
    public LinearLayout topicLayout;
    public Runnable loadRunnable;
    public String title;
    public String userId;
    public User user;
    public MixFeedItemViewFactory.FeedConfig feedConfig;
    public HorizontalScrollWidthListTagView tagListView;
    // 点击数据上报任务
    public RefreshReportTask reportTask;
    /**
     * Read from the host in setup2; initBanner reads widthPixels from displayMetrics to size the
     * carousel.
     */
    public Resources resources;
    public DisplayMetrics displayMetrics;

    // 记录已加载过的tab，另以tabCount为键保存当前选中的tab
    public Map<Integer, Integer> tabPositions;
    /**
     * Equals the number of tabs once initTabs runs. tabPositions uses it as the key that stores
     * the selected tab index, and tab indexes only run from 0 to tabCount-1, so that key never
     * collides with a tab's loaded marker.
     */
    public int tabCount;
    public int currentTabIndex;
    /**
     * True when sortKey equals the sort at index 1. Each bound row copies it into the item's
     * isFromDing flag.
     */
    public boolean isDingTab;

    public TextView replayTextView;
    public TextView replayUxTextView;
    public LinearLayout replayUxLayout;
    public Runnable refreshRunnable;
    public AppCountsManager appCountsManager;
    /**
     * Written on every scroll callback alongside firstVisibleItem and visibleItemCount.
     * pauseVisibleVideos and autoPlayVideo iterate over visibleItemCount children.
     */
    public int totalItemCount;
    /**
     * A flat list of every video cell placed into two-per-row rows by mergeVideoItems, in position
     * order. getItems returns it for VideoFeedSource. It stays null until the first merge starts
     * from an empty list.
     */
    public List<MixFeedItemBvo> littleVideoItems;
    public FloatFixView floatFixView;

    public LinearLayout dmlSuccessLayout;
    public LinearLayout dmlFailLayout;
    public LinearLayout successLayout;
    public LinearLayout failLayout;

    public LoadMoreListView listView;
    public PagedListController<MixFeedItemBvo> pagedList;
    public TopicAdapter topicAdapter;
    public UxTopicAdapter uxTopicAdapter;
    public ImageButton headerLeftButton;
    public ImageView tagShadeView;
    public ImageView photoGuideView;
    public TopicTopBean topBean;
    public TopicPostPopup postPopup;
    public ZhiyueModel zhiyueModel;
    public CacheManager2 cacheManager;

    /**
     * Identifies the clip for every request, cache key, report and message callback. setup2 sets
     * it before initViews registers anything with it.
     */
    public String clipId = "";
    public String sortKey = "";
    public String clipTag = "";
    public int pageSize = 20;
    /**
     * Paging state sent with each subjectItems request. applyTopicList replaces nextCursor,
     * helpNextCursor and inform from each response, and loadTopBean(true) and loadCache reset them
     * to "0", "0" and "" so the next list request starts from the first page.
     */
    public String nextCursor = "0";
    public String helpNextCursor = "0";
    /**
     * Banner height as a fraction of the banner width; initBanner multiplies by it.
     */
    public float imageRatio = 0.312f;
    public String inform = "";
    /**
     * Volatile because refreshRunnable reads it on the scheduler thread while lifecycle methods on
     * the UI thread write it. While it is false, ticks skip refreshAppCounts.
     */
    public volatile boolean isActive = true;
    /**
     * While true, reportBannerShow and reportTopicShow return before sending or marking anything,
     * so exposures replayed by a broadcast during a pause are not lost for later. trackPageView
     * clears it.
     */
    public boolean isPaused = false;
    /**
     * The current header carousel. initBanner releases and replaces it; lifecycle and header
     * switches pause and resume it.
     */
    public AutoScrollBanner<MixFeedItemBvo> bannerAdapter = null;
    public boolean fromSquare = false;

    public int firstVisibleItem = 0;
    public int visibleItemCount = 0;
    /**
     * The finger's drag direction derived from touch events, not the AbsListView scroll state that
     * onScrollStateChanged receives.
     */
    public int scrollState = SCROLL_UP;
    public float touchY = 0.0F;
    public boolean autoPlayEnabled = true;

    /**
     * Handed to VideoPreloadCache, both when list data changes and when scrolling stops.
     */
    public SparseArray<String> exposedItems = new SparseArray<String>();
    /**
     * Used only for the delayed hiding of the refresh result banners. It is built with no Looper
     * argument, so it binds to the looper of the thread that constructs the controller.
     */
    public Handler uiHandler = new Handler() {
        @Override
        public void handleMessage(Message message) {
            super.handleMessage(message);
            int what = message.what;
        }
    };
    public String picKey = "key_pic";
    /**
     * A single thread that runs refreshRunnable every 30 s. initContent shuts it down with
     * shutdownNow, after which it cannot take new tasks.
     */
    public ScheduledExecutorService scheduler = Executors.newSingleThreadScheduledExecutor();
    /**
     * Maps a user id to a follow flag written as String.valueOf of an int. Follow clicks and
     * FollowChangeEvent fill it, row binds apply it to article creators, and a refresh clears it.
     */
    public Map<String, String> followStates = new HashMap<String, String>();
    public ArrayList<HorizontalScrollWidthListTagView.HorizontalTag> tagItems = new ArrayList<HorizontalScrollWidthListTagView.HorizontalTag>();
    /**
     * Start of the current viewing-duration window. reportDuration subtracts it from the current
     * time; trackPageView and each tab switch reset it.
     */
    public long lastShowTime = 0L;
    /**
     * Created once, on the first banner exposure, and registered for the local "commitClips"
     * broadcast. On each broadcast it replays every entry of bannerShowPositions.
     */
    private BroadcastReceiver bannerShowReceiver;
    /**
     * Keyed by banner id, so each banner appears once with the last position it was shown at.
     * LinkedHashMap keeps the replay in first-shown order.
     */
    private final Map<String, String> bannerShowPositions = new LinkedHashMap<String, String>();
    private BroadcastReceiver allTopicReceiver;
    private BroadcastReceiver topicShowReceiver;
    /**
     * The last topic batch built by initTopicCard, kept as comma-terminated strings so
     * topicShowReceiver can replay it on "commitClips".
     */
    private String topicShowPositions;
    private String topicShowIds;
    private String topicShowTitles;
    /**
     * Counts consecutive timer ticks that found nothing to send. It is -1 before any timer exists
     * and is reset to 0 whenever scrollHandler is created; RefreshReportTask stops once it reaches
     * 2.
     */
    public int reportCount = -1;

    /**
     * Starts a Timer that runs a new RefreshReportTask at once and then every 8000 ms. Both the
     * task and the timer are stored in fields so the task can cancel its own timer.
     */
    public Runnable initReportRunnable = new Runnable() {
        @Override
        public void run() {
            try {
                reportTask = new RefreshReportTask();
                refreshTimer = new Timer();
                refreshTimer.schedule(reportTask, 0L, 8000L);
            } catch (Exception e) {
                AppLogger.logVerbose("TopicMainNewActivityController", "e=" + e);
            }
        }
    };

    /**
     * fromSquare only affects the floating link view, which gets a 25dp bottom distance when it is
     * true.
     */
    public TopicMainController(Activity activity, View view, boolean fromSquare) {
        super(activity, view);
        new ArrayList<MixFeedItemBvo>();
        this.fromSquare = fromSquare;
    }

    /**
     * The data argument must be a List holding clipId, title and sortKey at indexes 0, 1 and 2;
     * anything else fails the casts. The sortKey set here can still be replaced: if the clip has
     * configured tabs, setupTabs inside initViews overwrites it with the clip's first or default
     * tab.
     */
    @Override
    public boolean setup2(Bundle b, Object data) {
        super.setup2(b, data);
        if (activity instanceof FrameActivityBase) {
            frameActivity = (FrameActivityBase) activity;
        }
        cacheManager = CacheManager2.getInstance(ZhiyueApplication.getInstance().getApplicationContext());
        if (data != null) {
            List param = (List) data;
            clipId = (String) param.get(0);
            title = (String) param.get(1);
            sortKey = (String) param.get(2);
        }
        // 未指定sortKey时使用默认tab
        if (TextUtils.isEmpty(sortKey)) {
            // With no sort given, the page opens on the tab at index 1 of the current maps.
            sortKey = tabIndexToSort.get(1);
        }

        zhiyueModel = ZhiyueApplication.getInstance().getZhiyueModel();
        zhiyueModel.setRequestNum(0);
        appCountsManager = zhiyueModel.getAppCountsManager();
        if (zhiyueModel != null)
            userId = zhiyueModel.getUserId();

        ZhiyueApplication.getInstance().initConfig();

        tabPositions = new HashMap<Integer, Integer>();

        // 获取分辨率
        resources = getResources();
        displayMetrics = resources.getDisplayMetrics();
        float density = displayMetrics.density;
        // 注册EventBus监听
        EventBus.getDefault().register(this);
        user = zhiyueModel.getUser();

        // initViews returns the initialized flag, which it sets to true just before finishing.
        return initViews(view);
    }

    /**
     * Logs a click on a subject entry, passing the entry name and type along with the clip id.
     */
    public final void reportEntry(String clipId, String entryName, String entryType) {
        new UserActionLogger().commitView(UserActionLogger.ElementType2.SUBJECT, entryName, clipId, entryType,
                UserActionLogger.ClickType.CLICK, "", "");
    }

    /**
     * Releases what setup2 and initViews started. It drops the clip's message callback, cancels
     * the pending list load, stops the 30-second refresh, releases the banner, clears the topic
     * adapter's handler queue, unregisters from EventBus and closes the post popup.
     */
    @Override
    public void initContent() {
        if (appCountsManager != null) {
            appCountsManager.destory(clipId);
        }
        if (rightHeaderLayout != null) {
            rightHeaderLayout.removeCallbacks(loadRunnable);
        }
        // Cleared before shutting down the scheduler, so a refresh tick already running also skips
        // refreshAppCounts.
        isActive = false;
        refreshRunnable = null;
        scheduler.shutdownNow();

        if (bannerAdapter != null) {
            bannerAdapter.release();
        }
        if (topicAdapter != null) {
            topicAdapter.handler.removeCallbacksAndMessages(null);
        }
        EventBus.getDefault().unregister(this);
        if (postPopup != null && postPopup.isShowing()) {
            postPopup.dismiss();
        }
    }

    /**
     * Order matters. setupTabs must fill the tab maps and sortKey before initTabs reads them;
     * pagedList must exist before the scroll listener and the tab callbacks use it; and loadCache
     * runs last so cached data is drawn into the list built here.
     */
    public final boolean initViews(View view) {
        rightHeaderLayout = (LinearLayout) findView(com.guanquan.R.id.ll_header_right_0);
        tagShadeView = (ImageView) findView(com.guanquan.R.id.atm_iv_tag_shade);
        headerLeftButton = (ImageButton) findView(com.guanquan.R.id.btn_header_left);
        replayUxLayout = (LinearLayout) view.findViewById(com.guanquan.R.id.lin_atm_replay);
        replayTextView = (TextView) view.findViewById(com.guanquan.R.id.tv_atm_replay);
        replayUxTextView = (TextView) view.findViewById(com.guanquan.R.id.tv_atm_replay_ux);
        photoGuideView = (ImageView) view.findViewById(com.guanquan.R.id.take_photo_guide);
        // Under the A/B flag value 1 the notice is the replayUxLayout block; otherwise it is the
        // plain replayTextView. Either click hides both, opens the message center and clears the
        // clip's new-message flag.
        if (zhiyueModel.isUxAbtest() == 1) {
            if (replayUxLayout != null) {
                replayUxLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        replayTextView.setVisibility(View.GONE);
                        replayUxLayout.setVisibility(View.GONE);
                        VipMessageCenterActivity.start(getActivity(), FixNavActivity.REQUEST_CODE_MESSAGE);
                        zhiyueModel.getAppCountsManager().clearNewMsgFlag(zhiyueModel.getUserId(), clipId);
                    }
                });
            }
        } else {
            replayTextView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    replayTextView.setVisibility(View.GONE);
                    if (replayUxLayout != null)
                        replayUxLayout.setVisibility(View.GONE);
                    VipMessageCenterActivity.start(getActivity(), FixNavActivity.REQUEST_CODE_MESSAGE);
                    zhiyueModel.getAppCountsManager().clearNewMsgFlag(zhiyueModel.getUserId(), clipId);
                }
            });
        }

        // 消息提示回调
        zhiyueModel.getAppCountsManager().addCallback(clipId, new AppCountsManager.NewMsgCallback() {
            @Override
            public void msgType(final String typeName) {
                if (activity != null && !activity.isFinishing()) {
                    activity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            if (zhiyueModel.isUxAbtest() == 1) {
                                if (replayUxLayout != null) {
                                    replayUxLayout.setVisibility(View.VISIBLE);
                                }
                                replayTextView.setVisibility(View.GONE);
                                setNoticeText(replayUxTextView, typeName);
                            } else {
                                replayTextView.setVisibility(View.VISIBLE);
                                if (replayUxLayout != null)
                                    replayUxLayout.setVisibility(View.GONE);
                                setNoticeText(replayTextView, typeName);
                            }
                        }
                    });
                }
            }
        });

        zhiyueModel.getAppCountsManager().initPop(clipId);

        // getClipTabs returns null when there is no clip id or no clip list, and setupTabs then
        // leaves the static default tabs in place.
        setupTabs(getClipTabs());
        initTabs(view);

        // A positive clip topic id means help posts exist for this clip, so the two-choice popup
        // is shown; otherwise the simple post page opens directly. Both paths log the post click.
        rightHeaderLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (topBean != null && topBean.getClipTopicId() > 0L) {
                    showPostPopup();
                } else {
                    openPostPage();
                }
                // 发表文章统计
                new UserClickCommiter(ZhiyueApplication.getInstance()).commitClick("20003", clipTag);
                reportEventWithClip("postArticle", "1", clipId);
            }
        });

        listView = (LoadMoreListView) findView(com.guanquan.R.id.lmlv_atm);

        // 刷新结果提示
        dmlSuccessLayout = (LinearLayout) findView(com.guanquan.R.id.ll_dml_success_result_msg);
        dmlFailLayout = (LinearLayout) findView(com.guanquan.R.id.ll_dml_faild_result_msg);
        successLayout = (LinearLayout) findView(com.guanquan.R.id.ll_success_result_msg);
        failLayout = (LinearLayout) findView(com.guanquan.R.id.ll_faild_result_msg);

        // Both headers are inflated up front. refreshHeader later installs one of them as the list
        // header, depending on whether the sort is "help".
        topHeadView = View.inflate(getActivity(), com.guanquan.R.layout.topic_main_head, null);
        mutualHelpHeadView = View.inflate(getActivity(), com.guanquan.R.layout.topic_main_head_mutual_help, null);

        // An empty marker implementation; setItemTag attaches it to every bound row view.
        final MixFeedItemViewFactory.FeedTagMarker tagMarker = new MixFeedItemViewFactory.FeedTagMarker() {
        };

        // Despite its name, this callback fills a row view. It stamps the item with page context
        // (clip, sort, channel, position), queues its report record, applies any cached follow
        // state to the creator, and binds the view with a fresh MixFeedItemViewFactory that uses
        // this controller for action and click callbacks.
        pagedList = new PagedListController<MixFeedItemBvo>(getActivity(), listView, topHeadView, new ItemClickAdapter<MixFeedItemBvo>() {

            @Override
            public void onItemClick(View view, MixFeedItemBvo item, GenericListController.ItemPosition position) {
                if (item == null) {
                    return;
                }

                // Subject articles carry the clip and sort so that later screens and reports know
                // which tab the article came from.
                if (item.getType().equals("subjectArticle")) {
                    item.getSubject().setClipId(clipId);
                    item.getSubject().setSort(sortKey);
                }

                item.setShowComment(true);
                item.setCommitArticle(true);

                // One FeedConfig is created lazily and shared by every row. Its extra text is
                // reset to the current sortKey on each bind, so rows bound after a tab switch
                // carry the new sort.
                if (feedConfig == null) {
                    feedConfig = new MixFeedItemViewFactory.FeedConfig();
                    feedConfig.setUseListLayout(true);
                }
                feedConfig.setExtraText(sortKey);
                item.isFromDing = isDingTab;
                // A null position binds as position 0; commitReportData later uses this value as
                // the posId to remove duplicates.
                item.setPostion(position == null ? 0 : position.getPosition());
                item.setFrom("hot");
                item.setChannel(tagName);
                item.setFromPage("clip");
                item.setFromClipId(clipId);
                commitReportData(item);

                // 刷新用户关注状态
                if (item.getSubject() != null) {
                    ArticleBvo article = item.getSubject().getArticleBvo();
                    if (article != null && article.getCreator() != null) {
                        String userId = article.getCreator().getUserId();
                        // A follow change made on this page overrides the flag that came with the
                        // article. Every value in followStates is written with String.valueOf of
                        // an int, so parseInt reads it back.
                        String followState = followStates.get(userId);
                        if (StringUtils.isNotBlank(followState)) {
                            article.getCreator().setFollowing(Integer.parseInt(followState));
                        }
                    }
                }

                MixFeedItemViewFactory factory = new MixFeedItemViewFactory(TopicMainController.this.activity);

                factory.withListeners(view, TopicMainController.this, TopicMainController.this);
                factory.setItemTag(view, tagMarker);
                factory.bindItem(view, item, position, feedConfig);
            }
        }, new PagedListController.PagedDataListener() {

            // A load-more request continues from the stored cursors. onLoadStateChanged is the
            // pull-to-refresh path: it clears the clip badge, also clears the new count when the
            // sort is the one at index 0, and reloads from the first page.
            @Override
            public void onLoadMore2(List<Object> data) {
                loadData(false);
            }

            @Override
            public void onLoadStateChanged(boolean firstTime) {
                AnimationHelper.clearClipBadge(TopicMainController.this.activity, clipId);
                if (tabIndexToSort.get(0).equals(sortKey)) {
                    AnimationHelper.clearClipNewCount(TopicMainController.this.activity, clipId);
                }
                loadData(true);
            }
        }) {
            @Override
            public GenericListController.ListItemHolder newHolder(View view, int viewType) {
                return new MixFeedItemViewFactory(TopicMainController.this.activity).createHolder(view, viewType);
            }

            // Returns a layout id that doubles as the view type, so rows with different layouts
            // are not recycled into each other. Null items get the invalid-item layout. Items are
            // flagged for the UX variant here, before their layout is resolved.
            @Override
            public int getItemType(MixFeedItemBvo item) {
                int layoutId = 0;
                if (item != null) {
                    if (zhiyueModel.isUxAbtest() == 1) {
                        item.setUxAbtest(true);
                    }
                    layoutId = MixFeedItemViewFactory.resolveLayoutWithList(item, true);
                } else {
                    layoutId = com.guanquan.R.layout.feed_item_invalid;
                }
                return layoutId;
            }
        };

        // The scroll callback keeps the visible window in fields for the autoplay and report code,
        // and stops any video scrolled more than half out of view.
        listView.setOnScrollListener(new LoadMoreListView.OnScrollListener() {

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                TopicMainController.this.firstVisibleItem = firstVisibleItem;
                TopicMainController.this.visibleItemCount = visibleItemCount;
                TopicMainController.this.totalItemCount = totalItemCount;
                pauseVisibleVideos(view);
            }

            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                switch (scrollState) {
                    // The first drag with no running report timer starts one. reportCount is reset
                    // so the new timer gets two empty ticks before it stops.
                    case AbsListView.OnScrollListener.SCROLL_STATE_TOUCH_SCROLL:
                        try {
                            if (scrollHandler == null) {
                                scrollHandler = new Handler();
                                scrollHandler.post(initReportRunnable);
                                reportCount = 0;
                            }
                        } catch (Exception e) {
                            AppLogger.logVerbose("TopicMainNewActivityController", "onScrollStateChanged error " + e);
                        }
                        // 滑动时暂停加载图片
                        Glide.with(TopicMainController.this.activity).pauseRequests();
                        break;
                    case AbsListView.OnScrollListener.SCROLL_STATE_IDLE:
                        // When scrolling stops, image loading resumes, the first video more than
                        // half visible in the drag direction starts, and videos around
                        // firstVisibleItem are preloaded.
                        Glide.with(TopicMainController.this.activity).resumeRequests();
                        autoPlayVideo(view);
                        VideoPreloadCache.preloadAround(TopicMainController.this.scrollState, exposedItems, firstVisibleItem);
                        break;
                    default:
                        break;
                }
            }
        });

        // Derives drag direction from raw touch points. Example: down at y=400 and a move to y=380
        // gives SCROLL_UP, while a move to y=420 gives SCROLL_DOWN. Returning false leaves the
        // list's own scrolling untouched.
        listView.setOnTouchEventListener(new LoadMoreListView.OnTouchEventListener() {
            @Override
            public boolean onTouchEvent(MotionEvent motionEvent) {
                switch (motionEvent.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        TopicMainController.this.touchY = motionEvent.getY();
                        break;
                    case MotionEvent.ACTION_UP:
                        TopicMainController.this.touchY = 0;
                        break;
                    case MotionEvent.ACTION_MOVE:
                        if (motionEvent.getY() >= touchY) {
                            scrollState = SCROLL_DOWN;
                        } else {
                            scrollState = SCROLL_UP;
                        }
                        break;
                }
                return false;
            }
        });
        // Set before the refresh schedule and cache load; hasData reports it.
        initialized = true;
        // The runnable is kept in a field, but a tick after initContent sees isActive false and
        // does nothing.
        refreshRunnable = new Runnable() {
            @Override
            public void run() {
                if (isActive) {
                    ZhiyueApplication.getInstance().refreshAppCounts();
                }
            }
        };
        // 三十秒后开始，每三十秒执行一次
        scheduler.scheduleWithFixedDelay(refreshRunnable, 30000L, 30000L, TimeUnit.MILLISECONDS);
        // Paints cached header and first-page data at once. The refresh that onResume triggers
        // through showRefreshing then replaces it with network results.
        loadCache();
        return initialized;
    }

    /**
     * Request code 111 is checked in onActivityResult, which refreshes the list on RESULT_OK.
     * The old sticky ClipEvent is removed first so that only the latest one stays.
     */
    public final void openPostPage() {
        SubjectPostActivity.launchSimple(getActivity(), null, null, clipId, true, 111, false);
        EventBus.getDefault().removeStickyEvent(ClipEvent.class);
        EventBus.getDefault().postSticky(new ClipEvent(1, 5, -1, clipId, ""));
    }

    @Override
    public void onPause() {
        super.onPause();
        isActive = false;
        isPaused = true;
        releasePopup();
        // 切换到后台暂停轮播
        if (bannerAdapter != null) {
            bannerAdapter.pause();
        }
        // 暂停视频播放
        Jzvd.releaseAllVideos();
        // The reported duration runs from lastShowTime, which is set in trackPageView and on each tab
        // change, until this pause.
        reportDuration(tagName, "" + currentTabIndex);
    }

    /**
     * Keeps only items whose subject article has at least one video, in their original order, in a
     * new list; the input list is not changed. A null input is returned as null. Example: [text
     * post, video post, image post] gives [video post].
     */
    public List<MixFeedItemBvo> filterVideoItems(List<MixFeedItemBvo> list) {
        if (list == null)
            return list;
        ArrayList<MixFeedItemBvo> listResult = new ArrayList<MixFeedItemBvo>();
        for (int i = 0; i < list.size(); i++) {
            MixFeedItemBvo item = list.get(i);
            TopicListBean subject = item.getSubject();
            if (subject != null) {
                ArticleBvo articleBvo = subject.getArticleBvo();
                if (articleBvo != null) {
                    List<VideoBvo> videoBvos = articleBvo.getVideos();
                    if (videoBvos != null && videoBvos.size() > 0) {
                        listResult.add(item);
                    }
                }
            }
        }
        return listResult;
    }

    @Override
    public void onResume() {
        super.onResume();
        // 防止刷新动画执行两次
        if (!pagedList.isRefreshing() && !pagedList.isLoadingMore()) {
            pagedList.showRefreshing();
        }
    }

    /**
     * Fetches one page of the current sort. The query reads the clip id, cursors, page size and
     * sortKey when it runs. An HttpException becomes the result error; a DataParserException
     * leaves both error and data null, which the callback treats as failure because data is null.
     */
    public final void loadTopicList(final boolean refresh) {
        // Snapshot of the sort at request time. The callback compares it with the live sortKey and
        // drops the result if the user switched tabs while the request was in flight.
        final String tab = sortKey;
        ImageUploadTask2<TopicListMainBean> task = new ImageUploadTask2<TopicListMainBean>() {
            @Override
            public void query(ImageUploadTask2<TopicListMainBean>.ImageUploadResult result) throws Exception {
                try {
                    result.data = TopicMainController.this.zhiyueModel.subjectItems(TopicMainController.this.clipId,
                            TopicMainController.this.clipTag, TopicMainController.this.nextCursor,
                            TopicMainController.this.helpNextCursor, TopicMainController.this.pageSize,
                            TopicMainController.this.inform, TopicMainController.this.sortKey, "1", "");
                } catch (HttpException e) {
                    result.error = e;
                    e.printStackTrace();
                } catch (DataParserException e) {
                    e.printStackTrace();
                }
            }
        };
        task.setCallback(new QueryTask.QueryCallback<TopicListMainBean>() {
            @Override
            public void handle(Exception error, TopicListMainBean data, int progress) {
                // 确保请求期间当前tab没有改变
                if (tab == null || !tab.equals(sortKey)) {
                    return;
                }

                rightHeaderLayout.setVisibility(View.VISIBLE);

                // Runs for failures as well as successes, before any footer change.
                pagedList.loadMoreIfNeeded();

                // Removes any earlier error footer so that repeated failures do not stack footers.
                // It is added back below only when the list is still empty.
                if (((ListView) listView.getListView()).getFooterViewsCount() > 0) {
                    ((ListView) listView.getListView()).removeFooterView(frameActivity.getLoadErrorView());
                }

                // On failure with an empty list, the error footer appears with a retry button that
                // restarts refreshing, the list shows no-data, and the post button is hidden. When
                // rows already exist they are kept and load-more is turned off.
                if (error != null || data == null || !(data instanceof TopicListMainBean)) {
                    if (pagedList.getData().size() <= 0) {
                        ((ListView) listView.getListView()).addFooterView(frameActivity.getLoadErrorView());

                        frameActivity.getLoadErrorView().findViewById(com.guanquan.R.id.bt_dle_action).setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                pagedList.showRefreshing();
                            }
                        });
                        pagedList.showNoData("");
                        rightHeaderLayout.setVisibility(View.INVISIBLE);
                    } else {
                        pagedList.setLoadMoreEnabled(false);
                    }

                    // Shows the failure banner for 3000 ms. The UX variant uses failLayout and
                    // falls back to dmlFailLayout when that view is absent.
                    activity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            if (zhiyueModel.isUxAbtest() == 1) {
                                if (failLayout != null) {
                                    failLayout.setVisibility(View.VISIBLE);
                                } else {
                                    dmlFailLayout.setVisibility(View.VISIBLE);
                                }
                            } else {
                                dmlFailLayout.setVisibility(View.VISIBLE);
                            }

                            uiHandler.postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    if (zhiyueModel.isUxAbtest() == 1) {
                                        if (failLayout != null) {
                                            failLayout.setVisibility(View.GONE);
                                        } else {
                                            dmlFailLayout.setVisibility(View.GONE);
                                        }
                                    } else {
                                        dmlFailLayout.setVisibility(View.GONE);
                                    }
                                }
                            }, 3000L);
                        }
                    });

                } else {
                    // On success the data is applied, and the success banner shows for 3000 ms
                    // with the same UX fallback as the failure one.
                    TopicListMainBean listBean = data;
                    applyTopicList(listBean, refresh, tab);

                    activity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            if (zhiyueModel.isUxAbtest() == 1) {
                                if (successLayout != null) {
                                    successLayout.setVisibility(View.VISIBLE);
                                } else {
                                    dmlSuccessLayout.setVisibility(View.VISIBLE);
                                }
                            } else if (dmlSuccessLayout != null) {
                                dmlSuccessLayout.setVisibility(View.VISIBLE);
                            }
                            uiHandler.postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    if (zhiyueModel.isUxAbtest() == 1) {
                                        if (successLayout != null) {
                                            successLayout.setVisibility(View.GONE);
                                        } else {
                                            dmlSuccessLayout.setVisibility(View.GONE);
                                        }
                                    } else {
                                        dmlSuccessLayout.setVisibility(View.GONE);
                                    }
                                }
                            }, 3000L);
                        }
                    });

                    // Only refresh results are cached, so each sort's cache entry holds its first
                    // page. Article bodies are prefetched for every page.
                    if (refresh)
                        saveTopicListBean(listBean);
                    cacheArticleBodies(listBean);
                }

                // For the video sort, a load-more started through load() gets its callback here
                // after either outcome. Results dropped by the tab check above never reach this
                // call.
                if ("video".equals(tab) && !refresh && dataCallback != null) {
                    dataCallback.success();
                }
            }

            @Override
            public void onBegin() {
            }
        });
        task.execute();
    }

    /**
     * Starts a new duration window and clears the pause flag. If the login user changed it adopts
     * the new id. It redraws the header, reloads the header bean without resetting the cursors,
     * and resumes the carousel.
     */
    @Override
    public void trackPageView(Object data, boolean firstShow) {
        super.trackPageView(data, firstShow);
        lastShowTime = System.currentTimeMillis();
        isPaused = false;
        ZhiyueModel model = zhiyueModel;
        if (model != null) {
            String currentUserId = model.getUserId();
            if (!TextUtils.equals(currentUserId, userId)) {
                userId = currentUserId;
            }
            isActive = true;
            if (StringUtils.isNotBlank(clipId)) {
                refreshHeader();
            }
        }
        loadTopBean(false);
        if (bannerAdapter != null) {
            bannerAdapter.resume();
        }
        if (pagedList != null) {
            pagedList.notifyDataSetChanged();
        }
    }

    public LoadMoreListView getListView() {
        return listView;
    }

    /**
     * Returns the clip's configured tabs, or null when there is no clip id or the app's clip list
     * is empty. The result of getClip(clipId) is dereferenced directly.
     */
    public List<ClipMeta.Tab> getClipTabs() {
        if (TextUtils.isEmpty(clipId)) {
            return null;
        }
        ClipMetaList appClips = ZhiyueApplication.getInstance().getZhiyueModel().getAppClips();
        if (appClips != null && appClips.size() != 0) {
            return appClips.getClip(clipId).getTabs();
        }
        return null;
    }

    /**
     * Builds a cache key scoped to the clip, tag, suffix, app id and app version. Example: clip
     * "c1", empty tag, suffix "home", app id "a" and version "v" give
     * "TopicMainNewActivityController_data_CacheKey_c1__home_a_v". With the version in the key,
     * entries written by another app version are not read.
     */
    public final String getCacheKey(String suffix) {
        AppSettings settings = ZhiyueApplication.getInstance().getAppSettings();
        String appId = settings == null ? "" : settings.getAppId();
        String appVersion = settings != null ? settings.getAppVersion() : "";
        return "TopicMainNewActivityController_data_CacheKey_" + clipId + "_" + clipTag + "_" + suffix + "_" + appId + "_" + appVersion;
    }

    /**
     * The key includes the current sortKey, so each tab reads its own cached first page. Any
     * failure, such as a cast or a cache error, is logged and returns null. The method is
     * synchronized with the save methods on this instance.
     */
    public synchronized TopicListMainBean getTopicListMainBean() {
        try {
            AppLogger.logVerbose("TopicMainNewActivityController", "getTopicListMainBean");
            return (TopicListMainBean) cacheManager.get(getCacheKey("list_" + sortKey));
        } catch (Exception e) {
            AppLogger.logError("TopicMainNewActivityController", "getTopicListMainBean error ", e);
            return null;
        }
    }

    public void setClipId(String clipId) {
        this.clipId = clipId;
    }

    /**
     * A single entry per clip and tag holds the header bean; failures return null.
     */
    public synchronized TopicTopBean getTopicTopBean() {
        try {
            AppLogger.logVerbose("TopicMainNewActivityController", "getTopicTopBean");
            return (TopicTopBean) cacheManager.get(getCacheKey("home"));
        } catch (Exception e) {
            AppLogger.logError("TopicMainNewActivityController", "getTopicTopBean error ", e);
            return null;
        }
    }

    /**
     * Called from the tab callback after sortKey has changed, so the badge check and isDingTab use
     * the newly selected tab. A tab's first visit starts the list's own refreshing and marks the
     * tab loaded with 1; later visits scroll to the top and show refreshing. The selected index is
     * then recorded under the tabCount key.
     */
    public final void setTabSelection(int index) {
        Integer loaded = tabPositions.get(index);
        if (tabIndexToSort.get(0).equals(sortKey)) {
            AnimationHelper.clearClipNewCount(activity, clipId);
            AnimationHelper.clearClipBadge(activity, clipId);
        }
        if (loaded == null) {
            listView.setSelection(0);
            listView.setRefreshing();
            tabPositions.put(index, 1);
        } else {
            listView.setSelection(0);
            pagedList.showRefreshing();
        }
        if (StringUtils.equals(sortKey, tabIndexToSort.get(1))) {
            isDingTab = true;
        } else {
            isDingTab = false;
        }
        tabPositions.put(tabCount, index);
        new UserActionLogger().commitTab(sortKey, "click");
    }

    /**
     * Builds the carousel from the bean's headlines. Example: on a 1080 px wide screen with
     * density 3, the 16dp margin is 48 px, so width = 1080 - 96 = 984 and height = (int)(984 *
     * 0.312) = 307; the container becomes 307 + 2*36 = 379 px tall. With no headlines both
     * containers are hidden.
     */
    public final void initBanner(TopicTopBean bean) {
        final List headlines = bean.getHeadlines();
        LinearLayout container = (LinearLayout) topHeadView.findViewById(com.guanquan.R.id.ll_tmh_container);
        LinearLayout uxContainer = (LinearLayout) topHeadView.findViewById(com.guanquan.R.id.ll_tmh_container_ux);
        if (headlines != null && headlines.size() > 0) {
            Context context = listView.getContext();
            int margin = DensityUtils.dp2px(context, 16.0F);
            final int width = displayMetrics.widthPixels - margin * 2;
            final int height = (int) (width * imageRatio);
            // The previous carousel is released before a new one is built over the same container.
            if (bannerAdapter != null) {
                bannerAdapter.release();
                bannerAdapter = null;
            }
            LinearLayout bannerParent = zhiyueModel.isUxAbtest() == 1 ? uxContainer : container;
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
            bannerAdapter = new AutoScrollBanner<MixFeedItemBvo>(bannerParent, getActivity(), headlines, params) {
                @Override
                public ImageView createItemView(Context itemContext, ViewGroup group, final int position, final List<MixFeedItemBvo> items) {
                    RoundImageView imageView = new RoundImageView(itemContext);
                    final MixFeedItemBvo item = items.get(position);
                    if (item != null) {
                        imageView.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                if (item.getFeedInfo() != null) {
                                    StatisticalUtil.commitFeedClick(item.getFeedInfo().getFeedId(), item.getFeedInfo().getPosition(),
                                            item.getType(), item.getLinkId(), "1");
                                } else if (item.getLink() != null) {
                                    StatisticalUtil.commit(ViewArticleCommiter.clipStampWithSource(clipId, item.getLink().getId(),
                                            position + 1, ViewArticleCommiter.CatType.UNKNOW, clipTag));
                                }
                                // Each headline item is passed to LinkJumper as a LinkInfo. A
                                // click also logs a feed click or a clip view stamp, and a banner
                                // click when the item has show info.
                                LinkJumper.jumpWithEntry(TopicMainController.this.activity, (LinkJumper.LinkInfo) items.get(position),
                                        UserActionLogger.ElementType2.BANNER, position);
                                if (item.getShow() != null) {
                                    reportBannerClick("" + position, item.getShow().getItemId());
                                }
                            }
                        });
                        imageView.setScaleType(ImageView.ScaleType.FIT_XY);
                        if (zhiyueModel.isUxAbtest() == 1) {
                            imageView.setBorderRadius(20);
                        } else {
                            imageView.setBorderRadius(4);
                        }
                        imageView.setType(1);
                        group.addView(imageView, width, height);
                        if (item.getShow() != null && !TextUtils.isEmpty(item.getShow().getImageId())) {
                            ImageLoader2.getInstance().displayImageResized(item.getShow().getImageId(), imageView, width, height);
                        }
                    }
                    return imageView;
                }
            };
            LinearLayout.LayoutParams containerParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, height + DensityUtils.dp2px(context, 12.0F) * 2);
            bannerAdapter.setRootLayoutParams(containerParams);
            bannerAdapter.getViewPager().setRequestEventView(listView);
            if (zhiyueModel.isUxAbtest() == 1) {
                uxContainer.setVisibility(View.VISIBLE);
                container.setVisibility(View.GONE);
            } else {
                uxContainer.setVisibility(View.GONE);
                container.setVisibility(View.VISIBLE);
            }
            // Each page selection reports that banner's exposure once per clip and user, and
            // records it for replay.
            bannerAdapter.setPageChangeListener(new ViewPager.OnPageChangeListener() {
                @Override
                public void onPageSelected(final int position) {
                    if (headlines != null && headlines.size() > position) {
                        final MixFeedItemBvo item = (MixFeedItemBvo) headlines.get(position);
                        if (item != null && item.getShow() != null) {
                            reportBannerShow("" + position, item.getShow().getItemId());
                            // Every "commitClips" broadcast reports each selected banner again.
                            // reportBannerShow sends only once per banner id, so repeats are not
                            // sent.
                            bannerShowPositions.put(item.getShow().getItemId(), "" + position);
                            // Registered once per controller, on the first exposure. Later
                            // broadcasts replay all recorded banners, and reportBannerShow drops
                            // those already sent.
                            if (bannerShowReceiver == null) {
                                bannerShowReceiver = new BroadcastReceiver() {
                                    @Override
                                    public void onReceive(Context receiverContext, Intent intent) {
                                        for (Map.Entry<String, String> shown : bannerShowPositions.entrySet()) {
                                            reportBannerShow(shown.getValue(), shown.getKey());
                                        }
                                    }
                                };
                                ZhiyueApplication.getInstance().registerLocalReceiver("commitClips", bannerShowReceiver);
                            }
                        }
                    }
                }

                @Override
                public void onPageScrollStateChanged(int state) {
                }

                @Override
                public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                }
            });
        } else {
            container.setVisibility(View.GONE);
            uxContainer.setVisibility(View.GONE);
        }
    }

    /**
     * With reset true, the paging state is cleared before the list request that loadData posts 30
     * ms later, so that request starts at the first page. Success applies and caches the bean; on
     * failure with an empty list the host's empty view becomes the list header.
     */
    public final void loadTopBean(boolean reset) {
        if (reset) {
            nextCursor = "0";
            helpNextCursor = "0";
            inform = "";
        }
        ImageUploadTask2<TopicTopBean> task = new ImageUploadTask2<TopicTopBean>() {
            @Override
            public void query(ImageUploadTask2<TopicTopBean>.ImageUploadResult result) {
                try {
                    result.data = TopicMainController.this.zhiyueModel.subjectHome(TopicMainController.this.clipId);
                } catch (HttpException e) {
                    result.error = e;
                    e.printStackTrace();
                } catch (DataParserException e) {
                    e.printStackTrace();
                }
            }
        };
        task.setCallback(new QueryTask.QueryCallback<TopicTopBean>() {
            @Override
            public void handle(Exception error, TopicTopBean bean, int progress) {
                if (error == null && bean != null) {
                    applyTopBean(bean);
                    saveTopicTopBean(bean);
                } else if (pagedList.getData().size() == 0) {
                    pagedList.setHeaderView(frameActivity.getEmptyView());
                }
            }

            @Override
            public void onBegin() {
            }
        });
        task.execute();
    }

    /**
     * A sortKey that is not a key of tabSortToIndex falls back to the sort at index 0. Tags
     * are built for indexes 0..size-1 from tabNames. tagItems only grows, so this method runs once
     * per instance.
     */
    public final void initTabs(View view) {
        int size = tabNames.size();
        for (int i = 0; i < size; i++) {
            HorizontalScrollWidthListTagView.HorizontalTag tag = new HorizontalScrollWidthListTagView.HorizontalTag(i,
                    tabNames.get(Integer.valueOf(i)));
            tagItems.add(tag);
        }
        Map<Integer, String> names = tabNames;
        if (names != null) {
            Map<String, Integer> sortIndexes = tabSortToIndex;
            if (sortIndexes != null) {
                // The tab name comes from sortKey's index, or from index 0 when sortKey is not a
                // known sort. Example: sortKey "hot" gives index 2 and tabNames.get(2). The name
                // is stored in tagName and in the preference.
                PrefsUtil.putString("videoTagName", tagName = names.get(sortIndexes.get(sortKey) == null ? 0 : tabSortToIndex.get(sortKey).intValue()));
            }
        }
        if (tabSortToIndex.get(sortKey) == null) {
            sortKey = tabIndexToSort.get(0);
        }
        // From here on, sortKey is known to be a key of tabSortToIndex, so the intValue calls
        // below have a value.
        currentTabIndex = tabSortToIndex.get(sortKey).intValue();
        tabCount = size;
        // Records the selected index under the tabCount key and marks the selected tab as loaded.
        // A later return to that tab through setTabSelection then uses showRefreshing instead of a
        // first load.
        tabPositions.put(size, tabSortToIndex.get(sortKey));
        tabPositions.put(tabSortToIndex.get(sortKey), 1);
        if (StringUtils.equals(sortKey, tabIndexToSort.get(1))) {
            isDingTab = true;
        } else {
            isDingTab = false;
        }
        tagListView = (HorizontalScrollWidthListTagView) view.findViewById(com.guanquan.R.id.atm_nltv);
        if (zhiyueModel.isUxAbtest() == 1) {
            tagListView.setItemLayout(com.guanquan.R.layout.layout_ux_normal_list_tab_item);
        }
        tagListView.setTextSize(16);
        tagListView.setSpaceWidth(-1);
        tagListView.setSpaceWidth(DensityUtils.dp2px(activity, 18.0F));
        // The tag view opens with the recorded selected index highlighted.
        tagListView.setTags(tagItems, tabPositions.get(tabCount).intValue());
        new UserActionLogger().commitTab(sortKey, "auto");
        // The previous sticky TabSortEvent is removed before posting, so subscribers that register
        // later see only the current sort.
        EventBus.getDefault().removeStickyEvent(TabSortEvent.class);
        EventBus.getDefault().postSticky(new TabSortEvent(sortKey));
        tagListView.setCallback(new HorizontalScrollWidthListTagView.OnHorizontalTagSelectListener() {
            @Override
            public void onSelect(int index, String name) {
                // The duration is reported before lastShowTime and the tab fields change, so the
                // elapsed time counts for the tab being left.
                reportDuration(tagName, "" + currentTabIndex);
                lastShowTime = System.currentTimeMillis();
                // sortKey must change before refreshHeader and setTabSelection, because both read
                // it to pick the header and the refresh behaviour.
                sortKey = tabIndexToSort.get(index);
                tagName = name;
                PrefsUtil.putString("videoTagName", name);
                AppLogger.logVerbose("tab_test_log", tagName + "---------\u5b58");
                currentTabIndex = index;
                EventBus.getDefault().removeStickyEvent(TabSortEvent.class);
                EventBus.getDefault().postSticky(new TabSortEvent(sortKey));
                pagedList.loadMoreIfNeeded();
                refreshHeader();
                setTabSelection(index);
                reportTabShow(name, "" + index);
            }
        });
        tagListView.loadTagImage(0, clipId, 8);
        reportTabShow(tagName, "" + String.valueOf(tabSortToIndex.get(sortKey)));
    }

    /**
     * Warm helpers (isWarmUser true) get a button leading to questions waiting for their answer.
     * Other users get a become-helper button, and anonymous users are sent to login with request
     * code 18111 first. A successful 18112 result in onActivityResult switches the button to the
     * warm variant.
     */
    public final void initHelpButton(boolean isWarmUser) {
        View headView = mutualHelpHeadView;
        if (headView == null) {
            return;
        }
        LinearLayout goLayout = (LinearLayout) headView.findViewById(com.guanquan.R.id.tmhmh_ll_go_add);
        ImageView goIcon = (ImageView) mutualHelpHeadView.findViewById(com.guanquan.R.id.tmhmh_ll_go_icon);
        TextView goText = (TextView) mutualHelpHeadView.findViewById(com.guanquan.R.id.tmhmh_ll_go_text);
        if (isWarmUser) {
            goLayout.setBackgroundResource(com.guanquan.R.drawable.shape_frame_999999_r22);
            goIcon.setImageResource(com.guanquan.R.drawable.icon_go_mutual_help_write);
            goText.setText("\u53bb\u56de\u7b54\u95ee\u9898");
            goText.setTextColor(Color.parseColor("#FF555555"));
            goLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    HelpWaitMeReplyActivity.start(getActivity(), clipId);
                }
            });
        } else {
            goLayout.setBackgroundResource(com.guanquan.R.drawable.shape_frame_d85033_r22);
            goIcon.setImageResource(com.guanquan.R.drawable.icon_go_mutual_help_add);
            goText.setText("\u6210\u4e3a\u70ed\u5fc3\u4eba");
            goText.setTextColor(Color.parseColor("#FFD85033"));
            goLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // 匿名用户先登录
                    if (zhiyueModel.getUser() != null && zhiyueModel.getUser().isAnonymous()) {
                        VipLoginActivity.startForResult(getActivity(), 18111);
                        return;
                    }
                    PublishActivityFactory.startBecomeHelper(getActivity(), 18112, null, false);
                }
            });
        }
    }

    /**
     * Shows the recommended topics in a two-column grid with the all-topics entry when there are
     * any, and hides the card otherwise. The adapters are created once, and later beans reach them
     * through applyTopBean's setData. Any exception is logged and leaves the card as it was.
     */
    public final void initTopicCard(TopicTopBean bean) {
        try {
            List<TopicListBean> recommendSubs = bean.getRecommendSubs();
            LinearLayout cardLayout = (LinearLayout) topHeadView.findViewById(com.guanquan.R.id.lin_topic_card);
            RelativeLayout titleLayout = (RelativeLayout) topHeadView.findViewById(com.guanquan.R.id.rela_topic_header_title);
            RelativeLayout uxTitleLayout = (RelativeLayout) topHeadView.findViewById(com.guanquan.R.id.rela_topic_header_title_ux);
            RecyclerView topicRecycler = (RecyclerView) topHeadView.findViewById(com.guanquan.R.id.recycler_topic);
            RecyclerView uxTopicRecycler = (RecyclerView) topHeadView.findViewById(com.guanquan.R.id.recycler_topic_ux);
            if (recommendSubs.size() > 0) {
                int i = 0;
                cardLayout.setVisibility(View.VISIBLE);
                if (zhiyueModel.isUxAbtest() == 1) {
                    titleLayout.setVisibility(View.GONE);
                    uxTitleLayout.setVisibility(View.VISIBLE);
                } else {
                    uxTitleLayout.setVisibility(View.GONE);
                    titleLayout.setVisibility(View.VISIBLE);
                }
                // Sent at most once per clip and user. The receiver below, registered once, asks
                // again on each "commitClips" broadcast, and the repeat check drops it.
                reportAllTopicShow();
                if (allTopicReceiver == null) {
                    allTopicReceiver = new BroadcastReceiver() {
                        @Override
                        public void onReceive(Context context, Intent intent) {
                            reportAllTopicShow();
                        }
                    };
                    ZhiyueApplication.getInstance().registerLocalReceiver("commitClips", allTopicReceiver);
                }
                if (zhiyueModel.isUxAbtest() == 1) {
                    topHeadView.findViewById(com.guanquan.R.id.lin_all_topic_ux).setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            TopicRankingActivity.launchForClip(getActivity(), clipId);
                            EventBus.getDefault().removeStickyEvent(ClipEvent.class);
                            EventBus.getDefault().postSticky(new ClipEvent(2, 4, -1, clipId, ""));
                            reportEntry(clipId, UserActionLogger.PositionType.ALL_TOPICS, UserActionLogger.ViewType.TOPIC_LIST);
                            reportEvent("alltopic", "1");
                        }
                    });
                } else {
                    topHeadView.findViewById(com.guanquan.R.id.lin_all_topic).setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            TopicRankingActivity.launchForClip(getActivity(), clipId);
                            EventBus.getDefault().removeStickyEvent(ClipEvent.class);
                            EventBus.getDefault().postSticky(new ClipEvent(2, 4, -1, clipId, ""));
                            reportEntry(clipId, UserActionLogger.PositionType.ALL_TOPICS, UserActionLogger.ViewType.TOPIC_LIST);
                            reportEvent("alltopic", "1");
                        }
                    });
                }
                if (zhiyueModel.isUxAbtest() == 1) {
                    uxTopicRecycler.setVisibility(View.VISIBLE);
                    topicRecycler.setVisibility(View.GONE);
                    if (uxTopicAdapter == null) {
                        uxTopicAdapter = new UxTopicAdapter(activity, recommendSubs);
                    }
                    uxTopicRecycler.setLayoutManager(new GridLayoutManager(activity, 2));
                    uxTopicRecycler.setAdapter(uxTopicAdapter);
                } else {
                    uxTopicRecycler.setVisibility(View.GONE);
                    topicRecycler.setVisibility(View.VISIBLE);
                    if (topicAdapter == null) {
                        topicAdapter = new TopicAdapter(activity, recommendSubs);
                    }
                    topicRecycler.setLayoutManager(new GridLayoutManager(activity, 2));
                    topicRecycler.setAdapter(topicAdapter);
                }
                String positions = "";
                String topicIds = "";
                String topicTitles = "";
                // Builds comma-terminated lists for the exposure report. Example: topics 5 "A" and
                // 9 "B" give positions "0,1,", ids "5,9," and titles "A,B,".
                for (; i < recommendSubs.size(); i++) {
                    TopicListBean topic = recommendSubs.get(i);
                    positions = positions + i + ",";
                    topicIds = topicIds + topic.getSubjectId() + ",";
                    topicTitles = topicTitles + topic.getTitle() + ",";
                }
                reportTopicShow(positions, topicIds, topicTitles);
                topicShowPositions = positions;
                topicShowIds = topicIds;
                topicShowTitles = topicTitles;
                if (topicShowReceiver == null) {
                    topicShowReceiver = new BroadcastReceiver() {
                        @Override
                        public void onReceive(Context context, Intent intent) {
                            reportTopicShow(topicShowPositions, topicShowIds, topicShowTitles);
                        }
                    };
                    ZhiyueApplication.getInstance().registerLocalReceiver("commitClips", topicShowReceiver);
                }
            } else {
                cardLayout.setVisibility(View.GONE);
                titleLayout.setVisibility(View.GONE);
            }
        } catch (Exception e) {
            AppLogger.logError("TopicMainNewActivityController", "initTopicCard error ", e);
        }
    }

    /**
     * Applies the cache only when both the header and the list for the current sort are present.
     * The list is applied with an empty tab, so the video-only filtering and merging is skipped.
     * Paging is then reset so the next network request does not continue from the cached cursor.
     */
    public void loadCache() {
        AppLogger.logVerbose("TopicMainNewActivityController", "loadCache 111");
        try {
            TopicTopBean cachedTop = getTopicTopBean();
            TopicListMainBean cachedList = getTopicListMainBean();
            if (cachedTop != null && cachedList != null) {
                AppLogger.logVerbose("TopicMainNewActivityController", "loadCache 222");
                applyTopicList(cachedList, true, "");
                applyTopBean(cachedTop);
                nextCursor = "0";
                helpNextCursor = "0";
                inform = "";
            }
        } catch (Exception e) {
            AppLogger.logError("TopicMainNewActivityController", "loadCache error ", e);
        }
    }

    /**
     * A refresh scrolls to the top and refetches the header with paging reset. The list request is
     * posted 30 ms later on the post button's queue and kept in loadRunnable so initContent can
     * cancel it.
     */
    public final void loadData(final boolean refresh) {
        if (refresh) {
            listView.setSelection(0);
            loadTopBean(true);
        }
        loadRunnable = new Runnable() {
            @Override
            public void run() {
                loadTopicList(refresh);
            }
        };
        rightHeaderLayout.postDelayed(loadRunnable, 30L);
    }

    /**
     * Sends an item exposure with the clip, item id and the item's ds ext. Image and video flags
     * are "1" when the item has at least one commit image or video, and "0" otherwise.
     */
    public final void reportItemShow(MixFeedItemBvo item) {
        EiSourceBean source = new EiSourceBean();
        EventInfoBean eventInfo = new EventInfoBean();
        EiDataBean eventData = new EiDataBean();
        eventInfo.setT("900038");
        source.setCe("content");
        source.setChannel(tagName);
        AppLogger.logVerbose("tab_test_log", tagName);
        source.setType(item.getType());
        eventInfo.setS(source);
        eventData.setClipId(clipId);
        eventData.setItemId(item.getItemId());
        List<String> commitImageIds = item.getCommitImageIds();
        String hasImage = commitImageIds != null && commitImageIds.size() > 0 ? "1" : "0";
        List<String> commitVideos = item.getCommitVideos();
        String hasVideo = commitVideos != null && commitVideos.size() > 0 ? "1" : "0";
        eventData.setImage(hasImage);
        eventData.setVideo(hasVideo);
        eventData.setDsExt(item.getDsExt(eventData.getItemId()));
        eventInfo.setD(eventData);
        Gson gson = new Gson();
        new UserActionLogger().commitOriginLogWithType("1", "10023", gson.toJson(eventInfo));
    }

    /**
     * The duration is the milliseconds since lastShowTime. Example: lastShowTime 1000 and a
     * current time of 6000 give "5000". Any failure while building or sending is logged and
     * ignored.
     */
    public void reportDuration(String tag, String infoClickTab) {
        try {
            AppLogger.logVerbose("TopicMainNewActivityController", "onShowDuraCommit tagName\uff1a" + tag);
            EiSourceBean source = new EiSourceBean();
            source.setPage("clipHome");
            source.setPos(infoClickTab);
            source.setChannel(tag);
            EventInfoBean eventInfo = new EventInfoBean();
            eventInfo.setT("900038");
            eventInfo.setS(source);
            EiDataBean eventData = new EiDataBean();
            eventData.setDura("" + (System.currentTimeMillis() - lastShowTime));
            eventData.setClipId(clipId);
            eventInfo.setD(eventData);
            Gson gson = new Gson();
            new UserActionLogger().commitOriginLogWithType("4", "10023", gson.toJson(eventInfo));
        } catch (Exception e) {
            AppLogger.logError("TopicMainNewActivityController", "onShowDuraCommit error ", e);
        }
    }

    /**
     * Logs a post-menu choice with the popup position and its type string from showPostPopup.
     */
    public final void reportPostMenuClick(String position, String type) {
        EiSourceBean source = new EiSourceBean();
        EventInfoBean eventInfo = new EventInfoBean();
        eventInfo.setT("900038");
        source.setCe("postArticleMenu");
        source.setPos(position);
        source.setType(type);
        source.setClipId(clipId);
        eventInfo.setS(source);
        Gson gson = new Gson();
        new UserActionLogger().commitOriginLogWithType("1", "10023", gson.toJson(eventInfo));
    }

    /**
     * The key uses sortKey at save time. loadTopicList only saves after confirming that its tab
     * still equals sortKey, so the page lands in the entry for the tab it came from.
     */
    public synchronized void saveTopicListBean(TopicListMainBean listBean) {
        try {
            AppLogger.logVerbose("TopicMainNewActivityController", "putTopicListMainBean");
            if (listBean == null) {
                return;
            }
            cacheManager.put(getCacheKey("list_" + sortKey), listBean);
        } catch (Exception e) {
            AppLogger.logError("TopicMainNewActivityController", "putTopicListMainBean error ", e);
        }
    }

    public synchronized void saveTopicTopBean(TopicTopBean bean) {
        try {
            AppLogger.logVerbose("TopicMainNewActivityController", "putTopicTopBean");
            if (bean == null) {
                return;
            }
            cacheManager.put(getCacheKey("home"), bean);
        } catch (Exception e) {
            AppLogger.logError("TopicMainNewActivityController", "putTopicTopBean error ", e);
        }
    }

    // 小视频每两条合为一行
    public List<MixFeedItemBvo> mergeVideoItems(List<MixFeedItemBvo> list, List<MixFeedItemBvo> newItems) {
        // Adds small videos as rows of two. If the last row holds one video, the first new video
        // fills it. Example: an empty list plus 5 videos gives rows [0,1], [2,3], [4]. A next call
        // with 3 videos puts the first at position 5 in row [4,5], and the other two form row
        // [6,7]. Position is therefore 2*row+column, which setPage relies on. The passed list is
        // changed in place and returned.
        if (list == null) {
            list = new ArrayList<MixFeedItemBvo>();
        }
        if (newItems != null && newItems.size() != 0) {
            int size = list.size();
            int i = 0;
            if (size > 0) {
                // 上一行只有一条时先补齐
                MixFeedItemBvo lastRow = list.get(list.size() - 1);
                // Assumes that every row in the list was built by this method and so has a
                // non-null videoFeedItemBvo.
                if (lastRow.videoFeedItemBvo.size() == 1) {
                    MixFeedItemBvo first = newItems.get(0);
                    first.position = lastRow.videoFeedItemBvo.get(0).position + 1;
                    first.setType("littleVideo");
                    first.vli = this;
                    lastRow.videoFeedItemBvo.add(first);
                    newItems.remove(0);
                    // Appends to the list created by the earlier call that started empty, keeping
                    // it in position order.
                    littleVideoItems.add(first);
                }
            } else {
                // An empty starting list means a fresh feed, so the flat video list is recreated.
                littleVideoItems = new ArrayList<MixFeedItemBvo>();
            }
            // Computed after the optional fill, so a row that was just completed counts as two
            // used positions.
            int offset = list.size() * 2;
            int rows;
            // Row count is the ceiling of half the remaining videos. Example: 3 videos give 2
            // rows, the last with one cell.
            if (newItems.size() % 2 == 0) {
                rows = newItems.size() / 2;
            } else {
                rows = newItems.size() / 2 + 1;
            }
            if (rows > 0) {
                for (; i < rows; i++) {
                    MixFeedItemBvo row = new MixFeedItemBvo();
                    row.setType("littleVideo");
                    row.videoFeedItemBvo = new ArrayList<MixFeedItemBvo>();
                    list.add(row);
                    int count = newItems.size();
                    int leftIndex = i * 2;
                    if (count > leftIndex) {
                        MixFeedItemBvo video = newItems.get(leftIndex);
                        video.position = offset + leftIndex;
                        video.vli = this;
                        video.setType("littleVideo");
                        row.videoFeedItemBvo.add(video);
                        littleVideoItems.add(video);
                    }
                    int countAfter = newItems.size();
                    int rightIndex = leftIndex + 1;
                    if (countAfter > rightIndex) {
                        MixFeedItemBvo video = newItems.get(rightIndex);
                        video.position = leftIndex + offset + 1;
                        video.vli = this;
                        video.setType("littleVideo");
                        row.videoFeedItemBvo.add(video);
                        littleVideoItems.add(video);
                    }
                }
            }
        }
        return list;
    }

    public final void reportPostPopupClick(String name) {
        UiEventTracker.clickCard("LIFT_CIRCLE_PAGE", clipId, "post_popup", name);
    }

    /**
     * A follow toggled on a row updates the cached state and rewrites the follow button of every
     * visible row by the same creator, without rebinding the list. Header children are skipped
     * because their tag is not a SubjectArticleViewHolder.
     */
    @Override
    public void onItemClick(MixFeedItemBvo item, int viewId, View view, MixFeedClickMeta meta) {
        followStates.put(meta.userId, String.valueOf(meta.follow));
        int firstVisiblePosition = ((ListView) listView.getListView()).getFirstVisiblePosition();
        int lastVisiblePosition = ((ListView) listView.getListView()).getLastVisiblePosition();
        // Walks the visible children only, capped by the data size. Example: positions 3 to 7
        // visible give children 0 to 4.
        for (int i = 0; i <= lastVisiblePosition - firstVisiblePosition && i < pagedList.getData().size(); i++) {
            View childAt = ((ListView) listView.getListView()).getChildAt(i);
            if (childAt != null) {
                Object tag = childAt.getTag();
                if (tag != null && tag instanceof SubjectArticleViewHolder) {
                    MixFeedItemBvo childItem = ((SubjectArticleViewHolder) tag).getItem();
                    View followView = childAt.findViewById(viewId);
                    if (followView != null && childItem != null && childItem.getSubject() != null
                            && childItem.getSubject().getArticleBvo() != null
                            && childItem.getSubject().getArticleBvo().getCreator() != null) {
                        String creatorId = childItem.getSubject().getArticleBvo().getCreator().getUserId();
                        if (StringUtils.isNotBlank(creatorId) && creatorId.equals(meta.userId) && followView instanceof TextView) {
                            TextView followText = (TextView) followView;
                            if (meta.follow == 1) {
                                followText.setText("\u5df2\u5173\u6ce8");
                                followText.setActivated(false);
                                childItem.getSubject().getArticleBvo().getCreator().setFollowing(1);
                            } else {
                                followText.setText("\u5173\u6ce8");
                                followText.setActivated(true);
                                childItem.getSubject().getArticleBvo().getCreator().setFollowing(0);
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * Collects body requests for every item of the page, then issues one batched load if any were
     * added. Failures are logged.
     */
    public final void cacheArticleBodies(TopicListMainBean listBean) {
        try {
            if (listBean != null && listBean.getItems() != null && listBean.getItems().size() != 0) {
                List<BodyListRequestParam> params = new ArrayList<BodyListRequestParam>();
                for (int i = 0; i < listBean.getItems().size(); i++) {
                    MixFeedItemBvo item = (MixFeedItemBvo) listBean.getItems().get(i);
                    ArticleBodyCache.getInstance().addRequest(item, params);
                }
                if (params.size() > 0) {
                    ArticleBodyCache.getInstance().loadBodies(params);
                }
            }
        } catch (Exception e) {
            AppLogger.logError("TopicMainNewActivityController", "setArticleBodeyListCach error ", e);
        }
    }

    public void setAutoPlay(boolean autoPlay) {
        autoPlayEnabled = autoPlay;
    }

    /**
     * Returns the flat video list for VideoFeedSource, or null before any video has been merged.
     */
    @Override
    public List<MixFeedItemBvo> getItems() {
        return littleVideoItems;
    }

    /**
     * Needs topBean and returns without changes until it is set. Up to three ranking slots are
     * filled and their blank placeholders hidden. Example: two ranked users fill slots 1 and 2 and
     * leave blank 3 visible. The carousel is paused because this header does not show it.
     */
    public final void showHelpHeader() {
        if (mutualHelpHeadView == null) {
            mutualHelpHeadView = View.inflate(getActivity(), com.guanquan.R.layout.topic_main_head_mutual_help, null);
        }
        if (topBean == null) {
            return;
        }
        TextView seeMoreView = (TextView) mutualHelpHeadView.findViewById(com.guanquan.R.id.tmhmh_iv_see_more);
        RoundImageView avatar1 = (RoundImageView) mutualHelpHeadView.findViewById(com.guanquan.R.id.tmhmh_riv_ranking_list_avatar_1);
        RoundImageView avatar2 = (RoundImageView) mutualHelpHeadView.findViewById(com.guanquan.R.id.tmhmh_riv_ranking_list_avatar_2);
        RoundImageView avatar3 = (RoundImageView) mutualHelpHeadView.findViewById(com.guanquan.R.id.tmhmh_riv_ranking_list_avatar_3);
        TextView name1 = (TextView) mutualHelpHeadView.findViewById(com.guanquan.R.id.tmhmh_riv_ranking_list_name_1);
        TextView name2 = (TextView) mutualHelpHeadView.findViewById(com.guanquan.R.id.tmhmh_riv_ranking_list_name_2);
        TextView name3 = (TextView) mutualHelpHeadView.findViewById(com.guanquan.R.id.tmhmh_riv_ranking_list_name_3);
        TextView num1 = (TextView) mutualHelpHeadView.findViewById(com.guanquan.R.id.tmhmh_riv_ranking_list_num_1);
        TextView num2 = (TextView) mutualHelpHeadView.findViewById(com.guanquan.R.id.tmhmh_riv_ranking_list_num_2);
        TextView num3 = (TextView) mutualHelpHeadView.findViewById(com.guanquan.R.id.tmhmh_riv_ranking_list_num_3);
        View blank1 = mutualHelpHeadView.findViewById(com.guanquan.R.id.tmhmh_riv_ranking_list_blank_1);
        View blank2 = mutualHelpHeadView.findViewById(com.guanquan.R.id.tmhmh_riv_ranking_list_blank_2);
        View blank3 = mutualHelpHeadView.findViewById(com.guanquan.R.id.tmhmh_riv_ranking_list_blank_3);
        LinearLayout searchLayout = (LinearLayout) mutualHelpHeadView.findViewById(com.guanquan.R.id.tmhmh_ll_go_search);
        if (topBean.getRankMap() != null && topBean.getRankMap().getRank() != null && topBean.getRankMap().getRank().size() >= 1) {
            blank1.setVisibility(View.VISIBLE);
            blank2.setVisibility(View.VISIBLE);
            blank3.setVisibility(View.VISIBLE);
            int size = topBean.getRankMap().getRank().size();
            if (size > 0) {
                bindRankUser((VoUserMe) topBean.getRankMap().getRank().get(0), avatar1, name1, num1);
                blank1.setVisibility(View.GONE);
            }
            if (size > 1) {
                bindRankUser((VoUserMe) topBean.getRankMap().getRank().get(1), avatar2, name2, num2);
                blank2.setVisibility(View.GONE);
            }
            if (size > 2) {
                bindRankUser((VoUserMe) topBean.getRankMap().getRank().get(2), avatar3, name3, num3);
                blank3.setVisibility(View.GONE);
            }
        } else {
            blank1.setVisibility(View.VISIBLE);
            blank2.setVisibility(View.VISIBLE);
            blank3.setVisibility(View.VISIBLE);
        }
        // The see-more and search links need a positive clip topic id. Otherwise only a warning is
        // logged, and any listeners set earlier stay in place.
        if (topBean.getClipTopicId() > 0L) {
            seeMoreView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    MutualRankingActivity.launch(activity, "" + topBean.getClipTopicId());
                }
            });
            searchLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    try {
                        JSONObject pageInfo = new JSONObject();
                        pageInfo.putOpt("page", "SEARCH_PAGE");
                        pageInfo.putOpt("from_id", topBean.getClipTopicId());
                        JSONObject extra = new JSONObject();
                        JSONObject widgetInfo = new JSONObject();
                        widgetInfo.putOpt("widget_type", "BAR");
                        widgetInfo.putOpt("widget_name", "tv_dml_search_in");
                        extra.putOpt("widget_info", widgetInfo);
                        EventReporter.reportWithEntities("CLICK_WIDGET", pageInfo, extra);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    NewSearchActivity.start(activity, "" + topBean.getClipTopicId(), "");
                }
            });
        } else {
            AppLogger.logWarn("TopicMainNewActivityController", "setHeadHelpLine ClipTopicId() :" + topBean.getClipTopicId());
        }
        User user = zhiyueModel.getUser();
        this.user = user;
        if (user != null) {
            initHelpButton(StringUtils.equals(user.getIsWarmUser(), "1"));
        }
        if (bannerAdapter != null) {
            bannerAdapter.pause();
        }
        pagedList.setHeaderView(mutualHelpHeadView);
    }

    /**
     * In the video sort each list row holds two videos, and one is added for the header. Example:
     * position 5 is in row 2, so list position 3 is selected.
     */
    @Override
    public void setPage(int position) {
        if ("video".equals(sortKey)) {
            ((ListView) listView.getListView()).setSelection(position / 2 + 1);
        }
    }

    /**
     * Needs topBean. Only the "ding" sort shows the topic card and the carousel, rebuilt from
     * topBean; every other sort hides them and pauses the carousel.
     */
    public final void showTopicHeader() {
        if (topHeadView == null) {
            topHeadView = View.inflate(getActivity(), com.guanquan.R.layout.topic_main_head, null);
        }
        if (topBean == null) {
            return;
        }
        LinearLayout cardLayout = (LinearLayout) topHeadView.findViewById(com.guanquan.R.id.lin_topic_card);
        LinearLayout bannerContainer = (LinearLayout) topHeadView.findViewById(com.guanquan.R.id.ll_tmh_container);
        LinearLayout uxBannerContainer = (LinearLayout) topHeadView.findViewById(com.guanquan.R.id.ll_tmh_container_ux);
        View bottomLine = topHeadView.findViewById(com.guanquan.R.id.tmh_v_bottom_lin);
        topHeadView.findViewById(com.guanquan.R.id.tmh_v_bottom_lin_ux);
        LinearLayout multiTabs = (LinearLayout) topHeadView.findViewById(com.guanquan.R.id.ll_tmh_multi_tabs);
        LinearLayout singleTab = (LinearLayout) topHeadView.findViewById(com.guanquan.R.id.ll_tmh_single_tab);
        multiTabs.setVisibility(View.GONE);
        singleTab.setVisibility(View.GONE);
        topHeadView.findViewById(com.guanquan.R.id.tmh_nltv_line).setVisibility(View.GONE);
        topicLayout = (LinearLayout) topHeadView.findViewById(com.guanquan.R.id.lin_topic);
        if (zhiyueModel.isUxAbtest() == 1) {
            topicLayout.setBackgroundColor(Color.parseColor("#E8E8E8"));
        } else {
            topicLayout.setBackgroundColor(Color.parseColor("#FFFFFF"));
        }
        if ("ding".equals(sortKey)) {
            cardLayout.setVisibility(View.VISIBLE);
            if (zhiyueModel.isUxAbtest() == 1) {
                uxBannerContainer.setVisibility(View.VISIBLE);
                bannerContainer.setVisibility(View.GONE);
                bottomLine.setVisibility(View.GONE);
            } else {
                bannerContainer.setVisibility(View.VISIBLE);
                uxBannerContainer.setVisibility(View.GONE);
                bottomLine.setVisibility(View.VISIBLE);
            }
            initHeaderContent(topBean);
            if (bannerAdapter != null) {
                bannerAdapter.resume();
            }
        } else {
            cardLayout.setVisibility(View.GONE);
            bannerContainer.setVisibility(View.GONE);
            uxBannerContainer.setVisibility(View.GONE);
            bottomLine.setVisibility(View.GONE);
            if (bannerAdapter != null) {
                bannerAdapter.pause();
            }
        }
        GenericListController listController = pagedList;
        if (listController != null) {
            listController.setHeaderView(topHeadView);
        }
    }

    /**
     * VideoFeedSource asks for more videos; the callback is kept and fired by loadTopicList once
     * the video page arrives.
     */
    @Override
    public void load(VideoFeedSource.LoadCallback loadCallback) {
        dataCallback = loadCallback;
        loadTopicList(false);
    }

    /**
     * The "help" sort uses the mutual-help header and every other sort uses the topic header; both
     * install their view as the list header.
     */
    public final void refreshHeader() {
        if ("help".equals(sortKey)) {
            showHelpHeader();
        } else {
            showTopicHeader();
        }
    }

    @Override
    public void onItemAction(MixFeedItemBvo item) {
        reportItemShow(item);
    }

    public final void initHeaderContent(TopicTopBean bean) {
        if (bean != null) {
            initBanner(bean);
            initTopicCard(bean);
        } else {
            topHeadView.setVisibility(View.GONE);
        }
    }

    /**
     * Records the clip's update time when the server's value is newer than the stored one. The
     * bean is stored before refreshHeader because both header builders read topBean. Any existing
     * topic adapters get the new recommended list.
     */
    public final void applyTopBean(TopicTopBean topBean) {
        ClipInfo clip = topBean.getClip();
        if (clip != null) {
            ZhiyueModel model = zhiyueModel;
            if (model != null) {
                User user = model.getUser();
                if (user != null && appCountsManager.getOldClipUpdateTime(clip.getClipId()) < clip.getUpdateTime()) {
                    AppCountsManager manager = appCountsManager;
                    if (manager != null) {
                        manager.updateClipTime(user.getId(), clipId, "" + clip.getUpdateTime());
                    }
                }
            }
        }
        this.topBean = topBean;
        refreshHeader();
        if (topicAdapter != null) {
            topicAdapter.setData(topBean.getRecommendSubs());
            topicAdapter.notifyDataSetChanged();
        }
        if (uxTopicAdapter != null) {
            uxTopicAdapter.setData(topBean.getRecommendSubs());
            uxTopicAdapter.notifyDataSetChanged();
        }
    }

    /**
     * For the sort at index 0, a newer clip creation time is recorded. The paging fields then
     * advance from the response, and a next value of "-1" means there are no more pages. Refresh
     * replaces the data and clears follow overrides; a later page is appended. In the video sort
     * the items are filtered to videos and merged into rows.
     */
    public final void applyTopicList(TopicListMainBean listBean, boolean refresh, String tab) {
        if (StringUtils.equals(sortKey, tabIndexToSort.get(0))) {
            ClipInfo clip = listBean.getClip();
            User user = zhiyueModel.getUser();
            if (clip != null && appCountsManager.getOldClipCTime(clipId) < clip.getCtime() && user != null) {
                appCountsManager.updateClipCTime(user.getId(), clipId, "" + clip.getCtime());
            }
        }
        if (listBean != null && listBean.getItems() != null) {
            nextCursor = listBean.getNext();
            helpNextCursor = listBean.getHelpNext();
            inform = listBean.getInform();
            String next = listBean.getNext();
            boolean hasMore = !StringUtils.equals(next, String.valueOf(-1));
            new ArrayList<MixFeedItemBvo>();
            List<MixFeedItemBvo> list;
            if ("video".equals(tab)) {
                list = filterVideoItems(listBean.getItems());
            } else {
                list = listBean.getItems();
            }
            // On the final page the card edges are rounded: the last item's bottom when there are
            // several, or the top of a single item with value 2.
            if (!hasMore && list != null && list.size() > 1) {
                list.get(list.size() - 1).setCardViewBottomRound(true);
            } else if (!hasMore && list != null && list.size() == 1) {
                list.get(0).setCardViewTopRound(2);
            }
            // Only the "new" sort pads the top of the first card; the "help" sort also clears its
            // top rounding.
            if ("new".equals(sortKey) && list != null && list.size() > 0) {
                list.get(0).setUxCardRootViewAddPaddingTop(true);
            } else if (list != null && list.size() > 0) {
                list.get(0).setUxCardRootViewAddPaddingTop(false);
            }
            if ("help".equals(sortKey) && list != null && list.size() > 0) {
                list.get(0).setUxCardRootViewAddPaddingTop(false);
                list.get(0).setCardViewTopRound(0);
            }
            if (zhiyueModel.isUxAbtest() == 1 && list != null) {
                for (MixFeedItemBvo item : list) {
                    if (item == null) {
                        continue;
                    }
                    item.setUxAbtest(true);
                }
            }
            // The preload cache gets the new items with the current data size (0 when there is no
            // data) as their offset.
            VideoPreloadCache.updateCache(refresh, exposedItems, list, pagedList.getData() != null ? pagedList.getData().size() : 0);
            if (refresh) {
                followStates.clear();
                if (list.size() > 0) {
                    if ("video".equals(tab)) {
                        pagedList.setData(mergeVideoItems(null, list));
                        pagedList.setLoadMoreEnabled(!StringUtils.equals(next, "-1"));
                    } else {
                        AdFacade.showMixFeedList(activity, list);
                        pagedList.setData(list);
                        pagedList.setLoadMoreEnabled(!StringUtils.equals(next, "-1"));
                    }
                } else {
                    // An empty refresh clears the rows and shows the no-data state.
                    pagedList.clear();
                    pagedList.notifyDataSetChanged();
                    pagedList.showNoData("");
                }
            } else {
                if (list.size() > 0) {
                    if ("video".equals(tab)) {
                        List<MixFeedItemBvo> current = pagedList.getData();
                        List<MixFeedItemBvo> merged = mergeVideoItems(current, list);
                        // mergeVideoItems changes the current list in place, so an existing list
                        // only needs a notify, and setData is needed only when there was no list.
                        if (current == null) {
                            pagedList.setData(merged);
                        } else {
                            pagedList.notifyDataSetChanged();
                        }
                    } else {
                        pagedList.appendData(list);
                        List<MixFeedItemBvo> all = pagedList.getData();
                        AdFacade.showMixFeedList(activity, all);
                        pagedList.notifyDataSetChanged();
                    }
                }
                pagedList.setLoadMoreEnabled(!StringUtils.equals(next, "-1"));
            }
        }
        // Runs for cached data as well, since loadCache also comes through here.
        initFloatFixView(listBean);
    }

    @Override
    public Activity getActivity() {
        return activity;
    }

    /**
     * The profile link uses the clip topic id when it is positive and the clip id otherwise.
     * Example: topic id 42 opens the profile with "42". Users without help data have their count
     * hidden.
     */
    public final void bindRankUser(final VoUserMe rankUser, RoundImageView avatarView, TextView nameView, TextView countView) {
        if (rankUser != null) {
            ImageLoader2.getInstance().displayAvatar(avatarView, rankUser.getAvatar(), ImageLoader2.getAvatarOptions());
            nameView.setText(rankUser.getName());
            if (rankUser.getHelpUser() != null) {
                countView.setText(String.valueOf(rankUser.getHelpUser().getHelpCnt()));
            } else {
                countView.setVisibility(View.GONE);
            }
            String defaultClipId = clipId;
            TopicTopBean top = this.topBean;
            String profileClipId = top != null && top.getClipTopicId() > 0L ? "" + this.topBean.getClipTopicId() : defaultClipId;
            final UserProfileParams params = new UserProfileParams(rankUser.getUserId());
            params.setClipId(profileClipId);
            avatarView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    PersonalHomeIntents.openUserHomeSimple(activity, rankUser.getUserId(), false, params);
                }
            });
            nameView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    PersonalHomeIntents.openUserHomeSimple(activity, rankUser.getUserId(), false, params);
                }
            });
        }
    }

    public void setSortKey(String sortKey) {
        this.sortKey = sortKey;
    }

    /**
     * Chooses fixed notice text for message type codes "11" to "14". Any other code leaves the
     * text as it was.
     */
    public final void setNoticeText(TextView textview, String msgType) {
        if ("11".equals(msgType)) {
            textview.setText("\u6709\u4eba\u8d5e\u4e86\u4f60\u7684\u8bdd\u9898\u52a8\u6001");
        } else if ("12".equals(msgType)) {
            textview.setText("\u6709\u4eba\u8bc4\u8bba\u4e86\u4f60\u7684\u8bdd\u9898\u52a8\u6001");
        } else if ("13".equals(msgType)) {
            textview.setText("\u6709\u4eba\u8d5e\u4e86\u4f60\u7684\u8bc4\u8bba");
        } else if ("14".equals(msgType)) {
            textview.setText("\u6709\u4eba\u56de\u590d\u4e86\u4f60\u7684\u8bc4\u8bba");
        }
    }

    public void setTitle(String title) {
        this.title = title;
    }

    /**
     * Reuses a single popup and returns if it is already showing. The click listener is reset on
     * each show: position 0 opens the post page, and position 1 starts a help post for the clip
     * topic. Every click also logs the menu with type "1" for position 0 and "2" otherwise. The
     * window dims to 0.7 alpha and is restored on dismiss.
     */
    public void showPostPopup() {
        try {
            if (postPopup != null && postPopup.isShowing()) {
                return;
            }
            if (postPopup == null) {
                postPopup = new TopicPostPopup(getActivity());
            }
            postPopup.setListener(new TopicPostPopup.PopupItemListener() {
                @Override
                public void onItemClick(View v, int position) {
                    if (position == 0) {
                        reportPostPopupClick("post_moments");
                        openPostPage();
                    } else if (position == 1) {
                        try {
                            new UserClickCommiter(ZhiyueApplication.getInstance())
                                    .commit("helpbt", "1", "20001", "" + topBean.getClipTopicId(), null);
                            PublishActivityFactory.startHelpPost(getActivity(),
                                    new TougaoDraft(System.currentTimeMillis(), "", 0, "", "20001", null),
                                    "" + topBean.getClipTopicId(), topBean.getIsVideoHelpClip(), 18113);
                            EventBus.getDefault().removeStickyEvent(ClipEvent.class);
                            EventBus.getDefault().postSticky(new ClipEvent(1, 5, -1, "" + topBean.getClipTopicId(), ""));
                            reportPostPopupClick("post_help");
                        } catch (Exception e) {
                            AppLogger.logError("TopicMainNewActivityController", "postPopupWindow onBenClick error ", e);
                        }
                    }
                    reportPostMenuClick("" + position, position == 0 ? "1" : "2");
                }
            });
            postPopup.setAnimationStyle(com.guanquan.R.style.topicPostPopupAnimator);
            postPopup.setOnDismissListener(new PopupWindow.OnDismissListener() {
                @Override
                public void onDismiss() {
                    postPopup.setWindowAlpha(activity, 1.0F);
                }
            });
            int[] screenSize = ScreenUtils.getScreenSize(getActivity());
            postPopup.setWidth(screenSize[0]);
            postPopup.setHeight(DensityUtils.dp2px(activity, 162.0F));
            postPopup.setWindowAlpha(activity, 0.7F);
            // Shown full width and 162dp high below the post button with a 2dp offset; 80 is the
            // value of Gravity.BOTTOM.
            postPopup.showAsDropDown(rightHeaderLayout, 0, DensityUtils.dp2px(getActivity(), 2.0F), 80);
            UiEventTracker.viewCard("LIFT_CIRCLE_PAGE", clipId, "post_popup", "post_moments,post_videos,post_help");
        } catch (Exception e) {
            AppLogger.logError("TopicMainNewActivityController", "popClipboardUrl error ", e);
        }
    }

    public final void reportTabShow(String channel, String position) {
        EiSourceBean source = new EiSourceBean();
        EventInfoBean eventInfo = new EventInfoBean();
        eventInfo.setT("900038");
        source.setChannel(channel);
        source.setCe("communitytab");
        source.setPos(position);
        eventInfo.setS(source);
        Gson gson = new Gson();
        new UserActionLogger().commitOriginLogWithType("2", "10023", gson.toJson(eventInfo));
    }

    /**
     * The repeat check comes before the pause check, so a batch blocked by a pause is not marked
     * as sent and can go out on a later broadcast. The key is per clip and user, and the value is
     * the id list, so a new batch of topics is reported again.
     */
    public final void reportTopicShow(String positions, String topicIds, String topicTitles) {
        String reportKey = UserActionLogger.TopicKeyType.TOPIC_CLIP_TOPIC_SHOW_PREFIX + clipId + "_" + zhiyueModel.getUserId();
        // 同一批话题只上报一次
        if (UserActionLogger.isRepeatCommit(reportKey, topicIds)) {
            return;
        }
        if (isPaused) {
            return;
        }
        UserActionLogger.markRepeatCommit(reportKey, topicIds);
        EiSourceBean source = new EiSourceBean();
        EventInfoBean eventInfo = new EventInfoBean();
        eventInfo.setT("900038");
        source.setCe("topic");
        source.setPos(positions);
        source.setTopicid(topicIds);
        source.setTopic(topicTitles);
        eventInfo.setS(source);
        Gson gson = new Gson();
        new UserActionLogger().commitOriginLogWithType("2", "10023", gson.toJson(eventInfo));
    }

    // 划出可见区域一半以上的视频停止播放
    public void pauseVisibleVideos(AbsListView listView) {
        // With autoplay off every player is released first. Then each visible player less than
        // half visible is reset. Example: a 600 px player showing 250 px is reset, because 300 >
        // 250.
        if (!autoPlayEnabled) {
            Jzvd.releaseAllVideos();
        }
        for (int i = 0; i < visibleItemCount; i++) {
            if (listView != null && listView.getChildAt(i) != null
                    && listView.getChildAt(i).findViewById(com.guanquan.R.id.item_video_player) != null) {
                CustomVideoView videoView = (CustomVideoView) listView.getChildAt(i)
                        .findViewById(com.guanquan.R.id.item_video_player);
                Rect rect = new Rect();
                boolean localVisibleRect = videoView.getLocalVisibleRect(rect);
                if (videoView.getHeight() * 1.0 / 2.0 * 1.0 > rect.bottom - rect.top && localVisibleRect) {
                    videoView.resetPlayer();
                }
            }
        }
    }

    /**
     * Receives every event posted on the bus, on the main thread. ArticleUpdateEvent swaps the
     * updated article into every row that holds the same article id, checking both cells of each
     * row in the video sort. FollowChangeEvent stores the new state and rebinds, so the row bind
     * applies it.
     */
    public void onEventMainThread(Object event) {
        if (event == null) {
            return;
        }
        if (event instanceof ArticleUpdateEvent) {
            if (event == null) {
                return;
            }
            MixFeedItemBvo item = ((ArticleUpdateEvent) event).getFeedItem();
            if (item == null) {
                return;
            }
            TopicListBean subject = item.getSubject();
            if (subject == null) {
                return;
            }
            ArticleBvo articleBvo = subject.getArticleBvo();
            if (articleBvo == null) {
                return;
            }
            String id = articleBvo.getId();
            if (TextUtils.isEmpty(id)) {
                return;
            }
            List<MixFeedItemBvo> list = pagedList.getData();
            if (list == null || list.size() == 0) {
                return;
            }
            boolean isVideoTab = "video".equals(sortKey);
            int i = 0;
            if (isVideoTab) {
                for (int row = 0; row < list.size(); row++) {
                    MixFeedItemBvo rowItem = list.get(row);
                    if (rowItem != null) {
                        List<MixFeedItemBvo> videoFeedItemBvo = rowItem.videoFeedItemBvo;
                        if (videoFeedItemBvo != null && videoFeedItemBvo.size() != 0) {
                            if (rowItem.videoFeedItemBvo.size() > 0) {
                                MixFeedItemBvo video = rowItem.videoFeedItemBvo.get(0);
                                if (video == null || video.getSubject() == null
                                        || video.getSubject().getArticleBvo() == null) {
                                    continue;
                                }
                                if (id.equals(video.getSubject().getArticleBvo().getId())) {
                                    video.getSubject().setArticleBvo(articleBvo);
                                    pagedList.notifyDataSetChanged();
                                }
                            }
                            if (rowItem.videoFeedItemBvo.size() > 1) {
                                MixFeedItemBvo video = rowItem.videoFeedItemBvo.get(1);
                                if (video != null && video.getSubject() != null
                                        && video.getSubject().getArticleBvo() != null
                                        && id.equals(video.getSubject().getArticleBvo().getId())) {
                                    video.getSubject().setArticleBvo(articleBvo);
                                    pagedList.notifyDataSetChanged();
                                }
                            }
                        }
                    }
                }
            } else {
                for (; i < list.size(); i++) {
                    MixFeedItemBvo listItem = list.get(i);
                    if (listItem != null && listItem.getSubject() != null && listItem.getSubject().getArticleBvo() != null
                            && id.equals(listItem.getSubject().getArticleBvo().getId())) {
                        listItem.getSubject().setArticleBvo(articleBvo);
                        pagedList.notifyDataSetChanged();
                    }
                }
            }
        } else if (event instanceof FollowChangeEvent) {
            FollowChangeEvent followEvent = (FollowChangeEvent) event;
            String followUserId = followEvent.getUserId();
            int follow = followEvent.getFollow();
            if (StringUtils.isBlank(followUserId)) {
                return;
            }
            followStates.put(followUserId, String.valueOf(follow));
            pagedList.notifyDataSetChanged();
        }
    }

    /**
     * Needs both the clip info and its fix link; a missing id or type is sent as "". The view is
     * created once, attached to the top of the root view, and later calls only reload its image.
     */
    public final void initFloatFixView(TopicListMainBean listBean) {
        if (listBean == null) {
            return;
        }
        ClipInfo clip = listBean.getClip();
        if (clip == null) {
            return;
        }
        String fixImage = clip.getFixImage();
        FixLink fixLink = clip.getFixLink();
        if (fixLink == null) {
            return;
        }
        String id = fixLink.getId();
        boolean empty = TextUtils.isEmpty(id);
        String linkType = "";
        if (empty) {
            id = "";
        }
        String type = fixLink.getType();
        if (!TextUtils.isEmpty(type)) {
            linkType = type;
        }
        FloatFixView fixView = this.floatFixView;
        if (fixView == null) {
            this.floatFixView = new FloatFixView(activity);
            this.floatFixView.setClipId(clipId);
            this.floatFixView.setPage("CHANNEL_PAGE");
            this.floatFixView.attachToTop(view, 190, true);
            this.floatFixView.loadImage(fixImage, linkType, id);
            if (fromSquare) {
                this.floatFixView.setBottomDistance(DensityUtils.dp2px(activity, 25.0F));
            }
        } else {
            fixView.loadImage(fixImage, linkType, id);
        }
    }

    public String getClipId() {
        return clipId;
    }

    /**
     * An empty or null list keeps the current maps. Otherwise the maps are rebuilt in list order,
     * and sortKey becomes the first tab's sort unless some tab is marked default, in which case
     * the last such tab wins. Example: [new, hot(default), help] gives indexes 0 to 2 and sortKey
     * "hot".
     */
    public final void setupTabs(List<ClipMeta.Tab> newTabs) {
        if (newTabs != null && newTabs.size() != 0) {
            tabNames.clear();
            tabSortToIndex.clear();
            tabIndexToSort.clear();
            int i = 0;
            sortKey = newTabs.get(0).getSort();
            for (; i < newTabs.size(); i++) {
                ClipMeta.Tab tab = newTabs.get(i);
                String name = tab.getName();
                String sort = tab.getSort();
                int isDefault = tab.getIsDefault();
                tabNames.put(i, name);
                tabSortToIndex.put(sort, i);
                tabIndexToSort.put(i, sort);
                if (isDefault == 1) {
                    sortKey = sort;
                }
            }
        }
    }

    public String getTitle() {
        return title;
    }

    @Override
    public ZhiyueModel getModel() {
        return zhiyueModel;
    }

    /**
     * Reports the all-topics entry exposure at most once per clip and user.
     */
    public final void reportAllTopicShow() {
        String reportKey = UserActionLogger.TopicKeyType.TOPIC_CLIP_ALLTOPIC_SHOW_PREFIX + clipId + "_" + zhiyueModel.getUserId();
        if (UserActionLogger.isRepeatCommit(reportKey, "alltopic")) {
            return;
        }
        UserActionLogger.markRepeatCommit(reportKey, "alltopic");
        reportEvent("alltopic", "2");
    }

    @Override
    public boolean hasData() {
        return initialized;
    }

    // 自动播放第一个露出一半以上的视频，方向与滑动方向一致
    public void autoPlayVideo(AbsListView view) {
        // Autoplay needs the feature flag, visible items, Wi-Fi and the user's autoplay setting.
        // Only the first qualifying player starts.
        if (!autoPlayEnabled) {
            return;
        }
        if (visibleItemCount == 0) {
            return;
        }
        if (!ZhiyueApplication.getInstance().getDeviceInfo().isWifi()) {
            return;
        }
        if (view == null) {
            return;
        }
        if (!zhiyueModel.getSystemManagers().isAutoPlayVideo()) {
            return;
        }
        // Dragging up scans from the top and dragging down scans from the bottom, so the first
        // player reached in the drag direction that is more than half visible plays. Example: a
        // 600 px player showing 350 px qualifies, because 300 < 350.
        if (scrollState == SCROLL_UP) {
            for (int i = 0; i < visibleItemCount; i++) {
                if (view != null && view.getChildAt(i) != null
                        && view.getChildAt(i).findViewById(com.guanquan.R.id.item_video_player) != null) {
                    CustomVideoView videoView = (CustomVideoView) view.getChildAt(i)
                            .findViewById(com.guanquan.R.id.item_video_player);
                    Rect rect = new Rect();
                    boolean localVisibleRect = videoView.getLocalVisibleRect(rect);
                    if (videoView.getHeight() * 1.0 / 2.0 * 1.0 < rect.bottom - rect.top && localVisibleRect) {
                        videoView.startPlaying();
                        VideoPreloadCache.onAutoPlay();
                        return;
                    }
                }
            }
        } else {
            for (int i = visibleItemCount - 1; i >= 0; i--) {
                if (view != null && view.getChildAt(i) != null
                        && view.getChildAt(i).findViewById(com.guanquan.R.id.item_video_player) != null) {
                    CustomVideoView videoView = (CustomVideoView) view.getChildAt(i)
                            .findViewById(com.guanquan.R.id.item_video_player);
                    Rect rect = new Rect();
                    boolean localVisibleRect = videoView.getLocalVisibleRect(rect);
                    if (videoView.getHeight() * 1.0 / 2.0 * 1.0 < rect.bottom - rect.top && localVisibleRect) {
                        videoView.startPlaying();
                        VideoPreloadCache.onAutoPlay();
                        return;
                    }
                }
            }
        }
    }

    /**
     * Logs a banner click with its carousel position and banner id.
     */
    public final void reportBannerClick(String position, String bannerId) {
        EiSourceBean source = new EiSourceBean();
        EventInfoBean eventInfo = new EventInfoBean();
        eventInfo.setT("900038");
        source.setCe("banner");
        source.setPos(position);
        source.setBannerid(bannerId);
        eventInfo.setS(source);
        Gson gson = new Gson();
        new UserActionLogger().commitOriginLogWithType("1", "10023", gson.toJson(eventInfo));
    }

    /**
     * The same once-per-id rule as topic exposures, keyed per clip and user. A pause blocks the
     * report without marking it as sent.
     */
    public final void reportBannerShow(String position, String bannerId) {
        String reportKey = UserActionLogger.TopicKeyType.TOPIC_CLIP_BANNER_SHOW_PREFIX + clipId + "_" + zhiyueModel.getUserId();
        // 同一banner只上报一次
        if (UserActionLogger.isRepeatCommit(reportKey, bannerId)) {
            return;
        }
        if (isPaused) {
            return;
        }
        UserActionLogger.markRepeatCommit(reportKey, bannerId);
        EiSourceBean source = new EiSourceBean();
        EventInfoBean eventInfo = new EventInfoBean();
        eventInfo.setT("900038");
        source.setCe("banner");
        source.setPos(position);
        source.setBannerid(bannerId);
        eventInfo.setS(source);
        Gson gson = new Gson();
        new UserActionLogger().commitOriginLogWithType("2", "10023", gson.toJson(eventInfo));
    }

    public final void reportEvent(String ce, String type) {
        reportEventWithClip(ce, type, "");
    }

    /**
     * A blank clipId leaves out the data part, which is how reportEvent sends its events. The type
     * argument becomes the log type.
     */
    public final void reportEventWithClip(String ce, String type, String clipId) {
        EiSourceBean source = new EiSourceBean();
        EventInfoBean eventInfo = new EventInfoBean();
        EiDataBean eventData = new EiDataBean();
        eventInfo.setT("900038");
        source.setCe(ce);
        if (StringUtils.isNotBlank(clipId)) {
            eventData.setClipId(clipId);
            eventInfo.setD(eventData);
        }
        eventInfo.setS(source);
        Gson gson = new Gson();
        new UserActionLogger().commitOriginLogWithType(type, "10023", gson.toJson(eventInfo));
    }

    /**
     * A post request with result 1 opens the post page. Request 111 from openPostPage with
     * RESULT_OK, request 7 with RESULT_OK, and request 107 with any result all refresh the list. A
     * successful 18112 becomes-helper result switches to the warm-helper button.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        AppLogger.logVerbose("TopicMainNewActivityController", "\u8fdb\u5165onActivityResult");
        if (requestCode == FixNavActivity.REQUEST_CODE_POST) {
            if (resultCode == 1) {
                openPostPage();
            }
        } else if (requestCode == 111 && resultCode == Activity.RESULT_OK) {
            pagedList.showRefreshing();
        } else if (requestCode == 7 && resultCode == Activity.RESULT_OK) {
            pagedList.showRefreshing();
        } else if (requestCode == 107) {
            pagedList.showRefreshing();
            AppLogger.logVerbose("TopicMainNewActivityController", "\u5237\u65b0\u4e86");
        } else if (requestCode == 18112 && resultCode == Activity.RESULT_OK) {
            initHelpButton(true);
        }
    }

    // 按位置去重后加入待上报列表
    public final void commitReportData(MixFeedItemBvo item) {
        // Also makes sure the report timer is running. A record is built only when the item has a
        // subject article, and it is queued only for items marked to commit.
        try {
            Handler handler = scrollHandler;
            boolean found = false;
            if (handler == null) {
                scrollHandler = new Handler();
                scrollHandler.post(initReportRunnable);
                reportCount = 0;
            }
            ReportedData data = new ReportedData();
            EiDataBean eventData = new EiDataBean();
            EiSourceBean source = new EiSourceBean();
            EventInfoBean eventInfo = new EventInfoBean();
            TopicListBean subject = item.getSubject();
            if (subject != null) {
                if (!TextUtils.isEmpty(subject.getSort())) {
                    source.setTab(subject.getSort());
                }
                ArticleBvo articleBvo = subject.getArticleBvo();
                if (articleBvo != null) {
                    if (!TextUtils.isEmpty(articleBvo.getClipId())) {
                        source.setClipId(articleBvo.getClipId());
                    }
                    if (!TextUtils.isEmpty(articleBvo.getItemId())) {
                        eventData.setItemId(articleBvo.getItemId());
                    }
                    if (articleBvo.getVideos() != null && articleBvo.getVideos().size() > 0) {
                        eventData.setVideo("1");
                    } else if (articleBvo.getImageIds() != null && articleBvo.getImageIds().size() > 0) {
                        eventData.setImg("1");
                    }
                    if (articleBvo.getDsExt() != null && !TextUtils.isEmpty(articleBvo.getDsExt())) {
                        eventData.setDsExt(articleBvo.getDsExt());
                    } else {
                        eventData.setDsExt(item.getDsExt(eventData.getItemId()));
                    }
                    if (!TextUtils.isEmpty(item.getType())) {
                        eventData.setItemType(item.getType());
                    }
                    eventData.setPosId(String.valueOf(item.getPostion()));
                    long currentTimeMillis = System.currentTimeMillis();
                    int networkType = NetworkUtils.getNetworkType(activity);
                    data.setCt(String.valueOf(currentTimeMillis));
                    data.setNet(String.valueOf(networkType));
                    data.setRs("ori");
                    data.setEid("10001");
                    data.setEt("3");
                    eventInfo.setS(source);
                    eventInfo.setD(eventData);
                    data.setEi(eventInfo);
                    if (item.isCommitArticle()) {
                        String posId = "";
                        if (data.getEi() != null && data.getEi().getD() != null
                                && data.getEi().getD().getPosId() != null
                                && !TextUtils.isEmpty(data.getEi().getD().getPosId())) {
                            posId = data.getEi().getD().getPosId();
                        }
                        // Records logged earlier are searched first, matching on posId. The record
                        // is queued and logged only when no earlier record has the same position.
                        // Example: posId "3" already logged means nothing is added.
                        if (zhiyueModel.getSubjectDsLogList() != null && zhiyueModel.getSubjectDsLogList().size() > 0) {
                            List<ReportedData> subjectDsLogList = zhiyueModel.getSubjectDsLogList();
                            for (int i = 0; i < subjectDsLogList.size(); i++) {
                                ReportedData logged = subjectDsLogList.get(i);
                                if (logged.getEi() != null && logged.getEi().getD() != null
                                        && logged.getEi().getD().getPosId() != null
                                        && posId.equals(logged.getEi().getD().getPosId())) {
                                    found = true;
                                    break;
                                }
                            }
                            if (!found) {
                                zhiyueModel.getCommitList().add(data);
                                zhiyueModel.getSubjectDsLogList().add(data);
                            }
                            return;
                        }
                        // With no logged records, the pending commit list is searched by posId in
                        // the same way before the record is queued.
                        if (zhiyueModel.getCommitList() != null && zhiyueModel.getCommitList().size() > 0) {
                            for (int i = 0; i < zhiyueModel.getCommitList().size(); i++) {
                                ReportedData pending = (ReportedData) zhiyueModel.getCommitList().get(i);
                                zhiyueModel.getSubjectDsLogList().add(pending);
                                if (pending.getEi() != null && pending.getEi().getD() != null
                                        && pending.getEi().getD().getPosId() != null
                                        && posId.equals(pending.getEi().getD().getPosId())) {
                                    found = true;
                                    break;
                                }
                            }
                            if (!found) {
                                zhiyueModel.getCommitList().add(data);
                                zhiyueModel.getSubjectDsLogList().add(data);
                            }
                            return;
                        }
                        // With both lists empty, the record starts both of them.
                        zhiyueModel.getCommitList().add(data);
                        zhiyueModel.getSubjectDsLogList().add(data);
                    }
                }
            }
        } catch (Exception e) {
            AppLogger.logVerbose("TopicMainNewActivityController", "commitData  error " + e);
        }
    }

    @Override
    public void onCreate(Bundle bundle) {
    }

    @Override
    public void onRefresh3() {
    }

    // 每8秒上报一次待上报的点击数据，连续两次无数据后停止
    public class RefreshReportTask extends TimerTask {

        /**
         * Runs on the Timer thread. Pending records are copied, sent as one JSON batch, and then
         * only that copy is removed on the main thread, so records queued during the send stay for
         * the next tick.
         */
        @Override
        public void run() {
            try {
                if (reportCount < 2) {
                    if (zhiyueModel.getCommitList().size() > 0) {
                        if (gson == null) {
                            gson = new Gson();
                        }
                        Gson reportGson = gson;
                        final List<ReportedData> commitList = new ArrayList<>(zhiyueModel.getCommitList());
                        String json = reportGson.toJson(commitList);
                        new UserActionLogger().commitNewLog(json);
                        AppLogger.logVerbose("TopicMainNewActivityController", "\u6210\u529f\u4e0a\u62a5");
                        new Handler(Looper.getMainLooper()).post(new Runnable() {
                            @Override
                            public void run() {
                                zhiyueModel.getCommitList().removeAll(commitList);
                            }
                        });
                        AppLogger.logVerbose("TopicMainNewActivityController", "\u4e0a\u62a5\u96c6\u5408\u6e05\u7a7a");
                    } else {
                        // Counts an empty tick. Example: empty ticks at 0 s and 8 s bring the
                        // count to 2, and the 16 s tick stops the timer.
                        reportCount++;
                    }
                } else {
                    // Stopping cancels the timer and clears scrollHandler, so the next drag or
                    // item bind creates a new handler, resets reportCount to 0 and starts a new
                    // timer.
                    if (refreshTimer != null) {
                        refreshTimer.cancel();
                    }
                    if (reportTask != null) {
                        reportTask = null;
                    }
                    scrollHandler.removeCallbacksAndMessages(null);
                    scrollHandler = null;
                }
            } catch (Exception e) {
                AppLogger.logVerbose("TopicMainNewActivityController", "ee=" + e);
            }
        }
    }
}
