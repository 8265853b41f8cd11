/*
 * Shows the user's liked shops in a load-more list and lets a long press remove one. onViewCreated
 * builds an empty ShopListAdapter and an OrderItemLoader. The loader's callback fills the adapter,
 * toggles the empty view, keeps the latest metas and queries member statuses for the loaded ids. A
 * long press asks anonymous or missing users to log in first. Otherwise it confirms, calls
 * unlikeOrder, and on code 0 clears the shared liked flag and drops the row by id.
 * onActivityResult removes rows that another screen reports as no longer liked.
 */
package app.grab.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import androidx.fragment.app.Fragment;

import com.dormevio.zhiyue.android.ZhiyueApplication;
import com.dormevio.zhiyue.android.api.model.meta.ActionMessage;
import com.dormevio.zhiyue.android.model.meta.order.OrderItemMeta;
import com.dormevio.zhiyue.android.model.meta.order.OrderItemMetas;
import com.dormevio.zhiyue.android.model.meta.order.OrderShopInfo;
import com.dormevio.zhiyue.android.model.meta.user.User;
import com.dormevio.zhiyue.android.view.activity.vip.VipLoginActivity;
import com.dormevio.zhiyue.android.view.commen.LoadMoreListView;
import com.guanquan.R;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSFragmentSession;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;

import app.order.shop.OrderItemLoader;
import app.order.shop.ShopListAdapter;
import app.task.OrderTasks;
import app.task.QueryTask;
import app.ui.widget.DialogHelper;
import app.util.ActivityUtil;
import app.util.StringUtils;
import app.util.ToastUtils2;

import java.util.ArrayList;

@NBSInstrumented
public class MyCollectedShopFragment extends Fragment {

    /**
     * Captured in onAttach and used for toasts, dialogs and strings in callbacks that may run
     * later.
     */
    public Context context;
    public LoadMoreListView listView;
    public View emptyView;

    public ShopListAdapter adapter;
    public ZhiyueApplication app;
    /**
     * Holds the last batch handed to onItems. Nothing else shown here reads it.
     */
    public OrderItemMetas orderItems;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        this.context = context;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        NBSFragmentSession.fragmentOnCreateViewBegin(MyCollectedShopFragment.class.getName(), "com.dormevio.zhiyue.android.view.activity.vip.MyCollectedShopFragment", container);
        View view = inflater.inflate(R.layout.fragment_my_collected_shop, container, false);
        NBSFragmentSession.fragmentOnCreateViewEnd(MyCollectedShopFragment.class.getName(), "com.dormevio.zhiyue.android.view.activity.vip.MyCollectedShopFragment");
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        listView = (LoadMoreListView) view.findViewById(R.id.lv);
        emptyView = view.findViewById(R.id.nodata);
        app = ZhiyueApplication.getInstance();
        // Needs listView, so it must run after the findViewById above.
        initLongClickListener();

