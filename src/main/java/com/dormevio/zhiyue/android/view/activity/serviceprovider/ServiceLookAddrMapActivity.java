/*
 * Shows one fixed location on a map, passed in as latitude and longitude strings plus a title.
 * startActivity refuses blank coordinates before building the Intent. onCreate sets the layout,
 * and initViews then creates the MapView, configures the map with the user's own location turned
 * off, and adds one marker with the camera centred on it. onPause, onResume, onSaveInstanceState
 * and onDestroy each call the superclass and then forward to the MapView, which needs these calls
 * to manage its own state.
 */
package com.dormevio.zhiyue.android.view.activity.serviceprovider;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;

import com.amap.api.maps.AMap;
import com.amap.api.maps.CameraUpdate;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.MapView;
import com.amap.api.maps.model.BitmapDescriptor;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.CameraPosition;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.MarkerOptions;
import com.dormevio.zhiyue.android.view.activity.ZhiyueActivity;
import com.guanquan.R;
import com.networkbench.agent.impl.background.NBSApplicationStateMonitor;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;

import app.util.AppLogger;
import app.util.StringUtils;

/**
 * 查看地图
 */
@NBSInstrumented
public class ServiceLookAddrMapActivity extends ZhiyueActivity implements AMap.OnMapClickListener {

    /**
     * Found in initViews; the lifecycle methods that forward to it assume it was set there.
     */
    private MapView mapView;
    /**
     * Taken from mapView in setupMap, and used by showMarker, so setupMap has to run before a
     * marker is added.
     */
    private AMap aMap;
    private View markerView;
    private BitmapDescriptor markerIcon;

    /**
     * When either coordinate is blank, this only logs and the screen is not opened; the title may
     * be null. The values go into the Intent under lat, lng and title, which initViews reads back.
     */
    public static void startActivity(Activity activity, String lats, String lngs, String title) {
        if (StringUtils.isAnyBlank(lats, lngs)) {
            AppLogger.logMessage("ServiceLookAddrMapActivity", "  startActivity  lats:" + lats + "    lngs:" + lngs + "    title:" + title);
            return;
        }
        Intent intent = new Intent(activity, ServiceLookAddrMapActivity.class);
        intent.putExtra("lat", lats);
        intent.putExtra("lng", lngs);
        intent.putExtra("title", title);
        activity.startActivity(intent);
    }

    /**
     * The order matters: mapView.onCreate gets the saved state before setupMap asks for the map,
     * and aMap has to exist before showMarker adds to it.
     */
    private void initViews(Bundle savedInstanceState) {
        mapView = (MapView) findViewById(R.id.mv_laspam_map);
        markerView = getLayoutInflater().inflate(R.layout.layout_service_addr_map_marker, null);
        markerIcon = BitmapDescriptorFactory.fromView(markerView);
        mapView.onCreate(savedInstanceState);
        setupMap();
        // The coordinates are read back from the Intent, and showMarker checks them again for any
        // caller that did not go through startActivity.
        showMarker(getIntent().getStringExtra("lat"), getIntent().getStringExtra("lng"), getIntent().getStringExtra("title"));
    }


    /**
     * 显示覆盖物
     */
    private void showMarker(String lats, String lngs, String title) {
        AppLogger.logMessage(tag, "  setMarker  lats:" + lats + "    lngs:" + lngs + "    title:" + title);
        // Nothing is drawn when either string is blank or does not parse as a double; for example
        // "31.2" parses, but "31,2" throws, and the method returns before any marker is added.
        if (!StringUtils.isAnyBlank(lats, lngs)) {
            MarkerOptions markerOptions = new MarkerOptions();
            double latitude;
            double longitude;
            try {
                latitude = Double.valueOf(lats);
                longitude = Double.valueOf(lngs);
            } catch (Exception e) {
                return;
            }
            LatLng latLng = new LatLng(latitude, longitude);
            markerOptions.position(latLng);
            markerOptions.title(title);
            markerOptions.snippet("");
            markerOptions.icon(BitmapDescriptorFactory.fromResource(R.drawable.marker_ico_blue));
            markerOptions.draggable(false);
            aMap.addMarker(markerOptions);
            // Centres the camera on the point at zoom 16, with a 30-degree tilt and bearing 0, so
            // north is up.
            CameraUpdate cameraUpdate = CameraUpdateFactory.newCameraPosition(new CameraPosition(latLng, 16.0F, 30.0F, 0.0F));
            aMap.moveCamera(cameraUpdate);
        }
    }

    /**
     * Used by the log line in showMarker.
     */
    private final String tag = "ServiceLookAddrMapActivity";

    /**
     * The location button and the location layer are both off, because this screen shows only the
     * passed-in point. Map clicks are routed to onMapClick.
     */
    private void setupMap() {
        if (aMap == null) {
            aMap = mapView.getMap();
        }
        aMap.getUiSettings().setMyLocationButtonEnabled(false);
        aMap.setMyLocationEnabled(false);
        aMap.setOnMapClickListener(this);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        NBSTraceEngine.startTracing(ServiceLookAddrMapActivity.class.getName());
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_activity_service_look_addr_map);
        initViews(savedInstanceState);
        NBSAppInstrumentation.activityCreateEndIns();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Releases the map after the superclass has run its own destroy steps.
        mapView.onDestroy();
    }


    @Override
    protected void onPause() {
        super.onPause();
        mapView.onPause();
    }


    @Override
    protected void onResume() {
        NBSAppInstrumentation.activityResumeBeginIns(ServiceLookAddrMapActivity.class.getName());
        super.onResume();
        mapView.onResume();
        NBSAppInstrumentation.activityResumeEndIns();
    }


    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // The MapView saves its state into the same bundle that initViews later passes back to
        // mapView.onCreate.
        mapView.onSaveInstanceState(outState);
    }


    /**
     * Required by OnMapClickListener; a click on the map has no effect.
     */
    @Override
    public void onMapClick(LatLng latLng) {
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        NBSActionInstrumentation.onKeyDownAction(keyCode, ServiceLookAddrMapActivity.class.getName());
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onRestart() {
        NBSAppInstrumentation.activityRestartBeginIns(ServiceLookAddrMapActivity.class.getName());
        super.onRestart();
        NBSAppInstrumentation.activityRestartEndIns();
    }

    @Override
    public void onStart() {
        NBSApplicationStateMonitor.getInstance().activityStarted(ServiceLookAddrMapActivity.class.getName());
        super.onStart();
        NBSAppInstrumentation.activityStartEndIns();
    }

    @Override
    public void onStop() {
        NBSApplicationStateMonitor.getInstance().activityStopped(ServiceLookAddrMapActivity.class.getName());
        super.onStop();
    }
}
