/*
 * Relays the end of app initialization to SelectCityDistrictActivity: when AppInitManager reports
 * completion, it logs, sends empty message 1 to the activity's handler and records the splash-end
 * analytics event.
 */
package com.dormevio.zhiyue.android.view.activity.selectapp;

import app.util.AppInitManager;
import com.dormevio.zhiyue.android.utils.LogUtils2;
import com.dormevio.zhiyue.android.utils.analytics.AnalyticsHelper;

class AppInitCallback extends AppInitManager.AppInitListener {
    final SelectCityDistrictActivity activity;

    AppInitCallback(SelectCityDistrictActivity activity) {
        this.activity = activity;
    }

    @Override
    public void doEnd() {
        LogUtils2.d("SelectCityDistrict", "initApp AppInitRegisterManager doEnd");
        activity.handler.sendEmptyMessage(1);
        AnalyticsHelper.splashDoEnd(activity.application);
    }
}
