/*
 * Shows a searchable, letter-indexed list of selectable app entries, each with a city name and
 * spellings. The list comes from a JSON list placed in the launching Intent by buildIntent. When
 * that list is absent, SelectAppListController loads it, optionally after a location fix passed on
 * as a "longitude,latitude" string. buildIndex sorts the loaded items and fills letterPositions
 * and the side bar letters, which the side bar then uses to scroll the list. Typed keywords run
 * applySearchFilter over allItems and switch the adapter between filtered and full lists. The last
 * location survives activity recreation through the saved-instance bundle.
 */
package com.dormevio.zhiyue.android.view.activity.selectapp;

import app.util.ToastUtils2;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.amap.api.location.AMapLocation;
import com.dormevio.zhiyue.android.ZhiyueApplication;
import com.dormevio.zhiyue.android.api.io.exception.JsonFormaterException;
import com.dormevio.zhiyue.android.model.meta.selectApp.SelectAppInfoItemMeta;
import com.dormevio.zhiyue.android.model.meta.selectApp.SelectAppItemMeta;
import com.dormevio.zhiyue.android.model.meta.selectApp.SelectAppMeta;
import com.dormevio.zhiyue.android.view.activity.ZhiyueActivity;
import com.dormevio.zhiyue.android.view.activity.main.MainMeta;
import com.dormevio.zhiyue.android.view.commen.LoadMoreListView;
import com.dormevio.zhiyue.android.view.widget.WaveSideBar;
import com.guanquan.R;
import com.gyf.immersionbar.ImmersionBar;
import com.networkbench.agent.impl.background.NBSApplicationStateMonitor;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;

import app.config.AppContext;
import app.util.AppLogger;
import app.util.StringUtils;
import app.util.ViewUtils;
import app.json.JsonParser;
import app.json.JsonWriter;
import app.region.list.RegionLocationController;
import app.region.list.RegionLocationHelper;
import app.selectapp.SelectAppListAdapter;
import app.selectapp.SelectAppListController;
import app.util.PermissionUtils2;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.TreeSet;

@NBSInstrumented
public class SelectAppListActivity extends ZhiyueActivity {

    /**
     * Side bar letters in ascending order; empty until buildIndex runs, so the side bar starts
     * with no entries.
     */
    public String[] indexItems = new String[0];
    /**
     * Maps each first letter to the adapter row where its group starts, offset by one when
     * buildIndex receives local info; rebuilt on every buildIndex call.
     */
    public HashMap<String, Integer> letterPositions = new HashMap<>();
    public WaveSideBar sideBar;
    public SelectAppListAdapter adapter;
    /**
     * Last known location as "longitude,latitude"; null until a fix arrives or a saved state
     * restores it, and passed as-is to loadList.
     */
    public String location;
    public String cityId;
    public RegionLocationController locationHelper;
    /**
     * Full loaded list, sorted in place by buildIndex; the source for search filtering and for
     * restoring the list when a search is cleared.
     */
    public List<SelectAppItemMeta> allItems;
    /**
     * Search results, created on first use and then cleared and refilled by each applySearchFilter
     * run.
     */
    public List<SelectAppItemMeta> filteredItems;
    public TextView searchBackButton;
    public LinearLayout searchContainer;
    public EditText searchEdit;
    public ImageView searchDeleteButton;

    /**
     * Intent extra and saved-state keys; MAIN_META and SELECTAPP_LIST hold JSON strings, source
     * holds an int.
     */
    private static final String CURR_APP_ID = "CURR_APP_ID";
    private static final String MAIN_META = "MAIN_META";
    private static final String SELECTAPP_LIST = "SELECTAPP_LIST";
    static final String VIP_LBS = "VIP_LBS";
    static final String source = "source";

    /**
     * Packs the launch arguments into an Intent, serializing launchItem and selectAppList to JSON.
     * A null argument or a serialization failure leaves that extra as an empty string, which
     * getMainMeta and getSelectAppList later read back as null.
     */
    public static Intent buildIntent(Context context,
                              MainMeta launchItem, String currAppId, List<SelectAppItemMeta> selectAppList, int source) {
        Intent intent = new Intent(context, SelectAppListActivity.class);
        String launchItemStr = "";
        String selectAppListStr = "";
        try {
            if (launchItem != null) {
                launchItemStr = JsonWriter.toJson(launchItem);
            }

            if (selectAppList != null) {
                selectAppListStr = JsonWriter.toJson(selectAppList);
            }
        } catch (JsonFormaterException e) {
            e.printStackTrace();
            AppLogger.logWarning("SelectAppListActivity","buildIntent error : ",e);
        }
        intent.putExtra(MAIN_META, launchItemStr);
        intent.putExtra(SELECTAPP_LIST, selectAppListStr);
        intent.putExtra(CURR_APP_ID, currAppId);
        intent.putExtra(SelectAppListActivity.source, source);
        return intent;
    }

