/*
 * Shows a user's shop order items in a pull-to-refresh list paged by a server cursor. initActivity
 * keeps userId and isSelf only when the intent's User has a non-empty id, then builds the adapter
 * and listeners in initView and requests the first page with loadShops(true). loadShops runs a
 * QueryTask that fetches 20 items from nextCursor, catches its own failures, and parses the next
 * cursor from a string. The callback merges the page into orderItems and either arms load-more or
 * marks the end. Pull-down and load-more both go through loadShops, sharing nextCursor and
 * orderItems.
 */
package com.dormevio.zhiyue.android.view.activity.homepage;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ListView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.dormevio.zhiyue.android.ZhiyueApplication;
import com.dormevio.zhiyue.android.model.ZhiyueModel;
import com.dormevio.zhiyue.android.model.meta.order.OrderItemMeta;
import com.dormevio.zhiyue.android.model.meta.order.OrderItemMetas;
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

import app.home.adapter.ShopAdapter;
import app.task.QueryTask;
import app.util.AppLogger;
import app.util.NumberParser;

import java.util.ArrayList;
import java.util.List;

@NBSInstrumented
public class HomePageShopListActivity extends FrameActivityBase {


    /**
     * Filled by ButterKnife.bind in initActivity, so they are null before that call.
     */
    @BindView(R.id.btn_back)
    public FrameLayout btnBack;
    @BindView(R.id.home_page_shop_list)
    public LoadMoreListView homePageShopList;

    public ZhiyueApplication application;
    public ZhiyueModel model;
    public FrameActivityBase frameActivity;
    /**
     * isSelf and userId stay false and null unless the intent user has a non-empty id.
     */
    public boolean isSelf;
    public String userId;
    public User user;
    public ShopAdapter adapter;
    /**
     * Each instance keeps its own cursor. A refresh resets it to 0, and each query stores
     * the parsed next cursor.
     */
    public long nextCursor = 0;
    /**
     * Pages gathered so far. It is replaced on refresh, appended to on load-more, and handed whole
     * to the adapter.
     */
    public List<OrderItemMeta> orderItems;

    @Override
    public void finish() {
        super.finish();
    }

    @Override
    public void initActivity(Bundle savedInstanceState) {
        super.initActivity(savedInstanceState);
        setTheme(R.style.app_theme);
        setContentView(R.layout.home_page_shop_layout);
        // Binding must come before initView, which reads btnBack and homePageShopList.
        ButterKnife.bind(HomePageShopListActivity.this);
        frameActivity = this;
        application = (ZhiyueApplication) getActivity().getApplication();
        model = application.getZhiyueModel();
        user = (User)getIntent().getSerializableExtra("user");
        // A user with an empty id leaves userId and isSelf unset, yet user itself is still kept
        // and checked in initView.
        if(user!=null&&!TextUtils.isEmpty(user.getId())){
            userId = user.getId();
            isSelf = model.isMe(user.getId());
        }
        // initView creates the adapter that loadShops(true) clears first, so this order must hold.
        initFrame();
        initView();
        loadShops(true);
    }

