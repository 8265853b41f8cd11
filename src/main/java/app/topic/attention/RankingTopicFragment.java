/*
 * Shows a ranked, paged list of topics under a header that leads to the user's followed topics,
 * fetching each page in a background query and binding rows through a PagedListController. Every
 * row bind queues a view report that is de-duplicated against shown and pending lists. A Timer
 * started through the static handler sends the pending reports as one batch every 8 seconds. It
 * stops itself after two empty ticks have been counted, and the next bind starts it again. Clicks
 * on the header and on rows post sticky ClipEvents or send click reports, and the row click reads
 * the sticky ClipEvent back for its source.
 */
package app.topic.attention;

import app.task.QueryTask;
import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.dormevio.zhiyue.android.ZhiyueApplication;
import com.dormevio.zhiyue.android.api.io.exception.DataParserException;
import com.dormevio.zhiyue.android.api.model.meta.ReportedData;
import com.dormevio.zhiyue.android.model.ZhiyueModel;
import com.dormevio.zhiyue.android.view.activity.FrameActivityBase;
import com.dormevio.zhiyue.android.view.activity.article.topic.TopicAttentionActivity;
import com.dormevio.zhiyue.android.view.activity.article.topic.TopicListActivity;
import com.dormevio.zhiyue.android.view.activity.article.topic.bean.TopicAttentionMain;
import com.dormevio.zhiyue.android.view.activity.article.topic.bean.TopicListBean;
import com.dormevio.zhiyue.android.view.commen.LoadMoreListView;
import com.dormevio.zhiyue.android.view.widget.RoundImageView;
import com.guanquan.R;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSJSONArrayInstrumentation;

import app.util.AppLogger;
import i.h0.d.a.b.util.NetworkUtils;
import app.util.StringUtils;
import app.task.UserActionLogger;
import app.task.ImageUploadTask2;
import app.comment.GenericListController;
import app.comment.PagedListController;
import app.filter.ImageLoader2;
import app.tracking.EventReporter;
import app.event.ClipEvent;

import io.rong.eventbus.EventBus;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import org.apache.http.HttpException;
import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 话题排行榜页面
 */
@NBSInstrumented
public class RankingTopicFragment extends Fragment {

    private Activity hostActivity;
    public LoadMoreListView listView;
    public TextView attentionText;
    /**
     * offset is the paging cursor sent to subjectList; it is reset to 0 on pull-to-refresh and
     * otherwise set from the response's getNext(), and pageSize fixes each request at 20 items.
     */
    private int offset, pageSize = 20;

    private ZhiyueModel model;
    private FrameActivityBase frameActivity;
    public PagedListController<TopicListBean> topicAdapter;
    private String clipId;
    public String subFromId;

    public final String logTag = "RankingTopicFragment";

    /**
     * Stores both ids in the arguments Bundle under "clip_id" and "subFromId", the same keys
     * onCreateView reads back, so a fragment made without this factory has no arguments for those
     * reads.
     */
    public static RankingTopicFragment newInstance(String clipId,String subFromId) {
        RankingTopicFragment introductoryPageFragment = new RankingTopicFragment();
        Bundle bundle = new Bundle();
        bundle.putString("clip_id", clipId);
        bundle.putString("subFromId", subFromId);
        introductoryPageFragment.setArguments(bundle);
        return introductoryPageFragment;
    }

    public View headView;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // frameActivity stays null unless the host extends FrameActivityBase; the load-fail footer
        // handling in refreshSubjects goes through it.
        hostActivity = getActivity();
        if (hostActivity instanceof FrameActivityBase) {
            frameActivity = (FrameActivityBase) hostActivity;
        }
        clipId = getArguments().getString("clip_id");
        subFromId = getArguments().getString("subFromId");
        model = ZhiyueApplication.getInstance().getZhiyueModel();


        final View rootView = inflater.inflate(R.layout.fragment_attention, null);

        headView = View.inflate(hostActivity, R.layout.rank_head_attention, null);
        headView.findViewById(R.id.ll_rha_).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                TopicAttentionActivity.launch(hostActivity);

