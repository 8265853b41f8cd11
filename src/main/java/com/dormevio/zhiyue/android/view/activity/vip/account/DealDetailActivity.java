/*
 * Shows a paged list of account transactions with an income and expense total, filtered by
 * transaction type. loadTradeDetails asks the model for one page by cursor, page size and type.
 * Its callback either replaces the list and rebuilds the filter options when the cursor is "0", or
 * appends a page otherwise, and in both cases stores the next cursor. Later pages come from the
 * refresh layout's load-more callback. The header label opens a lazily inflated filter grid whose
 * cells, through KeyValueGridAdapter, change tradeType, reset the cursor and reload. The callback,
 * the grid and the back key share nextCursor, tradeType, tradeTypes and typeOptions.
 */
package com.dormevio.zhiyue.android.view.activity.vip.account;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.bingoogolapple.refreshlayout.BGARefreshLayout;

import com.dormevio.zhiyue.android.ZhiyueApplication;
import com.dormevio.zhiyue.android.model.ZhiyueModel;
import com.dormevio.zhiyue.android.view.activity.ZhiyueSlideActivity;
import com.dormevio.zhiyue.android.view.activity.vip.account.meta.DealDetailItemMeta;
import com.dormevio.zhiyue.android.view.activity.vip.account.meta.DealDetailMeta;
import com.dormevio.zhiyue.android.view.activity.vip.account.meta.KeyValuesMeta;
import com.dormevio.zhiyue.android.view.widget.GridViewForEmbed;
import com.guanquan.R;
import com.gyf.immersionbar.ImmersionBar;
import com.networkbench.agent.impl.background.NBSApplicationStateMonitor;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;

import app.account.deal.DealDetailAdapter;
import net.jalvovia.HttpResponse;
import net.jalvovia.callback.ResponseCallback;
import app.util.StringUtils;

import cn.bingoogolapple.androidcommon.adapter.BGAOnRVItemClickListener;

import java.io.IOException;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import cn.bingoogolapple.refreshlayout.BGANormalRefreshViewHolder;

/**
 * The lifecycle overrides in this class only wrap the superclass calls with
 * performance-instrumentation markers. The screen's own logic sits in onCreateContent,
 * loadTradeDetails and the filter adapter.
 */
@NBSInstrumented
public class DealDetailActivity extends ZhiyueSlideActivity implements BGARefreshLayout.BGARefreshLayoutDelegate, BGAOnRVItemClickListener {

    public BGARefreshLayout refreshLayout;
    /**
     * Paging cursor sent with each request, and it must parse as an integer. "0" asks for the
     * first page and makes the response replace the list, and a negative value means no pages
     * remain. Any other value is taken from the previous response's next field.
     */
    public String nextCursor = "0";
    /**
     * Passed to the model unchanged as a string on every request.
     */
    public String pageSize = "20";
    public ZhiyueModel model;
    public DealDetailAdapter tradeDetailAdapter;
    public RecyclerView recyclerView;
    public TextView totalText;
    public View filterPanel;
    /**
     * Type key to label map from the latest first-page response; while it is null or empty,
     * tapping the header does nothing.
     */
    public Map<String, String> tradeTypes;
    public KeyValueGridAdapter filterAdapter;
    /**
     * Filter options keyed by grid position as decimal strings "0", "1", and so on, each holding a
     * type key and its label; rebuilt on every first-page response.
     */
    public Map<String, KeyValuesMeta> typeOptions;
    public View firstItemView;
    public View selectedItemView;
    /**
     * Type key sent with each request; "0" is the starting value and, unless the server lists a
     * "0" type, selects the first grid cell.
     */
    public String tradeType = "0";
    public TextView headerAllText;

    /**
     * Starts the screen with no extras; onCreateContent then loads the first page for tradeType
     * "0".
     */
    public static void start(Context context) {
        Intent intent = new Intent(context, DealDetailActivity.class);
        context.startActivity(intent);
    }

    @Override
    public void applyStatusBar() {
        // When dark status-bar icons are not supported, the bar is left as it is and no
        // immersionBar is built here.
        if (!ImmersionBar.isSupportStatusBarDarkFont()){
            return;
        }
        immersionBar = ImmersionBar.with(this);
        immersionBar.statusBarColor(R.color.bg_white)
                .statusBarDarkFont(true)
                .init();
    }

