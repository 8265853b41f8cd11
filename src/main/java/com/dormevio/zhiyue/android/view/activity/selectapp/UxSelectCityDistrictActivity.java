/*
 * Lets the user pick a city, where each city maps to an app id, and then moves the application
 * over to that app. Each resume either starts a location fix, when coarse or fine location is
 * granted, or loads at once. Loading first binds the list from the bundled city.json asset and
 * then replaces it with the server list fetched for the current app id and a "longitude,latitude"
 * string. A pick from the search page, an automatic LBS entry or the recommended city on close
 * goes through changeApp, which asks the server to set the app, stores the id and city name in
 * user preferences, and then either launches the app fresh or switches it in place, waits for app
 * initialisation, reloads startup data and opens FixNavActivity. The changingApp flag blocks a
 * second switch and closing while one runs, and permissionRequesting keeps the location and phone
 * prompts from overlapping.
 */
package com.dormevio.zhiyue.android.view.activity.selectapp;

import app.task.QueryTask;
import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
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
import com.dormevio.zhiyue.android.view.activity.FrameActivityBase;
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
import app.danmaku.ActivityStack;
import app.userhome.AppLauncher;
import com.dormevio.zhiyue.android.view.activity.fixnav.FixNavActivity;
import app.region.list.RegionLocationController;
import app.region.list.RegionLocationHelper;
import app.selectapp.CityDistrictAdapter;
import app.selectapp.CityDistrictHeaderView;
import app.selectapp.CityHeadView;
import app.task.ImageUploadTask2;
import app.ui.widget.DialogHelper;
import app.util.ActivityUtil;
import app.util.AmapLocator;
import app.util.AppInitManager;
import app.util.AppLogger;
import app.util.Callback;
import app.util.IoUtils;
import app.util.StringUtils;
import app.util.ToastUtils2;
import app.analytics.EventTracker;
import app.json.JsonParser;
import app.json.JsonWriter;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import org.apache.http.HttpException;
import androidx.core.content.ContextCompat;
import com.hjq.permissions.OnPermission;
import com.hjq.permissions.XXPermissions;
import com.okhttplib.HttpInfo;
import com.okhttplib.callback.BaseCallback;

/**
 * The NBS agent's tracing calls are made by the lifecycle overrides at the end of the class, each
 * wrapped around the call to super.
 */
@NBSInstrumented
public class UxSelectCityDistrictActivity extends FrameActivityBase {

    private static final String TAG = "UxSelectCityDistrictActivity";
    /**
     * Request code passed to the search page; onActivityResult acts on a result only when it comes
     * back with this code and RESULT_OK.
     */
    private static final int REQUEST_CODE_SEARCH = 10996;
    /**
     * Value of the "source" extra that makes the page enter the located city by itself:
     * applyRegionMeta and the location callback's onStop call changeApp with the LBS city only
     * when source equals it.
     */
    public static int SOURCE_LBS = 10;
    public TextView searchKeyWordView;
    public LoadMoreListView cityListView;
    public CityDistrictAdapter adapter;
    public LinearLayout permissionLayout;
    public TextView permissionExplanationView;
    public TextView permissionTitleView;
    /**
     * True while a server switch is in flight; changeApp returns early and closePage only shows a
     * wait toast while it is set, and onLoadFailed clears it.
     */
    public boolean changingApp = false;
    /**
     * City data shown by the header and the adapter; null until the bundled asset or a server
     * response has been parsed, and the search page opens only once it is set.
     */
    public AppListAndRegionMeta appListAndRegion;
    public CityHeadView helper;
    public FrameLayout closeButton;

