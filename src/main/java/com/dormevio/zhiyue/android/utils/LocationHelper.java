/*
 * Wraps one AMap location client, created on the first start and set for a single high-accuracy
 * fix with the address, and passes each result to the callback field. Start, stop and destroy
 * share that client; destroy drops it, so the next start builds a new one. A failure while setting
 * up or starting becomes a failed location with an init error code, sent to the same callback.
 */
package com.dormevio.zhiyue.android.utils;

import android.content.Context;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;

/**
 * One location fix through AMap (high accuracy, with the address), told to the callback.
 */
public class LocationHelper {

    public interface LocationCallback {
        void onLocationChanged(AMapLocation location);
    }

    private final Context context;
    private AMapLocationClient client;
    private LocationCallback callback;

    public LocationHelper(Context context) {
        this.context = context.getApplicationContext();
    }

    public void setLocationListener(LocationCallback callback) {
        this.callback = callback;
    }

    /** Starts locating; the callback gets the fix (or the failed one, with its error code). */
    public void startLocation() {
        try {
            if (client == null) {
                client = new AMapLocationClient(context);
                AMapLocationClientOption option = new AMapLocationClientOption();
                option.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);
                option.setOnceLocation(true);
                option.setNeedAddress(true);
                option.setHttpTimeOut(5000);
                client.setLocationOption(option);
                client.setLocationListener(new AMapLocationListener() {
                    @Override
                    public void onLocationChanged(AMapLocation location) {
                        // The callback is read only when the fix arrives, so a listener set after
                        // startLocation still gets it.
                        if (callback != null) {
                            callback.onLocationChanged(location);
                        }
                    }
                });
            }
            client.startLocation();
        } catch (Exception e) {
            LogUtils2.e("LocationHelper", "startLocation error", e);
            if (callback != null) {
                // The failed location has an empty provider, so callers can treat a setup error
                // like any failed fix.
                AMapLocation failed = new AMapLocation("");
                failed.setErrorCode(AMapLocation.ERROR_CODE_FAILURE_INIT);
                // String.valueOf turns a null exception message into the text "null".
                failed.setErrorInfo(String.valueOf(e.getMessage()));
                callback.onLocationChanged(failed);
            }
        }
    }

    public void stopLocation() {
        if (client != null) {
            client.stopLocation();
        }
    }

    /** Stops locating and frees the client; the helper can start again later. */
    public void destroy() {
        if (client != null) {
            client.stopLocation();
            client.onDestroy();
            client = null;
        }
    }
}