    /**
     * 加载更多的回调，在这里加载更多数据，并且结束加载更多
     */
    @Override
    public boolean onBGARefreshLayoutBeginLoadingMore(BGARefreshLayout refreshLayout) {
        // Returns false when no page is left, so the layout stops loading more, and true while a
        // request is in flight.
        return loadTradeDetails();
    }

    public final boolean loadTradeDetails(){
        // A cursor below zero marks the end of the list. For example, a response with next "-1"
        // makes every later load-more end at once without a request.
        if (Integer.parseInt(nextCursor) < 0) {
            this.refreshLayout.endLoadingMore();
            return false;
        }

        // Cursor and type are captured at send time so the callback can tell whether the user
        // switched filter or the cursor moved meanwhile.
        final String requestCursor = nextCursor;
        final String requestType = tradeType;
        model.tradeDetail(this, nextCursor, pageSize, tradeType, new ResponseCallback<DealDetailMeta>() {
            @Override
            public void onResponse(HttpResponse resp) throws IOException {
                super.onResponse(resp);
                //完成加载更多
                refreshLayout.endLoadingMore();
                // A response for a type or cursor that is no longer current is dropped.
                if (!TextUtils.equals(requestType, tradeType) || !TextUtils.equals(requestCursor, nextCursor)) {
                    return;
                }
                // A failed response only ends the loading state; list, totals and cursor stay as
                // they were, so the next load-more retries the same cursor.
                if (resp.isSuccess()) {
                    DealDetailMeta orderItemsMeta = (DealDetailMeta) resp.getData();
                    if (orderItemsMeta != null) {
                        List<DealDetailItemMeta> items = orderItemsMeta.getTradeDetail();
                        // Cursor "0" means a first page, either the initial load or a reload after
                        // a filter change, so the list is replaced instead of appended to.
                        if (TextUtils.equals("0", nextCursor)) {
                            if (items == null || items.isEmpty()) {
                                // An empty first page hides the list and the total and shows the
                                // empty view; the cursor and the filter options are still updated
                                // below.
                                findViewById(R.id.tv_add_empty).setVisibility(View.VISIBLE);
                                refreshLayout.setVisibility(View.GONE);
                                totalText.setVisibility(View.GONE);
                            } else {
                                if (orderItemsMeta.getTradeType() != null){
                                    tradeDetailAdapter.setParams(orderItemsMeta.getTradeType());
                                }
                                tradeDetailAdapter.setData(items);
                                // Income and pay must parse as doubles; each is formatted by
                                // StringUtils.formatTwoDecimals before both are joined into the
                                // total line.
                                String income = StringUtils.formatTwoDecimals(Double.parseDouble(orderItemsMeta.getIncome()));
                                String pay = StringUtils.formatTwoDecimals(Double.parseDouble(orderItemsMeta.getPay()));
                                totalText.setText("收入：" + income + "元，支出：" + pay + "元");
                                totalText.setVisibility(View.VISIBLE);
                                refreshLayout.setVisibility(View.VISIBLE);
                                totalText.setVisibility(View.VISIBLE);
                                findViewById(R.id.tv_add_empty).setVisibility(View.GONE);
                            }
                            // The filter options follow each first-page response; a null or empty
                            // type map clears them, which empties the grid.
                            tradeTypes = orderItemsMeta.getTradeType();
                            if (tradeTypes != null && !tradeTypes.isEmpty()){
                                Set<Map.Entry<String, String>> tradeTypeSet = tradeTypes.entrySet();
                                if (typeOptions == null){
                                    typeOptions = new HashMap<>(tradeTypeSet.size());
                                } else {
                                    typeOptions.clear();
                                }
                                int count = 0;
                                // Positions follow entry-set order. If types {"1": a, "2": b}
                                // iterate in that order, position "0" holds ("1", a) and position
                                // "1" holds ("2", b).
                                for (Map.Entry<String, String> entry : tradeTypeSet) {
                                    typeOptions.put(String.valueOf(count++), new KeyValuesMeta(entry.getKey(), entry.getValue()));
                                }
                            } else if (typeOptions != null){
                                typeOptions.clear();
                            }
                            nextCursor = orderItemsMeta.getNext();
                        } else {
                            // A later page is appended and the cursor moves to the server's next
                            // value, so a negative value ends paging.
                            nextCursor = orderItemsMeta.getNext();
                            tradeDetailAdapter.addMoreData(items);
                        }
                    }
                }
            }

            @Override
            public Class<DealDetailMeta> parserResultBean() {
                return DealDetailMeta.class;
            }
        });
        // True only means a request was sent; its result arrives later through the callback.
        return true;
    }

