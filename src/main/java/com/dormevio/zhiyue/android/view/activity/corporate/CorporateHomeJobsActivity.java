/*
 * Shows a paged list of job items for the user id passed in the launching intent under "userId".
 * initContent sets the layout, reads userId and the model, and creates the adapter before initView
 * attaches it to the list, then starts the first load. Pull-to-refresh, the retry button and the
 * load-more callback all go through loadJobs, whose callback resets the error view and list states
 * before showing either an error with a toast or the new items. The list view's own refreshing and
 * loading-more flags decide whether a new load may start.
 */
package com.dormevio.zhiyue.android.view.activity.corporate;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewStub;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dormevio.zhiyue.android.ZhiyueApplication;
import com.dormevio.zhiyue.android.api.model.meta.ItemTypeMetas;
import com.dormevio.zhiyue.android.api.model.meta.MixFeedItemBvo;
import com.dormevio.zhiyue.android.model.ZhiyueModel;
import com.dormevio.zhiyue.android.view.activity.FrameActivityBase;
import com.dormevio.zhiyue.android.view.commen.LoadMoreListView;
import com.guanquan.R;
import com.gyf.immersionbar.ImmersionBar;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.networkbench.agent.impl.background.NBSApplicationStateMonitor;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;

import app.task.QueryTask;
import app.corporate.header.CorporateHomeJobsAdapter;
import app.article.comment.NetworkErrorView;
import app.util.ToastUtils2;
import app.util.Versioned;

import java.util.ArrayList;
import java.util.List;

@Versioned(32)
@NBSInstrumented
public class CorporateHomeJobsActivity extends FrameActivityBase {
    private LoadMoreListView jobsListView;
    private ViewStub loadFailedStub;
    private NetworkErrorView loadFailedView;
    private String userId;
    private ZhiyueModel model;
    /**
     * Created in initContent before initView runs, because initView hands it to the list and every
     * later load passes items to it.
     */
    private CorporateHomeJobsAdapter adapter;

    private RelativeLayout headerLayout;
    private TextView titleView;
    private View rootView;

    /**
     * Only when dark status-bar text is supported does this colour the bar white with dark text
     * and assign immersionBar; otherwise the status bar is left as it is.
     */
    @Override
    public void setupStatusBar() {
        if (!ImmersionBar.isSupportStatusBarDarkFont()) {
            return;
        }
        (immersionBar = ImmersionBar.with(this))
                .statusBarColor(R.color.bg_white)
                .statusBarDarkFont(true)
                .init();
    }

