/*
 * Receives a location fix for the submission screen, saves it as a "latitude,longitude" string and
 * starts an asynchronous reverse geocode whose result RegeocodeListener writes back as the
 * address.
 */
package com.dormevio.zhiyue.android.view.activity.help;

import com.amap.api.location.AMapLocation;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.geocoder.GeocodeSearch;
import com.amap.api.services.geocoder.RegeocodeQuery;
import com.dormevio.zhiyue.android.utils.LocationHelper;

 class TougaoLocationListener implements LocationHelper.LocationCallback {
    final HelpTougaoActivity activity;

     TougaoLocationListener(HelpTougaoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onLocationChanged(AMapLocation location) {

        // A fix at 31.2 and 121.5 gives "31.2,121.5".
        this.activity.locationText = location.getLatitude() + "," + location.getLongitude();
        // A new search object and listener are made for each fix.
        GeocodeSearch mGeocoderSearch = new GeocodeSearch(this.activity);
        mGeocoderSearch.setOnGeocodeSearchListener(new RegeocodeListener(this));
        mGeocoderSearch.getFromLocationAsyn(new RegeocodeQuery(new LatLonPoint(location.getLatitude(), location.getLongitude()), 100.0F, "autonavi"));
    }
}
