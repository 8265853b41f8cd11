/*
 * Lets the user pick the city whose app to run, then switches the application to that city's app.
 * On each resume it checks location permission, tries for a location fix and loads the province
 * and city list for the current app and coordinates into a header view and a list adapter. A pick,
 * whether from the search screen or the recommended city on close, goes through tryChangeApp,
 * which asks the server to set the app. On first entry (no current app) it launches the chosen app
 * directly; otherwise it switches the app in place and then runs the app-init and startup steps
 * through initApp and updateAppStartup before reopening the main navigation. The tryingChangeApp
 * flag and the loading dialog are shared across these steps, so a second switch cannot start while
 * one is in flight.
 */
package com.dormevio.zhiyue.android.view.activity.selectapp;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.amap.api.location.AMapLocation;
import com.dormevio.zhiyue.android.ZhiyueApplication;
import com.dormevio.zhiyue.android.api.io.exception.DataParserException;
import com.dormevio.zhiyue.android.api.model.meta.AppStartup;
import com.dormevio.zhiyue.android.api.model.meta.BuildParam;
import com.dormevio.zhiyue.android.api.model.meta.CommonResponseWrapper;
import com.dormevio.zhiyue.android.api.model.meta.VoActionResult;
import com.dormevio.zhiyue.android.api.provider.ContentProviderTemplateMethod;
import com.dormevio.zhiyue.android.model.ZhiyueModel;
import com.dormevio.zhiyue.android.model.meta.clip.ClipMetaList;
import com.dormevio.zhiyue.android.model.meta.selectApp.AppListAndRegionMeta;
import com.dormevio.zhiyue.android.model.meta.user.User;
import com.dormevio.zhiyue.android.view.activity.ZhiyueActivity;
import com.dormevio.zhiyue.android.view.commen.LoadMoreListView;
import com.guanquan.R;
import com.gyf.immersionbar.ImmersionBar;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.networkbench.agent.impl.background.NBSApplicationStateMonitor;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;

import app.config.AppContext;
import app.config.NavSettings;
import app.util.AppInitManager;
import app.util.AppLogger;
import app.util.StringUtils;
import app.util.ToastUtils2;
import app.json.JsonParser;
import app.json.JsonWriter;
import app.analytics.EventTracker;
import app.danmaku.ActivityStack;
import app.userhome.AppLauncher;
import com.dormevio.zhiyue.android.view.activity.fixnav.FixNavActivity;
import app.region.list.RegionLocationController;
import app.selectapp.CityDistrictHeaderView;
import app.selectapp.CityDistrictHeaderView.CityItem;
import app.selectapp.CityDistrictListAdapter;
import app.ui.widget.DialogHelper;
import app.task.ImageUploadTask2;
import app.task.QueryTask.QueryCallback;
import net.jalvovia.HttpResponse;
import net.jalvovia.callback.ResponseCallback;
import app.util.PermissionUtils2;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.HttpException;

/**
 * @Title: SelectCityDistrictActivity.java
 * @Description: 城市选择主界面
 */
@NBSInstrumented
public class SelectCityDistrictActivity extends ZhiyueActivity {

    private static final String TAG = "SelectCityDistrict";

    /**
     * 界面来源（默认0）
     */
    public int source;

    /**
     * 当前选择的城市对应的appId
     */
    public String currAppId;

    /**
     * 定位经纬度
     */
    public String vipLbs;

    /**
     * 城市列表及推荐城市数据
     */
    public AppListAndRegionMeta appListMeta;

    /**
     * 显示城市列表的View
     */
    public LoadMoreListView cityListView;

    /**
     * Both are created in initView; the list adapter is given the header view, so header clicks
     * can reset the list through bindCityClickListener.
     */
    public CityDistrictListAdapter listAdapter;
    public CityDistrictHeaderView cityAdapter;

    /**
     * 返回按钮
     */
    public FrameLayout closeButton;

    /**
     * 搜索View
     */
    public TextView searchView;

