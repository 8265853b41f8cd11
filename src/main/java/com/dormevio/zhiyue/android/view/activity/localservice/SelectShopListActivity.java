/*
 * Shows the shops returned by the model in a checkable list and returns the checked ones to the
 * caller as a JSON string under "shopIds" with RESULT_OK. A caller passes comma-separated
 * preselected ids through startActivityForResult; onCreateContent reads them, initView parses them
 * into selectedIdList, and loadData fetches the shops and hands both lists to ShopListAdapter. The
 * adapter owns the live selection in selectedIds and selectedItems, which its row checkboxes and
 * the select-all row change. Editing or adding a shop uses request code 10974, and a RESULT_OK
 * return for that code makes onActivityResult reload the list.
 */
package com.dormevio.zhiyue.android.view.activity.localservice;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dormevio.zhiyue.android.ZhiyueApplication;
import com.dormevio.zhiyue.android.model.ZhiyueModel;
import com.dormevio.zhiyue.android.model.meta.order.OrderItemMeta;
import com.dormevio.zhiyue.android.model.meta.order.OrderItemMetas;
import com.dormevio.zhiyue.android.view.activity.ZhiyueSlideActivity;
import com.dormevio.zhiyue.android.view.commen.LoadMoreListView;
import com.guanquan.R;
import com.gyf.immersionbar.ImmersionBar;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.networkbench.agent.impl.background.NBSApplicationStateMonitor;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;

import app.task.QueryTask;
import app.common.lib.core.ui.widget.ShadowDrawable;
import app.util.AppLogger;
import app.util.DensityUtils;
import app.util.StringUtils;
import app.util.ToastUtils2;
import app.util.ViewTouchUtils;
import app.json.JsonWriter;

import java.util.ArrayList;
import java.util.List;

@NBSInstrumented
public class SelectShopListActivity extends ZhiyueSlideActivity {

    private static final String TAG = "SelectShopListActivity";
    public ZhiyueModel zhiyueModel;
    /**
     * Raw comma-separated id string from the "selectIds" extra, read in onCreateContent before
     * initView parses it.
     */
    public String selectIds;
    /**
     * Preselected ids parsed once in initView and never changed afterwards, so every reload resets
     * the adapter's selection back to them.
     */
    public List<String> selectedIdList = new ArrayList<>();
    public View backButton;
    public TextView confirmView;
    public LoadMoreListView listView;
    public ViewStub loadFailedStub;
    public ShopListAdapter adapter;

    /**
     * Does nothing when the device can't use a dark status-bar font; otherwise stores the bar in
     * the inherited immersionBar field and sets a white bar with dark icons.
     */
    @Override
    public void initStatusBar() {
        if (!ImmersionBar.isSupportStatusBarDarkFont()) {
            return;
        }
        (immersionBar = ImmersionBar.with(this))
                .statusBarColor(R.color.bg_white)
                .statusBarDarkFont(true)
                .init();
    }
    /**
     * The ids string is stored as the "selectIds" extra, e.g. "12,15" preselects two shops; the
     * result comes back to act under requestCode.
     */
    public static void startActivityForResult(Activity act, int requestCode, String selectShopIds) {
        Intent intent = new Intent(act, SelectShopListActivity.class);
        intent.putExtra("selectIds", selectShopIds);
        act.startActivityForResult(intent, requestCode);
    }

    /**
     * loadData also runs from onCreateContent without a pull gesture, so the refresh header is
     * closed only when a pull-to-refresh is actually in progress.
     */
    public final void finishRefresh() {
        if (isRefreshing()) {
            listView.onRefreshComplete();
        }
    }

    public final boolean isRefreshing() {
        return listView.isRefreshing();
    }

