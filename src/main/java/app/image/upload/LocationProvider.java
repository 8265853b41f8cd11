/*
 * Supplies a device location through AMap, preferring the app-wide ZhiyueModel.location and
 * falling back to the last fix this instance received. locate starts a fix on the shared
 * AmapLocator and passes the result to a LocationCallback; stop pauses that locator and drops it.
 * Without location permission, getLocation returns null and locate does nothing.
 */
package app.image.upload;

import android.app.Activity;

import com.amap.api.location.AMapLocation;
import com.dormevio.zhiyue.android.model.ZhiyueModel;

import app.util.AmapLocator;

public class LocationProvider {
	public Activity activity;
	public AMapLocation lastLocation;
	public AmapLocator locator;

	public LocationProvider(Activity activity) {
		this.activity = activity;
	}

	public AMapLocation getLocation() {
		if (!AmapLocator.hasLocationPermission(this.activity))
			return null;

		AMapLocation loc = ZhiyueModel.location;
		if (loc != null)
			return loc;

		if (lastLocation != null)
			return lastLocation;

		return null;
	}

	/**
	 * Dropping the locator makes the next locate fetch the instance again.
	 */
	public void stop() {
		if (locator != null) {
			locator.onPause();
			locator = null;
		}
	}

	public void locate(final LocationCallback listener) {
		if (!AmapLocator.hasLocationPermission(this.activity))
			return;

		if (locator == null) {
			locator = AmapLocator.getInstance();
		}

		// Replaces any callback set by an earlier locate call, so only the newest listener hears
		// results; the fix is cached before the listener runs.
		locator.setCallback(new AmapLocator.LocationCallback() {
			@Override
			public void onLocationChanged(AMapLocation location) {
				updateLocation(location);
				if (listener != null) {
					if (location != null) {
						listener.onLocationReceived(location);
					} else {
						listener.onLocationUnavailable();
					}
				}
			}
		});

		if (listener != null) {
			listener.onLocationStart();
		}
		// onLocationStart runs before the fix is requested, so listeners always see the start
		// before any result.
		locator.startLocation(this.activity);
	}

	/**
	 * Stores null too, so an empty update clears the fallback that getLocation returns.
	 */
	private AMapLocation updateLocation(AMapLocation location) {
		lastLocation = location;
		return location;
	}

	public interface LocationCallback {
		public void onLocationStart();

		public void onLocationReceived(AMapLocation location);

		public void onLocationUnavailable();
	}

}
