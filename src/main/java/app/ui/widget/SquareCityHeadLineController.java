/*
 * Keeps the location label in a page header, plus a copy in a navigation bar, in step with the
 * user's area. It also starts location fixes and reacts to city choices. Each location fix updates
 * the label and asks the server for the matching big-city area, and sometimes whether the fix lies
 * in the main area. Results are stored on the shared model and can reload the feed through
 * squareView. CitySelectedEvent arrives through EventBus on the main thread; it sends the new area
 * to the server and relabels at once. A single top popup, guarded by popupShowing, carries
 * location hints. The constructor registers the listener and starts location, onPause closes the
 * popup, and onDestroy must be called to unregister and release the locator.
 */
package app.ui.widget;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.os.Build;
import android.os.Handler;
import android.provider.Settings;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.amap.api.location.AMapLocation;
import com.dormevio.zhiyue.android.ZhiyueApplication;
import com.dormevio.zhiyue.android.api.model.meta.AppStartup;
import com.dormevio.zhiyue.android.model.ZhiyueModel;
import com.dormevio.zhiyue.android.model.meta.region.CityMetaBeanDataItem;
import com.dormevio.zhiyue.android.model.meta.region.CityMetaGetBean;
import com.dormevio.zhiyue.android.model.meta.user.User;
import com.dormevio.zhiyue.android.view.activity.selectapp.SelectCityDistrictActivity;
import com.dormevio.zhiyue.android.view.commen.LoadMoreListView;
import com.guanquan.R;

import app.event.CitySelectedEvent;
import app.event.LoginEvent;
import app.event.LoginStateEvent;
import app.feed.holder.SquarePageController;
import app.task.UserActionLogger;
import app.util.AmapLocator;
import app.util.AppLogger;
import app.util.DensityUtils;
import app.util.LocationUtils;
import app.util.StringUtils;
import app.util.UserPrefs;
import net.jalvovia.HttpResponse;
import net.jalvovia.callback.ResponseCallback;
import app.util.PermissionUtils2;
import app.util.ScreenUtils;

import io.rong.eventbus.EventBus;

import java.io.IOException;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 左侧位置信息头条拉取
 */
public class SquareCityHeadLineController {
    /**
     * 定位相关
     */
    private Activity activity;
    /**
     * Set lazily in startLocation and cleared in onDestroy. While location permission is missing
     * it stays null.
     */
    private AmapLocator locationHelper;
    private SquarePageController squareView;
    private LoadMoreListView listView;
    /**
     * Assigned only on SDK versions below 23, from a location fix. The CitySelectedEvent handler
     * reads it on those versions: if it is still empty, the system location settings are opened.
     */
    private String adCode;
    int sdkVersion = Build.VERSION.SDK_INT;
    private View locationContainer;
    private View navLocationContainer;
    private TextView locationTextView;
    private TextView navLocationTextView;
    /**
     * A value of 1 shows both location containers and makes them open city selection. Any other
     * value hides them. It also gates the one-time hint popup in setLocationName.
     */
    private int entryType;
    UserPrefs appSettings;

    /**
     * Field initializers such as model, user and matchAppResult run before this body, so
     * refreshView can use them. matchAppResult is still "" here because initSwitchAreaBar loads it
     * last, so this first label cannot fall back to the match-app text. Both container views must
     * be non-null.
     */
    public SquareCityHeadLineController(SquarePageController squareView, Activity activity, int type, LoadMoreListView listView, View locationContainer, View navLocationContainer) {
        this.activity = activity;
        this.squareView = squareView;
        this.listView = listView;
        this.entryType = type;
        appSettings = ZhiyueApplication.getInstance().getAppSettings();
        this.locationContainer = locationContainer;
        this.locationTextView = (TextView) locationContainer.findViewById(R.id.tv_dml_location);

        this.navLocationContainer = navLocationContainer;
        this.navLocationTextView = (TextView) navLocationContainer.findViewById(R.id.nb_tv_dml_location);

        // 检测定位权限是否开启
        startLocation();
        refreshView();
        // Registration is what lets onEventMainThread receive posted events. onDestroy
        // unregisters, so a controller that is never destroyed stays registered.
        EventBus.getDefault().register(this);

        initSwitchAreaBar();
    }


    public void setMainArea(String mainAreaId, String mainAreaName) {
        this.mainAreaId = mainAreaId;
        this.mainAreaName = mainAreaName;
    }