    /**
     * Needs setContentView and selectIds to be set first; any exception, such as a missing view,
     * is logged and leaves the remaining fields unset.
     */
    public final void initView() {
        try {

            backButton = findViewById(R.id.btn_back);
            backButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    NBSActionInstrumentation.onClickEventEnter(v, this);
                    finish();
                    NBSActionInstrumentation.onClickEventExit();
                }
            });
            // Confirm returns the checked shops; with none checked it shows a toast and the screen
            // stays open.
            confirmView = (TextView) findViewById(R.id.assl_tv_confirm);
            confirmView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    NBSActionInstrumentation.onClickEventEnter(v, this);
                    if (null != adapter) {
                        // getSelectedItems rebuilds the list from the shown items in list order,
                        // so an id that isn't among the loaded shops is left out of the result.
                        List<OrderItemMeta> has = adapter.getSelectedItems();
                        if (null != has && has.size() > 0) {
                            // If serialization throws, the error is logged and the result still
                            // goes back with RESULT_OK and an empty "shopIds" string.
                            String shopJson = "";
                            try {
                                shopJson = JsonWriter.toJson(has);
                            } catch (Exception e) {
                                AppLogger.error(TAG, "buildIntent error : ", e);
                            }
                            Intent intent = new Intent();
                            intent.putExtra("shopIds", shopJson);
                            setResult(RESULT_OK, intent);
                            finish();
                        } else {
                            ToastUtils2.showCenteredText(getActivity(), "请选择店铺");
                        }
                    }
                    NBSActionInstrumentation.onClickEventExit();
                }
            });
            loadFailedStub = (ViewStub) findViewById(R.id.assl_list_load_failed_stub);
            listView = (LoadMoreListView) findViewById(R.id.assl_list);
            adapter = new ShopListAdapter(getActivity());
            listView.setAdapter(adapter);
            // Pull-to-refresh reuses loadData, whose callback closes the header through
            // finishRefresh.
            listView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
                @Override
                public void onRefresh(PullToRefreshBase<ListView> refreshView) {
                    SelectShopListActivity.this.loadData();
                }
            });

            // split drops trailing empty strings, so "3,7," gives ["3","7"], but "3,,7" keeps an
            // empty entry between them.
            if (StringUtils.hasText(selectIds)) {
                String[] arr = selectIds.split(",");
                for (String ss : arr) {
                    selectedIdList.add(ss);
                }
            }
        } catch (Exception e) {
            AppLogger.error(TAG, "initView error ", e);
        }
    }

    /**
     * Runs the query in a QueryTask and applies the outcome in its callback; onCreateContent,
     * pull-to-refresh and a successful return from shop editing all call it.
     */
    public final void loadData() {
        AppLogger.verbose(TAG, "loadData");
        QueryTask<OrderItemMetas> task = new QueryTask<OrderItemMetas>() {
            @Override
            public void query(QueryTask<OrderItemMetas>.Result queryResult) {
                try {
                   // A thrown exception is stored as queryResult.error instead of a result, so the
                   // callback's handle receives it and shows the empty state.
                   queryResult.result = zhiyueModel.getOrderItems("0", "50");
                } catch (Exception e) {
                    queryResult.error = e;
                    AppLogger.error(TAG, "loadData query error ", e);
                }
            }
        };
        // onBegin puts the list into its loading state before the query runs.
        task.setCallback(new QueryTask.QueryCallback<OrderItemMetas>() {
            @Override
            public void onBegin() {
                listView.setLoadingData();
            }

            @Override
            public void handle(Exception e, OrderItemMetas data, int totalRecords) {
                // The refresh header is closed first, on success and on failure alike.
                SelectShopListActivity.this.finishRefresh();
                if (e == null && data != null && data.getItems() != null) {
                    AppLogger.verbose(TAG, "loadData handle callback.onSuccess");
                    if (data.getItems() != null && data.getItems().size() > 0) {
                        // Passing selectedIdList resets the adapter's checks to the ids from the
                        // intent, so boxes the user changed before a reload are lost.
                        adapter.updateData(data.getItems(), selectedIdList);
                        listView.setNoMoreData();
                        listView.setNoDataImageVisible(false);
                    }else{
                        listView.setNoDataText("");
                        listView.setNoData();
                    }
                } else {
                    listView.setNoDataText("");
                    listView.setNoData();
                    AppLogger.error(TAG, "loadData handle error ", e);
                }
            }
        });
        task.execute();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 10974 is the request code the adapter passes when opening a shop to edit or add, so a
        // successful edit or add reloads the list.
        if (requestCode == 10974 && resultCode == RESULT_OK) {
            loadData();
        }
    }

    @Override
    public void onCreateContent(Bundle savedInstanceState) {
        super.onCreateContent(savedInstanceState);
        setTheme(R.style.app_theme);
        // The layout has to be set before initView looks up views, and the model and selectIds are
        // assigned before initView and loadData use them.
        setContentView(R.layout.activity_select_shop_list);
        this.zhiyueModel = ZhiyueApplication.getInstance().getZhiyueModel();
        selectIds = getIntent().getStringExtra("selectIds");
        setSlideEnabled(true);
        initView();
        loadData();
    }

    /**
     * This and the other lifecycle overrides only wrap the superclass call with NBS tracing hooks
     * and add no behavior of their own.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        NBSTraceEngine.startTracing(SelectShopListActivity.class.getName());
        super.onCreate(savedInstanceState);
        NBSAppInstrumentation.activityCreateEndIns();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        NBSActionInstrumentation.onKeyDownAction(keyCode, SelectShopListActivity.class.getName());
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onRestart() {
        NBSAppInstrumentation.activityRestartBeginIns(SelectShopListActivity.class.getName());
        super.onRestart();
        NBSAppInstrumentation.activityRestartEndIns();
    }

    @Override
    public void onResume() {
        NBSAppInstrumentation.activityResumeBeginIns(SelectShopListActivity.class.getName());
        super.onResume();
        NBSAppInstrumentation.activityResumeEndIns();
    }

    @Override
    public void onStart() {
        NBSApplicationStateMonitor.getInstance().activityStarted(SelectShopListActivity.class.getName());
        super.onStart();
        NBSAppInstrumentation.activityStartEndIns();
    }

    @Override
    public void onStop() {
        NBSApplicationStateMonitor.getInstance().activityStopped(SelectShopListActivity.class.getName());
        super.onStop();
    }

    /**
     * Lays out three kinds of row from one layout by toggling visibility: a select-all row at the
     * top when there are two or more shops, one row per shop, and a final add-shop row.
     */
    public static class ShopListAdapter extends BaseAdapter {

        public Activity act;
        public final LayoutInflater inflater;
        /**
         * Shops shown by the list; updateData refills it in place and it is never set to null.
         */
        public List<OrderItemMeta> items = new ArrayList<>();
        /**
         * Ids of checked shops; the shop checkboxes and the select-all checkbox change it, and
         * updateData replaces it.
         */
        public List<String> selectedIds = new ArrayList<>();
        /**
         * Checked shops mirrored from selectedIds while rows bind; getSelectedItems rebuilds it
         * before it is returned.
         */
        public List<OrderItemMeta> selectedItems = new ArrayList<>();
        /**
         * Set by the select-all box and when checking a row makes selectedIds as large as items;
         * cleared by unchecking a row and by updateData.
         */
        public boolean allSelected = false;

        public ShopListAdapter(Activity act) {
            this.act = act;
            this.inflater = LayoutInflater.from(act);
        }

        /**
         * Rebuilt from items filtered by selectedIds instead of trusting the incrementally kept
         * list, e.g. items [A,B,C] with ids {C,A} returns [A,C].
         */
        public List<OrderItemMeta> getSelectedItems() {
            this.selectedItems.clear();
            for (OrderItemMeta item : this.items) {
                if (this.selectedIds.contains(item.getItemId())) {
                    this.selectedItems.add(item);
                }
            }
            return this.selectedItems;
        }

        /**
         * @param items
         * @param selected 已选中id
         */
        public void updateData(List<OrderItemMeta> items, List<String> selected) {
            // A null list is ignored and keeps the current data; otherwise the selection is
            // replaced by a copy of selected, not merged, and allSelected is cleared.
            if (items != null) {
                this.allSelected = false;
                if (this.selectedIds != null) {
                    this.selectedIds.clear();
                }
                if (null != this.selectedItems) {
                    this.selectedItems.clear();
                }
                if (null != selected) {
                    this.selectedIds.addAll(selected);
                }
                if (null != this.items) {
                    this.items.clear();
                }
                this.items.addAll(items);
                notifyDataSetChanged();
            }
        }

        @Override
        public int getCount() {
            // Row count is the shops plus the extra rows: 0 shops gives 1 (add row), 1 shop gives
            // 2 (shop, add row), and 3 shops gives 5 (select-all, three shops, add row).
            return this.items == null ? 1 : (items.size() == 1) ? 2 : (items.size() > 0 ? items.size() + 2 : 1);
        }

        /**
         * Rows don't map one-to-one onto items because of the extra rows, so code working from a
         * position has to apply getView's offset itself.
         */
        @Override
        public Object getItem(int position) {
            return null;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        /**
         * Each branch sets the visibility of the row parts it uses, because a recycled view may
         * still carry another row kind's visibility and listeners.
         */
        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            try {
                ViewHolder holder = null;
                // New views are inflated and their children cached in a ViewHolder stored as the
                // tag; recycled views reuse the cached holder.
                if (convertView == null) {
                    convertView = inflater.inflate(R.layout.select_shop_list_item, null);
                    holder = new ViewHolder();
                    holder.container = convertView.findViewById(R.id.scdli_cardview);
                    holder.shopRow = (RelativeLayout) convertView.findViewById(R.id.scdli_rl_shop);
                    holder.nameView = (TextView) convertView.findViewById(R.id.scli_tv_name);
                    holder.checkBox = (CheckBox) convertView.findViewById(R.id.scli_cb_select);
                    holder.selectFrame = (FrameLayout) convertView.findViewById(R.id.scli_fl_select);
                    holder.addressView = (TextView) convertView.findViewById(R.id.scli_tv_address);
                    holder.addShopRow = (RelativeLayout) convertView.findViewById(R.id.scdli_rl_add_shop);

                    holder.allRow = (RelativeLayout) convertView.findViewById(R.id.scli_rl_all);
                    holder.allCheckBox = (CheckBox) convertView.findViewById(R.id.scli_cb_all);

                    convertView.setTag(holder);
                } else {
                    holder = (ViewHolder) convertView.getTag();
                }
                //公共属性设置 阴影效果
                try {
                    // A fresh shadow drawable is built and set as the card background on every
                    // bind, and a failure only logs and leaves the row without it.
                    ShadowDrawable shadowDrawable = new ShadowDrawable();
                    shadowDrawable.setShapeRadius(DensityUtils.dp2px(act, 8.0F));
                    shadowDrawable.setShadowRadius(DensityUtils.dp2px(act, 5.0F));
                    shadowDrawable.setOffsetX(DensityUtils.dp2px(act, 2.0F));
                    shadowDrawable.setOffsetY(DensityUtils.dp2px(act, 2.0F));
                    shadowDrawable.setShadowColor(Color.parseColor("#030F3E"));
                    shadowDrawable.setTargetView(holder.container);
                    shadowDrawable.build();
                    holder.container.setBackground(shadowDrawable);
                } catch (Exception e) {
                    AppLogger.error(TAG, "ShadowDrawable error ", e);
                }
                // Position 0 is the select-all row only when there are at least two shops; with
                // one shop, position 0 is that shop.
                if (position == 0 && items.size() > 1) {//等于门店总计
                    holder.container.setVisibility(View.GONE);
                    holder.addShopRow.setVisibility(View.GONE);
                    holder.allRow.setVisibility(View.VISIBLE);
                    // The listener is removed before setChecked so that showing the state doesn't
                    // run the old listener, which could clear or fill the whole selection.
                    holder.allCheckBox.setOnCheckedChangeListener(null);
                    if (selectedIds.size() == items.size()) {
                        holder.allCheckBox.setChecked(true);
                    } else {
                        holder.allCheckBox.setChecked(false);
                    }
                    ViewTouchUtils.expandTouchArea(holder.allCheckBox, 15, 2, 27, 20);
                    holder.allCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                        @Override
                        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                            // Checking adds every shown shop to the selection and unchecking
                            // clears the selection completely; notifyDataSetChanged then redraws
                            // every row's checkbox from selectedIds.
                            ShopListAdapter.this.allSelected = isChecked;
                            if (isChecked) {
                                selectedIds.clear();
                                selectedItems.clear();
                                for (OrderItemMeta item : items) {
                                    selectedIds.add(item.getItemId());
                                    selectedItems.add(item);
                                }
                            } else {
                                selectedIds.clear();
                                selectedItems.clear();
                            }
                            notifyDataSetChanged();
                        }
                    });
                } else if (items.size() > 1 && position - 1 < items.size() || (items.size() == 1 && position == 0)) {
                    int pos = 0;
                    if (position - 1 >= 0) {
                        pos = position - 1;
                    }
                    OrderItemMeta item = items.get(pos);
                    holder.checkBox.setOnCheckedChangeListener(null);
                    // This first pass keeps selectedItems in step with the row's state, counting
                    // allSelected as checked; the checkbox state is set again below from
                    // selectedIds alone.
                    if (selectedIds.contains(item.getItemId()) || ShopListAdapter.this.allSelected) {
                        holder.checkBox.setChecked(true);
                        if (!selectedItems.contains(item)) {
                            selectedItems.add(item);
                        }
                    } else {
                        holder.checkBox.setChecked(false);
                        if (selectedItems.contains(item)) {
                            selectedItems.remove(item);
                        }
                    }
                    holder.container.setVisibility(View.VISIBLE);
                    holder.addShopRow.setVisibility(View.GONE);
                    holder.allRow.setVisibility(View.GONE);
                    holder.shopRow.setVisibility(View.VISIBLE);
                    holder.nameView.setText(item.getTitle());
                    holder.addressView.setText(item.getOwnerAddress());

                    // Final checked state comes only from selectedIds, again with the listener
                    // detached so binding doesn't change the selection.
                    holder.checkBox.setOnCheckedChangeListener(null);
                    if (selectedIds.contains(item.getItemId())) {
                        holder.checkBox.setChecked(true);
                    } else {
                        holder.checkBox.setChecked(false);
                    }
                    CheckBox checkBox = holder.checkBox;
                    // The frame around the checkbox widens the tap target, and toggling the box
                    // fires its listener below.
                    holder.selectFrame.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            NBSActionInstrumentation.onClickEventEnter(v, this);
                            checkBox.setChecked(!checkBox.isChecked());
                            NBSActionInstrumentation.onClickEventExit();
                        }
                    });

                    // Keeps selectedIds and selectedItems in step and redraws all rows, so the
                    // select-all box re-evaluates whether every shop is checked.
                    holder.checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                        @Override
                        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                            if (isChecked) {
                                if (!selectedIds.contains(item.getItemId())) {
                                    selectedIds.add(item.getItemId());
                                    selectedItems.add(item);
                                }
                                // Counts are compared, so allSelected turns true once the number
                                // of checked ids equals the number of shops.
                                if (selectedIds.size() == items.size()) {
                                    ShopListAdapter.this.allSelected = true;
                                }
                            } else {
                                if (selectedIds.contains(item.getItemId())) {
                                    selectedIds.remove(item.getItemId());
                                    selectedItems.remove(item);
                                }

                                ShopListAdapter.this.allSelected = false;
                            }
                            notifyDataSetChanged();
                        }
                    });
                    // Tapping a shop's row outside the checkbox opens it in CreateShopActivity
                    // with request code 10974, which onActivityResult answers by reloading.
                    holder.shopRow.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            NBSActionInstrumentation.onClickEventEnter(v, this);
                            CreateShopActivity.startActivityForResult(act, 10974, item);
                            NBSActionInstrumentation.onClickEventExit();
                        }
                    });
                } else if (items.size() == 0 || position >= items.size()) {//等于新增门店
                    // Remaining positions are the add-shop row, e.g. position 4 with three shops,
                    // position 1 with one shop, or position 0 with none.
                    holder.container.setVisibility(View.VISIBLE);
                    holder.allRow.setVisibility(View.GONE);
                    holder.shopRow.setVisibility(View.GONE);
                    holder.addShopRow.setVisibility(View.VISIBLE);
                    holder.addShopRow.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            NBSActionInstrumentation.onClickEventEnter(v, this);
                            CreateShopActivity.startActivityForResult(act, 10974);
                            NBSActionInstrumentation.onClickEventExit();
                        }
                    });
                }
            } catch (Exception e) {
                // A binding failure is only logged, and whatever view exists is still returned, so
                // the row may show stale content.
                AppLogger.error(TAG, "getView error ", e);
            }
            return convertView;
        }

        /**
         * Caches one inflated row's child views so getView doesn't repeat findViewById when a row
         * view is recycled.
         */
        public class ViewHolder {
            public View container;
            public RelativeLayout shopRow;
            public RelativeLayout addShopRow;
            public TextView nameView;
            public FrameLayout selectFrame;
            public CheckBox checkBox;
            public TextView addressView;

            public RelativeLayout allRow;
            public CheckBox allCheckBox;
        }
    }
}
