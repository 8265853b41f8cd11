/*
 * Feeds a list of SpItem rows that can start with a map header at position 0. The header holds an
 * AMap MapView with a red marker for each item whose coordinates parse, plus a "my location"
 * marker. That marker is moved by location fixes and rotated by the orientation sensor, and the
 * camera is fitted to the bounds of all markers. Rows show name, address, call count, a call
 * button and icons; tapping a row or a marker opens a detail screen and commits a statistic.
 * boundsBuilder, itemMarkers and myMarker are shared by bindMapHeader, addItemMarker, the location
 * callback and the sensor handler. The host is expected to forward its lifecycle through pauseMap,
 * resumeMap, saveMapState and releaseMap.
 */
package app.velvalin.home;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Surface;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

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
import com.dormevio.zhiyue.android.ZhiyueApplication;
import com.dormevio.zhiyue.android.api.model.meta.ActionMessage;
import com.dormevio.zhiyue.android.model.meta.sp.SpItem;
import com.dormevio.zhiyue.android.utils.StatisticalUtil;
import com.dormevio.zhiyue.android.view.activity.sp.SpDetailActivity;
import com.dormevio.zhiyue.android.view.activity.sp.SpMapDetailActivity;
import com.dormevio.zhiyue.android.view.ayncio.UserClickCommiter;
import com.dormevio.zhiyue.android.view.ayncio.ViewArticleCommiter;
import com.guanquan.R;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.slidingmenu.lib.SlidingMenu;

import app.image.cache.ImageWorker;
import app.image.upload.CallDialogHelper;
import app.permission.PermissionCallback;
import app.permission.PermissionRequest;
import app.util.AmapLocator;
import app.util.StringUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * Acts as the map's LocationSource, so the map calls activate and deactivate. It also handles
 * marker clicks and orientation events.
 */