    /**
     * 是否正在切换当前选择的城市
     */
    public boolean tryingChangeApp = false;

    /**
     * Created by tryChangeApp for each switch attempt and dismissed on failure paths and in
     * onDestroy.
     */
    public Dialog loadingDialog;
    /**
     * True when either coarse or fine location is granted; it is re-read on every resume, so a
     * grant made in system settings takes effect on return.
     */
    public boolean hasLocationPermission;
    /**
     * Created lazily on the first located load and reused by later calls to startLocating.
     */
    public RegionLocationController locationHelper;

    public ZhiyueApplication zhiyueApp;

    /**
     * Registered by initApp while the app has not finished initialising; removed when its message
     * arrives and again in onDestroy.
     */
    public AppInitManager.AppInitListener appInitListener;

    public ZhiyueModel zhiyueModel;

    /**
     * A no-argument Handler binds to the looper of the thread that builds the activity, which is
     * the main thread, so initApp runs on the UI thread even when doEnd is called elsewhere.
     */
    public Handler updateHandler = new Handler() {

        @Override
        public void handleMessage(final Message msg) {
            super.handleMessage(msg);
            // Only message 1, sent by the init listener's doEnd, is handled; the listener is
            // removed first so that re-entering initApp cannot leave a stale registration behind.
            if (msg.what == 1) {
                AppInitManager.getInstance().removeListener(appInitListener);
                initApp();
            }
        }
    };


    /**
     * 启动城市列表界面
     * @param context
     * @param currAppId
     */
    public static void launch(Context context, String currAppId, int source) {
        // Starting the screen is delegated to UxSelectCityDistrictActivity.launch with the same
        // three arguments, so this method builds no intent itself.
        UxSelectCityDistrictActivity.launch(context, currAppId, source);
    }

