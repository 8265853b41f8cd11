/*
 * Reports location as on when either the GPS or the network provider is enabled, and as off when
 * the system returns no location manager.
 */
package app.util;

import android.content.Context;
import android.location.LocationManager;

/** Whether the device's location service is on (GPS or network). */
public class LocationUtils {

    public static boolean isLocationEnabled(Context context) {
        LocationManager lm = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        if (lm == null) {
            return false;
        }
        return lm.isProviderEnabled(LocationManager.GPS_PROVIDER)
                || lm.isProviderEnabled(LocationManager.NETWORK_PROVIDER);
    }
}
