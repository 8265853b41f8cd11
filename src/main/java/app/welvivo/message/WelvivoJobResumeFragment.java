/*
 * Drives a job-feed screen. It loads home data (tabs, tip bar, resume status), binds the header
 * tab row and a floating copy of it, then pages the mixed feed for the selected tab sort through a
 * cursor, showing disk-cached home and feed data first when nothing is loaded yet. Rows passed to
 * the list controller are stamped with clip and tab context and queued as report records,
 * deduplicated by position against the model's log list. A timer task drains that queue as one
 * JSON string every 8 seconds and stops itself after two empty ticks. Tab switches report the time
 * spent on the previous tab and refresh the feed. Broadcasts, event-bus commands, activity results
 * and the retry view all lead back to loadHomeData, and popups are gated by the model's
 * pop-showing flag and the paused state.
 */
package app.welvivo.message;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

import com.amap.api.location.AMapLocation;
import com.dormevio.zhiyue.android.ZhiyueApplication;
import com.dormevio.zhiyue.android.api.io.exception.DataParserException;
import com.dormevio.zhiyue.android.api.model.meta.ClearMsgResult;
import com.dormevio.zhiyue.android.api.model.meta.CommonResponseWrapper;
import com.dormevio.zhiyue.android.api.model.meta.EiDataBean;
import com.dormevio.zhiyue.android.api.model.meta.EiSourceBean;
import com.dormevio.zhiyue.android.api.model.meta.EventInfoBean;
import com.dormevio.zhiyue.android.api.model.meta.InitMenuBvo;
import com.dormevio.zhiyue.android.api.model.meta.LinkBvo;
import com.dormevio.zhiyue.android.api.model.meta.MixFeedBvo;
import com.dormevio.zhiyue.android.api.model.meta.MixFeedItemBvo;
import com.dormevio.zhiyue.android.api.model.meta.QueryResult;
import com.dormevio.zhiyue.android.api.model.meta.ReportedData;
import com.dormevio.zhiyue.android.api.model.meta.VoArticleDetail;
import com.dormevio.zhiyue.android.api.model.meta.welvivo.CategorieBvo;
import com.dormevio.zhiyue.android.api.model.meta.welvivo.HomeBvo;
import com.dormevio.zhiyue.android.model.ZhiyueModel;
import com.dormevio.zhiyue.android.model.meta.article.BodyListRequestParam;
import com.dormevio.zhiyue.android.model.meta.clip.ClipMeta;
import com.dormevio.zhiyue.android.model.meta.job.CategoryItemBean;
import com.dormevio.zhiyue.android.model.meta.user.User;
import com.dormevio.zhiyue.android.model.meta.userfollow.MixFeedClickMeta;
import com.dormevio.zhiyue.android.utils.StatisticalUtil;
import com.dormevio.zhiyue.android.utils.im.CmdDataMeta;
import com.dormevio.zhiyue.android.view.activity.FrameActivityBase;
import com.dormevio.zhiyue.android.view.activity.article.topic.HorizontalScrollNormalListTagView;
import com.dormevio.zhiyue.android.view.activity.search.NewSearchActivity;
import com.dormevio.zhiyue.android.view.activity.vip.VipLoginActivity;
import com.dormevio.zhiyue.android.view.activity.welvivo.JobListSelectActivity;
import com.dormevio.zhiyue.android.view.activity.welvivo.WelvivoMainActivity;
import com.dormevio.zhiyue.android.view.activity.welvivo.receiver.WelvivoBroadReceiver;
import com.dormevio.zhiyue.android.view.activity.welvivo.seeker.CreationResumeActivity;
import com.dormevio.zhiyue.android.view.ayncio.ViewArticleCommiter;
import com.dormevio.zhiyue.android.view.commen.LoadMoreListView;
import com.google.gson.Gson;
import com.guanquan.R;
import com.networkbench.agent.impl.instrumentation.NBSFragmentSession;
import com.networkbench.agent.impl.instrumentation.NBSGsonInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;

import app.config.AppContext;
import app.event.ClipSourceEvent;
import app.event.CmdDataEvent;
import app.analytics.EventTracker;
import app.analytics.AnalyticsHub;
import app.util.AmapLocator;
import app.util.AppLogger;
import app.util.ArticleBodyCache;
import app.util.CacheManager2;
import app.util.DensityUtils;
import app.util.LogSwitch;
import i.h0.d.a.b.util.NetworkUtils;
import app.util.PermissionUtils2;
import app.util.StringUtils;
import app.tracking.EventReporter;
import app.danmaku.SubscribePopup;
import app.badge.AnimationHelper;
import app.ui.widget.DialogHelper;
import app.comment.GenericListController;
import app.comment.ItemClickAdapter;
import app.comment.LinkJumper;
import app.comment.MixFeedItemViewFactory;
import app.comment.PagedListController;
import app.task.UserActionLogger;
import app.task.QueryTask;
import app.article.comment.NetworkErrorView;
import welvivo.home.header.JobListHeaderView;
import welvivo.home.header.WelvivoMainController;
import welvivo.home.header.WelvivoMainListHeaderBase;

import io.rong.eventbus.EventBus;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

import org.apache.http.HttpException;
import org.json.JSONObject;

/**
 * Implements the view factory's action and click listener interfaces so that rows bound in
 * initView call back into this fragment; onItemAction is the one that reports, while onItemClick
 * has an empty body.
 */
public class WelvivoJobResumeFragment extends Fragment implements MixFeedItemViewFactory.ItemActionListener, MixFeedItemViewFactory.ItemClickListener {

    private static final String LOG_TAG = "WelvivoJobResumeFragment";

    // Controls
    public RelativeLayout bottomPost;
    public TextView bottomTitle;
    public TextView bottomButton;
    /**
     * statusBarView gets its height from statusBarHeight in initView, but only when that height is
     * positive; backButton finishes the host activity.
     */
    public View statusBarView, backButton;
    public TextView headerTitle;
    public LinearLayout searchContainer;
    public TextView searchText;
    public LinearLayout switchLayout;
    public TextView switchText;
    /**
     * A pull-to-refresh wrapper; footers are added to and removed from the inner ListView returned
     * by getRefreshableView, not from the wrapper itself.
     */
    public LoadMoreListView listView;

    /**
     * Floating duplicate of the header's tab row, shown above the list once the header tabs scroll
     * past the top; setTabBarVisible copies the selection and scroll offset between the two in
     * both directions.
     */
    public HorizontalScrollNormalListTagView topTagView;
    public RelativeLayout topTabs;
    public LinearLayout topTabsContainer;
    public ImageView tabsAddButton;
    /**
     * Transient banners after a home load: loadHomeData shows one of them 600 ms after the
     * response and hides it at 3000 ms.
     */
    public LinearLayout successResultLayout, failResultLayout;

    public View rootView;
    /**
     * Created lazily by ReportFlushTask and reused for every flush; the other report methods each
     * build their own Gson.
     */
    public Gson gson;

    public ViewStub loadFailedStub;
    /**
     * Wraps the ViewStub; its retry callback reruns loadHomeData, and loadMixFeed shows it only
     * when a refresh fails with an empty list.
     */
    public NetworkErrorView loadFailedHelper;
    /**
     * Built once in initView behind a null check, so its data survives when the cached rootView is
     * shown again.
     */
    public PagedListController<MixFeedItemBvo> feedController;

    /**
     * Set only when the host is a FrameActivityBase; loadMixFeed uses it to build and look up the
     * empty-state footer views.
     */
    public FrameActivityBase activity;

    /**
     * 50 dp converted to pixels when the tab controller is created; updateTabBarOnScroll uses it
     * as the scroll threshold for showing the floating tabs.
     */
    public int tabBarHeightPx;      // tab栏高度
    public int statusBarHeight;     // 状态栏高度

    /**
     * Guards both tab listeners against reloading the same tab; the initial 1 is replaced by the
     * header's selectedIndex in setupTopTags.
     */
    public int currentTabIndex = 1;     // tab索引值
    /**
     * Set to the channel id on manual tab changes and to the header's selectedTitle in
     * setupTopTags; written into the source bean of every feed report and duration report.
     */
    public String channel = "";     // 参数 tab标签id，用于上报

    /**
     * Header view placed in the list; it owns tabItems and the current selection, and the floating
     * topTagView is filled from it.
     */
    public JobListHeaderView tabController;

    public ZhiyueApplication app;

    /**
     * Registered once in onViewCreated for two custom actions and unregistered in onDestroy.
     */
    public WelvivoBroadReceiver welvivoReceiver;

    // Data
    public ZhiyueModel model;
    /**
     * Queue of row report records shared with the timer thread; every read or write of its
     * contents is done while holding the list's own monitor.
     */
    public List<ReportedData> pendingReports;   // 上报信息集合，一次性上报
    /**
     * Read from the "welvivo_clipId" argument in onCreateView; it is part of both cache keys and
     * of every report.
     */
    public String clipId = "";       // 当前页面clipId
    public String clipName = "";
    /**
     * Empty until a tab is known; loadMixFeed falls back to the header's selected sort, and the
     * value "lbs" makes the feed request send the location.
     */
    public String tagSort = "";      // 参数 当前页面标签type
    /**
     * Latest home response, or the cached copy from loadCache; stays null until one of them
     * arrives, which checkCreationResumeDialog and loadCache test for.
     */
    public HomeBvo homeBvo;

    /**
     * eiSource, eventInfo, reportedData and eiData are working beans shared by the report methods;
     * resetReportBeans swaps in fresh instances before each report is built.
     */
    public EiSourceBean eiSource;
    public EventInfoBean eventInfo;
    public ReportedData reportedData;
    public EiDataBean eiData;

