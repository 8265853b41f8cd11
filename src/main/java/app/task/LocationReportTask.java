/*
 * Reports one location fix, along with whether a location provider is on and the location
 * permission state, to the model's traceLbs under a caller-given tag. It runs as a QueryTask and
 * sets nothing in result.
 */
package app.task;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.location.LocationManager;
import android.os.Build;
import android.os.Process;

import androidx.core.content.PermissionChecker;

import com.amap.api.location.AMapLocation;
import com.dormevio.zhiyue.android.ZhiyueApplication;

public class LocationReportTask extends QueryTask<QueryTask.Result> {

    public String traceTag;
    public AMapLocation location;
    public Context context;

    public LocationReportTask(AMapLocation location, Context context, String traceTag) {
        this.location = location;
        this.context = context;
        this.traceTag = traceTag;
    }

    /**
     * Either fine or coarse location counts, checked for this process's own pid and uid.
     */
    public final boolean hasLocationPermission() {
        return PermissionChecker.checkPermission(context, Manifest.permission.ACCESS_FINE_LOCATION, Process.myPid(),
                Process.myUid(), context.getPackageName()) == PackageManager.PERMISSION_GRANTED
                || PermissionChecker.checkPermission(context, Manifest.permission.ACCESS_COARSE_LOCATION,
                Process.myPid(), Process.myUid(),
                context.getPackageName()) == PackageManager.PERMISSION_GRANTED;
    }

    @Override
    public void query(Result result) throws Exception {
        // Longitude comes first: longitude 116.4 and latitude 39.9 give "116.4,39.9".
        String lbs = Double.toString(location.getLongitude()) + ","
                + Double.toString(location.getLatitude());
        //is gps open
        int gpsOpen = 1;
        LocationManager locationManager = ((LocationManager) context.getSystemService(context.LOCATION_SERVICE));
        boolean networkEnabled = locationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER);
        boolean gpsEnabled = locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER);
        // gpsOpen drops to 0 only when both the network and the GPS provider are off; either one
        // enabled keeps it at 1.
        if (!networkEnabled && !gpsEnabled) {
            gpsOpen = 0;
        }

        // rightStatus is 1 below API 23, where no runtime permission is checked here; from API 23
        // on it is 3 when fine or coarse location is granted and stays 2 otherwise.
        int rightStatus = 2;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            boolean permission = hasLocationPermission();
            if (permission) {
                rightStatus = 3;
            }
        } else {
            rightStatus = 1;
        }

        ZhiyueApplication.getInstance().getZhiyueModel().traceLbs(lbs, gpsOpen, rightStatus, traceTag);
    }
}
