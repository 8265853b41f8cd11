/*
 * Lets the user pick a place by panning a map and returns it to the caller. The screen creates a
 * MapView and centres it on the last known location when there is one. On the header action it
 * reverse-geocodes the point under the map's centre in the background. The address and coordinates
 * go into a LocationAddressInfoMeta, which is returned as JSON under EXTRA_LOCATION with
 * RESULT_OK. The activity's lifecycle callbacks are forwarded to the MapView, which is created in
 * onCreateScreen before any of them use it.
 */
package com.dormevio.zhiyue.android.view.activity.serviceprovider;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.amap.api.location.AMapLocation;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.MapView;
import com.amap.api.maps.model.LatLng;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.geocoder.GeocodeSearch;
import com.amap.api.services.geocoder.RegeocodeAddress;
import com.amap.api.services.geocoder.RegeocodeQuery;
import com.dormevio.zhiyue.android.ZhiyueApplication;
import com.dormevio.zhiyue.android.model.meta.serviceProvider.LocationAddressInfoMeta;
import com.dormevio.zhiyue.android.view.activity.ContentScreenActivity;

import app.json.JsonWriter;
import app.util.ToastUtils2;

/**
 * Choosing a place on the map: the map opens at the user's location; the place in its centre is
 * chosen with "确定", looked up to an address, and handed back as JSON (a
 * LocationAddressInfoMeta) under "LOCATION_ADDRESS_INFO" with RESULT_OK.
 */
public class ServiceProductEditAddrMapActivity extends ContentScreenActivity {
    public static final String EXTRA_LOCATION = "LOCATION_ADDRESS_INFO";
    /**
     * Zoom level used when the map is first centred on the user's location.
     */
    static final float ZOOM = 17f;
    /**
     * Radius in metres around the chosen point within which the AMap reverse geocoder looks for an
     * address.
     */
    static final float SEARCH_RADIUS = 200f;

    /**
     * Created in onCreateScreen; the lifecycle overrides below read it, so they rely on
     * onCreateScreen having run first.
     */
    private MapView mapView;

    public static void startForResult(Activity activity, int requestCode) {
        activity.startActivityForResult(new Intent(activity, ServiceProductEditAddrMapActivity.class), requestCode);
    }

    /**
     * Same as startForResult; the caller receives the JSON in onActivityResult under this
     * requestCode.
     */
    public static void start(Activity activity, int requestCode) {
        startForResult(activity, requestCode);
    }

    @Override
    protected void onCreateScreen(Bundle savedInstanceState) {
        setHeaderTitle("选择位置");
        mapView = new MapView(this);
        mapView.onCreate(savedInstanceState);
        setContent(mapView);
        // When no location is known yet, the camera stays at the map's default position.
        AMapLocation location = ZhiyueApplication.getLocation(this);
        if (location != null) {
            mapView.getMap().moveCamera(CameraUpdateFactory.newLatLngZoom(
                    new LatLng(location.getLatitude(), location.getLongitude()), ZOOM));
        }
        // The target is read when the button is tapped, so the chosen point is whatever lies under
        // the map's centre at that moment.
        setHeaderAction("确定", v -> choose(mapView.getMap().getCameraPosition().target));
    }

    private void choose(final LatLng place) {
        // getFromLocation is a blocking network call, so it runs off the main thread; the second
        // lambda receives either an error or the JSON string.
        runInBackground(() -> {
            RegeocodeAddress address = new GeocodeSearch(this).getFromLocation(new RegeocodeQuery(
                    new LatLonPoint(place.latitude, place.longitude), SEARCH_RADIUS, GeocodeSearch.AMAP));
            LocationAddressInfoMeta info = new LocationAddressInfoMeta();
            // When the geocoder finds no address, the result still carries the real coordinates,
            // with an empty name.
            info.setName(address == null ? "" : address.getFormatAddress());
            info.setLng(String.valueOf(place.longitude));
            info.setLat(String.valueOf(place.latitude));
            return JsonWriter.toJson(info);
        }, (error, json) -> {
            // On any failure the screen stays open, so the user can move the map and try again.
            if (error != null || json == null) {
                ToastUtils2.showToast(this, "获取地址失败，请重试");
                return;
            }
            Intent data = new Intent();
            data.putExtra(EXTRA_LOCATION, json);
            setResult(RESULT_OK, data);
            finish();
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        mapView.onResume();
    }

    @Override
    protected void onPause() {
        mapView.onPause();
        super.onPause();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // The map's state goes into the same bundle that mapView.onCreate receives when the
        // activity is recreated.
        mapView.onSaveInstanceState(outState);
    }

    @Override
    protected void onDestroy() {
        mapView.onDestroy();
        super.onDestroy();
    }
}
