/*
 * Shows an AMap MapView with a marker, titled with the passed name, at the passed coordinates, and
 * moves the camera there at ZOOM. The activity forwards its lifecycle calls to the MapView, which
 * needs them to draw, pause and release the map.
 */
package com.dormevio.zhiyue.android.view.activity.serviceprovider;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.MapView;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.MarkerOptions;
import com.dormevio.zhiyue.android.view.activity.ContentScreenActivity;

/**
 * A place on the map: a marker with its name at the given longitude and latitude.
 */
public class ServiceMapLocationActivity extends ContentScreenActivity {
    public static final String EXTRA_NAME = "name";
    public static final String EXTRA_LNG = "lng";
    public static final String EXTRA_LAT = "lat";
    /**
     * Fixed camera zoom used when centring on the place.
     */
    static final float ZOOM = 16f;

    protected MapView mapView;

    public static void start(Activity activity, String name, double lng, double lat) {
        Intent intent = new Intent(activity, ServiceMapLocationActivity.class);
        intent.putExtra(EXTRA_NAME, name);
        intent.putExtra(EXTRA_LNG, lng);
        intent.putExtra(EXTRA_LAT, lat);
        activity.startActivity(intent);
    }

    @Override
    protected void onCreateScreen(Bundle savedInstanceState) {
        String name = getIntent().getStringExtra(EXTRA_NAME);
        setHeaderTitle(name != null ? name : "位置");
        mapView = new MapView(this);
        // The MapView must get onCreate with the saved state before its map is used below.
        mapView.onCreate(savedInstanceState);
        setContent(mapView);
        // LatLng takes latitude first; a missing extra defaults to 0.
        LatLng place = new LatLng(getIntent().getDoubleExtra(EXTRA_LAT, 0), getIntent().getDoubleExtra(EXTRA_LNG, 0));
        mapView.getMap().addMarker(new MarkerOptions().position(place).title(name));
        mapView.getMap().moveCamera(CameraUpdateFactory.newLatLngZoom(place, ZOOM));
    }

    @Override
    protected void onResume() {
        super.onResume();
        mapView.onResume();
    }

    @Override
    protected void onPause() {
        // The map is paused before the activity and destroyed before it in onDestroy; in onResume
        // it resumes after the activity.
        mapView.onPause();
        super.onPause();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Lets the map keep its state across recreation; that state returns through the onCreate
        // call above.
        mapView.onSaveInstanceState(outState);
    }

    @Override
    protected void onDestroy() {
        mapView.onDestroy();
        super.onDestroy();
    }
}
