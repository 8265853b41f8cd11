/*
 * Wraps the AMap location SDK as a process-wide singleton that gets a single position fix and
 * hands it to one LocationCallback. The start methods check the target SDK level and the runtime
 * permission, lazily run initLocationClient, then call useLastKnownLocation. That method either
 * reports a recent cached fix through tryUpdateFromLocation or starts the SDK. The SDK answers in
 * onLocationChanged, which stops the client, stores a successful fix in the shared static
 * ZhiyueModel.location, optionally asks the server for a geo area id, and clears the locating
 * flag. Permission prompts are rate-limited by a timestamp kept in app settings for 24 hours.
 */
package app.util;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.amap.api.maps.MapsInitializer;
import com.amap.api.services.core.ServiceSettings;
import com.dormevio.zhiyue.android.ZhiyueApplication;
import com.dormevio.zhiyue.android.model.ZhiyueModel;
import com.dormevio.zhiyue.android.model.meta.region.CityMetaBeanDataItem;
import com.dormevio.zhiyue.android.model.meta.region.CityMetaGetBean;
import com.guanquan.R;

import net.jalvovia.HttpResponse;
import net.jalvovia.callback.ResponseCallback;
import app.permission.PermissionCallback;
import app.permission.PermissionRequest;
import app.region.list.RegionLocationController;

import java.io.IOException;
import java.security.MessageDigest;
import java.util.List;
import java.util.Locale;

/**
 * 高德地图API 定位工具类
 */
public class AmapLocator implements AMapLocationListener {

    /**
     * Colon-separated uppercase hex SHA-1 of the first signing certificate, filled once by
     * computeSha1 and left blank if that fails.
     */
    public static String sha1Fingerprint;
    /**
     * Created by initLocationClient and stays null when the SDK constructor throws, so code using
     * it must check it or catch exceptions.
     */
    public AMapLocationClient locationClient = null;
    public AMapLocationClientOption clientOption = null;
    /**
     * When true, each non-null result received in onLocationChanged also triggers requestGeoArea;
     * startLocationWithGeo sets it and nothing here resets it.
     */
    public boolean needGeoArea = false;
    /**
     * Keeps startLocating from starting a second request; it is cleared only at the end of
     * onLocationChanged, so starts are skipped until the SDK delivers a result.
     */
    public boolean locating;
    /**
     * Set only after initLocationClient runs to the end, so a failed SDK construction is retried
     * on the next start call.
     */
    public boolean initialized;
    /**
     * The single listener; it receives the fix, or null when locating fails or permission is
     * denied, and setCallback replaces it.
     */
    public LocationCallback callback;

    public AmapLocator() {

    }

    /**
     * Holder idiom: the JVM creates INSTANCE once, thread-safely, the first time the holder class
     * is used.
     */
    public static class LocationHolder {
        public static final AmapLocator INSTANCE = new AmapLocator();

        public static AmapLocator getInstance() {
            return INSTANCE;
        }
    }

    public static AmapLocator getInstance() {
        return LocationHolder.getInstance();
    }

    /**
     * Does nothing once sha1Fingerprint is non-blank. Each digest byte becomes two uppercase hex
     * digits followed by a colon, and the trailing colon is then cut, so bytes 0x0A, 0xFF give
     * "0A:FF". Any failure, such as a package with no signatures, is logged and leaves the field
     * unchanged.
     */
    public static void computeSha1(Context context) {
        try {
            if (StringUtils.isBlank(sha1Fingerprint)) {
                String packageName = context.getPackageName();
                PackageManager pm = context.getPackageManager();
                PackageInfo pkgInfo = pm.getPackageInfo(packageName, PackageManager.GET_SIGNATURES);
                byte[] cert = pkgInfo.signatures[0].toByteArray();
                // 计算签名的sha1
                byte[] sha1 = MessageDigest.getInstance("SHA1").digest(cert);
                StringBuilder hexString = new StringBuilder();
                // 将 byte array 装换成 hexadecimal string 形式
                for (byte b : sha1) {
                    // Masking with 0xFF turns the signed byte into 0-255, so -1 yields "FF"
                    // instead of a sign-extended "ffffffff".
                    String appendString = Integer.toHexString(0xFF & b).toUpperCase(Locale.US);
                    // Values 0-15 produce one hex digit and get a leading zero, so every byte
                    // takes exactly two characters.
                    if (appendString.length() == 1) {
                        hexString.append("0");
                    }
                    hexString.append(appendString);
                    hexString.append(":");
                }
                String result = hexString.toString();
                // Removes the colon appended after the last byte.
                sha1Fingerprint = result.substring(0, result.length() - 1);
                AppLogger.logVerbose("LocationManagerZhiyue", "SHA1: " + sha1Fingerprint);
            }
        } catch (Exception e) {
            AppLogger.logWarning("LocationManagerZhiyue", "getSHA1  error ", e);
        }
    }

