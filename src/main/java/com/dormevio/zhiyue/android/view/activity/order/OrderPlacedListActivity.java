/*
 * Loads the placed orders for one scope and key through OrderTasks and pages through them as the
 * list scrolls, in the same way as OrderListActivity. loading and hasMore guard loadMore, and
 * ListCallback replaces orders with each list it receives. scope and key are read once in
 * onCreateScreen and passed unchanged to every load. A tap opens OrderPlacedDetailActivity for a
 * result, and a result that reports a confirmed order reloads the first page.
 */
package com.dormevio.zhiyue.android.view.activity.order;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.format.DateFormat;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.dormevio.zhiyue.android.model.meta.order.OrderOrderMeta;
import com.dormevio.zhiyue.android.model.meta.order.OrderOrderMetas;
import com.dormevio.zhiyue.android.view.activity.ContentScreenActivity;

import app.task.OrderTasks;
import app.util.StringUtils;
import app.util.ToastUtils2;

/**
 * Placed orders, page by page: scope "0" the orders the user placed, "1" the orders placed at the
 * user's shop; the key picks which of them (the list's tab). A tap opens the order, for the
 * seller when the scope is the shop's; a confirmed order reloads the list.
 */
public class OrderPlacedListActivity extends ContentScreenActivity {
    static final String EXTRA_SCOPE = "scope";
    static final String EXTRA_KEY = "key";
    /**
     * Any other scope, a missing one included, is treated as the user's own orders.
     */
    static final String SCOPE_SHOP = "1";

    OrderTasks orderTasks;
    OrderOrderMetas orders;
    String scope;
    String key;
    boolean hasMore;
    boolean loading;
    OrderAdapter adapter;

    public static void start(Activity activity, String scope, int key) {
        Intent intent = new Intent(activity, OrderPlacedListActivity.class);
        intent.putExtra(EXTRA_SCOPE, scope);
        intent.putExtra(EXTRA_KEY, key);
        activity.startActivity(intent);
    }

    @Override
    protected void onCreateScreen(Bundle savedInstanceState) {
        scope = getIntent().getStringExtra(EXTRA_SCOPE);
        // The key travels as an int extra, but the task takes a String; a missing key becomes "0".
        key = String.valueOf(getIntent().getIntExtra(EXTRA_KEY, 0));
        setHeaderTitle(SCOPE_SHOP.equals(scope) ? "收到的订单" : "我的订单");
        orderTasks = new OrderTasks(zhiyueModel);
        adapter = new OrderAdapter();
        ListView list = setListContent("还没有订单");
        list.setAdapter(adapter);
        // Orders at the shop open in seller mode 1, where they can be confirmed.
        list.setOnItemClickListener((parent, view, position, id) -> OrderPlacedDetailActivity.startWithMode(this,
                adapter.getItem(position).getOrderId(), SCOPE_SHOP.equals(scope) ? 1 : 0));
        list.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
            }

            @Override
            public void onScroll(AbsListView view, int first, int visible, int total) {
                // Same end-of-list test as in OrderListActivity.
                if (total > 0 && first + visible >= total) {
                    loadMore();
                }
            }
        });
        load();
    }

    void load() {
        loading = true;
        orderTasks.loadNewPlacedOrders(scope, key, new ListCallback());
    }

    void loadMore() {
        // Skipped while a load runs, after the last page, or before the first page has come.
        if (loading || !hasMore || orders == null) {
            return;
        }
        loading = true;
        orderTasks.loadMorePlacedOrders(scope, key, orders, new ListCallback());
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The result code is not checked; only the confirmed flag in the returned intent matters,
        // and a null intent reads as not confirmed.
        if (OrderPlacedDetailActivity.isOrderConfirmed(data)) {
            load();
        }
    }

    class ListCallback implements OrderTasks.PlacedOrdersCallback {
        @Override
        public void onBegin() {
            addLoadingShade(true);
        }

        @Override
        public void onResult(Exception error, OrderOrderMetas result, int count, boolean more) {
            loading = false;
            addLoadingShade(false);
            // A failed load leaves the shown orders and hasMore as they were.
            if (error != null || result == null) {
                ToastUtils2.showCenteredText(OrderPlacedListActivity.this, "加载失败"
                        + (error != null && StringUtils.hasText(error.getMessage()) ? ":" + error.getMessage() : ""));
                return;
            }
            orders = result;
            hasMore = more;
            adapter.notifyDataSetChanged();
        }
    }

    class OrderAdapter extends BaseAdapter {
        @Override
        public int getCount() {
            return orders == null ? 0 : orders.size();
        }

        @Override
        public OrderOrderMeta getItem(int position) {
            return orders.getItems().get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            View view = convertView != null ? convertView
                    : getLayoutInflater().inflate(android.R.layout.simple_list_item_2, parent, false);
            OrderOrderMeta order = getItem(position);
            ((TextView) view.findViewById(android.R.id.text1)).setText(StringUtils.hasText(order.getTitle())
                    ? order.getTitle() : "订单 " + OrderListActivity.nz(order.getOrderId()));
            // Amount and time are each left out when absent. For example, an amount of 12 with
            // status text "paid" and no time gives "￥12  paid", and a create time of 0 or less
            // counts as absent.
            String amount = StringUtils.hasText(order.getAmount()) ? "￥" + order.getAmount() + "  " : "";
            // getCreateTime is passed to DateFormat.format, which reads it as milliseconds since
            // the epoch.
            String time = order.getCreateTime() > 0
                    ? "  " + DateFormat.format("yyyy-MM-dd HH:mm", order.getCreateTime()) : "";
            ((TextView) view.findViewById(android.R.id.text2)).setText(amount
                    + OrderListActivity.nz(order.getStatusText()) + time);
            return view;
        }
    }
}
