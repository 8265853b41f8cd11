/*
 * Builds a comma-separated location string from Android's last-known locations and
 * reverse-geocodes the first usable fix into a short address with Geocoder. getLocationText caches
 * a snapshot and refreshes it when older than 15 minutes or empty for the current login state.
 * refreshLocation keeps the previous snapshot when no provider gives a usable one.
 * parseAddressField reads the fourth field back out of such a string.
 */
package app.util;

import android.content.Context;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationManager;

import java.io.IOException;
import java.util.List;
import java.util.Locale;

/**
 * LocationResolver class: 位置服务
 */
public class LocationResolver {
    /**
     * The order matters because the first provider giving a non-empty snapshot wins.
     */
    public static final String[] PROVIDERS = new String[] {
            LocationManager.GPS_PROVIDER,
            LocationManager.NETWORK_PROVIDER,
            LocationManager.PASSIVE_PROVIDER};

    private static final long FIFTEEN_MINUTES = 15 * 60 * 1000;

    public final LocationManager locationManager;

    public final Geocoder geocoder;

    /**
     * Starts as an empty snapshot so isEmpty and toString work before any fetch.
     */
    public LocationSnapshot snapshot;

    /**
     * Null until the first refresh, which forces a fetch on the first call.
     */
    public Long lastFetchTime;

    public LocationResolver(LocationManager locationManager, Context context) {
        super();
        this.locationManager = locationManager;
        this.geocoder = new Geocoder(context, Locale.getDefault());
        this.snapshot = new LocationSnapshot();
    }

    /**
     * Returns the fourth comma-separated field, so "31.2,121.4,0.0,X" gives "X". Fewer than four
     * fields, or a blank fourth field, gives null.
     */
    public static String parseAddressField(String address) {
        if (StringUtils.hasText(address)) {
            String[] addressArray = address.split(",");
            if (addressArray != null) {
                if (addressArray.length >= 4) {
                    String provice = addressArray[3];
                    if (StringUtils.hasText(provice)) {
                        return provice;
                    }
                }
            }
        }
        return null;
    }

    public String getLocationText(boolean logined) {

        if (lastFetchTime == null
                || snapshot.isEmpty(logined)
                || System.currentTimeMillis() - lastFetchTime > FIFTEEN_MINUTES) {
            // An empty snapshot also triggers this, so every call retries while no provider yields
            // data.
            refreshLocation(logined);
        }

        // Missing fields become single spaces; latitude 31.2, longitude 121.4, altitude 0.0 and no
        // address give "31.2,121.4,0.0, ".
        return snapshot.isEmpty(logined) ? "" : snapshot.toString();
    }

    public final void refreshLocation(boolean logined) {
        lastFetchTime = System.currentTimeMillis();

        for (String provider : PROVIDERS) {
            LocationSnapshot newSnapshot = locationFromProvider(provider);
            if (newSnapshot != null && !newSnapshot.isEmpty(logined)) {
                snapshot = newSnapshot;
                break;
            }
        }
    }

    /**
     * Joins sub-locality, street and house number with no separator, and blank parts contribute
     * nothing.
     */
    public final String formatAddress(Address address) {
        if (address == null) {
            return null;
        }

        String subLocality = address.getSubLocality();
        String thoroughfare = address.getThoroughfare();
        String subThoroughfare = address.getSubThoroughfare();

        return nonNullOrEmpty(subLocality) +
                nonNullOrEmpty(thoroughfare) +
                nonNullOrEmpty(subThoroughfare);
    }

    public final String nonNullOrEmpty(String str) {
        return StringUtils.isBlank(str) ? "" : str;
    }

    /**
     * Returns null when the provider has no last-known fix or the call throws, for example without
     * location permission. A geocoding IOException keeps the coordinates and leaves the address
     * null. Only one geocoder result is requested.
     */
    public final LocationSnapshot locationFromProvider(String provider) {
        Location location = null;
        try {
            location = locationManager.getLastKnownLocation(provider);
        } catch (Exception e) {
            e.printStackTrace();
        }

        if (location == null) {
            return null;
        }

        LocationSnapshot snapshot = new LocationSnapshot();
        snapshot.latitude = location.getLatitude() + "";
        snapshot.longitude = location.getLongitude() + "";
        snapshot.altitude = location.getAltitude() + "";

        try {
            List<Address> addresses = geocoder.getFromLocation(
                    location.getLatitude(), location.getLongitude(), 1);
            if (addresses != null && !addresses.isEmpty()) {
                snapshot.address = formatAddress(addresses.get(0));
            }
        } catch (IOException e) {
            e.printStackTrace();
        }

        return snapshot;
    }

    public class LocationSnapshot {

        public String latitude;

        public String longitude;

        public String altitude;

        public String address;

        /**
         * When logged in, only the address counts. Otherwise any non-blank field does, and a fix
         * always sets the three numeric fields.
         */
        public boolean isEmpty(boolean logined) {
            if (logined) {
                return StringUtils.isBlank(address);
            } else {
                return StringUtils.isBlank(latitude)
                        && StringUtils.isBlank(longitude)
                        && StringUtils.isBlank(altitude)
                        && StringUtils.isBlank(address);
            }
        }

        @Override
        public String toString() {
            return orBlank(latitude) + "," + orBlank(longitude) + "," + orBlank(altitude) + "," + orBlank(address);
        }

        public final String orBlank(String text) {
            return StringUtils.isBlank(text) ? " " : text;
        }
    }

}