    @Override
    public void setupStatusBar() {
        // On systems without dark status-bar text the bar is left as it is, so white bar colour
        // with light text never occurs.
        if (!ImmersionBar.isSupportStatusBarDarkFont()) {
            return;
        }
        (immersionBar = ImmersionBar.with(this))
                .fitsSystemWindows(true)
                .statusBarColor(R.color.bg_white)
                .statusBarDarkFont(true)
                .keyboardMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_UNSPECIFIED)
                .init();
    }


    @Override
    public void initContent(Bundle savedInstanceState) {
        // The order matters: currAppId must be read before initView because the list adapter is
        // constructed with it, and initView must run before bindCityClickListener because it
        // creates the header view.
        super.initContent(savedInstanceState);

        setContentView(R.layout.select_city_district);

        zhiyueApp = ZhiyueApplication.getInstance();
        zhiyueModel = zhiyueApp.getZhiyueModel();

        // Restores the last coordinates saved in onSaveInstanceState, so a recreated screen can
        // load with them before a new fix arrives.
        if (savedInstanceState != null) {
            vipLbs = savedInstanceState.getString("VIP_LBS");
        }

        /**
         * 初始参数
         */
        currAppId = getIntent().getStringExtra("CURR_APP_ID");
        AppLogger.info(TAG, "APP_TYPE_SELECT   currAppId:" + currAppId);

        // Defaults to 0 when the caller passed no source; the value is handed to the list adapter.
        source = getIntent().getIntExtra("source", 0);
        /**
         * 初始化view
         */
        initView();
        bindCityClickListener();
        hasLocationPermission = PermissionUtils2.hasPermission(this, Manifest.permission.ACCESS_COARSE_LOCATION) || PermissionUtils2.hasPermission(this, Manifest.permission.ACCESS_FINE_LOCATION);
    }

    /**
     * 检查appId是否在appListMeta中，
     *
     * @param appId
     * @return
     */
    public boolean checkAppId(String appId) {
        // Walks every province's city list and compares each city's appId, turned into a string,
        // with the given id. For example, a city with appId 123 matches "123". Any exception, such
        // as from a province whose city list is null, is logged and gives false.
        try {
            // No list loaded yet means the id cannot be confirmed, so the result is false.
            if (appListMeta == null || appListMeta.getProvinceBvo() == null) {
                return false;
            }

            for (AppListAndRegionMeta.ProvinceBvo pro : appListMeta.getProvinceBvo()) {
                List<AppListAndRegionMeta.CityBvo> cityBvos = pro.getCityList();
                for (AppListAndRegionMeta.CityBvo city : cityBvos) {
                    if (StringUtils.nullSafeEquals(String.valueOf(city.getAppId()), appId)) {
                        return true;
                    }
                }
            }
        } catch (Exception e) {
            AppLogger.error(TAG, "checkAppId error ", e);
        }
        return false;
    }

    /**
     * 关闭页面
     */
    public final void closePage() {
        // With no current app, the screen cannot simply close: it switches to the server's
        // recommended city if one with a nonzero appId was loaded, otherwise it asks the user to
        // choose.
        try {
            // Closing is blocked while a switch is in flight, because its callbacks still use this
            // activity.
            if (tryingChangeApp) {
                ToastUtils2.showCenteredText(getActivity(), "正在获取数据,请耐心等待");
                return;
            }
            if(StringUtils.hasText(currAppId)){
                finish();
            }else if(appListMeta != null && appListMeta.getRecommendCity() != null && appListMeta.getRecommendCity().getAppId() != 0){
                // blockDialog is true here, so tryChangeApp stores this city name. For example,
                // recommended appId 123 and name "X" become tryChangeApp("123", "X", true).
                tryChangeApp(appListMeta.getRecommendCity().getAppId() + "", appListMeta.getRecommendCity().getCityName() + "", true);
            }else {
                ToastUtils2.showCenteredText(getActivity(), "请选择城市");
            }
        } catch (Exception e) {
            AppLogger.error(TAG, "closePage  error", e);
        }
    }

    /**
     * Ends the list's load-more state only while it is active.
     */
    public final void stopLoadMoreIfAvailable() {
        if (isListLoadMoreAvailable()) {
            cityListView.onLoadMoreComplete();
        }
    }

    public final void refreshListIfNeeded() {
        stopLoadMoreIfAvailable();
    }

    /**
     * Loads the province and city list for the given app id and "longitude,latitude" string;
     * either may be null when nothing is known yet.
     */
    public final void loadAppListAndRegion(final String appId, final String lbs) {
        AppLogger.info(TAG,"getAppListAndRegionMeta lbs : " + lbs + "   appId : " + appId);
        ImageUploadTask2<CommonResponseWrapper<AppListAndRegionMeta>> task = new ImageUploadTask2<CommonResponseWrapper<AppListAndRegionMeta>>() {

            @Override
            public void query(ImageUploadResult resultHolder) {
                try {
                    // When the app_type resource parses as 5 the current application's appId is
                    // sent as the subtype; any other type sends an empty subtype. A non-numeric
                    // app_type throws here and is reported as the task's error.
                    String appType = getActivity().getString(R.string.app_type);
                    String subType = "";
                    if(StringUtils.hasText(appType) && Integer.parseInt(appType) == 5){
                        subType = ZhiyueApplication.getInstance().getAppId();
                    }

                    // Errors are stored on the result holder rather than thrown, so the callback
                    // below receives them as its exception.
                    resultHolder.data = zhiyueModel.getAppListAndRegion(appId, lbs,subType);
                } catch (Exception e) {
                    e.printStackTrace();
                    resultHolder.error = e;
                    AppLogger.error(TAG, "getAppListAndRegionMeta error ", e);
                }
            }
        };

        task.setCallback(new QueryCallback<CommonResponseWrapper<AppListAndRegionMeta>>() {

            @Override
            public void handle(Exception e, CommonResponseWrapper<AppListAndRegionMeta> result, int position) {
                // The load-more state is cleared on both success and failure so the list never
                // stays in a loading state.
                stopLoadMoreIfAvailable();
                // Success needs no exception, a response, result code 0 and data; anything else
                // shows a timeout toast and leaves the previously shown list in place.
                if (e == null && result != null && result.getResult() == 0 && result.getData() != null) {
                    AppLogger.info(TAG, "getAppListAndRegionMeta handle callback.onSuccess");
                    // Kept in a field because checkAppId, the search screen and closePage's
                    // recommended city all read it.
                    appListMeta = result.getData();

                    cityAdapter.bindData(appListMeta);
                    listAdapter.setData(appListMeta);
                    // The whole list arrives in one response, so further load-more is turned off.
                    cityListView.setNoMoreData();
                    cityListView.setNoDataImageVisible(false);

                } else {
                    ToastUtils2.showCenteredText(getActivity(), "网络超时请稍后再试");
                    AppLogger.error(TAG, "getAppListAndRegionMeta error " + (result == null ? " result is null  " : result.getMessage()), e);
                }
            }

            @Override
            public void onBegin() {
                cityListView.setLoadingData();
            };

        });
        task.execute();

    }


    /**
     * 获取城市历史记录
     */
    public List<CityItem> getCityHistory() {
        // Returns null, not an empty list, when nothing is stored or parsing fails, so callers
        // must check for null.
        List<CityItem> cityHistory = null;
        try {
            String cityStr = zhiyueApp.getUserPrefs().getCityHistory();
            if (StringUtils.hasText(cityStr)) {
                cityHistory = JsonParser.parseListDefault(cityStr, CityItem.class);
            }
        } catch (Exception e) {
            AppLogger.error(TAG, "getCityHistory error ", e);
        }
        return cityHistory;
    }

    /**
     * 获取appstartup
     */
    public void initApp() {
        // The request counter is incremented on every call, including the second call made after
        // initialisation ends.
        ZhiyueApplication.getInstance().appInitRequestCount.incrementAndGet();
        // While the application has not finished initialising, the startup request is deferred:
        // doEnd posts message 1 to updateHandler, which calls initApp again and takes the update
        // path once appInitCount has reached at least 1.
        if (ZhiyueApplication.getInstance().appInitCount.get() < 1) {
            appInitListener = new AppInitManager.AppInitListener() {
                @Override
                public void doEnd() {
                    AppLogger.info(TAG, "initApp AppInitRegisterManager doEnd");
                    updateHandler.sendEmptyMessage(1);
                    EventTracker.trackSplashEnd(zhiyueApp);
                }
            };
            AppInitManager.getInstance().addListener(appInitListener);
        } else {
            AppLogger.info(TAG, "initApp updateAppStartup");
            updateAppStartup();
        }
    }

    /**
     * 城市HeaderView点击事件
     */
    public final void bindCityClickListener() {
        cityAdapter.setCurrentAreaListener(new CityDistrictHeaderView.OnCurrentAreaClickListener() {
            @Override
            public void onAreaClick(String areaName) {
                // Tapping the current-area entry in the header returns the list to its province
                // level.
                listAdapter.resetToProvinces();
            }
        });
    }


    /**
     * 初始化View
     */
    public final void initView() {
        /**
         * 关闭按钮
         */
        closeButton = (FrameLayout) findViewById(R.id.scd_fl_close);
        // The close button goes through closePage, so it follows the same rules as the back key.
        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                closePage();
                NBSActionInstrumentation.onClickEventExit();
            }
        });

        /**
         * 搜索view
         */
        searchView = (TextView) findViewById(R.id.scd_et_search_key_word);
        searchView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                // The search screen needs the loaded list to search in, so taps before the first
                // successful load do nothing; request code 10996 is matched in onActivityResult.
                if (appListMeta != null) {
                    SelectCityDistrictSearchActivity.start(getActivity(), appListMeta, 10996);
                }
                NBSActionInstrumentation.onClickEventExit();
            }
        });

        /**
         * 城市列表
         */
        cityListView = (LoadMoreListView) findViewById(R.id.scd_list);

        /**
         * 首页适配器
         */
        cityAdapter = new CityDistrictHeaderView(getActivity(), this);

        /**
         * 列表适配器
         */
        listAdapter = new CityDistrictListAdapter(getActivity(), cityAdapter, currAppId, source);

        // The header view is not set on the list here; it is given to the adapter constructed
        // above.
        cityListView.setAdapter(listAdapter);

        /**
         * 给列表添加滑动事件
         */
        cityListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
            @Override
            public void onRefresh(PullToRefreshBase<ListView> refreshView) {
                // A pull starts a fresh location-and-load cycle unless the list reports it is
                // already refreshing, in which case only the load-more state is cleared.
                if (!isListRefreshing()) {
                    startLocating(hasLocationPermission);
                }else {
                    refreshListIfNeeded();
                }
            }
        });

        // first loading
        cityListView.setLoadingMore();
    }

    /**
     * 列表是否处于refreshing状态
     *
     * @return
     */
    public final boolean isListRefreshing() {
        // Reads the pull-to-refresh state of the list.
        return cityListView.isRefreshing();
    }

    /**
     * 列表是否还有更多数据
     *
     * @return
     */
    public final boolean isListLoadMoreAvailable() {
        // True while the list is in its loading-more state, which is what stopLoadMoreIfAvailable
        // needs to end.
        return cityListView.isLoadingMore();
    }

    /**
     * Without permission the list loads at once with whatever coordinates are held, possibly null
     * or restored from saved state.
     */
    public final void startLocating(boolean hasLocationPermission) {
        if (hasLocationPermission) {
            // The runnable is a fallback: onStart schedules a load 2000 ms later, so the list
            // appears even when no fix arrives.
            final Handler handler = new Handler();
            final Runnable r = new Runnable() {
                public void run() {
                    loadAppListAndRegion(currAppId, vipLbs);
                }
            };
            if (locationHelper == null) {
                locationHelper = new RegionLocationController(this);
            }
            // requestLocation is called before startLocation on every pass, before the callback is
            // attached.
            locationHelper.requestLocation();
            locationHelper.startLocation(new RegionLocationController.RegionLocationCallback() {
                @Override
                public void onStart() {
                    handler.postDelayed(r, 2000);
                }

                @Override
                public void onLocated(AMapLocation aMapLocation) {
                    // Coordinates are stored as "longitude,latitude"; for example, longitude 116.4
                    // and latitude 39.9 give "116.4,39.9".
                    if (StringUtils.hasText(Double.toString(aMapLocation.getLatitude())) && StringUtils.hasText(Double.toString(aMapLocation.getLongitude()))) {
                        vipLbs = Double.toString(aMapLocation.getLongitude()) + "," + Double.toString(aMapLocation.getLatitude());
                    }
                    if (handler != null && r != null) {
                        // Removing the fallback prevents a second load with the old coordinates;
                        // if the 2 s fallback has already run, the list loads again here with the
                        // new ones.
                        handler.removeCallbacks(r);
                    }
                    loadAppListAndRegion(currAppId, vipLbs);
                }

                @Override
                public void onPermissionDenied() {
                    // Denial does not block the screen; the list loads with the coordinates
                    // already held.
                    loadAppListAndRegion(currAppId, vipLbs);
                }

                @Override
                public void onStop() {
                }

                @Override
                public void onFailed() {
                    // A failed fix also loads with the coordinates already held.
                    loadAppListAndRegion(currAppId, vipLbs);
                }
            });
        } else {
            loadAppListAndRegion(currAppId, vipLbs);
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Read back in initContent so recreated activities keep the last coordinates.
        outState.putString("VIP_LBS", vipLbs);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Reports the key press to the instrumentation agent before normal key handling.
        NBSActionInstrumentation.onKeyDownAction(keyCode, SelectCityDistrictActivity.class.getName());
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onBackPressed() {
        // Back is routed through closePage instead of finishing directly, so it cannot leave the
        // screen with no app chosen or during a switch.
        closePage();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The init listener is removed so that doEnd cannot post into a destroyed activity; this
        // runs even when no listener was ever registered.
        AppInitManager.getInstance().removeListener(appInitListener);
        dismissNoticeDialog();
    }

    /**
     * 隐藏加载框
     */
    public final void dismissNoticeDialog() {
        // Dismissal errors, for example when the window is already gone, are logged and do not
        // propagate.
        try {
            if (loadingDialog != null && loadingDialog.isShowing()) {
                loadingDialog.dismiss();
            }
        } catch (Exception e) {
            AppLogger.error(TAG, "noticeDialogDismiss error ", e);
        }
    }

    /**
     * 保存到城市历史记录
     *
     * @param appId
     * @param cityName
     */
    public void setCityHistory(String appId, String cityName) {
        // Keeps the chosen cities as a JSON list in user preferences, newest last.
        try {
            // A blank id or name stores nothing, so each entry in the history has both.
            if (StringUtils.isBlank(appId) || StringUtils.isBlank(cityName)) {
                return;
            }
            CityItem selectCity = new CityItem();
            selectCity.setAreaId(appId);
            selectCity.setAreaName(cityName);

            String cityStr = zhiyueApp.getUserPrefs().getCityHistory();
            List<CityItem> temp;
            if (StringUtils.hasText(cityStr)) {
                temp = JsonParser.parseListDefault(cityStr, CityItem.class);
            } else {
                temp = new ArrayList<CityItem>();
            }

            /**
             * 新的appId 需要换到最后
             */
            if (temp.contains(selectCity)) {
                temp.remove(selectCity);
            }

            // Trims the oldest entries down to five before adding, so the stored list has at most
            // six. For example, seven stored entries become five, then six with the new one.
            while (temp.size() > 5) {
                temp.remove(0);
            }

            temp.add(selectCity);

            String cityHistoryStr = JsonWriter.toJson(temp);
            zhiyueApp.getUserPrefs().setCityHistory(cityHistoryStr);
        } catch (Exception e) {
            AppLogger.error(TAG, "setCityHistory error ", e);
        }
    }

    /**
     * 切换到newAppId对应的城市，newAppId为空时不处理；blockDialog为true时保存cityName
     */
    public void tryChangeApp(final String newAppId, final String cityName, final boolean blockDialog) {
        // Switches the application to newAppId on the server and locally. A blank id is ignored,
        // the current id simply closes the screen, and a second call while one is running is
        // dropped.
        AppLogger.info(TAG, "tryChangeApp   newAppId : " + newAppId + "    tryChangeAppIng: " + tryingChangeApp);
        if (StringUtils.isBlank(newAppId)) {
            return;
        }

        if (StringUtils.hasText(currAppId) && currAppId.equals(newAppId)) {
            finish();
            return;
        }
        if (tryingChangeApp) {
            return;
        }
        tryingChangeApp = true;
        // Whether the dialog is shown depends on DialogHelper; this method only creates it and
        // keeps it for later dismissal.
        loadingDialog = DialogHelper.createNoticeDialog(getActivity(), "正在获取数据", null);
        zhiyueModel.portalSetApp(getActivity(), newAppId, new ResponseCallback<VoActionResult>() {
            @Override
            public void onResponse(HttpResponse response) throws IOException {
                super.onResponse(response);
                if (response != null && response.getData() != null) {
                    VoActionResult result = (VoActionResult) response.getData();
                    // Only code "0" counts as success; every other outcome falls through to
                    // dismiss the dialog and clear the flag, so the user can try again.
                    if (result != null && StringUtils.nullSafeEquals(result.getCode(), "0")) {

                        zhiyueApp.getAppSettings().setAppId(newAppId);
                        zhiyueApp.getUserPrefs().setSelectAppId(newAppId);
                        // Only the recommended-city path from closePage passes true and keeps the
                        // name; the search path passes false and clears it.
                        if (blockDialog) {
                            zhiyueApp.getUserPrefs().setCityName(cityName); // 保存新值
                        } else {
                            zhiyueApp.getUserPrefs().setCityName(""); // 清空城市名称
                        }

                        // The result message carries the region id; when it is blank the app is
                        // launched or switched without a region.
                        String regionId = result.getMessage();
                        // A blank currAppId means no app was running, so the chosen app is
                        // launched directly and any active app context is torn down; the flag and
                        // dialog are left for this screen's exit.
                        if (StringUtils.isBlank(currAppId)) { // 首次进入切换城市，跳转页面
                            if (StringUtils.isBlank(regionId)) {
                                AppLauncher.launch(getActivity(), newAppId);
                            } else {
                                AppLauncher.launchWithRegion(getActivity(), newAppId, regionId);
                            }
                            getActivity().setResult(RESULT_OK);
                            if(zhiyueApp.isAppActive()){
                                AppContext appContext = zhiyueApp.getAppContext();
                                appContext.onDestroyApp();
                                appContext.releaseLogger();
                            }
                        } else {
                            if (StringUtils.isBlank(regionId)) {
                                // With an app already running, it is switched in place using the
                                // current appId as the previous one, and startup is reloaded
                                // through initApp, whose callbacks finish the screen or reset the
                                // flag.
                                zhiyueApp.switchApp(newAppId, zhiyueApp.getAppId());
                            } else {
                                zhiyueApp.changeAppWithRegion(newAppId, zhiyueApp.getAppId(), regionId);
                            }
                            NavSettings.getInstance().setNavType(2);
                            initApp();
                        }
                        return;
                    }
                }
                dismissNoticeDialog();
                tryingChangeApp = false;
            }

            @Override
            public Class<VoActionResult> parserResultBean() {
                return VoActionResult.class;
            }
        });
    }

    @Override
    public void finish() {
        super.finish();
    }

    /**
     * 异步请求获取首页的数据
     */
    public final void updateAppStartup() {
        AppLogger.info(TAG, "updateAppStartup");
        try {
            // The model is re-read from the application because the switch above may have replaced
            // it.
            zhiyueModel = ZhiyueApplication.getInstance().getZhiyueModel();
            // Captured before the request; a null build param marks this as a first load and later
            // triggers a model reset.
            BuildParam buildParam = zhiyueModel.getBuildParam();

            ImageUploadTask2<AppStartup> task = new ImageUploadTask2<AppStartup>() {

                @Override
                public void query(ImageUploadResult resultHolder) throws HttpException, DataParserException {
                    String cityId = "";
                    User user = zhiyueModel.getUser();
                    // The user's big-city area id is sent when known, otherwise an empty city id.
                    if (user != null && user.getBigcityAreaId() != null) {
                        cityId = user.getBigcityAreaId();
                    }
                    resultHolder.data = zhiyueModel.appStartup(zhiyueApp.getAppId(), buildParam == null, zhiyueApp.getDisplayWidth(), zhiyueApp.getDisplayHeight(), cityId);
                    if (resultHolder.data != null) {
                        // A homeBanner value of 1 turns the home banner on; any other value turns
                        // it off.
                        zhiyueModel.setHomebanner(resultHolder.data.getHomeBanner() == 1);
                        zhiyueModel.setmABtest(resultHolder.data.getAbTest());
                        zhiyueModel.setScoreTaskList(resultHolder.data.getScoreTaskList());

                        if (buildParam == null) {
                            zhiyueApp.getZhiyueModel().reset();
                        }
                        zhiyueModel.fetchLocalBuildParam();
                        // When the region may have changed, the user is re-queried remote-first
                        // and the flag is cleared so later startups skip it; a failed query is
                        // logged and does not fail the startup.
                        if (zhiyueModel.mayRegionCovered) {
                            try {
                                zhiyueModel.queryUser(ContentProviderTemplateMethod.ExcuteType.REMOTE_FIRST,
                                        zhiyueApp.isNeedRefresh(), zhiyueApp.isAllowLocal());
                            } catch (Exception e) {
                                AppLogger.error(TAG, "zhiyueModel.queryUser error ", e);
                            }
                            zhiyueModel.mayRegionCovered = false;
                        }
                    }
                }
            };

            task.setCallback(new QueryCallback<AppStartup>() {

                @Override
                public void onBegin() {
                }

                @Override
                public void handle(Exception e, AppStartup result, int position) {
                    // Any failure ends the switch: the dialog is dismissed, a timeout toast
                    // appears and tryingChangeApp is cleared so another city can be chosen.
                    if (e != null || result == null) {
                        dismissNoticeDialog();
                        ToastUtils2.showCenteredText(getActivity(), "网络超时请稍后再试");
                        AppLogger.error(TAG, "updateAppStartup e not null or result is null ", e);
                        tryingChangeApp = false;
                        return;
                    }

                    BuildParam buildParam = zhiyueApp.getZhiyueModel().getBuildParam();
                    ClipMetaList appClips = zhiyueApp.getZhiyueModel().getAppClips();
                    User user = zhiyueApp.getZhiyueModel().getUser();
                    // The main navigation is only opened when build param, app clips and user are
                    // all present; the other activities are closed first so the new app starts
                    // from a single stack.
                    if (buildParam != null && appClips != null && user != null) {
                        ActivityStack.getInstance().finishAllExceptTop();
                        FixNavActivity.start(getActivity());
                        finish();
                    } else {
                        dismissNoticeDialog();
                        ToastUtils2.showCenteredText(getActivity(), "获取数据失败");
                        tryingChangeApp = false;
                    }
                }
            });

            task.execute();
        } catch (Exception e) {
            AppLogger.error(TAG, "updateAppStartup  error ", e);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Handles the search screen's pick; the city is recorded in history, then switched with
        // blockDialog false, so the stored city name is cleared.
        if (requestCode == 10996 && resultCode == Activity.RESULT_OK) {
            String selectAppId = data.getStringExtra("selectAppId");
            String selectCityName = data.getStringExtra("selectCityName");
            if (StringUtils.hasText(selectAppId)) {
                setCityHistory(selectAppId, selectCityName);
                tryChangeApp(selectAppId, "", false);
            }
        }
    }

    @Override
    public void onResume() {
        NBSAppInstrumentation.activityResumeBeginIns(SelectCityDistrictActivity.class.getName());
        super.onResume();
        // Re-checked on every resume; the header's permission reminder is refreshed, and a new
        // location-and-load cycle starts, so the list reloads each time the screen returns to the
        // foreground.
        hasLocationPermission = PermissionUtils2.hasPermission(this, Manifest.permission.ACCESS_COARSE_LOCATION) || PermissionUtils2.hasPermission(this, Manifest.permission.ACCESS_FINE_LOCATION);
        if (cityAdapter != null) {
            cityAdapter.refreshPermissionRemind();
        }
        startLocating(hasLocationPermission);
        NBSAppInstrumentation.activityResumeEndIns();
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Tracing by the instrumentation agent starts before creation and ends after it.
        NBSTraceEngine.startTracing(SelectCityDistrictActivity.class.getName());
        super.onCreate(savedInstanceState);
        NBSAppInstrumentation.activityCreateEndIns();
    }

    @Override
    public void onRestart() {
        NBSAppInstrumentation.activityRestartBeginIns(SelectCityDistrictActivity.class.getName());
        super.onRestart();
        NBSAppInstrumentation.activityRestartEndIns();
    }

    @Override
    public void onStart() {
        // The instrumentation agent is told the activity started before the normal start.
        NBSApplicationStateMonitor.getInstance().activityStarted(SelectCityDistrictActivity.class.getName());
        super.onStart();
        NBSAppInstrumentation.activityStartEndIns();
    }

    @Override
    public void onStop() {
        // The instrumentation agent is told the activity stopped before the normal stop.
        NBSApplicationStateMonitor.getInstance().activityStopped(SelectCityDistrictActivity.class.getName());
        super.onStop();
    }
}
