/*
 * Handles the server reply after an app, and optionally a district, is chosen in
 * SelectCityDistrictActivity. A missing body, or a code other than "0", shows the load-failed
 * state. Otherwise the chosen app id is saved to the user prefs and the select-app settings. What
 * follows depends on whether the activity already had a selected app: with none it starts the app
 * directly, otherwise it switches from the current app to the new one.
 */
package com.dormevio.zhiyue.android.view.activity.selectapp;

import android.app.Activity;

import com.dormevio.zhiyue.android.AppConfig;
import com.dormevio.zhiyue.android.LaunchState;
import com.dormevio.zhiyue.android.api.model.meta.VoActionResult;
import app.util.StringUtils;
import com.dormevio.zhiyue.android.view.activity.navigation.AppNavigator;

import java.io.IOException;
import com.okhttplib.HttpInfo;
import com.okhttplib.callback.BaseCallback;

class SelectAppResponseHandler extends BaseCallback<VoActionResult> {
    final SelectCityDistrictActivity activity;
    final String appId;
    final boolean withDistrict;
    final String districtId;

    SelectAppResponseHandler(SelectCityDistrictActivity activity, final String appId, final boolean withDistrict, final String districtId) {
        this.activity = activity;
        this.appId = appId;
        this.withDistrict = withDistrict;
        this.districtId = districtId;
    }

    @Override
    public void onResponse(HttpInfo response) throws IOException {
        super.onResponse(response);
        if (response == null || response.getData() == null) {
            activity.showLoadFailed();
            return;
        }
        VoActionResult result = (VoActionResult) response.getData();
        // The code is compared as a string, so only an exact "0" counts as success.
        if (result == null || !StringUtils.equals(result.getCode(), "0")) {
            activity.showLoadFailed();
            return;
        }
        // Both stores receive the same app id before any of the navigation below.
        activity.application.getUserPrefs().setCurrentAppId(appId);
        activity.application.getSelectAppSettings().setSelectedAppId(appId);
        // the district is stored as "<appId>_<districtId>", or cleared when none was chosen
        if (withDistrict) activity.application.getSelectAppSettings().setSelectedDistrict(appId + "_" + districtId);
        else activity.application.getSelectAppSettings().setSelectedDistrict("");
        String msg = result.getMessage();
        // A blank selectedAppId means no app was chosen before, so the app is started directly,
        // with the server message when there is one, and the activity returns RESULT_OK.
        if (StringUtils.isBlank(activity.selectedAppId)) {
            if (StringUtils.isBlank(msg))
                AppNavigator.start(activity.getActivity(), appId);
            else
                AppNavigator.startWithMessage(activity.getActivity(), appId, msg);
            activity.getActivity().setResult(Activity.RESULT_OK);
            // An existing AppConfig is terminated and finished after the new app has been started.
            if (activity.application.hasAppConfig()) {
                AppConfig app = activity.application.getAppConfig();
                app.onTerminate();
                app.finish();
            }
        } else {
            // Otherwise switchApp moves from the current app id to the new one, passing the
            // message when it is not blank. The launch state is then set to 2 and the selection is
            // finished.
            if (StringUtils.isBlank(msg))
                activity.application.switchApp(appId, activity.application.getCurrentAppId());
            else
                activity.application.switchAppWithMessage(appId, activity.application.getCurrentAppId(), msg);
            LaunchState.getInstance().setState(2);
            activity.finishSelect();
        }
    }

    @Override
    public Class<VoActionResult> parserResultBean() {
        // Tells the HTTP library to parse the body into VoActionResult, which onResponse then
        // casts.
        return VoActionResult.class;
    }
}
