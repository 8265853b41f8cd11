/*
 * Lets the user pick an area from a list loaded from the server, and hands the choice back as an
 * EventBus event. initContent sets the layout, title bar and list, then loadFirstLevelArea reads
 * the position and source extras and requests first-level areas. On a reply with code 0 it adds
 * the currently selected city as a header row, attaches the header-wrapped adapter and fills in
 * the data. Tapping a list row posts CitySelectedEvent with the row's position, its item and the
 * caller's source, then finishes. Tapping the header instead opens the app list selection screen.
 */
package com.dormevio.zhiyue.android.view.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.bingoogolapple.refreshlayout.BGARefreshLayout;

import com.dormevio.zhiyue.android.ZhiyueApplication;
import com.dormevio.zhiyue.android.model.meta.region.CityMetaBean;
import com.dormevio.zhiyue.android.model.meta.region.CityMetaBeanDataItem;
import com.dormevio.zhiyue.android.view.activity.selectapp.SelectAppListActivity;
import com.guanquan.R;
import com.gyf.immersionbar.ImmersionBar;
import com.networkbench.agent.impl.background.NBSApplicationStateMonitor;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;

import app.recycler.ItemClickListener;

import net.jalvovia.HttpResponse;
import net.jalvovia.callback.ResponseCallback;
import app.event.CitySelectedEvent;

import app.list.adapter.CityAdapter;

import io.rong.eventbus.EventBus;

import java.io.IOException;

@NBSInstrumented
public class SquareLocationSelectActivity extends ZhiyueSlideActivity implements ItemClickListener {

    private BGARefreshLayout refreshLayout;
    private RecyclerView recyclerView;
    /**
     * Row to mark as selected when data arrives, read from the POSTION extra (-1 if absent).
     */
    private int position;
    private CityAdapter cityAdapter;
    /**
     * Caller tag from the source extra (0 if absent), copied unchanged into CitySelectedEvent so
     * listeners can tell which caller asked.
     */
    private int source;

    /**
     * The key is spelled POSTION both here and in loadFirstLevelArea; both spellings must match
     * for the position to arrive.
     */
    public static void start(Activity activity, int position, int source) {
        Intent intent = new Intent(activity, SquareLocationSelectActivity.class);
        intent.putExtra("POSTION", position);
        intent.putExtra("source", source);
        activity.startActivity(intent);
    }

    @Override
    public void initStatusBar() {
        if (!ImmersionBar.isSupportStatusBarDarkFont()) {
            return;
        }
        (immersionBar = ImmersionBar.with(this)).
                fitsSystemWindows(true).statusBarColor(R.color.bg_white).statusBarDarkFont(true).
                keyboardMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_UNSPECIFIED).init();
    }

    @Override
    public void initContent(Bundle savedInstanceState) {
        super.initContent(savedInstanceState);
        // initViews must run before loadFirstLevelArea, because the response callback uses
        // recyclerView and cityAdapter.
        setContentView(R.layout.activity_square_select_main);
        initTitleBar();
        initViews();
        loadFirstLevelArea();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
		NBSTraceEngine.startTracing(SquareLocationSelectActivity.class.getName());
        super.onCreate(savedInstanceState);
        NBSAppInstrumentation.activityCreateEndIns();
    }

    private void loadFirstLevelArea() {
        this.position = getIntent().getIntExtra("POSTION", -1);
        source = getIntent().getIntExtra("source", 0);
        // A failed request, or a reply with a non-zero code, leaves the list empty and shows no
        // message.
        ZhiyueApplication.getInstance().getZhiyueModel().getFirstLevelArea(this, new ResponseCallback() {
            @Override
            public void onResponse(HttpResponse res) throws IOException {
                super.onResponse(res);
                if (res.isSuccess()) {
                    CityMetaBean dataBean = (CityMetaBean) res.getData();
                    if (dataBean.getCode() == 0) {
                        addCityView(dataBean.getSelectCity());
                        // The header-wrapped adapter is set after addCityView, so the
                        // selected-city row appears above the areas.
                        recyclerView.setAdapter(cityAdapter.getHeaderAdapter());
                        cityAdapter.setSelectedPosition(position);
                        cityAdapter.setData(dataBean.getData());
                    }
                }
            }

            @Override
            public Class parserResultBean() {
                return CityMetaBean.class;
            }
        });
    }

    private void initTitleBar() {
        View goBackBtn = findViewById(R.id.iv_amw_back);
        goBackBtn.setVisibility(View.VISIBLE);
        goBackBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {        NBSActionInstrumentation.onClickEventEnter(v, this);
                finish();
            NBSActionInstrumentation.onClickEventExit();}
        });
        TextView titleView = (TextView) findViewById(R.id.tv_amw_title);
        titleView.setText("选择所在区域");
        findViewById(R.id.tv_hnw_title_right).setVisibility(View.GONE);
    }

    private void initViews() {
        refreshLayout = findViewById(R.id.bgarl_assm);
        // The refresh layout serves only as a container; pull-down refresh is off because the list
        // loads once, from initContent.
        refreshLayout.setPullDownRefreshEnable(false);
        recyclerView = findViewById(R.id.rv_assm);
        recyclerView.setLayoutManager(new LinearLayoutManager(this, RecyclerView.VERTICAL, false));
        cityAdapter = new CityAdapter(recyclerView, R.layout.textview_city);
        cityAdapter.setOnItemClickListener(this);
    }

    private void addCityView(CityMetaBeanDataItem selectCity) {
        // No header row is added when the reply names no selected city.
        if (selectCity == null) {
            return;
        }
        final View view = View.inflate(this, R.layout.textview_city, null);
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {        NBSActionInstrumentation.onClickEventEnter(v, this);
                // The header row selects nothing itself. It opens the app list, passing the app
                // config's customized categories.
                String customizedCategories = ZhiyueApplication.getInstance().getAppConfig().getCustomizedCategories();
                SelectAppListActivity.launch(SquareLocationSelectActivity.this, null, customizedCategories);
            NBSActionInstrumentation.onClickEventExit();}
        });
        TextView cityName = view.findViewById(R.id.tv_tc_city);
        cityName.setText(selectCity.getName() + " > ");
        cityName.setTextColor(Color.parseColor("#1283FF"));
        cityAdapter.addHeaderView(view);
    }

    @Override
    public void onItemClick(ViewGroup parent, View view, int position) {
        view.setSelected(true);
        EventBus.getDefault().post(new CitySelectedEvent(position, cityAdapter.getItem(position), source));
        super.finish();
    }

	@Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {                    NBSActionInstrumentation.onKeyDownAction(keyCode, SquareLocationSelectActivity.class.getName());
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onRestart() {
        NBSAppInstrumentation.activityRestartBeginIns(SquareLocationSelectActivity.class.getName());
        super.onRestart();
        NBSAppInstrumentation.activityRestartEndIns();
    }

    @Override
    public void onResume() {
        NBSAppInstrumentation.activityResumeBeginIns(SquareLocationSelectActivity.class.getName());
        super.onResume();
        NBSAppInstrumentation.activityResumeEndIns();
    }

    @Override
    public void onStart() {
        NBSApplicationStateMonitor.getInstance().activityStarted(SquareLocationSelectActivity.class.getName());
        super.onStart();
        NBSAppInstrumentation.activityStartEndIns();
    }

    @Override
    public void onStop() {
        NBSApplicationStateMonitor.getInstance().activityStopped(SquareLocationSelectActivity.class.getName());
        super.onStop();
    }
}
