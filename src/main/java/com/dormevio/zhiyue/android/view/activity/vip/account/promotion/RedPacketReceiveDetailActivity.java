/*
 * Shows who received one red packet as a list loaded page by page with a server cursor. launch
 * passes the packet id in an Intent extra. initContent builds the views and then calls loadData.
 * loadData fetches the first page and either fills the adapter's stats and items or shows an empty
 * view. Later pages come from the refresh layout's load-more callback, which calls loadMoreData
 * with the nextCursor saved by the previous response and appends the items. The lifecycle
 * overrides wrap their super calls with NBS tracing hooks.
 */
package com.dormevio.zhiyue.android.view.activity.vip.account.promotion;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.bingoogolapple.refreshlayout.BGARefreshLayout;

import com.dormevio.zhiyue.android.ZhiyueApplication;
import com.dormevio.zhiyue.android.api.model.meta.redPacket.RedPacketData;
import com.dormevio.zhiyue.android.api.model.meta.redPacket.RedPacketDataMeta;
import com.dormevio.zhiyue.android.api.model.meta.redPacket.RedPacketReceiveMeta;
import com.dormevio.zhiyue.android.api.model.meta.redPacket.RedPacketReceiver;
import com.dormevio.zhiyue.android.model.ZhiyueModel;
import com.dormevio.zhiyue.android.view.activity.FrameActivity;
import com.guanquan.R;
import com.networkbench.agent.impl.background.NBSApplicationStateMonitor;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;

import app.util.StringUtils;
import app.ui.gifrefresh.GifRefreshHeader;
import app.redpacket.list.RedPacketReceiverAdapter;

import cn.bingoogolapple.androidcommon.adapter.BGAOnItemChildClickListener;
import cn.bingoogolapple.androidcommon.adapter.BGAOnItemChildLongClickListener;
import cn.bingoogolapple.androidcommon.adapter.BGAOnRVItemClickListener;
import cn.bingoogolapple.androidcommon.adapter.BGAOnRVItemLongClickListener;

import net.jalvovia.HttpResponse;
import net.jalvovia.callback.ResponseCallback;

import java.io.IOException;
import java.util.List;

