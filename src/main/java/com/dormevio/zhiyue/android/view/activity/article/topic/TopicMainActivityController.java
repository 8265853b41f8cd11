/*
 * Runs a community clip screen: a strip of sort tabs, a list feed under a header that changes with
 * the tab, a post popup, a floating link and autoplaying videos. initialize reads the clip id,
 * title and sort. setupViews then builds the tabs and the adapter, starts a task that repeats
 * every 30 seconds, and shows cached data. Header results pass through handleTopBean into
 * topHeadView or mutualHelpHeadView, and list results pass through handleListBean into
 * feedAdapter; on the video tab, mergeVideoItems packs items two per row. The paths share sort,
 * the paging cursors, topBean, followStates and the static tab maps. onDestroy undoes the EventBus
 * registration made in initialize, stops the scheduler and releases the carousel.
 */
package com.dormevio.zhiyue.android.view.activity.article.topic;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.SparseArray;
import android.view.Gravity;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.jzvd.Jzvd;

import com.dormevio.zhiyue.android.AppConfig;
import com.dormevio.zhiyue.android.R;
import com.dormevio.zhiyue.android.ZhiyueApplication;
import com.dormevio.zhiyue.android.ad.AdFeedHelper;
import com.dormevio.zhiyue.android.api.model.meta.ArticleBvo;
import com.dormevio.zhiyue.android.api.model.meta.ClipInfo;
import com.dormevio.zhiyue.android.api.model.meta.EiDataBean;
import com.dormevio.zhiyue.android.api.model.meta.EiSourceBean;
import com.dormevio.zhiyue.android.api.model.meta.EventInfoBean;
import com.dormevio.zhiyue.android.api.model.meta.FixLink;
import com.dormevio.zhiyue.android.api.model.meta.MixFeedItemBvo;
import com.dormevio.zhiyue.android.api.model.meta.VideoBvo;
import com.dormevio.zhiyue.android.api.model.meta.VoUserMe;
import com.dormevio.zhiyue.android.event.ArticleUpdateEvent;
import app.event.FollowChangeEvent;
import com.dormevio.zhiyue.android.event.PostArticleEvent;
import com.dormevio.zhiyue.android.event.TabSortEvent;
import com.dormevio.zhiyue.android.holder.SubjectArticleViewHolder;
import com.dormevio.zhiyue.android.image.ImageLoader;
import com.dormevio.zhiyue.android.model.ZhiyueModel;
import com.dormevio.zhiyue.android.model.manager.AppCountsManager;
import com.dormevio.zhiyue.android.model.meta.article.BodyListRequestParam;
import com.dormevio.zhiyue.android.model.meta.clip.ClipMeta;
import com.dormevio.zhiyue.android.model.meta.clip.ClipMetaList;
import com.dormevio.zhiyue.android.model.meta.user.User;
import com.dormevio.zhiyue.android.model.meta.userfollow.MixFeedClickMeta;
import com.dormevio.zhiyue.android.utils.AppSettingsManager;
import app.util.ArticleBodyCache;
import com.dormevio.zhiyue.android.utils.DisplayUtils;
import com.dormevio.zhiyue.android.utils.LogUtils2;
import app.util.StringUtils;
import com.dormevio.zhiyue.android.utils.UserSettings;
import com.dormevio.zhiyue.android.view.action.ActionTracker;
import com.dormevio.zhiyue.android.view.activity.FrameActivityBase;
import com.dormevio.zhiyue.android.view.activity.article.topic.bean.TopicListBean;
import com.dormevio.zhiyue.android.view.activity.article.topic.bean.TopicListMainBean;
import com.dormevio.zhiyue.android.view.activity.article.topic.bean.TopicTopBean;
import com.dormevio.zhiyue.android.view.activity.articleinfo.ActivityController;
import com.dormevio.zhiyue.android.view.activity.articleinfo.VideoPreloader;
import com.dormevio.zhiyue.android.view.activity.fixnav.FixNavActivity;
import app.topic.community.TopicAdapter;
import app.userhome.UserProfileParams;
import com.dormevio.zhiyue.android.view.activity.video.CustomVideoView;
import com.dormevio.zhiyue.android.view.activity.video.VideoListInterface;
import com.dormevio.zhiyue.android.view.commen.BaseListAdapter;
import com.dormevio.zhiyue.android.view.commen.CommentHelper;
import com.dormevio.zhiyue.android.view.commen.LoadMoreListView;
import com.dormevio.zhiyue.android.view.counter.ClipCountHelper;
import com.dormevio.zhiyue.android.view.widget.FloatFixView;
import com.dormevio.zhiyue.android.view.widget.LoopPagerAdapter;
import com.dormevio.zhiyue.android.view.widget.RoundImageView;
import com.google.gson.Gson;
import com.networkbench.agent.impl.instrumentation.NBSGsonInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

import io.rong.eventbus.EventBus;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

/**
 * Serves as the list's video source through VideoListInterface, and receives feed item and article
 * clicks through the two CommentHelper listener interfaces; the NetworkBench annotation matches
 * the instrumented Gson call that every logging method here uses.
 */
@NBSInstrumented
public class TopicMainActivityController extends ActivityController implements VideoListInterface, CommentHelper.FeedItemListener, CommentHelper.ArticleClickListener {
    private static final String TAG = "TopicMainNewActivityController";

    /**
     * Static tab tables shared by every instance: index to label, sort key to index, and index to
     * sort key. They start as three tabs (new 0, ding 1, hot 2), and applyClipTabs clears and
     * refills all three when the clip defines its own tabs.
     */
    static Map<Integer, String> tabNames = new HashMap<Integer, String>();
    static Map<String, Integer> tabSortToIndex;
    static Map<Integer, String> tabIndexToSort;

    public static int defaultTabIndex = 1;
    /**
     * playVisibleVideo scans the list top-down when playDirection equals this value and bottom-up
     * for any other value.
     */
    public static int defaultPlayMode = 0;

    static {
        tabNames.put(0, "最新");
        tabNames.put(1, "推荐");
        tabNames.put(2, "最火");

        tabSortToIndex = new HashMap<String, Integer>();
        tabSortToIndex.put("new", 0);
        tabSortToIndex.put("ding", 1);
        tabSortToIndex.put("hot", 2);

        tabIndexToSort = new HashMap<Integer, String>();
        tabIndexToSort.put(0, "new");
        tabIndexToSort.put(1, "ding");
        tabIndexToSort.put(2, "hot");
    }

    /**
     * Identifies the clip; it keys the count callbacks, the cache keys, the analytics records and
     * the post screen launch.
     */
    String clipId = "";
    private String title;
    /**
     * Sort key of the current tab; it chooses the header variant, the cached list key and the
     * "video" or "help" behaviour.
     */
    String sort = "";
    String subjectId = "";
    String currentChannel;
    int pageSize = 20;
    /**
     * Paging cursors, where "0" means the first page; requestTopicData(true) and loadCache reset
     * them, and handleListBean copies the next values from each response.
     */
    String nextCursor = "0";
    String helpNextCursor = "0";
    /**
     * showHeadlines multiplies the carousel width by this: a width of 984 px gives (int)(984 *
     * 0.312) = 307 px of height.
     */
    float ratio = 0.312f; // 头条的宽高比
    /**
     * 7 * 24 * 3600 * 1000 = 604,800,000 ms; the l suffix on 7 makes the whole product a long.
     */
    private long cacheExpireMillis = 7l * 24 * 3600 * 1000;// 缓存过期时间为7天
    FrameActivityBase frameActivity;

    TopicTopBean topBean;
    ZhiyueModel zhiyueModel;
    private String userId;
    private Resources resources;
    private DisplayMetrics displayMetrics;
    private float density;

    // 需要的widget
    LoadMoreListView listView;
    /**
     * A TopicListAdapter created in setupViews; it holds the current header view and all feed
     * rows, and every list result ends up here.
     */
    BaseListAdapter<MixFeedItemBvo> feedAdapter;
    CommentHelper.ActionHandler listAdapterCallback;

    private View topHeadView;// 头条置顶区域
    private View mutualHelpHeadView;// 互助头部区域
    private ImageButton leftButton;
    TextView replayText;
    LinearLayout headerRightLayout;
    LinearLayout successResultLayout;
    LinearLayout failResultLayout;

    private FloatFixView floatFixView;

    /**
     * Set to true at the end of setupViews; isInForeground returns it, and no code shown here
     * resets it.
     */
    boolean initialized;
    /**
     * Number of tabs. It also serves as a reserved key in tabLoadedMap that holds the selected
     * index, because real tab indices run from 0 to tabCount - 1.
     */
    private int tabCount;
    /**
     * Maps a tab index to 1 once that tab has loaded, plus the tabCount key holding the selected
     * index; with three tabs and sort "ding" it starts as {1:1, 3:1}.
     */
    private Map<Integer, Integer> tabLoadedMap;
    /**
     * True when sort equals the key at tab index 1; setupTabs and selectTab recompute it.
     */
    boolean isDingTab;

    private HorizontalScrollWidthListTagView tagListView;
    private ImageView tagShadowView;
    PostArticlePopup postPopup;
    AppCountsManager appCountsManager;
    AppSettingsManager dataCache;
    /**
     * Text from the last list response; cleared together with the cursors on a reset.
     */
    String inform = "";

    private Runnable refreshTask;

