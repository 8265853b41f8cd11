/*
 * Builds the district header shown above a feed list and drives the location controls in a
 * separately supplied action bar. The constructor inflates the header layout, binds its views,
 * starts a location fix, fills in the user section, registers with the event bus, and may show a
 * timed area popup. A location fix feeds setLocationName and then two server lookups,
 * queryBigcityArea and checkMainArea. Their results are stored in the shared ZhiyueModel, and area
 * changes reach the HomeFeedController through update(true, areaId). The host must forward
 * onActivityResult, onPause and onDestroy; onDestroy releases the locator and popup and
 * unregisters from the bus.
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
import android.widget.Button;
import android.widget.ImageView;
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
import com.dormevio.zhiyue.android.view.activity.vip.VipLoginActivity;
import com.dormevio.zhiyue.android.view.commen.LoadMoreListView;
import com.dormevio.zhiyue.android.view.widget.HgImageView;
import com.dormevio.zhiyue.android.view.widget.RoundImageView;
import com.dormevio.zhiyue.android.view.widget.VImageView;
import com.guanquan.R;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;

import net.jalvovia.HttpResponse;
import net.jalvovia.callback.ResponseCallback;

import app.filter.ImageLoader2;
import app.feed.holder.HomeFeedController;
import app.task.UserActionLogger;
import app.userhome.PersonalHomeIntents;
import app.userhome.UserProfileParams;
import app.util.AmapLocator;
import app.util.AppLogger;
import app.util.DensityUtils;
import app.util.LocationUtils;
import app.util.StringUtils;
import app.util.UserPrefs;

import app.event.CitySelectedEvent;
import app.event.LoginEvent;
import app.event.LoginStateEvent;

import app.util.ScreenUtils;
import app.util.PermissionUtils2;

import io.rong.eventbus.EventBus;

import java.io.IOException;

import org.json.JSONException;
import org.json.JSONObject;

public class DistrictHeader {
    public static final String TAG = "h0";
    public View listItemHeaderView;
    public RoundImageView avatarView;
    public TextView notLoginView;
    public TextView temperatureView, temperatureDescView, nameView;
    public TextView locationView, locationChoiceView;
    public HgImageView hgImageView;
    public VImageView vipIcon;
    public Button loginButton;
    public View whiteForHg;
    public ImageView weatherView;

    public TextView headerTvLocation;
    public View headerLocationRoot;
    public ImageView headerLocationArrow;

    /**
     * Read once at construction. The location-fix callback and the city-selected handler compare
     * it against Android M (API 23) to choose between a permission check and the stored adCode
     * fallback.
     */
    public int sdkVersion = Build.VERSION.SDK_INT;
    public Activity activity;

    public HomeFeedController callback;

    public User user;
    public AmapLocator locationClient;
    public ZhiyueModel model;
    public AreaPopup linkPopup;

    /**
     * Only the value 1 enables the action-bar location controls, the city-select click handlers
     * and the first-time area popup; any other value hides those controls and clears their
     * listeners.
     */
    public int headerType;
    public LoadMoreListView listView;

    public UserPrefs appPrefs;

    /**
     * Filled from location fixes only below Android M. On those versions a non-empty value stops
     * the location settings screen from opening when area 0 is chosen.
     */
    public String cityAdCode;

    public View locationRoot, locationChoiceRoot;

    /**
     * Set true before the popup is built and reset in its dismiss listener. It therefore covers
     * the 500 ms before the popup appears, while isShowing() still returns false.
     */
    public boolean popupShowing = false;

    /**
     * Read from prefs in initSwitchAreaBar as an underscore-joined id and name. While non-empty,
     * setLocationName uses it whole as the fallback name. It is cleared when the match popup is
     * dismissed.
     */
    public String matchAppResult = "";

    public final ZhiyueApplication app;

    /**
     * The header argument becomes headerType. The actionBar view must contain tv_dml_location and
     * iv_dml_loca_arr, because updateUserViews calls methods on both without null checks.
     */
    public DistrictHeader(HomeFeedController callback,
                          final Activity activity, boolean isHot, int header, LoadMoreListView fixedListView, View actionBar) {
        this.app = ZhiyueApplication.getInstance();

        DensityUtils.dp2px(activity, 40f);

        model = app.getZhiyueModel();
        app.refreshAppCounts();
        this.user = model.getUser();

        this.activity = activity;
        this.callback = callback;

        this.listItemHeaderView = View.inflate(activity, R.layout.layout_district_head, null);

        locationRoot = listItemHeaderView.findViewById(R.id.location_root);

        nameView = (TextView) listItemHeaderView.findViewById(R.id.tv_ldh_name);

        locationView = (TextView) listItemHeaderView
                .findViewById(R.id.tv_ldh_location);

        locationChoiceView = (TextView) listItemHeaderView.findViewById(R.id.tv_ldh_location_choice);
        locationChoiceRoot = listItemHeaderView.findViewById(R.id.ll_ldh_location_choice);
        notLoginView = (TextView) listItemHeaderView.findViewById(R.id.tv_ldh_not_login_in);
        temperatureView = (TextView) listItemHeaderView.findViewById(R.id.tv_ldh_temperature);
        temperatureDescView = (TextView) listItemHeaderView.findViewById(R.id.tv_ldh_temperature_desc);
        loginButton = (Button) listItemHeaderView.findViewById(R.id.bt_ldh_login);
        avatarView = (RoundImageView) listItemHeaderView
                .findViewById(R.id.riv_ldh_);
        vipIcon = (VImageView) listItemHeaderView.findViewById(R.id.iv_ldh_vip_v);
        hgImageView = (HgImageView) listItemHeaderView.findViewById(R.id.iv_ldh_hg);
        whiteForHg = listItemHeaderView.findViewById(R.id.white_for_hg);
        weatherView = (ImageView) listItemHeaderView.findViewById(R.id.iv_ldh_weather);

        this.listView = fixedListView;
        this.headerType = header;
        this.appPrefs = ZhiyueApplication
                .getInstance().getUserPrefs();

        this.headerLocationRoot = actionBar;
        this.headerTvLocation = (TextView) actionBar.findViewById(R.id.tv_dml_location);

        this.headerLocationArrow = (ImageView) actionBar.findViewById(R.id.iv_dml_loca_arr);

        // Returns at once when location permission is not granted; otherwise installs the callback
        // that sets the location name and starts the server lookups.
        startLocation();

        updateUserViews();

        initEvents();
        // Registration lets onEventMainThread receive CitySelectedEvent. It must be balanced by
        // the unregister in onDestroy.
        EventBus.getDefault().register(this);

        // Runs last because it may call showSwitchAreaPopup, which anchors to headerLocationRoot
        // assigned above.
        initSwitchAreaBar();
    }

    /**
     * 弹出 切换分站条
     *
     * @param title
     * @param listener
     */
    public void showSwitchAreaPopup(final String title, final AreaPopup.OnConfirmListener listener, final PopupWindow.OnDismissListener dismissListener) {
        // Keeps at most one area popup at a time. It returns early if a popup is pending or
        // visible, or if the title is blank. Otherwise it shows the popup after 500 ms and
        // dismisses it at 5500 ms, about five seconds on screen. Dismissal by the timer, by the
        // user or by onPause resets popupShowing and then runs the caller's dismissListener, if
        // any. Any exception is logged, not thrown.
        try {

            if (popupShowing || (linkPopup != null && linkPopup.isShowing())) {
                AppLogger.logWarn(TAG, "openSwitchAreaPopupWindow PopupWindow is showing ");
                return;
            }

            if (StringUtils.isBlank(title)) {
                AppLogger.logWarn(TAG, "openSwitchAreaPopupWindow text is Blank ");
                return;
            }

            // Set before the delayed show so that a second call during the 500 ms wait is
            // rejected.
            popupShowing = true;

            linkPopup = new AreaPopup(activity, title);
            linkPopup.setListener(listener);

            linkPopup.setOnDismissListener(new PopupWindow.OnDismissListener() {

                @Override
                public void onDismiss() {
                    popupShowing = false;
                    if (dismissListener != null)
                        dismissListener.onDismiss();
                }
            });

            linkPopup.setAnimationStyle(R.style.imageFolderAnimator);

            // Full screen width and a fixed 43 dp height.
            int[] screenSize = ScreenUtils.getScreenSize(activity);
            linkPopup.setWidth(screenSize[0]);
            linkPopup.setHeight(DensityUtils.dp2px(activity, 43f));

            // A Handler built without a looper binds to the calling thread's looper, so this
            // method needs a thread with one, such as the main thread. Without it the constructor
            // throws, and the outer catch logs the error.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    try {
                        // Re-checks the activity when the task runs, because it may have finished
                        // during the delay.
                        if (null != linkPopup &&
                                null != getActivity(DistrictHeader.this) && !getActivity(DistrictHeader.this).isFinishing()) {

                            linkPopup.showAsDropDown(headerLocationRoot, 0, 0, Gravity.BOTTOM);
                        }

                    } catch (Exception e) {
                        AppLogger.logWarning(TAG, "openSwitchAreaPopupWindow run error ", e);
                    }
                }
            }, 500);

            // Reads linkPopup when it fires, so it dismisses whichever popup the field holds at
            // that moment, if that popup is showing.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    try {
                        if (null != linkPopup && linkPopup.isShowing() &&
                                null != getActivity(DistrictHeader.this) && !getActivity(DistrictHeader.this).isFinishing()) {
                            linkPopup.dismiss();
                        }
                    } catch (Exception e) {
                        AppLogger.logWarning(TAG, "openSwitchAreaPopupWindow run error ", e);
                    }
                }
            }, 5500);

        } catch (Exception e) {
            AppLogger.logWarning(TAG, "popClipboardUrl error ", e);
        }
    }

    /**
     * Chooses the displayed name in this order: the given name; if that is blank and no match
     * result is stored, the main area's name, or the app's display name when the main area is
     * missing or blank; if blank with a match result stored, that stored string as is. The result
     * goes to both the header's location text and the action-bar location text.
     */
    public void setLocationName(String name) {
        AppLogger.logWarn(TAG, "setLocationName name: " + name);
        AppStartup.MainArea mainArea = model.getMainArea();
        if (StringUtils.isBlank(name) && StringUtils.isBlank(matchAppResult)) {
            if (mainArea == null || !StringUtils.hasText(mainArea.getAreaName())) {
                name = ZhiyueApplication.getInstance().getAppParams().getAppChName();
                AppLogger.logWarn(TAG, "setLocationName getAppParams().appChName name: " + name);
            } else {
                name = mainArea.getAreaName();
                AppLogger.logWarn(TAG, "setLocationName mainArea.getAreaName name: " + name);
                // The first-time notice is offered only in header type 1 and only while the pref
                // is unmarked. The pref is marked right after the call, even if
                // showSwitchAreaPopup returned early, so the notice is not offered again.
                if (headerType == 1) {
                    final UserPrefs prefs = app.getUserPrefs();

                    if (!prefs.isDistrictCityPopupOpened()) {
                        // The area name is padded with a space on each side before being inserted
                        // into the location_notice format string.
                        String title = String.format(activity
                                .getString(R.string.location_notice), " " + name + " ");
                        showSwitchAreaPopup(title, new AreaPopup.OnConfirmListener() {
                            @Override
                            public void onConfirm() {
                                // Confirming opens the city selector with fromDistrict 1; the
                                // header's own click handlers pass 0.
                                selectCityStatic(DistrictHeader.this, 1);
                            }
                        }, null);

                        prefs.markDistrictCityPopupOpened();
                    }
                }
            }
        } else if (StringUtils.isBlank(name) && StringUtils.hasText(matchAppResult)) {
            name = matchAppResult;
        }
        if (locationView != null)
            locationView.setText(name);

        if (null != headerTvLocation) {
            AppLogger.logWarn(TAG, "setLocationName tvHeaderLocation.setText  name: " + name);
            headerTvLocation.setText(name);

            // Clearing the ellipsize setting on a single-line view means a long name is clipped
            // rather than shortened with an ellipsis.
            headerTvLocation.setEllipsize(null);
            headerTvLocation.setSingleLine(true);
            headerTvLocation.setSelected(true);
            headerTvLocation.setFocusable(true);
            headerTvLocation.setFocusableInTouchMode(true);
        }
    }

    /**
     * Rebuilds the user section from model.getUser(). A signed-in, non-anonymous user gets name, V
     * badge, hg icon, avatar and profile clicks; a null or anonymous user gets the login prompt
     * and button with weather and badges hidden. Both paths then refresh the location name and set
     * up or tear down the location controls according to headerType.
     */
    public final void updateUserViews() {

        user = model.getUser();

        if (user != null && !user.isAnonymous()) {
            notLoginView.setVisibility(View.GONE);
            loginButton.setVisibility(View.GONE);
            nameView.setText(user.getName());
            vipIcon.setData(user.getvIcon(), user.getvLink());
            // The white backing view is shown only when the user has an hg icon.
            whiteForHg.setVisibility(TextUtils.isEmpty(user.getHgIcon()) ? View.GONE : View.VISIBLE);
            hgImageView.setImage(user.getHgIcon());
            String avatarUrl = user.getAvatar();
            if (!TextUtils.isEmpty(avatarUrl)) {
                ImageLoader2.getInstance().displayBannerImagePlaceholder(avatarUrl, avatarView, null);
            } else {
                avatarView.setImageResource(R.drawable.default_avatar_ios7);
            }
            // params keeps the user id from this call, while the click handlers read the user
            // field again when clicked.
            final UserProfileParams params = new UserProfileParams(user.getId());
            avatarView.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    NBSActionInstrumentation.onClickEventEnter(v, this);
                    PersonalHomeIntents.openUserHomeSimple(getActivity(DistrictHeader.this), getUser(DistrictHeader.this).getId(), false, params);
                    NBSActionInstrumentation.onClickEventExit();
                }
            });
            nameView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    NBSActionInstrumentation.onClickEventEnter(v, this);
                    PersonalHomeIntents.openUserHomeSimple(getActivity(DistrictHeader.this), getUser(DistrictHeader.this).getId(), false, params);
                    NBSActionInstrumentation.onClickEventExit();
                }
            });
            locationView.setVisibility(View.VISIBLE);
        } else {
            // The login button launches login with request code 111, which onActivityResult
            // matches before refreshing.
            nameView.setText("Hi,登录生活圈");
            avatarView.setVisibility(View.VISIBLE);
            vipIcon.setVisibility(View.GONE);
            whiteForHg.setVisibility(View.GONE);
            hgImageView.setVisibility(View.GONE);
            avatarView.setImageResource(R.drawable.default_avatar_ios7);
            avatarView.setOnClickListener(null);
            nameView.setOnClickListener(null);
            notLoginView.setVisibility(View.GONE);
            locationView.setVisibility(View.VISIBLE);
            locationChoiceRoot.setVisibility(View.VISIBLE);
            loginButton.setVisibility(View.VISIBLE);
            loginButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    NBSActionInstrumentation.onClickEventEnter(v, this);
                    VipLoginActivity.startForResult(getActivity(DistrictHeader.this), false, 111);
                    NBSActionInstrumentation.onClickEventExit();
                }
            });
            temperatureView.setVisibility(View.GONE);
            temperatureDescView.setVisibility(View.GONE);
            weatherView.setVisibility(View.GONE);
        }

        // Applied after either branch, so the location-choice row always ends up hidden here.
        locationChoiceRoot.setVisibility(View.GONE);

        // A null user or a blank big-city area name makes setLocationName fall back to the main
        // area, the match result or the app name.
        setLocationName(user != null ? user.getBigcityAreaName() : null);

        checkAppType(user != null ? user.getBigcityAreaId() : null);

        // All three location views open the city selector with fromDistrict 0 only in header type
        // 1; otherwise their listeners are cleared.
        if (headerType == 1) {
            AppLogger.logInfo(TAG, "setUser  headerLocationRoot  VISIBLE");

            this.headerLocationRoot.setVisibility(View.VISIBLE);
            this.headerLocationRoot.invalidate();
            this.headerLocationArrow.setVisibility(View.VISIBLE);
            this.headerTvLocation.setVisibility(View.VISIBLE);

            locationChoiceRoot.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    NBSActionInstrumentation.onClickEventEnter(v, this);
                    openCitySelect(0);
                    NBSActionInstrumentation.onClickEventExit();
                }
            });

            locationView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    NBSActionInstrumentation.onClickEventEnter(v, this);
                    openCitySelect(0);
                    NBSActionInstrumentation.onClickEventExit();
                }
            });

            this.headerTvLocation.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    NBSActionInstrumentation.onClickEventEnter(v, this);
                    openCitySelect(0);
                    NBSActionInstrumentation.onClickEventExit();
                }
            });
        } else {
            AppLogger.logInfo(TAG, "setUser  headerLocationRoot  GONE");

            this.headerLocationRoot.setVisibility(View.GONE);
            this.headerLocationRoot.invalidate();
            this.headerTvLocation.setVisibility(View.GONE);
            this.headerLocationArrow.setVisibility(View.GONE);

            locationChoiceRoot.setOnClickListener(null);
            locationView.setOnClickListener(null);
            this.headerTvLocation.setOnClickListener(null);
        }
    }

    public final void initEvents() {

    }

    /**
     * True both while a popup waits out its 500 ms delay and while it is visible.
     */
    public boolean isPopupShowing() {
        if (popupShowing || (linkPopup != null && linkPopup.isShowing())) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * user must be non-null here because it is dereferenced. The first-location pref is marked
     * when the user has no big-city area yet. The area change is sent to the server, and only a
     * successful response tells the callback to reload for areaId; failures are not reported.
     */
    public final void updateArea(String areaId) {
        if (StringUtils.isBlank(user.getBigcityAreaName()) && !appPrefs.isFirstLocationShown()) {
            appPrefs.markFirstLocationShown();
        }

        model.updateArea(activity,
                null,
                areaId, new ResponseCallback() {

                    @Override
                    public void onResponse(HttpResponse response) throws IOException {
                        super.onResponse(response);

                        if (response.isSuccess()) {
                            if (getCallback(DistrictHeader.this) != null) {
                                getCallback(DistrictHeader.this).update(true, areaId);
                            }
                        }
                    }

                    @Override
                    public Class parserResultBean() {
                        return super.parserResultBean();
                    }
                }
        );

    }


    /**
     * The event bus delivers to this method on the main thread. For CitySelectedEvent it clears
     * the geo area id, posts the area change, and sets the cached user's big-city name and id
     * before the server responds, so the header shows the new name at once. Events of other types,
     * and events with a null area, change nothing.
     */
    public void onEventMainThread(Object event) {

        if (event == null) {
            return;
        }

        if (event instanceof CitySelectedEvent) {
            int type = ((CitySelectedEvent) event).type;
            CityMetaBeanDataItem area = ((CitySelectedEvent) event).area;
            if (area == null)
                return;
            AppStartup.MainArea mainArea = model.getMainArea();
            if (mainArea != null)
                mainArea.getAreaId();
            // Clearing the stored geo area id means the next comparison in queryBigcityArea no
            // longer matches an earlier lookup result.
            model.setGeoAreaId("");
            updateArea(String.valueOf(area.getAreaId()));
            user = model.getUser();
            // model.getUser() must not be null at this point.
            user.setBigcityAreaName(area.getName());
            user.setBigcityAreaId(String.valueOf(area.getAreaId()));
            setLocationName(area.getName());
            locationChoiceRoot.setVisibility(View.GONE);

            // For area 0: on Android M and later, location settings open when the location service
            // is off or coarse location permission is missing. Below M, they open only when no
            // adCode was stored from an earlier fix.
            if (area.getAreaId() == 0) {
                if (sdkVersion >= Build.VERSION_CODES.M && (!LocationUtils.isLocationEnabled(activity) || !PermissionUtils2.hasPermission(activity, Manifest.permission.ACCESS_COARSE_LOCATION))) {
                    Intent intent = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
                    activity.startActivity(intent);
                }
                //小于6.0 仍为 gps 开关
                if (sdkVersion < Build.VERSION_CODES.M) {
                    if (null != cityAdCode && !TextUtils.isEmpty(cityAdCode)) {
                    } else {
                        Intent intent = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
                        activity.startActivity(intent);
                    }
                }
            }

            checkAppType(String.valueOf(area.getAreaId()));

        } else if (event instanceof LoginEvent) {
        } else if (event instanceof LoginStateEvent) {
        }
    }

    public final void checkAppType(String areaId) {
        if (app.getZhiyueModel().getConfigsAppType() == 5) {
        }
    }

    /**
     * Sends the fix as "longitude,latitude" plus the city name; for example, longitude 116.4 and
     * latitude 39.9 give "116.4,39.9". On success with code "0", the result is shown only when the
     * user has not chosen a big-city area. The callback is notified only if the area id differs
     * from the stored geo id. The geo id and name are then always stored. For example, with "5"
     * stored, a result of 5 triggers no update, while 7 calls update(true, "7").
     */
    public final void queryBigcityArea(final AMapLocation amapLocation) {
        model.getBigcityArea(activity, amapLocation.getLongitude() + "," + amapLocation.getLatitude(), amapLocation.getCity(), new ResponseCallback() {

            @Override
            public Class parserResultBean() {
                return CityMetaGetBean.class;
            }

            @Override
            public void onResponse(HttpResponse response) throws IOException {
                super.onResponse(response);

                if (response.isSuccess()) {
                    CityMetaGetBean bean = (CityMetaGetBean) response.getData();
                    if (bean != null && "0".equals(bean.getCode())) {
                        CityMetaBeanDataItem dataItem = bean.getData();
                        User user = getModel(DistrictHeader.this).getUser();
                        if (dataItem != null) {
                            int areaId = dataItem.getAreaId();

                            // Marks the first-location pref once, when no user or no chosen
                            // big-city area exists.
                            if ((user == null || StringUtils.isBlank(user.getBigcityAreaName())) && !appPrefs.isFirstLocationShown()) {
                                appPrefs.markFirstLocationShown();
                            }

                            if (user == null || StringUtils.isBlank(user.getBigcityAreaName())) {

                                setLocationName(dataItem.getName());
                                getLocationChoiceRoot(DistrictHeader.this).setVisibility(View.GONE);
                                if (!StringUtils.nullSafeEquals(getModel(DistrictHeader.this).getGeoAreaId(), String
                                        .valueOf(areaId)) && getCallback(DistrictHeader.this) != null) {
                                    getCallback(DistrictHeader.this).update(true, String.valueOf(areaId));
                                }

                            }

                            getModel(DistrictHeader.this).setGeoAreaId(String.valueOf(areaId));
                            getModel(DistrictHeader.this).setGeoAreaName(dataItem
                                    .getName());

                        }
                    }
                }
            }
        });
    }

    public View getHeaderView() {
        return listItemHeaderView;
    }

    /**
     * Logs the click through the callback and marks the choice text activated. It then launches
     * the selector with the app id saved in prefs, or the application's own id when none is saved.
     */
    public final void openCitySelect(int fromDistrict) {
        callback.commitClickEvent("selectCity");

        locationChoiceView.setActivated(true);
        String appId = ZhiyueApplication.getInstance().getUserPrefs().getSelectAppId();
        if (StringUtils.isBlank(appId)) {
            appId = ZhiyueApplication.getInstance().getAppId();
        }
        SelectCityDistrictActivity.launch(activity, appId, fromDistrict);
    }

    /**
     * Parses the stored match result, split on underscores, into an id and a name, and shows a
     * popup only when both are non-empty and the id equals the saved selected app id. For example,
     * "42_Town" with saved id "42" shows a popup naming Town. With more than one underscore, the
     * name is only the second piece. Any exception is logged.
     */
    public final void initSwitchAreaBar() {
        try {
            matchAppResult = app.getUserPrefs().getMatchApp();
            String selectAppId = "";
            String selectAppName = "";

            if (StringUtils.hasText(matchAppResult)) {
                String[] ss = matchAppResult.split("_");
                if (ss != null && ss.length >= 2) {
                    selectAppId = ss[0];
                    selectAppName = ss[1];
                }
            }

            final String caccheSelectAppId = app.getUserPrefs().getSelectAppId();

            AppLogger.logVerbose(TAG, "initSwitchAreaBar  matchAppResult: " + matchAppResult + "   selectAppId: " + caccheSelectAppId);

            if (StringUtils.hasText(selectAppId) && StringUtils.hasText(selectAppName) && selectAppId.equals(caccheSelectAppId)) {

                final String matchedAppId = selectAppId;
                String title = String.format("已自动选择了“%1$s”生活圈", " " + selectAppName + " ");
                showSwitchAreaPopup(title, new AreaPopup.OnConfirmListener() {
                    @Override
                    public void onConfirm() {
                        SelectCityDistrictActivity.launch(DistrictHeader.this.activity, caccheSelectAppId,
                                1);

                        UserActionLogger log = new UserActionLogger();
                        log.commitView(UserActionLogger.ElementType2.SELECT, UserActionLogger.PositionType.REGION, caccheSelectAppId,
                                UserActionLogger.ViewType.CLICK, UserActionLogger.ClickType.SHQ, matchedAppId, "");
                    }
                }, new PopupWindow.OnDismissListener() {
                    @Override
                    public void onDismiss() {
                        // Clearing both the pref and the field on dismissal keeps the match popup
                        // from being offered again.
                        app.getUserPrefs().setMatchApp("");
                        matchAppResult = "";
                    }
                });

                // Logs the popup as shown even if showSwitchAreaPopup returned early.
                UserActionLogger log = new UserActionLogger();
                log.commitView(UserActionLogger.ElementType2.SELECT, UserActionLogger.PositionType.REGION, caccheSelectAppId,
                        UserActionLogger.ViewType.LAYER, UserActionLogger.ClickType.SHQ, selectAppId, "");
            }
        } catch (Exception e) {
            AppLogger.logWarning(TAG, "initSwitchAreaBar error ", e);
        }
    }

    /**
     * Asks the server whether the point "longitude,latitude" is in the main area. With result 0
     * and a data object, the model's flag becomes true only when mainArea is 1, and false for any
     * other value. A non-zero result or an unsuccessful response leaves the flag unchanged. A
     * missing data object throws a JSONException that is caught and printed.
     */
    public final void checkMainArea(AMapLocation location) {
        if (location == null)
            return;
        model.isInMainArea(activity, location.getLongitude() + "," + location.getLatitude(), new ResponseCallback() {

            @Override
            public void onResponse(HttpResponse response) throws IOException {
                super.onResponse(response);

                if (response.isSuccess()) {
                    try {
                        JSONObject json = new JSONObject(response.getBody());
                        int result = json.optInt("result");
                        if (result == 0) {
                            JSONObject data = json.getJSONObject("data");
                            if (data != null) {
                                if (1 == data.optInt("mainArea")) {
                                    getModel(DistrictHeader.this).setIsMainArea(true);
                                } else {
                                    getModel(DistrictHeader.this).setIsMainArea(false);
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

    /**
     * Re-reads the user, redraws the user views and requests a fresh location fix.
     */
    public void update() {
        user = model.getUser();
        updateUserViews();
        startLocation();
    }

    /**
     * Reuses the shared locator instance and installs a new callback on every call before starting
     * location. The callback ignores fixes that arrive after the activity has finished or that are
     * null.
     */
    public final void startLocation() {

        if (!AmapLocator.hasLocationPermission(activity)) {
            return;
        }

        if (locationClient == null) {
            locationClient = AmapLocator.getInstance();
        }

        locationClient
                .setCallback(new AmapLocator.LocationCallback() {

                    @Override
                    public void onLocationChanged(
                            final AMapLocation amapLocation) {
                        AppLogger.logInfo(TAG, "onLocationChanged 定位成功");
                        if (getActivity(DistrictHeader.this) == null
                                || getActivity(DistrictHeader.this).isFinishing()
                                || amapLocation == null) {
                            return;
                        }

                        if (sdkVersion < Build.VERSION_CODES.M) {
                            cityAdCode = amapLocation.getAdCode();
                        }

                        // The district is used as the name, or the city when the district is
                        // blank. Either is used only when the user has no chosen big-city area,
                        // and an empty string lets setLocationName apply its fallbacks.
                        String locationName = amapLocation.getDistrict();
                        if (StringUtils.isBlank(locationName)) {
                            locationName = amapLocation.getCity();
                        }
                        // The user field must be non-null here, because both this line and the
                        // anonymous check below dereference it.
                        if (StringUtils.hasText(getUser(DistrictHeader.this).getBigcityAreaName())) {
                            setLocationName(getUser(DistrictHeader.this).getBigcityAreaName());
                        } else if (StringUtils.hasText(locationName)) {
                            setLocationName(locationName);
                        } else {
                            setLocationName("");
                        }

                        locationChoiceRoot.setVisibility(View.GONE);

                        queryBigcityAreaStatic(DistrictHeader.this, amapLocation);
                        amapLocation.getAdCode();
                        DistrictHeader.setUser(DistrictHeader.this, getModel(DistrictHeader.this).getUser());

                        // The main-area check runs only when the oneCity pref equals 1.
                        if (appPrefs.getOneCity() == 1) {
                            checkMainAreaStatic(DistrictHeader.this, amapLocation);
                        }

                        if (getUser(DistrictHeader.this).isAnonymous()) {
                        }


                    }
                });

        locationClient.startLocation(activity);

    }

    public void onResume() {

    }

    public void onHiddenChanged(boolean hidden) {
    }

    /**
     * Refreshes only for request code 111, the login launch, with result code 1.
     */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == 111) {
            if (resultCode == 1) {
                user = model.getUser();
                updateUserViews();
                startLocation();
            }
        }
    }

    /**
     * Dismissing runs the popup's dismiss listener, which resets popupShowing and, for the match
     * popup, clears the stored match.
     */
    public void onPause() {
        if (linkPopup != null && linkPopup.isShowing()) {
            AppLogger.logVerbose(TAG, "onPause linkPop  dismiss");
            linkPopup.dismiss();
        }
    }

    /**
     * Pauses and drops the locator, unregisters from the event bus, then dismisses and drops the
     * popup. Any exception is logged so teardown does not throw.
     */
    public void onDestroy() {
        try {
            if (locationClient != null) {
                locationClient.onPause();
                locationClient = null;
            }

            EventBus.getDefault().unregister(this);

            if (linkPopup != null && linkPopup.isShowing()) {
                AppLogger.logVerbose(TAG, "onDestroy linkPop  dismiss");
                linkPopup.dismiss();
            }
            linkPopup = null;
        } catch (Exception e) {
            AppLogger.logWarning(TAG, "onDestroy error ", e);
        }
    }

    public void onEventBackgroundThread(Object event) {

    }

    public void onEvent(Object event) {

    }

    public void onEventAsync(Object event) {


    }

    //    <<----set/get------------>>
    private static Activity getActivity(DistrictHeader districtHeader) {
        // These static accessors let the anonymous listeners and callbacks above read and write
        // this header's fields.
        return districtHeader.activity;
    }

    private static User getUser(DistrictHeader districtHeader) {
        return districtHeader.user;
    }

    private static User setUser(DistrictHeader districtHeader, User user) {
        districtHeader.user = user;
        return districtHeader.user;
    }

    private static View getLocationChoiceRoot(DistrictHeader districtHeader) {
        return districtHeader.locationChoiceRoot;
    }

    private static void queryBigcityAreaStatic(DistrictHeader districtHeader, AMapLocation amapLocation) {
        districtHeader.queryBigcityArea(amapLocation);
    }

    private static ZhiyueModel getModel(DistrictHeader districtHeader) {
        return districtHeader.model;
    }

    private static void checkMainAreaStatic(DistrictHeader districtHeader, AMapLocation amapLocation) {
        districtHeader.checkMainArea(amapLocation);
    }

    private static void selectCityStatic(DistrictHeader districtHeader, int fromDistrict) {
        districtHeader.openCitySelect(fromDistrict);
    }

    private static HomeFeedController getCallback(DistrictHeader districtHeader) {
        return districtHeader.callback;
    }
}
