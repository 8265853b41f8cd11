/*
 * Builds the header at the top of the city/district list. The constructor picks the current area
 * from the user's big-city area, else the geo area, else the main area, then inflates the layout.
 * bindMeta fills the header from the server meta: a located or recommended city entry, a "city
 * area" label, a four-column grid of big-city areas, and up to three recent cities. The grid and
 * recent-city sections are drawn by CityButtonGroup, which highlights its selected id and forwards
 * taps to an OnCityClickListener. The location-permission methods show or hide a reminder and
 * report the outcome through the RegionLocationCallback. Click handlers cast the activity to
 * UxSelectCityDistrictActivity.
 */
package app.selectapp;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.Typeface;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dormevio.zhiyue.android.ZhiyueApplication;
import com.dormevio.zhiyue.android.api.model.meta.AppStartup.MainArea;
import com.dormevio.zhiyue.android.model.ZhiyueModel;
import com.dormevio.zhiyue.android.model.meta.region.CityMetaBeanDataItem;
import com.dormevio.zhiyue.android.model.meta.selectApp.AppListAndRegionMeta;
import com.dormevio.zhiyue.android.model.meta.selectApp.AppListAndRegionMeta.BigcityAreaBvo;
import com.dormevio.zhiyue.android.model.meta.user.User;
import com.dormevio.zhiyue.android.view.activity.selectapp.UxSelectCityDistrictActivity;
import com.guanquan.R;

import app.event.CitySelectedEvent;
import app.util.AppLogger;
import app.util.DensityUtils;
import app.util.StringUtils;
import app.region.list.RegionLocationController;

import app.util.PermissionUtils2;