    /**
     * Returns the raw extra; may be null or blank, which initContent treats as first-time
     * selection.
     */
    public static String getCurrAppId(Intent intent) {
        return intent.getStringExtra(CURR_APP_ID);
    }

    /**
     * Parses the MAIN_META JSON back into a MainMeta; an empty or missing extra or any parse
     * exception yields null, with the exception only logged.
     */
    public static MainMeta getMainMeta(Intent intent) {
        MainMeta ret = null;
        try {
            String json = intent.getStringExtra(MAIN_META);
            if (StringUtils.hasText(json)) {
                ret = JsonParser.parseObjectDefault(json, MainMeta.class);
            }
        } catch (Exception e) {
            AppLogger.logWarning("SelectAppListActivity","getMainMeta error : ",e);
        }
        return ret;
    }

    /**
     * Reverses buildIntent's list encoding; null, rather than an empty list, means no list was
     * passed, which makes initContent load the list over the network instead.
     */
    public static List<SelectAppItemMeta> getSelectAppList(Intent intent) {
        List<SelectAppItemMeta> selectAppList = null;
        try {
            String json = intent.getStringExtra(SELECTAPP_LIST);
            if (StringUtils.hasText(json)) {
                selectAppList = JsonParser.parseListDefault(json, SelectAppItemMeta.class);
            }
        } catch (Exception e) {
            AppLogger.logWarning("SelectAppListActivity","getSelectAppList error : ",e);
        }
        return selectAppList;
    }

    /**
     * Defaults to 0 when the extra is missing, matching the source that launch passes.
     */
    public static int getSource(Intent intent) {
        return intent.getIntExtra(SelectAppListActivity.source,0);
    }

    /**
     * Starts the screen with no prefilled list, so the list is always loaded through
     * SelectAppListController.
     */
    public static void launch(Context context, MainMeta launchItem, String currAppId) {
        Intent intent = buildIntent(context, launchItem, currAppId, null,0);
        context.startActivity(intent);
    }