    /**
     * Either coarse or fine location is enough to count as granted.
     */
    public static boolean hasLocationPermission(Activity activity) {
        return PermissionRequest.isGranted(activity, Manifest.permission.ACCESS_COARSE_LOCATION) ||
                PermissionRequest.isGranted(activity, Manifest.permission.ACCESS_FINE_LOCATION);
    }

    /**
     * 优先使用最近一次的定位结果, 结果无效时重新定位
     */
    public final void useLastKnownLocation() {
        // Without a location client only the cached result can be used, and no fix is started.
        AMapLocation lastKnown = locationClient != null ? locationClient.getLastKnownLocation() : null;
        // When tryUpdateFromLocation returns true it has already notified the callback, so a new
        // fix is requested only when it returns false.
        if (!tryUpdateFromLocation(lastKnown) && locationClient != null) {
            startLocating();
        }
    }

    /**
     * The flag is set before the SDK calls, and any SDK exception is logged rather than thrown.
     */
    public void startLocating() {
        try {
            if (!locating) {
                AppLogger.logVerbose("LocationManagerZhiyue", "executeLocation");
                locating = true;
                // Re-applies the option before each start so the single-fix settings from
                // createOption are in force.
                locationClient.setLocationOption(clientOption);
                locationClient.startLocation();  // 开始定位
            }
        } catch (Exception e) {
            AppLogger.logWarning("LocationManagerZhiyue", "startLocation error ", e);
        }
    }

    /**
     * Sends "longitude,latitude" and the fix's city to the server. A successful response with code
     * "0" and non-null data stores the area id as a string in the model; any other outcome is
     * ignored.
     */
    public final void requestGeoArea(AMapLocation location) {
        if (!needGeoArea) {
            return;
        }
        ZhiyueApplication application = ZhiyueApplication.getInstance();
        final ZhiyueModel model = application.getZhiyueModel();

        model.getBigcityArea(application, location.getLongitude() + "," + location.getLatitude(), location.getCity(), new ResponseCallback() {

            @Override
            public void onResponse(HttpResponse httpResponse) throws IOException {
                super.onResponse(httpResponse);
                if (httpResponse.isSuccess()) {
                    CityMetaGetBean bean = (CityMetaGetBean) httpResponse.getData();
                    if (bean != null && "0".equals(bean.getCode())) {
                        CityMetaBeanDataItem dataItem = bean.getData();
                        if (dataItem != null) {
                            int areaId = dataItem.getAreaId();
                            model.setGeoAreaId(String.valueOf(areaId));
                        }
                    }
                }
            }

            @Override
            public Class parserResultBean() {
                return CityMetaGetBean.class;
            }
        });

    }