import io.rong.eventbus.EventBus;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class CityHeadView {

    private View headerView;
    private LinearLayout searchLayout;

    private RelativeLayout permissionRemindLayout;
    private TextView permissionRemindButton;

    private LinearLayout currentCityLayout;
    private TextView currentCityNameView;

    private LinearLayout currentDistrictContainer;
    private CityButtonGroup bigCityGroup;

    private LinearLayout lbsHistoryLayout;
    private TextView currentTitleView;
    private TextView currentAddressView;

    private TextView addressHistoryView;
    private LinearLayout addressHistoryLayout;
    private LinearLayout addressHistorysLayout;
    private CityButtonGroup historyGroup;

    /**
     * Set only by initCurrentArea. Both fields stay null when no source has a non-empty name.
     */
    private String currentAreaId;
    private String currentAreaName;

    private UxSelectCityDistrictActivity cityActivity;
    private Activity activity;
    private ZhiyueApplication app;
    private ZhiyueModel model;
    /**
     * Receives onStop, onFailed and onPermissionDenied from the permission flow below.
     */
    private final RegionLocationController.RegionLocationCallback listener;

    public CityHeadView(Activity activity, UxSelectCityDistrictActivity cityActivity,
                        RegionLocationController.RegionLocationCallback application) {
        this.listener = application;
        this.activity = activity;
        this.cityActivity = cityActivity;
        // The activity's application must be a ZhiyueApplication, or this cast throws.
        this.app = (ZhiyueApplication) activity.getApplication();
        this.model = app.getZhiyueModel();
        initCurrentArea();
        initViews();
    }

    /**
     * Sources are checked in order, and the first one with a non-empty name supplies both id and
     * name. The geo source also needs a non-empty id. An exception is logged and leaves the fields
     * unset.
     */
    private void initCurrentArea() {
        try {

            User u = model.getUser();
            MainArea mainArea = model.getMainArea();

            if (u != null && StringUtils.hasText(u.getBigcityAreaName())) {
                currentAreaId = u.getBigcityAreaId();
                currentAreaName = u.getBigcityAreaName();
            } else if (StringUtils.hasText(model.getGeoAreaId()) && StringUtils.hasText(model.getGeoAreaName())) {
                currentAreaId = model.getGeoAreaId();
                currentAreaName = model.getGeoAreaName();
            } else if (mainArea != null && StringUtils.hasText(mainArea.getAreaName())) {
                currentAreaId = mainArea.getAreaId();
                currentAreaName = mainArea.getAreaName();
            }

        } catch (Exception e) {
            AppLogger.logWarning("SelectCityDistrictHeadView", "initCurrId error ", e);
        }
    }

    /**
     * Inflates the header and looks up its views. The two CityButtonGroups are created later, in
     * bindMeta.
     */
    private void initViews() {

        this.headerView = activity.getLayoutInflater().inflate(
                R.layout.ux_select_city_district_list_header, null);
        this.searchLayout = (LinearLayout) headerView
                .findViewById(R.id.uscd_ll_search);

        this.permissionRemindLayout = (RelativeLayout) headerView
                .findViewById(R.id.scdlh_rl_permission_remind);
        this.permissionRemindButton = (TextView) headerView
                .findViewById(R.id.scdlh_tv_permission_remind_btn);

        this.currentCityLayout = (LinearLayout) headerView
                .findViewById(R.id.scdlh_ll_current_city_district);

        this.currentCityNameView = (TextView) headerView
                .findViewById(R.id.scdlh_tv_current_city_district);

        this.currentDistrictContainer = (LinearLayout) headerView
                .findViewById(R.id.scdlh_ll_current_district_container);

        this.lbsHistoryLayout = (LinearLayout) headerView
                .findViewById(R.id.scdlh_ll_lbs_history);
        this.currentTitleView = (TextView) headerView
                .findViewById(R.id.scdlh_tv_cl_title);
        this.currentAddressView = (TextView) headerView
                .findViewById(R.id.scdlh_tv_cl_address);
        this.addressHistoryView = (TextView) headerView
                .findViewById(R.id.scdlh_tv_address_history);
        this.addressHistoryLayout = (LinearLayout) headerView
                .findViewById(R.id.scdlh_ll_address_history);

        this.addressHistorysLayout = (LinearLayout) headerView
                .findViewById(R.id.scdlh_ll_address_historys);

    }

    public void reset() {
    }

    /**
     * Can be called again. Each call rebinds the texts and builds new button groups over the same
     * containers. A null meta leaves the header unchanged.
     */
    public void bindMeta(AppListAndRegionMeta meta) {

        if (meta == null) {
            return;
        }

        // Tracks whether either the located or the recommended entry was shown. At the end it
        // decides whether lbsHistoryLayout is visible.
        boolean hasLbsHistory = false;
        if (meta.getLbsCity() != null) {
            hasLbsHistory = true;
            currentTitleView.setVisibility(View.VISIBLE);
            currentTitleView.setText("当前定位");
            currentAddressView.setText(meta.getLbsCity().getCityName());

            // The handler reads meta.getLbsCity() again when tapped, so it uses the meta captured
            // by this bind.
            currentAddressView.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    ((UxSelectCityDistrictActivity) activity).saveCityHistory(meta.getLbsCity().getAppId() + "", meta.getLbsCity().getCityName());
                    ((UxSelectCityDistrictActivity) activity).changeApp(meta.getLbsCity().getAppId() + "", "", false);
                }

            });

        } else {

            // The recommended city is used only when there is no located city.
            if (meta.getRecommendCity() != null) {
                hasLbsHistory = true;
                currentTitleView.setVisibility(View.VISIBLE);
                currentTitleView.setText("推荐城市");
                currentAddressView.setText(meta.getRecommendCity()
                        .getCityName());

                currentAddressView.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        ((UxSelectCityDistrictActivity) activity).saveCityHistory(meta.getRecommendCity().getAppId() + "", meta.getRecommendCity().getCityName());
                        ((UxSelectCityDistrictActivity) activity).changeApp(meta.getRecommendCity().getAppId() + "", "", false);
                    }

                });

            }
        }

        // Joins the meta city name and the current area name with a space. City "A" with area "B"
        // gives "A B". With only an area, the text is " B" with a leading space. With neither, the
        // label is hidden.
        String currentCityName = "";

        if (StringUtils.hasText(meta.getCityName())) {
            currentCityName += meta.getCityName();
        }

        if (StringUtils.hasText(currentAreaName)) {
            currentCityName += " " + currentAreaName;
        }

        if (StringUtils.hasText(currentCityName)) {
            currentCityNameView.setText(currentCityName);
            currentCityNameView.setVisibility(View.VISIBLE);
        } else {
            currentCityNameView.setVisibility(View.GONE);
        }

        // Built in grid mode, with currentAreaId as the highlighted entry.
        if (meta.getBigcityAreaBvo() != null) {
            currentDistrictContainer.setVisibility(View.VISIBLE);
            bigCityGroup = new CityButtonGroup(activity, new OnCityClickListener() {
                @Override
                public void onCityClick(int position, CityItem item) {
                    CityMetaBeanDataItem city = new CityMetaBeanDataItem();
                    // Item ids come from buildBigCityItems as the text of getAreaId(), and are
                    // parsed back to an int here.
                    city.setAreaId(Integer.parseInt(item.getId()));
                    city.setName(item.getName());
                    // Posts the chosen area and its position on the EventBus, then closes the
                    // activity.
                    EventBus.getDefault().post(new CitySelectedEvent(position, city, 1));
                    activity.finish();

                }
            }, currentDistrictContainer, true);
            bigCityGroup.bind(buildBigCityItems(meta.getBigcityAreaBvo()), currentAreaId);
        } else {
            currentDistrictContainer.setVisibility(View.GONE);
        }

        // Null when the activity call throws. Null and empty both hide the history section.
        List<CityItem> items = getCityHistory();

        if (items != null && items.size() > 0) {
            addressHistoryView.setVisibility(View.VISIBLE);
            addressHistoryLayout.setVisibility(View.VISIBLE);
            historyGroup = new CityButtonGroup(activity, new OnCityClickListener() {
                @Override
                public void onCityClick(int position, CityItem item) {
                    ((UxSelectCityDistrictActivity) activity).saveCityHistory(item.getId() + "", item.getName());
                    ((UxSelectCityDistrictActivity) activity).changeApp(item.getId(), "", false);
                }
            }, addressHistorysLayout, false);
            // Reverses the returned list in place, so its final entries are shown first. With six
            // entries, entries 6, 5 and 4 appear.
            Collections.reverse(items);

            List<CityItem> historyItems = items;

            if (items.size() > 3) {
                // subList is a view of the reversed list, limited to its first three entries.
                historyItems = items.subList(0, 3);
            }


            // An empty selected id means no history button is highlighted.
            historyGroup.bind(historyItems, "");
        } else {
            addressHistoryView.setVisibility(View.GONE);
            addressHistoryLayout.setVisibility(View.GONE);
        }

        if (hasLbsHistory) {
            lbsHistoryLayout.setVisibility(View.VISIBLE);
        } else {
            lbsHistoryLayout.setVisibility(View.GONE);
        }


    }

    /**
     * Converts each area to a CityItem with the area id as text. A null or empty input yields an
     * empty list, and buildGrid then returns without touching the container.
     */
    private List<CityItem> buildBigCityItems(List<BigcityAreaBvo> bigcityAreaVos) {
        List<CityItem> items = new ArrayList<>();
        if (bigcityAreaVos != null && bigcityAreaVos.size() > 0) {
            for (BigcityAreaBvo bigcityAreaBvoCity : bigcityAreaVos) {
                CityItem item = new CityItem();
                item.setId(bigcityAreaBvoCity.getAreaId() + "");
                item.setName(bigcityAreaBvoCity.getName());
                items.add(item);
            }
        }

        return items;
    }

    /**
     * Catches any failure from the activity, such as a failed cast, and returns null instead.
     */
    private List<CityItem> getCityHistory() {
        try {
            return ((UxSelectCityDistrictActivity) activity).getCityHistory();
        } catch (Exception e) {
            AppLogger.logWarning("SelectCityDistrictHeadView", "getCityHistory error ", e);
        }
        return null;
    }

    /**
     * A name and a text id. Two CityItems are equal when both id and name are equal; any other
     * object falls back to identity equality.
     */
    public static class CityItem {
        private String name;
        private String id;

        public String getId() {
            return id;
        }

        public String getName() {
            return name;
        }

        public void setId(String id) {
            this.id = id;
        }

        public void setName(String name) {
            this.name = name;
        }

        @Override
        public boolean equals(Object o) {
            if (o instanceof CityItem) {
                CityItem other = (CityItem) o;
                return this.id.equals(other.id) && this.name.equals(other.name);
            }
            return super.equals(o);
        }
    }

    /**
     * Called with the tapped item and its index in the bound list.
     */
    public interface OnCityClickListener {
        void onCityClick(int position, CityItem item);
    }

    /**
     * Draws a list of CityItems into a container, either in rows of four or as one row of
     * fixed-size cells. Both layouts highlight the item whose id equals selectedId.
     */
    public class CityButtonGroup {

        private Activity activity;
        private ViewGroup container;
        private List<CityItem> items;
        private OnCityClickListener listener;
        private final LayoutInflater inflater;
        /**
         * Set by bind and updated on each tap. Existing views are only re-colored on the next
         * bind.
         */
        private String selectedId = "";
        private boolean gridMode;

        public CityButtonGroup(Activity activity, OnCityClickListener listener, ViewGroup container, boolean gridMode) {
            this.activity = activity;
            this.listener = listener;
            this.gridMode = gridMode;
            this.container = container;
            inflater = LayoutInflater.from(activity);
        }

        /**
         * Lays out one row of 84dp by 45dp cells. Names longer than three characters drop from
         * 13dp to 12dp text. Any exception is logged and stops the build part way.
         */
        private void buildLinearList() {

            try {

                if (this.items == null || items.size() == 0) {
                    return;
                }

                this.container.removeAllViews();
                int itemW = DensityUtils.dp2px(activity, 84.0F);
                int itemH = DensityUtils.dp2px(activity, 45.0F);

                float textSize = 13;



                for (int i = 0; i < items.size(); i++) {

                    final CityItem item = items.get(i);


                    LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                            itemW, itemH);
                    params.gravity = Gravity.CENTER_VERTICAL;

                    TextView textView = new TextView(activity);

                    textView.setText(item.getName());

                    if (item.getName().length() > 3) {
                        textView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 12);
                    }else {
                        textView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, textSize);
                    }

                    textView.setGravity(Gravity.CENTER);
                    textView.setTextColor(Color.parseColor("#333333"));

                    textView.setMaxLines(1);
                    textView.setEllipsize(TextUtils.TruncateAt.END);

                    container.addView(textView, params);

                    // The selected cell gets the highlight color and bold text; all others keep
                    // the normal color.
                    if (StringUtils.hasText(selectedId) && selectedId.equals(item.getId())) {
                        textView.setTextColor(Color.parseColor("#D66948"));
                        textView.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
                    } else {
                        textView.setTextColor(Color.parseColor("#333333"));
                    }

                    final int pos = i;

                    textView.setBackgroundResource(R.drawable.bg_ux_select_city_header_button);
                    textView.setOnClickListener(new View.OnClickListener() {

                        @Override
                        public void onClick(View v) {

                            if (listener != null) {
                                listener.onCityClick(pos, item);
                            }

                            // The id is stored after the listener runs, and the visible highlight
                            // does not move until the next bind.
                            selectedId = item.getId();
                        }

                    });

                }

            } catch (Exception e) {
                AppLogger.logWarning("SelectCityDistrictHeadView", "CityDistrictAdapter initCityView error ", e);
            }

        }

        /**
         * Lays the items out in rows of four, each row inflated from its own layout. Cell width is
         * (screen width − 56dp − 3dp) / 4 in integer pixels. On a 1080px screen at density 3 this
         * is (1080 − 168 − 9) / 4 = 225.
         */
        private void buildGrid() {
            try {

                if (items == null || items.size() == 0) {
                    return;
                }

                container.removeAllViews();

                View groupV = null;

                int dividerW = DensityUtils.dp2px(activity, 1.0F);
                int dividerH = DensityUtils.dp2px(activity, 16.0F);
                int paddingLR = DensityUtils.dp2px(activity, 6.0F);
                int itemW = (DensityUtils.getScreenWidth(activity, false) -
                        DensityUtils.dp2px(activity, 56.0F) - DensityUtils.dp2px(activity, 3.0F))
                        / 4;

                for (int i = 0; i < items.size(); i++) {
                    final CityItem item = items.get(i);
                    // Starts a new row at items 0, 4, 8 and so on. Later cells in the same row
                    // reuse groupV.
                    if (i == 0 || i % 4 == 0) {
                        groupV = inflater
                                .inflate(
                                        R.layout.ux_select_city_header_btn_item,
                                        null);
                    }

                    LinearLayout group = (LinearLayout) groupV.findViewById(R.id.uschdbi_ll_city_btns);

                    LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                            itemW, LinearLayout.LayoutParams.WRAP_CONTENT);
                    params.gravity = Gravity.CENTER;

                    TextView textView = new TextView(activity);

                    textView.setText(item.getName());

                    textView.setGravity(Gravity.CENTER);
                    textView.setTextColor(Color.parseColor("#333333"));
                    textView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 13);

                    textView.setMaxLines(1);
                    textView.setEllipsize(TextUtils.TruncateAt.END);

                    if (StringUtils.hasText(selectedId) && selectedId.equals(item.getId())) {
                        textView.setTextColor(Color.parseColor("#D66948"));
                        textView.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
                    } else {
                        textView.setTextColor(Color.parseColor("#333333"));
                    }

                    textView.setPadding(paddingLR, 0, paddingLR, 0);

                    group.addView(textView, params);

                    // Adds a 1dp by 16dp divider after each cell except the fourth in a row and
                    // the very last item. With 6 items, dividers follow items 0, 1, 2 and 4.
                    if ((i + 1) % 4 > 0
                            && i < items.size() - 1) {

                        LinearLayout.LayoutParams paramsDivider = new LinearLayout.LayoutParams(
                                dividerW, dividerH);
                        paramsDivider.gravity = Gravity.CENTER;

                        TextView dividerView = new TextView(activity);

                        dividerView.setBackgroundColor(Color.parseColor("#EEEEEE"));

                        group.addView(dividerView, paramsDivider);
                    }

                    // Narrows a partly filled last row to fit its cells. With 6 items, i is 5 and
                    // count is 2, so the width becomes 2 × itemW + 1 divider + 10dp.
                    if (i == items.size() - 1 && (i + 1) % 4 > 0) {
                        int count = (i + 1) % 4;
                        group.getLayoutParams()
                                .width = (itemW * count)
                                + ((count - 1) * dividerW) + DensityUtils.dp2px(activity, 10.0F);
                    }

                    final int position = i;

                    textView.setOnClickListener(new View.OnClickListener() {

                        @Override
                        public void onClick(View v) {

                            if (listener != null) {
                                listener.onCityClick(position, item);
                            }
                            selectedId = item.getId();

                        }

                    });

                    // Each row is attached to the container right after its first cell is added.
                    // Later cells still appear, because the same row view is reused.
                    if (i == 0 || i % 4 == 0) {
                        container.addView(groupV);
                    }
                }

            } catch (Exception e) {
                AppLogger.logWarning("SelectCityDistrictHeadView", "CityDistrictAdapter initDistrictView error ", e);
            }

        }

        /**
         * A null list keeps the previous items and selectedId but still rebuilds from them.
         */
        public void bind(List<CityItem> items, String selectedId) {


            if (items != null) {
                this.items = items;
                this.selectedId = selectedId;
            }

            if (gridMode) {
                buildGrid();
            } else {
                buildLinearList();
            }
        }

    }

    public View getView() {
        return headerView;
    }

    /**
     * Only hides the reminder when either location permission is held. It never shows it.
     */
    public void refreshPermissionRemind() {
        if (PermissionUtils2.hasPermission(activity, android.Manifest.permission.ACCESS_COARSE_LOCATION)
                || PermissionUtils2.hasPermission(activity, android.Manifest.permission.ACCESS_FINE_LOCATION)) {

            permissionRemindLayout.setVisibility(View.GONE);
        }

    }

    /**
     * Either coarse or fine location permission counts as granted. Without one, the request runs
     * and the reminder stays visible, with a button to ask again.
     */
    public void checkLocationPermission() {

        if (PermissionUtils2.hasPermission(activity, android.Manifest.permission.ACCESS_COARSE_LOCATION)
                || PermissionUtils2.hasPermission(activity, android.Manifest.permission.ACCESS_FINE_LOCATION)) {

            permissionRemindLayout.setVisibility(View.GONE);
            listener.onStop();
        } else {
            requestLocationPermission();
            permissionRemindLayout.setVisibility(View.VISIBLE);
            permissionRemindButton.setOnClickListener(v -> {

                PermissionUtils2.requestPermission(activity);

            });

        }

    }

    /**
     * Reports onFailed first, then asks the activity for permission. Granting hides the reminder
     * and calls onStop; denial shows it and calls onPermissionDenied.
     */
    private void requestLocationPermission() {
        AppLogger.logWarn("SelectCityDistrictHeadView", "Request LBS permission");
        listener.onFailed();
        cityActivity.requestLocationPermission(
                () -> {
                    permissionRemindLayout.setVisibility(View.GONE);
                    listener.onStop();
                },
                () -> {
                    permissionRemindLayout.setVisibility(View.VISIBLE);
                    listener.onPermissionDenied();
                });
    }

}
