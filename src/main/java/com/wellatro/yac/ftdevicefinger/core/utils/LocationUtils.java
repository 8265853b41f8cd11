/*
 * Fetches the last known GPS fix when location permissions are granted, and logs a location's
 * coordinates and provider for debugging.
 */
package com.wellatro.yac.ftdevicefinger.core.utils;

import android.Manifest;
import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.util.Log;

import java.util.ArrayList;

public class LocationUtils {

    public static Location getLocation(Context context) {
        try {
            ArrayList<String> permissions = new ArrayList<>();
            permissions.add(Manifest.permission.ACCESS_FINE_LOCATION);
            permissions.add(Manifest.permission.ACCESS_COARSE_LOCATION);
            // Both fine and coarse location must be granted; any exception, including a
            // SecurityException, yields null.
            boolean hasPermission = PermissionUtils.INSTANCE.hasPermissionGroup(permissions,context);
            if (hasPermission) {
                LocationManager locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
                // Returns the cached GPS fix without requesting an update, so it is null if the
                // GPS provider has no fix stored.
                return locationManager.getLastKnownLocation(LocationManager.GPS_PROVIDER);
            } else {
                return null;
            }
        } catch (Exception e) {
            return null;
        }
    }

    public static void updateToNewLocation(Location location) {
        if (location != null) {
            double latitude = location.getLatitude();
            double longitude = location.getLongitude();
            // The log labels are latitude, longitude and provider; a null location instead logs a
            // message that no location could be obtained.
            String locationStr = "经纬度为：" + "n维度：" + latitude + "," + "经度" + longitude + ",提供方:" + location.getProvider();
            Log.d("---->", "updateToNewLocation: " + locationStr);
        } else {
            Log.d("---->", "无法获取地理信息");
        }
    }
}
