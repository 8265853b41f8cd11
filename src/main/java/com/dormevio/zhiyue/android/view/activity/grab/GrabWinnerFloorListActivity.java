/*
 * Shows the winning floors and bonuses for one grab. The grab id arrives as an intent extra, and a
 * non-empty id starts loadWinnerFloors. There, a QueryTask fetches the list from the app model,
 * and its callback shows the header progress bar on begin and hides it on completion. The callback
 * stores the result in winnerFloors and then either reports a failure or calls refreshWinnerList.
 * That method wraps the stored list in a fresh GrabWinnerFloorAdapter. Each row shows the floors
 * text and the bonus, divided by 100 and suffixed with "元".
 */
package com.dormevio.zhiyue.android.view.activity.grab;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.dormevio.zhiyue.android.ZhiyueApplication;
import com.dormevio.zhiyue.android.model.meta.grab.GrabWinnerFloorMeta;
import com.dormevio.zhiyue.android.view.activity.FrameActivity;
import com.guanquan.R;
import com.networkbench.agent.impl.background.NBSApplicationStateMonitor;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;

import app.task.QueryTask;
import app.util.StringUtils;

import java.util.List;

@NBSInstrumented
public class GrabWinnerFloorListActivity extends FrameActivity {
    public ListView listView;
    public String grabId;
    public ProgressBar progressBar;
    /**
     * Assigned by the load callback before the error check, so it may hold null after a failed
     * load. refreshWinnerList reads it only after a non-empty result.
     */
    public List<GrabWinnerFloorMeta> winnerFloors;


    /**
     * The "grabId" key must match the one read in onCreate.
     */
    public static void open(Context context, String grabId) {
        Intent intent = new Intent(context, GrabWinnerFloorListActivity.class);
        intent.putExtra("grabId", grabId);
        context.startActivity(intent);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        NBSTraceEngine.startTracing(GrabWinnerFloorListActivity.class.getName());
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_grab_floors);

        super.initHeader(false);

        TextView title = (TextView) findViewById(R.id.header_title);
        title.setText("中奖楼层");
        grabId = getIntent().getStringExtra("grabId");

        listView = (ListView) findViewById(R.id.list_grab_floor);
        progressBar = (ProgressBar) findViewById(R.id.header_progress);

        // With a missing or empty id nothing is loaded, so the list stays empty and the progress
        // bar keeps its layout default.
        if (StringUtils.hasText(grabId)) {
            loadWinnerFloors();
        }

        NBSAppInstrumentation.activityCreateEndIns();
    }

    /**
     * The query step fills result.result from the model. The callback then receives that list, or
     * the exception the query threw.
     */
    public final void loadWinnerFloors() {
        new QueryTask<List<GrabWinnerFloorMeta>>() {

            @Override
            public void query(QueryTask<List<GrabWinnerFloorMeta>>.Result result) throws Exception {
                result.result = ZhiyueApplication.getInstance().getZhiyueModel().getGrabWinnerFloorMetaList(grabId);
            }

        }.setCallback(new QueryTask.QueryCallback<List<GrabWinnerFloorMeta>>() {

            @Override
            public void handle(Exception e, List<GrabWinnerFloorMeta> winnerFloors, int accountChanged) {
                // Hidden before any branch, so the spinner also stops after an error or an empty
                // result.
                progressBar.setVisibility(View.INVISIBLE);
                GrabWinnerFloorListActivity.this.winnerFloors = winnerFloors;
                // The message joins the load_fail text, a colon and the exception's message.
                if (e != null) {
                    showMessage(getString(R.string.load_fail) + ":" + e.getMessage());
                    return;
                }
                // A null or empty list is treated like a failure and only produces a toast; the
                // list view keeps its previous adapter.
                if (winnerFloors != null && winnerFloors.size() > 0) {
                    refreshWinnerList();
                } else {
                    showToastRes(R.string.load_fail);
                }

            }

            @Override
            public void onBegin() {
                // Runs when the task begins, before the query, so the spinner covers the whole
                // fetch.
                progressBar.setVisibility(View.VISIBLE);
            }

        }).execute();
    }

    /**
     * Replaces any previous adapter; the new one wraps the same list reference held in
     * winnerFloors.
     */
    public final void refreshWinnerList() {
        GrabWinnerFloorAdapter adapter = new GrabWinnerFloorAdapter(
                winnerFloors);
        listView.setAdapter(adapter);
    }


    public class GrabWinnerFloorAdapter extends BaseAdapter {

        public List<GrabWinnerFloorMeta> items;

        public GrabWinnerFloorAdapter(List<GrabWinnerFloorMeta> items) {
            this.items = items;
        }

        @Override
        public int getCount() {
            // items is non-null here because refreshWinnerList is reached only with a non-empty
            // list.
            return items.size();
        }

        @Override
        public Object getItem(int position) {
            return items.get(position);
        }

        @Override
        public long getItemId(int position) {
            // The position doubles as the row id, since the meta objects supply no id of their own
            // here.
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {

            // Inflates a new row view on every call instead of reusing convertView.
            GrabWinnerFloorMeta item = items.get(position);

            if (item != null) {
                convertView = getLayoutInflater().inflate(
                        R.layout.activity_grab__floor_list_item, null);
                TextView floor = (TextView) convertView.findViewById(R.id.floor);
                TextView bonus = (TextView) convertView.findViewById(R.id.money);
                // When floors is null, the floor text keeps whatever the layout declares.
                if (item.getFloors() != null)
                    floor.setText("获奖楼层:" + item.getFloors());
                // The bonus string is parsed as a number and divided by 100. For example, "250"
                // becomes 250.0, then 2.5, and is shown as "2.5元".
                bonus.setText((Double.parseDouble(item.getBonus()) / 100) + "元");
            }

            return convertView;
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        NBSActionInstrumentation.onKeyDownAction(keyCode, GrabWinnerFloorListActivity.class.getName());
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onRestart() {
        NBSAppInstrumentation.activityRestartBeginIns(GrabWinnerFloorListActivity.class.getName());
        super.onRestart();
        NBSAppInstrumentation.activityRestartEndIns();
    }

    @Override
    public void onResume() {
        NBSAppInstrumentation.activityResumeBeginIns(GrabWinnerFloorListActivity.class.getName());
        super.onResume();
        NBSAppInstrumentation.activityResumeEndIns();
    }

    @Override
    public void onStart() {
        NBSApplicationStateMonitor.getInstance().activityStarted(GrabWinnerFloorListActivity.class.getName());
        super.onStart();
        NBSAppInstrumentation.activityStartEndIns();
    }

    @Override
    public void onStop() {
        NBSApplicationStateMonitor.getInstance().activityStopped(GrabWinnerFloorListActivity.class.getName());
        super.onStop();
    }
}
