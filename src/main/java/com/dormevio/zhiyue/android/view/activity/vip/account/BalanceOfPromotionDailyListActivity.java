/*
 * Lists daily promotion reports page by page, using the string cursor kept in nextPage. initView
 * attaches a DealLinkAdapter to the RecyclerView, turns off pull-down refresh and requests the
 * first page with a null cursor and a page size of 20. A non-empty first page stores the next
 * cursor, gives the adapter the URL prefix and sets the days as its rows. When the
 * BGARefreshLayout asks for more, onBGARefreshLayoutBeginLoadingMore requests the page named by
 * nextPage, appends its days and advances the cursor. The remaining overrides wrap lifecycle
 * callbacks with NBS agent reporting.
 */
package com.dormevio.zhiyue.android.view.activity.vip.account;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.bingoogolapple.refreshlayout.BGARefreshLayout;

import com.dormevio.zhiyue.android.ZhiyueApplication;
import com.dormevio.zhiyue.android.view.activity.ZhiyueSlideActivity;
import com.dormevio.zhiyue.android.view.activity.vip.account.meta.BalanceDailyMeta;
import com.guanquan.R;
import com.networkbench.agent.impl.background.NBSApplicationStateMonitor;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;

import app.account.deal.DealLinkAdapter;

import app.recycler.ItemClickListener;

import net.jalvovia.HttpResponse;
import net.jalvovia.callback.ResponseCallback;

import java.io.IOException;

/**
 * The class is both its own row-click listener and the refresh layout's delegate, which is how the
 * load-more callback below is reached.
 */
@NBSInstrumented
public class BalanceOfPromotionDailyListActivity extends ZhiyueSlideActivity implements ItemClickListener, BGARefreshLayout.BGARefreshLayoutDelegate {
    public DealLinkAdapter adapter;
    /**
     * Cursor sent to reportDays: null until the first non-empty page, then replaced by each
     * non-empty page's getNext().
     */
    public String nextPage;
    /**
     * Page size, sent as a string with every request.
     */
    public String pageSize = "20";
    public RecyclerView recyclerView;
    public BGARefreshLayout refreshLayout;

    /**
     * Registered as the row click handler in initView; a row click does nothing here.
     */
    @Override
    public void onItemClick(ViewGroup viewGroup, View view, int position) {
    }

    public static void start(Context context) {
        context.startActivity(new Intent(context, BalanceOfPromotionDailyListActivity.class));
    }

