/*
 * Shows a user's local service posts in a pull-to-refresh list that pages through the server with
 * a cursor. initActivity reads the User passed in the intent, binds the views, builds the adapter
 * and listeners in initView, then calls loadServices(true) for the first page. loadServices runs a
 * QueryTask whose query asks the model for 20 items from nextCursor and stores the next cursor.
 * Its callback merges the page into articles, hands it to the adapter, and either arms load-more
 * or marks the end. Pull-down, load-more and the adapter's own refresh request all go through
 * loadServices, so they share nextCursor and articles.
 */
package com.dormevio.zhiyue.android.view.activity.homepage;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ListView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.dormevio.zhiyue.android.ZhiyueApplication;
import com.dormevio.zhiyue.android.api.model.meta.LocalServiceResultBean;
import com.dormevio.zhiyue.android.api.model.meta.ServiceList;
import com.dormevio.zhiyue.android.model.ZhiyueModel;
import com.dormevio.zhiyue.android.model.meta.user.User;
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

import app.home.adapter.LocalServiceAdapter;
import app.task.QueryTask;
import app.util.AppLogger;

import java.util.ArrayList;
import java.util.List;

/**
 * 本地服务
 */
@NBSInstrumented
public class HomePageServiceListActivity extends FrameActivityBase {


    /**
     * Filled by ButterKnife.bind in initActivity, so these stay null until that call and nothing
     * may touch them earlier.
     */
    @BindView(R.id.btn_back)
    public FrameLayout btnBack;
    @BindView(R.id.home_page_service_list)
    public LoadMoreListView homePageServiceList;

    public ZhiyueApplication application;
    public ZhiyueModel model;
    public FrameActivityBase frameActivity;
    /**
     * isSelf and userId stay false and null when the intent carries no user, and userId is then
     * sent to the service query as null.
     */
    public boolean isSelf;
    public String userId;
    public User user;
    public LocalServiceAdapter adapter;
    /**
     * Each instance of this activity keeps its own page cursor. A refresh resets it to 0,
     * and each finished query stores the server's next cursor in it.
     */
    public long nextCursor = 0;
    /**
     * Items gathered so far. A refresh replaces it with the first page's list, a load-more appends
     * to it, and the whole list goes to the adapter each time.
     */
    public List<LocalServiceResultBean> articles;
    /**
     * Filters passed straight to the service query. This class never assigns them, so they stay
     * null unless set from outside.
     */
    public String serviceCategory, serviceRegion;

    @Override
    public void finish() {
        super.finish();
    }

    @Override
    public void initActivity(Bundle savedInstanceState) {
        super.initActivity(savedInstanceState);
        setTheme(R.style.app_theme);
        setContentView(R.layout.home_page_service_layout);
        // Binding must come before initView, which uses btnBack and homePageServiceList.
        ButterKnife.bind(HomePageServiceListActivity.this);
        frameActivity = this;
        application = (ZhiyueApplication) getActivity().getApplication();
        model = application.getZhiyueModel();
        // The listed user arrives as a Serializable extra under "user". Without it the first load
        // runs with a null userId.
        user = (User)getIntent().getSerializableExtra("user");
        if (user != null) {
            userId = user.getId();
            isSelf = model.isMe(user.getId());
        }

        // initView must run before loadServices, because loadServices(true) starts with
        // clearAdapterData, which needs the adapter created in initView.
        initFrame();
        initView();
        loadServices(true);
    }

