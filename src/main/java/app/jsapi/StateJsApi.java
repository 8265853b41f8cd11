/*
 * Answers a web page's question about a device state. doJsApi reads the state type from parameter
 * 0 through getApiParamNoOtherApiParam and dispatches to a checker. The checker sends a short code
 * back through callBackToJs on webView; any other type sends nothing.
 */
package app.jsapi;

import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.content.Context;
import android.location.LocationManager;
import android.webkit.WebView;

import app.util.AppLogger;

public class StateJsApi extends JsApi{
	
	public Activity activity;
	public WebView webView;
	
	public static int typeId = 1;

	public StateJsApi(Activity activity, WebView webView){
		super("state", typeId);
		this.activity = activity;
		this.webView = webView;
	}
	
	@Override
	public void doJsApi() {
		try {
			AppLogger.logVerbose("StateJsApi", "doJsApi : " + getStateType());
			// Only bluetooth and gps states are reported back
			switch (getStateType()) {
			case "bluetooth":
				checkBluetooth();
				break;
			case "gps":
				checkGps();
				break;
			default:
				break;
			}
		} catch (Exception e) {
			AppLogger.logWarning("StateJsApi", "doJsApi error ",e);
		}
	}
	
	
	public final void checkBluetooth() {
		try {
			// The codes are "-1" when the device has no adapter, "1" when bluetooth is on, and "0"
			// when it is off.
			String bluetoothState = "0";
			BluetoothAdapter bluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
			if (null == bluetoothAdapter) {
				bluetoothState = "-1";
			} else if (bluetoothAdapter.isEnabled()) {
				bluetoothState = "1";
			}
			AppLogger.logVerbose("StateJsApi", "bluetoothState val : " + bluetoothState);
			callBackToJs(webView, bluetoothState);
		} catch (Exception e) {
			AppLogger.logWarning("StateJsApi", "bluetoothState error ",e);
		}
	}
	
	
	public final void checkGps(){
		try {
			String gpsState = "0";
			LocationManager locationManager = (LocationManager)activity.getSystemService(Context.LOCATION_SERVICE);
			boolean gpsProvider = locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER);
			boolean networkProvider = locationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER);
			// Either provider counts, so a device with only network location on still reports "1";
			// "0" means both are off.
			if(gpsProvider || networkProvider){
				gpsState = "1";
			}
			AppLogger.logVerbose("StateJsApi", "gpsState val : " + gpsState);
			callBackToJs(webView, gpsState);
		} catch (Exception e) {
			AppLogger.logWarning("StateJsApi", "gpsState error ",e);
		}
	}
	
	public String getStateType(){
		return getApiParamNoOtherApiParam(0);
	}

}