        // Starts with an empty list. Rows arrive only through the loader's onItems callback.
        adapter = new ShopListAdapter(new ArrayList<>(0),"",true, true, this, app.getImageRequestManager(), null, 0);
        listView.setAdapter(adapter);
        OrderItemLoader loadTask = new OrderItemLoader(app.getZhiyueModel(),
                listView, null, new OrderItemLoader.OrderListCallback() {
            @Override
            public void onItems(OrderItemMetas metas, boolean isRefresh) {
                adapter.setItems(metas.getItems(), isRefresh);
                // Checks the adapter's full item list after merging, not just the new batch, so a
                // later page with zero items does not show the empty view.
                emptyView.setVisibility(adapter.getItems().size() == 0 ? View.VISIBLE : View.GONE);
                orderItems = metas;
                OrderTasks orderTasks = new OrderTasks(app.getZhiyueModel());
                // Passes null as the callback, so the result is not handled here.
                orderTasks.queryOrderMemberStatuses(metas.getIds(),null);
            }

            @Override
            public void onError(String errorMessage) {
                // The failure string and the loader's message are joined directly, with nothing
                // between them.
                ToastUtils2.showToast(context, context.getString(R.string.shop_get_liked_list_failed) + errorMessage);
            }
        });
        loadTask.setAdapter(adapter);
        // Starts the first load. Later pages come through the loader driving the load-more list.
        loadTask.loadPage(true);
    }

    public void initLongClickListener() {
        ListView lv = (ListView) listView.getListView();
        lv.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
                // The list position is one ahead of the adapter index, so position 1 maps to row
                // 0.
                final OrderItemMeta item = (OrderItemMeta) adapter.getItem(position - 1);

                User user = app.getZhiyueModel().getUser();
                // Anonymous users get the same login prompt as a missing user. Returning true
                // consumes the long press so no normal item click follows it.
                if (null == user || user.isAnonymous()) {
                    DialogHelper.showOneButtonDialog(context, null,
                            context.getString(R.string.ask_login),
                            context.getString(R.string.action_ask_login),
                            context.getString(R.string.btn_login), true,
                            new DialogHelper.ClickListener() {

                                @Override
                                public void onClick(View v) {
                                    NBSActionInstrumentation.onClickEventEnter(v, this);
                                    // Request code 4 starts the login screen. onActivityResult
                                    // here does not look at request codes.
                                    VipLoginActivity.startForResult(ActivityUtil.toActivity(context),4);
                                    NBSActionInstrumentation.onClickEventExit();
                                }
                            });
                    return true;
                }

                DialogHelper.ClickListener positiveOnClickListener = new DialogHelper.ClickListener() {
                    @Override
                    public void onClick(View view) {
                        NBSActionInstrumentation.onClickEventEnter(view, this);
                        final OrderShopInfo orderShopInfo = new OrderShopInfo(item);

                        // A blank order id cannot be unliked. The exit call runs before returning
                        // so every enter has a matching exit.
                        if (StringUtils.isBlank(orderShopInfo.getOrderId())) {
                            NBSActionInstrumentation.onClickEventExit();
                            return;
                        }

                        OrderTasks tasks = new OrderTasks(app.getZhiyueModel());
                        tasks.unlikeOrder(orderShopInfo.getOrderId(), new QueryTask.QueryCallback<ActionMessage>() {
                            @Override
                            public void handle(final Exception ex, ActionMessage data) {
                                // Success needs no exception, a non-null response and code 0. Any
                                // other case goes to showError with whatever exception came back.
                                if (null == ex && null != data && 0 == data.getCode()) {
                                    // Marks the order as not liked in the shared status manager
                                    // before the row is removed.
                                    app.getZhiyueModel().getOrderManagers().getOrderStatusManager().set(orderShopInfo.getOrderId(), false);
                                    // The row is looked up again by its id, since the list may
                                    // have changed while the request was pending.
                                    adapter.removeItem(orderShopInfo.getOrderId());
                                    ToastUtils2.showToast(context, "已取消收藏");
                                } else {
                                    ToastUtils2.showError(context, ex);
                                }
                            }

                            @Override
                            public void onBegin() {
                            }
                        });
                        NBSActionInstrumentation.onClickEventExit();
                    }
                };


                DialogHelper.showToggleDialog(context, getLayoutInflater(null), "是否取消收藏", item.getTitle(), "确定", "取消", true, positiveOnClickListener, null);
                return true;
            }
        });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // 返回时已取消收藏的店铺从列表中移除
        if (resultCode == Activity.RESULT_OK) {
            if (null != data) {
                String orderItemId = data.getStringExtra("orderItemId");
                // The default is true, so a missing extra keeps the row. Only an explicit false
                // removes the item whose id came back.
                if (data.getBooleanExtra("isLiked", true) == false) {
                    adapter.removeItem(orderItemId);
                }
            }
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        NBSTraceEngine.startTracingInFragment(MyCollectedShopFragment.class.getName());
        super.onCreate(savedInstanceState);
        NBSFragmentSession.fragmentOnCreateEnd(MyCollectedShopFragment.class.getName());
    }

    @Override
    public void onPause() {
        NBSFragmentSession.getInstance().fragmentSessionPause(MyCollectedShopFragment.class.getName(), isVisible());
        super.onPause();
    }

    @Override
    public void onResume() {
        NBSFragmentSession.fragmentSessionResumeBegin(MyCollectedShopFragment.class.getName(), "com.dormevio.zhiyue.android.view.activity.vip.MyCollectedShopFragment");
        super.onResume();
        NBSFragmentSession.fragmentSessionResumeEnd(MyCollectedShopFragment.class.getName(), "com.dormevio.zhiyue.android.view.activity.vip.MyCollectedShopFragment");
    }

    @Override
    public void onStart() {
        NBSFragmentSession.getInstance().fragmentSessionStarted(MyCollectedShopFragment.class.getName(), "com.dormevio.zhiyue.android.view.activity.vip.MyCollectedShopFragment");
        super.onStart();
        NBSFragmentSession.fragmentStartEnd(MyCollectedShopFragment.class.getName(), "com.dormevio.zhiyue.android.view.activity.vip.MyCollectedShopFragment");
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        NBSFragmentSession.setUserVisibleHint(isVisibleToUser, MyCollectedShopFragment.class.getName());
        super.setUserVisibleHint(isVisibleToUser);
    }
}