@NBSInstrumented
public class RedPacketReceiveDetailActivity extends FrameActivity
        implements BGARefreshLayout.BGARefreshLayoutDelegate,
        BGAOnRVItemClickListener,
        BGAOnRVItemLongClickListener,
        BGAOnItemChildClickListener,
        BGAOnItemChildLongClickListener {

    public RecyclerView recyclerView;

    public BGARefreshLayout refreshLayout;
    public RedPacketReceiverAdapter adapter;

    /**
     * Cursor for the next page request. It starts at 0 for the first request and is replaced by
     * each successful response's next value. A value of -1 or lower stops further load-more
     * requests.
     */
    public long nextCursor = 0;

    /**
     * Id of the red packet whose receivers are listed. loadData reads it from the launch Intent
     * and uses 0 when the extra is absent.
     */
    public long redPacketId = 0;


    /**
     * Shared model taken from the application in loadData and reused by loadMoreData, so loadData
     * has to run first.
     */
    public ZhiyueModel model;

    /**
     * Starts this screen from the given activity, passing the id under the key_redPacketId extra
     * that loadData reads back.
     */
    public static void launch(Activity activity, long redPacketId) {
        Intent intent = new Intent(activity, RedPacketReceiveDetailActivity.class);
        intent.putExtra("key_redPacketId", redPacketId);
        activity.startActivity(intent);
    }


    /**
     * Starts NBS tracing before super.onCreate and marks the end of creation after it.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        NBSTraceEngine.startTracing(RedPacketReceiveDetailActivity.class.getName());
        super.onCreate(savedInstanceState);
        NBSAppInstrumentation.activityCreateEndIns();
    }

    /**
     * The layout is set before initView looks up views by id. loadData comes last because its
     * callback uses the adapter that initView creates. Slide gestures are turned off for this
     * screen.
     */
    @Override
    public void initContent(Bundle savedInstanceState) {
        super.initContent(savedInstanceState);
        setContentView(R.layout.activity_red_packet_receive_detail);
        super.setSlideEnabled(false);
        initView();
        loadData();
    }

    /**
     * Wires a vertical list and a refresh layout with pull-down turned off, so only load-more
     * remains. It then creates the adapter, with this activity as its item, long-click and child
     * click listener.
     */
    public final void initView() {
        TextView tvTitle = findViewById(R.id.tv_header_title);
        tvTitle.setText(getString(R.string.title_activity_red_packet_receive_detail));

        recyclerView = (RecyclerView) findViewById(R.id.list);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this, RecyclerView.VERTICAL, false);
        recyclerView.setLayoutManager(linearLayoutManager);

        refreshLayout = (BGARefreshLayout) findViewById(R.id.refreshLayout_list);
        refreshLayout.setDelegate(this);
        refreshLayout.setPullDownRefreshEnable(false);
        refreshLayout.setRefreshViewHolder(new GifRefreshHeader(this, true));

        adapter = new RedPacketReceiverAdapter(getActivity(), recyclerView);
        adapter.setOnRVItemClickListener(this);

        adapter.setOnRVItemLongClickListener(this);
        adapter.setOnItemChildClickListener(this);
        adapter.setOnItemChildLongClickListener(this);
        // The RecyclerView gets the adapter's header-and-footer wrapper, not the adapter itself.
        recyclerView.setAdapter(adapter.getHeaderAndFooterAdapter());

        // The finish button and the left header button both close the screen.
        findViewById(R.id.btn_header_finish).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                NBSActionInstrumentation.onClickEventEnter(view, this);
                finish();
                NBSActionInstrumentation.onClickEventExit();
            }
        });

        // The empty-state stub is looked up here but inflated only on first use in showEmptyView.
        vsEmpty = (ViewStub) findViewById(R.id.vs_opp_empty);

        findViewById(R.id.btn_header_left).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                NBSActionInstrumentation.onClickEventEnter(view, this);
                finish();
                NBSActionInstrumentation.onClickEventExit();
            }
        });

    }

    /**
     * Reads the packet id and model, then requests the first page with nextCursor, which is still
     * 0 here.
     */
    public final void loadData() {
        redPacketId = getIntent().getLongExtra("key_redPacketId", 0);
        model = ZhiyueApplication.getInstance().getZhiyueModel();
        model.toCheckRedPacketReceive(getActivity(), redPacketId, nextCursor, new ResponseCallback<RedPacketReceiveMeta>() {
            @Override
            public void onResponse(HttpResponse response) throws IOException {
                super.onResponse(response);

                // When the response is null or unsuccessful, nothing is shown: no list and no
                // empty view.
                if (response != null && response.isSuccess()) {
                    if (response.getData() != null && response.getData() instanceof RedPacketReceiveMeta) {
                        RedPacketReceiveMeta meta = (RedPacketReceiveMeta) response.getData();

                        if (meta != null) {
                            if (meta.getCode() == 0) { // success
                                if (meta.getData() != null) {
                                    // The cursor is saved before the items are checked, so
                                    // load-more continues from this point even when the page is
                                    // empty.
                                    nextCursor = meta.getData().getNext();
                                    List<RedPacketReceiver> list = meta.getData().getItems();
                                    if (list != null && list.size() > 0) {
                                        // The stats stay 0 when the info or red packet part is
                                        // missing, so the adapter still receives values.
                                        int count = 0;
                                        int totalMoney = 0;
                                        int rest = 0;
                                        RedPacketDataMeta dataMeta = meta.getData().getInfo();
                                        if (dataMeta != null) {
                                            if (meta.getData().getInfo().getRedPacket() != null) {
                                                RedPacketData data = meta.getData().getInfo().getRedPacket();
                                                count = data.getReceiverNumber();
                                                // The amount received is the total minus the
                                                // balance. For example, a total of 1000 and a
                                                // balance of 300 gives 700 received and 300 left.
                                                totalMoney = data.getTotalAmount() - data.getBalance();
                                                rest = data.getBalance();
                                            }
                                        }
                                        // Hands the count, received amount and remainder to the
                                        // adapter, then replaces the list with this first page.
                                        adapter.setRedPacketStats(count, totalMoney, rest);
                                        adapter.setData(list);
                                    } else {
                                        showEmptyForActivity(RedPacketReceiveDetailActivity.this);
                                    }
                                } else {
                                    showEmptyForActivity(RedPacketReceiveDetailActivity.this);
                                }
                            } else {
                                // A non-zero code shows the empty view. If the server sent a
                                // message with text, it is also shown as a toast.
                                showEmptyForActivity(RedPacketReceiveDetailActivity.this);

                                String errorMessage = meta.getMessage();
                                if (StringUtils.hasText(errorMessage)) {
                                    showLoadError(RedPacketReceiveDetailActivity.this, errorMessage);
                                }
                            }
                        } else {
                            showEmptyForActivity(RedPacketReceiveDetailActivity.this);
                        }
                    }
                }
            }

            @Override
            public Class<RedPacketReceiveMeta> parserResultBean() {
                return RedPacketReceiveMeta.class;
            }
        });
    }

    /**
     * Requests the page after nextCursor, reusing the redPacketId and model set by loadData. In
     * this class it is called only from onBGARefreshLayoutBeginLoadingMore, and only when the
     * cursor is not negative.
     */
    public final void loadMoreData() {
        model.toCheckRedPacketReceive(getActivity(), redPacketId, nextCursor, new ResponseCallback<RedPacketReceiveMeta>() {
            @Override
            public void onResponse(HttpResponse response) throws IOException {
                super.onResponse(response);
                // The load-more indicator is ended first, so it stops for every response that
                // reaches onResponse, whatever the outcome.
                refreshLayout.endLoadingMore();

                if (response != null && response.isSuccess()) {
                    if (response.getData() != null && response.getData() instanceof RedPacketReceiveMeta) {
                        RedPacketReceiveMeta meta = (RedPacketReceiveMeta) response.getData();

                        if (meta != null) {
                            if (meta.getCode() == 0) { // success
                                if (meta.getData() != null) {
                                    // Updating the cursor here lets a negative next value from the
                                    // server block later load-more requests.
                                    nextCursor = meta.getData().getNext();
                                    List<RedPacketReceiver> list = meta.getData().getItems();
                                    if (list != null && list.size() > 0) {
                                        // Appends rather than replaces. An empty page adds nothing
                                        // and does not show the empty view.
                                        adapter.addMoreData(list);
                                    }
                                }
                            } else {
                                // On a non-zero code only the message is toasted, and the rows
                                // already shown are kept.
                                String errorMessage = meta.getMessage();
                                if (StringUtils.hasText(errorMessage)) {
                                    showLoadMoreError(RedPacketReceiveDetailActivity.this, errorMessage);
                                }
                            }
                        }
                    }
                }
            }

            @Override
            public Class<RedPacketReceiveMeta> parserResultBean() {
                return RedPacketReceiveMeta.class;
            }
        });
    }


    @Override
    public void onBGARefreshLayoutBeginRefreshing(BGARefreshLayout refreshLayout) {
        // With pull-down disabled, this only forwards to endRefreshing() on the layout.
        refreshLayout.endRefreshing();
    }

    /**
     * Returns true when a request was started, so the layout stays in its loading state until
     * loadMoreData's callback ends it. Otherwise it ends loading at once and returns false. For
     * example, nextCursor 20 triggers a load, while -1 stops.
     */
    @Override
    public boolean onBGARefreshLayoutBeginLoadingMore(BGARefreshLayout refreshLayout) {
        // a negative cursor means there are no more pages
        if (nextCursor > -1) {
            loadMoreData();
            return true;
        }

        refreshLayout.endLoadingMore();
        return false;
    }

    /**
     * Static helpers route callback results to the given activity. showLoadError and
     * showLoadMoreError both just toast the text.
     */
    public static void showEmptyForActivity(RedPacketReceiveDetailActivity activity) {
        activity.showEmptyView();
    }

    public static void showLoadError(RedPacketReceiveDetailActivity activity, String errorText) {
        activity.showToast(errorText);
    }

    public static void showLoadMoreError(RedPacketReceiveDetailActivity activity, String errorText) {
        activity.showToast(errorText);
    }

    /**
     * vsEmpty is set in initView. layoutEmpty stays null until the stub is inflated.
     */
    public ViewStub vsEmpty;
    public LinearLayout layoutEmpty;

    /**
     * A ViewStub can be inflated only once, and the null check on layoutEmpty keeps that rule. The
     * first call fills in the hint text, top icon and centered gravity. Every call then makes the
     * layout visible, so repeated empty results reuse the same view.
     */
    public final void showEmptyView() {
        if (vsEmpty != null && layoutEmpty == null) {
            layoutEmpty = (LinearLayout) vsEmpty.inflate();
            TextView tvEmptyHint = (TextView) layoutEmpty.findViewById(R.id.tv_le_empty);
            tvEmptyHint.setText(R.string.text_red_packet_receiver_none);
            tvEmptyHint.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.iv_attention_pop, 0, 0);
            tvEmptyHint.setGravity(Gravity.CENTER_HORIZONTAL | Gravity.CENTER_VERTICAL);
        }
        layoutEmpty.setVisibility(View.VISIBLE);
    }


    /**
     * The item and child click handlers do nothing. The long-click handlers return false, so those
     * events are not consumed.
     */
    @Override
    public void onRVItemClick(ViewGroup parent, View v, int pos) {

    }

    @Override
    public void onItemChildClick(ViewGroup parent, View v, int pos) {

    }

    @Override
    public boolean onRVItemLongClick(ViewGroup parent, View v, int pos) {
        return false;
    }

    /**
     * Only defers to the parent implementation.
     */
    @Override
    public void btnActionHeaderLeft(View v) {
        super.btnActionHeaderLeft(v);
    }

    @Override
    public boolean onItemChildLongClick(ViewGroup parent, View v, int pos) {
        return false;
    }

    /**
     * These overrides only wrap the key event and the super lifecycle calls with NBS
     * instrumentation.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        NBSActionInstrumentation.onKeyDownAction(keyCode, RedPacketReceiveDetailActivity.class.getName());
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onRestart() {
        NBSAppInstrumentation.activityRestartBeginIns(RedPacketReceiveDetailActivity.class.getName());
        super.onRestart();
        NBSAppInstrumentation.activityRestartEndIns();
    }

    @Override
    public void onResume() {
        NBSAppInstrumentation.activityResumeBeginIns(RedPacketReceiveDetailActivity.class.getName());
        super.onResume();
        NBSAppInstrumentation.activityResumeEndIns();
    }

    @Override
    public void onStart() {
        NBSApplicationStateMonitor.getInstance().activityStarted(RedPacketReceiveDetailActivity.class.getName());
        super.onStart();
        NBSAppInstrumentation.activityStartEndIns();
    }

    @Override
    public void onStop() {
        NBSApplicationStateMonitor.getInstance().activityStopped(RedPacketReceiveDetailActivity.class.getName());
        super.onStop();
    }

}
