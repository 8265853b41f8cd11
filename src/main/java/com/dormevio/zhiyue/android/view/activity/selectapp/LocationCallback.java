/*
 * Connects RegionLocator results to the activity's app-list load. On success it stores the
 * position in the activity's lbs as "longitude,latitude", cancels the pending runnable and loads
 * the list. On failure it loads with the existing lbs, and on timeout it schedules the runnable to
 * run after 2000 ms.
 */
package com.dormevio.zhiyue.android.view.activity.selectapp;

import android.os.Handler;

import com.amap.api.location.AMapLocation;
import app.util.StringUtils;
import com.dormevio.zhiyue.android.view.activity.region.RegionLocator;

class LocationCallback implements RegionLocator.Listener {
    final SelectCityDistrictActivity activity;
    final Runnable runnable;
    final Handler handler;

    @Override
    public void onLocationFailed() {
        activity.loadAppList(activity.selectedAppId, activity.lbs);
    }

    @Override
    public void onLocationReceived(AMapLocation location) {
        if (StringUtils.hasText(Double.toString(location.getLatitude())) && StringUtils.hasText(Double.toString(location.getLongitude())))
            activity.lbs = Double.toString(location.getLongitude()) + "," + Double.toString(location.getLatitude());
        // Removing the delayed runnable keeps a timeout that already fired from loading the list a
        // second time.
        if (handler != null && runnable != null)
            handler.removeCallbacks(runnable);
        activity.loadAppList(activity.selectedAppId, activity.lbs);
    }

    @Override
    public void onLocationTimeout() {
        handler.postDelayed(runnable, 2000);
    }

    LocationCallback(final SelectCityDistrictActivity activity, final Handler handler, final Runnable runnable) {
        this.handler = handler;
        this.runnable = runnable;
        this.activity = activity;
    }


}
