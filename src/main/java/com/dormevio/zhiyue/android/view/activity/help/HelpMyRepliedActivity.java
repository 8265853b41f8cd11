/*
 * Shows the user's mutual-help replies as a paged list that reloads on pull-down and grows on
 * load-more. Each page comes from model.helpUserMyReply through one shared callback, driven by the
 * string cursor field. A cursor of "0" marks the first page: its articles replace the adapter
 * data, or reveal the empty view. Later pages are appended, and the server's next value becomes
 * the cursor; a negative cursor stops further loading. The lifecycle overrides wrap each super
 * call with NBS tracing calls.
 */
package com.dormevio.zhiyue.android.view.activity.help;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.bingoogolapple.refreshlayout.BGARefreshLayout;

import com.dormevio.zhiyue.android.ZhiyueApplication;
import com.dormevio.zhiyue.android.api.model.meta.MixFeedItemBvo;
import com.dormevio.zhiyue.android.api.model.meta.VoArticleDetail;
import com.dormevio.zhiyue.android.api.model.meta.WaitMeReplyBvo;
import com.dormevio.zhiyue.android.model.ZhiyueModel;
import com.dormevio.zhiyue.android.view.activity.ZhiyueSlideActivity;
import com.guanquan.R;
import com.gyf.immersionbar.ImmersionBar;
import com.networkbench.agent.impl.background.NBSApplicationStateMonitor;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;

import app.ui.gifrefresh.GifRefreshHeader;
import app.util.AppLogger;
import app.feed.holder.MutualHelpFeedHolder;

import app.recycler.HotKeyBaseAdapter;
import app.recycler.BaseViewHolder2;
import app.recycler.ItemHolder;

import net.jalvovia.HttpResponse;
import net.jalvovia.callback.ResponseCallback;

import java.io.IOException;

/**
 * 互助 — 我回复的
 *
 */
@NBSInstrumented
public class HelpMyRepliedActivity extends ZhiyueSlideActivity implements BGARefreshLayout.BGARefreshLayoutDelegate {

    public RecyclerView recyclerView;
    public BGARefreshLayout refreshLayout;

    public ZhiyueModel model;

    public MyRepliedAdapter adapter;
    /**
     * Must hold a decimal integer because loadReplies parses it; "0" requests the first page and a
     * negative value means no more pages.
     */
    public String cursor = "0";
    public int pageSize = 20;

    public static void start(Context context) {
        context.startActivity(new Intent(context, HelpMyRepliedActivity.class));
    }

    @Override
    public void initStatusBar() {
        // Without dark-font support the status bar is left as the base class sets it and
        // immersionBar is not assigned here.
        if (!ImmersionBar.isSupportStatusBarDarkFont()) return;
        immersionBar = ImmersionBar.with(this);
        immersionBar
                .statusBarColor(R.color.bg_white)
                .statusBarDarkFont(true)
                .init();
    }

    @Override
    public boolean onBGARefreshLayoutBeginLoadingMore(BGARefreshLayout refreshLayout) {
        // Per BGARefreshLayout's contract, returning false tells the layout there is nothing more
        // to load, so no loading footer stays open.
        return loadReplies();
    }

    public final boolean loadReplies() {
        int cursorI = Integer.parseInt(cursor);
        // Example: after the server returns next "-1", a further load-more parses -1 and returns
        // false without sending any request.
        if (cursorI < 0) return false;
        model.helpUserMyReply(this, cursor, pageSize, new ResponseCallback<WaitMeReplyBvo>() {
            @Override
            public void onResponse(HttpResponse<WaitMeReplyBvo> resp) throws IOException {
                super.onResponse(resp);
                // The same callback serves both pull-down refresh and load-more, so both
                // indicators are ended. This happens before the success check so a failed request
                // also stops the spinner.
                refreshLayout.endLoadingMore();
                refreshLayout.endRefreshing();
                if (resp.isSuccess()) {
                    WaitMeReplyBvo data = resp.getData();
                    if (data != null) {
                        // The cursor still holds the value that was sent, since it is reassigned
                        // only after this branch, so "0" here means this response is the first
                        // page.
                        if (TextUtils.equals(cursor, "0")) {
                            if (data.getArticles() == null || data.getArticles().isEmpty()) {
                                findViewById(R.id.view_help_null).setVisibility(View.VISIBLE);
                            } else {
                                findViewById(R.id.view_help_null).setVisibility(View.GONE);
                                adapter.setData(data.getArticles());
                            }
                        } else {
                            // A later page implies earlier rows exist, so the empty view is hidden
                            // without checking this page's size.
                            findViewById(R.id.view_help_null).setVisibility(View.GONE);
                            adapter.addMoreData(data.getArticles());
                        }
                        // The cursor advances only on a successful, non-null response; after a
                        // failure it keeps its old value, so the next attempt asks for the same
                        // page.
                        cursor = data.getNext();
                    }
                }
            }

            @Override
            public Class<WaitMeReplyBvo> parserResultBean() {
                return WaitMeReplyBvo.class;
            }
        });
        // True reports that a request was issued and that the caller should wait for the callback
        // to end loading.
        return true;
    }

