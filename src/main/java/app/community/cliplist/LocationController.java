/*
 * Wraps a shared AmapLocator so that one location request is run and its outcome reported through
 * LocationCallback. requestLocation checks permission, fetches the locator on first use and
 * installs a callback that sends a fix to onLocated and a null fix to onFinished. It then starts
 * locating with the context as an Activity. stopLocation and startLocation act on whatever locator
 * is currently held.
 */
package app.community.cliplist;

import android.Manifest;
import android.app.Activity;
import android.content.Context;

import com.amap.api.location.AMapLocation;

import app.util.AmapLocator;
import app.util.AppLogger;
import app.util.PermissionUtils2;

public class LocationController {

    public Context context;
    /**
     * Null until the first permitted requestLocation. stopLocation sets it back to null, so the
     * next request fetches the instance again.
     */
    public AmapLocator locationClient;

    public LocationController(Context context) {
        this.context = context;
    }

    public void stopLocation() {
        if (locationClient != null) {
            locationClient.onPause();
            locationClient = null;
        }
    }

    /**
     * Calls onDestroy on the held locator when one exists and keeps the reference. It does not
     * start anything.
     */
    public void startLocation() {
        if (locationClient != null) {
            locationClient.onDestroy();
        }
    }

    public void requestLocation(final LocationCallback callback) {
        // Coarse or fine permission is enough. With neither, the caller only gets onFinished and
        // no locating starts.
        if (PermissionUtils2.hasPermission(context, Manifest.permission.ACCESS_COARSE_LOCATION) ||
                PermissionUtils2.hasPermission(context, Manifest.permission.ACCESS_FINE_LOCATION)) {
            if (locationClient == null) {
                locationClient = AmapLocator.getInstance();
            }
            // Replaces any earlier callback on the shared locator, so only the most recent caller
            // hears the result.
            locationClient.setCallback(new AmapLocator.LocationCallback() {
                @Override
                public void onLocationChanged(AMapLocation aMapLocation) {
                    AppLogger.logVerbose("ListViewOrderLocationController", "onLocationChanged-AMap");
                    if (callback != null) {
                        if (aMapLocation != null) {
                            callback.onLocated(aMapLocation);
                        } else {
                            callback.onFinished();
                        }
                    }
                }
            });
            if (callback != null) {
                callback.onStarted();
            }
            // The context given to the constructor must be an Activity here, or the cast throws
            // ClassCastException.
            locationClient.startLocation((Activity) context);
        } else {
            if (callback != null) {
                callback.onFinished();
            }
        }
    }

    public interface LocationCallback {

        public void onStarted();

        public void onLocated(AMapLocation aMapLocation);

        public void onFinished();
    }

}
