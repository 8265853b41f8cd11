/*
 * Shows a paged report for one ticket on three tabs, where the tab picks a status of 1, 2 or 3,
 * and loads pages of 20 items into a pull-to-refresh list that can load more. The launch intent
 * sets the ticket id and starting status. An anonymous user is sent to a login screen first, and
 * its result triggers the first load. Every load goes through loadTicketReport, which shares the
 * status, nextCursor and ticketId fields with the tab listener and the load-more callback. A
 * refresh resets the cursor and clears the adapter, while load-more keeps both.
 */
package com.dormevio.zhiyue.android.view.activity.tickets;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewStub;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dormevio.zhiyue.android.ZhiyueApplication;
import com.dormevio.zhiyue.android.api.model.meta.ticket.TicketReport;
import com.dormevio.zhiyue.android.model.ZhiyueModel;
import com.dormevio.zhiyue.android.view.activity.ZhiyueSlideActivity;
import com.dormevio.zhiyue.android.view.activity.vip.VipLoginActivity;
import com.dormevio.zhiyue.android.view.commen.LoadMoreListView;
import com.guanquan.R;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.networkbench.agent.impl.background.NBSApplicationStateMonitor;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;

import app.util.AppLogger;
import app.util.ToastUtils2;
import app.article.comment.NetworkErrorView;
import app.ticket.headline.TicketStatisticsAdapter;
import app.task.QueryTask;

@NBSInstrumented
public class MyTicketStatisticsActivity extends ZhiyueSlideActivity implements RadioGroup.OnCheckedChangeListener {
    public static final String TAG = "MyTicketStatisticsActivity";
	public static final String EXTRA_STATUS = "status";
	public static final String EXTRA_TICKET_ID = "ticketId";
	public LoadMoreListView listView;
	public TicketStatisticsAdapter adapter;
	public TextView emptyView;
    public NetworkErrorView loadFailedHelper;
    public ViewStub loadFailedStub;
    public RadioGroup radioGroup;
    public RadioButton buyButton;
    public RadioButton consumeButton;
    public RadioButton refundButton;
    /**
     * Report status sent with each query: 1 for the buy tab, 2 for consume and 3 for refund,
     * starting at 1.
     */
    public int status = 1;
    public ZhiyueModel model;
    /**
     * These fields belong to each instance, so every report screen keeps its own tab, cursor
     * and ticket.
     */
    public long nextCursor;
    /**
     * Ticket whose report is queried, 0 when the launch intent has no ticket id extra.
     */
    public long ticketId;
    public TextView titleView;
    public RelativeLayout header;

    /**
     * 开启页面
     *
     * @param context
     */
    public static void start(Context context, long ticketId,int status) {
        // The status should be 1, 2 or 3 to match a tab, and the activity falls back to 1 when the
        // extra is absent.
        Intent intent = new Intent(context, MyTicketStatisticsActivity.class);
        intent.putExtra(EXTRA_TICKET_ID,ticketId);
        intent.putExtra(EXTRA_STATUS, status);
        context.startActivity(intent);
    }

	@Override
	public void onPrepareContent(Bundle savedInstanceState) {
		super.onPrepareContent(savedInstanceState);
		setTheme(R.style.app_theme);
		setContentView(R.layout.activity_my_ticket_statistics);
        // Both extras are read before initView and the first load, because loadTicketReport uses
        // status and ticketId straight from these fields.
        model = ((ZhiyueApplication) getApplication()).getInstance().getZhiyueModel();
        status = getIntent().getIntExtra(EXTRA_STATUS, 1);
		ticketId = getIntent().getLongExtra(EXTRA_TICKET_ID, 0);
        initSlidingMenu();
		initView();

        // An anonymous user gets no query here; the login screen is started with request code 1,
        // and onActivityResult runs the first load once it returns.
        if(model.isUserAnonymous()){
            VipLoginActivity.startForResult(getActivity(), 1);
        } else {
            loadTicketReport(true);
        }
	}