    public final void initView() {
        // isSelf is fixed into the adapter here, after initActivity has settled it.
        adapter = new ShopAdapter(getActivity(), new ArrayList<>(),isSelf);
        homePageShopList.setAdapter(adapter);
        // A blacklisted user gets pull-to-refresh disabled and the empty state. All other users
        // get the same refresh handler.
        if (isSelf||user != null) {
            if (user.getCodeBlackList()) {
                homePageShopList.setMode(PullToRefreshBase.Mode.DISABLED);
                showEmptyText("");
            } else {
                homePageShopList.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
                    @Override
                    public void onRefresh(PullToRefreshBase<ListView> refreshView) {
                        // A pull with no refresh running restarts from the first page. Otherwise
                        // it only closes the indicator for a running load-more.
                        if (!isRefreshing()) {
                            loadShops(true);
                        } else {
                            finishRefreshingIfLoading();
                        }
                    }
                });
            }
        } else {
            homePageShopList.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
                @Override
                public void onRefresh(PullToRefreshBase<ListView> refreshView) {
                    if (!isRefreshing()) {
                        loadShops(true);
                    } else {
                        finishRefreshingIfLoading();
                    }
                }
            });
        }
        btnBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The agent's enter and exit hooks wrap finish() for this tap.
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
            homePageShopList.onRefreshComplete();
        }
    }

    public final boolean isRefreshing() {
        return homePageShopList.isRefreshing();
    }

    public final boolean isLoadingMore() {
        return homePageShopList.isLoadingMore();
    }

    @Override
    public void initStatusBar() {
        // The white status bar with dark icons applies only where ImmersionBar reports dark-font
        // support.
        if (ImmersionBar.isSupportStatusBarDarkFont()) {
            immersionBar = ImmersionBar.with(this)
                    .statusBarColor("#FFFFFF")
                    .statusBarDarkFont(true);
            immersionBar.init();
        }
    }


    /**
     * With refresh true, the adapter is cleared immediately and paging restarts at 0. With refresh
     * false, the rows stay and the request continues from nextCursor.
     */
    public void loadShops(final boolean refresh) {
        if (refresh) {
            clearAdapterData();
        }
        QueryTask<OrderItemMetas> task = new QueryTask<OrderItemMetas>() {

            @Override
            public void query(Result result) {

                // Failures are caught here and recorded in result.error with a warning log,
                // instead of escaping query.
                try {
                    // The reset happens inside query, so a refresh always asks from "0".
                    if (refresh) {
                        nextCursor = 0;
                    }
                    // Asks for 20 items starting at the cursor, both as strings. A first page
                    // sends "0" and "20".
                    OrderItemMetas response = model.getUserOrderItems(userId, String.valueOf(nextCursor), String.valueOf(20));
                    result.result = response;
                    // count is 0 when the model returns no response.
                    result.count = response == null ? 0 : response.getItems().size();
                    // next arrives as a string and is parsed leniently, so "60" gives 60. An
                    // empty or non-numeric value does not fail the page.
                    nextCursor = result.result != null ? NumberParser.parseLong(response.getNext()) : 0;
                } catch (Exception e) {
                    result.error = e;
                    AppLogger.logWarning("HomePageTicketListActivity", "loadShopList query error ", e);
                }
            }
        };
        task.setCallback(new QueryTask.QueryCallback<OrderItemMetas>() {
            @Override
            public void onBegin() {
            }

            @Override
            public void handle(Exception error, OrderItemMetas result, int count) {
                try {
                    // The indicator is closed before anything that could throw, so it never stays
                    // spinning.
                    finishRefreshing();
                    if (((ListView) homePageShopList.getRefreshableView()).getFooterViewsCount() > 0) {
                        ((ListView) homePageShopList.getRefreshableView()).removeFooterView(frameActivity.getLoadingFooter("-"));
                    }
                    // Only a page with at least one item is merged. An error or an empty page
                    // falls to the branch below.
                    if (error == null && result != null && result.getItems().size() > 0) {
                        // A refresh clears the old list and adopts the page's list, and later
                        // load-mores append to it.
                        if (refresh) {
                            if (orderItems != null) {
                                orderItems.clear();
                            }
                            orderItems = result.getItems();
                        } else {
                            if (orderItems == null) {
                                orderItems = new ArrayList<>();
                            }
                            orderItems.addAll(result.getItems());
                        }
                        updateAdapterData(orderItems);
                        boolean bf = result != null && result.getItems().size() > 0;
                        // The next string is parsed again here. "40" arms load-more, while "0" or
                        // an unparsable value ends paging.
                        boolean lb = NumberParser.parseLong(result.getNext()) > 0;
                        if (!bf) {
                            showEmptyText("");
                            ((ListView) homePageShopList.getRefreshableView()).addFooterView(frameActivity.getEmptyFooter("这里什么都没有～"));
                        } else {
                            setupLoadMore(lb);
                        }
                    } else if (isSelf) {
                        showEmptyText("");
                    }
                } catch (Exception e) {
                    // Exceptions from the callback are logged and swallowed here.
                    AppLogger.logWarning("HomePageTicketListActivity", "loadCollectShop handle error : ", e);
                }
            }
        });
        task.execute();
    }


    public void setupLoadMore(boolean loadMore) {
        // When paging ends, the end marker is shown only if the adapter already has rows.
        if (!loadMore) {
            if (adapter != null && adapter.getCount() > 0) {
                homePageShopList.setNoMoreData();
            }
        } else {
            homePageShopList.setMore(new LoadMoreListView.LoadMoreCallback() {
                @Override
                public boolean onLoadMore() {
                    boolean handled = false;
                    // Starts a load only when nothing else is loading, keeping nextCursor moved by
                    // one query at a time. handled reports whether a load began.
                    if (!isRefreshing() && !isLoadingMore()) {
                        loadShops(false);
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

    public void updateAdapterData(List<OrderItemMeta> metas) {
        // replaceItems receives the whole accumulated list each time, not only the newest page.
        adapter.replaceItems(metas);
    }


    /**
     * This closes the indicator only for a running load-more, unlike finishRefreshing.
     */
    public final void finishRefreshingIfLoading() {
        if (isLoadingMore()) {
            homePageShopList.onRefreshComplete();
        }
    }

    /**
     * The text is set first so the no-data state displays it.
     */
    public void showEmptyText(String text) {
        homePageShopList.setNoDataText(text);
        homePageShopList.setNoData();
    }


    @Override
    public void onStart() {
        // Lifecycle overrides place the monitoring agent's hooks around each super call. Their
        // order relative to super decides what the agent times.
        NBSApplicationStateMonitor.getInstance().activityStarted(HomePageShopListActivity.class.getName());
        super.onStart();

        NBSAppInstrumentation.activityStartEndIns();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {

        NBSActionInstrumentation.onKeyDownAction(keyCode, HomePageShopListActivity.class.getName());

        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onStop() {
        NBSApplicationStateMonitor.getInstance().activityStopped(HomePageShopListActivity.class.getName());

        super.onStop();
    }

    @Override
    public void onRestart() {
        NBSAppInstrumentation.activityRestartBeginIns(HomePageShopListActivity.class.getName());

        super.onRestart();
        NBSAppInstrumentation.activityRestartEndIns();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Tracing begins before super.onCreate and the end marker follows it, covering the base
        // class's creation work.
        NBSTraceEngine.startTracing(HomePageShopListActivity.class.getName());

        super.onCreate(savedInstanceState);
        NBSAppInstrumentation.activityCreateEndIns();
    }


    @Override
    public void onResume() {
        NBSAppInstrumentation.activityResumeBeginIns(HomePageShopListActivity.class.getName());

        super.onResume();
        NBSAppInstrumentation.activityResumeEndIns();

    }


    /**
     * onPause carries no agent hook and only calls the base class.
     */
    @Override
    public void onPause() {


        super.onPause();

    }

}