    /**
     * Configures one high-accuracy fix. The request is network-first rather than GPS-first, uses a
     * 5 s HTTP timeout, returns no reverse-geocoded address, waits for the latest Wi-Fi scan and
     * allows cached results.
     */
    public final AMapLocationClientOption createOption() {
        AMapLocationClientOption mOption = new AMapLocationClientOption();
        mOption.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);//可选，设置定位模式为高精度模式
        mOption.setGpsFirst(false);//可选，设置是否gps优先
        mOption.setHttpTimeOut(5000);//可选，设置网络请求超时时间
        mOption.setInterval(30000);//可选，设置定位间隔
        mOption.setNeedAddress(false);//可选，设置是否返回逆地址信息
        mOption.setOnceLocation(true);//可选，设置是否单次定位
        mOption.setOnceLocationLatest(true);//可选，设置是否等待wifi刷新
        // The protocol is set through a static method, so it applies to the whole process and not
        // only to this option object.
        AMapLocationClientOption.setLocationProtocol(AMapLocationClientOption.AMapLocationProtocol.HTTP); //可选， 设置网络请求的协议
        mOption.setSensorEnable(false);// 可选， 设置是否使用传感器
        mOption.setWifiScan(true); // 可选， 设置是否开启wifi扫描
        mOption.setLocationCacheEnable(true); // 可选， 设置是否使用缓存定位
        mOption.setGeoLanguage(AMapLocationClientOption.GeoLanguage.DEFAULT);// 可选，设置逆地理信息的语言
        return mOption;
    }

    /**
     * Reads the static field on ZhiyueModel that onLocationChanged writes on success; other code
     * sharing ZhiyueModel sees the same value.
     */
    public final AMapLocation getCurrentLocation() {
        return ZhiyueModel.location;
    }

    /**
     * Returns true when the timestamp stored under tag + "_REQUEST_TIME" is less than 24 h
     * (86,400,000 ms) old, and false when nothing is stored; a request recorded 2 hours ago
     * returns true.
     */
    public boolean isRequestedRecently(String tag) {
        String reqestTime = ZhiyueApplication.getInstance().getAppSettings().getString(tag + "_REQUEST_TIME", null);
        if (reqestTime == null) {
            return false;
        }
        boolean recentlyDone = System.currentTimeMillis() - NumberParser.parseLong(reqestTime) < 24 * 60 * 60 * 1000;
        return recentlyDone;
    }

    /**
     * 初始化定位
     */
    public final void initLocationClient() {
        // The key from the application is tried first, then the string resource, which is also
        // rejected when it holds the literal "null". The chosen key is applied to the location,
        // maps and search services. If neither key is usable, none is set and the client is still
        // created.
        ZhiyueApplication application = ZhiyueApplication.getInstance();
        String key = application.getAmapKey();
        if (StringUtils.hasText(key)) {
            AppLogger.logVerbose("LocationManagerZhiyue", "initLocation startup setApiKey");
            AMapLocationClient.setApiKey(key);
            MapsInitializer.setApiKey(key);
            ServiceSettings.getInstance().setApiKey(key);
        } else {
            //使用资源中配置的key值
            key = application.getString(R.string.amap_api_key);
            if (StringUtils.hasText(key) && !"null".equals(key)) {
                AppLogger.logVerbose("LocationManagerZhiyue", "initLocation configs setApiKey");
                AMapLocationClient.setApiKey(key);
                MapsInitializer.setApiKey(key);  //设置Key值
                ServiceSettings.getInstance().setApiKey(key);
            }
        }

        //初始化定位
        try {
            // On failure the method returns before setting initialized, so the next start call
            // tries again.
            locationClient = new AMapLocationClient(application);
        } catch (Exception e) {
            // The SDK refuses to start (e.g. privacy consent not yet given): stays uninitialized.
            AppLogger.logThrowable("LocationManagerZhiyue", e);
            return;
        }
        //设置定位参数
        clientOption = createOption();
        locationClient.setLocationOption(clientOption);
        // 设置定位监听
        locationClient.setLocationListener(this);
        computeSha1(application);
        // Reached only when every step above succeeded.
        initialized = true;
    }

    /**
     * Stops the client first, so each start yields one result. The geo-area request goes out for
     * any non-null location, whatever its error code. Error code 0 stores the fix and passes it
     * on, while any other code passes null to the callback.
     */
    @Override
    public void onLocationChanged(AMapLocation location) {

        try {
            // 收到定位结果后停止定位
            locationClient.stopLocation();

            if (location == null) {
                AppLogger.logVerbose("LocationManagerZhiyue", "onLocationChanged location==null return");
                return;
            }

            requestGeoArea(location);

            StringBuffer sb = new StringBuffer();
            //errCode等于0代表定位成功，其他的为定位失败
            if (location.getErrorCode() == 0) {
                ZhiyueModel.location = location;
                sb.append("定位成功 -- ");
                sb.append(" 定位类型: " + location.getLocationType());
                sb.append(" | 经    度    : " + location.getLongitude());
                sb.append(" | 纬    度    : " + location.getLatitude());
                sb.append(" | 精    度    : " + location.getAccuracy() + "米");
                if (callback != null) {
                    callback.onLocationChanged(location);
                }
            } else {
                sb.append("定位失败 -- ");
                sb.append(" 错误码:" + location.getErrorCode());
                sb.append(" | 错误信息:" + location.getErrorInfo());
                sb.append(" | 错误描述:" + location.getLocationDetail());
                if (callback != null) {
                    callback.onLocationChanged(null);
                }
            }
            AppLogger.logVerbose("LocationManagerZhiyue", "onLocationChanged ： " + sb.toString());

        } catch (Exception e) {
            AppLogger.logWarning("LocationManagerZhiyue", "onLocationChanged error ", e);
        }
        // This line is outside the try, so the flag is cleared even when handling the result
        // throws, and later starts are not blocked.
        locating = false;
    }

    /**
     * With permission, it initializes if needed, calls onStop on the region callback, then uses a
     * cached or new fix. Without permission, onFailed is called first. If a prompt was shown in
     * the last 24 h, no prompt appears and the callbacks receive denied and null. Otherwise the
     * system prompt is shown.
     */
    public final void requestPermissionThenLocate(Activity activity, RegionLocationController.RegionLocationCallback regionCallback) {
        if (hasLocationPermission(activity)) {
            if (!initialized) {
                initLocationClient();
            }
            if (regionCallback != null) {
                regionCallback.onStop();
            }

            useLastKnownLocation();
        } else {
            // 没有定位权限
            if (regionCallback != null) {
                regionCallback.onFailed();
            }

            if (isRequestedRecently("LBS")) {
                if (regionCallback != null) {
                    regionCallback.onPermissionDenied();
                }
                AppLogger.logVerbose("LocationManagerZhiyue", "startLocation not has Permission");
                if (callback != null) {
                    callback.onLocationChanged(null);
                }
            } else {
                // The time is recorded before the prompt, so the day-long quiet period starts even
                // if the user never answers.
                recordRequestTime("LBS");
                PermissionRequest permissionRequest = PermissionRequest.with(activity);
                permissionRequest.permission(android.Manifest.permission.ACCESS_COARSE_LOCATION,
                        android.Manifest.permission.ACCESS_FINE_LOCATION);
                permissionRequest.request(new PermissionCallback() {
                    @Override
                    public void hasPermission(List<String> grantedPermissions, boolean isAllGranted) {
                        if (!initialized) {
                            initLocationClient();
                        }
                        if (regionCallback != null) {
                            regionCallback.onStop();
                        }
                        useLastKnownLocation();
                    }

                    @Override
                    public void noPermission(List<String> deniedPermissions, boolean quick) {
                        if (regionCallback != null) {
                            regionCallback.onPermissionDenied();
                        }
                        AppLogger.logVerbose("LocationManagerZhiyue", "startLocation not has Permission");
                        if (callback != null) {
                            callback.onLocationChanged(null);
                        }
                    }
                });
            }
        }

    }

    /**
     * Returns true and reports a location in two cases. In the first, the given location is newer
     * than the cache, succeeded, and is under 15 min (900,000 ms) old; it is reported but not
     * stored. In the second, the cache itself succeeded and is under 15 min old. A given location
     * is never used while the cache is empty. For example, a 10-minute-old cache and an older
     * given fix report the cache. Both null, or any exception, returns false.
     */
    public final boolean tryUpdateFromLocation(AMapLocation location) {
        AppLogger.logVerbose("LocationManagerZhiyue", "tryUpdateLocationResult start");
        try {
            AMapLocation currentLocation = getCurrentLocation();
            if (location == null && currentLocation == null) {
                AppLogger.logVerbose("LocationManagerZhiyue", "tryUpdateLocationResult location == null && currLocation==null");
                return false;
            }
            if (location == null) {
                AppLogger.logVerbose("LocationManagerZhiyue", "tryUpdateLocationResult location == null");
            }
            if (currentLocation == null) {
                AppLogger.logVerbose("LocationManagerZhiyue", "tryUpdateLocationResult currLocation == null");
            }

            // 定位结果是比缓存更新
            if (currentLocation != null && location != null
                    && location.getTime() > currentLocation.getTime()
                    && location.getErrorCode() == AMapLocation.LOCATION_SUCCESS
                    && location.getTime() + 900000L > System.currentTimeMillis()) {
                AppLogger.logVerbose("LocationManagerZhiyue", "tryUpdateLocationResult location 比缓存结果新");

                if (callback != null) {
                    callback.onLocationChanged(location);
                }
                return true;
            }

            // 缓存结果在有效期内
            if (currentLocation != null
                    && currentLocation.getErrorCode() == AMapLocation.LOCATION_SUCCESS
                    && currentLocation.getTime() + 900000L > System.currentTimeMillis()) {
                AppLogger.logVerbose("LocationManagerZhiyue", "tryUpdateLocationResult currLocation 缓存结果在有效期内");
                if (callback != null) {
                    callback.onLocationChanged(currentLocation);
                }
                return true;
            }
        } catch (Exception e) {
            AppLogger.logWarning("LocationManagerZhiyue", "tryUpdateLocationResult error ", e);
        }
        AppLogger.logVerbose("LocationManagerZhiyue", "tryUpdateLocationResult return false");

        return false;
    }

    public void setCallback(LocationCallback callback) {
        this.callback = callback;
    }

    /**
     * Stores the current epoch milliseconds as a string, which isRequestedRecently reads back.
     */
    public void recordRequestTime(String tag) {
        ZhiyueApplication.getInstance().getAppSettings().putString(tag + "_REQUEST_TIME", "" + System.currentTimeMillis());
    }

    public void startLocation(Activity activity) {
        startLocationWithListener(activity, null);
    }

    /**
     * The needGeoArea value stays in effect for later calls until it is set again.
     */
    public void startLocationWithGeo(Activity activity, boolean needGeo) {
        AppLogger.logVerbose("LocationManagerZhiyue", "startLocation : " + activity.getClass().getSimpleName());
        needGeoArea = needGeo;
        startLocation(activity);
    }

    /**
     * Apps targeting below API 23 (M) get permissions at install, so the client is used directly.
     * In that branch the region callback gets onFailed before locating and onStop after.
     */
    public void startLocationWithListener(Activity activity, RegionLocationController.RegionLocationCallback regionCallback) {
        AppLogger.logVerbose("LocationManagerZhiyue", "startLocation : " + activity.getClass().getSimpleName());
        // targetSdkVersion 低于 6.0 时无需动态申请权限
        if (activity.getApplicationInfo().targetSdkVersion < Build.VERSION_CODES.M) {
            if (regionCallback != null) {
                regionCallback.onFailed();
            }
            if (!initialized) {
                initLocationClient();
            }
            useLastKnownLocation();
            if (regionCallback != null) {
                regionCallback.onStop();
            }
        } else {
            requestPermissionThenLocate(activity, regionCallback);
        }
    }

    public void onDestroy() {
    }

    public void onPause() {
    }

    /**
     * The argument is null whenever no usable fix is available.
     */
    public interface LocationCallback {

        void onLocationChanged(AMapLocation location);
    }

}
