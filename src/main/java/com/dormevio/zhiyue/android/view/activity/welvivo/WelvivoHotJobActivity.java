/*
 * Shows a paged list of job feed items for one category and records click, item-action and
 * stay-time tracking events for it. initContent reads the launch extras and then builds the view;
 * loadJobs passes those extras to the model's job query and keeps the returned cursor in
 * nextCursor between pages. PagedListController drives loading: its load-state callback calls
 * loadJobs(true) and its load-more callback calls loadJobs(false). Each click queues a tracking
 * record through commitItem into pendingReports, which HotJobTimerTask sends every eight seconds
 * after the handler has started it; item actions and onPause send one-off events directly.
 */
package com.dormevio.zhiyue.android.view.activity.welvivo;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewStub;
import android.widget.AbsListView;
import android.widget.ListView;
import android.widget.TextView;

import com.dormevio.zhiyue.android.ZhiyueApplication;
import com.dormevio.zhiyue.android.api.model.meta.EiDataBean;
import com.dormevio.zhiyue.android.api.model.meta.EiSourceBean;
import com.dormevio.zhiyue.android.api.model.meta.EventInfoBean;
import com.dormevio.zhiyue.android.api.model.meta.MixFeedBvo;
import com.dormevio.zhiyue.android.api.model.meta.MixFeedItemBvo;
import com.dormevio.zhiyue.android.api.model.meta.ReportedData;
import com.dormevio.zhiyue.android.api.model.meta.VideoBvo;
import com.dormevio.zhiyue.android.model.ZhiyueModel;
import com.dormevio.zhiyue.android.model.meta.userfollow.MixFeedClickMeta;
import com.dormevio.zhiyue.android.view.activity.FrameActivityBase;
import com.dormevio.zhiyue.android.view.commen.LoadMoreListView;
import com.google.gson.Gson;
import com.guanquan.R;
import com.gyf.immersionbar.ImmersionBar;
import com.networkbench.agent.impl.background.NBSApplicationStateMonitor;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSGsonInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;

import app.util.AppLogger;
import i.h0.d.a.b.util.NetworkUtils;
import app.util.StringUtils;
import app.task.QueryTask;
import app.task.UserActionLogger;
import app.comment.GenericListController;
import app.comment.ItemClickAdapter;
import app.comment.MixFeedItemViewFactory;
import app.comment.PagedListController;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

/**
 * 直聘 热门职位列表
 */
@NBSInstrumented
public class WelvivoHotJobActivity extends FrameActivityBase implements MixFeedItemViewFactory.ItemActionListener, MixFeedItemViewFactory.ItemClickListener {
    public ZhiyueModel model;
    /**
     * Paging cursor returned by the last query; loadJobs sets it to "0" on refresh and stores
     * result.getNext() after each non-empty page.
     */
    public String nextCursor = "";
    public PagedListController<MixFeedItemBvo> feedAdapter;
    public LoadMoreListView listView;
    public ViewStub loadFailedStub;
    public TextView headerTitle;
    /**
     * Holds the "title" extra; it becomes the header text and the channel field of every tracking
     * event.
     */
    public String channel = "";
    public String cateId="";//种类id
    public String type="";
    /**
     * Holds the "lbs" extra, which only launchWithLbs supplies; after launch it stays null,
     * because getStringExtra returns null for a missing key.
     */
    public String lbs="";//经纬度


    /**
     * Starts the list without a location; the receiving activity then has a null lbs, which
     * loadJobs passes to the model unchanged.
     */
    public static void launch(Context context, String clipId, String cateId, String type, String title) {
        Intent intent = new Intent(context, WelvivoHotJobActivity.class);
        intent.putExtra("cateId",cateId);
        intent.putExtra("type",type);
        intent.putExtra("title",title);
        intent.putExtra("clipId",clipId);
        context.startActivity(intent);
    }

    /**
     * Same as launch, with an extra location string that is forwarded to the job query.
     */
    public static void launchWithLbs(Context context, String clipId, String cateId, String type, String title,String lbs) {
        Intent intent = new Intent(context, WelvivoHotJobActivity.class);
        intent.putExtra("cateId",cateId);
        intent.putExtra("type",type);
        intent.putExtra("title",title);
        intent.putExtra("lbs",lbs);
        intent.putExtra("clipId",clipId);
        context.startActivity(intent);
    }

