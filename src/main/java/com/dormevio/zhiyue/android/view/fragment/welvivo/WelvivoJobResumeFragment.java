/*
 * Shows a clip's job-and-resume feed, with a header, a pinned tag bar, a bottom post tip and
 * several popups, and reports what the user sees and clicks. When the view is created it reads the
 * clip id from the arguments, loads clip data, starts location, binds the views, builds the header
 * controller before the feed adapter that needs its header view, and fills both from the disk
 * cache before any network load. While the list scrolls, the pinned tag bar is shown or hidden and
 * passes the selected tag and scroll offset to and from the header controller. Exposure records
 * are queued by commitData, deduplicated by list position, and sent in batches by CommitTimerTask.
 * Click, show and duration events are built on freshly reset shared beans and sent through
 * ActionTracker.
 */
package com.dormevio.zhiyue.android.view.fragment.welvivo;

import com.dormevio.zhiyue.android.utils.StatisticalUtil;

import com.dormevio.zhiyue.android.view.ayncio.ViewArticleCommiter;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.dormevio.zhiyue.android.R;
import com.dormevio.zhiyue.android.AppConfig;
import com.dormevio.zhiyue.android.ZhiyueApplication;
import com.dormevio.zhiyue.android.api.model.meta.EiDataBean;
import com.dormevio.zhiyue.android.api.model.meta.EiSourceBean;
import com.dormevio.zhiyue.android.api.model.meta.EventInfoBean;
import com.dormevio.zhiyue.android.api.model.meta.InitMenuBvo;
import com.dormevio.zhiyue.android.api.model.meta.LinkBvo;
import com.dormevio.zhiyue.android.api.model.meta.MixFeedBvo;
import com.dormevio.zhiyue.android.api.model.meta.MixFeedItemBvo;
import com.dormevio.zhiyue.android.api.model.meta.ReportedData;
import com.dormevio.zhiyue.android.api.model.meta.welvivo.HomeBvo;
import com.dormevio.zhiyue.android.model.ZhiyueModel;
import com.dormevio.zhiyue.android.model.meta.article.BodyListRequestParam;
import com.dormevio.zhiyue.android.model.meta.clip.ClipMeta;
import com.dormevio.zhiyue.android.model.meta.job.CategoryItemBean;
import com.dormevio.zhiyue.android.model.meta.userfollow.MixFeedClickMeta;
import com.dormevio.zhiyue.android.utils.AppSettingsManager;
import app.util.ArticleBodyCache;
import com.dormevio.zhiyue.android.utils.DisplayUtils;
import com.dormevio.zhiyue.android.utils.LocationHelper;
import com.dormevio.zhiyue.android.utils.LogUtils2;
import i.h0.d.a.b.util.NetworkUtils;
import app.util.StringUtils;
import app.danmaku.SubscribePopup;
import com.dormevio.zhiyue.android.view.action.ActionTracker;
import com.dormevio.zhiyue.android.view.activity.FrameActivityBase;
import com.dormevio.zhiyue.android.view.activity.article.LoadFailedHelper;
import com.dormevio.zhiyue.android.view.activity.article.topic.HorizontalScrollNormalListTagView;
import com.dormevio.zhiyue.android.view.activity.welvivo.HeaderController;
import com.dormevio.zhiyue.android.view.activity.welvivo.HeaderLoader;
import com.dormevio.zhiyue.android.view.activity.welvivo.WelvivoHomeView;
import com.dormevio.zhiyue.android.view.activity.welvivo.WelvivoMainActivity;
import com.dormevio.zhiyue.android.view.activity.welvivo.receiver.WelvivoBroadReceiver;
import com.dormevio.zhiyue.android.view.commen.BaseListAdapter;
import com.dormevio.zhiyue.android.view.commen.CommentHelper;
import app.comment.LinkJumper;
import com.dormevio.zhiyue.android.view.commen.LoadMoreListView;
import com.dormevio.zhiyue.android.view.widget.ConfirmPopup;
import com.google.gson.Gson;
import com.networkbench.agent.impl.instrumentation.NBSFragmentSession;
import com.networkbench.agent.impl.instrumentation.NBSGsonInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

/**
 * Implements both CommentHelper listeners, so the feed adapter can call back into this fragment
 * for article clicks and item view clicks.
 */
