/*
 * Shows the current user's thank records in a vertical list with pull-down refresh and pull-up
 * paging. onCreateContent builds the views, registers this activity as the refresh delegate and
 * row click listener, then calls reloadThanks to fetch the first page. Both fetch paths ask
 * model.acceptedRecord for 20 records: reloadThanks starts from cursor "0" and replaces the
 * adapter's rows, while loadMoreThanks sends the stored nextCursor and appends. nextCursor is the
 * only paging state the two paths share, and the value "-1" stops further paging. The remaining
 * lifecycle overrides wrap their super calls in NBS instrumentation hooks.
 */
package com.dormevio.zhiyue.android.view.activity.article.mutual;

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
import com.dormevio.zhiyue.android.model.ZhiyueModel;
import com.dormevio.zhiyue.android.view.activity.ZhiyueSlideActivity;
import com.dormevio.zhiyue.android.view.activity.article.mutual.bean.MutualNewThankData;
import com.dormevio.zhiyue.android.view.activity.article.mutual.bean.MutualNewThankItem;
import com.guanquan.R;
import com.networkbench.agent.impl.background.NBSApplicationStateMonitor;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;

import app.recycler.ItemClickListener;

import net.jalvovia.HttpResponse;
import net.jalvovia.callback.ResponseCallback;
import app.util.ArticleJumper;
import app.mutual.adapter.ThankRankAdapter;
import app.ui.gifrefresh.GifRefreshHeader;

import java.io.IOException;
import java.util.List;

@NBSInstrumented
public class MutualThankListActivity extends ZhiyueSlideActivity implements BGARefreshLayout.BGARefreshLayoutDelegate, ItemClickListener {

    public RecyclerView recyclerView;
    public ThankRankAdapter adapter;
    public BGARefreshLayout refreshLayout;
    public ZhiyueModel model;
    /**
     * Paging cursor sent by loadMoreThanks and replaced from each response's next. It starts at
     * "0", the same cursor reloadThanks always uses. When it becomes "-1", pull-up is refused.
     */
    public String nextCursor = "0";

    /**
     * Starts the screen with a bare intent that carries no extras, because the list needs no input
     * from the caller.
     */
    public static void launch(Context context) {
        context.startActivity(new Intent(context, MutualThankListActivity.class));
    }

    //上啦
    @Override
    public boolean onBGARefreshLayoutBeginLoadingMore(BGARefreshLayout refreshLayout) {
        // Returning false tells BGARefreshLayout not to enter the loading-more state, so no footer
        // spinner appears once paging is done. Returning true makes the layout wait for
        // endLoadingMore in the callback.
        if (TextUtils.equals("-1", nextCursor)) {
            return false;
        }
        loadMoreThanks();
        return true;
    }

    public final void loadMoreThanks() {
        // Requests the 20 records that follow nextCursor. Example: if the last response had next
        // "40", this call sends "40". The result is appended below the rows already shown.
        model.acceptedRecord(this, nextCursor, 20, new ResponseCallback() {
            @Override
            public void onResponse(HttpResponse hr) throws IOException {
                super.onResponse(hr);
                // Called before the success check, so the footer spinner also stops when the
                // request fails.
                refreshLayout.endLoadingMore();
                if (hr.isSuccess()) {
                    MutualNewThankData newThankData = (MutualNewThankData) hr.getData();
                    if (newThankData != null) {
                        // The cursor advances whenever data is present, even if the page has no
                        // items. A response whose next is "-1" therefore ends paging.
                        nextCursor = newThankData.getNext();
                        List<MutualNewThankItem> items = newThankData.getItems();
                        if (items != null && items.size() > 0) {
                            adapter.addMoreData(items);
                        }
                    }
                }
            }

            @Override
            public Class parserResultBean() {
                // onResponse casts getData() to MutualNewThankData, so this class must match that
                // cast.
                return MutualNewThankData.class;
            }
        });
    }

    //下拉
    @Override
    public void onBGARefreshLayoutBeginRefreshing(BGARefreshLayout refreshLayout) {
        reloadThanks();
    }