    @Override
    public void onBGARefreshLayoutBeginRefreshing(BGARefreshLayout refreshLayout) {
        // Resetting to "0" makes the response replace the list instead of appending to it.
        cursor = "0";
        loadReplies();
    }

    @Override
    public void onCreateContent(Bundle savedInstanceState) {
        super.onCreateContent(savedInstanceState);
        setContentView(R.layout.activity_help_my_reply);
        initFrame(true);
        recyclerView = findViewById(R.id.rv_ahwmr_list);
        refreshLayout = findViewById(R.id.bgarl_ahwmr_list);
        // Registers this activity for both the refresh and the load-more callbacks.
        refreshLayout.setDelegate(this);
        refreshLayout.setPullDownRefreshEnable(true);
        refreshLayout.setRefreshViewHolder(new GifRefreshHeader(this, true));
        model = ZhiyueApplication.getInstance().getZhiyueModel();
        recyclerView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        adapter = new MyRepliedAdapter(recyclerView);
        recyclerView.setAdapter(adapter);
        // First load runs with the initial cursor "0", so it fills the list or shows the empty
        // view.
        loadReplies();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Tracing starts before super.onCreate so that onCreateContent, which the base activity
        // calls, falls inside the traced span.
        NBSTraceEngine.startTracing(HelpMyRepliedActivity.class.getName());
        super.onCreate(savedInstanceState);
        NBSAppInstrumentation.activityCreateEndIns();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        NBSActionInstrumentation.onKeyDownAction(keyCode, HelpMyRepliedActivity.class.getName());
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onRestart() {
        NBSAppInstrumentation.activityRestartBeginIns(HelpMyRepliedActivity.class.getName());
        super.onRestart();
        NBSAppInstrumentation.activityRestartEndIns();
    }

    @Override
    public void onResume() {
        NBSAppInstrumentation.activityResumeBeginIns(HelpMyRepliedActivity.class.getName());
        super.onResume();
        NBSAppInstrumentation.activityResumeEndIns();
    }

    @Override
    public void onStart() {
        NBSApplicationStateMonitor.getInstance().activityStarted(HelpMyRepliedActivity.class.getName());
        super.onStart();
        NBSAppInstrumentation.activityStartEndIns();
    }

    @Override
    public void onStop() {
        NBSApplicationStateMonitor.getInstance().activityStopped(HelpMyRepliedActivity.class.getName());
        super.onStop();
    }

    public class MyRepliedAdapter extends HotKeyBaseAdapter<MixFeedItemBvo> {

        public MyRepliedAdapter(final RecyclerView rv) {
            super(rv);
        }

        @Override
        public BaseViewHolder2 onCreateItem(ViewGroup parent, int viewType) {
            return null;
        }

        @Override
        public void onBindItem(ItemHolder holder, int position, MixFeedItemBvo bean) {
            // Rows whose feed item carries no article are left unbound.
            VoArticleDetail item = bean.getArticle();
            if (item == null) return;
            // A new helper wraps the recycled item view on every bind.
            MutualHelpFeedHolder helpHolder = new MutualHelpFeedHolder(holder.getItemView(), HelpMyRepliedActivity.this.getActivity());
            try {
                View rootView = holder.getItemView().findViewById(R.id.lmhi_root);
                int size = getItemCount();
                // Rows form one rounded card. A single row gets the fully rounded shape. With
                // three rows, position 0 gets the rounded top, position 2 the rounded bottom, and
                // position 1 plain white.
                if (size == 1) {
                    rootView.setBackgroundResource(R.drawable.shape_s6f_r20);
                } else {
                    // item in top
                    if (position == 0) {
                        rootView.setBackgroundResource(R.drawable.shape_s6f_top_r20);
                    } else if (position == getItemCount() - 1) {
                        rootView.setBackgroundResource(R.drawable.shape_s6f_bottom_r20);
                    } else {
                        rootView.setBackgroundResource(R.color.bg_white);
                    }
                }
            } catch (Exception e) {
                // If lmhi_root is missing, the null view throws, and the exception is logged here
                // so the item is still bound below.
                AppLogger.logInfo("", e.getMessage());
            }
            // Only the item view and the article are passed; the remaining three arguments are
            // null.
            helpHolder.bindMutualHelp(holder.getItemView(), item, null, null, null);
        }

        @Override
        public int getItemViewType(int position) {
            // Every row reports the same view type, which is the mutual-help item layout resource
            // id.
            return R.layout.layout_mutual_help_item;
        }
    }
}