    @Override
    public void initImmersionBar() {
        // Skips the status bar styling entirely when dark status bar text is not supported, so a
        // white bar is never paired with light icons.
        if (!ImmersionBar.isSupportStatusBarDarkFont()) {
            return;
        }
        (immersionBar = ImmersionBar.with(this)).statusBarColor(R.color.bg_white).statusBarDarkFont(true).init();
    }


    /**
     * Must run after the extras are read in initContent, because the header text and the click
     * handler read channel and clipId.
     */
    public final void initView() {
        View headerView = findViewById(R.id.btn_back);
        headerView.setVisibility(View.VISIBLE);
        headerView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                WelvivoHotJobActivity.this.getActivity().finish();
                NBSActionInstrumentation.onClickEventExit();
            }
        });
        headerTitle = (TextView) findViewById(R.id.header_title);
        headerTitle.setText(channel);
        loadFailedStub = (ViewStub) findViewById(R.id.zhj_job_list_load_failed_stub);
        listView = (LoadMoreListView) findViewById(R.id.zhj_job_list);
        // The controller gets two callbacks: the item click handler below and a PagedDataListener
        // that maps first loads to loadJobs(true) and load-more to loadJobs(false).
        feedAdapter = new PagedListController<MixFeedItemBvo>(getActivity(), listView, null, new ItemClickAdapter<MixFeedItemBvo>() {
            @Override
            public void onItemClick(View v, MixFeedItemBvo item, GenericListController.ItemPosition pos) {
                // A null item produces no tracking record and no view binding.
                if (item == null)
                    return;
                item.setPostion(pos == null ? 0 : pos.getPosition());
                // Tags the item with its origin, clip id, list position and channel before
                // commitItem copies these values into the queued tracking record.
                item.setFromPage("clip");
                item.setFromClipId(clipId);
                item.setPostion(pos != null ? pos.getPosition() : 0);
                item.setChannel(channel);
                // Queues the tracking record before the view is bound, so the record exists even
                // if binding fails.
                commitItem(item);

                // feedState is created once, on the first click, and then reused for every later
                // bind.
                if(feedState == null) {
                    feedState = new MixFeedItemViewFactory.FeedConfig();
                    feedState.refresh(true);
                }
                // A new view factory is built for each click; it receives this activity as both
                // item action and item click listener, so item actions reach onItemAction.
                MixFeedItemViewFactory viewFactory = new MixFeedItemViewFactory(WelvivoHotJobActivity.this.getActivity());
                viewFactory.withListeners(v, WelvivoHotJobActivity.this, WelvivoHotJobActivity.this);
                viewFactory.bindItem(v, item, pos,feedState);
            }
        }, new PagedListController.PagedDataListener() {

            @Override
            public void onLoadMore2(List<Object> sinceId) {
                loadJobs(false);
            }

            @Override
            public void onLoadStateChanged(boolean isFirstLoad) {
                loadJobs(true);
            }
        }) {

            // Holders come from MixFeedItemViewFactory so that they match the layout ids that
            // getItemType returns.
            @Override
            public GenericListController.ListItemHolder newHolder(View convertView, int type) {
                MixFeedItemViewFactory viewFactory = new MixFeedItemViewFactory(WelvivoHotJobActivity.this.getActivity());
                return viewFactory.createHolder(convertView, type);
            }

            @Override
            public int getItemType(MixFeedItemBvo item) {
                // A null item falls back to the invalid-item layout instead of being passed to
                // resolveLayoutWithList.
                return item != null ? MixFeedItemViewFactory.resolveLayoutWithList(item,true) : R.layout.feed_item_invalid;
            }

        };

        listView.setOnScrollListener(new LoadMoreListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                // Ignores scroll events once the activity is finishing, so no new report timer
                // starts during teardown.
                if (WelvivoHotJobActivity.this.getActivity() != null && !WelvivoHotJobActivity.this.getActivity().isFinishing()) {
                    switch (scrollState) {
                        // Only a finger-driven scroll starts reporting; fling and idle states are
                        // ignored.
                        case AbsListView.OnScrollListener.SCROLL_STATE_TOUCH_SCROLL:
                            AppLogger.logVerbose(TAG, "在滑动  feed埋点");
                            try {
                                // A non-null handler means the timer is already running;
                                // HotJobTimerTask sets it back to null when it stops, which lets
                                // the next scroll or click start a new one.
                                if (handler == null) {
                                    handler = new Handler();
                                    handler.post(reportTask);
                                    // Restarts the empty-tick counter so a new timer gets its full
                                    // allowance of idle ticks.
                                    retryCount = 0;
                                }
                            } catch (Exception e) {
                                AppLogger.logVerbose(TAG, "exception=" + e);
                            }

                            break;
                    }
                }
            }
            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
            }
        });
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onPause() {
        super.onPause();
        // Sends the stay-time event each time the page leaves the foreground, measured from the
        // resumeTime set in onResume.
        reportDuration();
    }

    @Override
    public void onResume() {
        NBSAppInstrumentation.activityResumeBeginIns(WelvivoHotJobActivity.class.getName());
        super.onResume();
        // Start point of the stay time that reportDuration computes; it is reset on every resume,
        // so each pause reports only the latest visible stretch.
        resumeTime = System.currentTimeMillis();
        NBSAppInstrumentation.activityResumeEndIns();
    }

    @Override
    public void initContent(Bundle savedInstanceState) {
        super.initContent(savedInstanceState);
        // The theme and layout are set before any findViewById call in initView.
        setTheme(R.style.app_theme);
        setContentView(R.layout.activity_welvivo_hot_job);
        setSlideEnabled(false);
        model = ZhiyueApplication.getInstance().getZhiyueModel();
        // Each extra is read before initView, which uses channel and clipId right away.
        cateId = getIntent().getStringExtra("cateId");
        type = getIntent().getStringExtra("type");
        channel = getIntent().getStringExtra("title");
        lbs=getIntent().getStringExtra("lbs");
        clipId = getIntent().getStringExtra("clipId");
        initView();
    }

    @Override
    public void onItemClick(MixFeedItemBvo item, int position, View convertView, MixFeedClickMeta meta) {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        NBSTraceEngine.startTracing(WelvivoHotJobActivity.class.getName());
        super.onCreate(savedInstanceState);
        NBSAppInstrumentation.activityCreateEndIns();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        NBSActionInstrumentation.onKeyDownAction(keyCode, WelvivoHotJobActivity.class.getName());
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onRestart() {
        NBSAppInstrumentation.activityRestartBeginIns(WelvivoHotJobActivity.class.getName());
        super.onRestart();
        NBSAppInstrumentation.activityRestartEndIns();
    }

    @Override
    public void onStart() {
        NBSApplicationStateMonitor.getInstance().activityStarted(WelvivoHotJobActivity.class.getName());
        super.onStart();
        NBSAppInstrumentation.activityStartEndIns();
    }

    @Override
    public void onStop() {
        NBSApplicationStateMonitor.getInstance().activityStopped(WelvivoHotJobActivity.class.getName());
        super.onStop();
    }



    private static final String TAG="WelvivoHotJobActivity";
    public String clipId="";
    public Handler handler;
    public long resumeTime=0;
    /**
     * Fetches one page of jobs; refresh true restarts from cursor "0" and replaces the list, false
     * continues from nextCursor and passes the page to setData.
     */
    public final void loadJobs(final boolean refresh) {
        new QueryTask<MixFeedBvo>() {

            @Override
            public void query(QueryTask<MixFeedBvo>.Result queryResult) throws Exception {
                try {
                    if (refresh){
                        // Resets paging, so a refresh always asks for the first page whatever
                        // cursor an earlier load left behind.
                        nextCursor = "0";
                    }
                    // Arguments are type, the fixed value "-1", lbs, cateId and the cursor; any
                    // exception is stored in queryResult.error and handed to handle() below
                    // instead of being thrown.
                    queryResult.result = model.welvivoJobItems(type,"-1",lbs,cateId, nextCursor);
                    // Called right after each successful fetch; commitItem checks the same model
                    // list for positions that were already recorded.
                    model.cleanJobSecondaryPageDsLogList();
                } catch (Exception e) {
                    queryResult.error = e;
                    AppLogger.logWarning(TAG,"getList error ",e);
                }
            }
        }.setCallback(new QueryTask.QueryCallback< MixFeedBvo>() {

            @Override
            public void onBegin() {
            }

            @Override
            public void handle(Exception e, final  MixFeedBvo result,  int what) {
                // Lets the controller finish its load-more state before the result is applied.
                feedAdapter.loadMoreIfNeeded();
                // Removes the footer that an earlier failed or empty load added, so it does not
                // stay under fresh data.
                if (((ListView) listView.getListView()).getFooterViewsCount()>0){
                    ((ListView) listView.getListView()).removeFooterView(WelvivoHotJobActivity.this.getFooterView("-"));
                }
                // Only an error-free result with at least one article counts as success; anything
                // else goes to the empty/failure branch below.
                if (e == null && result!= null && result.getArticles() != null && result.getArticles().size() > 0) {
                    if (result != null && result.getArticles() != null) {
                        // Stores the next cursor for the following loadJobs(false) call.
                        nextCursor = result.getNext();
                        final String next2 = result.getNext();
                        final List<MixFeedItemBvo> list2 = result.getArticles();
                        if (refresh) {
                            if (list2.size() > 0) {
                                feedAdapter.replaceData(list2);
                                // A next cursor of "-1" turns load-more off; for example next "-1"
                                // disables further paging, while next "40" keeps it on.
                                feedAdapter.setLoadMoreEnabled(!StringUtils.nullSafeEquals(next2, "-1"));
                            } else {
                                feedAdapter.clearData();
                                feedAdapter.notifyChanged();
                                feedAdapter.showNoData("");
                            }
                        } else {
                            if (list2.size() > 0) {
                                // On load-more the page goes through setData and the list is
                                // redrawn with notifyChanged.
                                feedAdapter.setData(list2);
                                feedAdapter.notifyChanged();
                            }
                            feedAdapter.setLoadMoreEnabled(!StringUtils.nullSafeEquals(next2, "-1"));
                        }
                    }
                }else {
                    // A failed or empty load-more on a list that already has rows only turns
                    // paging off and keeps the rows; a failed or empty refresh, or a load on an
                    // empty list, adds the footer, clears the list and shows the no-data view.
                    if (feedAdapter.getData().size()>0&&!refresh){
                        feedAdapter.setLoadMoreEnabled(false);
                    }else {
                        ((ListView) listView.getListView()).addFooterView(WelvivoHotJobActivity.this.getFooterView("-"));
                        feedAdapter.clearData();
                        feedAdapter.notifyChanged();
                        feedAdapter.showNoData("");
                    }

                }

            }
        }).execute();

    }


    /**
     * The record being built for the current click; resetReportData replaces it each time, so
     * records already queued in pendingReports keep their own values.
     */
    public ReportedData reportedData; // 一个坑位的埋点数据
    /**
     * Click records waiting for the timer; it is created lazily in commitItem and used as the lock
     * between commitItem and HotJobTimerTask.
     */
    public List<ReportedData> pendingReports; // 待上报的坑位埋点数据
    public EventInfoBean eventInfo;
    public EiSourceBean sourceBean;
    public EiDataBean eiData;
    public Gson gson;
    /**
     * Counts timer ticks that found nothing to send; -1 until the first handler start sets it to
     * 0.
     */
    public int retryCount = -1;

    /**
     * Posted once per handler start; it schedules HotJobTimerTask at once and then every 8000 ms
     * on a fresh Timer.
     */
    public Runnable reportTask = new Runnable() {
        @Override
        public void run() {
            try {
                pollTask = new HotJobTimerTask();
                timer = new Timer();
                timer.schedule(pollTask, 0, 8 * 1000);
            } catch (Exception e) {
                AppLogger.logError("WelvivoHotJobActivity", "Runnable task error ", e);
            }
        }
    };

    public Timer timer;

    public HotJobTimerTask pollTask;

    /**
     * Gives every tracking record new beans, because queued records hold references to them and
     * reuse would change records that have not been sent yet.
     */
    public final void resetReportData(){
        sourceBean = null;
        sourceBean = new EiSourceBean();
        eventInfo = null;
        eventInfo = new EventInfoBean();
        reportedData = null;
        reportedData = new ReportedData();
        eiData = null;
        eiData = new EiDataBean();
    }

    /**
     * 坑位埋点数据上报数据格式
     *
     * @param item
     */

    public final void commitItem(MixFeedItemBvo item) {
        String ps="";
        try {
            // Same start-once rule as the touch scroll listener: a click also starts the timer
            // when none is active.
            if (handler==null){
                handler = new Handler();
                handler.post(reportTask);
                retryCount = 0;
            }
            resetReportData();
            if (pendingReports==null){
                pendingReports = new ArrayList<>();
            }
            boolean exist = false;

            sourceBean.setPage("menuHome");
            sourceBean.setPos(item.getPostion()+"");
            // Index is the position divided by 20 in integer maths; position 45 gives index "2"
            // and position 19 gives "0".
            sourceBean.setIndex(item.getPostion()/20+"");
            sourceBean.setFrom("clipHome");
            sourceBean.setChannel(channel);
            eiData.setClipId(clipId);

            List<String> mp4List = new ArrayList<>();
            List<String> imgIds = new ArrayList<>();
            // Item id comes from the job's id when it is positive, otherwise from the article's
            // job info, otherwise from the article's own item id; video urls and image ids come
            // only from the article.
            if (item.getJob() != null && item.getJob().getJobId() > 0) {
                eiData.setItemId(item.getJob().getJobId()+"");
            } else if (item.getArticle() != null) {
                if(item.getArticle().getJobInfo()!=null){
                    eiData.setItemId(item.getArticle().getJobInfo().getJobId()+"");
                }else {
                    eiData.setItemId(item.getArticle().getItemId());
                }
                if (item.getArticle().getVideos() != null && item.getArticle().getVideos().size() > 0) {
                    for (VideoBvo vb : item.getArticle().getVideos()) {
                        mp4List.add(vb.getMp4());
                    }
                }
                imgIds = item.getArticle().getImageIds();
            }

            eiData.setImages(imgIds);
            eiData.setVideos(mp4List);

            // The extension value is looked up with the item id chosen above, so it must be set
            // after setItemId.
            eiData.setDsExt(item.getDsExt(eiData.getItemId()));
            eventInfo.setT("900033");
            eventInfo.setS(sourceBean);
            eventInfo.setD(eiData);


            // Stamps the record with the current time in milliseconds and the network type code
            // from NetworkUtils.
            long ct = System.currentTimeMillis();
            int net = NetworkUtils.getNetworkType(getActivity());
            reportedData.setCt(ct + "");
            reportedData.setNet(net + "");
            reportedData.setRs("ori");
            reportedData.setEid("10020"); // feed坑位埋点
            reportedData.setEt("2");
            reportedData.setEi(eventInfo);

            // ps keeps the record's position string and becomes the de-duplication key; it stays
            // "" when no position is set.
            if (reportedData.getEi() != null && reportedData.getEi().getD() != null
                    && reportedData.getEi().getS().getPos() != null && !TextUtils.isEmpty(reportedData.getEi().getS().getPos())) {
                ps = reportedData.getEi().getS().getPos();
            }

            // Locks the queue so the timer cannot serialize or trim it while a record is checked
            // and added.
            synchronized (pendingReports) {
            // When the model list has entries, a record whose position is already there is
            // skipped; for example a second click on position 3 is not queued again.
            if (model.getJobSecondaryPageDsLogList() != null && model.getJobSecondaryPageDsLogList().size() > 0) {
                List<ReportedData> list = model.getJobSecondaryPageDsLogList();
                for (int i = 0; i < list.size(); i++) {
                    ReportedData data = list.get(i);
                    if (data.getEi() != null && data.getEi().getS() != null
                            && data.getEi().getS().getPos() != null
                            && ps.equals(data.getEi().getS().getPos())) {
                        exist = true;
                        break;
                    }
                }
                if (!exist) {
                    pendingReports.add(reportedData);
                    model.getJobSecondaryPageDsLogList().add(reportedData);
                }
            } else if (pendingReports != null && pendingReports.size() > 0) {
                for (int i = 0; i < pendingReports.size(); i++) {
                    ReportedData data = pendingReports.get(i);
                    model.getJobSecondaryPageDsLogList().add(data);
                    if (data.getEi() != null && data.getEi().getS() != null
                            && data.getEi().getS().getPos() != null
                            && ps.equals(data.getEi().getS().getPos())) {
                        exist = true;
                        break;
                    }
                }
                if (!exist) {
                    pendingReports.add(reportedData);
                    model.getJobSecondaryPageDsLogList().add(reportedData);
                }
            } else {
                // First record of all: it goes into both the queue and the model list with no
                // check.
                pendingReports.add(reportedData);
                model.getJobSecondaryPageDsLogList().add(reportedData);
            }
            }
            } catch (Exception e) {
            // Any failure while building or queueing drops this one record and only writes a
            // verbose log.
            AppLogger.logVerbose(TAG,"commitData error "+e);
            }
    }

    /**
     * Builds a record like commitItem, marked with ce "doc", and sends it at once with log type
     * "1" instead of queueing it, so it is neither de-duplicated nor batched.
     */
    public final void reportItemDoc(MixFeedItemBvo item) {

            resetReportData();
            eventInfo.setT("900033");

             sourceBean.setPage("menuHome");
            sourceBean.setFrom("clipHome");
            sourceBean.setCe("doc");
            sourceBean.setPos(item.getPostion()+"");
            sourceBean.setIndex(item.getPostion()/20+"");
            sourceBean.setChannel(channel);


            eventInfo.setS(sourceBean);

            eiData.setClipId(clipId);

            List<String> mp4List = new ArrayList<>();
            List<String> imgIds = new ArrayList<>();
            if (item.getJob() != null && item.getJob().getJobId() > 0) {
                eiData.setItemId(item.getJob().getJobId()+"");
            } else if (item.getArticle() != null) {
                if(item.getArticle().getJobInfo()!=null){
                    eiData.setItemId(item.getArticle().getJobInfo().getJobId()+"");
                }else {
                    eiData.setItemId(item.getArticle().getItemId());
                }
                if (item.getArticle().getVideos() != null && item.getArticle().getVideos().size() > 0) {
                    for (VideoBvo vb : item.getArticle().getVideos()) {
                        mp4List.add(vb.getMp4());
                    }
                }
                imgIds = item.getArticle().getImageIds();
            }

            eiData.setImages(imgIds);
            eiData.setVideos(mp4List);

            eiData.setDsExt(item.getDsExt(eiData.getItemId()));
            eventInfo.setD(eiData);

        Gson gson = new Gson();
        UserActionLogger userActionLogger = new UserActionLogger();
        // The event info alone is serialized here, without the ReportedData wrapper that queued
        // records get.
        userActionLogger.commitOriginLogWithType("1","10020",NBSGsonInstrumentation.toJson(gson, eventInfo));
    }


    /**
     * Sends the time since the last onResume as dura; a resume at 10000 ms and a pause at 25500 ms
     * give dura "15500".
     */
    public final void reportDuration(){
        try {
            AppLogger.logVerbose(TAG,"onShowDuraCommit");
            EiSourceBean eiSourceBean = new EiSourceBean();
            eiSourceBean.setPage("menuHome");
            eiSourceBean.setChannel(channel);
            eiSourceBean.setFrom("clipHome");

            EventInfoBean eventInfoBean = new EventInfoBean();
            eventInfoBean.setT("900033");
            eventInfoBean.setS(eiSourceBean);

            EiDataBean eiDataBean = new EiDataBean();
            long du =  System.currentTimeMillis() - resumeTime;
            eiDataBean.setDura(du+"");
            eiDataBean.setClipId(clipId);
            eventInfoBean.setD(eiDataBean);

            Gson gson = new Gson();
            UserActionLogger commit = new UserActionLogger();
        // Uses log type "4", unlike the type "1" of item action events; a failure is logged and
        // never stops onPause.
        commit.commitOriginLogWithType("4","10020",NBSGsonInstrumentation.toJson(gson, eventInfoBean));
        }catch (Exception e){
            AppLogger.logWarning(TAG,"onShowDuraCommit error ",e);
        }
    }


    public MixFeedItemViewFactory.FeedConfig feedState;

    /**
     * These static helpers read or replace the activity's fields, so code outside this class can
     * reach paging, timer and report state.
     */
    public static void loadJobsFrom(WelvivoHotJobActivity activity, boolean refresh) {
        activity.loadJobs(refresh);
    }

    public static String getClipId(WelvivoHotJobActivity activity) {
        return activity.clipId;
    }

    public static String getType(WelvivoHotJobActivity activity) {
        return activity.type;
    }

    public static String getLbs(WelvivoHotJobActivity activity) {
        return activity.lbs;
    }

    public static String getCateId(WelvivoHotJobActivity activity) {
        return activity.cateId;
    }

    public static ZhiyueModel getModel(WelvivoHotJobActivity activity) {
        return activity.model;
    }

    public static HotJobTimerTask getPollTask(WelvivoHotJobActivity activity) {
        return activity.pollTask;
    }

    public static HotJobTimerTask setPollTask(WelvivoHotJobActivity activity, HotJobTimerTask pollTask) {
        activity.pollTask = pollTask;
        return pollTask;
    }

    public static Timer getTimer(WelvivoHotJobActivity activity) {
        return activity.timer;
    }

    public static Timer setTimer(WelvivoHotJobActivity activity, Timer timer) {
        activity.timer = timer;
        return timer;
    }

    public static List getPendingReports(WelvivoHotJobActivity activity) {
        return activity.pendingReports;
    }

    public static Gson getGson(WelvivoHotJobActivity activity) {
        return activity.gson;
    }

    public static Gson setGson(WelvivoHotJobActivity activity, Gson gson) {
        activity.gson = gson;
        return gson;
    }

    public static String getChannel(WelvivoHotJobActivity activity) {
        return activity.channel;
    }

    public static void commitItemFrom(WelvivoHotJobActivity activity, MixFeedItemBvo item) {
        activity.commitItem(item);
    }

    public static MixFeedItemViewFactory.FeedConfig getFeedState(WelvivoHotJobActivity activity) {
        return activity.feedState;
    }

    public static MixFeedItemViewFactory.FeedConfig setFeedState(WelvivoHotJobActivity activity, MixFeedItemViewFactory.FeedConfig feedState) {
        activity.feedState = feedState;
        return feedState;
    }

    public static Runnable getReportTask(WelvivoHotJobActivity activity) {
        return activity.reportTask;
    }

    public static int getRetryCount(WelvivoHotJobActivity activity) {
        return activity.retryCount;
    }

    public static int setRetryCount(WelvivoHotJobActivity activity, int retryCount) {
        activity.retryCount = retryCount;
        return retryCount;
    }

    /**
     * Post-increment: returns the count from before the increment, so a count of 1 returns 1 and
     * leaves 2.
     */
    public static int incrementRetryCount(WelvivoHotJobActivity activity) {
        return activity.retryCount++;
    }

    public static PagedListController getFeedAdapter(WelvivoHotJobActivity activity) {
        return activity.feedAdapter;
    }

    public static LoadMoreListView getListView(WelvivoHotJobActivity activity) {
        return activity.listView;
    }

    public static String getNextCursor(WelvivoHotJobActivity activity) {
        return activity.nextCursor;
    }

    public static String setNextCursor(WelvivoHotJobActivity activity, String nextCursor) {
        activity.nextCursor = nextCursor;
        return nextCursor;
    }



    /**
     * 定时任务：遍历上报列表，进行上报
     */
    @NBSInstrumented
    public class HotJobTimerTask extends TimerTask {
        @Override
        public void run() {
            try {
                // With 8-second ticks and retryCount starting at 0, empty ticks at 0 s and 8 s
                // raise it to 2, and the tick at 16 s stops everything; a tick that sends data
                // does not reset the count.
                if (retryCount < 2) {
                    if (pendingReports != null && pendingReports.size() > 0) {
                        if (gson==null){
                            gson = new Gson();
                        }
                        String s;
                        int sent;
                        // Takes the JSON and the count together under the lock so both describe
                        // the same records.
                        synchronized (pendingReports) {
                            s = NBSGsonInstrumentation.toJson(gson, pendingReports);
                            sent = pendingReports.size();
                        }
                        // Sending happens outside the lock, so commitItem can keep adding records
                        // during the call.
                        new UserActionLogger().commitNewLog(s);
                        // 清空上报数据
                        AppLogger.logVerbose(TAG, "成功上报");
                        synchronized (pendingReports) {
                            // Removes only the first sent records; any added after the snapshot
                            // stay queued for the next tick.
                            pendingReports.subList(0, sent).clear();
                        }
                        AppLogger.logVerbose(TAG, "上报集合清空");
                    } else {
                        // 重试2次没有新数据再停止计时
                        retryCount++;
                    }
                } else {
                    // Stops this timer and drops the poll task, then clears the handler so the
                    // next scroll or click can start a new cycle.
                    if (timer!=null){
                        timer.cancel();
                    }
                    if (pollTask!=null){
                        pollTask = null;
                    }
                    handler.removeCallbacksAndMessages(null);
                    handler = null;
                }
            } catch (Exception e) {
                AppLogger.logError("WelvivoHotJobActivity", "MyTimerTask run error ",e);
            }
        }
    }

    @Override
    public void onItemAction(MixFeedItemBvo item) {
        // Item actions from the view factory are reported right away through reportItemDoc, not
        // queued.
        reportItemDoc(item);
    }


}
