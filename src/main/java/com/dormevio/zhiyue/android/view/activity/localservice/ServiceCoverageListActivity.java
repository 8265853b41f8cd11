/*
 * Lets the user tick the districts a local service covers and returns the choice to the caller as
 * JSON. A caller starts it through startActivityForResult with a comma-separated id string, and
 * initContent parses those ids into selectedIds. loadData then fetches the city's areas on a
 * background QueryTask, puts a whole-city row first, and passes the list and the ids to
 * CoverageAdapter. The adapter keeps its own copy of the ids plus the matching area objects, and
 * checkbox taps change only that copy. Confirm reads the adapter's selected objects and returns
 * them under the "areaIds" extra with RESULT_OK.
 */
package com.dormevio.zhiyue.android.view.activity.localservice;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ListView;
import android.widget.TextView;

import com.dormevio.zhiyue.android.ZhiyueApplication;
import com.dormevio.zhiyue.android.api.io.exception.JsonFormaterException;
import com.dormevio.zhiyue.android.api.model.meta.CommonResponseWrapper;
import com.dormevio.zhiyue.android.model.ZhiyueModel;
import com.dormevio.zhiyue.android.model.meta.selectApp.AppListAndRegionMeta;
import com.dormevio.zhiyue.android.model.meta.selectApp.AppListAndRegionMeta.BigcityAreaBvo;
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

import app.util.AppLogger;
import app.util.StringUtils;
import app.util.ToastUtils2;
import app.util.ViewTouchUtils;
import app.json.JsonWriter;
import app.task.QueryTask;

import java.util.ArrayList;
import java.util.List;

@NBSInstrumented
public class ServiceCoverageListActivity extends ZhiyueSlideActivity {

    public View btnBack;
    public TextView confirmView;
    public LoadMoreListView listView;
    public CoverageAdapter adapter;
    /**
     * Rebuilt on every successful load: the whole-city entry followed by the areas from the
     * response.
     */
    public List<AppListAndRegionMeta.BigcityAreaBvo> areaList = new ArrayList<>();
    /**
     * Ids parsed from the launch string. Taps never change this list, only the adapter's copy, so
     * every load reselects exactly these ids.
     */
    public List<Long> selectedIds = new ArrayList<>();

    public ZhiyueModel model;
    /**
     * Raw "areas" extra, for example "-1,12". It is read in initContent before initView parses it.
     */
    public String areasParam;
    public ViewStub loadFailedStub;

    @Override
    public void initStatusBar() {
        // Skips styling entirely when dark status-bar text isn't supported; otherwise the bar gets
        // a white background with dark text.
        if (!ImmersionBar.isSupportStatusBarDarkFont()) {
            return;
        }
        immersionBar = ImmersionBar.with(this);
        immersionBar.statusBarColor(R.color.bg_white)
                .statusBarDarkFont(true)
                .init();
    }

    /**
     * Ends the pull-to-refresh state only if it is running, so the load callback can call this
     * after every result.
     */
    public final void stopRefreshing() {
        if (isRefreshing()) {
            listView.onRefreshComplete();
        }
    }
    public final boolean isRefreshing() {
        return listView.isRefreshing();
    }

