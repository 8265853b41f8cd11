/*
 * Builds and fills the header that sits above the province/city list on the region-selection
 * screen. The constructor works out the current area from the user's chosen area, then the
 * geolocated area, then the startup main area. It then inflates the header layout and wires the
 * province-title click. bindData later fills the location or recommended-city row, the current
 * city's area grid, the history grid and the selected-title row from one AppListAndRegionMeta.
 * Area-grid taps post a CitySelectedEvent and close the activity; location-row and history taps go
 * through the host activity's setCityHistory and tryChangeApp. The list adapter drives
 * showSelectedProvince and showSelectedCity.
 */
package app.selectapp;

import android.Manifest;
import android.app.Activity;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dormevio.zhiyue.android.ZhiyueApplication;
import com.dormevio.zhiyue.android.api.model.meta.AppStartup;
import com.dormevio.zhiyue.android.model.ZhiyueModel;
import com.dormevio.zhiyue.android.model.meta.region.CityMetaBeanDataItem;
import com.dormevio.zhiyue.android.model.meta.selectApp.AppListAndRegionMeta;
import com.dormevio.zhiyue.android.model.meta.user.User;
import com.dormevio.zhiyue.android.view.activity.selectapp.SelectCityDistrictActivity;
import com.dormevio.zhiyue.android.view.widget.GridViewForEmbed;
import com.guanquan.R;

import app.event.CitySelectedEvent;
import app.util.AppLogger;
import app.util.StringUtils;
import com.hjq.permissions.XXPermissions;

import io.rong.eventbus.EventBus;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * 选择地区页面的 headerView
 */
public class CityDistrictHeaderView {

    /**
     * Receives the text currently shown in the selected-province title when that title is tapped;
     * registered through setCurrentAreaListener.
     */
    public interface OnCurrentAreaClickListener {

        void onAreaClick(String areaName);
    }

    /**
     * Cast to SelectCityDistrictActivity in the click handlers and in loadCityHistory, so those
     * calls only work when the host is that activity type.
     */
    private Activity activity;
    private View headerView;
    private SelectCityDistrictActivity selectActivity;
    private ZhiyueApplication app;

    private ZhiyueModel model;
    /**
     * Set once by initCurrentArea and left null when no source has text; bindData appends it to
     * the "current" title.
     */
    private String areaName;
    /**
     * Used by bindData to preselect the matching cell in the current city's area grid; null or
     * blank means no preselection.
     */
    private String areaId;
    //权限开启浮层
    private RelativeLayout permissionRemindLayout;
    // 当前地址
    private LinearLayout currentCityLayout;
    private TextView currentCityText;
    private GridViewForEmbed currentCityGrid;
    // 当前位置
    private LinearLayout currentLocationLayout;
    private TextView currentLocationTitle;
    private TextView currentLocationAddress;
    private ImageView currentLocationIcon;
    // 地址历史
    private LinearLayout historyLayout;
    private TextView historyTitle;
    private GridViewForEmbed historyGrid;
    private TextView selectedProvinceText;
    private TextView selectedCityText;
    private RelativeLayout selectedTitleLayout;
    /**
     * Adapter for the current city's area grid; it is replaced on every bindData call that has an
     * area list.
     */
    private CityGridAdapter geoAdapter;
    /**
     * Adapter for the history grid, also recreated on each bindData call that finds history.
     */
    private CityGridAdapter bigCityAdapter;
    /**
     * Null until setCurrentAreaListener is called; taps on the province title are ignored while it
     * is null.
     */
    private OnCurrentAreaClickListener currentAreaListener;

    /**
     * bindViews must run before bindSelectedTitleClick, because selectedProvinceText is only
     * assigned while binding views. Calling the click setup first would dereference a null field.
     */
    public CityDistrictHeaderView(Activity activity, SelectCityDistrictActivity selectCityDistrictActivity) {
        this.activity = activity;
        this.selectActivity = selectCityDistrictActivity;
        this.app = (ZhiyueApplication) activity.getApplication();
        this.model = app.getZhiyueModel();
        // 初始化当前所在地区信息
        initCurrentArea();
        bindViews();
        bindSelectedTitleClick();
    }

