/*
 * Receives the result of the app-list-and-region query for SelectCityDistrictActivity and puts the
 * activity's list into its loading state when the query begins. On success it stores the meta on
 * the activity and feeds it to both the app and region adapters. On any failure it shows a timeout
 * toast and leaves the earlier data untouched.
 */
package com.dormevio.zhiyue.android.view.activity.selectapp;

import com.dormevio.zhiyue.android.api.model.meta.CommonResponseWrapper;
import com.dormevio.zhiyue.android.model.meta.selectApp.AppListAndRegionMeta;
import com.dormevio.zhiyue.android.utils.LogUtils2;
import app.util.ToastUtils2;
import app.task.QueryTask;

class AppListCallback implements QueryTask.QueryCallback<CommonResponseWrapper<AppListAndRegionMeta>> {
    final SelectCityDistrictActivity activity;

    @Override
    public void onBegin() {
        activity.listView.setLoadingData();
    }

    @Override
    public void handle(Exception e, CommonResponseWrapper<AppListAndRegionMeta> result, int columnIndex) {
        this.activity.hideLoading();
        // A non-zero result code counts as failure even when data came back, so the adapters are
        // fed here only with a response whose result is 0.
        if (e != null || result == null || result.getResult() != 0 || result.getData() == null) {
            ToastUtils2.showToast(activity.getActivity(), "网络超时请稍后再试");
            LogUtils2.e("SelectCityDistrict", "getAppListAndRegionMeta error " + (result == null ? " result is null  " : result.getMessage()), e);
            return;
        }
        LogUtils2.d("SelectCityDistrict", "getAppListAndRegionMeta handle callback.onSuccess");
        activity.meta = result.getData();
        activity.appAdapter.setData(activity.meta);
        activity.regionAdapter.setData(activity.meta);
        activity.listView.setNoMoreData();
        activity.listView.setNoDataImageVisible(false);
    }

    AppListCallback(SelectCityDistrictActivity activity) {
        this.activity = activity;
    }
}
