/*
 * Shows a user's red packets in two tabs, received and sent, each fetched page by page through
 * ZhiyueModel.redPacketDetail into its own cached list, cursor and summary text. The tag view's
 * select callback sets tabIndex and then either loads that tab's first page or redisplays its
 * cache. Load-more from the refresh layout goes to the loader for the current tab. Both loaders
 * write to the shared header, empty view and adapter, so a tab's first page decides whether the
 * list or the empty message is shown. Pull-down refresh is disabled, so only load-more and tab
 * selection start requests.
 */
package com.dormevio.zhiyue.android.view.activity.vip.account;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.bingoogolapple.refreshlayout.BGARefreshLayout;

import com.dormevio.zhiyue.android.ZhiyueApplication;
import com.dormevio.zhiyue.android.model.ZhiyueModel;
import com.dormevio.zhiyue.android.view.activity.ZhiyueSlideActivity;
import com.dormevio.zhiyue.android.view.activity.article.topic.NormalListTagView;
import com.dormevio.zhiyue.android.view.activity.vip.account.meta.DealDetailItemMeta;
import com.dormevio.zhiyue.android.view.activity.vip.account.meta.RedPacketsMeta;
import com.guanquan.R;
import com.gyf.immersionbar.ImmersionBar;
import com.networkbench.agent.impl.background.NBSApplicationStateMonitor;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;

import app.util.DateUtils;
import app.ui.gifrefresh.GifRefreshHeader;

import app.recycler.BaseViewHolder2;
import app.recycler.HotKeyBaseAdapter;
import app.recycler.ItemHolder;

import net.jalvovia.HttpResponse;
import net.jalvovia.callback.ResponseCallback;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * The activity is also the refresh layout's delegate, and its fields are state shared by
 * initViews, the two loaders and the tab callback.
 */
@NBSInstrumented
public class MyRedPacketActivity extends ZhiyueSlideActivity implements BGARefreshLayout.BGARefreshLayoutDelegate {

    public RecyclerView recyclerView;
    public BGARefreshLayout refreshLayout;
    public ZhiyueModel model;

    /**
     * 0 selects the received tab and 1 the sent tab. Both loaders check it to decide whether a
     * later page goes to the adapter or only into that tab's cache.
     */
    public int tabIndex = 0;

    public TextView emptyView;
    public TextView headerView;

    /**
     * Built from each tab's first page and kept so that switching back can restore the header text
     * without a new request.
     */
    public SpannableStringBuilder receivedSummary;
    public SpannableStringBuilder sentSummary;

    /**
     * "0" marks a tab whose first page has not yet been applied. After each successful response
     * the cursor becomes the server's next value, and a negative value stops further loading.
     */
    public String receivedCursor = "0";
    public String sentCursor = "0";
    /**
     * Passed to the server as a string because redPacketDetail takes it in that form.
     */
    public String pageSize = "20";

    /**
     * Per-tab caches of every item loaded so far, handed back to the adapter when the user
     * switches tabs.
     */
    public List<DealDetailItemMeta> receivedList = new ArrayList<>();
    public List<DealDetailItemMeta> sentList = new ArrayList<>();

    public DealDetailAdapter adapter;

    public NormalListTagView tagView;

    /**
     * Starts the screen with no extras, since nothing is read from the intent.
     */
    public static void start(Context context) {
        context.startActivity(new Intent(context, MyRedPacketActivity.class));
    }

    @Override
    public void initStatusBar() {
        // If the device can't show dark status bar text, all of this styling is skipped, including
        // the bar color.
        if (!ImmersionBar.isSupportStatusBarDarkFont()) {
            return;
        }

        //设置共同沉浸式样式
        (immersionBar = ImmersionBar.with(this)).statusBarColor(R.color.iOS7_h__district).statusBarDarkFont(true)
                .init();
    }

    @Override
    public boolean onBGARefreshLayoutBeginLoadingMore(BGARefreshLayout bgaRefreshLayout) {
        // Load-more follows the visible tab. A loader returns false for a negative cursor, and in
        // that case no request is sent.
        if (tabIndex == 0) return loadReceivedPackets();
        else return loadSentPackets();
    }

