/*
 * Backs the region list: position 0 always shows the single header view from
 * CityDistrictHeaderView. The remaining rows show either every province or the cities of the
 * province last tapped. Tapping a province switches to city mode and writes its name into the
 * header's province title. Tapping a city checks its app id with the activity, logs the choice
 * when sourceType is 1, updates the header, records history and asks the activity to switch app.
 * setData and resetToProvinces return the list to province mode.
 */
package app.selectapp;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.dormevio.zhiyue.android.model.meta.selectApp.AppListAndRegionMeta;
import com.dormevio.zhiyue.android.view.activity.selectapp.SelectCityDistrictActivity;
import com.guanquan.R;

import app.task.UserActionLogger;
import app.util.AppLogger;
import app.util.ToastUtils2;

import java.util.List;

/**
 * SelectCityDistrictActivity 上指定地区的列表适配器
 */
public class CityDistrictListAdapter extends BaseAdapter {

    /**
     * Only position 0 uses the header type; getViewTypeCount reports both types so rows are
     * recycled only among their own kind.
     */
    private final static int VIEWTYPE_HEADER = 1;
    private final static int VIEWTYPE_NORMAL = 0;

    private final LayoutInflater inflater;
    private Activity activity;
    private CityDistrictHeaderView headerCallback;
    private String currentCityName;
    private int sourceType;

    /**
     * Mode flag: set by a province tap, and cleared by setData and resetToProvinces.
     */
    private boolean showingCities = false;

    private List<AppListAndRegionMeta.ProvinceBvo> provinces;// 省级列表
    /**
     * Filled from the tapped province's city list. It is left in place when returning to province
     * mode but is not read there.
     */
    private List<AppListAndRegionMeta.CityBvo> cities;// 当前省下所有城市

    public CityDistrictListAdapter(Activity activity, CityDistrictHeaderView headerView, String currentCityName,int sourceType) {
        this.inflater = LayoutInflater.from(activity);
        this.activity = activity;
        this.headerCallback = headerView;
        this.currentCityName = currentCityName;
        this.sourceType = sourceType;
    }

    /**
     * 复位页面选择的状态：显示省，不显示城市
     */
    public void resetToProvinces() {
        // Also clears the header's province title, so a later title tap passes an empty string to
        // its listener.
        showingCities = false;
        headerCallback.showSelectedProvince("");
        notifyDataSetChanged();
    }

    /**
     * A null meta changes nothing. Otherwise the list drops back to provinces, while any
     * previously loaded cities stay stored.
     */
    public void setData(AppListAndRegionMeta meta) {
        if (meta != null) {
            showingCities = false;
            provinces = meta.getProvinceBvo();
            notifyDataSetChanged();
        }
    }

    @Override
    public int getCount() {
        // The extra one is the header row. Example: 3 provinces in province mode gives 4 rows; a
        // null or empty list gives just the header.
        int size = 0;
        if (showingCities) {
            size = cities != null && cities.size() > 0 ? cities.size() : 0;
        } else {
            size = provinces != null && provinces.size() > 0 ? provinces.size() : 0;
        }
        return size + 1;
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public int getItemViewType(int position) {
        if (position == 0) {
            return VIEWTYPE_HEADER;
        }
        return VIEWTYPE_NORMAL;
    }

    @Override
    public int getViewTypeCount() {
        return 2;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // The header is returned as the same view every time and never goes through the
        // recycled-view path.
        if (getItemViewType(position) == VIEWTYPE_HEADER) {
            return headerCallback.getHeaderView();
        } else {
            ViewHolder holder = null;
            if (convertView == null) {
                convertView = inflater.inflate(R.layout.select_city_district_list_item, null);
                holder = new ViewHolder();
                holder.rootView = convertView.findViewById(R.id.scdli_root);
                holder.nameText = (TextView) convertView.findViewById(R.id.scdli_tv_name);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            String itemId = "";
            String itemName = "";
            // Row positions are shifted by one because the header occupies position 0.
            int index = position - 1;
            AppListAndRegionMeta.ProvinceBvo province = null;
            if (showingCities) {
                AppListAndRegionMeta.CityBvo city = cities.get(index);
                if (city != null) {
                    itemName = city.getName();
                    itemId = city.getAppId() + "";
                }
            } else {
                province = provinces.get(index);
                if (province != null) {
                    itemName = province.getName();
                    // In province mode the item id holds the province id, but the click path only
                    // uses it as an app id in city mode.
                    itemId = province.getId();
                }
            }
            holder.nameText.setText(itemName);
            final String appId = itemId;
            final String displayName = itemName;
            // Captures the row's province for its click handler; it stays null for city rows.
            final AppListAndRegionMeta.ProvinceBvo keep = province;
            holder.rootView.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    try {
                        // The mode is read when the tap happens, not when the row was bound.
                        if (showingCities) {
                            // Cities whose app id the activity rejects only show a centred toast
                            // and change nothing.
                            if (!((SelectCityDistrictActivity) activity).checkAppId(appId)) {
                                ToastUtils2.showCenteredText(activity, "请选择正确的城市");
                                return;
                            }
                            // Stops further taps on this row view while the app switch starts.
                            // Setting a click listener again on rebind makes it clickable again.
                            v.setClickable(false);

                            // Only sourceType 1 sends the selection event to UserActionLogger.
                            if (sourceType == 1) {
                                // 埋点
                                new UserActionLogger().commitView(UserActionLogger.ElementType2.SELECT,
                                        UserActionLogger.PositionType.REGION,
                                        currentCityName,
                                        UserActionLogger.ViewType.SELECT,
                                        UserActionLogger.ClickType.SHQ,
                                        appId, "");
                            }

                            headerCallback.showSelectedCity(displayName);
                            ((SelectCityDistrictActivity) activity).setCityHistory(appId, displayName);
                            ((SelectCityDistrictActivity) activity).tryChangeApp(appId, "",
                                    false);
                        } else {
                            // 显示选中省份的所有城市
                            showingCities = true;
                            // Switches to this province's cities and refreshes, so the next
                            // getCount and getView calls read the city list.
                            cities = keep.getCityList();
                            headerCallback.showSelectedProvince(keep.getName());
                            notifyDataSetChanged();
                        }
                    } catch (Exception e) {
                        AppLogger.logWarning("SelectCityDistrictAdapter",
                                "scdli_root onClick error ", e);
                    }
                }
            });
            return convertView;
        }
    }

    /**
     * Caches the row root and name view once per inflated row; it is stored as the row's tag.
     */
    public class ViewHolder {
        private View rootView;
        private TextView nameText;
    }
}