public class SpMapListAdapter extends BaseAdapter implements
        LocationSource, AMap.OnMarkerClickListener, SensorEventListener {
    public List<SpItem> items;
    public ItemBindListener itemListener;
    public LayoutInflater inflater;
    public boolean withHeader;
    public String catId;
    public boolean hasNoCategory;
    public AmapLocator locationHelper;
    /**
     * Index in items (after the header shift) of the row last tapped.
     */
    public int selectedIndex;
    public View mapItemView;
    public Activity activity;
    /**
     * Only the first location fix extends the bounds and moves the camera; later fixes just move
     * the marker.
     */
    public boolean firstLocate = true;
    public MapView mapView = null;
    /**
     * Recreated on each bindMapHeader; filled with item positions and then with the first location
     * fix.
     */
    public LatLngBounds.Builder boundsBuilder;
    public AMap aMap = null;
    public Marker myMarker;
    /**
     * Item markers currently on the map; bindMapHeader removes them all before adding new ones, so
     * rebinding does not duplicate markers.
     */
    private final List<Marker> itemMarkers = new ArrayList<Marker>();
    public SlidingMenu slidingMenu;
    public int viewMode;

    public SensorManager sensorManager = null;
    public Sensor orientationSensor = null;

    /**
     * Last heading applied to myMarker, normalised to the range -180..180.
     */
    public float bearing;

    /**
     * Time of the last applied sensor update, used to throttle updates to at most one per 100 ms.
     */
    public long lastSensorTime = 0;

    public SpMapListAdapter(Activity activity, String catId, List<SpItem> items, boolean withHeader, LayoutInflater inflater,
                            SlidingMenu slidingMenu,
                            Bundle savedInstanceState, ItemBindListener itemListener, int viewMode) {
        super();
        this.activity = activity;
        this.catId = catId;
        // A null catId means the item has no category; this flag is passed to the detail screens.
        this.hasNoCategory = catId == null ? true : false;
        this.items = items;
        if (this.items == null)
            this.items = new ArrayList<SpItem>();
        this.withHeader = withHeader;
        this.inflater = inflater;
        this.slidingMenu = slidingMenu;
        this.itemListener = itemListener;
        this.viewMode = viewMode;
        // Building the header here is the only path that hands savedInstanceState to
        // MapView.onCreate; getView later passes null and reuses this cached view.
        if (withHeader) {
            createMapHeader(savedInstanceState);
        }
    }

    /**
     * Two view types, so the list never recycles a header as a row or a row as the header.
     */
    @Override
    public int getViewTypeCount() {
        return 2;
    }

    @Override
    public int getItemViewType(int position) {
        if (position == 0 && withHeader)
            return 1;
        return 0;
    }

    @Override
    public int getCount() {
        // With a header, the count is one more than the items, for example 5 items give 6 rows.
        return withHeader ? items.size() + 1 : items.size();
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        int type = getItemViewType(position);
        if (type == 1) {
            // With no items, a plain text row stands in for the map.
            if (items == null || items.size() == 0)
                return inflater.inflate(R.layout.text_item, null);
            // Returns the cached header when it still has its MapItemHolder tag, so the MapView is
            // not recreated on every scroll.
            View mapView = createMapHeader(null);
            boolean rst = bindMapHeader(mapView);
            if (!rst)
                return mapView;

            if (itemListener != null) {
                itemListener.onItemBound(1, position, mapView, parent);
            }
            return mapView;
        }

        // Shifts past the header, so list position 3 reads items index 2.
        if (withHeader) {
            position--;
        }

        SpItem item = items.get(position);
        // Releases images held by the old view tree before it is rebound.
        ImageWorker.recycleViewTree(convertView);

        ItemViewHolder holder;
        // A recycled view tagged as the map header cannot serve as a row, so a fresh row view is
        // inflated instead.
        if (convertView == null || convertView.getTag() instanceof MapItemHolder) {
            convertView = createItemView();
            holder = (ItemViewHolder) convertView.getTag();
        } else {
            holder = (ItemViewHolder) convertView.getTag();
        }

        holder.bind(item, position);

        if (itemListener != null) {
            itemListener.onItemBound(0, position, convertView, parent);
        }
        return convertView;
    }

    /**
     * Does nothing when the list is already empty. Otherwise it assigns a new list rather than
     * clearing the current one, so the caller's list object is left untouched.
     */
    public void clearItems() {
        if (items == null || items.size() <= 0)
            return;

        items = new ArrayList<SpItem>();
        notifyDataSetChanged();
    }

    /**
     * Reuses mapItemView while its tag is a MapItemHolder. Otherwise it recycles the old view and
     * drops it from the sliding menu's ignored views before inflating a new one.
     */
    public final View createMapHeader(Bundle savedInstanceState) {
        if (mapItemView != null) {
            if (mapItemView.getTag() instanceof MapItemHolder) {
                return mapItemView;
            } else {
                ImageWorker.recycleViewTree(mapItemView);
                if (slidingMenu != null)
                    slidingMenu.removeIgnoredView(mapItemView);
            }
        }
        mapItemView = inflater.inflate(R.layout.list_item_map, null);
        MapItemHolder holder = new MapItemHolder(items);
        mapItemView.setTag(holder);
        mapView = (MapView) mapItemView.findViewById(R.id.map);
        int wp = ((ZhiyueApplication) activity.getApplication()).getDisplayMetrics().widthPixels;
        // The map height is 9/16 of the screen width, for example 1080 px wide gives 1080*9/16 =
        // 607 px after integer division.
        int height = wp * 9 / 16;
        mapView.getLayoutParams().height = height;

        if (savedInstanceState == null) {
            // MapView.onCreate always receives a bundle; an empty one is used when there is no
            // saved state.
            mapView.onCreate(new Bundle());
        } else {
            mapView.onCreate(savedInstanceState);
        }
        aMap = mapView.getMap();

        sensorManager = (SensorManager) activity.getSystemService(Context.SENSOR_SERVICE);
        orientationSensor = sensorManager.getDefaultSensor(Sensor.TYPE_ORIENTATION);
        // A new header registers the orientation listener at once; deactivate and resumeMap later
        // turn it off and on.
        registerSensor();

        aMap.getUiSettings().setZoomGesturesEnabled(true);
        // Touches on an ignored view do not open the sliding menu, so dragging the map pans the
        // map instead.
        if (slidingMenu != null)
            slidingMenu.addIgnoredView(mapItemView);
        return mapItemView;
    }

    public final View createItemView() {
        View itemView = inflater.inflate(R.layout.sp_list_item, null);
        ItemViewHolder holder = new ItemViewHolder(itemView);
        itemView.setTag(holder);
        return itemView;
    }

    public List<SpItem> getItemList() {
        return items;
    }

    /**
     * Stops the locator and destroys the MapView.
     */
    public void releaseMap() {
        if (locationHelper != null) {
            locationHelper.onPause();
            locationHelper = null;
        }

        if (mapView != null)
            mapView.onDestroy();
    }

    /**
     * Pausing also runs deactivate, which stops location and unregisters the sensor.
     */
    public void pauseMap() {
        if (mapView != null)
            mapView.onPause();

        deactivate();
    }


    /**
     * Re-registers the sensor that deactivate removed.
     */
    public void resumeMap() {
        if (mapView != null)
            mapView.onResume();

        if (sensorManager != null && orientationSensor != null) {
            registerSensor();
        }
    }

    public void saveMapState(Bundle outState) {
        if (mapView != null)
            mapView.onSaveInstanceState(outState);
    }

    /**
     * A null list is replaced by an empty one, so getCount never sees null.
     */
    public void setItems(List<SpItem> items) {
        this.items = items;
        if (items == null)
            this.items = new ArrayList<SpItem>();
        notifyDataSetChanged();
    }

    @Override
    public void activate(OnLocationChangedListener listener) {
        // Uses the shared AmapLocator instance and replaces its callback with this adapter's.
        if (locationHelper == null) {
            locationHelper = AmapLocator.getInstance();
        }
        locationHelper.setCallback(new AmapLocator.LocationCallback() {
            @Override
            public void onLocationChanged(AMapLocation location) {
                // The first fix creates the location marker, centred on its point; later fixes
                // move it.
                if (location != null) {
                    if (myMarker != null)
                        myMarker.setPosition(new LatLng(location.getLatitude(), location.getLongitude()));
                    else {
                        MarkerOptions options = new MarkerOptions();
                        options.position(new LatLng(location.getLatitude(), location.getLongitude()));
                        options.icon(BitmapDescriptorFactory.fromResource(R.drawable.my_location_ico));
                        options.anchor(0.5F, 0.5F);
                        myMarker = aMap.addMarker(options);
                    }
                    if (firstLocate) {
                        firstLocate = false;
                        // boundsBuilder already exists here because bindMapHeader creates it
                        // before registering this adapter as the location source. The first fix is
                        // added to the item bounds and the camera is fitted to all of them with 16
                        // px padding.
                        boundsBuilder.include(new LatLng(location.getLatitude(), location.getLongitude()));
                        aMap.moveCamera(CameraUpdateFactory.newLatLngBounds(boundsBuilder.build(), 16));
                    }
                }
            }
        });
        locationHelper.startLocation(activity);
        // targetSdkVersion<=22的时候即使系统当前是android6.0也不会提示我们申请运行时权限，直接适配原来的android5.0安装的时候已授权的逻辑
        if (activity.getApplicationInfo().targetSdkVersion < Build.VERSION_CODES.M) {
            if (myMarker != null && aMap != null) {
                CameraUpdate update = CameraUpdateFactory.changeLatLng(myMarker.getPosition());
                aMap.moveCamera(update);
            }
        } else {
            // On targets of M or higher, coarse and fine location are requested at runtime. The
            // camera is re-centred on the location marker only when they are granted; a denial
            // does nothing.
            PermissionRequest permissionRequest = PermissionRequest.with(activity);
            permissionRequest.permission(Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION);
            permissionRequest.request(new PermissionCallback() {
                @Override
                public void hasPermission(List<String> granted, boolean isAll) {
                    if (myMarker != null && aMap != null) {
                        CameraUpdate update = CameraUpdateFactory.changeLatLng(myMarker.getPosition());
                        aMap.moveCamera(update);
                    }
                }

                @Override
                public void noPermission(List<String> denied, boolean quick) {

                }
            });
        }
    }

    /**
     * Also stops sensor updates, so the marker stops rotating while location is off.
     */
    @Override
    public void deactivate() {
        if (locationHelper != null) {
            locationHelper.onPause();
            locationHelper = null;
        }
        if (sensorManager != null && orientationSensor != null) {
            unregisterSensor();
        }
    }

    /**
     * Returns false for a null view or one not tagged as the map header. Otherwise it retags the
     * view with the current items, removes the old markers, starts new bounds, adds a marker per
     * item and wires the map's location and click handling.
     */
    public final boolean bindMapHeader(View mapView) {
        if (mapView == null) {
            return false;
        }
        Object obj = mapView.getTag();
        if (!(obj instanceof MapItemHolder)) {
            return false;
        }
        MapItemHolder holder = new MapItemHolder(items);
        mapView.setTag(holder);
        boundsBuilder = new LatLngBounds.Builder();
        for (Marker m : itemMarkers)
            m.remove();
        itemMarkers.clear();
        int cnt = 0;
        for (SpItem item : holder.items) {
            cnt += addItemMarker(item);
        }
        aMap.setLocationSource(this);// 设置定位监听
        aMap.getUiSettings().setMyLocationButtonEnabled(true);// 设置默认定位按钮是否显示
        aMap.setMyLocationEnabled(true);// 设置为true表示显示定位层并可触发定位，false表示隐藏定位层并不可触发定位，默认是false
        aMap.setOnMarkerClickListener(this);// 设置点击marker事件监听器
        MyLocationStyle myLocationStyle = new MyLocationStyle();
        myLocationStyle.myLocationIcon(BitmapDescriptorFactory.fromResource(R.drawable.my_location_ico));
        aMap.setMyLocationStyle(myLocationStyle);
        // Bounds built from no points would be empty, so the camera moves only when at least one
        // marker was added. Any failure from the camera move is swallowed.
        if (cnt > 0)
            try {
                aMap.moveCamera(CameraUpdateFactory.newLatLngBounds(boundsBuilder.build(), 16));
            } catch (Exception e) {
            }
        return true;
    }

    /**
     * Returns 1 when a marker was added and 0 when it was not, so bindMapHeader can count markers.
     * Items that isBothZero rejects, or whose lat or lng fails to parse as a double, add nothing
     * to the map or the bounds.
     */
    public final int addItemMarker(SpItem item) {
        int ret = 0;
        if (!StringUtils.isBothZero(item.getLat(), item.getLng())) {
            MarkerOptions options = new MarkerOptions();
            double lat = 0, lng = 0;
            try {
                lat = Double.valueOf(item.getLat());
                lng = Double.valueOf(item.getLng());
            } catch (Exception e) {
                return 0;
            }
            options.position(new LatLng(lat, lng));
            options.title(item.getName());
            options.icon(BitmapDescriptorFactory.fromResource(R.drawable.marker_ico_red));

            Marker marker = aMap.addMarker(options);
            // Attaches the item to its marker so onMarkerClick can find it again.
            marker.setObject(item);
            itemMarkers.add(marker);
            boundsBuilder.include(options.getPosition());
            ret = 1;
        }
        return ret;
    }

    /**
     * Opens the map detail screen with the full item list and commits a view stamp. Returning
     * false leaves AMap's default marker-click handling in place.
     */
    @Override
    public boolean onMarkerClick(Marker marker) {
        if (marker != null) {
            if (marker.getObject() instanceof SpItem) {
                SpItem item = (SpItem) marker.getObject();
                SpMapDetailActivity.start(activity, catId, item, hasNoCategory, withHeader, items, true);
                StatisticalUtil.commit(ViewArticleCommiter.clipStamp(catId, item.getId(), 0, ViewArticleCommiter.CatType.UNKNOW));
            }
        }
        return false;
    }

    /**
     * Tag that marks a view as the map header; it keeps a reference to the items list it was bound
     * with.
     */
    public class MapItemHolder {
        public List<SpItem> items;

        public MapItemHolder(List<SpItem> items) {
            this.items = items;
        }
    }

    public interface ItemBindListener {
        // 0 for item, 1 for map
        void onItemBound(int itemType, int position, View view, ViewGroup parent);
    }

    /**
     * Converts the display rotation to degrees added to the sensor heading, with 270 returned as
     * -90.
     */
    public static int getDisplayRotation(Context context) {
        int rotation = ((WindowManager) context.getSystemService(
                Context.WINDOW_SERVICE)).getDefaultDisplay().getRotation();
        switch (rotation) {
            case Surface.ROTATION_0:
                return 0;
            case Surface.ROTATION_90:
                return 90;
            case Surface.ROTATION_180:
                return 180;
            case Surface.ROTATION_270:
                return -90;
        }
        return 0;
    }

    @Override
    public void onSensorChanged(SensorEvent event) {
        /** 限制传感器变化的刷新频率，降低对性能的影响 */
        if (System.currentTimeMillis() - lastSensorTime < 100) {
            return;// 设置传感器事件的刷新频率
        }
        if (event.sensor.getType() == Sensor.TYPE_ORIENTATION) {
            // Example: a heading of 350 with rotation 0 gives 350, which wraps to -10. A heading
            // of 300 with rotation 90 gives 390 % 360 = 30.
            float curBearing = (event.values[0] + getDisplayRotation(activity)) % 360;
            if (curBearing > 180)
                curBearing -= 360;
            else if (curBearing < -180)
                curBearing += 360;
            // Changes under 3 degrees are ignored, and lastSensorTime is not advanced for them.
            if (Math.abs(bearing - curBearing) < 3)
                return;
            bearing = curBearing;
            // The marker is turned by the negated bearing, so it follows the device's heading on
            // screen.
            if (myMarker != null)
                myMarker.setRotateAngle(-bearing);
            lastSensorTime = System.currentTimeMillis();
        }
    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {
    }

    /**
     * Requires sensorManager to be set, which only createMapHeader does.
     */
    public void unregisterSensor() {
        sensorManager.unregisterListener(this, orientationSensor);
    }

    //在不同activity之间切换时，在activity的onResume()里注册Sensor的侦听事件，在onPause()中取消监听；
    public void registerSensor() {
        sensorManager.registerListener(this, orientationSensor, SensorManager.SENSOR_DELAY_NORMAL);
    }

    /* various view places holders. */
    public class ItemViewHolder {
        public View itemView;

        public TextView nameView;

        public TextView addressView;

        public ImageView photoView;

        public ImageView locationIcon;

        public TextView callCountView;

        public View callButton;

        public View moveArea;

        public ItemViewHolder(View itemView) {
            this.itemView = itemView;
            nameView = (TextView) itemView.findViewById(R.id.text_name);
            addressView = (TextView) itemView.findViewById(R.id.text_address);
            photoView = (ImageView) itemView.findViewById(R.id.ico_image);
            locationIcon = (ImageView) itemView.findViewById(R.id.ico_loc);
            callCountView = (TextView) itemView.findViewById(R.id.text_callcount);
            callButton = itemView.findViewById(R.id.btn_call);
            moveArea = itemView.findViewById(R.id.move_area);
        }

        /**
         * The call button is shown and wired only when the item has a phone number; otherwise it
         * is made INVISIBLE, which keeps its layout space.
         */
        public void bind(final SpItem item, final int position) {
            nameView.setText(item.getName());
            if (!StringUtils.isBothZero(item.getLat(), item.getLng())) {
                addressView.setText(item.getAddress());
            } else {
                addressView.setText(item.getAddress());
            }
            if (StringUtils.hasText(item.getTel())) {
                callButton.setVisibility(View.VISIBLE);
                callButton.setClickable(true);
                callButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        NBSActionInstrumentation.onClickEventEnter(v, this);
                        // The dialog dials the first number. The commit sends the full tel value,
                        // and on success the count text is refreshed from item.getTimes().
                        CallDialogHelper.showDialog(ZhiyueApplication.getInstance().getZhiyueModel(), activity,
                                item.getFirstTel());
                        UserClickCommiter feedClickCommiter = new UserClickCommiter(
                                (ZhiyueApplication) activity.getApplication());
                        feedClickCommiter.commitCall(item.getTel(), item.getId(), catId, item, new UserClickCommiter.ClickCallback() {
                            @Override
                            public void handle(Exception e, ActionMessage am) {
                                if (e == null && am != null) {
                                    callCountView.setText(String.format(activity.getString(R.string.called_count), Integer.valueOf(item.getTimes())));
                                    callCountView.setVisibility(View.VISIBLE);
                                }
                            }
                        });
                        NBSActionInstrumentation.onClickEventExit();
                    }
                });

            } else {
                callButton.setVisibility(View.INVISIBLE);
            }
            // The call count text is set on every bind, whether or not a number exists.
            callCountView.setText(String.format(activity.getString(R.string.called_count), item.getTimes() + ""));

            // The photo icon is shown only when the item has an image with a non-empty image id.
            if (item.getImage() != null && StringUtils.hasText(item.getImage().getImageId()))
                photoView.setVisibility(View.VISIBLE);
            else
                photoView.setVisibility(View.GONE);

            if (StringUtils.hasText(item.getLat()))
                locationIcon.setVisibility(View.VISIBLE);
            else
                locationIcon.setVisibility(View.GONE);
            moveArea.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    NBSActionInstrumentation.onClickEventEnter(v, this);
                    // With a header, the map detail screen gets the whole list; without one, the
                    // plain detail screen gets only the item id and viewMode. Both paths commit
                    // the same view stamp.
                    selectedIndex = position;
                    if (withHeader) {
                        SpMapDetailActivity.start(activity, catId, item, hasNoCategory, withHeader, items, true);
                    } else {
                        SpDetailActivity.start(activity, catId, item.getId(), hasNoCategory, withHeader, null, true, viewMode);
                    }
                    StatisticalUtil.commit(ViewArticleCommiter.clipStamp(catId, item.getId(), 0, ViewArticleCommiter.CatType.UNKNOW));
                    NBSActionInstrumentation.onClickEventExit();
                }
            });

        }
    }
}
