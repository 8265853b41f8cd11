/*
 * Shows a live search over the cities of a region list handed over by the caller and displays the
 * matches with SelectCityAdapter. setupContent inflates the ux layout, reads the serialized meta
 * from the intent, and calls initCityList to merge every province's cities into allCities before
 * initView sets up the views. The text watcher is the one driver of searching: non-empty text
 * calls searchCities, which rebuilds searchResults from name or pinyin substring matches, and
 * empty text clears those results. Apart from the monitoring agent's hooks, the lifecycle
 * overrides only call super.
 */
package com.dormevio.zhiyue.android.view.activity.selectapp;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import com.dormevio.zhiyue.android.ZhiyueApplication;
import com.dormevio.zhiyue.android.model.meta.selectApp.AppListAndRegionMeta;
import com.dormevio.zhiyue.android.view.activity.ZhiyueActivity;
import com.dormevio.zhiyue.android.view.commen.LoadMoreListView;
import com.guanquan.R;
import com.gyf.immersionbar.ImmersionBar;
import com.networkbench.agent.impl.background.NBSApplicationStateMonitor;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;

import app.util.AppLogger;
import app.util.StringUtils;
import app.selectapp.SelectCityAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * 地区搜索
 */
@NBSInstrumented
public class UxSelectCityDistrictSearchActivity extends ZhiyueActivity {

    public ZhiyueApplication app;
    public SelectCityAdapter adapter;
    public AppListAndRegionMeta meta;
    /**
     * Flat list of all provinces' cities; it is null until initCityList finds provinces, and
     * searches do nothing while it is null or empty.
     */
    public List<AppListAndRegionMeta.CityBvo> allCities;
    /**
     * Created on the first search and later reused by clearing, so the adapter is always given
     * this same object once it exists.
     */
    public List<AppListAndRegionMeta.CityBvo> searchResults;
    public LoadMoreListView listView;

    public EditText searchEditText;
    public ImageView deleteIcon;
    /**
     * Typed as a plain View, since it is only used for its click listener.
     */
    public View cancelView;

    /**
     * Launches the screen for a result with meta under "param_citys", which setupContent reads
     * back with getSerializableExtra.
     */
    public static void start(Activity context, AppListAndRegionMeta meta, int requestCode) {
        final Intent intent = new Intent(context,
                UxSelectCityDistrictSearchActivity.class);
        intent.putExtra("param_citys", meta);
        context.startActivityForResult(intent, requestCode);
    }

    @Override
    public void setupStatusBar() {
        // Without dark-icon support the status bar is left alone; otherwise it gets a light gray
        // background with dark icons, stored in immersionBar.
        if (!ImmersionBar.isSupportStatusBarDarkFont()) {
            return;
        }
        (immersionBar = ImmersionBar.with(this))
                .fitsSystemWindows(true)
                .statusBarColor("#F5F6F7")
                .statusBarDarkFont(true)
                .keyboardMode(0)
                .init();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        NBSTraceEngine.startTracing(UxSelectCityDistrictSearchActivity.class.getName());
        super.onCreate(savedInstanceState);
        NBSAppInstrumentation.activityCreateEndIns();
    }

    @Override
    public void setupContent(Bundle savedInstanceState) {
        super.setupContent(savedInstanceState);
        // Views must exist before initView calls findViewById, and the cities are gathered before
        // the watcher is attached.
        setContentView(R.layout.ux_select_city_district_search);
        meta = (AppListAndRegionMeta) getIntent().getSerializableExtra("param_citys");
        app = ZhiyueApplication.getInstance();
        app.prepare();
        initCityList();
        initView();
    }

    public final void initCityList() {
        // With no meta or no provinces there is nothing to flatten, so allCities keeps its earlier
        // value.
        if (meta == null || meta.getProvinceBvo() == null || meta.getProvinceBvo().size() == 0) {
            AppLogger.logInfo("UxSelectCityDistrictSearchActivity", "initCityList return");
            return;
        }

        if (allCities == null) {
            allCities = new ArrayList<>();
        } else {
            allCities.clear();
        }

        // Province order is kept: two provinces holding 4 and 1 cities produce 5 entries, the
        // first province's cities first.
        for (AppListAndRegionMeta.ProvinceBvo provinceBvo : meta.getProvinceBvo()) {
            allCities.addAll(provinceBvo.getCityList());
        }
    }