    private void initView() {
        loadFailedStub = (ViewStub) findViewById(R.id.corporate_home_jobs_load_failed_stub);
        // Retry always reloads the first page with the userId field, which initContent has set by
        // the time a load can fail.
        loadFailedView = new NetworkErrorView(loadFailedStub, new NetworkErrorView.RetryListener() {
            @Override
            public void onRetry() {
                loadJobs(userId, true);
            }
        });

        rootView = findViewById(R.id.oui_root);

        jobsListView = (LoadMoreListView) findViewById(R.id.corporate_Jobs_list);
        headerLayout = (RelativeLayout) findViewById(R.id.header);
        titleView = (TextView) headerLayout.findViewById(R.id.tv_real_header_title);
        titleView.setText("招聘职位");
        findViewById(R.id.btn_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                finish();
                NBSActionInstrumentation.onClickEventExit();
            }
        });
        // The adapter is already non-null here because initContent builds it before calling
        // initView.
        jobsListView.setAdapter(adapter);
        jobsListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
            @Override
            public void onRefresh(PullToRefreshBase<ListView> refreshView) {
                // A pull that arrives while a page load is running starts no second load; it ends
                // the pull and clears any pending load-more.
                if(! CorporateHomeJobsActivity.this.isLoadingMore()) {
                    loadJobs(userId, true);
                } else {
                    endRefreshView();
                }
            }
        });
    }

    /**
     * Completes an active pull-refresh and clears a running load-more.
     */
    private void endRefreshView() {
        if (isRefreshing()) {
            jobsListView.onRefreshComplete();
        }
        stopLoadMore();
    }

    /**
     * Ends load-more only when the list reports one in progress, so endRefreshView can call it
     * after refresh loads as well.
     */
    private void stopLoadMore() {
        if (isLoadingMore()) {
            jobsListView.onLoadMoreComplete();
        }
    }

    private boolean isRefreshing() {
        return jobsListView.isRefreshing();
    }

    private boolean isLoadingMore() {
        return jobsListView.isLoadingMore();
    }

    /**
     * Builds and executes a QueryTask: query fetches "offerJobs" entries for the user through the
     * user activities manager, 20 per page, and the callback updates the views; refresh chooses
     * the first page over the next one.
     */
    private void loadJobs(final String userId, final boolean refresh) {
        final int PAGE_SIZE = 20;
        new QueryTask<ItemTypeMetas>() {
            @Override
            public void query(QueryTask<ItemTypeMetas>.Result queryResult) throws Exception {
                // A refresh loads the first page; otherwise the next page is fetched and the whole list returned
                if (refresh) {
                    ItemTypeMetas jobInfo = model.getUserActivitysManager().loadUserActivitiesNew(userId, "offerJobs" , PAGE_SIZE);
                    queryResult.result = jobInfo;
                    // A null result gives a count of 0, and handle then treats the null data as a
                    // failure.
                    queryResult.count = (jobInfo == null) ? 0: jobInfo.size();
                } else {
                    queryResult.count = model.getUserActivitysManager().loadUserActivitiesMore(userId, "offerJobs" , PAGE_SIZE);
                    queryResult.result = model.getUserActivitysManager().getActivities(userId, "offerJobs");
                }
            }
        }.setCallback(new QueryTask.QueryCallback<ItemTypeMetas>() {
            @Override
            public void handle(Exception error, ItemTypeMetas data, int totalCount) {
                // The error view, the pull-refresh state and the load-more footer are reset before
                // the result is checked, so they clear on failure as well as success.
                loadFailedView.updateState(View.GONE, false);
                endRefreshView();

                // Null data counts as a failure even with no exception; the toast adds the
                // exception message only when there is one, otherwise just the fixed failure text.
                if (error != null || data == null) {
                    loadFailedView.updateState(View.VISIBLE, false);
                    ToastUtils2.showCenteredText(CorporateHomeJobsActivity.this,getString(R.string.get_fail) + (error != null? error.getMessage() : ""));
                    return;
                }

                // For next-page loads the list comes from getActivities rather than only the
                // newest page, and it is passed to the adapter unchecked, even when null.
                appendJobs(data.getItems());
                boolean hasJob = data.getItems() != null && data.getItems().size() > 0;
                // A getLongNext of 0 or less means no further page, so the footer shows no-more
                // instead of installing the load-more callback.
                boolean hasMore = data.getLongNext() > 0;
                // An empty or null item list shows the no-data state with an empty hint whatever
                // hasMore says.
                if (! hasJob) {
                    showNoData("");
                } else {
                    showLoadMoreState(hasMore);
                }
            }

            @Override
            public void onBegin() {
                // Marking the list as loading more before every query, refresh loads too, is what
                // makes isLoadingMore true during any load, so a pull in that time is ended
                // instead of starting a second request.
                jobsListView.setLoadingMore();
            }
        }).execute();
    }

    /**
     * With no more pages the no-more footer appears only if the adapter holds items; with more
     * pages it installs a callback that starts the next-page load and returns true only when it
     * started one, returning false while a refresh or another load runs.
     */
    public void showLoadMoreState(boolean hasMore) {
        if (!hasMore) {
            if (adapter != null && adapter.getCount() > 0) {
                jobsListView.setNoMoreData();
            }
        } else {
            jobsListView.setMore(new LoadMoreListView.LoadMoreCallback() {
                @Override
                public boolean onLoadMore() {
                    if (CorporateHomeJobsActivity.this.isRefreshing()) {
                        return false;
                    }

                    if (!CorporateHomeJobsActivity.this.isLoadingMore()) {
                        loadJobs(userId, false);
                        return true;
                    } else {
                        return false;
                    }
                }
            });
        }
    }

    /**
     * Replaces the adapter contents through setItems rather than adding to them.
     */
    public void appendJobs(List<MixFeedItemBvo> newJobs) {
        adapter.setItems(newJobs);
    }

    /**
     * Sets the hint text before switching the list to its no-data state so the state shows that
     * hint.
     */
    public void showNoData(String hint) {
        jobsListView.setNoDataText(hint);
        jobsListView.setNoData();
    }

    /**
     * Order matters: the layout must be set before initView looks up views, and userId, model and
     * the adapter must exist before initView and the first loadJobs use them.
     */
    @Override
    public void initContent(Bundle savedInstanceState) {
        super.initContent(savedInstanceState);

        setTheme(R.style.app_theme);

        setContentView(R.layout.activity_corporate_home_jobs);
        userId = getIntent().getStringExtra("userId");
        model = ZhiyueApplication.getInstance().getZhiyueModel();

        adapter = new CorporateHomeJobsAdapter(this,new ArrayList<>());
        initHeader();

        initView();

        loadJobs(userId, true);
    }

    /**
     * This and the lifecycle overrides below only wrap the superclass call with instrumentation
     * hooks that report this class name.
     */
    @Override
    public void onCreate(Bundle bundle) {
        NBSTraceEngine.startTracing(CorporateHomeJobsActivity.class.getName());
        super.onCreate(bundle);
        NBSAppInstrumentation.activityCreateEndIns();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        NBSActionInstrumentation.onKeyDownAction(keyCode, CorporateHomeJobsActivity.class.getName());
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onRestart() {
        NBSAppInstrumentation.activityRestartBeginIns(CorporateHomeJobsActivity.class.getName());
        super.onRestart();
        NBSAppInstrumentation.activityRestartEndIns();
    }

    @Override
    public void onResume() {
        NBSAppInstrumentation.activityResumeBeginIns(CorporateHomeJobsActivity.class.getName());
        super.onResume();
        NBSAppInstrumentation.activityResumeEndIns();
    }

    @Override
    public void onStart() {
        NBSApplicationStateMonitor.getInstance().activityStarted(CorporateHomeJobsActivity.class.getName());
        super.onStart();
        NBSAppInstrumentation.activityStartEndIns();
    }

    @Override
    public void onStop() {
        NBSApplicationStateMonitor.getInstance().activityStopped(CorporateHomeJobsActivity.class.getName());
        super.onStop();
    }
}
