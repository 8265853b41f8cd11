/*
 * Completes the startup flow after an AppStartup query. On an error or an empty reply it shows the
 * load-failed state with a timeout toast. Next it requires the model to hold a build param, app
 * clips and a user. If any of them is missing it shows a data failure and clears the activity's
 * starting flag; otherwise it resets the activity stack, opens the main screen and finishes this
 * activity.
 */
package com.dormevio.zhiyue.android.view.activity.selectapp;

import com.dormevio.zhiyue.android.api.model.meta.AppStartup;
import com.dormevio.zhiyue.android.api.model.meta.BuildParam;
import com.dormevio.zhiyue.android.model.meta.clip.ClipMetaList;
import com.dormevio.zhiyue.android.model.meta.user.User;
import com.dormevio.zhiyue.android.utils.LogUtils2;
import app.util.ToastUtils2;
import app.danmaku.ActivityStack;
import app.task.QueryTask;
import com.dormevio.zhiyue.android.view.activity.navigation.MainNavigator;

class StartupCallback implements QueryTask.QueryCallback {
    final SelectCityDistrictActivity activity;

    @Override
    public void onBegin() {
    }

    @Override
    public void handle(Exception e, Object o, int columnIndex) {
        // The raw callback type delivers an Object, which is cast to AppStartup, so any other type
        // throws ClassCastException here.
        AppStartup result = (AppStartup) o;
        handleStartup(e, result, columnIndex);
    }

    public void handleStartup(Exception e, AppStartup result, int columnIndex) {
        if (e != null || result == null) {
            activity.showLoadFailed();
            ToastUtils2.showToast(activity.getActivity(), "网络超时请稍后再试");
            LogUtils2.e("SelectCityDistrict", "updateAppStartup e not null or result is null ", e);
            return;
        }
        BuildParam buildParam = activity.application.getZhiyueModel().getBuildParam();
        ClipMetaList clipMetas = activity.application.getZhiyueModel().getAppClips();
        User user = activity.application.getZhiyueModel().getUser();
        if (buildParam == null || clipMetas == null || user == null) {
            activity.showLoadFailed();
            ToastUtils2.showToast(activity.getActivity(), "获取数据失败");
            // Only this branch resets starting; the network-error branch above leaves it
            // unchanged.
            activity.starting = false;
            return;
        }
        ActivityStack.getInstance().reset();
        MainNavigator.openMain(activity.getActivity(), activity.application, null, "", "", null);
        activity.finish();
    }

    StartupCallback(SelectCityDistrictActivity activity) {
        this.activity = activity;
    }
}