    /**
     * volatile so that writes made on the main thread are visible to other threads, such as the
     * scheduler's thread.
     */
    volatile boolean resumed = true;// 页面是否处于前台

    /**
     * True from onPause until the next onLoaded; logTopicExposure and logBannerExposure return
     * early while it is set.
     */
    private boolean paused = false;

    private User currentUser;

    /**
     * Headline carousel. showHeadlines rebuilds it, the header methods and lifecycle callbacks
     * pause and resume it, and onDestroy releases it.
     */
    LoopPagerAdapter<MixFeedItemBvo> headlineAdapter = null;

    /**
     * Recommended topic grid adapter. showTopicCards creates it once, and handleTopBean later
     * pushes new data into it.
     */
    private TopicAdapter recommendAdapter;

    UserSettings userSettings = null;

    private List<Bitmap> bitmapCache = new ArrayList<Bitmap>();

    private boolean showFloatBottom = false;

    public int visibleItemCount = 0;
    /**
     * Number of list children that playVisibleVideo and releaseVisibleVideos scan by child index;
     * zero makes playVisibleVideo do nothing.
     */
    public int videoItemCount = 0;
    public int totalCount = 0;

    /**
     * Flat list of video items in position order. mergeVideoItems starts a new one when it builds
     * rows from an empty list and appends to it otherwise; getVideoList returns it.
     */
    private List<MixFeedItemBvo> videoList;//存储视频
    int playDirection = defaultPlayMode;//默认播放顺序，0为自上而下，1为自下而上
    float playRatio = 0.0f;
    private Runnable runnable;
    private boolean autoPlay = true;//是否自动播放视频

    /**
     * Stored by loadMore before it starts the next page load.
     */
    VideoListInterface.LoadCallback videoCallback;

    /**
     * Passed to VideoPreloader.cacheVideos together with every list result.
     */
    SparseArray<String> positionTags = new SparseArray<String>();

    public void setClipId(String clipId) {
        this.clipId = clipId;
    }