    /**
     * Styles the status bar only where dark status-bar text is supported; otherwise returns before
     * immersionBar is assigned.
     */
    @Override
    public void initStatusBar() {
        if (!ImmersionBar.isSupportStatusBarDarkFont()) {
            return;
        }
        immersionBar = ImmersionBar.with(this);
        immersionBar.fitsSystemWindows(true).statusBarColor(R.color.bg_white).statusBarDarkFont(true).keyboardMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_UNSPECIFIED).init();
    }

    /**
     * Wires the search box; it must run after setContentView because it looks the views up by id.
     */
    public final void bindSearchViews() {
        searchContainer = (LinearLayout) findViewById(R.id.select_app_search_container);
        searchEdit = (EditText) findViewById(R.id.edit_search_key_word);
        searchBackButton = (TextView) findViewById(R.id.btn_search_back);
        searchDeleteButton = (ImageView) findViewById(R.id.iv_search_key_delete);
        // Shows the cancel button once the box gains focus; only the cancel button hides it again.
        searchEdit.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus){
                    searchBackButton.setVisibility(View.VISIBLE);
                }
            }
        });
        // Cancel clears the text, which itself fires afterTextChanged and a filter pass, then sets
        // the full list without a recommended app and hides the keyboard.
        searchBackButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                searchEdit.setText("");
                searchBackButton.setVisibility(View.GONE);
                searchEdit.clearFocus();
                adapter.setList(allItems, null);
                ViewUtils.setSoftInputHidden(searchEdit,getActivity(),true);
                NBSActionInstrumentation.onClickEventExit();
            }
        });
        searchDeleteButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                searchEdit.setText("");
                NBSActionInstrumentation.onClickEventExit();
            }
        });

        // Enter re-runs the filter on key down; returning false lets the box still handle the key
        // normally.
        searchEdit.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                if (keyCode == KeyEvent.KEYCODE_ENTER && event
                        .getAction() == KeyEvent.ACTION_DOWN) {
                    applySearchFilter();
                }
                return false;
            }
        });

        // Filters on every edit, so typing, deleting and clearing all refresh the list at once.
        searchEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                applySearchFilter();
            }
        });
    }

    /**
     * With permission, starts a location request and loads the list from the callback; without it,
     * loads immediately with whatever location is stored, which may be null.
     */
    public final void requestLocation(boolean isHaveLocationPermission) {
        if (isHaveLocationPermission){
            // The retry loads the list with the stored location if no fix arrives; onLocated
            // cancels it so the list is not loaded twice.
            Handler retryHandler = new Handler();
            final Runnable retryRunnable = new Runnable() {

                @Override
                public void run() {
                    loadList(location);
                }

            };
            // The controller is created once and reused, and finish stops it.
            if (locationHelper == null) {
                locationHelper = new RegionLocationController(SelectAppListActivity.this);
            }
            locationHelper.requestLocation();
            locationHelper.startLocation(new RegionLocationController.RegionLocationCallback() {

                @Override
                public void onFailed() {
                    loadList(location);
                }

                @Override
                public void onPermissionDenied() {
                    // 2 秒后按当前位置加载列表
                    retryHandler.postDelayed(retryRunnable, 2 * 1000);
                }

                @Override
                public void onLocated(AMapLocation location) {
                    if (StringUtils.hasText(Double.toString(location.getLatitude()))
                            && StringUtils.hasText(Double.toString(location.getLongitude()))) {
                        SelectAppListActivity.this.location = Double.toString(location
                                .getLongitude())
                                + "," + Double.toString(location.getLatitude());

                    }
                    if (retryHandler != null && retryRunnable != null) {
                        retryHandler.removeCallbacks(retryRunnable);
                    }
                    loadList(SelectAppListActivity.this.location);
                }

                @Override
                public void onStart() {
                    RegionLocationHelper.bindCallback(this);
                }

                @Override
                public void onStop() {

                    RegionLocationHelper.unbindCallback(this);
                }
            });
        }else {
            loadList(location);
        }

    }

    /**
     * Each call builds a new controller for the same list view, cityId and the given location;
     * results arrive through the callback below.
     */
    public void loadList(String location) {
        new SelectAppListController(getActivity(), (LoadMoreListView) findViewById(R.id.list_select_app), cityId, location, new SelectAppListController.SelectAppListCallback() {
            @Override
            public void onLoadStart() {
            }

            @Override
            public void onLoadFail(String msg) {
                // Shows the generic failure text followed by the message, for example
                // "<action_fail>:timeout".
                ToastUtils2.showToast(SelectAppListActivity.this, SelectAppListActivity.this.getString(R.string.action_fail) + ":" + msg);
            }

            @Override
            public void onAppListLoaded(SelectAppMeta selectAppMeta, boolean direct) {
                // Indexing runs before allItems is replaced, so the list that is sorted is the one
                // stored.
                if (selectAppMeta != null) {
                    buildIndex(selectAppMeta.getItems(), selectAppMeta.getInfo());
                    allItems = selectAppMeta.getItems();
                    // searchEdit is assigned only in bindSearchViews, which initContent calls
                    // last, so it may still be null here. An active keyword re-filters the fresh
                    // data instead of showing everything.
                    if (searchEdit != null && StringUtils.hasText(searchEdit.getText().toString().trim())){
                        applySearchFilter();
                    }else {
                        sideBar.setVisibility(View.VISIBLE);
                        // Only this path passes the recommended app to the adapter; the search
                        // paths pass null.
                        adapter.setList(selectAppMeta.getItems(),selectAppMeta.getInfo() != null ? selectAppMeta.getInfo().getRecommendApp() : null);
                    }
                }
            }
        });
    }

    /**
     * Matches a trimmed keyword against city name (case-sensitive), then first spell and pinyin
     * (both lowercased). Because of else-if, each item is added at most once. Synchronized so
     * overlapping calls from text, enter and load callbacks do not interleave on filteredItems.
     */
    public final synchronized void applySearchFilter() {
        try {
            String keyword = searchEdit.getText().toString().trim();
            // An empty keyword or an empty or null allItems restores the full list and shows the
            // side bar.
            if (StringUtils.hasText(keyword) && allItems != null && allItems.size() > 0){
                if (filteredItems == null){
                    filteredItems = new ArrayList<>();
                }else {
                    filteredItems.clear();
                }
                for (SelectAppItemMeta item : allItems) {
                    if (item.getCityName().contains(keyword)) {
                        filteredItems.add(item);
                    }else if (item.getFirstSpell().toLowerCase().contains(keyword.toLowerCase())) {
                        filteredItems.add(item);
                    }else if (item.getPinyin().toLowerCase().contains(keyword.toLowerCase())) {
                        filteredItems.add(item);
                    }
                }
                // The side bar is hidden while results show, since letterPositions refer to the
                // full list's rows.
                sideBar.setVisibility(View.INVISIBLE);
                adapter.setList(filteredItems, null);
            }else {
                sideBar.setVisibility(View.VISIBLE);
                adapter.setList(allItems, null);
            }
        }catch (Exception e){
            AppLogger.logWarning("SelectAppListActivity","onSearchKeyChanged error ",e);
            sideBar.setVisibility(View.VISIBLE);
            adapter.setList(allItems, null);
        }
    }


    /**
     * Sorts list in place by the first character of each first spell and records where each letter
     * group starts. The method returns without changes when the list is null or empty or the first
     * item has no first spell. Worked example with local non-null and spells "an","ao","bei": A
     * maps to 1, B maps to 3, and both items that start a group get setFirstLetter.
     */
    public final void buildIndex(List<SelectAppItemMeta> list, SelectAppInfoItemMeta local) {
        if (list == null || list.size() == 0) {
            return;
        }

        if (TextUtils.isEmpty(list.get(0).getFirstSpell())) {
            return;
        }
        // Collections.sort is stable, so items sharing a first character keep their input order.
        Collections.sort(list, new Comparator<SelectAppItemMeta>() {
            @Override
            public int compare(SelectAppItemMeta selectListItemMeta, SelectAppItemMeta t1) {
                String a = selectListItemMeta.getFirstSpell();
                String b = t1.getFirstSpell();
                boolean emptyA = TextUtils.isEmpty(a);
                boolean emptyB = TextUtils.isEmpty(b);
                // Items without a first spell go last, so no lettered item follows one of them.
                if (emptyA || emptyB) {
                    // Both empty compare equal (0); an empty one sorts after a non-empty one (1 or
                    // -1).
                    return (emptyA ? 1 : 0) - (emptyB ? 1 : 0);
                }
                return a.charAt(0) - b.charAt(0);
            }
        });
        TreeSet<String> letters = new TreeSet<>();
        letterPositions.clear();
        for (int i = 0; i < list.size(); i++) {
            SelectAppItemMeta item = list.get(i);
            // Empty spells sit at the end after sorting and get no letter or position.
            if (TextUtils.isEmpty(item.getFirstSpell())) {
                continue;
            }

            // Only the first character counts, so "an" and "ao" share group A.
            String letter = item.getFirstSpell().substring(0, 1);
            if (i == 0) {
                item.setFirstLetter(letter);

                int base = 0;
                if (local != null) {
                    base = 1;
                }

                letterPositions.put(letter, base + i);

                letters.add(letter);
            } else if (i > 0) {
                // Safe because empty spells sort last, so any item reached here follows a
                // non-empty one.
                String preLetter = list.get(i - 1).getFirstSpell().substring(0, 1);

                if (!StringUtils.nullSafeEquals(letter, preLetter)) {
                    item.setFirstLetter(letter);

                    int base = 0;
                    if (local != null) {
                        base = 1;
                    }

                    letterPositions.put(letter, base + i);

                    letters.add(letter);
                }

            }
        }

        // TreeSet gives the side bar its letters sorted and without duplicates.
        indexItems = letters.toArray(new String[letters.size()]);
        sideBar.setIndexItems(indexItems);
    }

    @Override
    public void finish() {
        if (locationHelper != null){
            locationHelper.stopLocation();
        }
        super.finish();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    /**
     * Saves the last location so a recreated screen can load with it; initContent reads it back.
     */
    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putString(VIP_LBS, location);
    }

    @Override
    public void initContent(Bundle savedInstanceState) {
        super.initContent(savedInstanceState);
        setContentView(R.layout.select_app_list);
        String currAppId = getCurrAppId(getIntent());
        // A blank currAppId shows the startup title and hides back, so there is no way to leave
        // without choosing.
        if (StringUtils.isBlank(currAppId)) {
            ((TextView) findViewById(R.id.tv_amw_title)).setText(getString(R.string.startup_select_app_title));
            findViewById(R.id.iv_amw_back).setVisibility(View.GONE);
        } else {
            ((TextView) findViewById(R.id.tv_amw_title)).setText(getString(R.string.setting_select_app_title));
            findViewById(R.id.iv_amw_back).setVisibility(View.VISIBLE);
        }
        findViewById(R.id.tv_hnw_title_right).setVisibility(View.GONE);
        findViewById(R.id.iv_amw_back).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                finish();
                NBSActionInstrumentation.onClickEventExit();
            }
        });
        int source = getSource(getIntent());

        adapter = new SelectAppListAdapter(new ArrayList<SelectAppItemMeta>(), getLayoutInflater(), (ZhiyueApplication) getApplication(), getActivity(), getMainMeta(getIntent()), currAppId,source);

        LoadMoreListView selectAppListView = (LoadMoreListView) findViewById(R.id.list_select_app);

        selectAppListView.setAdapter(adapter);

        ZhiyueApplication application = (ZhiyueApplication) getApplication();

        application.isFirstRun();
        // cityId defaults to the stored setting; only when versionType is 5 and
        // stopSessionIfActive returns true is it replaced by the parent's appId, if a parent
        // exists.
        cityId = application.getAppSettings().getCityId();

        if (application.getAppParams().getVersionType() == 5 && application.stopSessionIfActive()) {
            AppContext parent = application.getDeviceInfo().getParent();
            if (parent == null) {
                application.isFirstRun();
            } else {
                parent.getModel();
            }
            cityId = parent == null ? cityId : parent.getAppId();
        }

        // Restores the location saved by onSaveInstanceState before any load uses it.
        if (savedInstanceState != null) {
            location = savedInstanceState.getString(VIP_LBS);
        }

        sideBar = (WaveSideBar) findViewById(R.id.side_bar);
        sideBar.setIndexItems(indexItems);

        sideBar.setOnSelectIndexItemListener(new WaveSideBar.OnSelectIndexItemListener() {
            @Override
            public void onSelectIndexItem(String index) {
                Integer pos = letterPositions.get(index);
                LoadMoreListView listView = (LoadMoreListView) findViewById(R.id.list_select_app);
                listView.setSelection(pos + 1);
            }
        });
        // A list passed in the Intent is shown directly and indexed without local info, so no
        // location request is made; otherwise either coarse or fine location permission enables
        // the location path.
        allItems = getSelectAppList(getIntent());
        if (allItems != null) {
            AppLogger.logVerbose("SelectAppListActivity"," getSelectAppList != null ");
            buildIndex(allItems, null);
            adapter.setList(allItems, null);
        }else if (PermissionUtils2.hasPermission(SelectAppListActivity.this,"android.permission.ACCESS_COARSE_LOCATION")
                || PermissionUtils2.hasPermission(SelectAppListActivity.this,"android.permission.ACCESS_FINE_LOCATION")){
            requestLocation(true);
        }else {
            requestLocation(false);
        }
        bindSearchViews();
    }
    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Tracing starts before super.onCreate, so initContent, which ZhiyueActivity presumably
        // calls from there, falls inside the traced span.
        NBSTraceEngine.startTracing(SelectAppListActivity.class.getName());
        super.onCreate(savedInstanceState);
        NBSAppInstrumentation.activityCreateEndIns();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The lifecycle and key overrides only add instrumentation hooks around the super calls,
        // and otherwise behave as the base class does.
        NBSActionInstrumentation.onKeyDownAction(keyCode,SelectAppListActivity.class.getName());
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onRestart() {
        NBSAppInstrumentation.activityRestartBeginIns(SelectAppListActivity.class.getName());
        super.onRestart();
        NBSAppInstrumentation.activityRestartEndIns();
    }

    @Override
    public void onResume() {
        NBSAppInstrumentation.activityResumeBeginIns(SelectAppListActivity.class.getName());
        super.onResume();
        NBSAppInstrumentation.activityResumeEndIns();
    }

    @Override
    public void onStart() {
        // Reports the start before super.onStart, and onStop likewise reports the stop before
        // super.onStop.
        NBSApplicationStateMonitor.getInstance().activityStarted(SelectAppListActivity.class.getName());
        super.onStart();
        NBSAppInstrumentation.activityStartEndIns();
    }

    @Override
    public void onStop() {
        NBSApplicationStateMonitor.getInstance().activityStopped(SelectAppListActivity.class.getName());
        super.onStop();
    }
}
