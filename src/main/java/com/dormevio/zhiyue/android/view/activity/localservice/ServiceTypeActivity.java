/*
 * Shows a picker of service types for a clip: top-level types in a list and the chosen type's
 * sub-types as tags. loadData fetches the types on a background QueryTask, fills TypeAdapter and
 * selects the first type. A row tap reports its type through OnTypeSelectedListener, which sets
 * selectedMeta and calls notifyChildrenChanged to rebuild the tags. Tapping a tag opens
 * PublishServiceActivity with the clip id and the parent and child tag ids, then closes this
 * screen.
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
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dormevio.zhiyue.android.ZhiyueApplication;
import com.dormevio.zhiyue.android.api.model.meta.CommonResponseWrapper;
import com.dormevio.zhiyue.android.api.model.meta.localservice.ServiceTypeMeta;
import com.dormevio.zhiyue.android.model.ZhiyueModel;
import com.dormevio.zhiyue.android.view.activity.ZhiyueSlideActivity;
import com.dormevio.zhiyue.android.view.widget.WrapLayout;
import com.guanquan.R;
import com.networkbench.agent.impl.background.NBSApplicationStateMonitor;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;

import app.util.AppLogger;
import app.task.QueryTask;

import java.util.ArrayList;
import java.util.List;

@NBSInstrumented
public class ServiceTypeActivity extends ZhiyueSlideActivity {

    public ListView listView;
    public TypeAdapter adapter;
    /**
     * The type whose children are shown as tags. It is set from the first loaded item and then
     * from each row tap, and the tag click listener reads it at click time.
     */
    public ServiceTypeMeta selectedMeta = null;

    public FrameLayout childrenContainer;
    public WrapLayout wrapLayout;


    public ZhiyueModel model;
    /**
     * From the "param_clipid" extra; used for the query and passed on to PublishServiceActivity.
     */
    public String clipId;
    /**
     * Reused across rebuilds and cleared before each fill, so tags from a previous type don't
     * accumulate.
     */
    public List<String> tagNames = new ArrayList<>();

    /**
     * The listener ties the two views together: the adapter reports the tapped type and the
     * activity redraws the tags. Any failure is logged and leaves later views unset.
     */
    public final void initView() {
        try {
            View backView = findViewById(R.id.btn_back);
            backView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    NBSActionInstrumentation.onClickEventEnter(v, this);
                    finish();
                    NBSActionInstrumentation.onClickEventExit();
                }
            });

            listView = (ListView) findViewById(R.id.ast_flst);
            childrenContainer = (FrameLayout) findViewById(R.id.ast_fl_childrens);
            wrapLayout = (WrapLayout) findViewById(R.id.ast_wrap_types);

            adapter = new TypeAdapter(getActivity());
            listView.setAdapter(adapter);
            adapter.setOnTypeSelectedListener(new OnTypeSelectedListener() {
                @Override
                public void onTypeSelected(ServiceTypeMeta serviceTypeMeta) {
                    selectedMeta = serviceTypeMeta;
                    notifyChildrenChanged();
                }
            });

        } catch (Exception e) {
            AppLogger.logWarning("ServiceTypeActivity", "initView error : ", e);
        }
    }

    public final void loadData() {
        AppLogger.logVerbose("ServiceTypeActivity", "loadData");

        new QueryTask<CommonResponseWrapper<List<ServiceTypeMeta>>>(){
            @Override
            public void query(QueryTask<CommonResponseWrapper<List<ServiceTypeMeta>>>.Result queryResult) {
                try {
                    queryResult.result = model.getServiceType(clipId);
                } catch (Exception e) {
                    queryResult.error = e;
                    AppLogger.logWarning("ServiceTypeActivity", "loadData query error ", e);
                }
            }

        }.setCallback(new QueryTask.QueryCallback<CommonResponseWrapper<List<ServiceTypeMeta>>>() {
            @Override
            public void onBegin() {

            }

            @Override
            public void handle(Exception exception, CommonResponseWrapper<List<ServiceTypeMeta>> result, int queryId) {
                // Success needs no exception and a non-empty list. Otherwise nothing is filled in
                // and only a warning is logged.
                if (exception == null && result != null && result.getData() != null && result.getData().size() > 0) {
                    AppLogger.logVerbose("ServiceTypeActivity", "loadData handle callback.onSuccess");

                    adapter.setItems(result.getData());
                    // Matches the adapter's starting selectedIndex of 0, so on first load the
                    // highlighted row and the shown tags agree.
                    selectedMeta = result.getData().get(0);
                    notifyChildrenChanged();
                } else {
                    AppLogger.logWarning("ServiceTypeActivity", "loadData handle error ", exception);
                }
            }
        }).execute();
    }

    @Override
    public void initContent(Bundle savedInstanceState) {
        // model and clipId must be set before loadData starts the query that uses them.
        super.initContent(savedInstanceState);
        setContentView(R.layout.activity_service_type);

        initSlidingMenu();
        model = ZhiyueApplication.getInstance().getZhiyueModel();
        clipId = getIntent().getStringExtra("param_clipid");

        initView();
        loadData();
    }

    @Override
    public void onCreate(Bundle bundle) {
        NBSTraceEngine.startTracing(ServiceTypeActivity.class.getName());
        super.onCreate(bundle);
        NBSAppInstrumentation.activityCreateEndIns();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        NBSActionInstrumentation.onKeyDownAction(keyCode, ServiceTypeActivity.class.getName());
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onRestart() {
        NBSAppInstrumentation.activityRestartBeginIns(ServiceTypeActivity.class.getName());
        super.onRestart();
        NBSAppInstrumentation.activityRestartEndIns();
    }

    @Override
    public void onResume() {
        NBSAppInstrumentation.activityResumeBeginIns(ServiceTypeActivity.class.getName());
        super.onResume();
        NBSAppInstrumentation.activityResumeEndIns();
    }

    @Override
    public void onStart() {
        NBSApplicationStateMonitor.getInstance().activityStarted(ServiceTypeActivity.class.getName());
        super.onStart();
        NBSAppInstrumentation.activityStartEndIns();
    }

    @Override
    public void onStop() {
        NBSApplicationStateMonitor.getInstance().activityStopped(ServiceTypeActivity.class.getName());
        super.onStop();
    }

    /**
     * The clip id travels as the "param_clipid" extra that initContent reads.
     */
    public static void launchForResult(Activity activity, int requestCode, String clipId) {
        Intent intent = new Intent(activity, ServiceTypeActivity.class);
        intent.putExtra("param_clipid", clipId);
        activity.startActivityForResult(intent, requestCode);
    }

    /**
     * A type with no children clears the tags and returns before any listener is touched.
     * Otherwise the tags are rebuilt in child order, so tag index i maps to child i, which the
     * click listener relies on. The click listener is detached while setData rebuilds the tags and
     * attached again afterwards.
     */
    public final void notifyChildrenChanged() {
        try {
            if (selectedMeta == null || selectedMeta.getChildren() == null
                    || selectedMeta.getChildren().size() == 0) {
                wrapLayout.removeAllViews();
                return;
            }
            tagNames.clear();
            for (ServiceTypeMeta meta : selectedMeta.getChildren()) {
                tagNames.add(meta.getName());
            }
            wrapLayout.setMarkClickListener(null);
            wrapLayout.setDefaultTextColor(Color.parseColor("#333333"));
            wrapLayout.setData(tagNames, getActivity(), 13, 12, 8, 12, 8, 20, 20, 20, 20);
            wrapLayout.setMarkClickListener(new WrapLayout.OnMarkClickListener() {
                @Override
                public void onMarkClick(int index, String e) {
                    // Reads selectedMeta at click time and checks the index against its current
                    // children before using it.
                    if (ServiceTypeActivity.this.selectedMeta != null && ServiceTypeActivity.this.selectedMeta.getChildren() != null
                            && index < ServiceTypeActivity.this.selectedMeta.getChildren().size()) {
                        ServiceTypeMeta meta = (ServiceTypeMeta) ServiceTypeActivity.this.selectedMeta.getChildren().get(index);
                        // Example: tapping the third tag of a type with tag id P passes P and the
                        // third child's tag id. This screen then finishes, leaving
                        // PublishServiceActivity in its place.
                        PublishServiceActivity.startActivityForResult(getActivity(), 10972,
                                clipId, ServiceTypeActivity.this.selectedMeta.getTagId(), meta.getTagId());
                        ServiceTypeActivity.this.finish();
                    }
                }
            });
        } catch (Exception e) {
            AppLogger.logWarning("ServiceTypeActivity", "setWrapHotKeyData error ", e);
        }
    }

    /**
     * Holds the list of top-level types and the highlighted row. setItems keeps the given list
     * itself rather than a copy.
     */
    public class TypeAdapter extends BaseAdapter {

        public List<ServiceTypeMeta> items;
        public OnTypeSelectedListener listener;
        /**
         * The row drawn as selected. It starts at 0 and changes only on a row tap, not when
         * setItems replaces the list.
         */
        public int selectedIndex = 0;
        public Activity context;

        public TypeAdapter(Activity context) {
            this.context = context;
        }

        public void setOnTypeSelectedListener(OnTypeSelectedListener listener) {
            this.listener = listener;
        }

        public void setItems(List<ServiceTypeMeta> items) {
            this.items = items;
            notifyDataSetChanged();
        }

        @Override
        public int getCount() {
            return items != null ? items.size() : 0;
        }

        @Override
        public Object getItem(int position) {
            // Assumes setItems has run. Before that getCount is 0, so the list asks for no items.
            return items.get(position);
        }

        @Override
        public long getItemId(int position) {
            // Every row reports id 0, so rows are told apart by position only.
            return 0;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            TypeViewHolder viewHolder = null;
            if (convertView == null) {
                convertView = LayoutInflater.from(context).inflate(R.layout.layout_service_type_list_item, null);
                viewHolder = new TypeViewHolder();
                viewHolder.nameView = convertView.findViewById(R.id.lstli_tv_name);
                viewHolder.divider = convertView.findViewById(R.id.lstli_lin);
                viewHolder.container = convertView.findViewById(R.id.lstli_rl_root);
                convertView.setTag(viewHolder);
            } else {
                viewHolder = (TypeViewHolder) convertView.getTag();
            }
            final ServiceTypeMeta meta = items.get(position);
            viewHolder.nameView.setText(meta.getName());
            // The highlighted row gets its own text and background colours and a visible divider.
            // Every other row uses the plain colours and hides the divider.
            if (selectedIndex == position) {
                viewHolder.nameView.setTextColor(Color.parseColor("#1283FF"));
                viewHolder.container.setBackgroundColor(Color.parseColor("#FFFFFF"));
                viewHolder.divider.setVisibility(View.VISIBLE);
            } else {
                viewHolder.nameView.setTextColor(Color.parseColor("#666666"));
                viewHolder.container.setBackgroundColor(Color.parseColor("#F6F7F8"));
                viewHolder.divider.setVisibility(View.GONE);
            }

            // The listener is set again on each bind, so a recycled row reports the type and
            // position it now shows.
            viewHolder.container.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    NBSActionInstrumentation.onClickEventEnter(v, this);
                    // The activity is told first; then the highlight moves and the list redraws.
                    if (listener != null) {
                        listener.onTypeSelected(meta);
                    }
                    selectedIndex = position;
                    TypeAdapter.this.notifyDataSetChanged();
                    NBSActionInstrumentation.onClickEventExit();
                }
            });
            return convertView;
        }

        public class TypeViewHolder {
            public RelativeLayout container;
            public TextView nameView;
            public View divider;
        }
    }

    /**
     * Lets the adapter report a tapped type without knowing about the tag view.
     */
    public interface OnTypeSelectedListener {
        void onTypeSelected(ServiceTypeMeta meta);
    }
}