    private String mainAreaId;
    private String mainAreaName;
    /**
     * 引擎实例
     */
    private ZhiyueModel model = ZhiyueApplication.getInstance().getZhiyueModel();

    private final ZhiyueApplication app = ZhiyueApplication.getInstance();

    /**
     * A snapshot taken at construction. Methods reload it from the model before use, because the
     * model's user object can change.
     */
    private User user = model.getUser();
    /**
     * 弹窗
     */
    private DistHeadLinePopWindow popupWindow;
    /**
     * Set to true as soon as openSwitchAreaPopup accepts a request, which is 500 ms before the
     * window actually shows. This blocks a second request during that gap. The dismiss listener
     * clears it.
     */
    private boolean popupShowing = false;

    /**
     * 更新定位信息
     */
    public void update() {
        // Relabels first from the current user, then requests a fresh fix whose callback may
        // relabel again.
        user = model.getUser();
        refreshView();
        startLocation();
    }

    /**
     * 刷新
     */
    private void refreshView() {
        if (model != null) {
            user = model.getUser();
        }

        // With no user, the label text is left unchanged, but the visibility and click handling
        // below still apply.
        if (user != null) {
            String area = user.getBigcityAreaName();
            AppLogger.logVerbose("SquarePageCityHeadLineController", "setUser setLocationName" + " area: " + area);
            setLocationName(area);

            handleAppType(user.getBigcityAreaId());

        }
        if (entryType == 1) {
            locationContainer.setVisibility(View.VISIBLE);
            locationContainer.invalidate();

            navLocationContainer.setVisibility(View.VISIBLE);

            locationTextView.setVisibility(View.VISIBLE);
            // Both containers open city selection with type 0. The hint popup's confirm button
            // opens it with type 1 instead.
            locationContainer.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    openCitySelect(0);
                }
            });

            this.navLocationTextView.setVisibility(View.VISIBLE);
            this.navLocationContainer.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    openCitySelect(0);
                }
            });

        } else {
            locationContainer.setVisibility(View.GONE);
            locationContainer.invalidate();

            this.navLocationContainer.setVisibility(View.GONE);

            locationTextView.setVisibility(View.GONE);
            locationTextView.setOnClickListener(null);


            this.navLocationTextView.setVisibility(View.GONE);
            this.navLocationTextView.setOnClickListener(null);
        }


    }

    /**
     * 用户切换区域
     *
     * @param areaId
     */
    private void updateArea(final String areaId) {
        // Requires a non-null user. The first-location flag is marked only while the user has no
        // area name yet.
        if (StringUtils.isBlank(user.getBigcityAreaName())) {
            // 在没有默认的地区之前, 首次显示定位提示
            if (!appSettings.isFirstLocationShown()) {
                appSettings.markFirstLocationShown();
            }
        }
        model.updateArea(activity, null, areaId, new ResponseCallback() {
            @Override
            public void onResponse(HttpResponse responseObject) throws IOException {
                super.onResponse(responseObject);
                // The feed is reloaded for the new area only after the server accepts the change.
                // A failed response leaves the feed as it was, although the label has already
                // changed.
                if (responseObject.isSuccess()) {
                    if (squareView != null) {
                        squareView.update(true, areaId);
                    }
                }
            }

            @Override
            public Class parserResultBean() {
                return super.parserResultBean();
            }
        });
    }


    private void handleAppType(String bigcityAreaId) {
        if (app.getZhiyueModel().getConfigsAppType() == 5) {
        }
    }

    public void onEvent(Object event) {
    }

    public void onEventAsync(Object event) {
    }

    public void onEventBackgroundThread(Object event) {
    }

    /**
     * Only a CitySelectedEvent with a non-null areaItem has any effect.
     */
    public void onEventMainThread(Object event) {
        if (event == null) {
            return;
        }
        if (event instanceof CitySelectedEvent) {
            CitySelectedEvent city = (CitySelectedEvent) event;
            int type = city.type;
            CityMetaBeanDataItem citydata = city.areaItem;
            if (citydata == null) {
                return;
            }
            AppStartup.MainArea mainArea = model.getMainArea();
            String mainAreaId = null;
            if (mainArea != null) {
                mainAreaId = mainArea.getAreaId();
            }
            // Clearing the stored geo id means that the next fetchBigCityArea sees its located id
            // as differing from the stored one.
            model.setGeoAreaId("");
            // This runs before the user fields below are overwritten, so updateArea's
            // first-location check still sees the previous area name.
            updateArea(String.valueOf(citydata.getAreaId()));


            // The model must return a non-null user here. The new name and id are written locally
            // at once, without waiting for the server reply.
            user = model.getUser();
            user.setBigcityAreaName(citydata.getName());
            user.setBigcityAreaId(String.valueOf(citydata.getAreaId()));
            setLocationName(citydata.getName());
            // For an area id of 0, the system location settings open in two cases. On API 23 and
            // above, that is when location is off or coarse permission is missing. Below API 23,
            // it is when no adCode has been recorded yet from a fix.
            if (citydata.getAreaId() == 0) {
                if (sdkVersion >= 23 && ((!LocationUtils.isLocationEnabled(activity)
                        || !PermissionUtils2.hasPermission(activity, Manifest.permission.ACCESS_COARSE_LOCATION)))) {
                    Intent it = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
                    activity.startActivity(it);
                }
                if (sdkVersion < 23 && TextUtils.isEmpty(adCode)) {
                    Intent it = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
                    activity.startActivity(it);
                }
            }
            handleAppType(String.valueOf(citydata.getAreaId()));
        } else if (event instanceof LoginEvent) {
        } else if (event instanceof LoginStateEvent) {
        }
    }

    /**
     * 获取大城市地区
     *
     * @param aMapLocation
     */
    private void fetchBigCityArea(final AMapLocation aMapLocation) {

        // The position is sent as a single "longitude,latitude" string, built from the fix's two
        // doubles, along with the fix's city name.
        model.getBigcityArea(activity, aMapLocation.getLongitude() + "," + aMapLocation.getLatitude(), aMapLocation.getCity(), new ResponseCallback() {
            @Override
            public void onResponse(HttpResponse responseObject) throws IOException {
                super.onResponse(responseObject);
                if (responseObject.isSuccess()) {
                    CityMetaGetBean bean = (CityMetaGetBean) responseObject.getData();
                    // A success here needs both a successful HTTP response and the parsed bean's
                    // code set to the string "0".
                    if (bean != null && "0".equals(bean.getCode())) {
                        CityMetaBeanDataItem tmpcityArea = bean.getData();
                        User user = model.getUser();
                        if (tmpcityArea != null) {
                            int areaId = tmpcityArea.getAreaId();

                            if (user == null || StringUtils.isBlank(user.getBigcityAreaName())) {
                                // 在没有默认的地区之前, 首次显示定位提示
                                if (!appSettings.isFirstLocationShown()) {
                                    appSettings.markFirstLocationShown();
                                }
                            }

                            // The located area drives the label and the feed only while the user
                            // has no chosen area name. The feed reloads only when the located id
                            // differs from the stored geo id, so repeated fixes in the same area
                            // do not reload it.
                            if (user == null || StringUtils.isBlank(user.getBigcityAreaName())) {
                                setLocationName(tmpcityArea.getName());
                                if (!StringUtils.nullSafeEquals(model.getGeoAreaId(),
                                        String.valueOf(areaId)) && squareView != null) {
                                    squareView
                                            .update(true, String.valueOf(areaId));
                                }
                            }
                            // The geo id and name are stored on every successful lookup, whether
                            // or not the user has chosen an area.
                            model.setGeoAreaId(String.valueOf(areaId));
                            model.setGeoAreaName(tmpcityArea.getName());
                        }
                    }
                }
            }

            @Override
            public Class parserResultBean() {
                return CityMetaGetBean.class;
            }
        });
    }

    /**
     * 启动城市切换界面
     *
     * @param type
     */
    private void openCitySelect(int type) {
        // squareView must be non-null here, although other methods check it first.
        squareView.reportSearchClick("selectCity");
        String appId = null;
        String selectAppId = ZhiyueApplication.getInstance().getUserPrefs().getSelectAppId();
        // The app id chosen by the user takes precedence. The application's own id is used when
        // none is stored.
        if (StringUtils.isBlank(selectAppId)) {
            appId = ZhiyueApplication.getInstance().getAppId();
        } else {
            appId = selectAppId;
        }
        SelectCityDistrictActivity.launch(activity, appId, type);
    }

    private String matchAppResult = "";

    private void initSwitchAreaBar() {
        try {
            // The stored value has the form appId_name and is split on "_". Only the first two
            // parts are kept, so "12_Foo_Bar" yields id "12" and name "Foo". A value with no
            // underscore yields nothing, and no popup is shown.
            matchAppResult = app.getUserPrefs().getMatchApp();
            // 格式: appId_名称
            String matchAppId = "";
            String matchAppName = "";
            if (StringUtils.hasText(matchAppResult)) {
                String[] strings = matchAppResult.split("_");
                if (strings != null && strings.length >= 2) {
                    matchAppId = strings[0];
                    matchAppName = strings[1];
                }
            }
            final String selectAppId = app.getUserPrefs().getSelectAppId();
            AppLogger.logVerbose("SquarePageCityHeadLineController","initSwitchAreaBar "
                    + " matchAppResult: " + matchAppResult + "   selectAppId: " + selectAppId);
            // The popup appears only when the matched app is the one currently selected.
            if (StringUtils.hasText(matchAppId) && StringUtils.hasText(matchAppName) && matchAppId.equals(selectAppId)) {
                final String mId = matchAppId;
                openSwitchAreaPopup(String.format("已自动选择了“%1$s”生活圈", " " + matchAppName + " "), new DistHeadLinePopWindow.ConfirmListener() {
                    @Override
                    public void onConfirm() {
                        SelectCityDistrictActivity.launch(activity, selectAppId, 1);
                        UserActionLogger logger = new UserActionLogger();
                        logger.commitView(UserActionLogger.ElementType2.SELECT, UserActionLogger.PositionType.REGION,
                                selectAppId, UserActionLogger.ViewType.CLICK, UserActionLogger.ClickType.SHQ, mId, "");
                    }
                }, new PopupWindow.OnDismissListener() {
                    // Dismissal clears the stored match, both in prefs and in the field. This way
                    // the popup appears once, and setLocationName stops falling back to the match
                    // text.
                    @Override
                    public void onDismiss() {
                        app.getUserPrefs().setMatchApp("");
                        matchAppResult = "";
                    }
                });
                // A layer view is logged when the popup is requested. A click is logged only if
                // the user confirms.
                UserActionLogger logger = new UserActionLogger();
                logger.commitView(UserActionLogger.ElementType2.SELECT, UserActionLogger.PositionType.REGION,
                        selectAppId, UserActionLogger.ViewType.LAYER, UserActionLogger.ClickType.SHQ, matchAppId, "");
            }

        } catch (Exception e) {
            AppLogger.logWarning("SquarePageCityHeadLineController", "initSwitchAreaBar error ", e);
        }

    }

    /**
     * This reports true from the moment a popup is accepted, including its 500 ms wait before
     * showing, until the popup is dismissed.
     */
    public boolean isSwitchPopupVisible() {
        if (popupShowing || (popupWindow != null && popupWindow.isShowing())) {
            return true;
        }
        return false;
    }

    private void checkInMainArea(final AMapLocation aMapLocation) {
        if (aMapLocation == null) {
            return;
        }

        model.isInMainArea(activity, aMapLocation.getLongitude() + "," + aMapLocation.getLatitude(), new ResponseCallback() {
            @Override
            public void onResponse(HttpResponse responseObject) throws IOException {
                super.onResponse(responseObject);
                if (responseObject.isSuccess()) {
                    try {
                        JSONObject response = new JSONObject(responseObject.getBody());
                        // The model is updated only when result is 0. Then mainArea equal to 1
                        // marks the fix as inside the main area, and any other value, or a missing
                        // key (optInt gives 0), marks it outside. A missing "data" object throws,
                        // which is caught, and nothing changes.
                        if (response.optInt("result") == 0) {
                            JSONObject data = response.getJSONObject("data");
                            if (data != null) {
                                int mainArea = data.optInt("mainArea");
                                if (1 == mainArea) {
                                    //当前定位在主城区
                                    model.setIsMainArea(true);
                                } else {
                                    model.setIsMainArea(false);
                                }
                            }
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }
        });
    }

    private void startLocation() {
        // Without location permission, no fix is requested and the label keeps whatever
        // refreshView set.
        boolean have = AmapLocator.hasLocationPermission(activity);
        if (!have) {
            return;
        }
        if (locationHelper == null) {
            locationHelper = AmapLocator.getInstance();
        }
        // A new callback is installed on each call, so update and onActivityResult each set one
        // before starting location again.
        locationHelper.setCallback(new AmapLocator.LocationCallback() {
            @Override
            public void onLocationChanged(AMapLocation aMapLocation) {
                AppLogger.logInfo("SquarePageCityHeadLineController", "onLocationChanged 定位成功");
                // Fixes that arrive after the activity has finished are ignored, so no views or
                // dialogs are touched on a dead activity.
                if (activity == null || activity.isFinishing()) {
                    return;
                }
                if (aMapLocation == null) {
                    return;
                } else {
                    if (sdkVersion < 23) {
                        adCode = aMapLocation.getAdCode();
                    }
                    // The district is preferred and the city is the fallback. The user's chosen
                    // area name, checked next, overrides both. The user field must not be null
                    // here.
                    String locatedCityName = aMapLocation.getDistrict();
                    if (StringUtils.isBlank(locatedCityName)) {
                        //对应市
                        locatedCityName = aMapLocation.getCity();
                    }
                    // 判断用户选择了选区，优先显示已选区 区名
                    if (StringUtils.hasText(user.getBigcityAreaName())) {
                        setLocationName(user.getBigcityAreaName());
                    } else if (StringUtils.hasText(locatedCityName)) {
                        setLocationName(locatedCityName);
                    } else {
                        // An empty name makes setLocationName fall back to the main-area name, the
                        // match text or the app name.
                        setLocationName("");
                    }
                    fetchBigCityArea(aMapLocation);
                    String adCode = aMapLocation.getAdCode();
                    user = model.getUser();
                    // The main-area check is made only when the one-city setting equals 1.
                    if (appSettings.getOneCity() == 1) {
                        checkInMainArea(aMapLocation);
                    }
                    if (user.isAnonymous()) {
                    }
                }
            }
        });
        // 启动定位
        locationHelper.startLocation(activity);
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only this request and result pair triggers a relabel and a new location request. Any
        // other result is ignored.
        if (requestCode == 111 && resultCode == 1) {
            // 更新界面
            user = model.getUser();
            refreshView();
            // 重新检测定位
            startLocation();
        }
    }


    public void onResume() {


    }

    public void onPause() {
        // Dismissing here runs the dismiss listener, which clears popupShowing so that a later
        // request can show again.
        if (popupWindow != null && popupWindow.isShowing()) {
            AppLogger.logVerbose("SquarePageCityHeadLineController", "onPause linkPop  dismiss");
            popupWindow.dismiss();
        }
    }


    /**
     * Each delayed popup task checks for a null popupWindow, so a task still queued after this
     * point does nothing. Exceptions are logged so teardown never throws.
     */
    public void onDestroy() {
        try {
            if (locationHelper != null) {
                locationHelper.onPause();
                locationHelper = null;
            }
            EventBus.getDefault().unregister(this);
            if (popupWindow != null && popupWindow.isShowing()) {
                AppLogger.logVerbose("SquarePageCityHeadLineController", "onDestroy linkPop  dismiss");
                popupWindow.dismiss();
            }
            popupWindow = null;

        } catch (Exception e) {
            AppLogger.logWarning("SquarePageCityHeadLineController", "onDestroy error ", e);
        }
    }


    /**
     * Requests are refused while another popup is pending or visible, and when the text is blank.
     * An accepted popup is as wide as the screen and 43dp tall. It shows 500 ms later, 12dp below
     * locationContainer, and closes itself at 5500 ms, so it stays up for about 5 seconds unless
     * dismissed earlier.
     */
    public void openSwitchAreaPopup(String text,
                                    final DistHeadLinePopWindow.ConfirmListener listener, final PopupWindow.OnDismissListener onDismissListener) {

        try {
            if (popupShowing || (popupWindow != null && popupWindow.isShowing())) {
                AppLogger.logWarn("SquarePageCityHeadLineController", "openSwitchAreaPopupWindow PopupWindow is showing ");
                return;
            }
            if (StringUtils.isBlank(text)) {
                AppLogger.logWarn("SquarePageCityHeadLineController", "openSwitchAreaPopupWindow text is Blank ");
                return;
            }
            popupShowing = true;
            popupWindow = new DistHeadLinePopWindow(activity, text);
            popupWindow.setListener(listener);
            popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
                @Override
                public void onDismiss() {
                    popupShowing = false;
                    if (onDismissListener != null) {
                        onDismissListener.onDismiss();
                    }
                }
            });
            popupWindow.setAnimationStyle(R.style.imageFolderAnimator);
            int[] screenSize = ScreenUtils.getScreenSize(activity);
            popupWindow.setWidth(screenSize[0]);
            popupWindow.setHeight(DensityUtils.dp2px(activity, 43));
            // new Handler() binds to the calling thread's Looper, so this method must run on a
            // thread that has one, normally the main thread.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    try {
                        // Showing is skipped if onDestroy has cleared the popup or the activity is
                        // finishing during the delay.
                        if (popupWindow == null || activity == null || activity.isFinishing()) {
                            return;
                        }
                        popupWindow.showAsDropDown(locationContainer, 0, DensityUtils.dp2px(activity, 12), Gravity.BOTTOM);
                    } catch (Exception e) {
                        AppLogger.logWarning("SquarePageCityHeadLineController", "openSwitchAreaPopupWindow run error ", e);
                    }
                }
            }, 500);

            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    try {
                        // The auto-dismiss acts only if the popup is still showing. A popup
                        // already closed by the user or by onPause is left alone.
                        if (popupWindow == null || !popupWindow.isShowing() || activity == null || activity.isFinishing()) {
                            return;
                        }
                        popupWindow.dismiss();
                    } catch (Exception e) {
                        AppLogger.logWarning("SquarePageCityHeadLineController", "openSwitchAreaPopupWindow run error ", e);
                    }
                }
            }, 5500);
        } catch (Exception e) {
            AppLogger.logWarning("SquarePageCityHeadLineController", "popClipboardUrl error ", e);
        }
    }

    /**
     * Picks the text for both labels. A non-blank name is used as given. If it is blank and there
     * is no match text, the main-area name is used, or the app's Chinese name when no main area
     * exists. If it is blank and match text exists, the raw match string is used. Names longer
     * than 4 characters are cut to 4 plus "...", so "ABCDEF" shows as "ABCD...".
     */
    public void setLocationName(String locationCityName) {
        AppLogger.logWarn("SquarePageCityHeadLineController", "setLocationName name: " + locationCityName);
        AppStartup.MainArea mainArea = model.getMainArea();
        if (StringUtils.isBlank(locationCityName) && StringUtils.isBlank(matchAppResult)) {
            if (mainArea != null && StringUtils.hasText(mainArea.getAreaName())) {
                locationCityName = mainArea.getAreaName();
                AppLogger.logWarn("SquarePageCityHeadLineController", "setLocationName " +
                        "mainArea.getAreaName name: " + locationCityName);
                if (this.entryType == 1) {
                    UserPrefs userPrefs = ZhiyueApplication.getInstance().getUserPrefs();
                    boolean popOpened = userPrefs.isDistrictCityPopupOpened();
                    // The flag is marked right after the request, whether or not
                    // openSwitchAreaPopup accepted it. So the hint is attempted at most once, and
                    // only for entryType 1.
                    if (!popOpened) {
                        String text = activity.getString(R.string.location_notice);
                        openSwitchAreaPopup(String.format(text, " " + locationCityName + " "), new DistHeadLinePopWindow.ConfirmListener() {
                            @Override
                            public void onConfirm() {
                                openCitySelect(1);
                            }
                        }, null);
                        userPrefs.markDistrictCityPopupOpened();
                    }
                }
            } else {
                locationCityName = ZhiyueApplication.getInstance().getAppParams().getAppChName();
                AppLogger.logWarn("SquarePageCityHeadLineController", "setLocationName getAppParams().appChName name: " + locationCityName);
            }
        } else if (StringUtils.isBlank(locationCityName) && StringUtils.hasText(matchAppResult)) {
            // The raw stored string still carries its id prefix, so "12_Foo" displays as "12_F..."
            // after truncation.
            locationCityName = matchAppResult;
        }
        String displayName = null;
        if (StringUtils.hasText(locationCityName) && locationCityName.length() > 4) {
            displayName = locationCityName.substring(0, 4) + "...";
        } else {
            displayName = locationCityName;
        }
        if (this.locationTextView != null) {
            // The log records the full name, while the view receives the possibly truncated
            // displayName.
            AppLogger.logWarn("SquarePageCityHeadLineController", "setLocationName " +
                    "tvHeaderLocation.setText  name: " + locationCityName);
            locationTextView.setText(displayName);
            locationTextView.setSelected(true);
            locationTextView.setFocusable(true);
            locationTextView.setFocusableInTouchMode(true);
        }

        if (this.navLocationTextView != null) {
            AppLogger.logWarn("SquarePageCityHeadLineController", "setLocationName " +
                    "navTvHeaderLocation.setText  name: " + locationCityName);
            navLocationTextView.setText(displayName);
            navLocationTextView.setSelected(true);
            navLocationTextView.setFocusable(true);
            navLocationTextView.setFocusableInTouchMode(true);
        }
    }
}