    @Override
    public void onBGARefreshLayoutBeginRefreshing(BGARefreshLayout bgaRefreshLayout) {
        // Pull-down refresh is disabled.
    }

    public final TextView createHeaderView() {
        // Inflating with a null parent drops the root's XML layout params, so they are set here to
        // make the header span the full width.
        TextView header = (TextView) View.inflate(this, R.layout.item_rv_headview, null);
        header.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        return header;
    }

    public final boolean loadReceivedPackets() {
        // A negative cursor means the server reported no further pages.
        if (Integer.parseInt(receivedCursor) < 0) return false;

        // Keeps the cursor this request was sent with. The callback drops the response if the
        // cursor has moved since then, for example after a second load-more for the same page was
        // applied first.
        final String requestCursor = receivedCursor;
        model.redPacketDetail(this, receivedCursor, pageSize, "1", new ResponseCallback<RedPacketsMeta>() {
            @Override
            public void onResponse(HttpResponse resp) throws IOException {
                super.onResponse(resp);
                // Stops the loading indicator before any early return, so a stale or failed
                // response doesn't leave it spinning.
                refreshLayout.endLoadingMore();
                if (!TextUtils.equals(requestCursor, receivedCursor)) return;

                if (resp.isSuccess()) {
                    RedPacketsMeta meta = (RedPacketsMeta) resp.getData();
                    if (null != meta) {
                        //第一页时显示汇总或空提示
                        if (TextUtils.equals(receivedCursor, "0")) {
                            if (null == meta.getRedPacketDetail() || meta.getRedPacketDetail().isEmpty()) {
                                emptyView.setVisibility(View.VISIBLE);
                                emptyView.setText("还没有收到任何红包");
                                refreshLayout.setVisibility(View.GONE);
                            } else {
                                refreshLayout.setVisibility(View.VISIBLE);
                                emptyView.setVisibility(View.GONE);

                                String count = meta.getRedPacketACnt();
                                String amount = meta.getRedPacketAmount();

                                // The prefix is 4 characters long, so the count span starts at 4.
                                // The text between count and amount is 5 characters, so the amount
                                // starts at count.length() + 9. With count "3" and amount "12.5"
                                // the spans are [4,5) and [10,14).
                                receivedSummary = new SpannableStringBuilder("累计收到" + count + "个红包，共" + amount + "元");
                                receivedSummary.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.iOS7_f0)), 4, 4 + count.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                                receivedSummary.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.iOS7_f0)), count.length() + 9, count.length() + 9 + amount.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

                                headerView.setText(receivedSummary);
                                headerView.setVisibility(View.VISIBLE);

                                // On the first page the items fill the cache and replace the
                                // adapter data.
                                receivedList.addAll(meta.getRedPacketDetail());
                                adapter.setData(receivedList);
                            }
                        } else if (tabIndex == 0) adapter.addMoreData(meta.getRedPacketDetail());
                        else if (null != meta.getRedPacketDetail()) receivedList.addAll(meta.getRedPacketDetail());

                        // A later page goes to the adapter only while the received tab is visible;
                        // otherwise it goes only into the cache. The cursor advances either way,
                        // even when the first page is empty.
                        receivedCursor = meta.getNext();
                    }
                }
            }

            @Override
            public Class<RedPacketsMeta> parserResultBean() {
                return RedPacketsMeta.class;
            }
        });

        return true;
    }

    public final boolean loadSentPackets() {
        if (Integer.parseInt(sentCursor) < 0) return false;

        final String requestCursor = sentCursor;
        // Follows the same flow as loadReceivedPackets but passes "0" as the type argument, and
        // its header shows only the total amount.
        model.redPacketDetail(this, sentCursor, pageSize, "0", new ResponseCallback<RedPacketsMeta>() {
            @Override
            public void onResponse(HttpResponse resp) throws IOException {
                super.onResponse(resp);
                refreshLayout.endLoadingMore();
                if (!TextUtils.equals(requestCursor, sentCursor)) return;

                if (resp.isSuccess()) {
                    RedPacketsMeta meta = (RedPacketsMeta) resp.getData();
                    if (null != meta) {
                        //第一页时显示汇总或空提示
                        if (TextUtils.equals(sentCursor, "0")) {
                            if (null == meta.getRedPacketDetail() || meta.getRedPacketDetail().isEmpty()) {
                                refreshLayout.setVisibility(View.GONE);
                                emptyView.setText("你还没有发过红包");
                                emptyView.setVisibility(View.VISIBLE);
                            } else {
                                emptyView.setVisibility(View.GONE);
                                refreshLayout.setVisibility(View.VISIBLE);

                                StringBuilder builder = new StringBuilder();
                                String amount = meta.getRedPacketAmount();

                                builder.append("累计发出红包金额").append(amount).append("元");
                                sentSummary = new SpannableStringBuilder(builder.toString());
                                // The colored span starts after the 8-character prefix and runs to
                                // the end of the text, so it covers the amount and the trailing
                                // unit character. With amount "5" the text is 10 characters long
                                // and the span is [8,10).
                                sentSummary.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.iOS7_f0)), "累计发出红包金额".length(), builder.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

                                headerView.setText(sentSummary);
                                headerView.setVisibility(View.VISIBLE);

                                sentList.addAll(meta.getRedPacketDetail());
                                adapter.setData(sentList);
                            }
                        } else if (tabIndex == 1) adapter.addMoreData(meta.getRedPacketDetail());
                        else if (null != meta.getRedPacketDetail()) sentList.addAll(meta.getRedPacketDetail());

                        sentCursor = meta.getNext();
                    }
                }
            }

            @Override
            public Class<RedPacketsMeta> parserResultBean() {
                return RedPacketsMeta.class;
            }
        });

        return true;
    }

    @Override
    public void initViews(Bundle savedInstanceState) {
        super.initViews(savedInstanceState);

        setContentView(R.layout.activity_my_red_packet);

        recyclerView = findViewById(R.id.rv_amrp_in);
        refreshLayout = findViewById(R.id.bgarl_amrp);

        refreshLayout.setDelegate(this);
        // With pull-down refresh off, only load-more starts requests, which is why
        // onBGARefreshLayoutBeginRefreshing is empty.
        refreshLayout.setPullDownRefreshEnable(false);
        refreshLayout.setRefreshViewHolder(new GifRefreshHeader(this, true));

        model = ZhiyueApplication.getInstance().getZhiyueModel();

        // Initializes RecyclerView and its adapter.
        recyclerView.setLayoutManager(new LinearLayoutManager(this, RecyclerView.VERTICAL, false));
        // The header is added to this adapter, and the RecyclerView gets the wrapping
        // header-and-footer adapter, so the summary scrolls together with the rows.
        adapter = new DealDetailAdapter(recyclerView, R.layout.item_deal_detail);
        headerView = createHeaderView();
        adapter.addHeaderView(headerView);
        recyclerView.setAdapter(adapter.getHeaderAndFooterAdapter());

        emptyView = findViewById(R.id.tv_amrp_empty_in);

        tagView = findViewById(R.id.nltv_amrp);

        tagView.setTextSize(17);

        // The tags are listed in tabIndex order, 0 for received and 1 for sent, and onSelect
        // stores the position it receives directly.
        ArrayList<NormalListTagView.NormalTag> tagList = new ArrayList<>(2);
        tagList.add(new NormalListTagView.NormalTag(0, "我收到的"));
        tagList.add(new NormalListTagView.NormalTag(1, "我发出的"));

        tagView.setCallback(new NormalListTagView.OnNormalTagSelectListener() {
            @Override
            public void onSelect(int position, String tag) {
                // Set before any load starts, so a response that arrives later checks against the
                // newly chosen tab.
                tabIndex = position;
                if (position == 1) {
                    // A cursor still at "0" means no first page was applied, as after a failed or
                    // dropped request, so the load is tried again. Otherwise the cached list and
                    // summary are shown without a request.
                    if (sentCursor.equals("0")) {
                        loadSentPackets();
                    } else {
                        // An empty cache after the first page means nothing was sent, so the
                        // header is hidden along with the list.
                        if (sentList.isEmpty()) {
                            refreshLayout.setVisibility(View.GONE);
                            emptyView.setVisibility(View.VISIBLE);
                            emptyView.setText("你还没有发过红包");
                            headerView.setVisibility(View.GONE);
                        } else {
                            refreshLayout.setVisibility(View.VISIBLE);
                            adapter.setData(sentList);
                            headerView.setText(sentSummary);
                            headerView.setVisibility(View.VISIBLE);
                            emptyView.setVisibility(View.GONE);
                        }
                    }
                } else {
                    if (receivedCursor.equals("0")) {
                        loadReceivedPackets();
                    } else {
                        if (receivedList.isEmpty()) {
                            headerView.setVisibility(View.GONE);
                            refreshLayout.setVisibility(View.GONE);
                            emptyView.setText("还没有收到任何红包");
                            emptyView.setVisibility(View.VISIBLE);
                        } else {
                            refreshLayout.setVisibility(View.VISIBLE);
                            adapter.setData(receivedList);
                            headerView.setText(receivedSummary);
                            headerView.setVisibility(View.VISIBLE);
                            emptyView.setVisibility(View.GONE);
                        }
                    }
                }
            }
        });

        // 0 is passed as the initial selection, matching tabIndex's starting value.
        tagView.setTags(tagList, 0);

        setSlideEnabled(true);
    }

    /**
     * Binds DealDetailItemMeta rows into R.layout.item_deal_detail. Each row is filled in fillData
     * through the ItemHolder that HotKeyBaseAdapter supplies.
     */
    public class DealDetailAdapter extends HotKeyBaseAdapter<DealDetailItemMeta> {
        public DealDetailAdapter(RecyclerView rv, int res) {
            super(rv, res);
        }

        @Override
        public BaseViewHolder2 createHolder(ViewGroup parent, int viewType) {
            return null;
        }

        @Override
        public void fillData(ItemHolder helper, int position, DealDetailItemMeta meta) {
            helper.getTextView(R.id.tv_idd_type).setText(meta.getTradeName());
            // Trade dates are shown in the dotted form that DateUtils.formatDottedDate produces.
            helper.getTextView(R.id.tv_idd_time).setText(DateUtils.formatDottedDate(meta.getTradeDate()));
            helper.getTextView(R.id.tv_idd_count).setText(meta.getAmount() + "元");
            // The color is set on every bind, so recycled rows always get the same amount color.
            helper.getTextView(R.id.tv_idd_count).setTextColor(getResources().getColor(R.color.iOS7_a));
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Tracing starts before super.onCreate so that the base class's setup falls inside the
        // measured span.
        NBSTraceEngine.startTracing(MyRedPacketActivity.class.getName());
        super.onCreate(savedInstanceState);
        NBSAppInstrumentation.activityCreateEndIns();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        NBSActionInstrumentation.onKeyDownAction(keyCode, MyRedPacketActivity.class.getName());
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Each lifecycle override wraps the super call in begin and end tracing markers and leaves the
     * base behavior unchanged.
     */
    @Override
    public void onRestart() {
        NBSAppInstrumentation.activityRestartBeginIns(MyRedPacketActivity.class.getName());
        super.onRestart();
        NBSAppInstrumentation.activityRestartEndIns();
    }

    @Override
    public void onResume() {
        NBSAppInstrumentation.activityResumeBeginIns(MyRedPacketActivity.class.getName());
        super.onResume();
        NBSAppInstrumentation.activityResumeEndIns();
    }

    @Override
    public void onStart() {
        // Start and stop are reported to the instrumentation library's state monitor by class name
        // before the super calls run.
        NBSApplicationStateMonitor.getInstance().activityStarted(MyRedPacketActivity.class.getName());
        super.onStart();
        NBSAppInstrumentation.activityStartEndIns();
    }

    @Override
    public void onStop() {
        NBSApplicationStateMonitor.getInstance().activityStopped(MyRedPacketActivity.class.getName());
        super.onStop();
    }
}