    @Override
    public void onBackPressed() {
        // Back first closes an open filter panel and restores the white status bar; it leaves the
        // screen only when the panel is absent or hidden.
        if (filterPanel != null && filterPanel.getVisibility() == View.VISIBLE) {
            filterPanel.setVisibility(View.GONE);
            applyStatusBar();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    public void onCreateContent(Bundle savedInstanceState) {
        super.onCreateContent(savedInstanceState);
        setContentView(R.layout.activity_deal_detail);
        initHeader();
        TextView headerTitle = (TextView) findViewById(R.id.header_title);
        headerTitle.setText("交易明细");

        // The header label opens the type filter, and after a pick it shows the chosen type's
        // label.
        headerAllText = (TextView) findViewById(R.id.header_all);
        headerAllText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                NBSActionInstrumentation.onClickEventEnter(view, this);
                // Until a first-page response supplies type labels there is nothing to filter, so
                // the tap is ignored.
                if (tradeTypes == null || tradeTypes.isEmpty()){
                    NBSActionInstrumentation.onClickEventExit();
                    return;
                }
                // The panel is inflated from its ViewStub on the first tap only; later taps reuse
                // the same view and adapter.
                if (filterPanel == null){
                    ViewStub tabs = (ViewStub) findViewById(R.id.vs_add);
                    filterPanel = tabs.inflate();
                    // Any touch that reaches the panel itself closes it and restores the status
                    // bar; returning true consumes the event.
                    filterPanel.setOnTouchListener(new View.OnTouchListener() {
                        @Override
                        public boolean onTouch(View v, MotionEvent event) {
                            v.setVisibility(View.GONE);
                            applyStatusBar();
                            return true;
                        }
                    });
                    GridView gridView = (GridViewForEmbed) filterPanel.findViewById(R.id.gvfe_igdd);
                    filterAdapter = new KeyValueGridAdapter();
                    gridView.setAdapter(filterAdapter);
                }
                filterPanel.setVisibility(View.VISIBLE);
                // While the panel shows, the status bar takes the overlay shade; this is skipped
                // when no bar instance exists.
                if (immersionBar != null){
                    immersionBar.statusBarColor(R.color.shadow_cover_88).init();
                }
                NBSActionInstrumentation.onClickEventExit();
            }
        });

        model = ZhiyueApplication.getInstance().getZhiyueModel();
        refreshLayout = findViewById(R.id.bgarl_deal);
        refreshLayout.setDelegate(this);
        refreshLayout.setRefreshViewHolder(new BGANormalRefreshViewHolder(this, true));
        // Pull-down refresh is off, so only load-more paging runs and
        // onBGARefreshLayoutBeginRefreshing stays empty.
        refreshLayout.setPullDownRefreshEnable(false);

