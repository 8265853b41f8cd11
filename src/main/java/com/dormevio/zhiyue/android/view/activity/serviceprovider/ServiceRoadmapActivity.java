/*
 * Shows a destination taken from Intent strings on a map, together with the user's live position,
 * and passes both to MapNavigator when the navigation text is tapped. onCreate makes this activity
 * the map's LocationSource, adds the destination marker and includes it in a shared
 * LatLngBounds.Builder. When the map calls activate, a callback on the AmapLocator instance
 * creates or moves the user's marker, and on the first fix adds that point to the same builder so
 * the camera fits both points. The orientation sensor is registered in onResume and unregistered
 * through deactivate from onPause; it turns the user's marker to the heading, limited by time and
 * by angle.
 */
package com.dormevio.zhiyue.android.view.activity.serviceprovider;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;

import com.amap.api.location.AMapLocation;
import com.amap.api.maps.AMap;
import com.amap.api.maps.CameraUpdate;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.LocationSource;
import com.amap.api.maps.MapView;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.LatLngBounds;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;
import com.amap.api.maps.model.MyLocationStyle;
import com.dormevio.zhiyue.android.view.activity.ZhiyueActivity;
import com.guanquan.R;
import com.networkbench.agent.impl.background.NBSApplicationStateMonitor;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;

import app.image.cache.ImageWorker;
import app.util.AmapLocator;
import app.util.AppLogger;
import app.util.StringUtils;
import app.article.creator.SlidingMenuHelper;
import app.main.core.common.ui.helper.navigation.MapNavigator;
import app.permission.PermissionCallback;
import app.permission.PermissionRequest;

import java.util.List;

