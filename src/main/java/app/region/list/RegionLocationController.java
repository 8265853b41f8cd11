/*
 * Runs a one-shot AMap location request and reports it through a RegionLocationCallback.
 * startLocation records the callback and signals onStart, and requestLocation checks permissions
 * and starts the shared locator. The first fix whose coordinates are not both zero goes to
 * onLocated, after which the callback is cleared so later fixes are ignored.
 */
package app.region.list;

import android.Manifest;
import android.app.Activity;
import android.content.Context;

import com.amap.api.location.AMapLocation;
import com.guanquan.R;

import app.util.AmapLocator;
import app.util.AppLogger;
import app.util.StringUtils;
import app.util.ToastUtils2;
import com.hjq.permissions.XXPermissions;

public class RegionLocationController {

	public Context context;
	public RegionLocationCallback callback;
	public AmapLocator locator;
	public int errorCount = 0;

	public RegionLocationController(Context context) {
		this.context = context;
	}

	/**
	 * Pauses and drops the locator; the next request fetches the instance again.
	 */
	public void stopLocation() {
		if (locator != null) {
			locator.onPause();
			locator = null;
		}
	}

	public void startLocation(RegionLocationCallback callback) {
		if (callback == null) {
			return;
		}
		this.callback = callback;
		callback.onStart();

		requestLocation();
	}

	public void requestLocation() {
		// On target SDK 23 or later, having neither coarse nor fine location permission ends the
		// request with onPermissionDenied.
		if (context.getApplicationInfo().targetSdkVersion >= 23
				&& !XXPermissions.isHasPermission(context,
						Manifest.permission.ACCESS_COARSE_LOCATION)
				&& !XXPermissions.isHasPermission(context,
						Manifest.permission.ACCESS_FINE_LOCATION)) {
			if (callback != null) {
				callback.onPermissionDenied();
			}
			return;
		}
		if (locator == null) {
			// get AmapLocator instance
			locator = AmapLocator.getInstance();
		}

		locator.setCallback((location) -> {
			AppLogger.logVerbose("RegionLocationController",
					"onLocationChanged-AMap");
			if (callback == null || location == null)
				return;

			if (StringUtils.isBothZero(
					String.valueOf(location.getLatitude()),
					String.valueOf(location.getLongitude()))) {
				// The counter is never reset in this class, so a toast appears on every tenth
				// zero-coordinate fix, for example the 10th, 20th and 30th.
				errorCount++;
				if (errorCount % 10 == 0) {
					ToastUtils2.showResource(context,
							R.string.coupon_location_time_error);
				}
			} else {
				callback.onLocated(location);
				callback = null;
			}

		});
		locator.startLocationWithListener((Activity) context, callback);
	}

	public static interface RegionLocationCallback {
		void onStart();

		void onLocated(AMapLocation location);

		void onStop();

		void onFailed();

		void onPermissionDenied();
	}
}
