/*
 * Turns a reverse-geocode result into the address label of the submission screen, reaching the
 * activity through the location listener that created it.
 */
package com.dormevio.zhiyue.android.view.activity.help;

import android.text.TextUtils;

import com.amap.api.services.geocoder.GeocodeResult;
import com.amap.api.services.geocoder.GeocodeSearch;
import com.amap.api.services.geocoder.RegeocodeAddress;
import com.amap.api.services.geocoder.RegeocodeResult;

 class RegeocodeListener implements GeocodeSearch.OnGeocodeSearchListener {
     final TougaoLocationListener listener;

     RegeocodeListener(TougaoLocationListener locationListener) {
        this.listener = locationListener;
    }

    @Override
    public void onRegeocodeSearched(RegeocodeResult result, int errorCode) {
        // A nonzero error code or a missing address leaves addressText and locationType unchanged.
        if(errorCode == 0 && result != null && result.getRegeocodeAddress() != null) {
            RegeocodeAddress address = result.getRegeocodeAddress();
            String building;
            // Picks the most specific non-empty name: the building, else the neighbourhood, else
            // the full formatted address; an empty building with a neighbourhood set uses the
            // neighbourhood.
            if(TextUtils.isEmpty(address.getBuilding())) {
                building = address.getNeighborhood();
                if(TextUtils.isEmpty(building)) {
                    this.listener.activity.addressText = address.getFormatAddress();
                } else {
                    this.listener.activity.addressText = building;
                }
            } else {
                this.listener.activity.addressText = result.getRegeocodeAddress().getBuilding();
            }

            this.listener.activity.locationType = 0;
        }

    }

    /**
     * Forward geocoding is never requested by TougaoLocationListener, so this callback is left
     * empty.
     */
    @Override
    public void onGeocodeSearched(GeocodeResult result, int errorCode) {
    }
}