    public final void initView() {
        // The adapter starts empty. It gets isSelf once at construction, so it reflects the user
        // read in initActivity.
        adapter = new LocalServiceAdapter(getActivity(), new ArrayList<>(), isSelf);
        homePageServiceList.setAdapter(adapter);
        // When the adapter asks for a reload, the list goes back to the first page, exactly as
        // with a pull-down.
        adapter.setRefreshListener(new LocalServiceAdapter.RefreshListener() {
            @Override
            public void refresh() {
                loadServices(true);
            }
        });
        // A blacklisted user gets no pull-to-refresh and only the empty state. Every other case
        // wires the same refresh handler.
        if (isSelf || user != null) {
            if (user.getCodeBlackList()) {
                homePageServiceList.setMode(PullToRefreshBase.Mode.DISABLED);
                showEmptyText("");
            } else {
                homePageServiceList.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
                    @Override
                    public void onRefresh(PullToRefreshBase<ListView> refreshView) {
                        // A pull while no refresh runs reloads from cursor 0. Otherwise it only
                        // closes the indicator, and only if a load-more is what is running.
                        if (!isRefreshing()) {
                            loadServices(true);
                        } else {
                            finishRefreshingIfLoading();
                        }
                    }
                });
            }
        } else {
            homePageServiceList.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
                @Override
                public void onRefresh(PullToRefreshBase<ListView> refreshView) {
                    if (!isRefreshing()) {
                        loadServices(true);
                    } else {
                        finishRefreshingIfLoading();
                    }
                }
            });
        }
        btnBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The agent's enter and exit hooks bracket finish() so the tap is recorded around
                // the close.
                NBSActionInstrumentation.onClickEventEnter(v, this);
                finish();
                NBSActionInstrumentation.onClickEventExit();
            }
        });
    }

    /**
     * Completes the pull indicator while a refresh or a load-more is in progress.
     */
    public final void finishRefreshing() {
        if (isRefreshing() || isLoadingMore()) {
            homePageServiceList.onRefreshComplete();
        }
    }

    public final boolean isRefreshing() {
        return homePageServiceList.isRefreshing();
    }

    public final boolean isLoadingMore() {
        return homePageServiceList.isLoadingMore();
    }

    @Override
    public void initStatusBar() {
        // Only devices where ImmersionBar reports dark status-bar font support get the white bar
        // with dark icons. Others skip this setup.
        if (ImmersionBar.isSupportStatusBarDarkFont()) {
            immersionBar = ImmersionBar.with(this)
                    .statusBarColor("#FFFFFF")
                    .statusBarDarkFont(true);
            immersionBar.init();
        }
    }


    /**
     * With refresh true, the adapter is emptied at once, so old rows vanish before the new page
     * arrives. With refresh false, the rows stay and the next page is requested from nextCursor.
     */
    public void loadServices(final boolean refresh) {
        if (refresh) {
            clearAdapterData();
        }
        QueryTask<ServiceList.DataBean> task = new QueryTask<ServiceList.DataBean>() {

            @Override
            public void query(Result result) throws Exception {
                // The cursor reset sits inside query, after the clear, so every refresh asks from
                // "0".
                if (refresh) {
                    nextCursor = 0;
                }
                // Asks for 20 items starting at nextCursor, both as strings. For example, after a
                // page whose next was 20, the call sends "20" and "20".
                ServiceList response = model.getMyServiceList(userId, 0, String.valueOf(nextCursor), String.valueOf(20),serviceCategory,serviceRegion);
                ServiceList.DataBean data = response.getData();
                result.result = data;
                result.count = data == null ? 0 : data.getArticles().size();
                // A null data block resets the cursor to 0. Otherwise the server's next value
                // becomes the start of the following load-more.
                nextCursor = result.result != null ? data.getNext() : 0;
            }
        };
        task.setCallback(new QueryTask.QueryCallback<ServiceList.DataBean>() {
            @Override
            public void onBegin() {
            }

            @Override
            public void handle(Exception error, ServiceList.DataBean result, int count) {
                try {
                    // The indicator is closed first so the list leaves its loading state even if a
                    // later step throws into the catch.
                    finishRefreshing();
                    // The loading footer is removed only when the list has footers, before any
                    // empty footer is added below.
                    if (((ListView) homePageServiceList.getRefreshableView()).getFooterViewsCount() > 0) {
                        ((ListView) homePageServiceList.getRefreshableView()).removeFooterView(frameActivity.getLoadingFooter("-"));
                    }
                    // Only a non-empty, error-free page updates the list. An error, a null result
                    // or zero articles fall through to the empty state.
                    if (error == null && result != null && result.getArticles() != null && result.getArticles().size() > 0) {
                        if (refresh) {
                            // On refresh the old list is cleared and then replaced by the page's
                            // own list, which later load-mores append to.
                            if (articles != null) {
                                articles.clear();
                            }
                            articles = result.getArticles();
                        } else {
                            if (articles == null) {
                                articles = new ArrayList<>();
                            }
                            articles.addAll(result.getArticles());
                        }
                        updateAdapterData(articles);
                        boolean bf = result.getArticles() != null && result.getArticles().size() > 0;
                        // A positive next means more pages: next 40 arms load-more, while next 0
                        // marks the end of the list.
                        boolean lb = result.getNext() > 0;
                        if (!bf) {
                            showEmptyText("");
                            ((ListView) homePageServiceList.getRefreshableView()).addFooterView(frameActivity.getEmptyFooter("这里什么都没有～"));
                        } else {
                            setupLoadMore(lb);
                        }
                    } else {
                        // A refresh has already emptied the adapter, so a failed or empty refresh
                        // leaves only this empty state and footer on screen.
                        showEmptyText("");
                        ((ListView) homePageServiceList.getRefreshableView()).addFooterView(frameActivity.getEmptyFooter("这里什么都没有～"));
                    }
                } catch (Exception e) {
                    // Exceptions from the callback are logged and swallowed, so a bad page does
                    // not propagate out of handle.
                    AppLogger.logWarning("HomePageTicketListActivity", "loadCollectPost handle error : ", e);
                }
            }
        });
        task.execute();
    }


    public void setupLoadMore(boolean loadMore) {
        // With no further pages, the end marker appears only if the adapter already holds rows.
        if (!loadMore) {
            if (adapter != null && adapter.getCount() > 0) {
                homePageServiceList.setNoMoreData();
            }
        } else {
            homePageServiceList.setMore(new LoadMoreListView.LoadMoreCallback() {
                @Override
                public boolean onLoadMore() {
                    boolean handled = false;
                    // Refuses while a refresh or another load-more runs, so only one query moves
                    // nextCursor at a time. handled stays false in that case.
                    if (!isRefreshing() && !isLoadingMore()) {
                        loadServices(false);
                        handled = true;
                    }

                    return handled;
                }
            });
        }
    }


    public void clearAdapterData() {
        adapter.clear();
    }

    /**
     * setServices gets the full accumulated list, not just the latest page.
     */
    public void updateAdapterData(List<LocalServiceResultBean> articles) {
        adapter.setServices(articles);
    }


    /**
     * Unlike finishRefreshing, this closes the indicator only for a running load-more.
     */
    public final void finishRefreshingIfLoading() {
        if (isLoadingMore()) {
            homePageServiceList.onRefreshComplete();
        }
    }

    /**
     * The text is set before switching to the no-data state, so that state shows it.
     */
    public void showEmptyText(String text) {
        homePageServiceList.setNoDataText(text);
        homePageServiceList.setNoData();
    }


    @Override
    public void onStart() {
        // Each lifecycle override wraps its super call with the monitoring agent's begin and end
        // hooks. Moving a hook across the super call changes the span the agent measures.
        NBSApplicationStateMonitor.getInstance().activityStarted(HomePageServiceListActivity.class.getName());
        super.onStart();

        NBSAppInstrumentation.activityStartEndIns();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {

        NBSActionInstrumentation.onKeyDownAction(keyCode, HomePageServiceListActivity.class.getName());

        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onStop() {
        NBSApplicationStateMonitor.getInstance().activityStopped(HomePageServiceListActivity.class.getName());

        super.onStop();
    }

    @Override
    public void onRestart() {
        NBSAppInstrumentation.activityRestartBeginIns(HomePageServiceListActivity.class.getName());

        super.onRestart();
        NBSAppInstrumentation.activityRestartEndIns();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Tracing starts before super.onCreate and the create-end marker follows it, so the
        // measured span covers the base class's creation work.
        NBSTraceEngine.startTracing(HomePageServiceListActivity.class.getName());

        super.onCreate(savedInstanceState);
        NBSAppInstrumentation.activityCreateEndIns();
    }


    @Override
    public void onResume() {
        NBSAppInstrumentation.activityResumeBeginIns(HomePageServiceListActivity.class.getName());

        super.onResume();
        NBSAppInstrumentation.activityResumeEndIns();

    }


    /**
     * onPause has no agent hook and only defers to the base class.
     */
    @Override
    public void onPause() {


        super.onPause();

    }

}
