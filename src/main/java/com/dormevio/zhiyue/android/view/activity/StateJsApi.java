/*
 * JS API named "state" that reports a device state to the web page. The first string parameter
 * picks the kind. Bluetooth and gps are queried and their value is sent back through sendResult on
 * the web view, while push, wifi and any other kind send nothing.
 */
package com.dormevio.zhiyue.android.view.activity;

import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.content.Context;
import android.location.LocationManager;
import android.webkit.WebView;

import com.dormevio.zhiyue.android.utils.LogUtils2;

public class StateJsApi extends BaseJsApi {

    static int apiVersion = 1;
    Activity activity;
    WebView webView;

    public StateJsApi(Activity activity, WebView webView) {
        super("state", apiVersion);
        this.activity = activity;
        this.webView = webView;
    }


    public String getStateType() {
        return getStringParam(0);
    }

    @Override
    public void doJsApi() {
        try {
            LogUtils2.d("StateJsApi", "doJsApi : " + getStateType());
            // Switching on a null String throws NullPointerException, and the catch below only
            // logs it, so a missing parameter just produces a log entry.
            switch (getStateType()) {
                case "bluetooth":
                    queryBluetoothState();
                    break;
                case "push":
                    break;
                case "gps":
                    queryGpsState();
                    break;
                case "wifi":
                    break;
            }
        } catch (Exception e) {
            LogUtils2.e("StateJsApi", "doJsApi error ", e);
        }
    }

    private void queryBluetoothState() {
        try {
            // The result codes are "-1" when the device has no Bluetooth adapter, "1" when
            // Bluetooth is on and "0" when it is off.
            String bluetoothState = "0";
            BluetoothAdapter bluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
            if (bluetoothAdapter == null) {
                bluetoothState = "-1";
            } else if (bluetoothAdapter.isEnabled()) {
                bluetoothState = "1";
            }

            LogUtils2.d("StateJsApi", "bluetoothState val : " + bluetoothState);
            sendResult(webView, bluetoothState);
        } catch (Exception e) {
            LogUtils2.e("StateJsApi", "bluetoothState error ", e);
        }
    }

    private void queryGpsState() {
        try {
            String gpsState = "0";
            // This reports "1" if either the GPS or the network provider is enabled, and "0" only
            // when both are off.
            LocationManager locationManager = (LocationManager) activity.getSystemService(Context.LOCATION_SERVICE);
            boolean gpsEnabled = locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER);
            boolean networkEnabled = locationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER);
            if (gpsEnabled || networkEnabled) {
                gpsState = "1";
            }

            LogUtils2.d("StateJsApi", "gpsState val : " + gpsState);
            // Errors such as a missing location service are logged, and no result is sent to the
            // page.
            sendResult(webView, gpsState);
        } catch (Exception e) {
            LogUtils2.e("StateJsApi", "gpsState error ", e);
        }
    }
}