    public final void initView() {
        cancelView = findViewById(R.id.scds_cancel);
        cancelView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                finish();
                NBSActionInstrumentation.onClickEventExit();
            }
        });

        adapter = new SelectCityAdapter(getActivity());
        listView = (LoadMoreListView) findViewById(R.id.scds_list);
        listView.setAdapter(adapter);
        // The list opens empty, without a load-more footer or empty-state image.
        listView.setNoMoreData();
        listView.setNoDataImageVisible(false);

        searchEditText = (EditText) findViewById(R.id.scds_et_search_key_word);
        deleteIcon = (ImageView) findViewById(R.id.scds_iv_search_key_delete);
        deleteIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                // Setting empty text goes through afterTextChanged, which hides the icon and
                // clears the list.
                searchEditText.setText("");
                NBSActionInstrumentation.onClickEventExit();
            }
        });

        searchEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {

                // Text made only of spaces still shows the icon, but searchCities returns early
                // and the old results remain.
                if (s.length() > 0) {
                    deleteIcon.setVisibility(View.VISIBLE);
                    searchCities(s.toString());
                } else {

                    deleteIcon.setVisibility(View.GONE);
                    // If no search has run yet, searchResults is null and null is passed to the
                    // adapter.
                    if (searchResults != null) {
                        searchResults.clear();
                    }
                    adapter.setCities(searchResults);
                    listView.setNoMoreData();
                    listView.setNoDataImageVisible(false);
                }
            }
        });
    }

    public final void searchCities(String key) {
        // Returns without touching the results when the key is blank or there are no cities.
        if (StringUtils.isBlank(key) || allCities == null || allCities.size() == 0) {
            AppLogger.logInfo("UxSelectCityDistrictSearchActivity", "searchKey return");
            return;
        }
        if (searchResults == null) {
            searchResults = new ArrayList<>();
        } else {
            searchResults.clear();
        }
        // Matching is a case-sensitive substring test on the name and, if present, the pinyin;
        // cities without a name are never matched. Example: key "shang" against name 上海 with
        // pinyin "shanghai" matches through the pinyin only.
        for (AppListAndRegionMeta.CityBvo city : allCities) {
            if (StringUtils.hasText(city.getName())) {
                if (city.getName().contains(key)) {
                    searchResults.add(city);
                }
                if (StringUtils.hasText(city.getPinyin())) {
                    // This check prevents a second entry when the name has already matched;
                    // List.contains uses equals and scans the list built so far.
                    if (city.getPinyin().contains(key) && !searchResults.contains(city)) {
                        searchResults.add(city);
                    }
                }
            }
        }
        // The fresh results replace whatever the list was showing.
        adapter.setCities(searchResults);
        listView.setNoMoreData();
        listView.setNoDataImageVisible(false);
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // This and the other lifecycle overrides only add monitoring-agent calls around the
        // superclass methods.
        NBSActionInstrumentation.onKeyDownAction(keyCode, UxSelectCityDistrictSearchActivity.class.getName());
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onRestart() {
        NBSAppInstrumentation.activityRestartBeginIns(UxSelectCityDistrictSearchActivity.class.getName());
        super.onRestart();
        NBSAppInstrumentation.activityRestartEndIns();
    }

    @Override
    public void onResume() {
        NBSAppInstrumentation.activityResumeBeginIns(UxSelectCityDistrictSearchActivity.class.getName());
        super.onResume();
        NBSAppInstrumentation.activityResumeEndIns();
    }

    @Override
    public void onStart() {
        NBSApplicationStateMonitor.getInstance().activityStarted(UxSelectCityDistrictSearchActivity.class.getName());
        super.onStart();
        NBSAppInstrumentation.activityStartEndIns();
    }

    @Override
    public void onStop() {
        NBSApplicationStateMonitor.getInstance().activityStopped(UxSelectCityDistrictSearchActivity.class.getName());
        super.onStop();
    }
}