@NBSInstrumented
public class WelvivoJobResumeFragment extends Fragment implements CommentHelper.FeedItemListener,
        CommentHelper.ArticleClickListener {

    private final static String TAG = "WelvivoJobResumeFragment";

    private View rootView;

    /* top container*/
    View statusBarView;
    /**
     * Read in onCreateView before any view exists; initView applies it to the status bar spacer
     * only when it is positive, otherwise the layout's own height is kept.
     */
    private int statusBarHeight;
    View backButton;
    LinearLayout searchContainer;
    TextView searchText;
    LinearLayout switchContainer;
    TextView switchText;

    /* list view */
    LoadMoreListView listView;

    /* bottom layout container */
    RelativeLayout bottomPostLayout;
    TextView bottomTitle;
    TextView bottomButton;

    /* header view */
    RelativeLayout topTabs;
    LinearLayout topTabsContainer;
    ImageView tabsAddButton;
    protected ZhiyueApplication application;
    // tags view
    HorizontalScrollNormalListTagView topTagView;

    LinearLayout successResultLayout;
    LinearLayout failedResultLayout;
    TextView headerTitle;
    BaseListAdapter<MixFeedItemBvo> feedController;
    /**
     * Set to 50dp once, when the header controller is first built. onListScroll subtracts it from
     * the header height, so the pinned tags appear 50dp before the header has fully scrolled away.
     */
    private int tabsOffset;

    AppSettingsManager dataCache;
    HeaderController headerController;

    /**
     * Starts empty and is replaced from the "welvivo_clipId" argument. It is part of both cache
     * keys and is stamped on every report and feed item, so it must be set before initView runs
     * loadCache.
     */
    String clipId = "";
    String clipName = "";
    /**
     * Index into headerController.hotJobTags. setupTopTags and setTabsVisibility copy it from the
     * header, and it is saved back when the pinned bar hides. setupTopTags reads hotJobTags at
     * this index, so it must be in range there.
     */
    int selectedTabIndex = 1;

    String channelId = "";
    /**
     * Returned by getLbs and written into the feed cache key. While it is still null, string
     * concatenation puts the text "null" in that key.
     */
    String lbs;
    private LocationHelper locationHelper;
    private WelvivoBroadReceiver broadReceiver;
    /**
     * Blank until loadPage takes the header's current sort or setupTopTags copies the header's
     * sort. It goes into the feed cache key and into every job and resume item in attachClipInfo.
     */
    String sort = "";
    String tabSortKey = "0";
    private int headerHeight = 0;
    /**
     * attachClipInfo maps -1, 0 and 1 to tagSort2 values "all", "full" and "part". The value is
     * also part of the feed cache key.
     */
    int type = -1; // 当前是何种招聘
    private ViewStub loadFailedStub;
    LoadFailedHelper loadFailedHelper;
    /**
     * scheduleCreationResumeDialog sends message 1 here after a 5 second delay, and onPause
     * removes message 1, so the pending resume dialog cannot fire while the page is paused.
     */
    Handler handler = new ResumeDialogHandler(this);
    private EiSourceBean eiSourceBean;
    private EiDataBean eiDataBean;

    private EventInfoBean eventInfoBean;
    private List<ReportedData> commitList;
    private ReportedData reportedData;
    CommentHelper.ActionHandler contentListener;
    private Gson gson;
    public Handler commitHandler;
    public boolean dataChanged;
    /**
     * Stays -1 until the first commitData creates commitHandler and sets it to 0. CommitTimerTask
     * raises it on runs that find nothing to send, and stops the batching once it reaches 2.
     */
    int commitCounter = -1;
    /**
     * Set only by the popType 1 branch of showPromoPop, so that confirm popup is shown at most
     * once for this fragment instance, even if the model's pop-showing flag is cleared later.
     */
    boolean popHandled = false;
    /**
     * 主页当前是否处于暂停状态
     */
    private boolean paused = false;
    /**
     * Cleared once scheduleCreationResumeDialog queues the dialog message and set again in
     * onPause. This allows at most one scheduling per resumed period.
     */
    private boolean resumeCardAllowed = true;
    /**
     * Stamped in onResume; reportDuration measures the time on screen from it.
     */
    long resumeTime = 0;
    HomeBvo homeBvo;
    List<CategoryItemBean> categoryItems;
    ZhiyueModel zhiyueModel;
    Timer timer;
    CommitTimerTask commitTask;
    public SubscribePopReceiver subscribeReceiver;
    public SubscribePopup subscribePop;
    FrameActivityBase frameActivity;
    /**
     * Posted on commitHandler the first time commitData runs, and again each time commitHandler
     * has been dropped by CommitTimerTask.
     */
    Runnable commitRunnable = new CommitRunnable(this);

    /**
     * Handles one broadcast only, because it unregisters itself from the local broadcasts at the
     * end of onReceive. It returns early, and stays registered, when the fragment is detached or
     * the user is anonymous. Otherwise it reads the last show time from the "SaveMap" preferences,
     * compares it through the model, and posts SubscribePopRunnable with the time and the
     * comparison result after 500ms.
     */
    class SubscribePopReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            if (getActivity() == null) {
                return;
            }
            ZhiyueModel mZhiyueModel = ZhiyueApplication.getInstance().getZhiyueModel();
            if (mZhiyueModel.isUserAnonymous()) {
                return;
            }

            SharedPreferences settings = getActivity().getSharedPreferences("SaveMap", Context.MODE_PRIVATE);
            String time = mZhiyueModel.getPopLastShowTime(clipId, settings, "subscribePopLastShowTime");
            boolean flag;
            flag = mZhiyueModel.compareTime(time);
            // handler is normally the ResumeDialogHandler built with the field. A plain Handler is
            // made here only if that reference was cleared, so the delayed post still has a
            // target.
            if (handler == null) {
                handler = new Handler();
            }
            handler.postDelayed(new SubscribePopRunnable(this, time, flag), 500);
            ZhiyueApplication.getInstance().unregisterLocalReceiver(subscribeReceiver);
        }
    }

    /**
     * rootView is inflated once and kept, so a recreated view reuses the same tree and widgets.
     * The clip's data is loaded only when the id is non-blank and the model's clip list knows it,
     * and clipName is set only in that case.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        NBSFragmentSession.fragmentOnCreateViewBegin(this.getClass().getName(), "com.dormevio.zhiyue.android.view.fragment.welvivo.WelvivoJobResumeFragment", container);
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.fragment_welvivo_job_resume, container, false);
        }
        if (dataCache == null) {
            dataCache = AppSettingsManager.getInstance(ZhiyueApplication.getInstance().getApplicationContext());
        }

        // A View can have only one parent. The kept rootView is removed from the container it was
        // last added to before it is returned for a new attach.
        ViewGroup parent = (ViewGroup) rootView.getParent();
        if (parent != null) {
            parent.removeView(rootView);
        }
        statusBarHeight = DisplayUtils.getStatusBarHeight(getActivity());
        application = ZhiyueApplication.getInstance();
        zhiyueModel = ZhiyueApplication.getInstance().getZhiyueModel();
        zhiyueModel.setRequestNum(0);
        if (getArguments() != null) {
            clipId = getArguments().getString("welvivo_clipId");
        }
        ClipMeta clipMeta;
        clipMeta = null;
        // getAppClips can be null before the app's clips are loaded; clipMeta then stays null and
        // loadClipData is skipped.
        if (zhiyueModel.getAppClips() != null) {
            clipMeta = zhiyueModel.getAppClips().getClip(clipId);
        }

        if (clipMeta != null && StringUtils.isNotBlank(clipId)) {
            clipName = clipMeta.getName();
            loadClipData(clipId, clipMeta.getName());
        }
        subscribeReceiver = new SubscribePopReceiver();

        // frameActivity stays null when the host is not a FrameActivityBase, so any code that
        // reads it has to handle null.
        if (getActivity() instanceof FrameActivityBase) {
            frameActivity = (FrameActivityBase) getActivity();
        }
        startLocation();

        NBSFragmentSession.fragmentOnCreateViewEnd(this.getClass().getName(), "com.dormevio.zhiyue.android.view.fragment.welvivo.WelvivoJobResumeFragment");
        return rootView;
    }

    /**
     * Binds the views, sets the fixed header text, then registers broadReceiver for the refresh
     * and push-dialog actions. The null check keeps the receiver from being registered twice when
     * the view is recreated; onDestroy unregisters it and clears the field.
     */
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initView(view);
        updateHeader(null);

        if (broadReceiver == null) {
            broadReceiver = new WelvivoBroadReceiver();
            broadReceiver.setRefreshListener(new WelvivoRefreshListener(this));
            broadReceiver.setPushListener(new WelvivoPushListener(this));

            final IntentFilter filter = new IntentFilter();
            filter.addAction("Welvivo_Refresh_Status_Url");
            filter.addAction("Welvivo_Show_Push_Dialog");
            getActivity().registerReceiver(broadReceiver, filter);
        }
    }


    /**
     * Synchronized so that two calls cannot both pass the popHandled and pop-showing checks.
     * Nothing is shown while the page is paused. Type 1 opens the push confirm popup, clears the
     * "jobPush" rps and logs the card show. Type 2 opens promoBoxUrl as a "url" link and clears
     * "exposureCard". Type 2 does not set popHandled, so it can show again once the model's
     * pop-showing flag is reset. Any other type does nothing.
     */
    final synchronized void showPromoPop(int popType, String promoBoxUrl) {
        if (paused) {
            return;
        }
        if (popHandled || zhiyueModel.isPopShowing()) {
            return;
        }
        if (popType == 1) {
            popHandled = true;
            zhiyueModel.setPopShowing(true);
            ConfirmPopup.show(getActivity(), new PushConfirmListener(this), new PushCancelListener(this), 0);
            clearRps("jobPush");
            logPushCardShow();
        } else if (popType == 2) {
            zhiyueModel.setPopShowing(true);
            LinkBvo linkBvo = new LinkBvo("url", promoBoxUrl);
            LinkJumper.jump(getActivity(), linkBvo);
            clearRps("exposureCard");
        }
    }

    /**
     * Order matters here. The header controller must exist before the feed adapter, which is given
     * its header view, and loadCache runs last so the cached header and feed fill views that are
     * already bound. The adapter is built only once, so a recreated view keeps the existing
     * adapter.
     */
    private void initView(View view) {

        statusBarView = view.findViewById(R.id.v_state_bar);
        if (statusBarHeight > 0) {
            statusBarView.getLayoutParams().height = statusBarHeight;
        }
        backButton = view.findViewById(R.id.btn_back);
        backButton.setOnClickListener(new BackClickListener(this));
        headerTitle = view.findViewById(R.id.header_title);

        searchContainer = view.findViewById(R.id.fzjr_ll_search_container);
        searchContainer.setOnClickListener(new SearchClickListener(this));
        searchText = view.findViewById(R.id.fzjr_tv_search);
        switchContainer = view.findViewById(R.id.fzjr_ll_switch);
        switchText = view.findViewById(R.id.fzjr_tv_switch);

        listView = view.findViewById(R.id.fzjr_list);
        bottomPostLayout = view.findViewById(R.id.fzjr_rl_bottom_post);
        bottomTitle = view.findViewById(R.id.fzjr_tv_bottom_title);
        bottomButton = view.findViewById(R.id.fzjr_tv_bottom_btn);
        topTabsContainer = view.findViewById(R.id.fzjr_ll_top_tabs_container);
        topTabs = view.findViewById(R.id.fzjr_ll_top_tabs);
        tabsAddButton = view.findViewById(R.id.fzjr_iv_tabs_add);
        tabsAddButton.setOnClickListener(new TabsAddClickListener(this));
        topTagView = view.findViewById(R.id.fzjr_nltv_top_tag);

        successResultLayout = view.findViewById(R.id.ll_dml_success_result_msg);
        failedResultLayout = view.findViewById(R.id.ll_dml_faild_result_msg);
        loadFailedStub = view.findViewById(R.id.fzj_list_load_failed_stub);
        // The retry listener handed to LoadFailedHelper is the path back to loading after a failed
        // request. The stub is inflated by the helper, not here.
        loadFailedHelper = new LoadFailedHelper(loadFailedStub,
                new LoadFailedRetryListener(this));

        initHeaderController(true);

        if (feedController == null) {
            feedController = new FeedListAdapter(WelvivoJobResumeFragment.this, getActivity(),
                    listView, headerController.getHeaderView(),
                    new ArticleListener(this), new ItemActionListener(this));
        }
        listView.setOnScrollListener(new ListScrollListener(this));

        switchContainer = view.findViewById(R.id.fzjr_ll_switch);
        switchContainer.setOnClickListener(new SwitchClickListener(this));

        loadCache();
    }

    /**
     * Builds the header controller only once, attaches it to the list view and computes tabsOffset
     * at the same time. The tag bar layout is adjusted on every call.
     */
    private void initHeaderController(boolean refreshAd) {
        if (headerController == null) {
            headerController = new HeaderController(getActivity(), clipId, this);
            headerController.attachListView(listView);
            tabsOffset = DisplayUtils.dp2px(getActivity(), 50);
        }
        adjustTabsLayout();
    }

    /**
     * Makes the tag bar 40dp high and leaves a 42dp right margin, which keeps space for the add
     * button that is made visible on the same call.
     */
    private void adjustTabsLayout() {
        tabsAddButton.setVisibility(View.VISIBLE);
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                DisplayUtils.dp2px(getActivity(), 40));
        layoutParams.setMargins(0, 0, DisplayUtils.dp2px(getActivity(), 42), 0);
        topTagView.setLayoutParams(layoutParams);
    }

    /**
     * Scrolls back to the first row before a full reload, so the refreshed header and feed are
     * shown from the top. The result is handled in LoadDataCallback.
     */
    final void loadData() {
        listView.setSelection(0);
        new LoadDataTask(this).setCallback(new LoadDataCallback(this)).execute();
    }

    /**
     * Does nothing without a current user or a corp in homeBvo. A user with no corp takes
     * homeBvo's corp object itself. Otherwise the existing corp keeps its identity and only name,
     * display name, work title, avatar and corporate auth are overwritten.
     */
    final void updateCorp(HomeBvo homeBvo) {
        if (zhiyueModel.getUser() == null || homeBvo == null || homeBvo.getCorp() == null) {
            return;
        }
        if (zhiyueModel.getUser().getCorp() == null) {
            zhiyueModel.getUser().setCorp(homeBvo.getCorp());
        } else {
            zhiyueModel.getUser().getCorp().setName(homeBvo.getCorp().getName());
            zhiyueModel.getUser().getCorp().setDisplayName(homeBvo.getCorp().getDisplayName());
            zhiyueModel.getUser().getCorp().setWorkTitle(homeBvo.getCorp().getWorkTitle());
            zhiyueModel.getUser().getCorp().setAvatar(homeBvo.getCorp().getAvatar());
            zhiyueModel.getUser().getCorp().setCorporateAuth(homeBvo.getCorp().getCorporateAuth());
        }
    }

    /**
     * sort is filled lazily from the header the first time. The value is also passed to
     * LoadPageCallback as sortStr, so the callback gets the sort this page was requested with even
     * if the field changes before it runs.
     */
    final void loadPage(boolean scrollIdle) {
        if (StringUtils.isBlank(sort)) {
            sort = headerController.getCurrentSort();
        }
        String sortStr = sort;
        new LoadPageTask(this, scrollIdle).setCallback(new LoadPageCallback(this, sortStr, scrollIdle)).execute();
    }

    /**
     * 加载热门职位
     */
    final void setupTopTags() {
        // The listener is removed while the tags are replaced and attached again afterwards, so
        // during setTags the bar has no callback set.
        topTagView.setTextSize(15);
        topTagView.setHeight(DisplayUtils.dp2px(getActivity(),42));
        topTagView.setMarginWidth(DisplayUtils.dp2px(getActivity(),42));
        topTagView.setDivideWidth(false);
        topTagView.setShowScrollHaveMore(false);
        topTagView.setCallback(null);
        topTagView.setTags(headerController.hotJobTags, 0);
        topTagView.setCallback(new TagSelectListener(this));

        // Copies sort, tab index and channel from the header controller, so the pinned bar, later
        // page loads and reports all use the header's current selection.
        sort =headerController.sort;
        selectedTabIndex = headerController.selectedTabIndex;
        channelId = headerController.channelId;

        // Logs the automatic selection: the selected tag's sort is passed as the name parameter
        // and its name as the title.
        logHotJobClick("auto", headerController.hotJobTags.get(selectedTabIndex).getSort(), headerController.hotJobTags.get(selectedTabIndex).getName());

    }

    final void registerHeaderListener() {
        headerController.setHeaderListener(new HeaderListener(this));

    }

    /**
     * Shows the pinned tag bar once the list has scrolled far enough. Row 0 hides it and any row
     * after 1 shows it. At row 1 it shows only when the first child has moved up by at least
     * headerHeight - tabsOffset. For example, with a 600px header and a 150px offset the threshold
     * is 450px: a top of -500 shows the bar and a top of -300 hides it.
     */
    private void onListScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        // Read on every scroll event because the header's height can change after new data is
        // bound.
        headerHeight = headerController.getHeaderView().getHeight();
        if (firstVisibleItem == 1) {
            View v = view.getChildAt(0);
            if (v != null) {
                int top = v.getTop();
                if (top < 0) {
                    if (-top >= headerHeight - tabsOffset) {
                        setTabsVisibility(View.VISIBLE);
                    } else {
                        setTabsVisibility(View.GONE);
                    }
                } else {
                    setTabsVisibility(View.GONE);
                }
            }

        } else if (firstVisibleItem == 0) {
            setTabsVisibility(View.GONE);
        } else {
            setTabsVisibility(View.VISIBLE);
        }
    }

    /**
     * Acts only on a real visibility change, so the tag state is exchanged once per transition. On
     * show, the bar takes the header's selected index and horizontal scroll. On hide, it saves its
     * own index and scroll back into the header, so both tag views stay aligned.
     */
    private void setTabsVisibility(int visibility) {
        if (visibility == View.VISIBLE && topTagView.getVisibility() == View.GONE) {
            topTabsContainer.setVisibility(visibility);
            topTagView.setVisibility(visibility);
            selectedTabIndex = headerController.getSelectedTabIndex();
            topTagView.setSelect(selectedTabIndex);
            topTagView.setHorizontalScrollX(headerController.getTagScrollX());
        } else if (visibility == View.GONE && topTagView.getVisibility() == View.VISIBLE) {
            topTabsContainer.setVisibility(visibility);
            topTagView.setVisibility(visibility);
            headerController.saveTagState(selectedTabIndex, topTagView.getHorizontalScrollX());
        }
    }

    /**
     * Stamps each job or resume item with the clip id and current sort before display. Jobs also
     * get entry "resume" and a tagSort2 from type; any type other than -1, 0 or 1 leaves tagSort2
     * unset. Errors are logged and the rest of the list is left as it is.
     */
    final void attachClipInfo(List<MixFeedItemBvo> mixFeedItemBvos) {
        try {

            if (mixFeedItemBvos == null || mixFeedItemBvos.size() <= 0) {
                return;
            }
            for (MixFeedItemBvo itemBvo : mixFeedItemBvos) {
                if (itemBvo.getJob() != null) {
                    itemBvo.getJob().setClipId(clipId);
                    itemBvo.getJob().setTagSort(sort);
                    itemBvo.getJob().setEntry("resume");
                    if (type == -1) {
                        itemBvo.getJob().setTagSort2("all");
                    } else if (type == 0) {
                        itemBvo.getJob().setTagSort2("full");
                    } else if (type == 1) {
                        itemBvo.getJob().setTagSort2("part");
                    }
                }
                if (itemBvo.getResume() != null) {
                    itemBvo.getResume().setClipId(clipId);
                    itemBvo.getResume().setTagSort(sort);
                }
            }
        } catch (Exception e) {
            LogUtils2.e(TAG, "buildUserClickParam error ", e);
        }

    }

    /**
     * Reloads everything after request 10088 only when its result is OK, and after requests 10096
     * and 10993 whatever the result. The second 10096 branch catches the cases that are not OK.
     * Any other request code is ignored.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        try {

            LogUtils2.d(TAG, "onActivityResult requestCode :" + requestCode + "    resultCode:" + resultCode);
            if (requestCode == 10088 && resultCode == Activity.RESULT_OK) {
                loadData();
            } else if (requestCode == 10096 && resultCode == Activity.RESULT_OK) {
                loadData();
            } else if (requestCode == 10993) {
                loadData();
            } else if (requestCode == 10096) {
                loadData();

            }
        } catch (Exception e) {
            LogUtils2.e(TAG, "onActivityResult error ", e);
        }
    }

    /**
     * The helper is created once and reused, but its listener is set again on every call before
     * location starts. Failures are only logged.
     */
    public void startLocation() {
        try {
            if (locationHelper == null) {
                locationHelper = new LocationHelper(getActivity());
            }
            locationHelper.setLocationListener(new LocationListener(this));
            locationHelper.startLocation();
        } catch (Exception e) {
            LogUtils2.e(TAG, "startLocation error ", e);
        }
    }

    public String getLbs() {
        return lbs;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    /**
     * resumeTime is the starting point for the duration report in onPause. Clearing paused lets
     * showPromoPop show popups again.
     */
    @Override
    public void onResume() {
        NBSFragmentSession.fragmentSessionResumeBegin(this.getClass().getName(), "com.dormevio.zhiyue.android.view.fragment.welvivo.WelvivoJobResumeFragment");
        super.onResume();
        try {
            resumeTime = System.currentTimeMillis();
            paused = false;
            if (headerController != null) {
                headerController.onResume();
            }
        } catch (Exception e) {
            LogUtils2.e(TAG, "onResume  error ", e);
        }

        NBSFragmentSession.fragmentSessionResumeEnd(this.getClass().getName(), "com.dormevio.zhiyue.android.view.fragment.welvivo.WelvivoJobResumeFragment");
    }

    /**
     * The duration report runs first, while resumeTime still marks this resume. The pending resume
     * dialog message is removed, and resumeCardAllowed is reset so the next resume can schedule
     * the dialog again.
     */
    @Override
    public void onPause() {
        NBSFragmentSession.getInstance().fragmentSessionPause(getClass().getName(), isVisible());
        super.onPause();
        try {
            reportDuration();
            paused = true;
            resumeCardAllowed = true;
            handler.removeMessages(1);
            LogUtils2.d(TAG, "onPause removeMessages 1");
            if (headerController != null) {
                headerController.onPause();
            }
        } catch (Exception e) {
            LogUtils2.e(TAG, "onPause error ", e);
        }
        super.onPause();
    }

    /**
     * Stops location and unregisters the broadcast receiver. Each field is cleared after use, so a
     * second pass does not stop or unregister again.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        try {
            if (locationHelper != null) {
                locationHelper.stopLocation();
                locationHelper = null;
            }
            if (broadReceiver != null) {
                getActivity().unregisterReceiver(broadReceiver);
                broadReceiver = null;
            }
        } catch (Exception e) {
            LogUtils2.e(TAG, "onDestroy error ", e);
        }
    }

    /**
     * Returns when the host activity is gone, finishing or destroyed, because the views may no
     * longer be usable. Otherwise the switch control is hidden and the title is fixed.
     */
    private void updateHeader(List<InitMenuBvo> menuBvos) {
        if (getActivity() == null || getActivity().isFinishing() || getActivity().isDestroyed()) {
            return;
        }
    	switchContainer.setVisibility(View.GONE);
    	headerTitle.setText("找工作");
    }

    /**
     * Hands the loaded home data to the host's WelvivoHomeView, when the host is a
     * WelvivoMainActivity that has one.
     */
    private void pushHomeBvoToMain(HomeBvo homeBvo) {
        try {
            if (getActivity() == null || getActivity().isFinishing() || getActivity().isDestroyed()) {
                return;
            }
            // The cast throws if the host is not a WelvivoMainActivity. The exception is caught and
            // logged, and nothing is pushed.
            WelvivoMainActivity mainActivity = (WelvivoMainActivity) getActivity();
            WelvivoHomeView homeView = mainActivity.getController();
            if (homeView != null) {
                homeView.setHomeBvo(homeBvo);
            }
        } catch (Exception e) {
            LogUtils2.e(TAG, "setHomeBvoToMainControll  error ", e);
        }
    }

    /**
     * A view stamp is committed only for items of type "article" that carry an article. The click
     * event is logged for every non-null item.
     */
    @Override
    public void onArticleClick(MixFeedItemBvo itemBvo) {
        if (itemBvo != null) {
            if(StringUtils.equals(itemBvo.getType(), "article") && itemBvo.getArticle() != null) {
                StatisticalUtil.commit(new ViewArticleCommiter.ViewArticleStamp("Newjob", itemBvo.getArticle().getClipId(), itemBvo.getArticle().getId() + "", itemBvo.getPostion(), ViewArticleCommiter.CatType.NORMAL));
            }
            logArticleClick(itemBvo);
        }
    }

    /**
     * The tip is shown only when homeBvo has a tip whose button text and bottom link are both
     * non-blank. The click target combines the bottom text and the button text, for example "Post"
     * and "Go" give "jsapi@Post@Go". The bottom link only decides whether the tip is visible.
     */
    final void updateBottomPost() {
        if (homeBvo == null || homeBvo.getTip() == null
                || !StringUtils.isNotBlank(homeBvo.getTip().getButton())
                || !StringUtils.isNotBlank(homeBvo.getTip().getBottomLink())) {
            bottomPostLayout.setVisibility(View.GONE);
            return;
        }
        bottomPostLayout.setVisibility(View.VISIBLE);
        bottomTitle.setText(homeBvo.getTip().getBottomText());
        bottomButton.setText(homeBvo.getTip().getButton());
        String url = "jsapi@" + homeBvo.getTip().getBottomText() + "@" + homeBvo.getTip().getButton();
        bottomPostLayout.setOnClickListener(new BottomPostClickListener(this, url));
    }

    /**
     * Queues the create-resume dialog 5 seconds later for a signed-in user who has home data, has
     * never been shown the dialog, has no resume and has no other popup open. Clearing
     * resumeCardAllowed stops repeated loads from queueing it again until the next pause.
     */
    final void scheduleCreationResumeDialog() {
        LogUtils2.d(TAG, "initCreationResumeDialog");

        if (resumeCardAllowed && homeBvo != null && !zhiyueModel.isUserAnonymous()) {
            if (application.getUserPrefs().isWelvivoCreationResumeDialogShown()) {
                LogUtils2.d(TAG, "initCreationResumeDialog return 3");
                return;
            }
            if (homeBvo.getResume() != null) {
                LogUtils2.d(TAG, "initCreationResumeDialog return 4");
                return;
            }
            if (zhiyueModel.isPopShowing()) {
                return;
            }
            resumeCardAllowed = false;
            LogUtils2.d(TAG, "initCreationResumeDialog sendEmptyMessageDelayed 5000");
            handler.sendEmptyMessageDelayed(1, 5 * 1000);
        } else {
            LogUtils2.d(TAG, "initCreationResumeDialog return 1");
        }
    }

    /**
     * The name argument carries the tag's sort key and title carries its display name, both for
     * the hot job tag that was chosen.
     */
    final void logHotJobClick(String jobFeedType, String name, String title) {
        new ActionTracker().logClick(ActionTracker.TypeValues.NEW_JOB, "", ActionTracker.SourceValues.RESUME, ActionTracker.ParamValues.TAG, name, "c_j_hotJob", jobFeedType, title);
    }

    final void logResumeEntry() {
        new ActionTracker().logClick(ActionTracker.TypeValues.NEW_JOB, ActionTracker.FeedValues.RESUME, ActionTracker.SourceValues.QUICK, ActionTracker.ParamValues.RESUME, clipId, ActionTracker.ClickValues.QUICK_SELECT, ActionTracker.PageValues.BT, "");
    }

    final void logCardClick(String cardName) {
        new ActionTracker().logClick(ActionTracker.TypeValues.NEW_JOB, ActionTracker.FeedValues.SELECT_ENTRY, ActionTracker.SourceValues.RESUME, ActionTracker.ParamValues.FILL_RESUME, clipId, ActionTracker.ClickValues.PERFECT_RESUME, ActionTracker.PageValues.BOTTOM_BT, cardName);
    }

    final void logSearchClick() {
        new ActionTracker().logClick(ActionTracker.TypeValues.NEW_JOB, "", ActionTracker.SourceValues.RESUME, ActionTracker.ParamValues.CLIP, clipId, "c_j_search", "", "");
    }

    /**
     * Queues one exposure record for a feed item. The first call, or the first after
     * CommitTimerTask stopped, creates commitHandler on the calling thread's looper, posts
     * commitRunnable and resets commitCounter to 0. The page index is position / 20, so position
     * 45 gives "2". A record is not added when one with the same pos already exists: if item 45 is
     * already logged with pos "45", nothing is added.
     */
    final void commitData(MixFeedItemBvo itemBvo) {
        LogUtils2.d(TAG, "commitData  position=" + itemBvo.getPostion() + "       type=" + itemBvo.getType());
        try {
            Handler currentHandler = this.commitHandler;
            boolean exists = false;
            if (currentHandler == null) {
                this.commitHandler = new Handler();
                this.commitHandler.post(commitRunnable);
                commitCounter = 0;
            }
            // New beans are needed for each record because commitList keeps references to them;
            // reusing the old objects would change records that are already queued.
            cleanData();
            if (commitList == null) {
                commitList = new ArrayList<>();
            }
            eiSourceBean.setPage("clipHome");
            eiSourceBean.setFrom("home");
            eiSourceBean.setPos("" + itemBvo.getPostion());
            eiSourceBean.setIndex("" + itemBvo.getPostion() / 20);
            eiSourceBean.setChannel(channelId);
            eiDataBean.setClipId(clipId);
            eiDataBean.setItemId(itemBvo.getItemId());
            eiDataBean.setDsExt(itemBvo.getDsExt(eiDataBean.getItemId()));
            eiDataBean.setImages(itemBvo.getCommitImageIds());
            eiDataBean.setVideos(itemBvo.getCommitVideos());
            eventInfoBean.setT("900033");
            eventInfoBean.setS(eiSourceBean);
            eventInfoBean.setD(eiDataBean);
            long currentTimeMillis = System.currentTimeMillis();
            int netType = NetworkUtils.getNetworkType(getActivity());
            reportedData.setCt(String.valueOf(currentTimeMillis));
            reportedData.setNet(String.valueOf(netType));
            reportedData.setRs("ori");
            reportedData.setEid("10020");
            reportedData.setEt("2");
            reportedData.setEi(eventInfoBean);
            String pos = "";
            if (reportedData.getEi() != null && reportedData.getEi().getD() != null
                    && reportedData.getEi().getS().getPos() != null
                    && !TextUtils.isEmpty(reportedData.getEi().getS().getPos())) {
                pos = reportedData.getEi().getS().getPos();
            }
            // When the model's job log already has entries, the new record is checked against that
            // log alone and the method returns. Only when the log is empty is commitList
            // consulted.
            if (zhiyueModel.getJobDsLogList() != null && zhiyueModel.getJobDsLogList().size() > 0) {
                List<ReportedData> jobDsLogList = zhiyueModel.getJobDsLogList();
                for (int i = 0; i < jobDsLogList.size(); i++) {
                    ReportedData data = jobDsLogList.get(i);
                    if (data.getEi() != null && data.getEi().getS() != null && data.getEi().getS().getPos() != null
                            && pos.equals(data.getEi().getS().getPos())) {
                        exists = true;
                        break;
                    }
                }
                if (!exists) {
                    commitList.add(reportedData);
                    zhiyueModel.getJobDsLogList().add(reportedData);
                }
                return;
            }
            if (commitList != null && commitList.size() > 0) {
                for (int i = 0; i < commitList.size(); i++) {
                    ReportedData data = commitList.get(i);
                    zhiyueModel.getJobDsLogList().add(data);
                    if (data.getEi() != null && data.getEi().getS() != null && data.getEi().getS().getPos() != null
                            && pos.equals(data.getEi().getS().getPos())) {
                        exists = true;
                        break;
                    }
                }
                if (!exists) {
                    commitList.add(reportedData);
                    zhiyueModel.getJobDsLogList().add(reportedData);
                }
                return;
            }
            // With both lists empty, the record goes into commitList for the batch upload and into
            // the model's log for later dedup checks.
            commitList.add(reportedData);
            zhiyueModel.getJobDsLogList().add(reportedData);
        } catch (Exception e) {
            LogUtils2.d(TAG, "commitData error " + e);
        }
    }

    /**
     * Reports time on screen since resumeTime, skipping gaps under 200ms. For example, a resume at
     * 1000ms and a pause at 4500ms give a duration of "3500". It builds its own beans, so it does
     * not touch the shared ones that commitData and the click loggers fill.
     */
    final void reportDuration() {
        try {
            LogUtils2.d(TAG, "onShowDuraCommit");
            if (System.currentTimeMillis() - resumeTime < 200) {
                return;
            }
            EiSourceBean sourceBean = new EiSourceBean();
            sourceBean.setPage("clipHome");
            sourceBean.setFrom("home");
            sourceBean.setChannel(channelId);
            EventInfoBean infoBean = new EventInfoBean();
            infoBean.setT("900033");
            infoBean.setS(sourceBean);
            EiDataBean dataBean = new EiDataBean();
            dataBean.setDura("" + (System.currentTimeMillis() - resumeTime));
            dataBean.setClipId(clipId);
            infoBean.setD(dataBean);
            Gson gson = new Gson();
            new ActionTracker().logEvent("4", "10020",
                    !(gson instanceof Gson) ? gson.toJson(infoBean) : NBSGsonInstrumentation.toJson((Gson) gson, infoBean));
        } catch (Exception e) {
            LogUtils2.e(TAG, "onShowDuraCommit error ", e);
        }
    }

    /**
     * Resets the shared beans, then describes the clicked item: its position, page index (position
     * / 20), channel, id, images, videos and content element "doc". The dsExt value is taken from
     * the article only when the item has one. The event is sent at once rather than queued.
     */
    private void logArticleClick(MixFeedItemBvo itemBvo) {
        cleanData();
        this.eventInfoBean.setT("900033");
        eiSourceBean.setPage("clipHome");
        eiSourceBean.setFrom("home");
        eiSourceBean.setPos("" + itemBvo.getPostion());
        eiSourceBean.setCe("doc");
        eiSourceBean.setIndex("" + itemBvo.getPostion() / 20);
        eiSourceBean.setChannel(channelId);
        this.eventInfoBean.setS(eiSourceBean);
        eiDataBean.setClipId(clipId);
        eiDataBean.setItemId(itemBvo.getItemId());
        eiDataBean.setImages(itemBvo.getCommitImageIds());
        eiDataBean.setVideos(itemBvo.getCommitVideos());
        if (itemBvo.getArticle() != null) {
            eiDataBean.setDsExt(itemBvo.getArticle().getDsExt());
        }
        this.eventInfoBean.setD(eiDataBean);
        Gson gson = new Gson();
        ActionTracker tracker = new ActionTracker();
        EventInfoBean eventInfoBean = this.eventInfoBean;
        tracker.logEvent("1", "10020",
                !(gson instanceof Gson) ? gson.toJson(eventInfoBean)
                        : NBSGsonInstrumentation.toJson((Gson) gson, eventInfoBean));
    }

    /**
     * Same page and source as the article click, but with content element "channel" and posName
     * instead of a position, and with only the clip id as data.
     */
    final void logChannelClick(String posName) {
        cleanData();
        this.eventInfoBean.setT("900033");
        eiSourceBean.setPage("clipHome");
        eiSourceBean.setFrom("home");
        eiSourceBean.setCe("channel");
        eiSourceBean.setPosName(posName);
        this.eventInfoBean.setS(eiSourceBean);
        eiDataBean.setClipId(clipId);
        this.eventInfoBean.setD(eiDataBean);
        Gson gson = new Gson();
        ActionTracker tracker = new ActionTracker();
        EventInfoBean eventInfoBean = this.eventInfoBean;
        tracker.logEvent("1", "10020",
                !(gson instanceof Gson) ? gson.toJson(eventInfoBean)
                        : NBSGsonInstrumentation.toJson((Gson) gson, eventInfoBean));
    }

    /**
     * Uses the notify-card page with element "onBt" and no data bean. It differs from
     * logPushCardShow only in this element and the first logEvent argument.
     */
    final void logPushCardClick() {
        cleanData();
        this.eventInfoBean.setT("900017");
        eiSourceBean.setPage("notifyCard");
        eiSourceBean.setCe("onBt");
        this.eventInfoBean.setS(eiSourceBean);
        Gson gson = new Gson();
        ActionTracker tracker = new ActionTracker();
        EventInfoBean eventInfoBean = this.eventInfoBean;
        tracker.logEvent("1", "10013",
                !(gson instanceof Gson) ? gson.toJson(eventInfoBean)
                        : NBSGsonInstrumentation.toJson((Gson) gson, eventInfoBean));
    }

    private void logPushCardShow() {
        cleanData();
        this.eventInfoBean.setT("900017");
        eiSourceBean.setPage("notifyCard");
        this.eventInfoBean.setS(eiSourceBean);
        Gson gson = new Gson();
        ActionTracker tracker = new ActionTracker();
        EventInfoBean eventInfoBean = this.eventInfoBean;
        tracker.logEvent("2", "10013",
                !(gson instanceof Gson) ? gson.toJson(eventInfoBean)
                        : NBSGsonInstrumentation.toJson((Gson) gson, eventInfoBean));
    }

    /**
     * Each bean is replaced, never cleared in place. Earlier ReportedData objects held in
     * commitList or in the model's log therefore keep the values they were built with.
     */
    private void cleanData() {
        eiSourceBean = null;
        eiSourceBean = new EiSourceBean();
        eventInfoBean = null;
        eventInfoBean = new EventInfoBean();
        reportedData = null;
        reportedData = new ReportedData();
        eiDataBean = null;
        eiDataBean = new EiDataBean();
    }

    /**
     * 加载缓存
     */
    public void loadCache() {
        LogUtils2.d(TAG, "loadCache");
        try {
            if (homeBvo != null && feedController.getDataCount() > 0) {
                LogUtils2.d(TAG, "loadCache homeBvo not null  controller.getDataCount()>0  return");
                return;
            }
            HomeBvo localHomeBvo = getHomeBvoCache();
            if (localHomeBvo != null && homeBvo == null) {
                LogUtils2.d(TAG, "loadCache getHomeBvoCache not null");
                homeBvo = localHomeBvo;
                headerController.setLoadCallback((HeaderLoader.Callback) null);
                headerController.setHomeBvo(homeBvo);
                setupTopTags();
                registerHeaderListener();
            }

            MixFeedBvo mixFeedBvo = getMixFeedBvoCache();
            if (mixFeedBvo != null) {
                LogUtils2.d(TAG, "loadCache getCardLinkCache not null");
                List<MixFeedItemBvo> datas = mixFeedBvo.getArticles();
                if (datas != null && datas.size() > 0) {
                    String next = mixFeedBvo.getNext();
                    feedController.setData(datas);
                    feedController.setMoreEnabled(!StringUtils.equals(next, "-1"));
                }
            }
        } catch (Exception e) {
            LogUtils2.e(TAG, "loadCache error ", e);
        }
    }

    /**
     * Synchronized with the other cache methods. Any read or cast failure is logged and treated as
     * a missing entry, so the result is null.
     */
    public synchronized HomeBvo getHomeBvoCache() {
        try {
            LogUtils2.d(TAG, "getHomeBvoCache");
            HomeBvo homeBvo = (HomeBvo) dataCache.getObject(homeBvoCacheKey());
            return homeBvo;
        } catch (Exception e) {
            LogUtils2.e(TAG, "getHomeBvoCache error ", e);
        }
        return null;
    }

    /**
     * A null value is ignored, so an empty response never overwrites an earlier cached entry.
     */
    public synchronized void putHomeBvoCache(HomeBvo homeBvo) {
        try {
            LogUtils2.d(TAG, "putHomeBvoCache");
            if (homeBvo == null) {
                return;
            }
            dataCache.putObject(homeBvoCacheKey(), homeBvo);
        } catch (Exception e) {
            LogUtils2.e(TAG, "putHomeBvoCache error ", e);
        }
    }

    public synchronized MixFeedBvo getMixFeedBvoCache() {
        try {
            LogUtils2.d(TAG, "getMixFeedBvoCache");
            MixFeedBvo mixFeedBvo = (MixFeedBvo) dataCache.getObject(mixFeedBvoCacheKey());
            return mixFeedBvo;
        } catch (Exception e) {
            LogUtils2.e(TAG, "getMixFeedBvoCache error ", e);
        }
        return null;
    }

    public synchronized void putMixFeedBvoCache(MixFeedBvo mixFeedBvo) {
        try {
            LogUtils2.d(TAG, "putMixFeedBvoCache");
            if (mixFeedBvo == null) {
                return;
            }
            dataCache.putObject(mixFeedBvoCacheKey(), mixFeedBvo);
        } catch (Exception e) {
            LogUtils2.e(TAG, "putMixFeedBvoCache error ", e);
        }
    }

    /**
     * One entry per clip, user and app. Without app config the user and app parts are empty, so
     * clip "c1" gives a key ending in "_c1__".
     */
    private String homeBvoCacheKey() {
        AppConfig appConfig = ZhiyueApplication.getInstance().getAppConfig();
        String userId = appConfig == null ? "" : appConfig.getUserId();
        String appId = appConfig == null ? "" : appConfig.getAppId();
        return "WelvivoJobResumeFragment_HomeBvo_CacheKey_" + clipId + "_" + userId + "_" + appId;
    }

    /**
     * The key also includes type, lbs and sort, so each filter combination has its own cached
     * feed. For example, user "u", app "a", clip "c1", type -1, lbs "x" and sort "s" give a key
     * ending "_u_a_c1_-1_x_s".
     */
    private String mixFeedBvoCacheKey() {
        AppConfig appConfig = ZhiyueApplication.getInstance().getAppConfig();
        String userId = appConfig == null ? "" : appConfig.getUserId();
        String appId = appConfig == null ? "" : appConfig.getAppId();
        return "WelvivoJobResumeFragment_MixFeedBvo_CacheKey_" + userId + "_" + appId + "_" + clipId + "_" + type + "_" + lbs + "_" + sort;
    }

    /**
     * ArticleBodyCache.addRequest decides, item by item, which ones to add to the request list,
     * and one batch load runs only when at least one request was added.
     */
    final void setArticleBodyListCache(List<MixFeedItemBvo> mixFeedItemBvos) {
        try {
            if (mixFeedItemBvos == null || mixFeedItemBvos.size() == 0) {
                return;
            }
            List<BodyListRequestParam> requests = new ArrayList<BodyListRequestParam>();
            for (int i = 0; i < mixFeedItemBvos.size(); i++) {
                MixFeedItemBvo itemBvo = mixFeedItemBvos.get(i);
                ArticleBodyCache.getInstance().addRequest(itemBvo, requests);
            }
            if (requests.size() > 0) {
                ArticleBodyCache.getInstance().loadBodies(requests);
            }
        } catch (Exception e) {
            LogUtils2.e(TAG, "setArticleBodeyListCach error ", e);
        }
    }

    /**
     * A blank type is ignored. Otherwise ClearRpsTask runs in the background with the given type,
     * and ClearRpsCallback handles the result.
     */
    final void clearRps(String type) {
        LogUtils2.d(TAG, "clearRps  type: " + type);
        if (StringUtils.isBlank(type)) {
            return;
        }
        new ClearRpsTask(this, type).setCallback(new ClearRpsCallback(this)).execute();
    }

    /**
     * Returns when the fragment is detached, because the task and its callback need the activity.
     * The id is also given to the callback so it can match the result to the clip.
     */
    public void loadClipData(final String cid, final String cName) {
        if (getActivity() == null) {
            return;
        }
        new ClipDataTask(this, cid).setCallback(new ClipDataCallback(this, cid)).execute();
    }

    @Override
    public void onItemViewClick(MixFeedItemBvo itemBvo, int itemPosition, View actionView, MixFeedClickMeta meta) {

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        NBSTraceEngine.startTracingInFragment(this.getClass().getName());
        super.onCreate(savedInstanceState);
        NBSFragmentSession.fragmentOnCreateEnd(this.getClass().getName());
    }

    @Override
    public void onStart() {
        NBSFragmentSession.getInstance().fragmentSessionStarted(getClass().getName(), "com.dormevio.zhiyue.android.view.fragment.welvivo.WelvivoJobResumeFragment");
        super.onStart();
        NBSFragmentSession.fragmentStartEnd(this.getClass().getName(), "com.dormevio.zhiyue.android.view.fragment.welvivo.WelvivoJobResumeFragment");
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        NBSFragmentSession.setUserVisibleHint(isVisibleToUser, this.getClass().getName());
        super.setUserVisibleHint(isVisibleToUser);
    }

    /**
     * 定时上报曝光数据，连续多次无数据时停止
     */
    @NBSInstrumented
    public class CommitTimerTask extends TimerTask {
        @Override
        public void run() {
            try {
                if (commitCounter < 2) {
                    if (commitList != null && commitList.size() > 0) {
                        // The Gson instance is created on first use and kept in the fragment for
                        // later runs.
                        if (WelvivoJobResumeFragment.this.gson == null) {
                            WelvivoJobResumeFragment.this.gson = new Gson();
                        }
                        Gson gson = WelvivoJobResumeFragment.this.gson;
                        List<ReportedData> list = commitList;
                        String json = !(gson instanceof Gson) ? gson.toJson(list)
                                : NBSGsonInstrumentation.toJson((Gson) gson, list);
                        new ActionTracker().commitReports(json);
                        LogUtils2.d(TAG, "成功上报");
                        commitList.clear();
                        LogUtils2.d(TAG, "上报集合清空");
                    } else {
                        commitCounter++;
                    }
                } else {
                    // Stopping cancels the timer, drops the task and clears and nulls
                    // commitHandler, so the next commitData creates a new handler, posts
                    // commitRunnable again and resets the counter.
                    if (timer != null) {
                        timer.cancel();
                    }
                    if (commitTask != null) {
                        commitTask = null;
                    }
                    commitHandler.removeCallbacksAndMessages(null);
                    commitHandler = null;
                }
            } catch (Exception e) {
                LogUtils2.d(TAG, "MyTimerTask run error ", e);
            }
        }
    }
}
