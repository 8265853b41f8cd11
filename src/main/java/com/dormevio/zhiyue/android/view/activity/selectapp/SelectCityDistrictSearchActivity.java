/*
 * Lets the user search a list of cities passed in by the caller, showing matches as they type.
 * setupContent reads the serialized region data from the intent. initCityList then flattens each
 * province's cities into allCities, and initView wires the cancel button, the delete icon and a
 * text watcher. Each text change either runs searchCities, which filters allCities by name or
 * pinyin into searchResults and gives that list to the adapter, or, when the text is empty, clears
 * searchResults and hides the delete icon. The lifecycle overrides only wrap their super calls
 * with the monitoring agent's begin and end hooks.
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
import android.widget.TextView;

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
public class SelectCityDistrictSearchActivity extends ZhiyueActivity {

    public ZhiyueApplication app;
    public SelectCityAdapter adapter;
    public AppListAndRegionMeta meta;
    /**
     * Cities of all provinces in meta, built by initCityList; it stays null when meta has no
     * provinces, and every search then returns at once.
     */
    public List<AppListAndRegionMeta.CityBvo> allCities;
    /**
     * Null until the first real search; after that the same list object is cleared, refilled and
     * handed to the adapter each time.
     */
    public List<AppListAndRegionMeta.CityBvo> searchResults;
    public LoadMoreListView listView;

    public EditText searchEditText;
    public ImageView deleteIcon;
    public TextView cancelView;

    /**
     * Starts the screen for a result, storing meta under "param_citys", the key setupContent reads
     * back with getSerializableExtra.
     */
    public static void start(Activity context, AppListAndRegionMeta meta, int requestCode) {
        final Intent intent = new Intent(context,
                SelectCityDistrictSearchActivity.class);
        intent.putExtra("param_citys", meta);
        context.startActivityForResult(intent, requestCode);
    }

    @Override
    public void setupStatusBar() {
        // Where dark status bar icons are unsupported the bar is left as the base class set it;
        // otherwise a light gray bar with dark icons is built and kept in immersionBar.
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
        NBSTraceEngine.startTracing(SelectCityDistrictSearchActivity.class.getName());
        super.onCreate(savedInstanceState);
        NBSAppInstrumentation.activityCreateEndIns();

    }

    @Override
    public void setupContent(Bundle savedInstanceState) {
        super.setupContent(savedInstanceState);
        // The layout must be set before initView looks up views; initCityList runs first so the
        // cities are ready before the text watcher can fire.
        setContentView(R.layout.select_city_district_search);
        meta = (AppListAndRegionMeta) getIntent().getSerializableExtra("param_citys");
        app = ZhiyueApplication.getInstance();
        app.prepare();
        initCityList();
        initView();
    }

    public final void initCityList() {
        // No meta or no provinces means nothing to search, so allCities keeps its earlier value,
        // which is null on a first run.
        if (meta == null || meta.getProvinceBvo() == null || meta.getProvinceBvo().size() == 0) {
            AppLogger.logInfo("SelectCityDistrictSearchActivity", "initCityList return");
            return;
        }

        if (allCities == null) {
            allCities = new ArrayList<>();
        } else {
            allCities.clear();
        }

        // Cities are appended in province order, so results keep that order; for example,
        // provinces with 3 and 2 cities give a list of 5.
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
        // The list starts empty, with no load-more footer and no empty-state image.
        listView.setNoMoreData();
        listView.setNoDataImageVisible(false);

        searchEditText = (EditText) findViewById(R.id.scds_et_search_key_word);
        deleteIcon = (ImageView) findViewById(R.id.scds_iv_search_key_delete);
        deleteIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                // Clearing the text fires afterTextChanged, which hides this icon and empties the
                // results.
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

                // Any non-empty text shows the delete icon, but a whitespace-only key makes
                // searchCities return early, so the previous results stay on screen.
                if (s.length() > 0) {
                    deleteIcon.setVisibility(View.VISIBLE);
                    searchCities(s.toString());
                } else {

                    deleteIcon.setVisibility(View.GONE);
                    // Before any search has run, searchResults is null and the adapter receives
                    // null here.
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
        // A blank key or an empty city list leaves searchResults and the adapter untouched.
        if (StringUtils.isBlank(key) || allCities == null || allCities.size() == 0) {
            AppLogger.logInfo("SelectCityDistrictSearchActivity", "searchKey return");
            return;
        }
        if (searchResults == null) {
            searchResults = new ArrayList<>();
        } else {
            searchResults.clear();
        }
        // A city matches when its name or its pinyin contains key as a case-sensitive substring; a
        // city with no name text is skipped even if its pinyin would match. Example: key "bei"
        // with name 北京 and pinyin "beijing" matches only through the pinyin and is added once.
        for (AppListAndRegionMeta.CityBvo city : allCities) {
            if (StringUtils.hasText(city.getName())) {
                if (city.getName().contains(key)) {
                    searchResults.add(city);
                }
                if (StringUtils.hasText(city.getPinyin())) {
                    // This check stops a city being added twice when both name and pinyin match;
                    // List.contains compares with equals, and it scans the results built so far.
                    if (city.getPinyin().contains(key) && !searchResults.contains(city)) {
                        searchResults.add(city);
                    }
                }
            }
        }
        // Each search replaces what the list shows with the new results.
        adapter.setCities(searchResults);
        listView.setNoMoreData();
        listView.setNoDataImageVisible(false);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // This and the lifecycle overrides below report to the monitoring agent around the
        // superclass behaviour and change nothing else.
        NBSActionInstrumentation.onKeyDownAction(keyCode, SelectCityDistrictSearchActivity.class.getName());
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onRestart() {
        NBSAppInstrumentation.activityRestartBeginIns(SelectCityDistrictSearchActivity.class.getName());
        super.onRestart();
        NBSAppInstrumentation.activityRestartEndIns();
    }

    @Override
    public void onResume() {
        NBSAppInstrumentation.activityResumeBeginIns(SelectCityDistrictSearchActivity.class.getName());
        super.onResume();
        NBSAppInstrumentation.activityResumeEndIns();
    }

    @Override
    public void onStart() {
        NBSApplicationStateMonitor.getInstance().activityStarted(SelectCityDistrictSearchActivity.class.getName());
        super.onStart();
        NBSAppInstrumentation.activityStartEndIns();
    }

    @Override
    public void onStop() {
        NBSApplicationStateMonitor.getInstance().activityStopped(SelectCityDistrictSearchActivity.class.getName());
        super.onStop();
    }
}