    /**
     * Dialog created when a switch starts; closed on failure and in onDestroy.
     */
    public Dialog noticeDialog;
    /**
     * 异步绑定app数据
     */
    public AppInitManager.AppInitListener appInitListener;
    /**
     * Created with the looper of the thread that constructs the activity. Message 1 comes from the
     * app-init listener once initialisation ends; the listener is detached before initApp is tried
     * again.
     */
    public Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == 1) {
                AppInitManager.getInstance().unregister(appInitListener);
                initApp();
            }
        }
    };

    /**
     * Shared guard for both permission prompts: each request method asks only while it is false,
     * sets it before asking and clears it in both the grant and the deny branch.
     */
    public boolean permissionRequesting = false;
    /**
     * True when either coarse or fine location is held; recomputed in onCreateContent and on every
     * resume, and loadData uses it to choose between locating first and loading at once.
     */
    public boolean hasLocationPermission;


    /**
     * Static forwarder used from the location callback; loads the list for the given app id and
     * location string.
     */
    public static void loadRegionForLbs(UxSelectCityDistrictActivity activity, String appId, String lbsLocation) {
        activity.loadAppListAndRegion(appId, lbsLocation);
    }

    /**
     * Created on first use by getOrCreateLbsManager and then reused for the activity's lifetime.
     */
    public RegionLocationController lbsManager;

    public ZhiyueApplication app;
    public String currAppId;
    public ZhiyueModel model;
    public int source;
    /**
     * Starts the page with the current app id and the source value. A blank or absent app id makes
     * the page act as a first selection, where closing picks the recommended city and a switch
     * launches the app instead of switching in place.
     */
    public static void launch(Context context, String appId, int source) {
        Intent intent = new Intent(context, UxSelectCityDistrictActivity.class);
        intent.putExtra("CURR_APP_ID", appId);
        intent.putExtra("source", source);
        context.startActivity(intent);
    }

    /**
     * Reads the extras written by launch, restores the saved location string, builds the views and
     * records the location permission state; the theme is set before the layout is inflated.
     */
    @Override
    public void onCreateContent(Bundle savedInstanceState) {
        super.onCreateContent(savedInstanceState);
        setTheme(R.style.app_theme);
        setContentView(R.layout.ux_select_city_district);
        app = ZhiyueApplication.getInstance();
        model = app.getZhiyueModel();
        // Uses the same "VIP_LBS" key written in onSaveInstanceState; lastLbsLocation is not
        // restored, so the first load after recreation still sends a request.
        if (savedInstanceState != null) {
            lbsLocation = savedInstanceState.getString("VIP_LBS");
        }
        currAppId = getIntent().getStringExtra("CURR_APP_ID");
        AppLogger.logVerbose(TAG, "APP_TYPE_SELECT   currAppId:" + currAppId);
        source = getIntent().getIntExtra("source", 0);
        initView();
        hasLocationPermission = XXPermissions.isHasPermission(UxSelectCityDistrictActivity.this, Manifest.permission.ACCESS_COARSE_LOCATION)
                || XXPermissions.isHasPermission(UxSelectCityDistrictActivity.this, Manifest.permission.ACCESS_FINE_LOCATION);
        initStatusBar();
    }

    /**
     * Wires the list, the header built by CityHeadView and the click handlers; the search field
     * and close button live in the header's view, so the helper must exist before they are looked
     * up.
     */
    public final void initView() {
        permissionLayout = (LinearLayout) findViewById(R.id.ll_permission_explanation);
        permissionTitleView = (TextView) findViewById(R.id.tv_permission_title);
        permissionExplanationView = (TextView) findViewById(R.id.tv_permission_explanation);
        cityListView = (LoadMoreListView) findViewById(R.id.scd_list);
        cityListView.setLoadingDraw(R.drawable.icon_pull_to_refresh_header_state_ux);
        Drawable drawable = ContextCompat.getDrawable(getActivity(), R.drawable.icon_pull_to_refresh_header_state_immobile_ux);
        cityListView.setLoadingDrawable(drawable);

        // Creating the header also calls createLbsListener, which fills lbsListener before
        // onResume's loadData uses it.
        helper = new CityHeadView(getActivity(), this, createLbsListener());
        adapter = new CityDistrictAdapter(getActivity(), helper, currAppId, source);

        // Zero alpha makes the pull header's background fully transparent.
        cityListView.setHeaderBackground(Color.parseColor("#00000000"));
        cityListView.setAdapter(adapter);
        // A pull while a load-more is running only ends the refresh indicator, so a pull does not
        // start a second load over a running one.
        cityListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
            @Override
            public void onRefresh(PullToRefreshBase<ListView> refreshView) {
//                下拉刷新
                if (!isLoadingMore()) {
                    loadData();
                } else {
                    finishRefresh();
                }
            }
        });
        // The list starts in its loading state; applyRegionMeta later switches it to no-more-data,
        // since the whole city list comes in one response.
        cityListView.setLoadingMore();

        searchKeyWordView = (TextView) helper.getView().findViewById(R.id.scd_et_search_key_word);
        // Does nothing until city data exists; that data is handed to the search page, whose pick
        // comes back through onActivityResult.
        searchKeyWordView.setOnClickListener(v -> {
            if (appListAndRegion != null) {
                UxSelectCityDistrictSearchActivity.start(getActivity(), appListAndRegion, REQUEST_CODE_SEARCH);
            }
        });

        closeButton = (FrameLayout) helper.getView().findViewById(R.id.scd_fl_close);
        // Same path as the back key, so closing obeys the changingApp and first-selection rules in
        // closePage.
        closeButton.setOnClickListener(v -> closePage());
    }

    /**
     * A city chosen on the search page is added to the history and then switched to with an empty
     * city name and selectFromLbsOrRecommend false, which clears the stored city name in
     * changeApp.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_CODE_SEARCH && resultCode == RESULT_OK) {
            String selectAppId = data.getStringExtra("selectAppId");
            String selectCityName = data.getStringExtra("selectCityName");
            // A blank app id ignores the result; saveCityHistory also skips the entry when the
            // city name is blank, but the switch still happens.
            if (StringUtils.hasText(selectAppId)) {
                saveCityHistory(selectAppId, selectCityName);
                changeApp(selectAppId, "", false);
            }
        }
    }

    /**
     * 判断是否正在刷新
     *
     * @return
     */
    public final boolean isListRefreshing() {
        return cityListView.isRefreshing();
    }

    /**
     * Back does not simply finish: closePage may refuse, or switch to the recommended city.
     */
    @Override
    public void onBackPressed() {
        closePage();

    }

    /**
     * 判断是否正在加载更多
     *
     * @return
     */
    public final boolean isLoadingMore() {
        return cityListView.isLoadingMore();
    }

    /**
     * 结束刷新
     */
    public final void stopLoadMore() {
        // Ends the pull-to-refresh indicator only if it is showing; reached after every server
        // reply and after an unchanged location.
        if (isListRefreshing()) {
            cityListView.onRefreshComplete();
        }
    }

    /**
     * 结束刷新
     */
    public final void finishRefresh() {
        stopLoadMore();
    }

    /**
     * Runs once per creation after the views exist, whereas loading runs on each resume.
     */
    @Override
    public void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        helper.checkLocationPermission();
    }

    /**
     * Last known location as "longitude,latitude"; null until a fix arrives or a saved state
     * brings one back, and sent with every list request.
     */
    public String lbsLocation;

    /**
     * Permission is read again because it can change while the page is in the background. loadData
     * runs on every resume; the unchanged-location check in loadAppListAndRegion keeps a repeat
     * with the same location from reaching the server.
     */
    @Override
    public void onResume() {
        NBSAppInstrumentation.activityResumeBeginIns(UxSelectCityDistrictActivity.class.getName());
        super.onResume();
        hasLocationPermission = XXPermissions.isHasPermission(UxSelectCityDistrictActivity.this, Manifest.permission.ACCESS_COARSE_LOCATION)
                || XXPermissions.isHasPermission(UxSelectCityDistrictActivity.this, Manifest.permission.ACCESS_FINE_LOCATION);
        if (helper != null)
            helper.refreshPermissionRemind();
        loadData();
        NBSAppInstrumentation.activityResumeEndIns();
    }

    /**
     * With location permission, loading is left to the location callback; without it, the list
     * loads at once with whatever location is stored.
     */
    public final void loadData() {
        AppLogger.logWarn(TAG, "Load " + hasLocationPermission);
        if (hasLocationPermission) {
            AppLogger.logWarn(TAG, "Start get lbs");
            getOrCreateLbsManager().startLocation(lbsListener);
        } else {
            loadAppListAndRegion(currAppId, lbsLocation);
        }
    }

    /**
     * Only the location string is kept; the city data is rebuilt by the next load.
     */
    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putString("VIP_LBS", lbsLocation);
    }

    /**
     * Builds the location callback once and returns the same instance on later calls. The timeout
     * runnable and its handler are captured by it, so removeCallbacks in onLocated cancels exactly
     * the runnable posted in onStart.
     */
    @SuppressWarnings("Convert2Lambda")
    public final RegionLocationController.RegionLocationCallback createLbsListener() {
        if (lbsListener != null) {
            return lbsListener;
        }

        // Bound to the calling thread's looper, the main thread when reached from initView, so the
        // timeout load runs there.
        final Handler delayHandler = new Handler();

        final Runnable locationTimeout = () -> loadAppListAndRegion(currAppId, lbsLocation);

        lbsListener = new RegionLocationController.RegionLocationCallback() {
            // Records whether onStart was ever reached; onStop acts only when it was not.
            public boolean started = false;

            // Loads with the stored location, which may still be null.
            @Override
            public void onPermissionDenied() {
                AppLogger.logWarn(TAG, "LBS failed");
                // Failed to get lbs. Just load all regions
                loadRegionForLbs(UxSelectCityDistrictActivity.this, currAppId, lbsLocation);
            }

            @Override
            public void onStart() {
                started = true;
                AppLogger.logWarn(TAG, "Begin location update");
                // Start timer.
                // If no location arrives within 2 seconds, load with the current lbs value
                delayHandler.postDelayed(locationTimeout, 2000);
            }

            // Stores the fix and cancels the pending timeout before loading. If the timeout
            // already fired with an older value, this load carries a different location string and
            // so sends a second request.
            @Override
            public void onLocated(AMapLocation loc) {
                if (StringUtils.hasText(Double.toString(loc.getLatitude())) && StringUtils.hasText(Double.toString(loc.getLongitude()))) {
                    // Longitude comes first: a fix at latitude 39.9 and longitude 116.4 gives
                    // "116.4,39.9".
                    lbsLocation = loc.getLongitude() + "," + loc.getLatitude();
                }
                AppLogger.logWarn(TAG, "check lbs " + lbsLocation);

                delayHandler.removeCallbacks(locationTimeout);
                loadRegionForLbs(UxSelectCityDistrictActivity.this, currAppId, lbsLocation);
            }

            // When location stops before onStart was seen, location is started again with the same
            // callback, and after the phone permission step the LBS city is entered if the page
            // was opened with SOURCE_LBS.
            @Override
            public void onStop() {
                if (!started) {
                    getLbsManager(UxSelectCityDistrictActivity.this).startLocation(getLbsListener(UxSelectCityDistrictActivity.this));
                    runAfterPhonePermission(UxSelectCityDistrictActivity.this, () -> {
                        AppListAndRegionMeta.PortalAppBvo lbsCity = appListAndRegion.getLbsCity();
                        if (source == SOURCE_LBS & lbsCity != null) {
                            changeApp(lbsCity.getAppId() + "", lbsCity.getCityName(), true);
                        }
                    });
                }
            }

            // Hands this callback to RegionLocationHelper.unbindCallback; no list load is started
            // from this branch.
            @Override
            public void onFailed() {
                RegionLocationHelper.unbindCallback(this);
            }
        };

        return lbsListener;
    }

    /**
     * Static accessors and forwarders used by the inner classes; this one returns the value it
     * just stored so it can be used in an expression.
     */
    public static boolean setChangingApp(UxSelectCityDistrictActivity activity, boolean changingApp) {
        activity.changingApp = changingApp;
        return changingApp;
    }

    /**
     * Returns the shared controller, creating it on the first call.
     */
    public static RegionLocationController getLbsManager(UxSelectCityDistrictActivity activity) {
        return activity.getOrCreateLbsManager();
    }

    public RegionLocationController.RegionLocationCallback lbsListener;

    /**
     * Binds the current appListAndRegion to the header and the adapter.
     */
    public static void onRegionLoaded(UxSelectCityDistrictActivity activity) {
        activity.applyRegionMeta();
    }

    public static ZhiyueApplication getZhiyueApplication(UxSelectCityDistrictActivity activity) {
        return activity.app;
    }

    /**
     * Ends the refresh indicator once a list request has answered.
     */
    public static void onRegionRequestDone(UxSelectCityDistrictActivity activity) {
        activity.stopLoadMore();
    }

    public static RegionLocationController.RegionLocationCallback getLbsListener(UxSelectCityDistrictActivity activity) {
        return activity.lbsListener;
    }

    public static LinearLayout getPermissionLayout(UxSelectCityDistrictActivity activity) {
        return activity.permissionLayout;
    }

    public final RegionLocationController getOrCreateLbsManager() {
        if (lbsManager == null) {
            lbsManager = new RegionLocationController(this);
        }

        return lbsManager;
    }

    /**
     * Shows the explanation banner, then asks for coarse and fine location together. Nothing is
     * asked, and neither callback runs, while another prompt is open or while
     * AmapLocator.isRequestedRecently("LBS") is true; otherwise the request time is recorded
     * first. On grant or denial the banner is hidden, the guard cleared and the matching callback
     * run.
     */
    public void requestLocationPermission(Callback needPermission, Callback noPermission) {
        AppLogger.logWarn(TAG, "Check permission of lbs state");
        if (!permissionRequesting && !AmapLocator.getInstance().isRequestedRecently("LBS")) {

            AmapLocator.getInstance().recordRequestTime("LBS");
            permissionRequesting = true;
            ActivityUtil.showPermissionExplanation(true, "位置权限使用说明", "用于向你提供本地资讯和生活服务信息，或帮助你在发布的信息中展示位置", permissionLayout, permissionTitleView, permissionExplanationView);
            XXPermissions permissionReq = XXPermissions.with(this);
            permissionReq.permission(Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION);
            permissionReq.request(new OnPermission() {
                @Override
                public void hasPermission(List<String> granted, boolean isAll) {
                    permissionRequesting = false;
                    AppLogger.logVerbose(TAG, "授权成功 " + isAll);
                    permissionLayout.setVisibility(View.GONE);
                    if (needPermission != null) {
                        // Exceptions from the caller's callback are dropped so the permission
                        // result handling itself cannot fail.
                        try {
                            needPermission.call();
                        } catch (Exception ignored) {
                        }
                    }
                }

                @Override
                public void noPermission(List<String> denied, boolean quick) {
                    AppLogger.logVerbose(TAG, "不授权");
                    permissionLayout.setVisibility(View.GONE);
                    permissionRequesting = false;
                    if (noPermission != null) {
                        try {
                            noPermission.call();
                        } catch (Exception ignored) {
                        }
                    }
                }
            });
        }
    }

    /**
     * Same flow as the location request but for READ_PHONE_STATE under the "PHONE" key. The single
     * callback runs after a grant and after a denial alike, so it orders the follow-up after the
     * prompt rather than depending on its outcome; when the guard or the recent-request check
     * skips the prompt, the callback is not run.
     */
    public final synchronized void checkPhonePermission(Callback onPermissionGranted) {
        AppLogger.logWarn(TAG, "Check permission of phone state");
        if (!permissionRequesting && !AmapLocator.getInstance().isRequestedRecently("PHONE")) {
            AmapLocator.getInstance().recordRequestTime("PHONE");
            permissionRequesting = true;
            ActivityUtil.showPermissionExplanation(true, "设备权限使用说明", "用于识别设备，进行信息推送和安全保证等功能", permissionLayout, permissionTitleView, permissionExplanationView);
            XXPermissions permissionReq = XXPermissions.with(this);
            permissionReq.permission(Manifest.permission.READ_PHONE_STATE);
            permissionReq.request(new OnPermission() {
                @Override
                public void hasPermission(List<String> granted, boolean isAll) {
                    permissionRequesting = false;
                    AppLogger.logVerbose(TAG, "授权成功 " + isAll);
                    permissionLayout.setVisibility(View.GONE);
                    if (onPermissionGranted != null) {
                        try {
                            onPermissionGranted.call();
                        } catch (Exception ignored) {
                        }
                    }
                }

                @Override
                public void noPermission(List<String> denied, boolean quick) {
                    AppLogger.logVerbose(TAG, "不授权");
                    permissionLayout.setVisibility(View.GONE);
                    permissionRequesting = false;
                    if (onPermissionGranted != null) {
                        try {
                            onPermissionGranted.call();
                        } catch (Exception ignored) {
                        }
                    }
                }
            });
        }
    }

    /**
     * Used by the LBS auto-entry so changeApp runs only after the phone prompt has been answered.
     */
    public static void runAfterPhonePermission(UxSelectCityDistrictActivity activity, Callback callback) {
        activity.checkPhonePermission(callback);
    }

    public static boolean setPermissionRequesting(UxSelectCityDistrictActivity activity, boolean permissionRequesting) {
        activity.permissionRequesting = permissionRequesting;
        return permissionRequesting;
    }

    /**
     * Binds data in two steps: the bundled asset once, then a server request unless the location
     * string matches the last one sent. The request runs through ImageUploadTask2, and its
     * callback either replaces the data or resets the last-location sentinel so the next call
     * retries.
     */
    @SuppressWarnings("Convert2Lambda")
    public final void loadAppListAndRegion(final String currAppId, final String lbsLocation) {

        AppLogger.logVerbose(TAG, "getAppListAndRegionMeta lbs : " + lbsLocation + "   appId : " + currAppId);
        // Only the first call reads city.json, so the page has a list before the server answers; a
        // read or parse failure is printed and leaves appListAndRegion null.
        if (appListAndRegion == null) {
            try {
                InputStream open = getAssets().open("city.json");
                JsonParser parser = new JsonParser();
                appListAndRegion = parser.parseInstanceObject(IoUtils.readString(open, "utf-8"), AppListAndRegionMeta.class);
                applyRegionMeta();
            } catch (IOException | DataParserException e) {
                e.printStackTrace();
            }
        }
        // lastLbsLocation starts as "--1--", so the first call always passes this check, even when
        // lbsLocation is null. After that, a repeat call with the same location returns here and
        // sends no network request, unless the previous request failed. The bundled city.json
        // list above is still bound on the first call.
        if (Objects.equals(lastLbsLocation, lbsLocation)) {
            finishRefresh();
            return;
        } else {
            lastLbsLocation = lbsLocation;
        }
        // Stores either the response or the thrown exception in the result that the callback below
        // receives.
        new ImageUploadTask2<CommonResponseWrapper<AppListAndRegionMeta>>() {

            @Override
            public void query(ImageUploadTask2<CommonResponseWrapper<AppListAndRegionMeta>>.ImageUploadResult upload) {
                try {
                    String appType = getActivity().getString(R.string.app_type);
                    // The app_type string resource decides the portal id: when it parses to 5 the
                    // running app's id is sent, otherwise an empty string. A non-numeric value
                    // throws NumberFormatException, which is caught below and reported as the
                    // error.
                    String portalAppId = StringUtils.hasText(appType) && Integer.parseInt(appType) == 5
                            ? ZhiyueApplication.getInstance().getAppId() : "";
                    upload.data = model.getAppListAndRegion(currAppId, lbsLocation, portalAppId);
                } catch (Exception e) {
                    e.printStackTrace();
                    upload.error = e;
                    AppLogger.logWarning(TAG, "getAppListAndRegionMeta error ", e);
                }
            }

        }.setCallback(new QueryTask.QueryCallback<CommonResponseWrapper<AppListAndRegionMeta>>() {
            @Override
            public void onBegin() {
                // Shows the list's loading state when the task begins.
                cityListView.setLoadingData();
            }

            @Override
            public void handle(Exception error, CommonResponseWrapper<AppListAndRegionMeta> data, int attatch) {
                // The refresh indicator is ended first, so it stops on success and failure alike.
                onRegionRequestDone(UxSelectCityDistrictActivity.this);
                // Success needs no exception, a response, result code 0 and a data body; any other
                // combination is handled as a failure.
                if (error == null && data != null && data.getResult() == 0 && data.getData() != null) {
                    AppLogger.logVerbose(TAG, "getAppListAndRegionMeta handle callback.onSuccess");
                    appListAndRegion = data.getData();
                    onRegionLoaded(UxSelectCityDistrictActivity.this);
                } else {
                    ToastUtils2.showCenteredText(getActivity(), "网络超时请稍后再试");
                    // Reset to the sentinel so the next loadData, for example on the next resume,
                    // sends the request again even with the same location.
                    lastLbsLocation = "--1--";
                    AppLogger.logWarning(TAG, "getAppListAndRegionMeta error " + (data == null ? " result is null  " : data.getMessage()), error);
                }
            }
        }).execute();
    }

    /**
     * Pushes appListAndRegion to the header helper and the adapter and settles the list footer.
     * Called after the asset parse and after each successful response, so auto-entry can be tried
     * more than once; the changingApp check in changeApp stops a second switch while one runs.
     */
    public final void applyRegionMeta() {
        helper.bindMeta(appListAndRegion);
        adapter.setMeta(appListAndRegion);
        cityListView.setNoMoreData();
        cityListView.setNoDataImageVisible(false);

        AppListAndRegionMeta.PortalAppBvo lbsCity = appListAndRegion.getLbsCity();

        // Enter LBS city directly, if started by lbs
        if (lbsCity != null & source == SOURCE_LBS) {
            // With source SOURCE_LBS the located city is entered without a tap; its numeric app id
            // is turned into a string for changeApp.
            runAfterPhonePermission(UxSelectCityDistrictActivity.this, () -> changeApp(lbsCity.getAppId() + "", lbsCity.getCityName(), true));
        }
    }

    /**
     * Location string of the last request sent, or the "--1--" sentinel that no
     * "longitude,latitude" string can equal.
     */
    public String lastLbsLocation = "--1--";

    /**
     * 切换到所选城市对应的app
     */
    public void changeApp(final String newAppId, final String cityName, boolean selectFromLbsOrRecommend) {
        // Checks run in order: a blank id is ignored, the current id closes the page, and a switch
        // already running is ignored. Then the server is asked to set the app; on a reply with
        // code "0" the id is saved and the app launched or switched, and a missing or failed reply
        // goes to onLoadFailed.
        AppLogger.logVerbose(TAG, "tryChangeApp   newAppId : " + newAppId + "    tryChangeAppIng: " + changingApp);
        if (StringUtils.isBlank(newAppId)) {
            return;
        }
        if (StringUtils.hasText(currAppId)) {

            // Picking the app already in use leaves nothing to switch, so the page just closes.
            if (currAppId.equals(newAppId)) {
                finish();
                return;
            }
        }
        if (changingApp) {
            return;
        }
        // Set before the network call so a second tap during the request returns at the check
        // above.
        changingApp = true;
        noticeDialog = DialogHelper.createNoticeDialog(getActivity(), "正在获取数据", null);
        model.portalSetApp(getActivity(), newAppId, new BaseCallback<VoActionResult>() {
            @Override
            public void onResponse(HttpInfo response) throws IOException {
                super.onResponse(response);
                if (response == null || response.d() == null) {
                    onLoadFailed(UxSelectCityDistrictActivity.this);
                } else {
                    VoActionResult result = (VoActionResult) response.d();
                    // The reply code is compared as text, so only "0" counts as success.
                    if (result == null || !StringUtils.nullSafeEquals(result.getCode(), "0")) {
                        onLoadFailed(UxSelectCityDistrictActivity.this);
                    } else {
                        // The new id is written to both the app settings and the user preferences
                        // before either launch path runs.
                        getZhiyueApplication(UxSelectCityDistrictActivity.this).getAppSettings().setAppId(newAppId);
                        getZhiyueApplication(UxSelectCityDistrictActivity.this).getUserPrefs().setSelectAppId(newAppId);
                        // The city name is kept only for a located or recommended city; a pick
                        // from the search page stores an empty name.
                        if (selectFromLbsOrRecommend) {
                            //                        选择lbs获取的city    选择热门城市
                            getZhiyueApplication(UxSelectCityDistrictActivity.this).getUserPrefs().setCityName(cityName);
                        } else {
                            //                        选择更多城市
                            getZhiyueApplication(UxSelectCityDistrictActivity.this).getUserPrefs().setCityName("");
                        }
                        // The reply's message field carries a user token; with a token the app is
                        // started or switched with it, without one plainly.
                        final String userToken = result.getMessage();
                        // No current app means a first selection: the chosen app is launched
                        // directly, RESULT_OK is set for the caller, and an app context that had
                        // already started is destroyed and released.
                        if (StringUtils.isBlank(currAppId)) {
                            if (StringUtils.isBlank(userToken)) {
                                AppLauncher.start(getActivity(), newAppId);
                            } else {
                                AppLauncher.startWithToken(getActivity(), newAppId, userToken);
                            }
                            getActivity().setResult(Activity.RESULT_OK);
                            if (getZhiyueApplication(UxSelectCityDistrictActivity.this).isAppStarted()) {
                                AppContext appContext = getZhiyueApplication(UxSelectCityDistrictActivity.this).getAppContext();
                                appContext.onDestroyApp();
                                appContext.release();
                            }
                        } else {
                            // With a current app the switch happens in place, the nav type is set
                            // to 2, and initApp continues to the startup reload.
                            if (StringUtils.isBlank(userToken)) {
                                getZhiyueApplication(UxSelectCityDistrictActivity.this).switchApp(newAppId, getZhiyueApplication(UxSelectCityDistrictActivity.this).getAppId());
                            } else {
                                getZhiyueApplication(UxSelectCityDistrictActivity.this).switchAppWithToken(newAppId, getZhiyueApplication(UxSelectCityDistrictActivity.this).getAppId(), userToken);
                            }
                            NavSettings.getInstance().setNavType(2);
                            initApp();
                        }
                    }
                }
            }

            // Tells the HTTP callback which class to parse the response body into.
            @Override
            public Class<VoActionResult> parserResultBean() {
                return VoActionResult.class;
            }
        });
    }

    /**
     * Closes the dialog only if it exists and is showing; any exception from dismissing is logged
     * instead of thrown.
     */
    public final void dismissNoticeDialog() {
        try {
            if (noticeDialog != null) {
                if (noticeDialog.isShowing()) {
                    noticeDialog.dismiss();
                }
            }
        } catch (Exception e) {
            AppLogger.logWarning(TAG, "noticeDialogDismiss error ", e);
        }
    }

    /**
     * Failure path of a switch: closes the dialog and clears changingApp so another city can be
     * picked.
     */
    public static void onLoadFailed(UxSelectCityDistrictActivity activity) {
        activity.dismissNoticeDialog();
        activity.changingApp = false;
    }

    /**
     * Reloads startup data for the newly switched app through a task, then opens FixNavActivity if
     * build parameters, app clips and a user are all present. The model is read again from the
     * application rather than reusing the field.
     */
    public final void updateAppStartup() {
        AppLogger.logVerbose(TAG, "updateAppStartup");
        try {
            model = ZhiyueApplication.getInstance().getZhiyueModel();
            // Captured before the task runs: null is passed to appStartup as a flag and also
            // triggers a flush of the statistics data after a non-null startup result.
            BuildParam startupParam = model.getBuildParam();

            new ImageUploadTask2<AppStartup>() {
                @Override
                public void query(ImageUploadTask2<AppStartup>.ImageUploadResult upload) throws HttpException, DataParserException {
                    User user = model.getUser();
                    // An empty area id is sent when there is no user or the user has none.
                    String bigcityAreaId = "";
                    if (user != null && user.getBigcityAreaId() != null) {
                        bigcityAreaId = user.getBigcityAreaId();
                    }

                    AppStartup startup = model.appStartup(getZhiyueApplication(UxSelectCityDistrictActivity.this).getAppStartupParam(), startupParam == null, getZhiyueApplication(UxSelectCityDistrictActivity.this).isNeedRefresh(), getZhiyueApplication(UxSelectCityDistrictActivity.this).isAllowLocal(), bigcityAreaId);
                    upload.data = startup;
                    if (startup != null) {
                        // The home banner flag is true only when getHomeBanner returns 1.
                        model.setHomebanner(startup.getHomeBanner() == 1);
                        model.setmABtest(startup.getAbTest());
                        model.setScoreTaskList(startup.getScoreTaskList());
                        if (startupParam == null) {
                            getZhiyueApplication(UxSelectCityDistrictActivity.this).getDataStatistic().flush();
                        }
                        model.fetchLocalBuildParam();
                        // When the model flags mayRegionCovered, the user is queried remote-first
                        // and the flag cleared; a failure there is logged and does not stop
                        // startup.
                        if (model.mayRegionCovered) {
                            try {
                                model.queryUser(ContentProviderTemplateMethod.ExcuteType.REMOTE_FIRST, getZhiyueApplication(UxSelectCityDistrictActivity.this).isNeedRefresh(), getZhiyueApplication(UxSelectCityDistrictActivity.this).isAllowLocal());
                            } catch (Exception e) {
                                AppLogger.logWarning(TAG, "zhiyueModel.queryUser error ", e);
                            }
                            model.mayRegionCovered = false;
                        }
                    }
                }
            }.setCallback(new QueryTask.QueryCallback<AppStartup>() {
                @Override
                public void onBegin() {

                }

                @Override
                public void handle(Exception e, AppStartup result, int attatch) {
                    // Success needs no exception and a startup result; even then the page closes
                    // only if the model now holds build parameters, app clips and a user.
                    if (e == null && result != null) {
                        BuildParam param = getZhiyueApplication(UxSelectCityDistrictActivity.this).getZhiyueModel().getBuildParam();
                        ClipMetaList appClips = getZhiyueApplication(UxSelectCityDistrictActivity.this).getZhiyueModel().getAppClips();
                        User user = getZhiyueApplication(UxSelectCityDistrictActivity.this).getZhiyueModel().getUser();
                        if (param != null && appClips != null && user != null) {
                            ActivityStack.getInstance().finishAllExceptTop();
                            FixNavActivity.start(getActivity());

                            finish();
                        } else {
                            // Missing pieces count as failure: the dialog closes, changingApp is
                            // cleared and a toast is shown.
                            onLoadFailed(UxSelectCityDistrictActivity.this);
                            ToastUtils2.showCenteredText(getActivity(), "获取数据失败");
                            changingApp = false;
                        }
                    } else {
                        onLoadFailed(UxSelectCityDistrictActivity.this);
                        ToastUtils2.showCenteredText(getActivity(), "网络超时请稍后再试");
                        AppLogger.logWarning(TAG, "updateAppStartup e not null or result is null ", e);
                    }
                }
            }).execute();
        } catch (Exception e) {
            // An exception thrown while setting up the task is only logged.
            AppLogger.logWarning(TAG, "updateAppStartup  error ", e);

        }
    }

    /**
     * Entry after an in-place switch, and again from the handler once initialisation ends. When
     * initialisation has completed at least once, startup is reloaded at once.
     */
    public void initApp() {
        ZhiyueApplication.getInstance().appInitRequestCount.incrementAndGet();
        // Until app initialisation has finished at least once, the listener waits for it. Its
        // doEnd posts message 1, which unregisters the listener and calls initApp again.
        // appInitRequestCount therefore grows on each pass.
        if (ZhiyueApplication.getInstance().appInitCount.get() < 1) {
            appInitListener = new AppInitManager.AppInitListener() {
                @Override
                public void doEnd() {
                    AppLogger.logVerbose(TAG, "initApp AppInitRegisterManager doEnd");
                    getHandler(UxSelectCityDistrictActivity.this).sendEmptyMessage(1);
                    EventTracker.trackSplashEnd(getZhiyueApplication(UxSelectCityDistrictActivity.this));
                }
            };
            AppInitManager.getInstance().register(appInitListener);
        } else {
            AppLogger.logVerbose(TAG, "initApp updateAppStartup");
            updateAppStartup();
        }
    }

    /**
     * Static accessors used from the inner listener.
     */
    public static Handler getHandler(UxSelectCityDistrictActivity activity) {
        return activity.handler;
    }

    public static AppInitManager.AppInitListener getAppInitListener(UxSelectCityDistrictActivity activity) {
        return activity.appInitListener;
    }

    /**
     * 关闭页面
     */
    public final void closePage() {
        try {
            // While a switch runs, closing is refused with a wait toast.
            if (changingApp) {
                ToastUtils2.showCenteredText(getActivity(), "正在获取数据,请耐心等待");
                return;
            }
//            根据传递进来的currAppId判断进行关闭还是进入推荐城市
            if (StringUtils.hasText(currAppId)) {
                // With a current app the page simply closes.
                finish();
            } else {
                // Without a current app the user must end up in some app: a recommended city with
                // a non-zero app id is switched to, otherwise a toast asks for a choice and the
                // page stays; a recommended city with app id 0 counts as absent.
                if (appListAndRegion == null || appListAndRegion.getRecommendCity() == null || appListAndRegion.getRecommendCity().getAppId() == 0) {
                    ToastUtils2.showCenteredText(getActivity(), "请选择城市");
                } else {
                    changeApp(appListAndRegion.getRecommendCity().getAppId() + "", appListAndRegion.getRecommendCity().getCityName() + "", true);
                }
            }
        } catch (Exception e) {
            // Any exception while closing is logged and the page stays open.
            AppLogger.logWarning(TAG, "closePage  error", e);
        }
    }

    /**
     * 检查给定的appId是否在当前的province列表中
     *
     * @param newAppId
     */
    public boolean checkAppId(String newAppId) {
        // True when any city of any province carries this app id, compared as text, so "12"
        // matches app id 12; missing data, or an exception such as a null city list, gives false.
        try {
            if (appListAndRegion == null || appListAndRegion.getProvinceBvo() == null) {
                return false;
            }

            for (AppListAndRegionMeta.ProvinceBvo p : appListAndRegion.getProvinceBvo()) {
                for (AppListAndRegionMeta.CityBvo city : p.getCityList()) {
                    if (StringUtils.nullSafeEquals(String.valueOf(city.getAppId()), newAppId)) {
                        return true;
                    }
                }
            }
        } catch (Exception e) {
            AppLogger.logWarning(TAG, "checkAppId error ", e);
        }


        return false;
    }

    /**
     * Plain pass-through to super.finish.
     */
    @Override
    public void finish() {
        super.finish();
    }

    /**
     * 设置城市历史
     *
     * @param selectCityId
     * @param selectCityName
     */
    public void saveCityHistory(String selectCityId, String selectCityName) {
        // Keeps a JSON history of picked cities in user preferences. Both id and name must be
        // non-blank; any error is logged and the stored history left as it was.
        try {
            if (StringUtils.isBlank(selectCityId) || StringUtils.isBlank(selectCityName)) {
                return;
            }
            CityDistrictHeaderView.CityItem city = new CityDistrictHeaderView.CityItem();
            city.setAreaId(selectCityId);
            city.setAreaName(selectCityName);

            List<CityDistrictHeaderView.CityItem> cities;

            String cityHistory = app.getUserPrefs().getCityHistory();
            if (StringUtils.hasText(cityHistory)) {
                cities = JsonParser.parseListDefault(cityHistory, CityDistrictHeaderView.CityItem.class);
            } else {
                cities = new ArrayList<>();
            }

            //				如果缓存存在，先删掉
            cities.remove(city);
            //如果cities已经超过最大长度删除掉最前边的
            while (cities.size() > 5) {
                cities.remove(0);
            }
            // Trimming stops at five before the append, so the list ends with at most six: with
            // six stored and none equal, one is dropped from the front and the new one added,
            // leaving six.
            cities.add(city);

            String json = JsonWriter.toJson(cities);
            app.getUserPrefs().setCityHistory(json);
        } catch (Exception e) {
            AppLogger.logWarning(TAG, "setCityHistory error ", e);
        }

    }

    /**
     * Reads the same preference back as CityHeadView.CityItem objects; returns null when no
     * history is stored or parsing fails, so callers must handle null.
     */
    public List<CityHeadView.CityItem> getCityHistory() {
        try {

            List<CityHeadView.CityItem> cities = null;
            String cityHistory = app.getUserPrefs().getCityHistory();
            if (StringUtils.hasText(cityHistory)) {
                cities = JsonParser.parseListDefault(cityHistory, CityHeadView.CityItem.class);
            }

            return cities;
        } catch (Exception e) {
            AppLogger.logWarning(TAG, "getCityHistory error ", e);
        }
        return null;
    }



    /**
     * Stops waiting for app initialisation and closes the dialog, so neither outlives the page.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        AppInitManager.getInstance().unregister(appInitListener);
        dismissNoticeDialog();
    }

    /**
     * Resets the header helper each time the page leaves the foreground.
     */
    @Override
    public void onPause() {
        super.onPause();
        if (helper != null)
            helper.reset();
    }


    /**
     * Acts only where dark status-bar text is supported, and there turns dark text off.
     */
    public void initStatusBar() {
        if (!ImmersionBar.isSupportStatusBarDarkFont()) {
            return;
        }
        ImmersionBar.with(this)
                .statusBarDarkFont(false)
                .init();
    }


    /**
     * This and the following overrides feed the NBS agent: begin and end tracing calls wrap the
     * call to super.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        NBSTraceEngine.startTracing(UxSelectCityDistrictActivity.class.getName());
        super.onCreate(savedInstanceState);
        NBSAppInstrumentation.activityCreateEndIns();
    }


    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        NBSActionInstrumentation.onKeyDownAction(keyCode,UxSelectCityDistrictActivity.class.getName());
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onRestart() {
        NBSAppInstrumentation.activityRestartBeginIns(UxSelectCityDistrictActivity.class.getName());
        super.onRestart();
        NBSAppInstrumentation.activityRestartEndIns();
    }

    @Override
    public void onStart() {
        NBSApplicationStateMonitor.getInstance().activityStarted(UxSelectCityDistrictActivity.class.getName());
        super.onStart();
        NBSAppInstrumentation.activityStartEndIns();
    }

    /**
     * Reports the stop before calling super; no end call follows.
     */
    @Override
    public void onStop() {
        NBSApplicationStateMonitor.getInstance().activityStopped(UxSelectCityDistrictActivity.class.getName());
        super.onStop();
    }



}
