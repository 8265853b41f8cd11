/*
 * Answers the bridge action "getLocation" with the longitude and latitude of the location the
 * application currently holds. Other actions produce no reply.
 */
package app.applet;

import com.amap.api.location.AMapLocation;
import com.dormevio.zhiyue.android.ZhiyueApplication;

import app.route.ResultCallback2;
import app.router.zap.ZapRouteHandler;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 定位模块
 */
public final class LocationBridgeModule extends ZapRouteHandler {

    @Override
    public void initialize() {
    }

    @Override
    public void handleAction(String path, String action, Object params, Object options, ResultCallback2 callback2) throws JSONException {
        JSONObject object = (JSONObject) params;
        // Only "getLocation" is handled; any other action falls through without calling callback2.
        switch (action) {
            case "getLocation"://获取定位
                ZhiyueApplication application = ZhiyueApplication.getInstance();
                AMapLocation location = application.getCurrentLocation();
                // When there is no location, both values are null, and org.json's put removes a
                // key given null, so the reply is an empty object {}.
                callback2.onResult(new JSONObject()
                        .put("longitude", location != null ? location.getLongitude() : null)
                        .put("latitude", location != null ? location.getLatitude() : null)
                );
                break;
        }
    }
}
