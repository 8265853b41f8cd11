/*
 * Lists the user's defined order items from OrderTasks in a plain two-line ListView and pages
 * through them as the list scrolls to its end. The fields items, hasMore and loading are shared by
 * the load methods, the scroll listener and ListCallback. A load sets loading; the callback clears
 * it and replaces items with the list it gets; and loadMore refuses to run while a load is pending
 * or nothing more remains. Coming back from the editor or the new-item screen with RESULT_OK
 * reloads from the start.
 */
package com.dormevio.zhiyue.android.view.activity.order;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.dormevio.zhiyue.android.model.meta.order.OrderItemMeta;
import com.dormevio.zhiyue.android.model.meta.order.OrderItemMetas;
import com.dormevio.zhiyue.android.view.activity.ContentScreenActivity;

import app.task.OrderTasks;
import app.util.StringUtils;
import app.util.ToastUtils2;

/**
 * The order items the user has defined (the offers of the user's shop), newest first, page by
 * page. A tap opens the item's editor; the header action defines a new item. In multi mode (the
 * user has several items) the title asks which one to manage.
 */
public class OrderListActivity extends ContentScreenActivity {
    /**
     * Boolean extra that only changes the header title.
     */
    static final String EXTRA_MULTI = "multi";
    static final int REQUEST_EDIT = 1;
    static final int REQUEST_NEW = 2;

    OrderTasks orderTasks;
    OrderItemMetas items;
    boolean hasMore;
    boolean loading;
    ItemAdapter adapter;

    public static void start(Activity activity) {
        startMulti(activity, false);
    }

    public static void startMulti(Activity activity, boolean multi) {
        Intent intent = new Intent(activity, OrderListActivity.class);
        intent.putExtra(EXTRA_MULTI, multi);
        activity.startActivity(intent);
    }

    @Override
    protected void onCreateScreen(Bundle savedInstanceState) {
        setHeaderTitle(getIntent().getBooleanExtra(EXTRA_MULTI, false) ? "选择要管理的订单" : "我的订单");
        // A new item starts with both online and cash payment checked.
        setHeaderAction("新建", v -> OrderDetailEditActivity.startNew(this, null, true, true, REQUEST_NEW));
        orderTasks = new OrderTasks(zhiyueModel);
        adapter = new ItemAdapter();
        ListView list = setListContent("还没有订单");
        list.setAdapter(adapter);
        list.setOnItemClickListener((parent, view, position, id) -> openItem(adapter.getItem(position)));
        list.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
            }

            @Override
            public void onScroll(AbsListView view, int first, int visible, int total) {
                // True once the last row is visible: with first 10, visible 8 and total 18, 10 + 8
                // >= 18 asks for more. Total 0 is excluded so that an empty list does not page.
                if (total > 0 && first + visible >= total) {
                    loadMore();
                }
            }
        });
        load(true);
    }

    /** The item's editor, with what the list knows of its owner and sales. */
    void openItem(OrderItemMeta item) {
        // Sell stats are optional; without them the sales and rating are passed as empty strings.
        OrderItemMeta.SellStat stat = item.getSellStat();
        OrderProductDetailEditActivity.start(this, null, item.getItemId(), item.getOwnerAvatar(),
                item.getOwnerUserName(), stat == null ? "" : stat.getSells() + "", stat == null ? "" : stat.getRate(),
                item.canPay(), item.canCash(), true, REQUEST_EDIT);
    }

    /**
     * clear is passed to the task as given; the first load and each reload after a saved edit use
     * true.
     */
    void load(boolean clear) {
        loading = true;
        orderTasks.loadNewDefinedItems(new ListCallback(), clear);
    }

    void loadMore() {
        // Also skipped before the first page has arrived, since the task needs the current items
        // to continue from.
        if (loading || !hasMore || items == null) {
            return;
        }
        loading = true;
        orderTasks.loadMoreDefinedItems(items, new ListCallback());
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The request code is not checked, so both REQUEST_EDIT and REQUEST_NEW reload the list.
        if (resultCode == RESULT_OK) {
            load(true);
        }
    }

    /**
     * Turns null into an empty string for display; the placed-order screens use it too.
     */
    static String nz(String s) {
        return s == null ? "" : s;
    }

    class ListCallback implements OrderTasks.ItemListCallback {
        @Override
        public void onBegin() {
            addLoadingShade(true);
        }

        @Override
        public void onResult(Exception error, OrderItemMetas result, int count, boolean more) {
            loading = false;
            addLoadingShade(false);
            // On failure the previous items and hasMore stay as they were, so scrolling can retry
            // paging.
            if (error != null || result == null) {
                ToastUtils2.showCenteredText(OrderListActivity.this, "加载失败"
                        + (error != null && StringUtils.hasText(error.getMessage()) ? ":" + error.getMessage() : ""));
                return;
            }
            items = result;
            hasMore = more;
            adapter.notifyDataSetChanged();
        }
    }

    class ItemAdapter extends BaseAdapter {
        @Override
        public int getCount() {
            return items == null ? 0 : items.size();
        }

        @Override
        public OrderItemMeta getItem(int position) {
            // Not null-checked: the list only asks for positions below getCount, which is 0 while
            // items is null.
            return items.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            View view = convertView != null ? convertView
                    : getLayoutInflater().inflate(android.R.layout.simple_list_item_2, parent, false);
            OrderItemMeta item = getItem(position);
            ((TextView) view.findViewById(android.R.id.text1)).setText(item.getTitle());
            OrderItemMeta.SellStat stat = item.getSellStat();
            ((TextView) view.findViewById(android.R.id.text2)).setText(stat == null ? ""
                    : "已售 " + nz(stat.getSells()) + "  评分 " + nz(stat.getRate()));
            return view;
        }
    }
}
