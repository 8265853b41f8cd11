/*
 * Backs the city/district ListView with a header at position 0, one row per province, and a footer
 * at the last position. Tapping a province row stores its id in selectedId and refreshes the list.
 * The matching row then expands and builds a TextView for each of its cities. Tapping a city
 * checks it with the hosting activity, logs the choice when mode is 1, saves it to history and
 * switches the app. setMeta must supply the province list before any province row can bind. The
 * activity must be a UxSelectCityDistrictActivity, because the city click handler casts to it.
 */
package app.selectapp;

import android.app.Activity;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dormevio.zhiyue.android.model.meta.selectApp.AppListAndRegionMeta;
import com.dormevio.zhiyue.android.model.meta.selectApp.AppListAndRegionMeta.CityBvo;
import com.dormevio.zhiyue.android.model.meta.selectApp.AppListAndRegionMeta.ProvinceBvo;
import com.dormevio.zhiyue.android.view.activity.selectapp.UxSelectCityDistrictActivity;
import com.guanquan.R;

import app.util.AppLogger;
import app.util.DensityUtils;
import app.util.StringUtils;
import app.util.ToastUtils2;
import app.task.UserActionLogger;

import java.util.List;

public class CityDistrictAdapter
        extends BaseAdapter {

    private Activity activity;
    private LayoutInflater inflater;

    private View footerView;
    private List<ProvinceBvo> provinces;
    /**
     * Id of the single expanded province; null at start, so every province row begins collapsed.
     */
    private String selectedId;
    private CityHeadView headView;
    /**
     * Only the value 1 makes a city tap send the user-action log entry.
     */
    private int mode;
    /**
     * Passed unchanged to the user-action logger as the area for the logged selection.
     */
    private String areaId;

    public CityDistrictAdapter(Activity activity, CityHeadView headView, String areaId, int mode) {
        this.inflater = LayoutInflater.from(activity);
        this.activity = activity;
        this.headView = headView;
        this.areaId = areaId;
        this.mode = mode;
    }

    /**
     * A null meta is ignored, so the previous province list and its rows stay on screen.
     */
    public void setMeta(AppListAndRegionMeta meta) {
        if (meta != null) {
            this.provinces = meta.getProvinceBvo();
            notifyDataSetChanged();
        }
    }

    @Override
    public int getCount() {
        // The header and footer always take two slots. With 5 provinces the count is 7: position 0
        // is the header, 1 to 5 are provinces and 6 is the footer. With no provinces it is 2.
        int count = 0;
        if (provinces != null && provinces.size() > 0) {
            count += provinces.size();
        }

        count += 2;
        return count;
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * Pixel sizes cached by addCityItems on its first call; a value of zero or less means it has
     * not been computed yet.
     */
    int itemHeight = 0;
    int paddingLeft = 0;
    int dividerHeight = 0;



    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {

        // Any exception is logged and convertView is returned as it stands, which can be null or
        // still hold data from another row.
        try {
            int type = getItemViewType(position);

            if (type == 1) {
                // The header is one shared view instance, returned as is and never recycled.
                return headView.getView();
            }

            if (type == 2) {

                // The footer is inflated once and reused on every later call.
                if (footerView == null) {
                    footerView = inflater.inflate(
                            R.layout.ux_select_city_district_list_footer, null);
                }

                return footerView;
            }

            // Positions are shifted down by one to skip the header, so position 1 reads
            // provinces.get(0).
            int index = position - 1;

            ViewHolder holder = null;

            // Only province rows reach this point. getItemViewType keeps header and footer views
            // out of this recycling path.
            if (convertView == null) {
                convertView = inflater
                        .inflate(R.layout.ux_select_city_district_list_item,
                                null);

                holder = new ViewHolder();

                holder.root = convertView.findViewById(R.id.scdli_root);
                holder.nameView = (TextView) convertView
                        .findViewById(R.id.scdli_tv_name);

                holder.cityListLayout = (LinearLayout) convertView
                        .findViewById(R.id.scdli_city_list);

                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }

            final ProvinceBvo province = provinces.get(index);

            holder.nameView.setText(province.getName());

            // Every row that does not match selectedId is set to GONE, so a recycled row cannot
            // keep an expanded list from its previous province.
            if (StringUtils.hasText(selectedId)) {

                if (StringUtils.nullSafeEquals(selectedId, province.getId())) {
                    holder.cityListLayout.setVisibility(View.VISIBLE);
                    holder.cityListLayout.removeAllViews();
                    addCityItems(province.getCityList(), holder.cityListLayout);
                } else {
                    holder.cityListLayout.setVisibility(View.GONE);
                }

            } else {
                holder.cityListLayout.setVisibility(View.GONE);
            }

            // A new listener is attached on each bind so it captures the province now in this row.
            holder.root.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    try {
                        // Tapping the expanded province again sets the same id, so the row stays
                        // open; collapsing happens only when another province is picked.
                        selectedId = province.getId();
                        notifyDataSetChanged();
                    } catch (Exception e) {
                        AppLogger.logWarning("SelectCityDistrictAdapter", "scdli_root onClick error ", e);
                    }
                }

            });


        } catch (Exception e) {
            AppLogger.logWarning("SelectCityDistrictAdapter", "getView error ", e);
        }
        return convertView;
    }

    /**
     * Rebuilds container with one tappable TextView per city. A null or empty list, or a null
     * container, returns early and leaves the container as the caller left it.
     */
    private void addCityItems(List<CityBvo> cityList, LinearLayout container) {
        if (cityList == null || cityList.size() == 0 || container == null) {
            return;
        }
        // Sizes are 35dp row height, 16dp left padding and 1dp bottom margin, each converted to
        // pixels for this activity.
        if (itemHeight <= 0) {
            itemHeight = DensityUtils.dp2px(activity, 35.0F);
        }

        if (paddingLeft <= 0) {
            paddingLeft = DensityUtils.dp2px(activity, 16.0F);
        }

        if (dividerHeight <= 0) {
            dividerHeight = DensityUtils.dp2px(activity, 1.0F);
        }

        container.removeAllViews();

        for (int i = 0; i < cityList.size(); i++) {


            final CityBvo bvo = cityList.get(i);

            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.MATCH_PARENT, itemHeight);
            params.gravity = Gravity.CENTER_VERTICAL;
            // The bottom margin leaves a dividerHeight gap under each city row.
            params.setMargins(0, 0, 0, dividerHeight);

            TextView textView = new TextView(activity);
            textView.setText(bvo.getName());
            textView.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
            textView.setTextColor(Color.parseColor("#666666"));
            textView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 13);
            textView.setBackgroundColor(Color.parseColor("#DEE1E5"));
            textView.setPadding(paddingLeft, 0, 0, 0);

            container.addView(textView, params);

            textView.setOnClickListener(v -> {

                // If the activity rejects the app id, a centered toast is shown and the row stays
                // clickable.
                if (!((UxSelectCityDistrictActivity) activity).checkAppId(bvo.getAppId() + "")) {
                    ToastUtils2.showCenteredText(activity, "请选择正确的城市");
                    return;
                }

                // Disabled after the check passes, so later taps on this TextView do nothing while
                // the switch runs.
                v.setClickable(false);

                // The log entry carries areaId and the city's app id as text.
                if (mode == 1){
                    UserActionLogger userActionLogger = new UserActionLogger();
                    userActionLogger.commitView(UserActionLogger.ElementType2.SELECT, UserActionLogger.PositionType.REGION, areaId, UserActionLogger.ViewType.SELECT, UserActionLogger.ClickType.SHQ, bvo.getAppId() + "", "");
                }

                ((UxSelectCityDistrictActivity) activity).saveCityHistory(bvo.getAppId() + "", bvo.getName());
                ((UxSelectCityDistrictActivity) activity).changeApp(bvo.getAppId() + "", "", false);

            });

        }

    }

    @Override
    public int getViewTypeCount() {
        // The three view types are 0 for a province, 1 for the header and 2 for the footer.
        return 3;
    }

    @Override
    public int getItemViewType(int position) {
        if (position == 0) {
            return 1;
        }

        // The last position is the footer. Because getCount is at least 2, position 0 and the last
        // position never coincide.
        if (position >= getCount() - 1) {
            return 2;
        }

        return 0;
    }


    /**
     * Caches the row views found when a province row is first inflated.
     */
    static class ViewHolder {
        View root;
        TextView nameView;
        LinearLayout cityListLayout;
    }

}