    public final void reloadThanks() {
        // Always restarts from cursor "0", so a pull-down discards any pages loaded earlier.
        model.acceptedRecord(this, "0", 20, new ResponseCallback() {
            @Override
            public void onResponse(HttpResponse hr) throws IOException {
                super.onResponse(hr);
                // Ends the refresh animation on every response, whether it succeeded or failed.
                refreshLayout.endRefreshing();
                if (hr.isSuccess()) {
                    MutualNewThankData newThankData = (MutualNewThankData) hr.getData();
                    if (newThankData != null) {
                        List<MutualNewThankItem> items = newThankData.getItems();
                        if (items != null && items.size() > 0) {
                            // Replaces the whole list. The cursor is updated only on this branch,
                            // so a first page that is empty or missing leaves both the old rows
                            // and the old cursor in place.
                            adapter.setData(items);
                            nextCursor = newThankData.getNext();
                        }
                    }
                }
            }

            @Override
            public Class parserResultBean() {
                return MutualNewThankData.class;
            }
        });
    }

    @Override
    public void onItemClick(ViewGroup parent, View itemView, int position) {
        // The null check protects against a position that has no item.
        MutualNewThankItem item = adapter.getItem(position);
        if (item != null) {
            // Opens the article attached to the tapped thank record.
            new ArticleJumper(getActivity()).openArticle(item.getArticle());
        }
    }

    @Override
    public void onCreateContent(Bundle savedInstanceState) {
        super.onCreateContent(savedInstanceState);
        // The layout must be inflated first, because the findViewById calls below depend on it.
        setContentView(R.layout.activity_mutual_thank_main);
        initHeader();

        // The model has to be set before reloadThanks at the end of this method, because both
        // fetch paths call it.
        model = ZhiyueApplication.getInstance().getZhiyueModel();
        refreshLayout = findViewById(R.id.bgarl_amtm);
        recyclerView = findViewById(R.id.rv_amtm);

        refreshLayout.setPullDownRefreshEnable(true);
        // Routes the pull-down and pull-up gestures to the two onBGARefreshLayout callbacks above.
        refreshLayout.setDelegate(this);

        GifRefreshHeader refreshViewHolder = new GifRefreshHeader(this, true);

        refreshLayout.setRefreshViewHolder(refreshViewHolder);
        // Both fetch callbacks write into the adapter, so it is created before the first request
        // is sent.
        adapter = new ThankRankAdapter(recyclerView, R.layout.item_mutual_thank);

        LinearLayoutManager layoutManager = new LinearLayoutManager(this, RecyclerView.VERTICAL, false);
        recyclerView.setLayoutManager(layoutManager);

        adapter.setOnItemClickListener(this);
        recyclerView.setAdapter(adapter);

        // The header's back icon closes the screen.
        findViewById(R.id.iv_amw_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                finish();
                NBSActionInstrumentation.onClickEventExit();
            }
        });

        // Loads the first page once every view and the adapter are wired up.
        reloadThanks();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Tracing is started before super.onCreate so that the creation work is inside the traced
        // span.
        NBSTraceEngine.startTracing(MutualThankListActivity.class.getName());
        super.onCreate(savedInstanceState);
        NBSAppInstrumentation.activityCreateEndIns();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        NBSActionInstrumentation.onKeyDownAction(keyCode, MutualThankListActivity.class.getName());
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onRestart() {
        NBSAppInstrumentation.activityRestartBeginIns(MutualThankListActivity.class.getName());
        super.onRestart();
        NBSAppInstrumentation.activityRestartEndIns();
    }

    @Override
    public void onResume() {
        NBSAppInstrumentation.activityResumeBeginIns(MutualThankListActivity.class.getName());
        super.onResume();
        NBSAppInstrumentation.activityResumeEndIns();
    }

    @Override
    public void onStart() {
        NBSApplicationStateMonitor.getInstance().activityStarted(MutualThankListActivity.class.getName());
        super.onStart();
        NBSAppInstrumentation.activityStartEndIns();
    }

    @Override
    public void onStop() {
        NBSApplicationStateMonitor.getInstance().activityStopped(MutualThankListActivity.class.getName());
        super.onStop();
    }

}