    /**
     * Created with the no-argument constructor, so it is bound to the looper of the thread that
     * builds the fragment; it handles message 1 and also runs the delayed banner runnables.
     */
    public Handler messageHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            try {
                // Message 1 is posted with a 5 s delay by checkCreationResumeDialog and removed in
                // onPause, so leaving the page before then cancels the dialog.
                if (msg.what == 1) {
                    // The model's pop flag is shared with showPopByType, so this dialog yields to
                    // a notification or exposure popup that is already open.
                    if (!model.isPopShowing()) {
                        DialogHelper.showToggleDialog(getActivity(), LayoutInflater.from(getActivity()), "选择您的期望职位",
                                "系统会根据您的选择，为您匹配最合适的高薪职位！", "快去选择", "取消", false, new DialogHelper.ClickListener() {
                                    @Override
                                    public void onClick(View view) {
                                        // The confirm button reports the action, then opens the
                                        // add-resume URL when home data has one, else the resume
                                        // creation screen with request code 10096.
                                        reportDefaultAction();
                                        if (homeBvo != null && StringUtils.hasText(homeBvo.getAddResumeUrl())) {
                                            LinkJumper.jump(getActivity(), new LinkBvo("url", homeBvo.getAddResumeUrl()));
                                        } else {
                                            // 创建完简历后刷新简历数据
                                            CreationResumeActivity.launchForResult(getActivity(), 10096);
                                        }
                                    }
                                }, new DialogHelper.ClickListener() {
                                    @Override
                                    public void onClick(View view) {
                                        // The cancel button clears the model's pop flag so that
                                        // later popups are not blocked.
                                        model.setPopShowing(false);
                                    }
                                });
                        // Written as soon as the dialog is shown, before the user picks either
                        // button.
                        app.getUserPrefs().markWelvivoResumeDialogShown();
                    }
                }
            } catch (Exception e) {
                // Covers failures such as a detached fragment, where getActivity returns null
                // while the delayed message is delivered.
                AppLogger.logWarning("TAG", "handleMessage error ", e);
            }
        }
    };

    /**
     * Replaced in onCreateView by the source of a sticky ClipSourceEvent for the same clip; sent
     * as the "from" value of duration reports.
     */
    public String fromSource = "other";   // 参数 来源

    // 职位数据列表，下拉刷新参数
    public String nextCursor = "0";
    /**
     * "longitude,latitude" text written by the location callback; null until the first fix, and
     * part of the feed cache key.
     */
    public String location;
    /**
     * Sent as text with each feed request; buildUserClickParams maps -1, 0 and 1 to the tag values
     * "all", "full" and "part".
     */
    public int jobType = -1;

    /**
     * Recomputed from the header height on every scroll callback.
     */
    public int tabAreaHeight = 0;
    /**
     * Ensures the seek-position view report is sent once per fragment instance, although initView
     * runs on every view creation.
     */
    public boolean seekHintShown = false;
    public AmapLocator locationHelper;
    /**
     * Start of the current viewing span, set in onResume and on each tab switch; reportDuration
     * measures from it.
     */
    public long resumeTimeMillis = 0L;
    /**
     * -1 before the flush timer first starts, reset to 0 each time it starts; ReportFlushTask
     * counts empty ticks here and stops the timer once it reaches 2.
     */
    public int flushTicks = -1;
    /**
     * Non-null while the flush timer is running; recordReport and the scroll listener start a new
     * timer only when it is null, and ReportFlushTask nulls it when it stops.
     */
    public Handler timerHandler;
    public ReportFlushTask reportTask;
    public Timer reportTimer;
    public boolean registered = false;
    /**
     * Set only when the subscribe status query returns status 0; the delayed popup in
     * SubscribePopReceiver requires it.
     */
    public boolean hasSubscribePop;
    /**
     * Registered as a local receiver for "pop_" plus the clip id once the subscribe status is 0,
     * and unregistered after its first logged-in delivery.
     */
    public SubscribePopReceiver popReceiver;
    public SubscribePopup subscribeDialog;
    public CacheManager2 dataCache;
    /**
     * Rebuilt from the resume categories in home data each time the add button opens the category
     * selection screen.
     */
    public List<CategoryItemBean> selectedCategories;

    /**
     * Created on the first row bind as a compact, refreshed config, then shared by every later row
     * bind.
     */
    public MixFeedItemViewFactory.FeedConfig cardState;
    /**
     * Builds a new task and Timer on each start because a cancelled java.util.Timer cannot
     * schedule again; the first run happens at once and then every 8000 ms.
     */
    public Runnable reportStarter = new Runnable() {
        @Override
        public void run() {
            try {
                reportTask = new ReportFlushTask();
                reportTimer = new Timer();
                reportTimer.schedule(reportTask, 0L, 8000L);
            } catch (Exception e) {
                AppLogger.logError("WelvivoJobResumeFragment", "Runnable task error ", e);
            }
        }
    };

    /**
     * Set only by the type-1 notification dialog and cleared by its dismiss listener.
     */
    public boolean exposurePopShown = false; // 曝光弹窗
    /**
     * True between onPause and onResume; showPopByType returns while it is set, so broadcasts
     * received in the background show nothing.
     */
    public boolean paused = false;
    /**
     * Cleared once the creation dialog is scheduled so repeated home loads do not queue it again;
     * onPause sets it back and removes the pending message, so a later load can schedule it anew.
     */
    public boolean canShowCreationDialog = true;

    /**
     * tab-bar 显隐控制（基于系统方法获取 tab-header 所在位置高度）
     */
    public final void updateTabBarOnScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        // Read on every call because the header height changes once home data is bound into it.
        tabAreaHeight = tabController.getHeaderView().getHeight();
        // 根据第一个显示的 item 位置计算 tab 可见性
        if (firstVisibleItem == 1) {
            // Child 0 is the first visible child, which here is the row at position 1.
            View headerFirst = view.getChildAt(0);
            if (headerFirst != null) {
                int firstY = headerFirst.getTop();
                if (firstY < 0) {
                    // Example: header 300 px and tab bar 150 px (50 dp at density 3). A top of
                    // -160 gives 160 >= 150, so the floating tabs show; a top of -100 gives 100 <
                    // 150, so they hide.
                    if (-firstY >= tabAreaHeight - tabBarHeightPx) {
                        setTabBarVisible(View.VISIBLE);
                    } else {
                        setTabBarVisible(View.GONE);
                    }
                } else {
                    setTabBarVisible(View.GONE);
                }
            }
        } else {
            // Position 0 at the top means the header is still fully below it; any later position
            // means the header has scrolled away, so the floating tabs stay shown.
            if (firstVisibleItem == 0) {
                setTabBarVisible(View.GONE);
            } else {
                setTabBarVisible(View.VISIBLE);
            }
        }
    }

    // 更改 tab-bar 显隐
    public final void setTabBarVisible(int visible) {
        // 悬浮 tab-bar 显隐
        if (visible == View.VISIBLE && topTagView.getVisibility() == View.GONE) {
            topTabsContainer.setVisibility(visible);
            topTagView.setVisibility(visible);
            // 位置恢复
            currentTabIndex = tabController.getSelectedIndex();
            topTagView.setSelect(currentTabIndex);
            topTagView.setHorizontalScrollX(tabController.getTabScrollX());
        } else if (visible == View.GONE && topTagView.getVisibility() == View.VISIBLE) {
            topTabsContainer.setVisibility(visible);
            topTagView.setVisibility(visible);
            // 位置恢复
            tabController.restoreSelection(currentTabIndex, topTagView.getHorizontalScrollX());
        }
    }

    /**
     * 通用上报：按钮-点击
     */
    public void reportButtonClick(String eventId, String widgetName) {
        // Calls here pass either "CLICK_WIDGET" or "VIEW_WIDGET" with the widget name
        // "seek_position".
        reportWidgetEvent(eventId, widgetName, "BUTTON");
    }

    // Report
    public void reportWidgetEvent(String eventId, String widgetId, String widgetType) {
        try {
            // The page object holds the clip id as from_id; JSONObject.putOpt skips null values,
            // so a null clip id is simply left out.
            JSONObject obj = new JSONObject();
            obj.putOpt("from_id", clipId);
            obj.putOpt("page", "CHANNEL_PAGE");

            JSONObject dataObj = new JSONObject();

            JSONObject widgetObj = new JSONObject();
            widgetObj.putOpt("widget_type", widgetType);
            widgetObj.putOpt("widget_name", widgetId);

            dataObj.putOpt("widget_info", widgetObj);
            // JSON errors and reporter failures are logged and swallowed, so a failed report never
            // interrupts the click that triggered it.
            EventReporter.reportWithEntities(eventId, obj, dataObj);
        } catch (Exception e) {
            AppLogger.logWarning(LOG_TAG, "btnOnReport ReportUtils.report error ", e);
        }
    }

    /**
     * 构建用户点击行为参数
     */
    public final void buildUserClickParams(List<MixFeedItemBvo> list) {
        try {
            if (list != null && list.size() > 0) {
                for (MixFeedItemBvo item : list) {
                    if (item.getJob() != null) {
                        item.getJob().setClipId(clipId);
                        item.getJob().setTagSort(tagSort);
                        item.getJob().setEntry("resume");
                        // jobType -1, 0 and 1 map to "all", "full" and "part"; any other value
                        // leaves tagSort2 as it was.
                        if (jobType == -1) {
                            item.getJob().setTagSort2("all");
                        } else if (jobType == 0) {
                            item.getJob().setTagSort2("full");
                        } else if (jobType == 1) {
                            item.getJob().setTagSort2("part");
                        }
                    }
                    // Resume items get only clip id and tag sort, without the job-type tag.
                    if (item.getResume() != null) {
                        item.getResume().setClipId(clipId);
                        item.getResume().setTagSort(tagSort);
                    }
                }
            }
        } catch (Exception e) {
            AppLogger.logWarning(LOG_TAG, "buildUserClickParam error ", e);
        }
    }

    /**
     * 重置上报参数
     */
    public final void resetReportBeans() {
        eiSource = null;
        eiSource = new EiSourceBean();
        eventInfo = null;
        eventInfo = new EventInfoBean();
        reportedData = null;
        reportedData = new ReportedData();
        eiData = null;
        eiData = new EiDataBean();
    }

    public final void clearClickMessages(final String type) {
        // A blank type returns early without a request; otherwise the result and any error of
        // getClickMsg are ignored, since the call only clears the unread state for that type.
        AppLogger.logVerbose(LOG_TAG, "clearRps  type: " + type);
        if (StringUtils.isBlank(type)) {
            return;
        }
        new QueryTask<ClearMsgResult>() {
            @Override
            public void query(QueryTask<ClearMsgResult>.Result result) throws Exception {
                result.result = model.getClickMsg(0, type);
            }
        }.setCallback(new QueryTask.QueryCallback<ClearMsgResult>() {
            @Override
            public void handle(Exception e, ClearMsgResult result, int action) {
                // ignore
            }

            @Override
            public void onBegin() {
            }
        }).execute(new Void[0]);
    }

    public final void commitClickSearch() {
        try {
            Map<String, Object> pageMap = new HashMap<>();
            // Builds nested maps: page with channel id and name, widget info for the search bar,
            // and a fixed event id in the list map.
            pageMap.put("page", "CHANNEL_PAGE");

            Map<String, Object> pageInfoMap = new HashMap<>();
            pageInfoMap.put("channel_id", clipId);
            // The channel name is added only when the model has its clip list; otherwise
            // channel_info holds the id alone.
            if (model != null && model.getAppClips() != null) {
                pageInfoMap.put("channel_name", model.getAppClips().getClipName(clipId));
            }
            pageMap.put("channel_info", pageInfoMap);

            Map<String, Object> wgInfoMap = new HashMap<>();

            Map<String, Object> wgInfoObj = new HashMap<>();
            wgInfoObj.put("widget_id", "");
            wgInfoObj.put("widget_type", "BAR");
            wgInfoObj.put("widget_name", "search");
            wgInfoMap.put("widget_info", wgInfoObj);

            Map<String, Object> listMap = new HashMap<>();

            listMap.put("event_id", "SHQNG_R_1631785272404");
            AnalyticsHub.track("CLICK_WIDGET", pageMap, wgInfoMap, listMap);
        } catch (Exception e) {
            AppLogger.logWarning(LOG_TAG, "commitClickSearch error ", e);
        }
    }

    public final void recordReport(MixFeedItemBvo itemBvo) {
        try {
            // Starts the flush timer on the first record after it was stopped; posting
            // reportStarter runs on this handler's thread and schedules the Timer.
            if (timerHandler == null) {
                timerHandler = new Handler();
                timerHandler.post(reportStarter);
                flushTicks = 0;
            }
            resetReportBeans();
            if (pendingReports == null) {
                pendingReports = new ArrayList<>();
            }
            eiSource.setPage("clipHome");
            eiSource.setFrom("home");
            // The position is stored as text; index is the 20-item page it falls on, for example
            // position 45 gives index "2" and position 19 gives "0".
            eiSource.setPos(itemBvo.getPostion() + "");
            eiSource.setIndex((itemBvo.getPostion() / 20) + "");
            eiSource.setChannel(channel);

            eiData.setClipId(clipId);
            eiData.setItemId(itemBvo.getItemId());
            // The data extension is looked up by the item id that was set on the line above, so
            // these two lines must stay in this order.
            eiData.setDsExt(itemBvo.getDsExt(eiData.getItemId()));
            eiData.setImages(itemBvo.getCommitImageIds());
            eiData.setVideos(itemBvo.getCommitVideos());

            eventInfo.setT("900033");
            eventInfo.setS(eiSource);
            eventInfo.setD(eiData);

            long commitTime = System.currentTimeMillis();
            int netVal = NetworkUtils.getNetworkType(getActivity());
            // Commit time and network type are stored as strings at the moment the row is
            // recorded, not when the batch is flushed.
            reportedData.setCt(String.valueOf(commitTime));
            reportedData.setNet(String.valueOf(netVal));
            reportedData.setRs("ori");
            reportedData.setEid("10020");
            reportedData.setEt("2");
            reportedData.setEi(eventInfo);

            // The flush task serializes and clears this list under the same lock, so a record
            // cannot be added halfway through a flush.
            synchronized (pendingReports) {
            boolean isExist = false;
            String tmpPos = "";
            // 取当前元素位置
            if (reportedData.getEi() != null && reportedData.getEi().getD() != null &&
                    reportedData.getEi().getS().getPos() != null && !TextUtils.isEmpty(reportedData.getEi().getS().getPos())) {
                tmpPos = reportedData.getEi().getS().getPos();
            }
            // 判断已经保存的集合是否包含当前元素
            if (model.getJobDsLogList() != null && model.getJobDsLogList().size() > 0) {
                List<ReportedData> ds = model.getJobDsLogList();
                // Stops at the first record with the same position; a position already logged is
                // not queued twice while the same page is bound again during scrolling.
                for (int i = 0; i < ds.size(); i++) {
                    ReportedData data = ds.get(i);
                    if (data.getEi() != null && data.getEi().getS() != null &&
                            data.getEi().getS().getPos() != null && tmpPos.equals(data.getEi().getS().getPos())) {
                        isExist = true;
                        break;
                    }
                }
                if (!isExist) {
                    pendingReports.add(reportedData);
                    model.getJobDsLogList().add(reportedData);
                }
            } else {
                // With an empty model list, records still waiting in the queue are copied into it
                // during the scan, rebuilding the dedup list before the new record is checked.
                if (pendingReports != null && pendingReports.size() > 0) {
                    for (int i = 0; i < pendingReports.size(); i++) {
                        ReportedData data = pendingReports.get(i);
                        model.getJobDsLogList().add(data);
                        if (data.getEi() != null && data.getEi().getS() != null &&
                                data.getEi().getS().getPos() != null && tmpPos.equals(data.getEi().getS().getPos())) {
                            isExist = true;
                            break;
                        }
                    }
                    if (!isExist) {
                        pendingReports.add(reportedData);
                        model.getJobDsLogList().add(reportedData);
                    }
                } else {
                    pendingReports.add(reportedData);
                    model.getJobDsLogList().add(reportedData);
                }
            }
            }
        } catch (Exception e) {
            // Any failure, such as a null model list, drops this one record and is logged, so the
            // row bind that called this method goes on.
            AppLogger.logVerbose("WelvivoJobResumeFragment", "commitData error " + e);
        }
    }

    /**
     * Example: clip "12", version "5.1" and channel "store" give
     * "WelvivoJobResumeFragment_HomeBvo_CacheKey_12_5.1_store", so other app versions or channels
     * do not read each other's cached home data.
     */
    public final String buildHomeCacheKey() {
        String CuttVersionName = "";
        String ChannelName = "";
        AppContext appContext = ZhiyueApplication.getInstance().getAppContext();
        // Without an app context both parts stay empty, giving a key that ends in "__".
        if (appContext != null) {
            CuttVersionName = appContext.getCuttVersion();
            ChannelName = appContext.getChannelName();
        }
        return "WelvivoJobResumeFragment_HomeBvo_CacheKey_" + clipId + "_" + CuttVersionName + "_" + ChannelName;
    }

    /**
     * Synchronized on the fragment together with the other cache getters and putters; a missing
     * entry or a failed cast both end as null.
     */
    public synchronized HomeBvo getHomeBvoCache() {
        try {
            AppLogger.logVerbose("WelvivoJobResumeFragment", "getHomeBvoCache");
            String HomeBvoCacheKey = buildHomeCacheKey();
            return (HomeBvo) dataCache.get(HomeBvoCacheKey);
        } catch (Exception e) {
            AppLogger.logWarning("WelvivoJobResumeFragment", "getHomeBvoCache error ", e);
            return null;
        }
    }

    public String getLocation() {
        return location;
    }

    public final void loadMixFeed(final boolean isRefresh) {
        // Before any tab is set, the header's current selection decides which feed to load.
        if (StringUtils.isBlank(tagSort)) {
            // 默认选中
            tagSort = tabController.getSelectedSort();
        }
        // Captures the tab this request belongs to, so the callback can drop a reply that arrives
        // after the user switched tabs.
        final String currentTagSort = tagSort;
        new QueryTask<MixFeedBvo>() {
            @Override
            public void query(QueryTask<MixFeedBvo>.Result result) throws Exception {
                try {
                    // The cursor is reset inside the request step, so a refresh always asks for
                    // the first page even after earlier load-more pages.
                    if (isRefresh) {
                        nextCursor = "0";
                    }
                    // Only the "lbs" sort sends the location; every other sort sends an empty
                    // string there.
                    result.result = model.welvivoJobItems(tagSort, jobType + "", "lbs".equals(tagSort) ? getLocation() : "", nextCursor);
                    model.cleanJobDsLogList();
                    // After each fetch the dedup list of recordReport is cleared and the model
                    // checks whether a subscribe popup is due for this clip.
                    model.toShowSubscribePop(clipId);
                } catch (Exception e) {
                    result.error = e;
                    AppLogger.logWarning(LOG_TAG, "getList error ", e);
                }
            }
        }.setCallback(new QueryTask.QueryCallback<MixFeedBvo>() {
            @Override
            public void handle(Exception e, MixFeedBvo result, int action) {
                // 只处理当前标签的数据
                if (!currentTagSort.equals(tagSort)) {
                    return;
                }
                feedController.loadMoreIfNeeded();
                // 移除footerItem
                if (((ListView) listView.getRefreshableView()).getFooterViewsCount() > 0) {
                    ((ListView) listView.getRefreshableView()).removeFooterView(activity.getFooterView("-"));
                }
                // Needs a non-empty article list; an empty page is handled by the else branch like
                // a failure, except that no error view is shown.
                if (e == null && result != null && result.getArticles() != null && result.getArticles().size() > 0) {
                    // 显示listView
                    loadFailedHelper.updateState(View.GONE, false);
                    if (result != null && result.getArticles() != null) {
                        // Example: next "40" keeps load-more on and the next loadMixFeed(false)
                        // sends "40"; next "-1" marks the last page and turns load-more off.
                        nextCursor = result.getNext();    // 下一页游标
                        String next = result.getNext();
                        List<MixFeedItemBvo> resultArticles = result.getArticles();
                        buildUserClickParams(resultArticles);
                        if (isRefresh) { // 刷新
                            if (resultArticles.size() > 0) {
                                feedController.replaceData(resultArticles);
                                feedController.setLoadMoreEnabled(!StringUtils.nullSafeEquals(next, "-1"));
                                // Only refreshed first pages go to the disk cache, so loadCache
                                // restores at most the first page.
                                putMixFeedBvoCache(result);
                            } else {
                                feedController.clearData();
                                feedController.notifyChanged();
                                feedController.showNoData("");
                            }
                        } else {
                            // 加载更多
                            if (resultArticles.size() > 0) {
                                // Load-more pages are handed to the controller and the list is
                                // notified; load-more is re-enabled or disabled from the new
                                // cursor either way.
                                feedController.setData(resultArticles);
                                feedController.notifyChanged();
                            }
                            feedController.setLoadMoreEnabled(!StringUtils.nullSafeEquals(next, "-1"));
                        }
                        // Queues body prefetch for the rows just shown.
                        cacheArticleBodies(resultArticles);
                    }
                } else {
                    // 无数据显示footerItem
                    if (feedController.getData().size() > 0 && !isRefresh) {
                        feedController.setLoadMoreEnabled(false);
                    } else {
                        // The empty-state prompt depends on the user's resume flag, which
                        // loadHomeData sets to 1 when home data carries a resume.
                        if (model != null && model.getUser() != null && model.getUser().getResume() == 1) {
                            ((ListView) listView.getRefreshableView()).addFooterView(activity.buildFooterView("为您量身推荐的职位，正在更新中", "先到全部看看吧"));
                        } else {
                            ((ListView) listView.getRefreshableView()).addFooterView(activity.buildFooterView("完善简历，能看到更多高薪职位", "快去完善吧"));
                        }
                        feedController.clearData();
                        feedController.notifyChanged();
                        feedController.showNoData("");
                    }
                    if (e != null) {
                        // The full-page error view appears only when a refresh failed and the list
                        // is empty; a failed load-more keeps what is shown.
                        if (isRefresh && feedController.getData().size() <= 0) {
                            // 刷新显示确定加载失败
                            if (loadFailedHelper.getState() != View.VISIBLE) {
                                loadFailedHelper.updateState(View.VISIBLE, false);
                            }
                        }
                    }
                }
            }

            @Override
            public void onBegin() {
            }
        }).execute(new Void[0]);
    }

    /**
     * Same locking and null-on-failure rules as getHomeBvoCache, with the feed key.
     */
    public synchronized MixFeedBvo getMixFeedBvoCache() {
        try {
            AppLogger.logVerbose("WelvivoJobResumeFragment", "getMixFeedBvoCache");
            String CacheKey = buildMixFeedCacheKey();
            return (MixFeedBvo) dataCache.get(CacheKey);
        } catch (Exception e) {
            AppLogger.logWarning("WelvivoJobResumeFragment", "getMixFeedBvoCache error ", e);
            return null;
        }
    }

    /**
     * The key includes job type, location and tag sort, so each tab keeps its own entry. Example:
     * clip "12", no location fix yet and sort "hot" give "..._12_-1_null_hot", because
     * concatenating a null String yields "null".
     */
    public final String buildMixFeedCacheKey() {
        String CuttVersionName = "";
        String ChannelName = "";
        AppContext appContext = ZhiyueApplication.getInstance().getAppContext();
        if (appContext != null) {
            CuttVersionName = appContext.getCuttVersion();
            ChannelName = appContext.getChannelName();
        }
        return "WelvivoJobResumeFragment_MixFeedBvo_CacheKey_" + CuttVersionName + "_" + ChannelName + "_" + clipId + "_" + jobType + "_" + location + "_" + tagSort;
    }

    /**
     * 控制弹出完善简历弹窗
     */
    public final void checkCreationResumeDialog() {
        // Schedules the resume dialog for users who are logged in and whose home data has no
        // resume, once per stored flag and once per visible period.
        AppLogger.logVerbose("WelvivoJobResumeFragment", "initCreationResumeDialog");
        if (canShowCreationDialog && homeBvo != null && !model.isUserAnonymous()) {
            // A stored "shown" flag in user prefs stops the dialog for good.
            if (app.getUserPrefs().isWelvivoCreationResumeDialogShown()) {
                AppLogger.logVerbose("WelvivoJobResumeFragment", "initCreationResumeDialog return 3");
                return;
            }
            // 新用户（未创建简历）
            if (homeBvo.getResume() == null) {
                // Another popup already open: nothing is scheduled, and canShowCreationDialog
                // stays true so a later home load can try again.
                if (model.isPopShowing()) {
                    return;
                }
                canShowCreationDialog = false;

                AppLogger.logVerbose("WelvivoJobResumeFragment", "initCreationResumeDialog sendEmptyMessageDelayed 5000");
                // The dialog is shown through message 1 five seconds later, where the pop flag is
                // checked again.
                messageHandler.sendEmptyMessageDelayed(1, 5000L);
            } else {
                AppLogger.logVerbose("WelvivoJobResumeFragment", "initCreationResumeDialog return 4");
            }
        } else {
            AppLogger.logVerbose("WelvivoJobResumeFragment", "initCreationResumeDialog return 1");
        }
    }

    /**
     * 设置 tab 点击事件
     */
    public final void setupTabClicks() {
        // Fires when the header tab row is tapped; selecting the index that is already current
        // does nothing.
        tabController.setTabSelectListener(new WelvivoMainListHeaderBase.TabSelectListener() {
            @Override
            public void onTabSelected(HorizontalScrollNormalListTagView tagView, int index, String channelId, int previousTabSelect) {
                if (currentTabIndex != index) {
                    // The old tab's time is reported before the start time is reset; the other
                    // order would measure almost zero and reportDuration would drop it under its
                    // 200 ms limit.
                    reportDuration();
                    resumeTimeMillis = System.currentTimeMillis();

                    currentTabIndex = index;
                    channel = channelId;
                    // tagSort must be set before loadMixFeed, which reads it to choose the feed
                    // and to tag its callback.
                    tagSort = tagView.getTabCode(index);

                    loadMixFeed(true);

                    // The header-tab click is reported as "manual", unlike the "auto" report sent
                    // by setupTopTags.
                    reportHotJobClick("manual", tagSort, channelId);
                    reportChannelClick(channelId);
                }
            }
        });
    }

    /**
     * 初始化 tab 控制器
     */
    public final void initTabController(boolean isInit) {
        // The header is created only once and keeps its list view across view recreation; the 50
        // dp threshold is computed along with it.
        if (tabController == null) {
            tabController = new JobListHeaderView(getActivity(), clipId, this);
            tabController.setListView(listView);
            tabBarHeightPx = DensityUtils.dp2px(getActivity(), 50.0F);
        }
        // Runs on every call, so the floating row's layout params are applied again each time
        // initView runs.
        updateTabBarLayout();
    }

    /**
     * 更新底部 tip-bar
     */
    public final void updateTipBar() {
        // The tip bar shows only when home data has a tip with both a button text and a bottom
        // link; otherwise it is hidden, which also lets SubscribePopReceiver show its popup.
        if (homeBvo != null && homeBvo.getTip() != null && StringUtils.hasText(homeBvo.getTip().getButton()) && StringUtils.hasText(homeBvo.getTip().getBottomLink())) {
            bottomPost.setVisibility(View.VISIBLE);
            bottomTitle.setText(homeBvo.getTip().getBottomText());
            bottomButton.setText(homeBvo.getTip().getButton());
            // Example: bottom text "Post now" and button "Go" give the report id "jsapi@Post
            // now@Go".
            final String bannerId = "jsapi@" + homeBvo.getTip().getBottomText() + "@" + homeBvo.getTip().getButton();
            bottomPost.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    reportBannerClick(bannerId);
                    User user = model.getUser();
                    // Logged-in users open the tip link; anonymous users or a missing user get the
                    // login screen.
                    if (user != null && !user.isAnonymous()) {
                        LinkJumper.jump(getActivity(), new LinkBvo("url", homeBvo.getTip().getBottomLink()));
                    } else {
                        VipLoginActivity.start(getActivity());
                    }
                }
            });
        } else {
            bottomPost.setVisibility(View.GONE);
        }
    }

    /**
     * 初始化悬浮 tabs
     */
    public final void setupTopTags() {
        // Sizes and margins are in dp converted to pixels for this device; the 42 dp margin width
        // matches the right margin set in updateTabBarLayout.
        topTagView.setTextSize(15);
        topTagView.setHeight(DensityUtils.dp2px(getActivity(), 42.0F));
        topTagView.setMarginWidth(DensityUtils.dp2px(getActivity(), 42.0F));
        topTagView.setDivideWidth(false);
        topTagView.setShowScrollHaveMore(false);
        // The callback is cleared before setTabs, so filling the list cannot reach a previously
        // set callback. The real callback is attached only after the list is in place.
        topTagView.setCallback(null);
        // Fills the floating row from the header's tab items, so bindHomeData must have run before
        // this call.
        topTagView.setTabs(tabController.tabItems, 0);
        topTagView.setCallback(new HorizontalScrollNormalListTagView.OnTabSelectedListener() {
            @Override
            public void onTabSelected(int index, String channelId) {
                // Mirrors the header listener and also pushes the new selection and scroll offset
                // back into the header, which is hidden behind the floating row at that point.
                if (currentTabIndex != index) {
                    reportDuration();
                    resumeTimeMillis = System.currentTimeMillis();

                    currentTabIndex = index;
                    channel = channelId;
                    tagSort = topTagView.getTabCode(index);

                    loadMixFeed(true);

                    tabController.restoreSelection(currentTabIndex, topTagView.getHorizontalScrollX());

                    reportHotJobClick("manual", tagSort, channelId);
                    reportChannelClick(channelId);
                }
            }
        });
        WelvivoMainListHeaderBase header = tabController;
        // Copies the header's initial selection into the fragment, so the loadMixFeed that follows
        // in loadHomeData requests the tab the header shows.
        tagSort = header.selectedSort;
        currentTabIndex = header.selectedIndex;
        channel = header.selectedTitle;
        // The initial tab is reported as "auto" with its code and title.
        reportHotJobClick("auto", header.tabItems.get(currentTabIndex).getCode(), tabController.tabItems.get(currentTabIndex).getTitle());
    }

    /**
     * 设置header title
     */
    public final void updateHeaderTitle(List<InitMenuBvo> menus) {
        // The menu list is not read; the fixed title is set only while the activity is alive.
        if (getActivity() != null && !getActivity().isFinishing() && !getActivity().isDestroyed()) {
            headerTitle.setText("找工作");
        }
    }

    // Callback
    @Override
    public void onItemClick(MixFeedItemBvo data, int position, View view, MixFeedClickMeta clickMeta) {

    }

    @Override
    public void onItemAction(MixFeedItemBvo data) {
        if (data != null) {
            // 访问埋点
            if (StringUtils.nullSafeEquals(data.getType(), "article") && data.getArticle() != null) {
                VoArticleDetail articleDetail = data.getArticle();
                StatisticalUtil.commit(new ViewArticleCommiter.ViewArticleStamp(
                        "Newjob",
                        articleDetail.getClipId(),
                        articleDetail.getId() + "",
                        data.getPostion(),
                        ViewArticleCommiter.CatType.NORMAL));
            }
            // 信息流-点击事件上报
            reportFeedClick(data);
        }
    }

    public final void updateTabBarLayout() {
        // The floating row is 40 dp tall and match-parent wide, with a 42 dp right margin; the add
        // button is made visible alongside it.
        tabsAddButton.setVisibility(View.VISIBLE);
        RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, DensityUtils.dp2px(getActivity(), 40.0F));
        lp.setMargins(0, 0, DensityUtils.dp2px(getActivity(), 42.0F), 0);
        topTagView.setLayoutParams(lp);
    }

    /**
     * 读取缓存数据，已有数据时不读缓存
     */
    public void loadCache() {
        AppLogger.logVerbose("WelvivoJobResumeFragment", "loadCache");
        try {
            // Both home data and feed rows already present means fresher data is shown, so the
            // cache is skipped.
            if (homeBvo != null && feedController.getDataCount() > 0) {
                AppLogger.logVerbose("WelvivoJobResumeFragment", "loadCache homeBvo not null  controller.getDataCount()>0  return");
                return;
            }
            // tabs
            HomeBvo HomeBvoCache = getHomeBvoCache();
            if (HomeBvoCache != null) {
                // Cached home data is used only when nothing came from the network yet, and the
                // tab listener is removed before binding so binding cannot start a feed load.
                if (homeBvo == null) {
                    AppLogger.logVerbose("WelvivoJobResumeFragment", "loadCache getHomeBvoCache not null");
                    homeBvo = HomeBvoCache;
                    tabController.setTabSelectListener(null);
                    tabController.bindHomeData(homeBvo);
                    // setupTopTags sets tagSort from the header, so the feed cache key built just
                    // below matches the tab shown; without cached home data the key uses an empty
                    // sort.
                    setupTopTags();
                    setupTabClicks();
                }
            }
            // mixfeed
            MixFeedBvo CardLinkBvoCache = getMixFeedBvoCache();
            if (CardLinkBvoCache != null) {
                AppLogger.logVerbose("WelvivoJobResumeFragment", "loadCache getCardLinkCache not null");
                List<MixFeedItemBvo> result = CardLinkBvoCache.getArticles();
                if (result != null && result.size() > 0) {
                    String next = CardLinkBvoCache.getNext();
                    // Cached rows replace the list and load-more follows the cached cursor, for
                    // example "-1" leaves it off.
                    feedController.replaceData(result);
                    feedController.setLoadMoreEnabled(!StringUtils.nullSafeEquals(next, "-1"));
                }
            }
        } catch (Exception e) {
            AppLogger.logWarning("WelvivoJobResumeFragment", "loadCache error ", e);
        }

    }

    public final void loadHomeData() {
        // Scrolls to the top first so the refreshed header and first page are in view.
        listView.setSelection(0);

        new QueryTask<CommonResponseWrapper<HomeBvo>>() {
            @Override
            public void query(QueryTask<CommonResponseWrapper<HomeBvo>>.Result result) throws Exception {
                try {
                    result.result = model.welvivoHome("");
                } catch (Exception e) {
                    result.error = e;
                    AppLogger.logWarning("WelvivoJobResumeFragment", "loadData error ", e);
                }
            }
        }.setCallback(new QueryTask.QueryCallback<CommonResponseWrapper<HomeBvo>>() {
            @Override
            public void handle(Exception e, CommonResponseWrapper<HomeBvo> wrapper, int action) {
                try {
                    if (e != null || wrapper == null) {
                        // A failure on a blank page shows the full error view; with content
                        // already shown it shows only the failure banner, so the old content
                        // stays.
                        if (homeBvo == null && feedController.getData().size() == 0) {
                            // 显示加载失败
                            loadFailedHelper.updateState(View.VISIBLE, false);
                        } else {
                            // 显示加载失败
                            messageHandler.postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    failResultLayout.bringToFront();
                                    failResultLayout.setVisibility(View.VISIBLE);
                                }
                            }, 600L);
                            messageHandler.postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    failResultLayout.setVisibility(View.GONE);
                                }
                            }, 3000L);
                        }
                    } else {
                        // 显示listView
                        loadFailedHelper.updateState(View.GONE, false);
                        // Stops before touching views when the host activity is gone.
                        if (getActivity() == null || getActivity().isFinishing() || getActivity().isDestroyed()) {
                            return;
                        }
                        CommonResponseWrapper<HomeBvo> homeBvoWrapper = wrapper;
                        // Only a result code of 0 is applied; any other code still reaches the
                        // success banner below without changing the page.
                        if (homeBvoWrapper != null && homeBvoWrapper.getResult() == 0) {
                            // The listener is cleared before binding and set again by
                            // setupTabClicks at the end, so binding new tabs cannot trigger a
                            // tab-change reload.
                            tabController.setTabSelectListener(null);
                            tabController.bindHomeData(homeBvoWrapper.getData());
                            homeBvo = homeBvoWrapper.getData();
                            // Marks the logged-in user as having a resume, which loadMixFeed's
                            // empty prompt and the add button check.
                            if (model != null && model.getUser() != null && !model.getUser().isAnonymous() && homeBvo.getResume() != null) {
                                model.getUser().setResume(1);
                            }
                            // 同步 homeBvo 到主页控制器
                            notifyMainController(homeBvo);

                            // 更新 corp 信息
                            syncCorpInfo(homeBvo);
                            // 更新 tip-bar
                            updateTipBar();
                            // 初始化 tabs
                            setupTopTags();
                            // 拉取订阅职位列表
                            loadMixFeed(true);
                            // 设置 tab 点击事件
                            setupTabClicks();

                            // 新用户完善简历
                            checkCreationResumeDialog();

                            // A non-blank exposure card URL is opened as a type-2 popup, subject
                            // to the paused and pop-flag checks in showPopByType.
                            if (StringUtils.hasText(homeBvo.getExposureCard())) {
                                showPopByType(2, homeBvo.getExposureCard());
                            }

                            // Cached after the page is set up, so loadCache can restore it the
                            // next time the view is built.
                            putHomeBvoCache(homeBvo);
                        }
                        messageHandler.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                successResultLayout.bringToFront();
                                successResultLayout.setVisibility(View.VISIBLE);
                            }
                        }, 600L);
                        messageHandler.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                successResultLayout.setVisibility(View.GONE);
                            }
                        }, 3000L);

                    }
                } catch (Exception ex) {
                    AppLogger.logWarning("WelvivoJobResumeFragment", "loadData handle error  ", ex);
                }
            }

            @Override
            public void onBegin() {

            }
        }).execute(new Void[0]);
    }

    public final void reportFeedClick(MixFeedItemBvo data) {
        // Builds a one-off click record with ce "doc" and sends it right away as log type "1", not
        // through the timed queue.
        resetReportBeans();
        eventInfo.setT("900033");

        eiSource.setPage("clipHome");
        eiSource.setFrom("home");
        eiSource.setPos(data.getPostion() + "");
        eiSource.setCe("doc");
        eiSource.setIndex((data.getPostion() / 20) + "");
        eiSource.setChannel(channel);

        eventInfo.setS(eiSource);

        eiData.setClipId(clipId);
        eiData.setItemId(data.getItemId());
        eiData.setImages(data.getCommitImageIds());
        eiData.setVideos(data.getCommitVideos());
        // The data extension comes from the article and is set only for article rows.
        if (data.getArticle() != null) {
            eiData.setDsExt(data.getArticle().getDsExt());
        }

        eventInfo.setD(eiData);
        Gson gson = new Gson();
        new UserActionLogger().commitOriginLogWithType("1", "10020", NBSGsonInstrumentation.toJson(gson, eventInfo));
    }

    public final void initView(View view) {
        //填充View
        statusBarView = view.findViewById(R.id.v_state_bar);
        // A zero or negative measured height leaves the layout's own status bar height in place.
        if (statusBarHeight > 0) {
            statusBarView.getLayoutParams().height = statusBarHeight;
        }
        backButton = view.findViewById(R.id.btn_back);
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getActivity().finish();
            }
        });
        headerTitle = view.findViewById(R.id.header_title);
        searchContainer = view.findViewById(R.id.fzjr_ll_search_container);
        searchContainer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                reportSearchClick();
                commitClickSearch();

                NewSearchActivity.start(getActivity(), clipId, "搜索职位或公司");
            }
        });
        searchText = view.findViewById(R.id.fzjr_tv_search);
        switchLayout = view.findViewById(R.id.fzjr_ll_switch);
        switchText = view.findViewById(R.id.fzjr_tv_switch);
        listView = view.findViewById(R.id.fzjr_list);
        bottomPost = view.findViewById(R.id.fzjr_rl_bottom_post);
        bottomTitle = view.findViewById(R.id.fzjr_tv_bottom_title);
        bottomButton = view.findViewById(R.id.fzjr_tv_bottom_btn);
        topTabsContainer = view.findViewById(R.id.fzjr_ll_top_tabs_container); // tabs-header
        topTabs = view.findViewById(R.id.fzjr_ll_top_tabs); // tabs-header -r
        tabsAddButton = view.findViewById(R.id.fzjr_iv_tabs_add); // tabs-header -r -btn
        tabsAddButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Anonymous users are sent to login with request code 10091 before the add button
                // does anything else.
                if (model.isUserAnonymous()) {
                    VipLoginActivity.startForResult(getActivity(), 10091);
                } else {
                    // A resume flag below 1 shows the complete-resume dialog, which opens the
                    // add-resume URL or the creation screen with request 10096.
                    if (model.getUser().getResume() < 1) {
                        DialogHelper.showResumeCompleteDialog(getActivity(), "完善简历后，可查看更多火热职位。", new DialogHelper.ClickListener() {
                            @Override
                            public void onClick(View view) {
                                if (homeBvo != null && StringUtils.hasText(homeBvo.getAddResumeUrl())) {
                                    LinkJumper.jump(getActivity(), new LinkBvo("url", homeBvo.getAddResumeUrl()));
                                } else {
                                    CreationResumeActivity.launchForResult(getActivity(), 10096);
                                }
                            }
                        });
                    } else {
                        // 跳转筛选页面
                        if (selectedCategories == null) {
                            selectedCategories = new ArrayList<>();
                        }
                        selectedCategories.clear();
                        // The selection screen is opened with the categories already in the
                        // resume, copied into fresh beans with ids as text.
                        if (homeBvo != null && homeBvo.getResume() != null && homeBvo.getResume().getCategories() != null) {
                            for (int i = 0; i < homeBvo.getResume().getCategories().size(); i++) {
                                CategorieBvo bvo = homeBvo.getResume().getCategories().get(i);
                                CategoryItemBean item = new CategoryItemBean();
                                item.setCategoryId(bvo.getCategoryId() + "");
                                item.setName(bvo.getName());
                                selectedCategories.add(item);
                            }
                        }
                        Intent intent = new Intent(getContext(), JobListSelectActivity.class);
                        intent.putExtra("request_select_type", 3);
                        intent.putExtra("request_selecteds", (Serializable) selectedCategories);
                        // Started from the fragment, so result 10993 comes back to
                        // onActivityResult here, which reloads home data whatever the result code.
                        startActivityForResult(intent, 10993);
                    }

                }
            }
        });
        topTagView = view.findViewById(R.id.fzjr_nltv_top_tag);
        successResultLayout = view.findViewById(R.id.ll_success_result_msg);
        failResultLayout = view.findViewById(R.id.ll_faild_result_msg);
        // 文章列表加载失败帮助器初始化
        loadFailedStub = (ViewStub) view.findViewById(R.id.fzj_list_load_failed_stub);
        loadFailedHelper = new NetworkErrorView(loadFailedStub, new NetworkErrorView.RetryListener() {
            @Override
            public void onRetry() {
                // 执行重试操作
                loadHomeData();
            }
        });
        // Must run before the list controller is built, since the controller takes the header view
        // from tabController.
        initTabController(true);

        // 分页列表控制器
        if (feedController == null) {
            feedController = new PagedListController<MixFeedItemBvo>(getActivity(), listView,
                    tabController.getHeaderView(),
                    new ItemClickAdapter<MixFeedItemBvo>() {
                        @Override
                        public void onItemClick(View item, MixFeedItemBvo data, GenericListController.ItemPosition itemPosition) {
                            // A null item is not bound and not reported.
                            if (data == null) {
                                return;
                            } else {
                                data.setPostion(itemPosition == null ? 0 : itemPosition.getPosition());
                            }
                            data.setFromPage("clip");
                            data.setFromClipId(clipId);
                            data.setPostion(itemPosition != null ? itemPosition.getPosition() : 0);
                            data.setChannel(channel);
                            // Recording happens before binding, so a failure in the bind still
                            // leaves the report queued.
                            recordReport(data);
                            if (cardState == null) {
                                cardState = new MixFeedItemViewFactory.FeedConfig();
                                cardState.setCompact(true);
                                cardState.refresh(true);
                            }
                            MixFeedItemViewFactory f = new MixFeedItemViewFactory(getActivity());
                            // The fragment is passed as both action and click listener, so
                            // onItemAction receives the row's taps.
                            f.withListeners(item, WelvivoJobResumeFragment.this, WelvivoJobResumeFragment.this);
                            f.bindItem(item, data, itemPosition, cardState);
                        }
                    },
                    new PagedListController.PagedDataListener() {
                        // Load-more asks for the next page with the current cursor.
                        @Override
                        public void onLoadMore2(List<Object> objects) {
                            // 加载下一页
                            loadMixFeed(false);
                        }

                        // Reloading the home data here also refreshes the feed, because
                        // loadHomeData ends by calling loadMixFeed(true). The unread badge for
                        // "welvivo-home" is cleared alongside.
                        @Override
                        public void onLoadStateChanged(boolean loadState) {
                            // 重新加载首页数据
                            loadHomeData();
                            // 清除未读红点
                            clearClickMessages("welvivo-home");
                            AnimationHelper.clearBadge(getActivity(), "welvivo-home");
                        }
                    }) {
                @Override
                public GenericListController.ListItemHolder newHolder(View itemView, int layoutResId) {
                    MixFeedItemViewFactory f = new MixFeedItemViewFactory(getActivity());
                    return f.createHolder(itemView, layoutResId);
                }

                @Override
                public int getItemType(MixFeedItemBvo data) {
                    if (data != null) {
                        return MixFeedItemViewFactory.resolveLayoutWithList(data, true);
                    } else {
                        return R.layout.feed_item_invalid;
                    }
                }
            };
        }

        // listview滑动比例，用于控制tab-bar的显隐
        listView.setOnScrollListener(new LoadMoreListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView absListView, int scrollState) {
                // 开始滑动时启动 feed 埋点上报
                if (getActivity() != null && !getActivity().isFinishing() && scrollState == AbsListView.OnScrollListener.SCROLL_STATE_TOUCH_SCROLL) {
                    AppLogger.logVerbose(LOG_TAG, "在滑动  feed埋点");
                    try {
                        if (timerHandler == null) {
                            timerHandler = new Handler();
                            timerHandler.post(reportStarter);
                            flushTicks = 0;
                        }
                    } catch (Exception e) {
                        AppLogger.logVerbose("WelvivoJobResumeFragment", "exception=" + e);
                    }
                }
            }

            @Override
            public void onScroll(AbsListView absListView, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                // 控制悬浮是否需要隐藏显示
                updateTabBarOnScroll(absListView, firstVisibleItem, visibleItemCount, totalItemCount);
            }
        });

        switchLayout = view.findViewById(R.id.fzjr_ll_switch);
        switchLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The tap is reported before the login check, so anonymous taps are counted too.
                reportButtonClick("CLICK_WIDGET", "seek_position");

                if (model.isUserAnonymous()) {
                    VipLoginActivity.startForResult(getActivity(), 10091);
                    return;
                }
                String releasePostUrl;
                // LogSwitch.enabled picks one of two fixed targets, which is appended to the
                // page-opening link.
                if (LogSwitch.enabled) {
                    releasePostUrl = "http%3A%2F%2Ftest-api.example%2Fapp%2Fentry%3Fview%3D1p%26page%3D%2Fzhipin%2FperfectResume%2FreleasePost";
                } else {
                    // 真实环境
                    releasePostUrl = "https%3A%2F%2Fapi.example%2Fapp%2Fentry%3Fview%3D1p%26page%3D%2Fzhipin%2FperfectResume%2FreleasePost";
                }
                LinkJumper.jump(getActivity(), new LinkBvo("url", "http://app.example/jsapi/newPage/" + releasePostUrl));
            }
        });

        if (!seekHintShown) {
            seekHintShown = true;
            reportButtonClick("VIEW_WIDGET", "seek_position");
        }
        // Last step, because it needs both the tab controller and the list controller created
        // above.
        loadCache();
    }

    public final void reportNotifyClick() {
        // Notification dialog reports share one event type and log id; a click is sent as log type
        // "1" with ce "onBt", the show below as type "2".
        resetReportBeans();

        eventInfo.setT("900017");
        eiSource.setPage("notifyCard");
        eiSource.setCe("onBt");

        eventInfo.setS(eiSource);
        Gson gson = new Gson();
        new UserActionLogger().commitOriginLogWithType("1", "10013", NBSGsonInstrumentation.toJson(gson, eventInfo));
    }

    public final void reportNotifyShow() {
        resetReportBeans();

        eventInfo.setT("900017");
        eiSource.setPage("notifyCard");

        eventInfo.setS(eiSource);
        Gson gson = new Gson();
        new UserActionLogger().commitOriginLogWithType("2", "10013", NBSGsonInstrumentation.toJson(gson, eventInfo));
    }

    /**
     * 上报 频道持续时长
     */
    public final void reportDuration() {
        try {
            AppLogger.logVerbose(LOG_TAG, "onShowDuraCommit");
            long timeInterval = System.currentTimeMillis() - resumeTimeMillis;
            if (timeInterval < 200) return;
            // Uses local beans instead of the shared fields, so a duration report does not clear a
            // report being built elsewhere.
            EiSourceBean eiSource = new EiSourceBean();
            eiSource.setPage("clipHome");
            eiSource.setFrom(fromSource);
            eiSource.setChannel(channel);
            EventInfoBean eventInfo = new EventInfoBean();
            eventInfo.setT("900033");
            eventInfo.setS(eiSource);

            EiDataBean eiData = new EiDataBean();
            // The duration is read again from the clock here, so it can be a few milliseconds
            // above the value that passed the check.
            eiData.setDura(System.currentTimeMillis() - resumeTimeMillis + "");
            eiData.setClipId(clipId);
            eventInfo.setD(eiData);

            Gson gson = new Gson();
            UserActionLogger userActionLogger = new UserActionLogger();
            userActionLogger.commitOriginLogWithType("4", "10020", NBSGsonInstrumentation.toJson(gson, eventInfo));
        } catch (Exception e) {
            AppLogger.logWarning(LOG_TAG, "onShowDuraCommit error ", e);
        }
    }

    public final void reportChannelClick(String channelName) {
        // Tab click report; callers pass the channel id, which ends up as posName.
        resetReportBeans();
        eventInfo.setT("900033");
        eiSource.setPage("clipHome");
        eiSource.setFrom("home");
        eiSource.setCe("channel");
        eiSource.setPosName(channelName);
        eventInfo.setS(eiSource);
        eiData.setClipId(clipId);
        eventInfo.setD(eiData);
        Gson gson = new Gson();
        UserActionLogger userActionLogger = new UserActionLogger();
        userActionLogger.commitOriginLogWithType("1", "10020", NBSGsonInstrumentation.toJson(gson, eventInfo));
    }

    public final void reportDefaultAction() {
        UserActionLogger actionLogger = new UserActionLogger();
        // Fixed click log for the confirm button of the resume dialog.
        actionLogger.commitClickLog(UserActionLogger.ModuleType.NEWJOB, UserActionLogger.PageType.RESUME, UserActionLogger.ElementType2.QUICK, UserActionLogger.PositionType.RESUME, clipId, UserActionLogger.ViewType.QUICK_SELECT, UserActionLogger.ClickType.BT, "");
    }

    public final void reportBannerClick(String id) {
        UserActionLogger actionLogger = new UserActionLogger();
        // Tip bar click log; the id built in updateTipBar travels as the last value.
        actionLogger.commitClickLog(UserActionLogger.ModuleType.NEWJOB, UserActionLogger.PageType.SELECT_ENTRY, UserActionLogger.ElementType2.RESUME, UserActionLogger.PositionType.FILL_RESUME, clipId, UserActionLogger.ViewType.PERFECT_RESUME, UserActionLogger.ClickType.BOTTOM_BT, id);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        try {
            AppLogger.logVerbose(LOG_TAG, "onActivityResult requestCode :" + requestCode + "    resultCode:" + resultCode);
            // Each handled request code ends in loadHomeData: 10088 needs RESULT_OK, while 10993
            // and 10096 reload whatever the result code.
            if (requestCode == 10088 && resultCode == Activity.RESULT_OK) {
                loadHomeData();
            } else if (requestCode == 10096 && resultCode == Activity.RESULT_OK) {
                loadHomeData();
            } else if (requestCode == 10993) {
                loadHomeData();
            } else if (requestCode == 10096) {
                loadHomeData();
            }
        } catch (Exception e) {
            AppLogger.logWarning(LOG_TAG, "onActivityResult error ", e);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        NBSFragmentSession.fragmentOnCreateViewBegin(WelvivoJobResumeFragment.class.getName(), "com.dormevio.zhiyue.android.view.fragment.welvivo.WelvivoJobResumeFragment", container);
        // The root view is inflated once and reused; a reused root is first removed from its old
        // parent, because Android does not let a view be added while it still has one.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.fragment_welvivo_job_resume, container, false);
        }
        if (dataCache == null) {
            dataCache = CacheManager2.getInstance(ZhiyueApplication.getInstance().getApplicationContext());
        }
        ViewGroup parent = (ViewGroup) rootView.getParent();
        if (parent != null) {
            parent.removeView(rootView);
        }
        statusBarHeight = DensityUtils.getStatusBarHeight(getActivity());
        app = ZhiyueApplication.getInstance();
        model = ZhiyueApplication.getInstance().getZhiyueModel();
        model.setRequestNum(0);
        // Without arguments clipId stays as before, which is the empty string on the first
        // creation.
        if (getArguments() != null) {
            clipId = getArguments().getString("welvivo_clipId");
        }
        ClipMeta clipMeta = null;
        if (model.getAppClips() != null) {
            clipMeta = model.getAppClips().getClip(clipId);
        }
        // The subscribe status is queried only when the clip is known to the model and its id has
        // text.
        if (clipMeta != null && StringUtils.hasText(clipId)) {
            clipName = clipMeta.getName();
            loadSubscribeStatus(clipId, clipMeta.getName());
        }
        if (popReceiver == null) {
            popReceiver = new SubscribePopReceiver();
        }
        if (getActivity() instanceof FrameActivityBase) {
            activity = (FrameActivityBase) getActivity();
        }
        startLocation();
        // A sticky source event is used and removed only when it names this clip, leaving events
        // for other clips in place.
        ClipSourceEvent stickyEvent = EventBus.getDefault().getStickyEvent(ClipSourceEvent.class);
        if (stickyEvent != null && StringUtils.hasText(stickyEvent.getSource()) && StringUtils.nullSafeEquals(stickyEvent.getClipId(), clipId)) {
            fromSource = stickyEvent.getSource();
            EventBus.getDefault().removeStickyEvent(ClipSourceEvent.class);
        }
        // Registers for event bus delivery once per instance; onDestroy unregisters.
        if (!registered) {
            EventBus.getDefault().register(this);
            registered = true;
        }
        View view = rootView;
        NBSFragmentSession.fragmentOnCreateViewEnd(WelvivoJobResumeFragment.class.getName(), "com.dormevio.zhiyue.android.view.fragment.welvivo.WelvivoJobResumeFragment");
        return view;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        try {
            // Pauses the shared location helper and drops the reference; startLocation fetches the
            // instance again if needed.
            if (locationHelper != null) {
                locationHelper.onPause();
                locationHelper = null;
            }
            if (welvivoReceiver != null) {
                getActivity().unregisterReceiver(welvivoReceiver);
                welvivoReceiver = null;
            }
            EventBus.getDefault().unregister(this);
            if (popReceiver != null) {
                ZhiyueApplication.getInstance().unregisterLocalReceiver(popReceiver);
            }
        } catch (Exception e) {
            AppLogger.logWarning(LOG_TAG, "onDestroy error ", e);
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    /**
     * Reloads home data when a command event targets component "welvivo"; other event types are
     * ignored.
     */
    public void onEventMainThread(Object event) {
        if (event == null) {
            return;
        }
        try {
            if (event instanceof CmdDataEvent) {
                if (getActivity() == null || getActivity().isFinishing() || getActivity().isDestroyed()) {
                    return;
                }
                CmdDataMeta meta = ((CmdDataEvent) event).getData();
                AppLogger.logVerbose(LOG_TAG, "onEventMainThread Component: " + meta.getComponent() + "   Method: " + meta.getMethod());
                // Only component "welvivo" with method "reloadHome" reloads, matched
                // case-insensitively.
                if ("welvivo".equalsIgnoreCase(meta.getComponent()) && "reloadHome".equalsIgnoreCase(meta.getMethod())) {
                    loadHomeData();
                }
            }
        } catch (Exception e) {
            AppLogger.logWarning(LOG_TAG, "onEventMainThread error ", e);
        }
    }

    @Override
    public void onPause() {
        NBSFragmentSession.getInstance().fragmentSessionPause(WelvivoJobResumeFragment.class.getName(), isVisible());
        super.onPause();
        try {
            // Reports the time spent before the page goes to the background; onResume starts a new
            // span.
            reportDuration();
            paused = true;
            canShowCreationDialog = true;
            // Cancels a creation dialog still waiting in its 5 s delay, and canShowCreationDialog
            // is reset so a later home load can schedule it again.
            messageHandler.removeMessages(1);
            AppLogger.logVerbose(LOG_TAG, "onPause removeMessages 1");
            if (tabController != null) {
                tabController.onHide();
            }
        } catch (Exception e) {
            AppLogger.logWarning(LOG_TAG, "onPause error ", e);
        }
        super.onPause();
    }

    @Override
    public void onResume() {
        NBSFragmentSession.fragmentSessionResumeBegin(WelvivoJobResumeFragment.class.getName(), "com.dormevio.zhiyue.android.view.fragment.welvivo.WelvivoJobResumeFragment");
        super.onResume();
        try {
            // Starts a new viewing span for reportDuration.
            resumeTimeMillis = System.currentTimeMillis();
            paused = false;
            if (tabController != null) {
                tabController.onShow();
            }
        } catch (Exception e) {
            AppLogger.logWarning(LOG_TAG, "onResume  error ", e);
        }
        NBSFragmentSession.fragmentSessionResumeEnd(WelvivoJobResumeFragment.class.getName(), "com.dormevio.zhiyue.android.view.fragment.welvivo.WelvivoJobResumeFragment");
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // initView binds the views before the title is set and the receiver is created.
        initView(view);
        updateHeaderTitle(null);
        // Registered once for refresh and push-dialog actions; a refresh broadcast reloads home
        // data, and a push broadcast passes its type and URL to showPopByType.
        if (welvivoReceiver == null) {
            welvivoReceiver = new WelvivoBroadReceiver();
            welvivoReceiver.setPushListener(new WelvivoBroadReceiver.PushDialogListener() {
                @Override
                public void onShowPushDialog(int type, String url) {
                    showPopByType(type, url);
                }
            });
            welvivoReceiver.setRefreshListener(new WelvivoBroadReceiver.RefreshListener() {
                @Override
                public void onRefresh(String value) {
                    loadHomeData();
                }
            });
            IntentFilter filter = new IntentFilter();
            filter.addAction("Welvivo_Refresh_Status_Url");
            filter.addAction("Welvivo_Show_Push_Dialog");
            // RECEIVER_NOT_EXPORTED keeps broadcasts from other apps from reaching this receiver.
            getActivity().registerReceiver(welvivoReceiver, filter, Context.RECEIVER_NOT_EXPORTED);
        }
    }

    /**
     * 搜索上报
     */
    public final void reportSearchClick() {
        UserActionLogger actionLogger = new UserActionLogger();
        // Search bar click log with fixed module and position values; commitClickSearch sends the
        // other search event.
        actionLogger.commitClickLog(UserActionLogger.ModuleType.NEWJOB, "", UserActionLogger.ElementType2.RESUME, UserActionLogger.PositionType.CLIP, clipId, "c_j_search", "", "");

    }

    // 刷新缓存
    public synchronized void putHomeBvoCache(HomeBvo HomeBvoCache) {
        // A null value is skipped so that an empty home object never replaces a cached one.
        try {
            AppLogger.logVerbose("WelvivoJobResumeFragment", "putHomeBvoCache");
            if (HomeBvoCache == null) {
                return;    // HomeBvo 不能为空
            }
            String HomeBvoCacheKey = buildHomeCacheKey();
            dataCache.put(HomeBvoCacheKey, HomeBvoCache);
        } catch (Exception e) {
            AppLogger.logWarning("WelvivoJobResumeFragment", "putHomeBvoCache error ", e);
        }
    }

    // 刷新缓存
    public synchronized void putMixFeedBvoCache(MixFeedBvo mixFeedBvoCache) {
        // The key is built when the reply is applied, so it uses tagSort and location as they are
        // then; tagSort matches the request because loadMixFeed drops replies for other tabs.
        try {
            AppLogger.logVerbose("WelvivoJobResumeFragment", "putMixFeedBvoCache");
            if (mixFeedBvoCache == null) {
                return;    // MixFeedBvo 不能为空
            }
            String CardLinkBvoCacheKey = buildMixFeedCacheKey();
            dataCache.put(CardLinkBvoCacheKey, mixFeedBvoCache);
        } catch (Exception e) {
            AppLogger.logWarning("WelvivoJobResumeFragment", "putMixFeedBvoCache error ", e);
        }
    }

    // 加载订阅的状态
    public void loadSubscribeStatus(final String clipId, String clipName) {
        if (getActivity() == null) {
            return;
        }
        new QueryTask<QueryResult>() {
            @Override
            public void query(QueryTask<QueryResult>.Result result) throws Exception {
                try {
                    // An HTTP failure becomes the callback error; a parse failure leaves both
                    // error and result null, which the callback also treats as nothing to do.
                    result.result = model.queryClipSubscribeStatus(clipId);
                } catch (HttpException e) {
                    result.error = e;
                    e.printStackTrace();
                } catch (DataParserException e) {
                    e.printStackTrace();
                }
            }
        }.setCallback(new QueryTask.QueryCallback<QueryResult>() {
            @Override
            public void handle(Exception e, QueryResult queryResult, int action) {
                if (e == null && queryResult != null) {
                    if (queryResult.getCode() == 0 && queryResult.getData() != null) {
                        int status = queryResult.getData().getStatus();
                        // Status 0 turns on the subscribe popup and registers the receiver for
                        // "pop_" plus the clip id; unregistering first avoids a double
                        // registration when the query runs again.
                        if (status == 0) {
                            // 注册订阅弹框的广播接收者
                            hasSubscribePop = true;
                            ZhiyueApplication.getInstance().unregisterLocalReceiver(popReceiver);
                            ZhiyueApplication.getInstance().registerLocalReceiver("pop_" + clipId, popReceiver);
                        }
                    }
                }
            }

            @Override
            public void onBegin() {
            }
        }).execute(new Void[0]);
    }

    public final void cacheArticleBodies(List<MixFeedItemBvo> result) {
        try {
            // Null or empty pages are skipped.
            if (result == null || result.size() == 0) {
                return;
            }
            List<BodyListRequestParam> cachItemList = new ArrayList<>();
            for (int i = 0; i < result.size(); i++) {
                // Each item may add a body request to the list; the batch load runs only when at
                // least one was added.
                ArticleBodyCache.getInstance().addRequest(result.get(i), cachItemList);
            }
            if (cachItemList.size() > 0) {
                ArticleBodyCache.getInstance().loadBodies(cachItemList);
            }
        } catch (Exception e) {
            AppLogger.logWarning(LOG_TAG, "setArticleBodeyListCach error ", e);
        }
    }

    /**
     * 通知主要控制，更新 homeBvo
     */
    public final void notifyMainController(HomeBvo homeBvo) {
        try {
            // Home data is pushed to the host's page controller, which needs a live host.
            if (getActivity() == null || getActivity().isFinishing() || getActivity().isDestroyed()) {
                return;
            }
            // 获取主页的控制器，并使用方法绑定数据
            WelvivoMainController pageController = ((WelvivoMainActivity) getActivity()).getPageController();
            if (pageController != null) {
                pageController.setHomeBvo(homeBvo);
            }
        } catch (Exception e) {
            AppLogger.logWarning(LOG_TAG, "setHomeBvoToMainControll  error ", e);
        }
    }

    /**
     * 同步 corp 信息到当前用户
     */
    public final void syncCorpInfo(HomeBvo homeBvo) {
        if (model.getUser() == null || homeBvo == null || homeBvo.getCorp() == null) {
            return;
        }
        // Without a corp on the user the home object is set directly; otherwise its fields are
        // copied into the existing corp object, so anyone holding that object sees the new values.
        if (model.getUser().getCorp() == null) {
            model.getUser().setCorp(homeBvo.getCorp());
        } else {
            model.getUser().getCorp().setName(homeBvo.getCorp().getName());
            model.getUser().getCorp().setDisplayName(homeBvo.getCorp().getDisplayName());
            model.getUser().getCorp().setWorkTitle(homeBvo.getCorp().getWorkTitle());
            model.getUser().getCorp().setAvatar(homeBvo.getCorp().getAvatar());
            model.getUser().getCorp().setCorporateAuth(homeBvo.getCorp().getCorporateAuth());
        }
    }

    /**
     * 内部处理弹框，分为通知弹框、曝光职位弹框（文本弹框）
     */
    public final synchronized void showPopByType(int type, String url) {
        // Nothing is shown while the page is paused or while another popup holds the model's pop
        // flag.
        if (paused) { // app 切到后台了
            return;
        }
        if (exposurePopShown || model.isPopShowing()) {
            return;
        }
        // Type 1 shows the notification switch dialog, clears the "jobPush" unread state and
        // reports the show; the dismiss listener releases both flags.
        if (type == 1) {    // 通知弹框
            exposurePopShown = true;

            model.setPopShowing(true);
            DialogHelper.showNotificationSwitchDialog(getActivity(), new DialogHelper.ClickListener() {
                @Override
                public void onClick(View v) {
                    PermissionUtils2.openNotificationSettings(getActivity());
                    reportNotifyClick();
                }
            }, new DialogHelper.DismissListener() {
                @Override
                public void onDismiss() {
                    exposurePopShown = false;
                    model.setPopShowing(false);
                }
            }, 0);
            // 通知弹框直接清除小红点
            clearClickMessages("jobPush");
            reportNotifyShow();
        } else if (type == 2) {   // 曝光职位（文本）弹框
            model.setPopShowing(true);
            LinkJumper.jump(getActivity(), new LinkBvo("url", url));
            clearClickMessages("exposureCard");
        }
    }

    public final void reportHotJobClick(String manual, String position, String id) {
        UserActionLogger actionLogger = new UserActionLogger();
        // The manual argument holds "manual" or "auto", the position argument the tab code, and
        // the id argument the channel id or title.
        actionLogger.commitClickLog(UserActionLogger.ModuleType.NEWJOB, "", UserActionLogger.ElementType2.RESUME, UserActionLogger.PositionType.TAG, position, "c_j_hotJob", manual, id);
    }

    /**
     * 启动定位
     */
    public void startLocation() {
        try {
            if (locationHelper == null) {
                // The locator is a shared instance; each call replaces its callback with one bound
                // to this fragment.
                locationHelper = AmapLocator.getInstance();
            }
            locationHelper.setCallback(new AmapLocator.LocationCallback() {
                @Override
                public void onLocationChanged(AMapLocation location) {
                    AppLogger.logVerbose(LOG_TAG, "startLocation onLocationChanged-AMap");
                    if (location != null) {
                        // Example: longitude 116.4 and latitude 39.9 give "116.4,39.9", which is
                        // also passed to the tab header as its filter id.
                        WelvivoJobResumeFragment.this.location = Double.toString(location.getLongitude()) + "," + Double.toString(location.getLatitude());
                        AppLogger.logVerbose(LOG_TAG, "startLocation lbs : " + WelvivoJobResumeFragment.this.location);
                        if (tabController != null) {
                            tabController.setFilterId(WelvivoJobResumeFragment.this.location);
                        }
                    }
                }
            });
            locationHelper.startLocation(getActivity());

        } catch (Exception e) {
            AppLogger.logWarning(LOG_TAG, "startLocation error ", e);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Instrumentation session calls wrap the standard lifecycle methods here and in onStart
        // and setUserVisibleHint.
        NBSTraceEngine.startTracingInFragment(WelvivoJobResumeFragment.class.getName());
        super.onCreate(savedInstanceState);
        NBSFragmentSession.fragmentOnCreateEnd(WelvivoJobResumeFragment.class.getName());
    }

    @Override
    public void onStart() {
        NBSFragmentSession.getInstance().fragmentSessionStarted(WelvivoJobResumeFragment.class.getName(), "com.dormevio.zhiyue.android.view.fragment.welvivo.WelvivoJobResumeFragment");
        super.onStart();
        NBSFragmentSession.fragmentStartEnd(WelvivoJobResumeFragment.class.getName(), "com.dormevio.zhiyue.android.view.fragment.welvivo.WelvivoJobResumeFragment");
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        NBSFragmentSession.setUserVisibleHint(isVisibleToUser, WelvivoJobResumeFragment.class.getName());
        super.setUserVisibleHint(isVisibleToUser);
    }

    /**
     * 定时批量上报 feed 埋点
     */
    @NBSInstrumented
    public class ReportFlushTask extends TimerTask {
        @Override
        public void run() {
            try {
                if (flushTicks < 2) {
                    if (pendingReports != null && pendingReports.size() > 0) {
                        // Serializing and clearing happen under one lock, so records added during
                        // the flush wait and are sent in the next batch.
                        synchronized (pendingReports) {
                        if (gson == null) {
                            gson = new Gson();
                        }
                        String reportStr = gson.toJson(pendingReports);
                        new UserActionLogger().commitNewLog(reportStr);
                        AppLogger.logVerbose(LOG_TAG, "成功上报");
                        pendingReports.clear();
                        AppLogger.logVerbose(LOG_TAG, "上报集合清空");
                        }
                    } else {
                        flushTicks++;
                    }
                } else {
                    if (reportTimer != null) {
                        // Stopping cancels the Timer and nulls the handler, so the next
                        // recordReport or touch scroll starts a fresh timer with flushTicks at 0.
                        reportTimer.cancel();
                    }
                    if (reportTask != null) {
                        reportTask = null;
                    }
                    timerHandler.removeCallbacksAndMessages(null);
                    timerHandler = null;
                }
            } catch (Exception e) {
                AppLogger.logError(LOG_TAG, "MyTimerTask run error ", e);
            }
        }
    }

    public class SubscribePopReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Handles the "pop_" plus clip id broadcast; nothing happens while the tip bar is
            // visible or the user is anonymous.
            if (getActivity() == null) {
                return;
            }
            if (bottomPost != null && bottomPost.getVisibility() == View.VISIBLE) {
                // 底部弹框显示时，不要出现弹框
                return;
            }
            // 判断用户是否登录，是否打开过该弹框
            ZhiyueModel model = ZhiyueApplication.getInstance().getZhiyueModel();
            if (!model.isUserAnonymous()) {
                SharedPreferences preferences = getActivity().getSharedPreferences("SaveMap", Context.MODE_PRIVATE);
                final String POP_LAST_SHOW_TIME = "subscribePopLastShowTime";
                // The last show time is stored per clip in the "SaveMap" preferences and compared
                // by the model to decide whether the popup may show again.
                final String lastShowTime = model.getPopLastShowTime(clipId, preferences, POP_LAST_SHOW_TIME);

                // 判断今天或某天是否弹过框,如果弹过则不再弹框
                final boolean isContain = model.compareTime(lastShowTime);
                if (messageHandler == null) {
                    messageHandler = new Handler();
                }
                // The popup shows 500 ms later if hasSubscribePop is set and the stored time is
                // empty or compareTime returned true.
                messageHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (hasSubscribePop && ("".equals(lastShowTime) || isContain)) {
                            if (getActivity() != null && !getActivity().isFinishing()) {
                                if (subscribeDialog == null) {
                                    subscribeDialog = new SubscribePopup(getActivity());
                                }
                                subscribeDialog.showPopup(clipName, clipId, 2);
                            }
                        }
                    }
                }, 500L);
                // Unregisters right after the first logged-in delivery, so at most one popup is
                // scheduled per registration.
                ZhiyueApplication.getInstance().unregisterLocalReceiver(popReceiver);
            }
        }

    }

}