    public View getHeaderView() {
        return headerView;
    }

    /**
     * Picks the current area by priority and stops at the first source that has a name. Example:
     * the user has no big-city area name, and the model has both a geo id and a geo name, so the
     * geo area wins even if a main area exists. The user branch checks only the name, so areaId
     * can still end up blank.
     */
    private void initCurrentArea() {
        try {
            User user = model.getUser();
            // 用户指定当前地区
            AppStartup.MainArea mainArea = model.getMainArea();
            if (user != null && StringUtils.hasText(user.getBigcityAreaName())) {
                areaId = user.getBigcityAreaId();
                areaName = user.getBigcityAreaName();
            }
            //地址定位数据
            else if (StringUtils.hasText(model.getGeoAreaId()) && StringUtils.hasText(model.getGeoAreaName())) {
                areaId = model.getGeoAreaId();
                areaName = model.getGeoAreaName();
            }
            // 默认为首选区域
            else if (mainArea != null && StringUtils.hasText(mainArea.getAreaName())) {
                areaId = mainArea.getAreaId();
                areaName = mainArea.getAreaName();
            }

        } catch (Exception e) {
            // Any exception leaves areaId and areaName as far as they were set, possibly null.
            // bindData then shows no area name and preselects nothing.
            AppLogger.logWarning("SelectCityDistrictHeadView",
                    "initCurrId error ", e);
        }
    }


    private void bindViews() {
        // Inflated without a parent; the list adapter hands this single view instance back for
        // position 0.
        headerView = activity.getLayoutInflater()
                .inflate(R.layout.select_city_district_list_header, null);

        permissionRemindLayout = (RelativeLayout) headerView.findViewById(R.id.scdlh_rl_permission_remind);
        currentCityLayout = (LinearLayout) headerView
                .findViewById(R.id.scdlh_ll_current_city_district);
        currentCityText = (TextView) headerView
                .findViewById(R.id.scdlh_tv_current_city_district);
        currentCityGrid = (GridViewForEmbed) headerView.findViewById(R.id.scdlh_gv_current_city_district);
        historyLayout = (LinearLayout) headerView.findViewById(R.id.scdlh_ll_lbs_history);
        currentLocationTitle = (TextView) headerView.findViewById(R.id.scdlh_tv_cl_title);
        currentLocationLayout = (LinearLayout) headerView.findViewById(R.id.scdlh_ll_current_location);
        currentLocationAddress = (TextView) headerView.findViewById(R.id.scdlh_tv_cl_address);
        currentLocationIcon = (ImageView) headerView.findViewById(R.id.scdlh_tv_cl_address_icon);
        historyTitle = (TextView) headerView.findViewById(R.id.scdlh_tv_address_history);
        historyGrid = (GridViewForEmbed) headerView.findViewById(R.id.scdlh_gv_address_historys);
        selectedProvinceText = (TextView) headerView.findViewById(R.id.scdlh_tv_selected_province);
        selectedCityText = (TextView) headerView.findViewById(R.id.scdlh_tv_selected_city);
        selectedTitleLayout = (RelativeLayout) headerView.findViewById(R.id.scdlh_rl_selected_title);

        //定位权限检测设置
        if (!XXPermissions.isHasPermission(activity, Manifest.permission.ACCESS_COARSE_LOCATION)
                &&
                !XXPermissions.isHasPermission(activity, Manifest.permission.ACCESS_FINE_LOCATION)) {
            permissionRemindLayout.setVisibility(View.VISIBLE);
            permissionRemindLayout.setOnClickListener(v -> {
                XXPermissions.gotoPermissionSettings(activity);
            });
        } else {
            permissionRemindLayout.setVisibility(View.GONE);
        }
    }


