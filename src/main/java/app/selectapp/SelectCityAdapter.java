/*
 * Backs the city search-result list, showing one row per city name. Tapping a row sets RESULT_OK
 * with the city's app id and name as the extras "selectAppId" and "selectCityName", then finishes
 * the activity. setCities ignores null, so the previous results stay shown.
 */
package app.selectapp;

import android.app.Activity;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.dormevio.zhiyue.android.model.meta.selectApp.AppListAndRegionMeta.CityBvo;
import com.guanquan.R;

import app.util.AppLogger;

import java.util.List;

/**
 * 搜索结果 适配器
 *
 */
public class SelectCityAdapter extends BaseAdapter {

    private Activity activity;
    private LayoutInflater inflater;
    private List<CityBvo> cities;

    public SelectCityAdapter(Activity activity) {
        this.inflater = LayoutInflater.from(activity);
        this.activity = activity;
    }

    public void setCities(List<CityBvo> citiesList) {
        if (citiesList != null) {
            this.cities = citiesList;
            notifyDataSetChanged();
    }
    }

    @Override
    public int getCount() {
        // Zero while no list has been set.
        return (cities != null && cities.size() > 0) ? cities.size() : 0;
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        ViewHolder holder = null;

        if (convertView == null) {
            convertView = inflater
                    .inflate(R.layout.select_city_district_search_list_item, null);

            holder = new ViewHolder();

            holder.root = convertView.findViewById(R.id.scdsli_root);
            holder.nameView = (TextView) convertView
                    .findViewById(R.id.scdsli_tv_name);

            holder.iconView = (ImageView) convertView
                    .findViewById(R.id.scdsli_iv_icon);

            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        // Reads the field once into a local variable. While it is null, the inflated row is
        // returned unbound.
        List<CityBvo> tempList = cities;
        if (tempList == null) {
            return convertView;
        }

        final CityBvo city = tempList.get(position);

        holder.nameView.setText(city.getName());

        holder.root.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                try {

                    Intent intent = new Intent();
                    // The app id is sent as text, built by concatenating it with an empty string.
                    intent.putExtra("selectAppId", city.getAppId() + "");
                    intent.putExtra("selectCityName", city.getName());
                    activity.setResult(Activity.RESULT_OK, intent);
                    activity.finish();

                } catch (Exception e) {
                    AppLogger.logWarning("SelectCityDistrictAdapter", "scdsli_root onClick error ", e);
                }
            }

        });

        return convertView;
    }

    static class ViewHolder {
        View root;
        ImageView iconView;
        TextView nameView;

    }

}
