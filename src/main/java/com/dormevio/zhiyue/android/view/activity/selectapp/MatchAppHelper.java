/*
 * Drives automatic app matching from the device location. A caller creates the helper with an
 * activity and a MatchAppCallback, then calls checkLocationPermission. Without location permission
 * the callback gets onFailed at once; otherwise LocationHelper starts locating with a
 * LocationListener bound to this helper. requestMatchApp runs a MatchAppTask whose MatchCallback
 * reports back for this helper.
 */
package com.dormevio.zhiyue.android.view.activity.selectapp;

import android.Manifest;
import android.app.Activity;
import android.content.pm.PackageManager;

import androidx.core.content.ContextCompat;

import com.dormevio.zhiyue.android.ZhiyueApplication;
import com.dormevio.zhiyue.android.model.ZhiyueModel;
import com.dormevio.zhiyue.android.model.meta.selectApp.MatchAppResult;
import com.dormevio.zhiyue.android.utils.LocationHelper;
import com.dormevio.zhiyue.android.utils.LogUtils2;

public class MatchAppHelper {
    String lbs = "";
    Activity activity;
    MatchAppCallback callback;
    final ZhiyueModel zhiyueModel;
    private LocationHelper locationHelper;
    private ZhiyueApplication application;

    public interface MatchAppCallback {
        void onSuccess(MatchAppResult result);

        void onFailed(String errorMsg);
    }

    public MatchAppHelper(Activity activity, MatchAppCallback callback) {
        this.activity = activity;
        this.callback = callback;
        application = ZhiyueApplication.getInstance();
        zhiyueModel = application.getZhiyueModel();
        // The field has no initializer, so it is always null here and each helper creates its own
        // LocationHelper.
        if (locationHelper == null) locationHelper = new LocationHelper(activity);
    }

    public void checkLocationPermission() {
        // Either coarse or fine permission is enough; onFailed fires only when both are denied.
        if (ContextCompat.checkSelfPermission(activity, Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED &&
                ContextCompat.checkSelfPermission(activity, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            LogUtils2.d("SelectAppAutomateHelp", "GetRecommendApp 无定位权限");
            callback.onFailed("无定位权限");
        } else {
            LogUtils2.d("SelectAppAutomateHelp", "GetRecommendApp 有定位权限");
            startLocation();
        }
    }

    private void startLocation() {
        locationHelper.setLocationListener(new LocationListener(this));
        locationHelper.startLocation();
    }

    /**
     * Logs the three inputs and executes a MatchAppTask with a MatchCallback bound to this helper.
     */
    final void requestMatchApp(String Lbs, String phoneModel, String ip) {
        LogUtils2.d("SelectAppAutomateHelp", "asyncGetMatchApp lbs : " + Lbs + "   phones : " + phoneModel + "   ip : " + ip);
        new MatchAppTask(this, Lbs, phoneModel, ip).setCallback(new MatchCallback(this)).execute();
    }
}