    /**
     * Only the province title is clickable here. It passes the displayed text, which is empty
     * after the list adapter resets to provinces.
     */
    private void bindSelectedTitleClick() {
        selectedProvinceText.setOnClickListener(v -> {
            if (currentAreaListener != null) {
                currentAreaListener.onAreaClick(selectedProvinceText.getText().toString());
            }
        });
    }

    /**
     * Hides the banner once either location permission is granted; it never makes the banner
     * visible again.
     */
    public void refreshPermissionRemind(){
        if (XXPermissions.isHasPermission(activity, Manifest.permission.ACCESS_COARSE_LOCATION) ||
        XXPermissions.isHasPermission(activity, Manifest.permission.ACCESS_FINE_LOCATION))
         permissionRemindLayout.setVisibility(View.GONE);
    }


    /**
     * Each call rebuilds the header from scratch and creates fresh grid adapters. needVisible
     * records whether the location row, the area grid or the history grid got content, and the
     * outer history layout is hidden when none did. A null meta leaves the header untouched.
     */
    public void bindData(final AppListAndRegionMeta meta) {
        if (meta == null) return;
        boolean needVisible = false;//是否显示
        // LBS
        if (meta.getLbsCity() != null) {
            currentLocationLayout.setVisibility(View.VISIBLE);
            currentLocationTitle.setVisibility(View.VISIBLE);
            currentLocationIcon.setVisibility(View.VISIBLE);
            currentLocationTitle.setText("当前定位");
            currentLocationAddress.setText(meta.getLbsCity().getCityName());
            currentLocationLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ((SelectCityDistrictActivity) activity).setCityHistory(meta.getLbsCity().getAppId() + "",
                            meta.getLbsCity().getCityName());
                    ((SelectCityDistrictActivity) activity).tryChangeApp(meta.getLbsCity().getAppId() + "", "",
                            false);
                }
            });
            needVisible = true;
        } else if (meta.getRecommendCity() != null) {
            // 推荐城市
            currentLocationLayout.setVisibility(View.VISIBLE);
            currentLocationTitle.setVisibility(View.VISIBLE);
            // Only the recommended-city variant hides the location icon; the located variant shows
            // it.
            currentLocationIcon.setVisibility(View.GONE);
            currentLocationTitle.setText("推荐城市");
            currentLocationAddress.setText(meta.getRecommendCity().getCityName());
            currentLocationLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ((SelectCityDistrictActivity) activity).setCityHistory(meta.getRecommendCity()
                                    .getAppId() + "",
                            meta.getRecommendCity().getCityName());
                    ((SelectCityDistrictActivity) activity).tryChangeApp(meta.getRecommendCity()
                            .getAppId() + "", "", false);
                }
            });
            needVisible = true;
        } else {
            // With neither city, the whole row is hidden, so the icon's visibility does not
            // matter.
            currentLocationLayout.setVisibility(View.GONE);
            currentLocationTitle.setVisibility(View.GONE);
        }
        // 城市区域信息
        String title = "";
        if (StringUtils.hasText(meta.getCityName())) {
            title += meta.getCityName();
        }
        if (StringUtils.hasText(areaName)) {
            title += " " + areaName;
        }
        if (StringUtils.hasText(title)) {
            currentCityText.setText("当前：" + title);
            currentCityText.setVisibility(View.VISIBLE);
        } else {
            currentCityText.setVisibility(View.GONE);
        }
        // 当前城市的所有地区
        List<AppListAndRegionMeta.BigcityAreaBvo> areas = meta.getBigcityAreaBvo();
        // A null list hides the grid. An empty non-null list still shows an empty grid and counts
        // toward needVisible.
        if (areas != null) {
            currentCityGrid.setVisibility(View.VISIBLE);
            geoAdapter = new CityGridAdapter(activity, new OnGridItemClickListener() {

                @Override
                public void onItemClick(int position, CityItem area) {
                    // Converts the string id back to an Integer for the event. The event carries
                    // the tapped position, the item and type 1, and the activity finishes right
                    // after posting.
                    CityMetaBeanDataItem dataItem = new CityMetaBeanDataItem();
                    dataItem.setAreaId(Integer.valueOf(area.getAreaId()));
                    dataItem.setName(area.getAreaName());
                    EventBus.getDefault().post(
                            new CitySelectedEvent(position, dataItem, 1));
                    activity.finish();

                }
            });
            currentCityGrid.setAdapter(geoAdapter);
            // setItems resets the selection to none, so setSelectedId has to come after it or the
            // preselection would be wiped.
            geoAdapter.setItems(buildAreaItems(areas));
            if (StringUtils.hasText(areaId)) {
                geoAdapter.setSelectedId(areaId);
            }

            needVisible = true;
        } else {
            currentCityGrid.setVisibility(View.GONE);
        }
        // 历史记录
        List<CityItem> areaRecords = loadCityHistory();
        if (areaRecords != null && areaRecords.size() > 0) {
            historyTitle.setVisibility(View.VISIBLE);
            historyGrid.setVisibility(View.VISIBLE);
            bigCityAdapter = new CityGridAdapter(activity, new OnGridItemClickListener() {

                @Override
                public void onItemClick(int position, CityItem area) {
                    ((SelectCityDistrictActivity) activity).setCityHistory(area.getAreaId() + "",
                            area.getAreaName());
                    ((SelectCityDistrictActivity) activity).tryChangeApp(area.getAreaId(), "",
                            false);

                }
            });
            historyGrid.setAdapter(bigCityAdapter);
            // Reverses the returned list object in place before handing it to the adapter, so the
            // grid shows the entries in the opposite order from the activity's list.
            Collections.reverse(areaRecords);
            bigCityAdapter.setItems(areaRecords);
            needVisible = true;
        } else {
            historyTitle.setVisibility(View.GONE);
            historyGrid.setVisibility(View.GONE);
        }

        if (needVisible) {
            historyLayout.setVisibility(View.VISIBLE);
        } else {
            historyLayout.setVisibility(View.GONE);
        }

        //省级标题只在存在省数组时显示
        if (meta.getProvinceBvo() != null) {
            if (meta.getProvinceBvo().size() > 0) {
                selectedTitleLayout.setVisibility(View.VISIBLE);
            } else {
                selectedTitleLayout.setVisibility(View.GONE);
            }
        } else {
            selectedTitleLayout.setVisibility(View.GONE);
        }

    }

    /**
     * Maps each area to a CityItem, turning its id into a string by concatenation; a null or empty
     * input gives an empty list.
     */
    private List<CityItem> buildAreaItems(List<AppListAndRegionMeta.BigcityAreaBvo> areas) {
        List<CityItem> items = new ArrayList<CityItem>();
        if (areas != null && areas.size() > 0) {
            for (AppListAndRegionMeta.BigcityAreaBvo area : areas) {
                CityItem item = new CityItem();
                item.setAreaId(area.getAreaId() + "");
                item.setAreaName(area.getName());
                items.add(item);
            }
        }
        return items;
    }

    /**
     * Any exception, including a failed cast of the host activity, is logged and yields null.
     */
    private List<CityItem> loadCityHistory() {
        try {
            return ((SelectCityDistrictActivity) activity).getCityHistory();
        } catch (Exception e) {
            AppLogger.logWarning("SelectCityDistrictHeadView",
                    "getCityHistory error ", e);
        }
        return null;
    }

    public void showSelectedCity(String content) {
        selectedCityText.setText(content);
    }

    public void showSelectedProvince(String content) {
        selectedProvinceText.setText(content);
    }

    public void setCurrentAreaListener(OnCurrentAreaClickListener l) {
        this.currentAreaListener = l;
    }

    /**
     * Id/name pair backing both grids. equals matches only when both id and name are equal, and
     * anything other than a CityItem falls back to identity comparison.
     */
    public static class CityItem {

        private String areaId;
        private String areaName;

        public String getAreaId() {
            return areaId;
        }

        public String getAreaName() {
            return areaName;
        }

        public void setAreaId(String areaId) {
            this.areaId = areaId;
        }

        public void setAreaName(String areaName) {
            this.areaName = areaName;
        }

        @Override
        public boolean equals(Object o) {
            if (o instanceof CityItem) {
                CityItem item = (CityItem) o;
                return this.areaId.equals(item.areaId) && this.areaName.equals(item.areaName);
            }
            return super.equals(o);
        }
    }

    /**
     * Called from a grid cell tap with the cell position and its item, before the adapter moves
     * the highlight.
     */
    private interface OnGridItemClickListener {

        void onItemClick(int position, CityItem area);
    }

    /**
     * Grid adapter that highlights at most one cell, the one whose id equals selectedId.
     */
    private class CityGridAdapter extends BaseAdapter {

        private final LayoutInflater inflater;
        private Activity activity;
        private List<CityItem> items;
        private OnGridItemClickListener clickListener;
        /**
         * The empty string means nothing is highlighted; getView only compares ids when this has
         * text.
         */
        private String selectedId = "";

        public CityGridAdapter(Activity activity, OnGridItemClickListener itemListener) {
            this.activity = activity;
            this.clickListener = itemListener;
            this.inflater = LayoutInflater.from(activity);
        }

        /**
         * A null list is ignored and keeps the previous items and selection. Otherwise the
         * selection is cleared with every new list.
         */
        public void setItems(List<CityItem> areas) {
            if (areas == null) return;
            this.items = areas;
            selectedId = "";
            notifyDataSetChanged();
        }

        public void setSelectedId(String id) {
            selectedId = id;
            notifyDataSetChanged();
        }

        @Override
        public int getCount() {
            return items != null ? items.size() : 0;
        }

        @Override
        public Object getItem(int position) {
            // Returns null for a position at or past the end instead of throwing.
            if (position >= items.size())
                return null;
            return items.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            try {
                GridViewHolder holder = null;
                if (convertView == null) {
                    convertView = inflater.inflate(R.layout.select_city_district_list_grid_item,
                            null);
                    holder = new GridViewHolder();
                    holder.rootLayout = (LinearLayout) convertView.findViewById(R.id.scdlgi_ll_root);
                    holder.iconView = (ImageView) convertView.findViewById(R.id.scdlgi_iv_icon);
                    holder.nameText = (TextView) convertView.findViewById(R.id.scdlgi_tv_name);
                    convertView.setTag(holder);
                } else {
                    holder = (GridViewHolder) convertView.getTag();
                }
                final CityItem item = items.get(position);
                holder.nameText.setText(item.getAreaName());
                // Example: with selectedId "12", the item with id "12" gets the pressed background
                // and blue text, and every other item gets the normal background and dark grey
                // text.
                if (StringUtils.hasText(selectedId) && selectedId.equals(item.getAreaId())) {
                    holder.rootLayout.setBackgroundResource(R.drawable.shape_select_city_district_item_down);
                    holder.nameText.setTextColor(Color.parseColor("#1283FF"));
                } else {
                    holder.rootLayout.setBackgroundResource(R.drawable.shape_select_city_district_item_up);
                    holder.nameText.setTextColor(Color.parseColor("#333333"));
                }
                holder.rootLayout.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        if (clickListener != null) {
                            clickListener.onItemClick(position, item);
                        }
                        // The highlight moves to the tapped cell only after the listener has run.
                        selectedId = item.getAreaId();
                        notifyDataSetChanged();
                    }
                });
            } catch (Exception e) {
                AppLogger.logWarning("SelectCityDistrictHeadView",
                        "CityDistrictAdapter getView error ", e);
            }
            return convertView;
        }

        /**
         * Holds the views found once per inflated cell; it is stored as the cell's tag for reuse.
         */
        public class GridViewHolder {

            private LinearLayout rootLayout;
            private TextView nameText;
            private ImageView iconView;
        }
    }
}