    /**
     * 初始化view
     */
    public final void initView() {
        loadFailedStub = (ViewStub) findViewById(R.id.tickey_list_load_failed_stub);
        // The retry action reloads from the first page, not from the current cursor.
        loadFailedHelper = new NetworkErrorView(loadFailedStub, new NetworkErrorView.RetryListener() {
            @Override
            public void onRetry() {
                loadTicketReport(true);
            }
        });
        radioGroup = (RadioGroup) findViewById(R.id.mts_rg);
        radioGroup.setOnCheckedChangeListener(this);
        buyButton = (RadioButton) findViewById(R.id.mts_rb_buy);
        consumeButton = (RadioButton) findViewById(R.id.mts_rb_consume);
        refundButton = (RadioButton) findViewById(R.id.mts_rb_refund);
        listView = (LoadMoreListView) findViewById(R.id.tickey_statisics_list);
        header = (RelativeLayout) findViewById(R.id.header);
        titleView = (TextView) findViewById(R.id.tv_real_header_title);
        emptyView = (TextView) findViewById(R.id.text_no_any);
        titleView.setText("数据报表");
        findViewById(R.id.btn_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                MyTicketStatisticsActivity.this.finish();
                NBSActionInstrumentation.onClickEventExit();
            }
        });
        // The adapter starts with no data, and appendReport fills it page by page.
        adapter = new TicketStatisticsAdapter(getActivity(), null);
        listView.setAdapter(adapter);
        listView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {

            @Override
            public void onRefresh(PullToRefreshBase<ListView> refreshView) {
                // A new load starts only when the list reports it is not refreshing; otherwise
                // only a pending load-more is closed.
                if (!isRefreshing())
                    loadTicketReport(true);
                else
                    refreshTickets();
            }
        });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request code 1 matches the login started in onPrepareContent. The second branch catches
        // any request whose result is -1, the platform's RESULT_OK, and both branches reload from
        // the first page.
        if(requestCode == 1 && resultCode == 1) {
            loadTicketReport(true);
        } else if(resultCode == 0xffffffff){
            loadTicketReport(true);
        }
    }

    public final void refreshTickets(){
        finishLoadingMore();
    }

    public final void finishLoadingMore() {
        // onLoadMoreComplete is called only while a load-more is in progress, so a plain refresh
        // does not end a state that was never started.
        if (isLoadingMore()) {
            listView.onLoadMoreComplete();
        }
    }

    public final boolean isRefreshing(){
        return listView.isRefreshing();
    }

    public final boolean isLoadingMore(){
        return listView.isLoadingMore();
    }

    /**
     * 获取我的票务集合信息
     *
     * @param refresh
     */
    public final void loadTicketReport(final boolean refresh) {

        emptyView.setVisibility(View.GONE);
        new QueryTask<TicketReport>() {

            @Override
            public void query(QueryTask<TicketReport>.Result result)
                    throws Exception {
                // Resetting the cursor inside the query makes a refresh always ask for the first
                // page, whatever page was loaded last.
                if (refresh) {
                    nextCursor = 0;
                }
                // The cursor goes to the server as a decimal string, with a fixed page size of 20.
                TicketReport ticketReport = model.ticketReportList(ticketId, status, String.valueOf(nextCursor), 20);
                result.result = ticketReport;
                if (ticketReport != null && ticketReport.getItems() != null) {
                    // The count is the number of items on this page and falls back to 0 when the
                    // report or its item list is null.
                    result.count = ticketReport.getItems().size();
                } else {
                    result.count = 0;
                }
                // A null report keeps the cursor, so the next load-more asks for the same page
                // again.
                if (result.result != null) nextCursor = result.result.getNext();
            }
        }.setCallback(new QueryTask.QueryCallback<TicketReport>() {

            @Override
            public void onBegin() {
                // The loading indicator is shown only for a refresh; a load-more already shows its
                // own state in the list.
                if (refresh)
                    listView.setLoadingMore();
            }

            @Override
            public void handle(Exception ex, TicketReport result, int count) {
                try {
                    // The error view is hidden and load-more is closed first, so an earlier
                    // failure does not stay on screen after a later result.
                    loadFailedHelper.updateState(View.GONE, false);
                    finishLoadingMore();
                    // A thrown exception and a null report are both treated as a failure, and the
                    // toast appends the exception message when there is one.
                    if (ex != null || result == null) {
                        loadFailedHelper.updateState(View.VISIBLE, false);
                        ToastUtils2.showCenteredText(getActivity(), getActivity().getString(R.string.get_fail)
                                + (ex != null ? ex.getMessage() : ""));
                    } else if (result.getItems() == null || result.getItems().size() == 0) {
                        // A page with no items shows the empty text without clearing the adapter.
                        // Rows from earlier pages therefore stay on screen after an empty
                        // load-more.
                        showNoData("");
                        emptyView.setVisibility(View.VISIBLE);
                    } else {
                        // Old rows are dropped only on a refresh; a load-more appends to what is
                        // already shown.
                        if (refresh)
                            adapter.clear();
                        appendReport(result);
                        boolean hasDataToLoad = result.getItems() != null
                                && result.getItems().size() > 0;
                        // The server's next value drives paging. For example, next = 40 arms
                        // load-more, and the next page is then requested with cursor "40"; next =
                        // 0 ends paging.
                        boolean hasNext = result.getNext() > 0;
                        if (!hasDataToLoad) {
                            showNoData("");
                        } else {
                            setLoadMoreEnabled(hasNext);
                        }
                    }

                } catch (Exception e) {
                    // Any error thrown while updating the views is logged and swallowed, so one
                    // bad result does not crash the screen.
                    AppLogger.logWarning(TAG, "loadTicketReport handle error : ", e);
                }
            }
        }).execute();
    }

    public void setLoadMoreEnabled(boolean hasNext) {
        if (hasNext) {
            listView.setMore(new LoadMoreListView.LoadMoreCallback() {

                @Override
                public boolean onLoadMore() {
                    // Returning false while a refresh or load-more is running stops two requests
                    // from moving the shared nextCursor at the same time.
                    if (isRefreshing() || isLoadingMore())
                        return false;
                    loadTicketReport(false);
                    return true;
                }
            });
        } else {

            // The end-of-list marker is shown only when there are rows, since an empty list
            // already shows the no-data text.
            if (adapter != null && adapter.getCount() > 0) {
                listView.setNoMoreData();
            }
        }
    }

    public void appendReport(TicketReport ticketReport){
        adapter.appendReport(ticketReport);
    }

    public void showNoData(String text){

        listView.setNoDataText(text);
        listView.setNoData();
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {

        // The status follows whichever button is checked. If none is checked, the previous status
        // stays.
        if (buyButton.isChecked()) {
            status = 1;
        } else if (consumeButton.isChecked()) {
            status = 2;
        } else if (refundButton.isChecked()) {
            status = 3;
        }
        // Rows of the old status are removed before the list enters its refreshing state, so they
        // never mix with the new tab's data.
        adapter.clear();
        listView.setRefreshing();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Tracing starts before super.onCreate, so the instrumentation also times the base class
        // setup; the other lifecycle overrides bracket their super calls the same way.
        NBSTraceEngine.startTracing(MyTicketStatisticsActivity.class.getName());
        super.onCreate(savedInstanceState);
        NBSAppInstrumentation.activityCreateEndIns();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        NBSActionInstrumentation.onKeyDownAction(keyCode, MyTicketStatisticsActivity.class.getName());
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onRestart() {
        NBSAppInstrumentation.activityRestartBeginIns(MyTicketStatisticsActivity.class.getName());
        super.onRestart();
        NBSAppInstrumentation.activityRestartEndIns();
    }

    @Override
    public void onResume() {
        NBSAppInstrumentation.activityResumeBeginIns(MyTicketStatisticsActivity.class.getName());
        super.onResume();
        NBSAppInstrumentation.activityResumeEndIns();
    }

    @Override
    public void onStart() {
        // The state monitor is told of the start before super.onStart, matching the stop notice in
        // onStop.
        NBSApplicationStateMonitor.getInstance().activityStarted(MyTicketStatisticsActivity.class.getName());
        super.onStart();
        NBSAppInstrumentation.activityStartEndIns();
    }

    @Override
    public void onStop() {
        NBSApplicationStateMonitor.getInstance().activityStopped(MyTicketStatisticsActivity.class.getName());
        super.onStop();
    }
}