                // Removing the old sticky ClipEvent before posting keeps only this one as the
                // value later read by getStickyEvent in reportItemEvent.
                EventBus.getDefault().removeStickyEvent(ClipEvent.class);
                EventBus.getDefault().postSticky(new ClipEvent(2, 7, -1, clipId,""));


                UserActionLogger userActionLogger = new UserActionLogger();
                userActionLogger.commitView(UserActionLogger.ElementType2.SUBJECT, UserActionLogger.PositionType.MYFOLLOW, clipId, UserActionLogger.ViewType.MYFOLLOW, UserActionLogger.ClickType.CLICK,"", "");
            }
        });
        attentionText = (TextView) headView.findViewById(R.id.tv_fa_attention);
        listView = (LoadMoreListView) rootView.findViewById(R.id.lmlv_fa);

        TextView title = (TextView) rootView.findViewById(R.id.header_title);
        title.setText("话题排行榜");

        // Builds the adapter with the header view above the rows; its load listener routes a
        // refresh to refreshSubjects(true) and a load-more to refreshSubjects(false), so all
        // fetching goes through that one method.
        topicAdapter = new PagedListController<TopicListBean>(getActivity(),
                R.layout.item_fragment_attention,
                listView, headView,
                new GenericListController.ItemRenderer<TopicListBean>() {
                    @Override
                    public void render(View view, final TopicListBean item, final GenericListController.ItemPosition position) {
                        // The holder comes from the view tag set up with createHolder below;
                        // binding is skipped when either the holder or the item is missing.
                        AttentionViewHolder holder = (AttentionViewHolder) view.getTag();
                        if (holder == null || item == null)
                            return;
                        ImageLoader2.getInstance().displayAvatarDefault(item.getImageId(), holder.avatar);

                        holder.titleLayout.setVisibility(View.VISIBLE);
                        //话题icon地址不为空则展示
                        if(StringUtils.hasText(item.getTypeIconId())){
                            ImageLoader2.getInstance().displayImageFallbackDefault(item.getTypeIconId(), holder.icon);
                            holder.icon.setVisibility(View.VISIBLE);
                        }else {
                            holder.icon.setVisibility(View.GONE);
                        }

                        holder.titleText.setText(item.getTitle());
                        holder.descText.setText(item.getContent());
                        // Counts are concatenated into the label, for example an action count of
                        // 12 shows "12人参与".
                        holder.joinCountText.setText(item.getActionCount() + "人参与");
                        holder.dynamicCountText.setText(item.getDynamicCount() + "条动态");//动态数量


                        view.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // A null position falls back to 0, and the same value goes both to
                                // the topic list screen and to the click report.
                                TopicListActivity.startTopicList(getActivity(), item.getSubjectId(),item.getClipId(), "other", position == null ? 0 : position.getPosition());
                                reportItemEvent(item.getClipId(), item.getSubjectId(), position == null ? 0 : position.getPosition());
                                reportSubjectClick("SUBJECT", item.getSubjectId());
                            }
                        });

                        // Runs on every bind, including rebinds while scrolling; repeats are
                        // dropped in addReport, so each topic is queued at most once until
                        // shownReports is cleared.
                        recordShowReport("SUBJECT", item.getSubjectId());

                    }
                },
                new PagedListController.PagedDataListener() {
                    @Override
                    public void onLoadStateChanged(boolean loadAllData) {
                        refreshSubjects(true);
                    }


                    @Override
                    public void onLoadMore2(List<Object> loaded) {
                        refreshSubjects(false);
                    }
                }) {

            @Override
            public GenericListController.ListItemHolder createHolder(View view) {
                AttentionViewHolder holder = new AttentionViewHolder();
                holder.avatar = (RoundImageView) view.findViewById(R.id.riv_ifa_portrait);
                holder.titleText = (TextView) view.findViewById(R.id.tv_fain_subject_title);
                holder.descText = (TextView) view.findViewById(R.id.tv_ifa_desc);
                holder.joinCountText = (TextView) view.findViewById(R.id.tv_ifa_join);
                holder.dynamicCountText = (TextView) view.findViewById(R.id.tv_ifa_dynamic);
                holder.titleLayout = (LinearLayout) view.findViewById(R.id.tv_ifa_title);
                holder.icon = (ImageView) view.findViewById(R.id.iv_fain_subject_icon);
                return holder;
            }
        };
        return rootView;
    }

    /**
     * 用户点击上报
     */
    public void reportSubjectClick(String type,String id){
        // Sends the click at once through EventReporter, unlike view reports, which wait in the
        // timer batch; any JSON or reporting exception is only logged as a warning.
        try {
            //事件ID
            String eventID = "SHQ_R_1626336694389";
            JSONObject context = new JSONObject();
            // from_id is always set, while sub_from_id is added only when subFromId has text.
            context.putOpt("from_id", clipId);
            if (StringUtils.hasText(subFromId)) {
                context.putOpt("sub_from_id", subFromId);
            }
            context.putOpt("page", "LIST_PAGE");

            final JSONObject entities = new JSONObject();
            JSONObject object = new JSONObject();
            object.putOpt("type", type);
            object.putOpt("id", id);
            // The type/id pair is nested under the key "id" inside entities, the same shape
            // recordShowReport builds.
            entities.putOpt("id", object);

            EventReporter.reportAction(eventID, "CLICK", context, entities);
        } catch (Exception e) {
            AppLogger.logWarning(logTag, "btnOnReport ReportUtils.report error ", e);
        }
    }

    private void reportItemEvent(String clipId, String subjectId, int position) {
        // The source comes from whichever ClipEvent is sticky at click time, for example the one
        // posted by the header click; with none it stays "other".
        ClipEvent stickyEvent = EventBus.getDefault().getStickyEvent(ClipEvent.class);

        String source = "other";//默认来源
        if (stickyEvent != null) {
            source = stickyEvent.getSource();
        }

        // Joins the four parts with underscores, for example clipId "c1", source "other",
        // subjectId "s9" and position 3 give "c1_other_s9_3".
        String positionId = clipId + "_" + source + "_" + subjectId + "_" + position;
        UserActionLogger userActionLogger = new UserActionLogger();
        userActionLogger.commitView(UserActionLogger.ElementType2.SUBJECT, source, positionId, UserActionLogger.ViewType.SUBJECT, UserActionLogger.ClickType.CLICK,"", "");
    }

    //位置上报
    public static Handler handler;


    /**
     * Counts empty timer ticks; it starts at -1 and is set to 0 each time a new timer is started.
     */
    private int reportCounter = -1;
    /**
     * shownReports holds every report queued since the last pull-to-refresh, and pendingReports
     * holds those not yet sent; the timer thread and the binding code share pendingReports under
     * its own lock.
     */
    private List<ReportedData> shownReports = new ArrayList<>();
    private List<ReportedData> pendingReports = new ArrayList<>();

    /**
     * 每8s上报一次，上报2次左右停止上报
     */
    public Runnable startTimerTask = new Runnable() {

        @Override
        public void run() {
            try {
                reportTask = new ReportUploadTask();
                timer = new Timer();
                // First tick runs at once, then every 8000 ms on the Timer's own thread, not the
                // UI thread.
                timer.schedule(reportTask, 0, 8000);
            } catch (Exception e) {
                AppLogger.logVerbose(logTag, "e=" + e);
            }
        }
    };

    @NBSInstrumented
    public class ReportUploadTask extends TimerTask {
        @Override
        public void run() {
            try {
                // Ticks that send data do not raise the counter, so with a counter starting at 0
                // the timer stops on the first tick after two empty ticks have been counted.
                if (reportCounter < 2) {
                    if (pendingReports.size() > 0) {
                        //最新位置上报的处理
                        JSONArray jsonArray = new JSONArray();
                        List<ReportedData> batch;
                        synchronized (pendingReports) {
                            // Copies the queue under the lock so the network call runs without
                            // holding it, and reports added meanwhile are not lost.
                            batch = new ArrayList<>(pendingReports);
                        }
                        for (ReportedData data : batch) {
                            // Reports without JSON are left out of the array, but they are still
                            // removed from the queue with the rest of the batch below.
                            if (data.getReportJson() != null) {
                                jsonArray.put(data.getReportJson());
                            }
                        }
                        if (jsonArray.length() > 0) {
                            UserActionLogger userActionLogger = new UserActionLogger();
                            userActionLogger.commitNewLog(NBSJSONArrayInstrumentation.toString(jsonArray));
                        }
                        AppLogger.logVerbose(logTag, "成功上报");
                        synchronized (pendingReports) {
                            // Removes only the items that were in the batch, so reports queued
                            // while this tick was sending stay for the next tick.
                            pendingReports.removeAll(batch);
                        }
                        AppLogger.logVerbose(logTag, "上报集合清空");
                    } else {
                        reportCounter++;
                    }
                } else {
                    if (timer != null) {
                        timer.cancel();
                    }
                    if (reportTask != null) {
                        reportTask = null;
                    }
                    // Clearing and nulling the static handler lets the next recordShowReport
                    // create a new Handler and start a new timer.
                    handler.removeCallbacksAndMessages(null);
                    handler = null;
                }
            } catch (Exception e) {
                AppLogger.logVerbose(logTag, "ee=" + e);
            }
        }
    }


    /**
     * Drops a report whose value equals, under ReportedData's equality, one already shown since
     * the last refresh or one still pending; otherwise the report joins both lists.
     */
    private void addReport(ReportedData data) {
        //避免重复上报
        if (shownReports != null) {
            if (shownReports.contains(data)) {
                return;
            }
        }
        synchronized (pendingReports) {
            if (pendingReports != null) {
                if (pendingReports.contains(data)) {
                    return;
                }
            }
            pendingReports.add(data);
        }
        shownReports.add(data);
    }

    private Timer timer;
    private RankingTopicFragment.ReportUploadTask reportTask;

    private void recordShowReport(String type, String id) {
        try {
            // The Handler is created on the thread that binds rows, and posting startTimerTask
            // through it starts the Timer; the counter reset means a restarted timer gets a fresh
            // run of empty ticks.
            if (handler == null) {
                handler = new Handler();
                handler.post(startTimerTask);
                reportCounter = 0;//重新恢复上报状态
            }
            //事件ID
            String eventID = "SHQ_R_1626336419989";
            final JSONObject report = new JSONObject();
            //context
            JSONObject context = new JSONObject();
            context.putOpt("from_id", clipId);
            if (StringUtils.hasText(subFromId)) {
                context.putOpt("sub_from_id", subFromId);
            }
            context.putOpt("page", "LIST_PAGE");

            //entities
            JSONObject entities = new JSONObject();
            JSONObject object = new JSONObject();
            object.putOpt("type", type);
            object.putOpt("id", id);
            entities.putOpt("id", object);
            //ei固定格式
            JSONObject ei = new JSONObject();
            ei.putOpt("action", "RVIEW");
            ei.putOpt("context", context);
            ei.putOpt("entities", entities);
            ei.putOpt("event_id", eventID);

            //整体集合
            report.putOpt("eid", "10024");
            report.putOpt("et", "0");
            // ct is the current time in milliseconds as a string, and net is the network type of
            // the host activity as a string.
            report.putOpt("ct", String.valueOf(System.currentTimeMillis()));
            report.putOpt("net", String.valueOf(NetworkUtils.getNetworkType(hostActivity)));
            report.putOpt("rs", "ori");
            report.putOpt("ei", ei);
            //唯一key
            String key = "RVIEW_" + eventID + "_" + clipId + "_" + subFromId + "_" + type + "_" + id;
            final ReportedData reportedData = new ReportedData(key);
            reportedData.setReportJson(report);
            //将实体加入上报缓存
            addReport(reportedData);
        } catch (Exception e) {
            AppLogger.logVerbose(logTag, "onItemShowReport error " + e);
        }
    }


    /**
     * Pull-to-refresh restarts from offset 0, while load-more reuses the cursor saved from the
     * last successful response.
     */
    private void refreshSubjects(final boolean isPullToRefresh) {
        if (isPullToRefresh)
            offset = 0;

        new ImageUploadTask2<TopicAttentionMain>() {

            @Override
            public void query(ImageUploadResult result) {
                try {
                    // An HttpException is stored as result.error; a DataParserException is only
                    // printed, which leaves data unset for the callback's null check.
                    result.data = model.subjectList("all", offset, pageSize, clipId);
                } catch (HttpException e) {
                    result.error = e;
                    e.printStackTrace();
                } catch (DataParserException e) {
                    e.printStackTrace();
                }
            }
        }.setCallback(new QueryTask.QueryCallback<TopicAttentionMain>() {
            @Override
            public void handle(Exception e, TopicAttentionMain topicAttentionMain, int count) {
                // Results that arrive after the host activity is gone or finishing are dropped
                // before any view is touched.
                if (hostActivity == null || hostActivity.isFinishing())
                    return;

                //获取更多的header处理 回调就直接关闭footerView
                topicAdapter.loadMoreIfNeeded();
                // Any load-fail footer from an earlier failure is removed before the new result is
                // shown.
                if (((ListView) listView.getListView()).getFooterViewsCount() > 0) {
                    ((ListView) listView.getListView()).removeFooterView(frameActivity.getLoadFailView());
                }

                if (e == null && topicAttentionMain != null) {
                    // The server's next value becomes the cursor for the following page; -1 means
                    // there are no more pages, which is why load-more is enabled only when next is
                    // not -1.
                    offset = topicAttentionMain.getNext();
                    int count1 = topicAttentionMain.getFollowedCnt();
                    // A followed count below 1 shows the plain label, and a count of 5 shows
                    // "我关注的话题(5)".
                    if(count1 < 1){
                        attentionText.setText("我关注的话题" );
                    } else {
                        attentionText.setText("我关注的话题(" + count1 + ")");
                    }
                    List<TopicListBean> data = topicAttentionMain.getItems();


                    if (isPullToRefresh) {
                        if(shownReports != null){
                            // After a refresh, topics already reported become eligible for view
                            // reports again.
                            shownReports.clear();
                        }
                        if (data != null && data.size() > 0) {
                            topicAdapter.replaceData(data);
                            topicAdapter.setLoadMoreEnabled(topicAttentionMain.getNext() != -1);
                        } else if (topicAdapter.getData() == null || topicAdapter.getData().size() == 0) {
                            topicAdapter.showNoData("");
                        } else {
                            topicAdapter.setLoadMoreEnabled(false);
                        }
                    } else {
                        topicAdapter.setData(data);
                        topicAdapter.setLoadMoreEnabled(topicAttentionMain.getNext() != -1);
                    }
                } else if (topicAdapter.getData().size() <= 0) {
                    ((ListView) listView.getListView()).addFooterView(frameActivity.getLoadFailView());
                    frameActivity.getLoadFailView().findViewById(R.id.bt_dle_action).setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            topicAdapter.showRefreshing();
                        }
                    });
                    topicAdapter.showNoData("");
                } else {
                    // A failure while rows are already shown keeps those rows and stops further
                    // load-more attempts.
                    topicAdapter.setLoadMoreEnabled(false);
                }
            }

            @Override
            public void onBegin() {

            }
        }).execute();
    }

    /**
     * Holds the child views of one row, filled once in createHolder and read in render.
     */
    public class AttentionViewHolder extends GenericListController.ListItemHolder {
        public RoundImageView avatar;
        public TextView titleText;
        public TextView descText;
        public TextView joinCountText;
        public TextView dynamicCountText;
        public LinearLayout titleLayout;//标题展示
        public ImageView icon;//标题icon图片
    }
}