    @Override
    public void initView(Bundle bundle) {
        super.initView(bundle);
        setContentView(R.layout.activity_balance_promotion_daily_list);
        findViewById(R.id.btn_header_left).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                NBSActionInstrumentation.onClickEventEnter(view, this);
                BalanceOfPromotionDailyListActivity.this.finish();
                NBSActionInstrumentation.onClickEventExit();
            }
        });
        this.recyclerView = (RecyclerView) findViewById(R.id.rv_abpdl);
        this.refreshLayout = (BGARefreshLayout) findViewById(R.id.bgarl_abpdl);
        // Routes this layout's load-more and refresh callbacks to this activity.
        this.refreshLayout.setDelegate(this);
        // Only loading more is used, which is why the pull-down refresh handler can stay empty.
        this.refreshLayout.setPullDownRefreshEnable(false);
        // The adapter reuses the daily-list row layout and gets its URL prefix and rows from the
        // first response.
        this.adapter = new DealLinkAdapter(this.recyclerView, R.layout.item_balance_promotion_daily_list);
        this.adapter.setOnRVItemClickListener(this::onItemClick);
        this.recyclerView.setLayoutManager(new LinearLayoutManager(this, 1, false));
        this.recyclerView.setAdapter(this.adapter);
        // First-page request, sent with nextPage still null and a pageSize of "20".
        ZhiyueApplication.getInstance().getZhiyueModel().reportDays(this, this.nextPage, this.pageSize, new ResponseCallback<BalanceDailyMeta>() {
            @Override
            public void onResponse(HttpResponse httpResponse) throws IOException {
                super.onResponse(httpResponse);
                if (httpResponse.isSuccess()) {
                    // The cast relies on parserResultBean below naming BalanceDailyMeta.
                    BalanceDailyMeta balanceDailyMeta = (BalanceDailyMeta) httpResponse.getData();
                    // If the first page is missing or has no days, the empty view is shown and
                    // the list is hidden. nextPage then stays null.
                    if (balanceDailyMeta == null || balanceDailyMeta.getDays() == null || balanceDailyMeta.getDays().isEmpty()) {
                        BalanceOfPromotionDailyListActivity.this.findViewById(R.id.tv_abpdl_empty).setVisibility(View.VISIBLE);
                        BalanceOfPromotionDailyListActivity.this.recyclerView.setVisibility(View.GONE);
                    } else if (balanceDailyMeta != null) {
                        // Storing the cursor here is what makes load-more work: a next of "2"
                        // makes the next pull send cursor "2".
                        BalanceOfPromotionDailyListActivity.this.nextPage = balanceDailyMeta.getNext();
                        BalanceOfPromotionDailyListActivity.this.adapter.setUrl(balanceDailyMeta.getPrefixUrl());
                        // The first page goes in through setData; later pages go through
                        // addMoreData.
                        BalanceOfPromotionDailyListActivity.this.adapter.setData(balanceDailyMeta.getDays());
                    }
                }
            }

            @Override
            public Class<BalanceDailyMeta> parserResultBean() {
                return BalanceDailyMeta.class;
            }
        });
    }

    /**
     * Load-more callback. Returns false without sending a request when the cursor is missing or negative, and
     * true once a request has been sent.
     */
    @Override
    public boolean onBGARefreshLayoutBeginLoadingMore(BGARefreshLayout layout) {
        // A negative page cursor means there is nothing more to load.
        if (this.nextPage == null || Integer.parseInt(this.nextPage) < 0) {
            // Closes the footer at once, since no request will close it: a cursor of "-1" stops
            // here, while "2" goes on to be requested.
            this.refreshLayout.endLoadingMore();
            return false;
        }
        // nextPage changes only inside this callback, so each request uses the cursor of the last
        // non-empty page.
        ZhiyueApplication.getInstance().getZhiyueModel().reportDays(this, this.nextPage, this.pageSize, new ResponseCallback<BalanceDailyMeta>() {
            @Override
            public void onResponse(HttpResponse httpResponse) throws IOException {
                super.onResponse(httpResponse);
                // The footer is closed before success is checked, so failed responses also end the
                // loading state.
                BalanceOfPromotionDailyListActivity.this.refreshLayout.endLoadingMore();
                if (httpResponse.isSuccess()) {
                    BalanceDailyMeta balanceDailyMeta = (BalanceDailyMeta) httpResponse.getData();
                    // A missing or empty page leaves nextPage as it was, so the next pull repeats
                    // the same cursor.
                    if (balanceDailyMeta != null && balanceDailyMeta.getDays() != null && !balanceDailyMeta.getDays().isEmpty()) {
                        BalanceOfPromotionDailyListActivity.this.nextPage = balanceDailyMeta.getNext();
                        // Appends to the rows already shown rather than replacing them.
                        BalanceOfPromotionDailyListActivity.this.adapter.addMoreData(balanceDailyMeta.getDays());
                    }
                }
            }

            @Override
            public Class<BalanceDailyMeta> parserResultBean() {
                return BalanceDailyMeta.class;
            }
        });
        // true tells BGARefreshLayout that a load is under way; the endLoadingMore call in the
        // callback finishes it.
        return true;
    }

    /**
     * Pull-down refresh is turned off in initView, and this handler does nothing.
     */
    @Override
    public void onBGARefreshLayoutBeginRefreshing(BGARefreshLayout layout) {
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent keyEvent) {
        // Reports the key code to the agent before normal key handling.
        NBSActionInstrumentation.onKeyDownAction(keyCode, "com.dormevio.zhiyue.android.view.activity.vip.account.BalanceOfPromotionDailyListActivity");
        return super.onKeyDown(keyCode, keyEvent);
    }

    @Override
    public void onRestart() {
        NBSAppInstrumentation.activityRestartBeginIns("com.dormevio.zhiyue.android.view.activity.vip.account.BalanceOfPromotionDailyListActivity");
        super.onRestart();
        NBSAppInstrumentation.activityRestartEndIns();
    }

    @Override
    public void onCreate(Bundle bundle) {
        // Tracing starts before super.onCreate, so it covers the base class's creation work.
        NBSTraceEngine.startTracing(BalanceOfPromotionDailyListActivity.class.getName());
        super.onCreate(bundle);
        NBSAppInstrumentation.activityCreateEndIns();
    }

    @Override
    public void onResume() {
        NBSAppInstrumentation.activityResumeBeginIns("com.dormevio.zhiyue.android.view.activity.vip.account.BalanceOfPromotionDailyListActivity");
        super.onResume();
        NBSAppInstrumentation.activityResumeEndIns();
    }

    @Override
    public void onStart() {
        NBSApplicationStateMonitor.getInstance().activityStarted("com.dormevio.zhiyue.android.view.activity.vip.account.BalanceOfPromotionDailyListActivity");
        super.onStart();
        NBSAppInstrumentation.activityStartEndIns();
    }

    @Override
    public void onStop() {
        // Reports the stop to NBSApplicationStateMonitor before the base class handles it.
        NBSApplicationStateMonitor.getInstance().activityStopped("com.dormevio.zhiyue.android.view.activity.vip.account.BalanceOfPromotionDailyListActivity");
        super.onStop();
    }
}
