/*
 * Runs the startup request for SelectCityDistrictActivity in the background. It calls appStartup
 * on the model with the app id, the screen size and the user's big-city area, then copies the
 * banner flag, AB-test value and score task list from the reply into the model. It then reloads
 * the local build param. When the model flags that the region may have been covered, it refreshes
 * the user remotely and clears that flag.
 */
package com.dormevio.zhiyue.android.view.activity.selectapp;

import com.dormevio.zhiyue.android.api.model.meta.AppStartup;
import com.dormevio.zhiyue.android.api.model.meta.BuildParam;
import com.dormevio.zhiyue.android.api.provider.ContentProviderTemplateMethod;
import com.dormevio.zhiyue.android.api.io.exception.ApiException;
import com.dormevio.zhiyue.android.model.meta.user.User;
import com.dormevio.zhiyue.android.utils.LogUtils2;
import app.task.QueryTask;

import org.apache.http.HttpException;

class AppStartupQuery extends QueryTask<AppStartup> {
    final BuildParam buildParam;
    final SelectCityDistrictActivity activity;

    AppStartupQuery(final SelectCityDistrictActivity activity, final BuildParam buildParam) {
        this.activity = activity;
        this.buildParam = buildParam;
    }

    @Override
    public void query(QueryTask<AppStartup>.Result task) throws HttpException, ApiException {
        final User user = activity.zhiyueModel.getUser();
        String areaId = "";
        // Without a user or an area id, the empty string is sent as the area.
        if (user != null && user.getBigcityAreaId() != null) {
            areaId = user.getBigcityAreaId();
        }
        // The second argument is true when no build param was given, which is the same condition
        // that later marks the first startup.
        task.result = activity.zhiyueModel.appStartup(activity.application.getAppId(), buildParam == null, activity.application.getDisplayWidth(), activity.application.getDisplayHeight(), areaId);
        if (task.result != null) {
            activity.zhiyueModel.setHomebanner(task.result.getHomeBanner() == 1);
            activity.zhiyueModel.setmABtest(task.result.getAbTest());
            activity.zhiyueModel.setScoreTaskList(task.result.getScoreTaskList());
            if (buildParam == null) {
                activity.application.getStartupSettings().markFirstStartup();
            }

            activity.zhiyueModel.fetchLocalBuildParam();
            if (activity.zhiyueModel.mayRegionCovered) {
                // A failing user refresh is only logged, so the startup result still stands, and
                // the flag is cleared either way.
                try {
                    activity.zhiyueModel.queryUser(ContentProviderTemplateMethod.ExcuteType.REMOTE_FIRST, activity.application.getDisplayWidth(), activity.application.getDisplayHeight());
                } catch (Exception e) {
                    LogUtils2.e("SelectCityDistrict", "zhiyueModel.queryUser error ", e);
                }
                activity.zhiyueModel.mayRegionCovered = false;
            }
        }
    }
}