        //设置布局管理器
        recyclerView = findViewById(R.id.rv_add);
        recyclerView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        tradeDetailAdapter = new DealDetailAdapter(recyclerView, R.layout.item_deal_detail);
        tradeDetailAdapter.setOnRVItemClickListener(this);
        recyclerView.setAdapter(tradeDetailAdapter);
        totalText = (TextView) findViewById(R.id.tv_add_total);
        // The first load runs only after the adapter, refresh layout and total text are set, since
        // the callback uses all three.
        loadTradeDetails();
    }

    @Override
    public void onRVItemClick(ViewGroup parent, View itemView, int position) {
        if (tradeDetailAdapter != null){
            List<DealDetailItemMeta> detailItemMetas = tradeDetailAdapter.getData();
            // The position is checked against the adapter's list size before reading; the tapped
            // item goes to RemainingDetailActivity under the "account_red_history_item" extra.
            if (detailItemMetas != null && detailItemMetas.size() > position){
                DealDetailItemMeta remainingItemMeta = detailItemMetas.get(position);
                if (remainingItemMeta != null){
                    Intent intent = new Intent(this, RemainingDetailActivity.class);
                    intent.putExtra("account_red_history_item", remainingItemMeta);
                    startActivity(intent);
                }
            }
        }
    }

    /**
     * This and the following lifecycle overrides only place performance-instrumentation start and
     * end markers around the superclass calls.
     */
    @Override
    public void onCreate(Bundle bundle) {
        NBSTraceEngine.startTracing(DealDetailActivity.class.getName());
        super.onCreate(bundle);
        NBSAppInstrumentation.activityCreateEndIns();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent keyEvent) {
        NBSActionInstrumentation.onKeyDownAction(keyCode, DealDetailActivity.class.getName());
        return super.onKeyDown(keyCode, keyEvent);
    }

    @Override
    public void onRestart() {
        NBSAppInstrumentation.activityRestartBeginIns(DealDetailActivity.class.getName());
        super.onRestart();
        NBSAppInstrumentation.activityRestartEndIns();
    }

    @Override
    public void onResume() {
        NBSAppInstrumentation.activityResumeBeginIns(DealDetailActivity.class.getName());
        super.onResume();
        NBSAppInstrumentation.activityResumeEndIns();
    }

    @Override
    public void onStart() {
        NBSApplicationStateMonitor.getInstance().activityStarted(DealDetailActivity.class.getName());
        super.onStart();
        NBSAppInstrumentation.activityStartEndIns();
    }

    @Override
    public void onStop() {
        NBSApplicationStateMonitor.getInstance().activityStopped(DealDetailActivity.class.getName());
        super.onStop();
    }

    @Override
    public void onBGARefreshLayoutBeginRefreshing(BGARefreshLayout refreshLayout) {}

    /**
     * 交易类型筛选网格的适配器
     */
    public class KeyValueGridAdapter extends BaseAdapter {


        @Override
        public int getCount() {
            // The cell count equals the number of filter options, and is 0 before any first-page
            // response.
            if (typeOptions != null && !typeOptions.isEmpty()){
                return typeOptions.size();
            }
            return 0;
        }

        @Override
        public Object getItem(int position) {
            return null;
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Each call inflates a new cell and ignores convertView, so selection is worked out
            // afresh from tradeType every time.
            TextView itemView = (TextView) View.inflate(DealDetailActivity.this, R.layout.item_gridview_deal_detail, null);
            // typeOptions holds an entry for every position below getCount, since the callback
            // builds its keys as consecutive positions from "0".
            String value = typeOptions.get(String.valueOf(position)).getValue();
            itemView.setText(value);
            // The cell for the current tradeType is marked selected each time it is built; while
            // no filter is picked that is the cell at position 0.
            if (position == 0){
                firstItemView = itemView;
            }
            String key = typeOptions.get(String.valueOf(position)).getKey();
            // Example: with tradeType "0" and types {"1", "2"}, no key matches, so the second
            // clause selects position 0. If the server lists a "0" type, only that type's cell is
            // selected.
            if (TextUtils.equals(tradeType, key) || (position == 0 && TextUtils.equals("0", tradeType)
                    && (tradeTypes == null || !tradeTypes.containsKey("0")))){
                selectedItemView = itemView;
                itemView.setActivated(true);
            }
            // The position is stored as the tag so the click handler can find the option for the
            // tapped cell.
            itemView.setTag(Integer.valueOf(position));
            itemView.setOnClickListener(new View.OnClickListener(){

                @Override
                public void onClick(View v) {
                    NBSActionInstrumentation.onClickEventEnter(v, this);
                    // Tapping the type already selected does nothing, so no reload is sent.
                    if (selectedItemView == v) {
                        NBSActionInstrumentation.onClickEventExit();
                        return;
                    }
                    int position = (int) v.getTag();
                    selectedItemView.setActivated(false);
                    v.setActivated(true);
                    // The new key is stored, the panel closes and the cursor resets to "0" before
                    // the load, so the response replaces the list. A response still in flight for
                    // the old type is then dropped by the callback's type check.
                    tradeType = typeOptions.get(String.valueOf(position)).getKey();
                    filterPanel.setVisibility(View.GONE);
                    applyStatusBar();
                    nextCursor = "0";
                    // The header shows the picked label in place of its previous text.
                    headerAllText.setText(typeOptions.get(String.valueOf(position)).getValue());
                    selectedItemView = v;
                    loadTradeDetails();
                    NBSActionInstrumentation.onClickEventExit();
                }
            });
            return itemView;
        }
    }
}