    public void setSort(String sort) {
        this.sort = sort;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    /**
     * Only stores the flag; all view and model setup waits until initialize. When the flag is
     * true, updateFixLink places the floating view 25 dp from the bottom.
     */
    public TopicMainActivityController(Activity activity, View view, boolean showFloatBottom) {
        super(activity, view);

        this.showFloatBottom = showFloatBottom;
    }

    @Override
    public boolean isInForeground() {
        return initialized;
    }

    @Override
    public boolean initialize(Bundle savedInstanceState, Object data) {
        super.initialize(savedInstanceState, data);

        if (activity instanceof FrameActivityBase)
            frameActivity = (FrameActivityBase) activity;

        dataCache = AppSettingsManager.get(ZhiyueApplication.getInstance().getApplicationContext());

        if (data != null) {
            List<String> idAndName = (List<String>) data;
            clipId = idAndName.get(0);
            title = idAndName.get(1);
            sort = idAndName.get(2);
        }

        if (TextUtils.isEmpty(sort)) {
            sort = tabIndexToSort.get(1);
        }

        zhiyueModel = ZhiyueApplication.getInstance().getZhiyueModel();
        zhiyueModel.setRequestNum(0);
        appCountsManager = zhiyueModel.getAppCountsManager();
        if (zhiyueModel != null)
            userId = zhiyueModel.getUserId();

        userSettings = ZhiyueApplication.getInstance().getUserPrefs();

        tabLoadedMap = new HashMap<Integer, Integer>();

        resources = getResources();
        displayMetrics = resources.getDisplayMetrics();

        density = displayMetrics.density;

        // Delivers ArticleUpdateEvent and FollowChangeEvent to onEventMainThread; onDestroy
        // unregisters it.
        EventBus.getDefault().register(this);

        currentUser = zhiyueModel.getUser();

        return setupViews(rootView);
    }

    /**
     * Logs a tab exposure, with channel set to orc and pos set to showtab, under the same event
     * type and type "2" that the other exposure methods use.
     */
    final void logTabExposure(String orc, String showtab) {

        EiSourceBean iSourceBean = new EiSourceBean();
        EventInfoBean vlo_event_info = new EventInfoBean();
        vlo_event_info.setT("900038");
        iSourceBean.setChannel(orc);
        iSourceBean.setCe("communitytab");
        iSourceBean.setPos(showtab);
        vlo_event_info.setS(iSourceBean);
        Gson gson = new Gson();
        new ActionTracker().logOriginalSource("2", "10023", NBSGsonInstrumentation.toJson(gson, vlo_event_info));

    }

    /**
     * The order of steps matters: the tabs must exist before the list is set up, feedAdapter and
     * both header views must exist before loadCache calls handleListBean and handleTopBean, and
     * initialized is set before the periodic task starts.
     */
    private boolean setupViews(View view) {
        headerRightLayout = (LinearLayout) findViewById(R.id.ll_header_right_0);
        tagShadowView = (ImageView) findViewById(R.id.atm_iv_tag_shade);

        leftButton = (ImageButton) findViewById(R.id.btn_header_left);

        replayText = (TextView) view.findViewById(R.id.tv_atm_replay);

        replayText.setOnClickListener(new TopicNewMsgClickListener(this));

        // Registers a NewMsgListener for this clip before initPop; onDestroy releases it with
        // destory(clipId).
        zhiyueModel.getAppCountsManager().addCallback(clipId, new NewMsgListener(this));
        zhiyueModel.getAppCountsManager().initPop(clipId);

        // Must run before setupTabs so that the labels and the starting sort come from the clip's
        // own tabs when it has any.
        applyClipTabs(getTabs());

        // 初始化tabs标题
        setupTabs(view);

        headerRightLayout.setOnClickListener(new PostArticleClickListener(this));

        listView = (LoadMoreListView) findViewById(R.id.lmlv_atm);

        successResultLayout = (LinearLayout) findViewById(R.id.ll_dml_success_result_msg);
        failResultLayout = (LinearLayout) findViewById(R.id.ll_dml_faild_result_msg);

        topHeadView = View.inflate(getActivity(), R.layout.topic_main_head, null);
        mutualHelpHeadView = View.inflate(getActivity(), R.layout.topic_main_head_mutual_help, null);

        DeleteItemListener deleteItemListener = new DeleteItemListener(this);
        // TopicListAdapter receives topHeadView as its first header; showDingHead and
        // showMutualHelpHead swap the header later.
        feedAdapter = new TopicListAdapter(this, getActivity(), listView, topHeadView, new ItemActionHandler(this, deleteItemListener), new LoadStateCallback(this));

        listView.setOnScrollListener(new ListScrollListener(this));
        listView.setOnTouchEventListener(new TopicListTouchListener(this));

        // 初始化完成
        initialized = true;

        // 每30秒执行一次刷新任务
        refreshTask = new TopicMainResumeTask(this);
        // Fixed delay: the first run comes 30 s after setup and each later run 30 s after the
        // previous one finishes, all on the scheduler's single thread rather than the main thread.
        scheduler.scheduleWithFixedDelay(refreshTask, 30 * 1000l, 30 * 1000l, TimeUnit.MILLISECONDS);

        // Shows any cached header and list at once, before the network data arrives.
        loadCache();

        return initialized;
    }

    /**
     * Appends one TagItem per label to tagItems, so calling it a second time would duplicate the
     * tabs.
     */
    private void setupTabs(View view) {
        int size = tabNames.size();
        for (int i = 0; i < size; i++) {
            tagItems.add(new HorizontalScrollWidthListTagView.TagItem(i, tabNames.get(i)));
        }

        if (tabNames != null && tabSortToIndex != null) {
            // If sort has no index, the label at index 0 is used as the channel.
            currentChannel = tabNames.get(tabSortToIndex.get(sort) == null ? 0 : tabSortToIndex.get(sort));
        }

        // With three tabs and sort "hot", the map becomes {3:2, 2:1}: tab 2 is selected and
        // counted as loading.
        tabCount = size;

        // 刚进去的时候，正在加载这个tab的数据
        tabLoadedMap.put(tabCount, tabSortToIndex.get(sort));
        tabLoadedMap.put(tabSortToIndex.get(sort), 1);

        if (StringUtils.equals(sort, tabIndexToSort.get(1))) {
            isDingTab = true;
        } else {
            isDingTab = false;
        }

        tagListView = (HorizontalScrollWidthListTagView) view.findViewById(R.id.atm_nltv);
        tagListView.setTextSize(15);
        tagListView.setSpaceWidth(-1);
        tagListView.setSpaceWidth(DisplayUtils.dp2px(activity, 18));
        // Selects the tag at the index stored under the tabCount key.
        tagListView.setTags(tagItems, tabLoadedMap.get(tabCount));
        new ActionTracker().logTab(sort, "auto");
        // Removes the old sticky TabSortEvent before posting the new one, so later subscribers see
        // only the current sort.
        EventBus.getDefault().removeStickyEvent(TabSortEvent.class);
        EventBus.getDefault().postSticky(new TabSortEvent(sort));
        tagListView.setCallback(new TopicTabSelectListener(this));

        tagListView.updateTagState(0, clipId, 8);

        // Logs the tab label and its index as text, for example "推荐" and "1" for ding.
        logTabExposure(currentChannel, tabSortToIndex.get(sort) + "");
    }

    /**
     * Returns without change when the clip has no tabs, which keeps the three defaults. Otherwise
     * the first tab's sort is the default unless a tab has isDefault 1, and the last such tab
     * wins. Example: tabs [new, hot (default), video] give indices 0, 1, 2 and sort "hot".
     */
    private void applyClipTabs(List<ClipMeta.Tab> tabs) {
        if (tabs == null || tabs.size() == 0) {
            return;
        }

        // 处理动态tab
        tabNames.clear();
        tabSortToIndex.clear();
        tabIndexToSort.clear();
        sort = tabs.get(0).getSort();

        for (int i = 0; i < tabs.size(); i++) {
            ClipMeta.Tab tab = tabs.get(i);
            String name = tab.getName();
            String itemSort = tab.getSort();
            int itemIsDefault = tab.getIsDefault();

            tabNames.put(i, name);

            tabSortToIndex.put(itemSort, i);
            tabIndexToSort.put(i, itemSort);
            if (itemIsDefault == 1) {
                sort = itemSort;
            }
        }
    }

    protected void showPostPopup() {
        try {
            // Returns when the popup is already showing, so a second tap does not stack another
            // popup.
            if (postPopup != null && postPopup.isShowing()) {
                // 防止重复显示popup
                return;
            }

            // One popup instance is reused; its listeners and animation are set again on every
            // show.
            if (postPopup == null) {
                postPopup = new PostArticlePopup(getActivity());
            }

            postPopup.setOnMenuItemClickListener(new TopicPopupClickListener(this));
            // 设置动画
            postPopup.setAnimationStyle(R.style.topicPostPopupAnimator);
            postPopup.setOnDismissListener(new TopicPopupDismissListener(this));
            final int popHeight;
            final int popWidth;

            int[] dimens = com.imagepicker.h.d_2.dE(getActivity());
            popWidth = dimens[0];
            // Height is fixed at 112 dp; width is the first element of the returned dimension
            // array.
            popHeight = DisplayUtils.dp2px(activity, 112);

            postPopup.setWidth(popWidth);
            postPopup.setHeight(popHeight);

            postPopup.setBackgroundAlpha(activity, 0.7f);
            // Anchored 2 dp below headerRightLayout; any exception along the way is logged and the
            // popup is skipped.
            postPopup.showAsDropDown(headerRightLayout, 0, DisplayUtils.dp2px(getActivity(), 2), Gravity.BOTTOM);
        } catch (Exception e) {
            LogUtils2.e(TAG, "popClipboardUrl error ", e);
        }

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Dispatches on the request code; only the branches below act, and other codes are
        // ignored.
        LogUtils2.d(TAG, "进入onActivityResult");
        if (requestCode == FixNavActivity.REQUEST_CODE_POST) {
            if (resultCode == 1) {
                // This branch checks for a result code of 1, not Activity.RESULT_OK.
                openPostActivity();
            }
        } else if (requestCode == 111 && resultCode == Activity.RESULT_OK) {
            // 111 is the request code that openPostActivity passes to
            // SubjectPostActivity.launchSimple, so a successful post reloads the feed.
            feedAdapter.setRefreshing();
        } else if (requestCode == 107) {
            // Request 107 refreshes whatever the result code is.
            feedAdapter.setRefreshing();
            LogUtils2.d(TAG, "刷新了");
        } else if (requestCode == 18112) {
            if (resultCode == Activity.RESULT_OK) {
                // Switches the helper header's button to its member state.
                setupMutualHelpButton(true);
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();

        // Starts a refresh only when no data is ready and none is already running, so returning to
        // the screen does not queue duplicate loads.
        if (!feedAdapter.isDataReady()) {
            if (!feedAdapter.isRefreshing()) {
                feedAdapter.setRefreshing();
            }
        }
    }

    @Override
    public void onPause() {
        super.onPause();

        // Clearing resumed and setting paused here stops the exposure logs until onLoaded sets
        // them back.
        resumed = false;
        paused = true;

        dismissSubscribePop();

        if (headlineAdapter != null) {
            headlineAdapter.onPause();
        }

        // Releases every Jzvd player so that no video keeps playing behind another screen.
        Jzvd.releaseAllVideos();
    }

    @Override
    public void onLoaded(Object data, boolean isUserClick) {

        // Undoes onPause, picks up a user id that changed while away, and refreshes the title when
        // a clip id is set.
        paused = false;
        if (zhiyueModel != null) {
            String id = zhiyueModel.getUserId();
            if (!TextUtils.equals(id, userId)) {
                userId = id;
            }

            resumed = true;
            if (StringUtils.isNotBlank(clipId)) {
                refreshTitle(clipId, title);
            }

        }

        // Passes false, so the header reloads while the paging cursors keep their values.
        requestTopicData(false);

        // 头条
        if (headlineAdapter != null) {
            headlineAdapter.onResume();
        }

        if (feedAdapter != null) {
            // Rebinds visible rows, for example after follow states changed while the screen was
            // away.
            feedAdapter.notifyDataSetChanged();
        }

    }

    @Override
    public void onDestroy() {

        // Releases resources in reverse of setup: the count callback for this clip, the pending
        // list load, the periodic task, the carousel, handler messages, and finally the EventBus
        // registration.
        if (appCountsManager != null) {
            appCountsManager.destory(clipId);
        }
        if (headerRightLayout != null) {
            headerRightLayout.removeCallbacks(runnable);
        }

        resumed = false;
        refreshTask = null;
        // shutdownNow drops the scheduled refresh and interrupts a run in progress.
        scheduler.shutdownNow();

        if (headlineAdapter != null) {
            headlineAdapter.release();
        }

        if (recommendAdapter != null) {
            recommendAdapter.handler.removeCallbacksAndMessages(null);
        }

        if (SubjectArticleViewHolder.handler != null) {
            SubjectArticleViewHolder.handler.removeCallbacksAndMessages(null);
        }

        EventBus.getDefault().unregister(this);
    }

    @Override
    public void finish() {

    }

    @Override
    public void onSaveInstanceState(Bundle savedInstanceState) {

    }

    /**
     * With reset, the list jumps to the top and the header reloads from cursor "0". In both cases
     * a TopicLoadRunnable runs 30 ms later on headerRightLayout. Only the latest runnable is kept
     * in the field, and that is the one onDestroy removes.
     */
    final void refreshList(final boolean reset) {

        if (reset) {
            listView.setSelection(0);
            requestTopicData(true);
        }

        runnable = new TopicLoadRunnable(this, reset);
        headerRightLayout.postDelayed(runnable, 30l);

    }

    /*
     * 加载头部数据
     * */
    private void requestTopicData(final boolean reset) {

        // Resets the cursors and inform before the header query starts; handleListBean overwrites
        // them from the next list response.
        if (reset) {
            nextCursor = "0";
            helpNextCursor = "0";
            inform = "";
        }

        // The result comes back through TopicHeadResultCallback.
        TopicHeadQuery topTask = new TopicHeadQuery(this);

        topTask.setCallback(new TopicHeadResultCallback(this));

        topTask.execute();
    }

    /**
     * 获取头部数据，有置顶一栏
     *
     * @param bean
     */
    private void handleTopBean(TopicTopBean bean) {
        // Pushes the clip's update time into appCountsManager only when it is newer than the
        // stored one and a user is logged in.
        ClipInfo clip = bean.getClip();
        if (clip != null && zhiyueModel != null) {
            User user = zhiyueModel.getUser();
            if (user != null) {
                long clipUpdateTime = clip.getUpdateTime();
                long oldUpdateTime = appCountsManager.getOldClipUpdateTime(clip.getClipId());
                if (oldUpdateTime < clipUpdateTime && appCountsManager != null) {
                    appCountsManager.updateClipTime(user.getId(), clipId, clipUpdateTime + "");
                }
            }
        }

        // Keeps the bean so that later header rebuilds, such as a tab switch through
        // showHeadByTab, can draw without a new request.
        topBean = bean;

        showHeadByTab();

        if (recommendAdapter != null) {
            recommendAdapter.setData(bean.getRecommendSubs());
            recommendAdapter.notifyDataSetChanged();
        }
    }

    /**
     * 按当前tab显示对应的头部
     */
    final void showHeadByTab() {

        String tabType = sort;
        // The "help" sort gets the ranking header; every other sort gets the ding header, which
        // hides its own content on tabs other than "ding".
        if ("help".equals(tabType)) {
            showMutualHelpHead();
        } else {
            showDingHead();
        }
    }

    /*
     * 加载话题列表
     * */
    final void loadTopicList(final boolean reset) {

        // Captures sort when the request starts and hands it to the callback along with reset, so
        // a later tab switch does not change the value the callback receives.
        final String itemSort = sort;

        TopicListQuery subjListTask = new TopicListQuery(this);
        subjListTask.setCallback(new TopicListLoadCallback(this, itemSort, reset));

        subjListTask.execute();

    }

    // 处理请求回来的数据
    final void handleListBean(TopicListMainBean resultBean, boolean reset, String source) {
        // Only on the tab at index 0 does this record the clip's creation time, and only when it
        // is newer than the stored one and a user is logged in.
        if (StringUtils.equals(sort, tabIndexToSort.get(0))) {
            ClipInfo clip = resultBean.getClip();
            User user = zhiyueModel.getUser();
            if (clip != null) {
                long clipUpdateTime = clip.getCtime();
                long oldUpdateTime = appCountsManager.getOldClipCTime(clipId);
                if (oldUpdateTime < clipUpdateTime && user != null) {
                    appCountsManager.updateClipCTime(user.getId(), clipId, clipUpdateTime + "");
                }
            }
        }

        if (resultBean != null && resultBean.getItems() != null) {

            // A next value of "-1" marks the last page; each setHasMore call below uses that test.
            nextCursor = resultBean.getNext();
            helpNextCursor = resultBean.getHelpNext();
            inform = resultBean.getInform();
            String next = resultBean.getNext();

            List<MixFeedItemBvo> itemList = new ArrayList<MixFeedItemBvo>();

            // The video tab keeps only items with at least one video. VideoPreloader.cacheVideos
            // then receives positionTags and the number of rows already in the adapter, which is 0
            // when there is no data.
            if ("video".equals(source)) {
                itemList = filterVideoItems(resultBean.getItems());
            } else {
                itemList = resultBean.getItems();
            }

            //记录位置信息
            VideoPreloader.cacheVideos(reset, positionTags, itemList, feedAdapter.getData() != null ? feedAdapter.getData().size() : 0);


            //重新刷新
            if (reset) {
                // On a reset, the follow overrides are dropped. Video items are packed into rows
                // from scratch, and other items get ads inserted before they replace the adapter
                // data.
                followStates.clear();
                if (itemList.size() > 0) {
                    if ("video".equals(source)) {
                        feedAdapter.setData(mergeVideoItems(null, itemList));
                        feedAdapter.setHasMore(!StringUtils.equals(next, "-1"));
                    } else {
                        AdFeedHelper.insertAds(activity, itemList);
                        feedAdapter.setData(itemList);
                        feedAdapter.setHasMore(!StringUtils.equals(next, "-1"));
                    }
                } else {
                    // An empty reset result clears the list and sets an empty placeholder text.
                    feedAdapter.clear();
                    feedAdapter.notifyDataSetChanged();
                    feedAdapter.setEmptyText("");
                }

            } else {//非重新刷新
                if (itemList.size() > 0) {
                    List<MixFeedItemBvo> oldData = null;
                    if ("video".equals(source)) {
                        // mergeVideoItems fills the adapter's own list in place, so only a null
                        // list needs setData; otherwise a notify is enough.
                        oldData = feedAdapter.getData();
                        List<MixFeedItemBvo> mergedData = mergeVideoItems(oldData, itemList);
                        if (oldData == null) {
                            feedAdapter.setData(mergedData);
                        } else {
                            //已添加到原list中
                            feedAdapter.notifyDataSetChanged();
                        }
                    } else {
                        // Other sources append first and then run ad insertion over the whole
                        // adapter list before notifying.
                        feedAdapter.appendData(itemList);
                        oldData = feedAdapter.getData();
                        AdFeedHelper.insertAds(activity, oldData);
                        feedAdapter.notifyDataSetChanged();
                    }
                }
                // Updates hasMore even when the page came back empty.
                feedAdapter.setHasMore(!StringUtils.equals(next, "-1"));
            }

        }

        // 进行悬浮窗的处理
        updateFixLink(resultBean);

    }

    // 对返回的list进行过滤至存在视频的内容
    public List<MixFeedItemBvo> filterVideoItems(List<MixFeedItemBvo> videoList) {

        // Keeps items whose subject's article has at least one video, in their original order;
        // items without a subject or article are dropped, and a null input returns null.
        if (videoList == null) {
            return videoList;
        }

        List<MixFeedItemBvo> filiterVideos = new ArrayList<MixFeedItemBvo>();

        for (int i = 0; i < videoList.size(); i++) {
            MixFeedItemBvo itemBvo = videoList.get(i);
            TopicListBean subject = itemBvo.getSubject();

            if (subject != null) {

                ArticleBvo articleBvo = subject.getArticleBvo();

                if (articleBvo != null) {
                    List<VideoBvo> videox = articleBvo.getVideos();
                    if (videox != null && videox.size() > 0) {// 有video才对
                        filiterVideos.add(itemBvo);
                    }
                }

            }
        }
        return filiterVideos;
    }

    //合并视频list的具体方法
    public List<MixFeedItemBvo> mergeVideoItems(List<MixFeedItemBvo> oldData, List<MixFeedItemBvo> videoList) {

        // oldData：原来的列表的数据集合，若为空则新建一个
        // videoList：新增的视频，每两个合并为一行

        if (oldData == null) {
            // A null oldData becomes a new list, and that list is what this method returns and the
            // caller sets.
            oldData = new ArrayList<MixFeedItemBvo>();
        }

        // An empty batch returns oldData unchanged and leaves this.videoList as it was.
        if (videoList == null || videoList.size() == 0) {
            return oldData;
        }

        // Each row in oldData must have a non-null videoFeedItemBvo, as rows built here do. When
        // the last row holds one video, the batch's first item fills it with the next position and
        // is removed from the caller's list; a new list resets this.videoList.
        if (oldData.size() > 0) {// 判定是否需要首先拼接
            MixFeedItemBvo footer = oldData.get(oldData.size() - 1);
            //针对最后一行只放了一个的情况进行处理
            if (footer.videoFeedItemBvo.size() == 1) {// 该行只一个位置有，需要补充
                MixFeedItemBvo index0item = videoList.get(0);//因为需要拼接所以position需要加1
                index0item.position = footer.videoFeedItemBvo.get(0).position + 1;
                index0item.setType("littleVideo");
                index0item.vli = this;
                footer.videoFeedItemBvo.add(index0item);
                videoList.remove(0);//接着原来的继续进行合并加入
                this.videoList.add(index0item);
            }

        } else {// 新建，直接赋值
            this.videoList = new ArrayList<MixFeedItemBvo>();
        }

        // Rows already present times two gives the first new position. Example: five videos first
        // give rows (0,1), (2,3), (4). A batch of three then puts one at 5 in row 2, and the
        // remaining two form row (6,7) because 3 rows * 2 = 6.
        int oldVideoListSize = oldData.size() * 2;

        int needNewNum = 0;
        // Row count is n / 2 rounded up: 4 videos need 2 rows and 5 need 3.
        if (videoList.size() % 2 == 0) {
            needNewNum = videoList.size() / 2;
        } else {
            needNewNum = videoList.size() / 2 + 1;//补成行数
        }

        // 按两个一行重新组装
        if (needNewNum > 0) {
            for (int i = 0; i < needNewNum; i++) {
                MixFeedItemBvo interBvo = new MixFeedItemBvo();
                interBvo.setType("littleVideo");
                interBvo.videoFeedItemBvo = new ArrayList<MixFeedItemBvo>();
                oldData.add(interBvo);
                //提取videoList中的元素加入到该行
                if (videoList.size() > i * 2) {//增加第一个
                    MixFeedItemBvo interBvo1 = videoList.get(i * 2);
                    interBvo1.position = oldVideoListSize + i * 2;
                    interBvo1.vli = this;
                    interBvo1.setType("littleVideo");
                    interBvo.videoFeedItemBvo.add(interBvo1);
                    this.videoList.add(interBvo1);
                }
                if (videoList.size() > i * 2 + 1) {//增加第二个
                    MixFeedItemBvo interBvo2 = videoList.get(i * 2 + 1);
                    interBvo2.position = oldVideoListSize + i * 2 + 1;
                    interBvo2.vli = this;
                    interBvo2.setType("littleVideo");
                    interBvo.videoFeedItemBvo.add(interBvo2);
                    this.videoList.add(interBvo2);
                }

            }
        }

        return oldData;
    }

    private void updateFixLink(TopicListMainBean clipfixBean) {
        // Returns early unless the bean, its clip and a fix link are all present; an empty link id
        // or type is passed on as "".
        if (clipfixBean == null) {
            return;
        }

        ClipInfo clip = clipfixBean.getClip();
        if (clip == null) {
            return;
        }

        String fixJumpUrl = clip.getFixImage();

        FixLink fixLink = clip.getFixLink();
        if (fixLink == null) {
            return;
        }

        String linkId = fixLink.getId();
        if (TextUtils.isEmpty(linkId))
            linkId = "";

        String linkType = fixLink.getType();
        if (TextUtils.isEmpty(linkType))
            linkType = "";

        // The floating view is created and attached to rootView on the first call only; later
        // calls just change its link.
        if (floatFixView == null) {
            floatFixView = new FloatFixView(activity);
            floatFixView.setClipId(clipId);

            floatFixView.attachTo(rootView);
            floatFixView.setFixLink(fixJumpUrl, linkType, linkId);
            if (showFloatBottom) {
                floatFixView.setBottomDistance(DisplayUtils.dp2px(activity, 25));
            }
        } else {
            floatFixView.setFixLink(fixJumpUrl, linkType, linkId);

        }
    }


    /**
     * Logs a banner click, with pos set to the item id, under type "1".
     */
    final void logBannerClick(String itemId, String bannerId) {
        EiSourceBean iSourceBean = new EiSourceBean();
        EventInfoBean vlo_event_info = new EventInfoBean();
        vlo_event_info.setT("900038");
        iSourceBean.setCe("banner");
        iSourceBean.setPos(itemId);
        iSourceBean.setBannerid(bannerId);
        vlo_event_info.setS(iSourceBean);
        Gson gson = new Gson();
        new ActionTracker().logOriginalSource("1", "10023", NBSGsonInstrumentation.toJson(gson, vlo_event_info));
    }

    final void logTopicExposure(String itemId, String subjectId, String title) {

        // Each topic id string is logged at most once per clip and user, using a record id built
        // from the clip and user. The paused check comes after the repeat check and before the
        // record is added, so an exposure skipped while paused can still be logged later.
        String recordId = ActionTracker.TopicValues.TOPIC_CLIP_TOPIC_SHOW + clipId + "_" + zhiyueModel.getUserId();
        if (ActionTracker.isRepeatCommit(recordId, subjectId)) {
            return;
        }

        if (paused) {
            return;
        }
        ActionTracker.addRepeatCommit(recordId, subjectId);

        EiSourceBean iSourceBean = new EiSourceBean();
        EventInfoBean vlo_event_info = new EventInfoBean();
        vlo_event_info.setT("900038");
        iSourceBean.setCe("topic");
        iSourceBean.setPos(itemId);
        iSourceBean.setTopicid(subjectId);
        iSourceBean.setTopic(title);

        vlo_event_info.setS(iSourceBean);
        Gson gson = new Gson();
        new ActionTracker().logOriginalSource("2", "10023", NBSGsonInstrumentation.toJson(gson, vlo_event_info));
    }

    final void logTopicClick(String itemId, String subjectId, String title) {

        // Logs a click on a topic card through logView, with the subject id, item id and title.
        new ActionTracker().logView(ActionTracker.SourceValues.SUBJECT, subjectId, itemId, title, ActionTracker.PageValues.CLICK, "", "");
    }

    // 打开发帖页面
    final void openPostActivity() {

        // Request code 111 brings the result back to the refresh branch in onActivityResult.
        SubjectPostActivity.launchSimple(getActivity(), null, null, clipId, true, 111, false);

        // Replaces any old sticky PostArticleEvent so the post screen reads this clip's event.
        EventBus.getDefault().removeStickyEvent(PostArticleEvent.class);
        PostArticleEvent event = new PostArticleEvent(1, 5, -1, clipId, "");
        EventBus.getDefault().postSticky(event);
    }

    private void showDingHead() {
        // Inflates the header again if it is missing. Without a topBean it returns before setting
        // the header, so the feed keeps its previous header.
        if (topHeadView == null) {
            topHeadView = View.inflate(getActivity(), R.layout.topic_main_head, null);
        }
        if (topBean == null)
            return;

        LinearLayout topicLayout = (LinearLayout) topHeadView.findViewById(R.id.lin_topic_card);
        LinearLayout imgLayout = (LinearLayout) topHeadView.findViewById(R.id.ll_tmh_container);
        View bottomView = topHeadView.findViewById(R.id.tmh_v_bottom_lin);
        LinearLayout tabsMoreLayout = (LinearLayout) topHeadView.findViewById(R.id.ll_tmh_multi_tabs);
        LinearLayout tabMoreLayout = (LinearLayout) topHeadView.findViewById(R.id.ll_tmh_single_tab);

        // The multi-tab, single-tab and line areas are hidden whatever the sort.
        tabsMoreLayout.setVisibility(View.GONE);
        tabMoreLayout.setVisibility(View.GONE);
        topHeadView.findViewById(R.id.tmh_nltv_line).setVisibility(View.GONE);

        // Only the "ding" sort shows the topic cards and carousel and resumes autoplay; any other
        // sort hides them and pauses the carousel.
        if ("ding".equals(sort)) {
            topicLayout.setVisibility(View.VISIBLE);
            imgLayout.setVisibility(View.VISIBLE);
            bottomView.setVisibility(View.VISIBLE);
            showTopArea(topBean);
            if (headlineAdapter != null) {
                headlineAdapter.onResume();
            }
        } else {
            topicLayout.setVisibility(View.GONE);
            imgLayout.setVisibility(View.GONE);
            bottomView.setVisibility(View.GONE);
            if (headlineAdapter != null) {
                headlineAdapter.onPause();
            }
        }

        // Replaces the list header with this view on every call.
        feedAdapter.setHeaderView(topHeadView);
    }

    private void showMutualHelpHead() {
        // Without a topBean it returns before swapping the header, like showDingHead.
        if (mutualHelpHeadView == null) {
            mutualHelpHeadView = View.inflate(getActivity(), R.layout.topic_main_head_mutual_help, null);
        }
        if (topBean == null)
            return;

        TextView moreTextView = (TextView) mutualHelpHeadView.findViewById(R.id.tmhmh_iv_see_more);

        RoundImageView iconRiv1 = (RoundImageView) mutualHelpHeadView.findViewById(R.id.tmhmh_riv_ranking_list_avatar_1);
        RoundImageView iconRiv2 = (RoundImageView) mutualHelpHeadView.findViewById(R.id.tmhmh_riv_ranking_list_avatar_2);
        RoundImageView iconRiv3 = (RoundImageView) mutualHelpHeadView.findViewById(R.id.tmhmh_riv_ranking_list_avatar_3);

        TextView nameTv1 = (TextView) mutualHelpHeadView.findViewById(R.id.tmhmh_riv_ranking_list_name_1);
        TextView nameTv2 = (TextView) mutualHelpHeadView.findViewById(R.id.tmhmh_riv_ranking_list_name_2);
        TextView nameTv3 = (TextView) mutualHelpHeadView.findViewById(R.id.tmhmh_riv_ranking_list_name_3);

        TextView numTv1 = (TextView) mutualHelpHeadView.findViewById(R.id.tmhmh_riv_ranking_list_num_1);
        TextView numTv2 = (TextView) mutualHelpHeadView.findViewById(R.id.tmhmh_riv_ranking_list_num_2);
        TextView numTv3 = (TextView) mutualHelpHeadView.findViewById(R.id.tmhmh_riv_ranking_list_num_3);

        View blankView1 = mutualHelpHeadView.findViewById(R.id.tmhmh_riv_ranking_list_blank_1);
        View blankView2 = mutualHelpHeadView.findViewById(R.id.tmhmh_riv_ranking_list_blank_2);
        View blankView3 = mutualHelpHeadView.findViewById(R.id.tmhmh_riv_ranking_list_blank_3);

        LinearLayout searchLayout = (LinearLayout) mutualHelpHeadView.findViewById(R.id.tmhmh_ll_go_search);

        // Fills up to three ranking slots; slot i is bound and its blank view hidden when the
        // ranking has more than i entries. Slots beyond that keep their previous visibility. A
        // missing or empty ranking shows all three blanks.
        if (topBean.getRankMap() != null && topBean.getRankMap().getRank() != null && topBean.getRankMap().getRank().size() >= 1) {
            int rankSize = topBean.getRankMap().getRank().size();

            if (rankSize > 0) {
                VoUserMe user1 = topBean.getRankMap().getRank().get(0);
                bindRankUser(user1, iconRiv1, nameTv1, numTv1);
                blankView1.setVisibility(View.GONE);
            }

            if (rankSize > 1) {
                VoUserMe user2 = topBean.getRankMap().getRank().get(1);
                bindRankUser(user2, iconRiv2, nameTv2, numTv2);
                blankView2.setVisibility(View.GONE);
            }

            if (rankSize > 2) {
                VoUserMe user3 = topBean.getRankMap().getRank().get(2);
                bindRankUser(user3, iconRiv3, nameTv3, numTv3);
                blankView3.setVisibility(View.GONE);
            }


        } else {
            blankView1.setVisibility(View.VISIBLE);
            blankView2.setVisibility(View.VISIBLE);
            blankView3.setVisibility(View.VISIBLE);
        }

        // The "see more" and search listeners are attached only when the clip topic id is
        // positive; otherwise only a log line is written.
        if (topBean.getClipTopicId() > 0) {
            moreTextView.setOnClickListener(new TopicMutualRankClickListener(this));

            searchLayout.setOnClickListener(new TopicSearchClickListener(this));
        } else {
            LogUtils2.e(TAG, "setHeadHelpLine ClipTopicId() :" + topBean.getClipTopicId());
        }


        // Reads the current user again, so a change of helper status shows on each header rebuild.
        currentUser = zhiyueModel.getUser();
        if (currentUser != null) {
            setupMutualHelpButton(StringUtils.equals(currentUser.getIsWarmUser(), "1"));
        }

        // The carousel is not part of this header, so it is paused.
        if (headlineAdapter != null) {
            headlineAdapter.onPause();
        }

        feedAdapter.setHeaderView(mutualHelpHeadView);
    }

    /**
     * A null user leaves the slot untouched. The count shows as, for example, "12人" for a help
     * count of 12, and the text is hidden when there is no help info. Profile taps target the clip
     * topic id when it is positive, otherwise clipId.
     */
    private void bindRankUser(final VoUserMe user, RoundImageView iconRiv, TextView nameTv, TextView numText) {
        if (user != null) {

            ImageLoader.getInstance().displayImage(iconRiv, user.getAvatar(), ImageLoader.getAvatarOptions());
            nameTv.setText(user.getName());
            if (user.getHelpUser() != null) {
                numText.setText(String.format("%d人", user.getHelpUser().getHelpCnt()));
            } else {
                numText.setVisibility(View.GONE);
            }

            String targetId = clipId;
            if (topBean != null && topBean.getClipTopicId() > 0) {
                targetId = topBean.getClipTopicId() + "";
            }

            final UserProfileParams attention = new UserProfileParams(user.getUserId());
            attention.setClipId(targetId);

            iconRiv.setOnClickListener(new TopicRankAvatarClickListener(this, user, attention));

            nameTv.setOnClickListener(new TopicRankUserClickListener(this, user, attention));
        }
    }

    private void setupMutualHelpButton(boolean isMember) {
        // Does nothing until the helper header exists. Members get the "answer questions" icon,
        // text and target; others get the "become a helper" ones.
        if (mutualHelpHeadView == null)
            return;

        LinearLayout contentLayout = (LinearLayout) mutualHelpHeadView.findViewById(R.id.tmhmh_ll_go_add);
        ImageView iconImg = (ImageView) mutualHelpHeadView.findViewById(R.id.tmhmh_ll_go_icon);
        TextView textTv = (TextView) mutualHelpHeadView.findViewById(R.id.tmhmh_ll_go_text);

        if (isMember) {
            iconImg.setImageResource(R.drawable.icon_go_mutual_help_write);
            textTv.setText("去回答问题");
            contentLayout.setOnClickListener(new TopicHelpWaitClickListener(this));
        } else {
            iconImg.setImageResource(R.drawable.icon_go_mutual_help_add);
            textTv.setText("成为热心人");
            contentLayout.setOnClickListener(new TopicWhatCanDoClickListener(this));
        }
    }

    // 点击tag时的回调监听
    final void selectTab(int pos) {
        // Reads sort as it stands when called: if it is tab 0's key, the new and update counts for
        // the clip are cleared. Both branches jump to the top. The first visit to pos uses the
        // list view's own refresh and marks the tab loaded; later visits refresh through the
        // adapter. The tabCount key then records pos as selected.
        Integer loaded = tabLoadedMap.get(pos);

        if (tabIndexToSort.get(0).equals(sort)) {
            ClipCountHelper.clearNewCount(activity, clipId);
            ClipCountHelper.clearUpdateCount(activity, clipId);
        }
        if (loaded == null) {

            listView.setSelection(0);
            listView.setRefreshing();
            tabLoadedMap.put(pos, 1);
        } else {
            listView.setSelection(0);
            feedAdapter.setRefreshing();

        }

        if (StringUtils.equals(sort, tabIndexToSort.get(1))) {
            isDingTab = true;
        } else {
            isDingTab = false;
        }

        tabLoadedMap.put(tabCount, pos);

        new ActionTracker().logTab(sort, "click");
    }

    private void showTopArea(TopicTopBean topBean) {
        // A null bean hides the whole header view.
        if (topBean != null) {
            showHeadlines(topBean);
            showTopicCards(topBean);
        } else {
            topHeadView.setVisibility(View.GONE);
        }
    }

    /**
     * 显示话题标签一栏
     *
     * @param topBean
     */
    private void showTopicCards(TopicTopBean topBean) {
        // getRecommendSubs must not be null. A non-empty list shows the cards, logs the "all
        // topics" exposure once and registers receivers for the "commitClips" broadcast. Otherwise
        // the card area is hidden.
        List<TopicListBean> topics = topBean.getRecommendSubs();

        LinearLayout linTopic = (LinearLayout) topHeadView.findViewById(R.id.lin_topic_card);
        RelativeLayout relaActivityHeader = (RelativeLayout) topHeadView.findViewById(R.id.rela_topic_header_title);
        RecyclerView recyclerView = (RecyclerView) topHeadView.findViewById(R.id.recycler_topic);

        if (topics.size() > 0) {
            linTopic.setVisibility(View.VISIBLE);
            relaActivityHeader.setVisibility(View.VISIBLE);

            logAllTopicEvent();
            ZhiyueApplication.getInstance().registerLocalReceiver("commitClips", new TopicRefreshReceiver(this));

            topHeadView.findViewById(R.id.lin_all_topic).setOnClickListener(new TopicAllTopicClickListener(this));

            // The adapter is built once with the first topics; later data reaches it through
            // handleTopBean.
            if (recommendAdapter == null) {
                recommendAdapter = new TopicAdapter(activity, topics);
            }

            // Two topic cards per row.
            recyclerView.setLayoutManager(new GridLayoutManager(activity, 2));
            recyclerView.setAdapter(recommendAdapter);

            String pos = "";
            String topicid = "";
            String topic = "";

            // Joins indices, ids and titles with a trailing comma: three topics with ids 11, 12
            // and 13 give "0,1,2," and "11,12,13,".
            for (int i = 0; i < topics.size(); i++) {
                TopicListBean topicBean = topics.get(i);
                pos = pos + i + ",";
                topicid = topicid + topicBean.getSubjectId() + ",";
                topic = topic + topicBean.getTitle() + ",";
            }
            logTopicExposure(pos, topicid, topic);
            ZhiyueApplication.getInstance().registerLocalReceiver("commitClips", new ActionReceiver(this, pos, topicid, topic));

        } else {
            linTopic.setVisibility(View.GONE);
            relaActivityHeader.setVisibility(View.GONE);
        }
    }

    /**
     * 显示头条栏
     *
     * @param topBean
     */
    private void showHeadlines(TopicTopBean topBean) {
        // Without headlines the carousel container is hidden.
        List<MixFeedItemBvo> headlines = topBean.getHeadlines();

        if (headlines != null && headlines.size() > 0) {
            Context context = listView.getContext();
            int padding = DisplayUtils.dp2px(context, 16);

            // Example: 1080 px screen width with dp2px(16) = 48 gives 1080 - 96 = 984 px wide and
            // 307 px high at ratio 0.312.
            int lwidth = displayMetrics.widthPixels - 2 * padding;
            int lheight = (int) (lwidth * ratio);

            // Releases the old carousel before building a new one, so two never run together.
            if (headlineAdapter != null) {
                headlineAdapter.release();
                headlineAdapter = null;
            }

            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
            headlineAdapter = new TopicImageAdapter(this, (LinearLayout) topHeadView.findViewById(R.id.ll_tmh_container), getActivity(), headlines, layoutParams, lwidth, lheight);

            // The container is the image height plus 12 dp of padding above and below.
            LinearLayout.LayoutParams layoutParams2 = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.MATCH_PARENT, lheight + 2 * DisplayUtils.dp2px(context, 12));

            headlineAdapter.setLayoutParams(layoutParams2);
            headlineAdapter.getPager().setRequestEventView(listView);
            topHeadView.findViewById(R.id.ll_tmh_container).setVisibility(View.VISIBLE);

            headlineAdapter.setItemListener(new TopicPageChangeListener(this, headlines));

        } else {// 有头条显示，否则不显示
            topHeadView.findViewById(R.id.ll_tmh_container).setVisibility(View.GONE);
        }
    }

    public LoadMoreListView getListView() {
        return listView;
    }

    private void cacheArticleBodies(TopicListMainBean clipListBean) {
        // Collects a body request for each item into cacheList and sends one batch only when at
        // least one request was added. Null or empty input returns early, and any exception is
        // logged.
        try {

            if (clipListBean == null) {
                return;
            }
            if (clipListBean.getItems() == null || clipListBean.getItems().size() == 0) {
                return;
            }
            List<BodyListRequestParam> cacheList = new ArrayList<BodyListRequestParam>();
            for (int i = 0; i < clipListBean.getItems().size(); i++) {
                MixFeedItemBvo newMixfeedItemBvo = clipListBean.getItems().get(i);

                ArticleBodyCache.getInstance().addRequest(newMixfeedItemBvo, cacheList);

            }
            if (cacheList.size() > 0) {
                ArticleBodyCache.getInstance().loadBodies(cacheList);
            }

        } catch (Exception e) {
            LogUtils2.e(TAG, "setArticleBodeyListCach error ", e);
        }
    }

    public List<ClipMeta.Tab> getTabs() {
        // Returns null when the clip id is empty, when the app has no clips, or when this clip is
        // not among them; applyClipTabs then keeps the default tabs.
        if (TextUtils.isEmpty(clipId)) {
            return null;
        }

        ClipMetaList clips = ZhiyueApplication.getInstance().getZhiyueModel().getAppClips();

        if (clips != null && clips.size() != 0) {
            ClipMeta clipMeta = clips.getClip(clipId);
            return clipMeta == null ? null : clipMeta.getTabs();
        }

        return null;

    }

    /**
     * The clip id goes into a data block only when it is not blank; logAllTopicClick passes "", so
     * its events carry only the ce value.
     */
    final void logEvent(String ce, String clickType, String clipId) {

        EiSourceBean iSourceBean = new EiSourceBean();
        EventInfoBean vlo_event_info = new EventInfoBean();
        EiDataBean eiDateBean = new EiDataBean();
        vlo_event_info.setT("900038");
        iSourceBean.setCe(ce);
        if (StringUtils.isNotBlank(clipId)) {
            eiDateBean.setClipId(clipId);
            vlo_event_info.setD(eiDateBean);
        }

        vlo_event_info.setS(iSourceBean);
        Gson gson = new Gson();
        new ActionTracker().logOriginalSource(clickType, "10023", NBSGsonInstrumentation.toJson(gson, vlo_event_info));
    }

    final void logAllTopicEvent() {
        // Logs the "all topics" exposure once per clip and user, using the same repeat record
        // scheme as the other exposure methods.
        String recordId = ActionTracker.TopicValues.TOPIC_CLIP_ALLTOPIC_SHOW + clipId + "_" + zhiyueModel.getUserId();

        if (ActionTracker.isRepeatCommit(recordId, "alltopic")) {
            return;
        }

        ActionTracker.addRepeatCommit(recordId, "alltopic");
        logAllTopicClick("alltopic", "2");
    }

    final void logAllTopicClick(String ce, String clickType) {
        logEvent(ce, clickType, "");
    }

    /**
     * Logs a post menu choice with its position, type and this clip id, under type "1".
     */
    final void logPostMenuClick(String itemId, String type) {

        EiSourceBean iSourceBean = new EiSourceBean();
        EventInfoBean vlo_event_info = new EventInfoBean();
        vlo_event_info.setT("900038");
        iSourceBean.setCe("postArticleMenu");
        iSourceBean.setPos(itemId);
        iSourceBean.setType(type);
        iSourceBean.setClipId(this.clipId);
        vlo_event_info.setS(iSourceBean);
        Gson gson = new Gson();
        new ActionTracker().logOriginalSource("1", "10023", NBSGsonInstrumentation.toJson(gson, vlo_event_info));
    }

    /**
     * With autoplay off, every player is released first. Then every scanned player that is less
     * than half visible is released. getLocalVisibleRect returns false for a view with no visible
     * part, so players scrolled fully off screen are not released here.
     */
    void releaseVisibleVideos(AbsListView view) {

        if (!autoPlay) {
            Jzvd.releaseAllVideos();
        }

        for (int i = 0; i < videoItemCount; i++) {
            if (view == null || view.getChildAt(i) == null || view.getChildAt(i).findViewById(R.id.item_video_player) == null) {
                continue;
            }
            CustomVideoView videoPlayer = (CustomVideoView) view.getChildAt(i).findViewById(R.id.item_video_player);

            Rect rect = new Rect();
            boolean localVisibleRect = videoPlayer.getLocalVisibleRect(rect);
            // Example: a 400 px tall player with 150 px visible fails 200 < 150, so it is
            // released.
            if ((videoPlayer.getHeight() * 1.0 / 2 * 1.0) > (rect.bottom - rect.top) && localVisibleRect) {
                videoPlayer.release();
            }
        }
    }

    // 顺序播放可视区域内的video
    // playDirection控制播放顺序，0为自上而下，1为自下而上
    void playVisibleVideo(AbsListView view) {

        // Plays nothing unless autoplay is on, there are children to scan, the user setting allows
        // autoplay, a view is given and Wi-Fi is connected. At most one player starts per call,
        // because each loop returns after the first play.
        if (!autoPlay) {
            return;
        }
        if (videoItemCount == 0) {
            return;
        }

        if (!ZhiyueApplication.getInstance().getUserPrefs().isAutoPlayVideo()) {
            return;
        }

        if (view == null) {
            return;
        }

        if (!zhiyueModel.getSystemManagers().isWifiConnected()) {
            return;
        }

        if (playDirection == defaultPlayMode) {
            for (int i = 0; i < videoItemCount; i++) {

                if (view == null || view.getChildAt(i) == null || view.getChildAt(i).findViewById(R.id.item_video_player) == null) {
                    continue;
                }

                CustomVideoView videoPlayer = (CustomVideoView) view.getChildAt(i).findViewById(R.id.item_video_player);

                Rect rect = new Rect();
                boolean localVisibleRect = videoPlayer.getLocalVisibleRect(rect);
                // A player starts when more than half of it is visible: 400 px tall with 250 px
                // visible passes 250 > 200.
                if ((videoPlayer.getHeight() * 1.0 / 2 * 1.0) < (rect.bottom - rect.top) && localVisibleRect) {
                    videoPlayer.play();
                    VideoPreloader.stopAll();
                    return;
                }
            }
        } else {

            // The reverse loop gives priority to the lowest qualifying player.
            for (int i = videoItemCount - 1; i >= 0; i--) {

                if (view == null || view.getChildAt(i) == null || view.getChildAt(i).findViewById(R.id.item_video_player) == null) {
                    continue;
                }

                CustomVideoView videoPlayer = (CustomVideoView) view.getChildAt(i).findViewById(R.id.item_video_player);
                Rect rect = new Rect();
                boolean localVisibleRect = videoPlayer.getLocalVisibleRect(rect);
                if ((videoPlayer.getHeight() * 1.0 / 2 * 1.0) < (rect.bottom - rect.top) && localVisibleRect) {
                    videoPlayer.play();
                    VideoPreloader.stopAll();
                    return;
                }
            }
        }

    }

    public void setAutoPlay(boolean autoPlay) {
        this.autoPlay = autoPlay;
    }

    public void onEventMainThread(Object event) {
        // Event handler called on the main thread. An ArticleUpdateEvent replaces the article in
        // every row holding the same article id; a FollowChangeEvent records the new follow flag
        // for that user.
        if (event == null) {
            return;
        }
        if (event instanceof ArticleUpdateEvent) {
            if (event == null)
                return;
            MixFeedItemBvo fib = ((ArticleUpdateEvent) event).getFeedItem();
            if (fib == null)
                return;
            TopicListBean subject = fib.getSubject();
            if (subject == null)
                return;

            ArticleBvo articleBvo = subject.getArticleBvo();

            if (articleBvo == null)
                return;
            String artId = articleBvo.getId();
            if (TextUtils.isEmpty(artId))
                return;

            List<MixFeedItemBvo> d = feedAdapter.getData();
            if (d == null || d.size() == 0)
                return;


            // On the video tab each row holds up to two videos in videoFeedItemBvo, so both slots
            // are compared with the updated id.
            if ("video".equals(sort)) {
                for (int i = 0; i < d.size(); i++) {
                    MixFeedItemBvo fib2 = d.get(i);
                    if (fib2 == null)
                        continue;
                    if (fib2.videoFeedItemBvo == null || fib2.videoFeedItemBvo.size() == 0)
                        continue;
                    if (fib2.videoFeedItemBvo.size() > 0) {
                        MixFeedItemBvo mixFeedItemBvo = fib2.videoFeedItemBvo.get(0);

                        if (mixFeedItemBvo == null) {
                            continue;
                        }

                        if (mixFeedItemBvo.getSubject() == null) {
                            continue;
                        }


                        TopicListBean subject2 = mixFeedItemBvo.getSubject();
                        ArticleBvo articleBvo2 = subject2.getArticleBvo();
                        if (articleBvo2 == null) {
                            continue;
                        }

                        String articleId = articleBvo2.getId();

                        if (artId.equals(articleId)) {
                            subject2.setArticleBvo(articleBvo);
                            feedAdapter.notifyDataSetChanged();
                        }

                    }
                    if (fib2.videoFeedItemBvo.size() > 1) {
                        MixFeedItemBvo mixFeedItemBvo = fib2.videoFeedItemBvo.get(1);
                        if (mixFeedItemBvo == null) {
                            continue;
                        }
                        if (mixFeedItemBvo.getSubject() == null) {
                            continue;
                        }

                        TopicListBean subject2 = mixFeedItemBvo.getSubject();
                        ArticleBvo articleBvo2 = subject2.getArticleBvo();
                        if (articleBvo2 == null) {
                            continue;
                        }
                        String articleId = articleBvo2.getId();
                        if (artId.equals(articleId)) {
                            subject2.setArticleBvo(articleBvo);
                            feedAdapter.notifyDataSetChanged();
                        }

                    }

                }
            } else {
                // Other tabs compare the article on each row's own subject; every match is
                // replaced, with no early break.
                for (int i = 0; i < d.size(); i++) {
                    MixFeedItemBvo fib2 = d.get(i);
                    if (fib2 == null)
                        continue;
                    if (fib2.getSubject() == null)
                        continue;
                    TopicListBean subject2 = fib2.getSubject();
                    ArticleBvo articleBvo2 = subject2.getArticleBvo();

                    if (articleBvo2 == null)
                        continue;

                    String artId2 = articleBvo2.getId();

                    if (artId.equals(artId2)) {
                        subject2.setArticleBvo(articleBvo);
                        feedAdapter.notifyDataSetChanged();
                    }
                }
            }

        } else if (event instanceof FollowChangeEvent) {
            // 更新全局所有相同userId的follow即可
            FollowChangeEvent follow = (FollowChangeEvent) event;
            String userId = follow.getUserId();
            int following = follow.getFollow();

            if (StringUtils.isBlank(userId))
                return;

            // followStates maps user id to the follow flag as text; handleListBean clears it on
            // each reset load.
            followStates.put(userId, String.valueOf(following));
            feedAdapter.notifyDataSetChanged();

        }

    }

    @Override
    public void onArticleClick(MixFeedItemBvo itemBvo) {
        // Only logs the click; opening the article is left to the caller.
        logContentClick(itemBvo);
    }

    // 关注状态变化回调
    @Override
    public void onItemViewClick(MixFeedItemBvo itemBvo, int viewTag, View v, MixFeedClickMeta clickMeta) {
        // Records the new follow flag, then walks the visible children, for example six of them
        // when first is 3 and last is 8. It stops once the index reaches the data size. Rows whose
        // creator matches the clicked user get their follow text and state updated in both the
        // view and the model, so a later rebind shows the same state.
        followStates.put(clickMeta.userId, String.valueOf(clickMeta.follow));

        // 无论什么动作，都重新设置是否关注的标示
        int first = ((ListView) listView.getListView()).getFirstVisiblePosition();
        int last = ((ListView) listView.getListView()).getLastVisiblePosition();

        for (int pos = 0; pos <= last - first; pos++) {

            if (pos >= feedAdapter.getData().size()) {
                break;
            }

            View child = ((ListView) listView.getListView()).getChildAt(pos);
            if (child == null)
                continue;

            Object tag = child.getTag();
            if (tag == null || !(tag instanceof SubjectArticleViewHolder))
                continue;

            MixFeedItemBvo ibvo = ((SubjectArticleViewHolder) tag).getItemBvo();

            View follow = child.findViewById(viewTag);
            if (follow == null)
                continue;
            if (ibvo == null)
                continue;

            if (ibvo.getSubject() == null || ibvo.getSubject().getArticleBvo() == null || ibvo.getSubject().getArticleBvo().getCreator() == null)
                continue;

            String userId = ibvo.getSubject().getArticleBvo().getCreator().getUserId();

            if (!StringUtils.isNotBlank(userId)) {
                continue;
            }

            if (!userId.equals(clickMeta.userId)) {
                continue;
            }

            if (!(follow instanceof TextView)) {
                continue;
            }

            // 如果已经关注，状态更改为不是激活的
            TextView tFollow = (TextView) follow;

            // Followed shows "已关注" and is not activated; not followed shows "关注" and is activated,
            // so it can be tapped again.
            if (clickMeta.follow == 1) {
                tFollow.setText("已关注");
                tFollow.setActivated(false);
                ibvo.getSubject().getArticleBvo().getCreator().setFollowing(1);
            } else {
                // 否则是没有关注，重新点击可以关注
                tFollow.setText("关注");
                tFollow.setActivated(true);
                ibvo.getSubject().getArticleBvo().getCreator().setFollowing(0);
            }
        }

    }

    @Override
    public List<MixFeedItemBvo> getVideoList() {

        return videoList;
    }

    @Override
    public void scrollToVideo(int position) {

        // Works only on the video tab. With two videos per row and one header row, position 5
        // selects list row 5 / 2 + 1 = 3.
        if (!"video".equals(sort)) {// 只在视频tab下跳转
            return;
        }

        // 每行两个视频，加上头部
        ((ListView) listView.getListView()).setSelection(position / 2 + 1);//跳转到指定视频位置

    }

    // 加载下一页视频
    @Override
    public void loadMore(VideoListInterface.LoadCallback callback) {
        // Loads the next page without a reset, so mergeVideoItems appends to the existing rows.
        this.videoCallback = callback;

        loadTopicList(false);

    }

    // 读取缓存的列表数据
    public synchronized TopicListMainBean loadCachedListBean() {
        // Each tab caches its list under "list_" plus its sort. All four cache methods are
        // synchronized on this controller, and a failed read or cast is logged and returns null.
        try {
            LogUtils2.d(TAG, "getTopicListMainBean");
            return (TopicListMainBean) dataCache.get(buildCacheKey("list_" + sort));
        } catch (Exception e) {
            LogUtils2.e(TAG, "getTopicListMainBean error ", e);
        }

        return null;
    }

    public synchronized void putListBean(TopicListMainBean bean) {
        try {
            LogUtils2.d(TAG, "putTopicListMainBean");

            if (bean == null) {
                return;
            }

            // A null bean is not stored, so a cached list survives an empty response.
            dataCache.put(buildCacheKey("list_" + sort), bean);

        } catch (Exception e) {
            LogUtils2.e(TAG, "putTopicListMainBean error ", e);
        }

    }

    public synchronized TopicTopBean loadCachedTopBean() {
        try {
            LogUtils2.d(TAG, "getTopicTopBean");
            // The header is cached under "home", so every tab of the clip shares it.
            return (TopicTopBean) dataCache.get(buildCacheKey("home"));

        } catch (Exception e) {
            LogUtils2.e(TAG, "getTopicTopBean error ", e);
        }

        return null;
    }

    public synchronized void putTopBean(TopicTopBean bean) {
        try {
            LogUtils2.d(TAG, "putTopicTopBean");

            if (bean == null) {
                return;
            }
            dataCache.put(buildCacheKey("home"), bean);

        } catch (Exception e) {
            LogUtils2.e(TAG, "putTopicTopBean error ", e);
        }

    }

    /**
     * Applies the cache only when both the header and the list are present. The list is handled as
     * a reset with no source, so video packing is not used. The cursors are reset afterwards so
     * the next network load starts from the first page, not from the cached cursor.
     */
    public void loadCache() {
        LogUtils2.d(TAG, "loadCache 111");

        try {

            TopicTopBean topBean = loadCachedTopBean();

            TopicListMainBean topicListMainBean = loadCachedListBean();

            if (topBean != null && topicListMainBean != null) {
                LogUtils2.d(TAG, "loadCache 222");
                handleListBean(topicListMainBean, true, "");
                handleTopBean(topBean);
                nextCursor = "0";
                helpNextCursor = "0";
                inform = "";
            }

        } catch (Exception e) {
            LogUtils2.e(TAG, "loadCache error ", e);
        }

    }

    /**
     * Joins clip, subject, type, host and app id with underscores: for clip "c1", subject "s",
     * type "home", host "h" and app "7" the key ends with "c1_s_home_h_7". A missing AppConfig
     * puts "" for host and app id.
     */
    private String buildCacheKey(String type) {
        AppConfig config = ZhiyueApplication.getInstance().getAppConfig();

        String appHost = config == null ? "" : config.getAppHost();
        String appId = config == null ? "" : config.getAppId();

        return "TopicMainNewActivityController_data_CacheKey_" + clipId + "_" + subjectId + "_" + type + "_" + appHost + "_" + appId;
    }

    private String picCacheKey = "key_pic";

    /**
     * Same deduplication and paused rule as logTopicExposure, keyed by banner id.
     */
    final void logBannerExposure(String itemId, String bannerId) {

        String recordId = ActionTracker.TopicValues.TOPIC_CLIP_BANNER_SHOW + clipId + "_" + zhiyueModel.getUserId();

        if (ActionTracker.isRepeatCommit(recordId, bannerId)) {
            return;
        }

        if (paused) {
            return;
        }

        ActionTracker.addRepeatCommit(recordId, bannerId);

        EiSourceBean iSourceBean = new EiSourceBean();
        EventInfoBean vlo_event_info = new EventInfoBean();
        vlo_event_info.setT("900038");
        iSourceBean.setCe("banner");
        iSourceBean.setPos(itemId);
        iSourceBean.setBannerid(bannerId);
        vlo_event_info.setS(iSourceBean);
        Gson gson = new Gson();
        new ActionTracker().logOriginalSource("2", "10023", NBSGsonInstrumentation.toJson(gson, vlo_event_info));
    }


    /**
     * Logs a content click with the current channel, the item type, the item id, and "1" or "0"
     * flags for whether the item has attached images or videos.
     */
    private void logContentClick(MixFeedItemBvo itemBvo) {

        EiSourceBean iSourceBean = new EiSourceBean();
        EventInfoBean vlo_event_info = new EventInfoBean();
        EiDataBean eiDateBean = new EiDataBean();
        vlo_event_info.setT("900038");
        iSourceBean.setCe("content");
        iSourceBean.setChannel(currentChannel);
        iSourceBean.setType(itemBvo.getType());
        vlo_event_info.setS(iSourceBean);
        eiDateBean.setClipId(clipId);
        eiDateBean.setItemId(itemBvo.getItemId());
        String mRelatedImages = "0";
        List<String> commitImageIds = itemBvo.getCommitImageIds();
        if (commitImageIds != null && commitImageIds.size() > 0) {
            mRelatedImages = "1";
        }

        String mRelatedVideo = "0";
        List<String> commitVideos = itemBvo.getCommitVideos();
        if (commitVideos != null && commitVideos.size() > 0) {
            mRelatedVideo = "1";
        }
        eiDateBean.setImage(mRelatedImages);
        eiDateBean.setVideo(mRelatedVideo);
        // The dsExt value is looked up by the item id just set on the data bean.
        eiDateBean.setDsExt(itemBvo.getDsExt(eiDateBean.getItemId()));
        vlo_event_info.setD(eiDateBean);

        Gson gson = new Gson();
        new ActionTracker().logOriginalSource("1", "10023", NBSGsonInstrumentation.toJson(gson, vlo_event_info));
    }

    @Override
    public ZhiyueModel getModel() {
        return zhiyueModel;
    }

    @Override
    public String getClipId() {
        return clipId;
    }

    @Override
    public String getClipName() {
        return title;
    }

    @Override
    public Activity getActivity() {
        return activity;
    }

    /**
     * Single-thread scheduler created with the instance; setupViews schedules the refresh task on
     * it and onDestroy shuts it down, after which it cannot be reused.
     */
    private ScheduledExecutorService scheduler = Executors.newSingleThreadScheduledExecutor();

    /**
     * Per-user follow overrides as "0" or "1" text; written by follow events and item clicks, and
     * cleared on reset loads.
     */
    Map<String, String> followStates = new HashMap<String, String>();

    /**
     * Tag items for the tab strip; setupTabs appends one item per tab label.
     */
    ArrayList<HorizontalScrollWidthListTagView.TagItem> tagItems = new ArrayList<HorizontalScrollWidthListTagView.TagItem>();

    /**
     * Created with the instance and bound to this controller.
     */
    Handler handler = new TopicMainHandler(this);

}
