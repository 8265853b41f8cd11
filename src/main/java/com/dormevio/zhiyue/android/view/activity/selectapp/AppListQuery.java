/*
 * Runs a background query that fetches the app list and regions for a given app id and region id
 * through the activity's ZhiyueModel. The query places either the result or the caught exception
 * on the task Result, where the callback set on the task picks it up.
 */
package com.dormevio.zhiyue.android.view.activity.selectapp;

import com.dormevio.zhiyue.android.R;
import com.dormevio.zhiyue.android.ZhiyueApplication;
import com.dormevio.zhiyue.android.api.model.meta.CommonResponseWrapper;
import com.dormevio.zhiyue.android.model.meta.selectApp.AppListAndRegionMeta;
import com.dormevio.zhiyue.android.utils.LogUtils2;
import app.util.StringUtils;
import app.task.QueryTask;

class AppListQuery extends QueryTask<CommonResponseWrapper<AppListAndRegionMeta>> {
    final SelectCityDistrictActivity activity;
    final String appId;
    final String regionId;

    AppListQuery(final SelectCityDistrictActivity activity, final String appId, final String regionId) {
        this.activity = activity;
        this.appId = appId;
        this.regionId = regionId;
    }

    @Override
    public void query(QueryTask<CommonResponseWrapper<AppListAndRegionMeta>>.Result task) {
        // Any exception is stored in task.error for the callback instead of being thrown. That
        // includes NumberFormatException from a non-numeric app_type.
        try {
            String appType = activity.getActivity().getString(R.string.app_type);
            String cityId = "";
            // The city id is sent only when the app_type resource parses to 5. For example,
            // app_type "5" sends the current app id as the city, while any other type, or an empty
            // one, sends an empty string.
            if (StringUtils.hasText(appType) && (Integer.parseInt(appType) == 5)) {
                cityId = ZhiyueApplication.getInstance().getCurrentAppId();
            }
            task.result = activity.zhiyueModel.getAppListAndRegion(appId, regionId, cityId);
        } catch (Exception e) {
            e.printStackTrace();
            task.error = e;
            LogUtils2.e("SelectCityDistrict", "getAppListAndRegionMeta error ", e);
        }
    }
}