@NBSInstrumented
public class ServiceRoadmapActivity extends ZhiyueActivity implements LocationSource,
        AMap.OnMarkerClickListener, SensorEventListener {

    private MapView mapView;

    /**
     * 地图
     */
    private AMap aMap;

    /**
     * 高德地图
     */
    private AmapLocator locationHelper;

    /**
     * Set only on the first fix, so navigation starts from that position and not from later
     * updates; it is null until then.
     */
    private AMapLocation lastLocation;

    /**
     * Raw strings from the Intent, parsed in addDestinationMarker; destTitle is passed unchanged
     * to MapNavigator.
     */
    private String destLat;
    private String destLng;
    private String destTitle;


    /**
     * 是否第一次定位
     */
    private boolean firstLocate = true;
    /**
     * Created on the first non-null fix and moved on each later one; onSensorChanged also rotates
     * it.
     */
    private Marker locationMarker;
    /**
     * Collects the destination point and the first fix; each camera move fits every point gathered
     * so far, with 16 pixels of padding.
     */
    public LatLngBounds.Builder boundsBuilder;

    private SensorManager sensorManager;
    private Sensor compassSensor;
    /**
     * Last heading applied to the marker, in degrees from -180 to 180.
     */
    private float bearing;
    /**
     * Time in milliseconds of the last applied rotation; it starts at 0, so the first event always
     * passes the 100 ms check.
     */
    private long lastSensorTime = 0;




    /**
     * There is no blank check here. With blank coordinates, addDestinationMarker adds no marker
     * and leaves the navigation text without a click listener.
     */
    public static void launch(Context context, String lat, String lng, String title) {
        Intent intent = new Intent(context, ServiceRoadmapActivity.class);
        intent.putExtra("lat", lat);
        intent.putExtra("lng", lng);
        intent.putExtra("title", title);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        NBSTraceEngine.startTracing(ServiceRoadmapActivity.class.getName());
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_roadmap);
        new SlidingMenuHelper(getActivity()).createMenu(0);

        sensorManager = (SensorManager) getSystemService(SENSOR_SERVICE);
        compassSensor = sensorManager.getDefaultSensor(Sensor.TYPE_ORIENTATION);
        boundsBuilder = new LatLngBounds.Builder();
        mapView = (MapView) findViewById(R.id.map);
        // mapView.onCreate has to come before setupMap, which asks the view for its map.
        mapView.onCreate(savedInstanceState);
        setupMap();

        destLat = getIntent().getStringExtra("lat");
        destLng = getIntent().getStringExtra("lng");
        destTitle = getIntent().getStringExtra("title");
        // The camera moves only when a destination marker was added; if the move throws, the error
        // is logged and the map keeps its default view.
        boolean addDestinationMarkerResult = addDestinationMarker();
        if (addDestinationMarkerResult) {
            try {
                aMap.moveCamera(CameraUpdateFactory.newLatLngBounds(boundsBuilder.build(), 16));
            } catch (Exception e) {
                AppLogger.logWarning("ServiceRoadmapActivity", "onCreate error ", e);
            }
        }
        NBSAppInstrumentation.activityCreateEndIns();
    }

    /**
     * Turns Display rotation codes 0 to 3 into 0, 90, 180 and -90 degrees; for example, code 1
     * gives 90, which onSensorChanged adds to the compass heading.
     */
    public static int getScreenRotation(Context context) {
        WindowManager windowManager = (WindowManager) context.getSystemService("window");
        int degrees;
        switch (windowManager.getDefaultDisplay().getRotation()) {
            case 1:
                degrees = 90;
                break;
            case 2:
                degrees = 180;
                break;
            case 3:
                degrees = -90;
                break;
            case 0:
            default:
                degrees = 0;
        }
        return degrees;
    }

    /**
     * 地点标记
     *
     * @return boolean
     */
    private boolean addDestinationMarker() {
        // Returns false for blank coordinates or for text that is not a number, and the navigation
        // text then stays without a listener.
        if (StringUtils.isBlank(destLat) || StringUtils.isBlank(destLng)) return false;

        if (!StringUtils.isAnyBlank(destLat, destLng)) {
            MarkerOptions markerOptions = new MarkerOptions();
            double latitude;
            double longitude;
            try {
                latitude = Double.valueOf(destLat);
                longitude = Double.valueOf(destLng);
            } catch (Exception e) {
                return false;
            }
            markerOptions.position(new LatLng(latitude, longitude));
            // Final copies of the parsed values, so the click listener can capture them.
            final double destLatD = latitude;
            final double destLngD = longitude;
            markerOptions.icon(BitmapDescriptorFactory.fromResource(R.drawable.marker_ico_blue));
            markerOptions.draggable(false);
            aMap.addMarker(markerOptions);
            boundsBuilder.include(markerOptions.getPosition());
            findViewById(R.id.text_map_navigation).setClickable(true);
            findViewById(R.id.text_map_navigation).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    NBSActionInstrumentation.onClickEventEnter(v, this);
                    if (lastLocation != null) {
                        MapNavigator.navigate(getActivity(), lastLocation.getLatitude(), lastLocation.getLongitude(), destTitle, destLatD, destLngD);
                    } else {
                        // Before any fix has arrived, 0, 0 is passed as the start position.
                        MapNavigator.navigate(getActivity(), 0, 0, destTitle, destLatD, destLngD);
                    }
                    NBSActionInstrumentation.onClickEventExit();
                }
            });
        }
        return true;
    }

    /**
     * Called from onResume.
     */
    public void registerSensor() {
        sensorManager.registerListener(this, compassSensor, SensorManager.SENSOR_DELAY_NORMAL);
    }

    /**
     * 初始化地图
     */
    private void setupMap() {
        if (aMap == null) {
            aMap = mapView.getMap();
        }

        // With this activity as the location source, the map calls activate and deactivate;
        // enabling the location layer on the next line starts that.
        aMap.setLocationSource(this);
        aMap.getUiSettings().setMyLocationButtonEnabled(true);
        aMap.setMyLocationEnabled(true);
        aMap.setOnMarkerClickListener(this);
        MyLocationStyle style = new MyLocationStyle();
        // The same icon is also used for the user's marker, which activate adds by hand.
        style.myLocationIcon(BitmapDescriptorFactory.fromResource(R.drawable.my_location_ico));
        aMap.setMyLocationStyle(style);

    }

    /**
     * Called only from deactivate, which runs on onPause.
     */
    public void unregisterSensor() {
        sensorManager.unregisterListener(this, compassSensor);
    }


    /**
     * 当地图开始定位时候激活
     *
     * @param onLocationChangedListener
     */
    @Override
    public void activate(LocationSource.OnLocationChangedListener onLocationChangedListener) {
        AppLogger.logVerbose("ServiceRoadmapActivity", "activate onLocationChangedListener : "
                + (onLocationChangedListener == null ? "isNUll" : "notNull"));

        // deactivate sets this to null, so each activate fetches the instance again and installs a
        // fresh callback.
        if (locationHelper == null) {
            locationHelper = AmapLocator.getInstance();
        }
        locationHelper.setCallback(new AmapLocator.LocationCallback() {
            @Override
            public void onLocationChanged(AMapLocation aLocation) {
                AppLogger.logVerbose("ServiceRoadmapActivity", "activate onLocationChanged aLocation : " +
                        (aLocation == null ? "isNUll" : "notNull"));

                if (aLocation == null) {
                    return;
                }
                // Creates the marker once and then only moves it; the 0.5, 0.5 anchor centres the
                // icon on the point, so rotation turns it around the position.
                if (locationMarker != null) {
                    locationMarker.setPosition(new LatLng(aLocation.getLatitude(), aLocation.getLongitude()));
                } else {
                    MarkerOptions options = new MarkerOptions();
                    options.position(new LatLng(aLocation.getLatitude(), aLocation.getLongitude()));
                    options.icon(BitmapDescriptorFactory.fromResource(R.drawable.my_location_ico));
                    options.anchor(0.5f, 0.5f);
                    locationMarker = aMap.addMarker(options);
                }

                // Only the first fix saves lastLocation and refits the camera; later fixes only
                // move the marker.
                if (firstLocate) {
                    firstLocate = false;
                    lastLocation = aLocation;
                    boundsBuilder.include(new LatLng(aLocation.getLatitude(), aLocation.getLongitude()));
                    aMap.moveCamera(CameraUpdateFactory.newLatLngBounds(boundsBuilder.build(), 16));
                }

            }
        });
        locationHelper.startLocation(this);

        // Below target SDK 23 no runtime request is made, and the camera centres on the user's
        // marker only if one already exists. From 23 on, coarse and fine location are requested,
        // and the same centring runs in hasPermission.
        int sdkInt = this.getApplicationInfo().targetSdkVersion;
        if (sdkInt < 23) {
            if (locationMarker != null && aMap != null) {
                CameraUpdate cu = CameraUpdateFactory.changeLatLng(locationMarker.getPosition());
                aMap.moveCamera(cu);
            }
        } else {
            PermissionRequest permissionRequest = PermissionRequest.with(this);
            permissionRequest.permission(Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION);
            permissionRequest.request(new PermissionCallback() {
                @Override
                public void hasPermission(List<String> granted, boolean isAll) {
                    if (locationMarker != null && aMap != null) {
                        CameraUpdate cu = CameraUpdateFactory.changeLatLng(locationMarker.getPosition());
                        aMap.moveCamera(cu);
                    }
                }

                @Override
                public void noPermission(List<String> denied, boolean quick) {
                }
            });
        }
    }

    @Override
    public void deactivate() {
        // Pauses the locator and drops the reference. The sensor is also unregistered here, so
        // leaving the screen stops compass updates as well.
        if (locationHelper != null) {
            locationHelper.onPause();
            locationHelper = null;
        }
        unregisterSensor();
    }


    @Override
    protected void onDestroy() {
        ImageWorker.recycleImageView((ImageView) findViewById(R.id.image_sp));
        super.onDestroy();
        mapView.onDestroy();
    }

    @Override
    public boolean onMarkerClick(Marker marker) {
        // Returning false leaves the marker click to the map's default handling.
        return false;
    }

    @Override
    protected void onPause() {
        super.onPause();
        mapView.onPause();
        // Runs after mapView.onPause and undoes what activate and onResume set up.
        deactivate();

    }

    @Override
    protected void onResume() {
        NBSAppInstrumentation.activityResumeBeginIns(ServiceRoadmapActivity.class.getName());
        super.onResume();
        mapView.onResume();
        // Paired with unregisterSensor inside deactivate, which onPause calls.
        registerSensor();
        NBSAppInstrumentation.activityResumeEndIns();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        mapView.onSaveInstanceState(outState);
    }

    @Override
    public void onSensorChanged(SensorEvent event) {
        // 100ms 内的方向变化不处理
        long newTime = System.currentTimeMillis();
        // Events within 100 ms of the last applied rotation are dropped.
        if (newTime - lastSensorTime < 100) {
            return;
        }

        int sensorType = event.sensor.getType();
        switch (sensorType) {
            case Sensor.TYPE_ORIENTATION:
                float rotation = event.values[0];
                // Adds the screen rotation to the heading and folds the result into -180 to 180.
                // For example, 350 + 90 = 440, and 440 % 360 gives 80; 300 + 0 gives 300, which is
                // over 180 and becomes -60.
                rotation = (rotation + getScreenRotation(this)) % 360;
                if (rotation > 180) {
                    rotation -= 360;
                } else if (rotation < -180) {
                    rotation += 360;
                }
                // A change under 3 degrees is ignored, and lastSensorTime is not updated, so the
                // next event is checked at once.
                if (Math.abs(bearing - rotation) < 3) {
                    return;
                } else {
                    bearing = rotation;
                    if (locationMarker != null) {
                        // Negated because the marker's rotate angle turns the opposite way to the
                        // compass heading.
                        locationMarker.setRotateAngle(-rotation);
                    }
                    lastSensorTime = System.currentTimeMillis();
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {

    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        NBSActionInstrumentation.onKeyDownAction(keyCode, ServiceRoadmapActivity.class.getName());
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onRestart() {
        NBSAppInstrumentation.activityRestartBeginIns(ServiceRoadmapActivity.class.getName());
        super.onRestart();
        NBSAppInstrumentation.activityRestartEndIns();
    }

    @Override
    public void onStart() {
        NBSApplicationStateMonitor.getInstance().activityStarted(ServiceRoadmapActivity.class.getName());
        super.onStart();
        NBSAppInstrumentation.activityStartEndIns();
    }

    @Override
    public void onStop() {
        NBSApplicationStateMonitor.getInstance().activityStopped(ServiceRoadmapActivity.class.getName());
        super.onStop();
    }
}