    /**
     * Must run after setContentView and before loadData, because the load callback uses listView
     * and adapter. Everything sits in one try block, so a missing view or a non-numeric id skips
     * the rest and only logs a warning.
     */
    public final void initView() {
        try {
            btnBack = findViewById(R.id.btn_back);
            btnBack.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    NBSActionInstrumentation.onClickEventEnter(v, this);
                    finish();
                    NBSActionInstrumentation.onClickEventExit();
                }
            });

            confirmView = findViewById(R.id.ascl_tv_confirm);
            confirmView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    NBSActionInstrumentation.onClickEventEnter(v, this);
                    // adapter is null only if initView failed before creating it, and then the tap
                    // does nothing.
                    if (adapter != null) {
                        // Holds the preselected areas of the last load, whether or not their rows
                        // were displayed, plus the ticks made on screen.
                        List<AppListAndRegionMeta.BigcityAreaBvo> selectedItems = adapter.getSelectedItems();
                        // An empty selection keeps the screen open and shows a toast instead of
                        // returning.
                        if (selectedItems != null && selectedItems.size() > 0) {
                            String areaIds = "";
                            try {
                                // The extra carries the serialised area objects, not the comma
                                // list the screen was launched with. If serialisation fails, the
                                // warning is logged and the result is still returned.
                                areaIds = JsonWriter.toJson(selectedItems);
                            } catch (JsonFormaterException e) {
                                AppLogger.logWarning("ServiceCoverageListActivity", "buildIntent error : " , e);
                            }
                            Intent intent = new Intent();
                            intent.putExtra("areaIds", areaIds);
                            ServiceCoverageListActivity.this.setResult(RESULT_OK, intent);
                            ServiceCoverageListActivity.this.finish();
                        } else {
                            ToastUtils2.showCenteredText(getActivity(), "请选择服务区域");
                        }
                    }
                    NBSActionInstrumentation.onClickEventExit();
                }
            });

            loadFailedStub = findViewById(R.id.ascl_list_load_failed_stub);
            listView = findViewById(R.id.ascl_list);
            adapter = new CoverageAdapter(getActivity());
            listView.setAdapter(adapter);
            // Pull-to-refresh reruns the whole load, which rebuilds the list and resets the
            // adapter's selection to selectedIds.
            listView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
                @Override
                public void onRefresh(PullToRefreshBase<ListView> refreshView) {
                    ServiceCoverageListActivity.this.loadData();
                }
            });

            // Example: "-1,12" gives selectedIds [-1, 12], so the whole-city row and area 12 start
            // ticked. Long.valueOf throws on a non-numeric part, which ends the loop in the catch
            // below; earlier ids are kept, so "3,x,5" keeps only 3.
            if (StringUtils.hasText(areasParam)) {
                String[] areas = areasParam.split(",");
                for (String area : areas) {
                    selectedIds.add(Long.valueOf(area));
                }
            }
        } catch (Exception e) {
            AppLogger.logWarning("ServiceCoverageListActivity", "initView error " , e);
        }
    }

    /**
     * Runs the region query off the main thread and fills the list in the callback. Each call,
     * whether the first or from a refresh, replaces areaList and the adapter's selection.
     */
    public final void loadData() {
        AppLogger.logVerbose("ServiceCoverageListActivity", "loadData");

        // Prefers the current app id from settings and falls back to the application's own id when
        // that is blank.
        String cityId = ZhiyueApplication.getInstance().getAppSettings().getCurrentAppId();
        final String area = StringUtils.isBlank(cityId) ? ZhiyueApplication.getInstance().getAppId() : cityId;
        new QueryTask<CommonResponseWrapper<AppListAndRegionMeta>>(){

            @Override
            public void query(QueryTask<CommonResponseWrapper<AppListAndRegionMeta>>.Result queryResult) {
                try {
                    // Errors go into queryResult.error so that handle receives them instead of a
                    // result.
                    queryResult.result = model.getAppListAndRegion(area, "" ,
                            ((ZhiyueApplication) getActivity().getApplication()).getAppId());
                } catch (Exception e) {
                    e.printStackTrace();
                    queryResult.error = e;
                    AppLogger.logWarning("ServiceCoverageListActivity", "loadData error ", e);
                }
            }

        }.setCallback(new QueryTask.QueryCallback<CommonResponseWrapper<AppListAndRegionMeta>>() {
            @Override
            public void onBegin() {
                listView.setLoadingData();
            }

            @Override
            public void handle(Exception exception, CommonResponseWrapper<AppListAndRegionMeta> result, int queryId) {
                // The refresh state is ended before the outcome is checked, so it also ends on
                // failure.
                stopRefreshing();
                // Success needs no exception, a result code of 0 and non-null data. Any other
                // outcome is only logged, leaving areaList and the adapter as they were, so a
                // failed refresh keeps the previous rows.
                if (exception == null && result != null && result.getResult() == 0 && result.getData() != null) {
                    AppLogger.logVerbose("ServiceCoverageListActivity", "loadData handle callback.onSuccess");

                    AppListAndRegionMeta appListAndRegionMeta = result.getData();
                    if (appListAndRegionMeta != null && appListAndRegionMeta.getBigcityAreaBvo() != null) {
                        // Whole-city entry with area id -1 goes first
                        BigcityAreaBvo bigAreaBvo = new AppListAndRegionMeta.BigcityAreaBvo();
                        bigAreaBvo.setAreaId(-1L);
                        bigAreaBvo.setName("全市");
                        // Clearing first keeps a reload from stacking a second whole-city row and
                        // duplicate areas.
                        areaList.clear();
                        areaList.add(bigAreaBvo);
                        areaList.addAll(appListAndRegionMeta.getBigcityAreaBvo());
                        // Passes the launch ids, so ticks made before a refresh are replaced by
                        // the ids from the launch string.
                        adapter.setData(areaList, selectedIds);
                        listView.setNoMoreData();
                        listView.setNoDataImageVisible(false);
                    } else{
                        // Data arrived without an area list, so the empty state is shown instead
                        // of rows.
                        listView.setNoDataText("");
                        listView.setNoData();
                    }
                } else {
                    AppLogger.logWarning("ServiceCoverageListActivity", "loadData error " + (result == null ? " result is null  " : result.getMessage()), exception);
                }

            }
        }).execute();
    }


    @Override
    public void initContent(Bundle savedInstanceState) {
        // Reads the model and the launch extras before initView and loadData, which rely on
        // areasParam and model.
        super.initContent(savedInstanceState);
        setTheme(R.style.app_theme);
        setContentView(R.layout.activity_service_coverage_list);

        model = ZhiyueApplication.getInstance().getZhiyueModel();

        areasParam = getIntent().getStringExtra("areas");

        setSlideEnabled(false);
        initView();
        loadData();
    }

    /**
     * This and the other lifecycle overrides below only bracket the super calls with
     * performance-tracing hooks; they add no screen behaviour.
     */
    @Override
    public void onCreate(Bundle bundle) {
        NBSTraceEngine.startTracing(ServiceCoverageListActivity.class.getName());
        super.onCreate(bundle);
        NBSAppInstrumentation.activityCreateEndIns();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        NBSActionInstrumentation.onKeyDownAction(keyCode, ServiceCoverageListActivity.class.getName());
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onRestart() {
        NBSAppInstrumentation.activityRestartBeginIns(ServiceCoverageListActivity.class.getName());
        super.onRestart();
        NBSAppInstrumentation.activityRestartEndIns();
    }

    @Override
    public void onResume() {
        NBSAppInstrumentation.activityResumeBeginIns(ServiceCoverageListActivity.class.getName());
        super.onResume();
        NBSAppInstrumentation.activityResumeEndIns();
    }

    @Override
    public void onStart() {
        NBSApplicationStateMonitor.getInstance().activityStarted(ServiceCoverageListActivity.class.getName());
        super.onStart();
        NBSAppInstrumentation.activityStartEndIns();
    }

    @Override
    public void onStop() {
        NBSApplicationStateMonitor.getInstance().activityStopped(ServiceCoverageListActivity.class.getName());
        super.onStop();
    }

    /**
     * areas is a comma-separated list of area ids, where -1 is the whole-city row. The chosen
     * areas come back as JSON in the "areaIds" extra.
     */
    public static void startActivityForResult(Activity activity, int requestCode, String areas) {
        Intent intent = new Intent(activity, ServiceCoverageListActivity.class);
        intent.putExtra("areas", areas);
        activity.startActivityForResult(intent, requestCode);
    }

    /**
     * Keeps selectedIds and selectedItems as two views of one selection: ids decide which boxes
     * are ticked, and items are what confirm returns. Binding a row brings selectedItems in line
     * with selectedIds for that row, and checkbox taps update both lists.
     */
    public static class CoverageAdapter extends BaseAdapter {

        public Activity context;
        public List<BigcityAreaBvo> items = new ArrayList<>();
        public List<Long> selectedIds = new ArrayList<>();
        public List<BigcityAreaBvo> selectedItems = new ArrayList<>();

        public final LayoutInflater inflater;

        public CoverageAdapter(Activity context){
            this.context = context;
            inflater = LayoutInflater.from(context);
        }

        /**
         * Returns the live list, not a copy, so its contents follow later taps.
         */
        public List<BigcityAreaBvo> getSelectedItems() {
            return selectedItems;
        }

        /**
         * Null data is ignored and the current selection kept. Otherwise the given ids are copied
         * rather than kept. selectedItems is refilled with the items whose ids are selected.
         */
        public void setData(List<BigcityAreaBvo> data, List<Long> selectedIds){
            if(data!=null){
                if(this.selectedIds != null){
                    this.selectedIds.clear();
                }
                // this.selectedIds is the adapter's own list, so taps on screen never reach the
                // activity's list.
                this.selectedIds.addAll(selectedIds);
                if(this.selectedItems != null){
                    this.selectedItems.clear();
                }
                if(this.items!=null)
                    this.items.clear();
                this.items.addAll(data);
                for (BigcityAreaBvo item : this.items) {
                    // contains compares the boxed area id by value, so a selected id of 12 picks
                    // the area whose id is 12.
                    if (this.selectedIds.contains(item.getAreaId())) {
                        this.selectedItems.add(item);
                    }
                }
                this.notifyDataSetChanged();
            }
        }

        @Override
        public int getCount() {
            return items!=null?items.size():0;
        }

        @Override
        public Object getItem(int i) {
            return items!=null?items.get(i):null;
        }

        @Override
        public long getItemId(int i) {
            // Row ids are positions, not area ids.
            return i;
        }

        @Override
        public View getView(final int position, View view, ViewGroup viewGroup) {
            CoverageViewHolder viewHolder = null;
            if(view == null) {
                view = inflater.inflate(R.layout.service_coverage_list_item, null);
                viewHolder = new CoverageViewHolder();
                viewHolder.nameView = view.findViewById(R.id.scli_tv_name);
                viewHolder.checkBox = view.findViewById(R.id.scli_cb_select);
                view.setTag(viewHolder);
            } else {
                viewHolder = (CoverageViewHolder) view.getTag();
            }

            final BigcityAreaBvo item = items.get(position);
            viewHolder.nameView.setText(item.getName());
            // A recycled row still holds the listener of its previous item
            viewHolder.checkBox.setOnCheckedChangeListener(null);
            // Brings selectedItems in line with selectedIds for this row.
            if (selectedIds.contains(item.getAreaId())) {
                // setChecked runs while no listener is attached, so it cannot add or remove ids
                // for the item the row showed before.
                viewHolder.checkBox.setChecked(true);
                if (!selectedItems.contains(item)) {
                    selectedItems.add(item);
                }
            } else {
                viewHolder.checkBox.setChecked(false);
                if (selectedItems.contains(item)) {
                    selectedItems.remove(item);
                }
            }
            // Widens the checkbox's touch area beyond its drawn bounds.
            ViewTouchUtils.expandTouchArea(viewHolder.checkBox, 5, 5, 20, 4);
            viewHolder.checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
                    // The listener fires only on a real change, so one tap adds an id at most
                    // once. remove with the area id removes by value, because a long or Long
                    // argument cannot bind to remove(int).
                    if (isChecked) {
                        selectedIds.add(item.getAreaId());
                        selectedItems.add(item);
                    } else {
                        selectedIds.remove(item.getAreaId());
                        selectedItems.remove(item);
                    }
                }
            });

            return view;
        }

        public class CoverageViewHolder{
            public TextView nameView;
            public CheckBox checkBox;
        }
    }
}
