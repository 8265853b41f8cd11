package app.jsapi;

import android.app.Activity;
import android.webkit.WebView;

import com.amap.api.location.AMapLocation;
import com.dormevio.zhiyue.android.utils.LocationHelper;

import org.json.JSONObject;

import app.util.AppLogger;

/**
 * "gisInfo": locates the device once and answers the page with
 * {"code":0,"lat":..,"lng":..,"province":..,"city":..,"district":..,"address":..}; a failed fix
 * answers {"code":<AMap error code>,"msg":..}.
 */
public class GisInfoJsApi extends JsApi {

    public Activity activity;
    public WebView webView;
    public LocationHelper locationHelper;

    public GisInfoJsApi(Activity activity, WebView webView) {
        super("gisInfo", 0);
        this.activity = activity;
        this.webView = webView;
    }

    @Override
    public boolean isAsync() {
        return true;
    }

    @Override
    public void doJsApi() {
        if (activity == null) {
            return;
        }
        if (locationHelper == null) {
            locationHelper = new LocationHelper(activity);
        }
        locationHelper.setLocationListener(new LocationHelper.LocationCallback() {
            @Override
            public void onLocationChanged(AMapLocation location) {
                locationHelper.stopLocation();
                final String answer = PayOrderJsApi.quote(toJson(location));
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        callBackToJs(webView, answer);
                    }
                });
            }
        });
        locationHelper.startLocation();
    }

    static String toJson(AMapLocation location) {
        JSONObject json = new JSONObject();
        try {
            if (location == null) {
                json.put("code", -1);
                json.put("msg", "no location");
            } else if (location.getErrorCode() != 0) {
                json.put("code", location.getErrorCode());
                json.putOpt("msg", location.getErrorInfo());
            } else {
                json.put("code", 0);
                json.put("lat", location.getLatitude());
                json.put("lng", location.getLongitude());
                json.putOpt("province", location.getProvince());
                json.putOpt("city", location.getCity());
                json.putOpt("district", location.getDistrict());
                json.putOpt("address", location.getAddress());
            }
        } catch (Exception e) {
            AppLogger.logWarning("GisInfoJsApi", "toJson error", e);
        }
        return json.toString();
    }

    @Override
    public void onDestroy() {
        if (locationHelper != null) {
            locationHelper.destroy();
            locationHelper = null;
        }
    }
}
