/*
 * Gets one location fix for a caller. locate stores the callback, calls onPrepare, then checks
 * permission; if neither coarse nor fine location is granted it reports onPermissionDenied and
 * stops. Otherwise it reuses the shared AmapLocator, installs a listener and starts locating,
 * which needs context to be an Activity for the cast. The first non-null location is delivered and
 * the callback cleared, so later updates are dropped.
 */
package app.coupon.view;

import android.app.Activity;
import android.content.Context;

import com.amap.api.location.AMapLocation;
import com.guanquan.R;

import app.util.AmapLocator;
import app.util.AppLogger;
import app.util.StringUtils;
import app.util.ToastUtils2;
import com.hjq.permissions.XXPermissions;

public class CustomerLocationController {

	/**
	 * Counts null updates across calls; a toast shows on every tenth, e.g. the 10th and 20th.
	 */
	public int failCount = 0;

	public interface LocationCallback {
        void onPermissionDenied();

        void onLocated(AMapLocation location);

        void onPrepare();
    }

	public LocationCallback callback;
	
	public Context context;
	
	public CustomerLocationController(Context context) {
		this.context = context;
	}
	
	/**
	 * Later updates then reach no callback and are not counted as failures.
	 */
	public void clearCallback() {
		if (callback != null)
			callback = null;
	}
	
	public AmapLocator locator;
	
	/**
	 * The next startLocating fetches the instance again.
	 */
	public void release() {
		if (locator != null) {
			locator.onPause();
			locator = null;
		}
	}

	public void locate(LocationCallback callback) {
		if (callback == null)
			return;

		this.callback = callback;

		callback.onPrepare();

		startLocating();
	}

	public void startLocating() {
        if (!XXPermissions.isHasPermission(context, android.Manifest.permission.ACCESS_COARSE_LOCATION)
                && !XXPermissions.isHasPermission(context, android.Manifest.permission.ACCESS_FINE_LOCATION)) {
            if (callback != null)
                callback.onPermissionDenied();
            return;
        }

		if (locator == null)
			locator = AmapLocator.getInstance();
		
		locator.setCallback(new AmapLocator.LocationCallback() {
			
			@Override
			public void onLocationChanged(AMapLocation location) {
                AppLogger.logVerbose("CustomerLocationController", "onLocationChanged-AMap");
				if (callback != null) {
					if (location != null) {
                        AppLogger.logVerbose("CustomerLocationController", "onLocationChanged-onGetLocation");
						callback.onLocated(location);
						callback = null;
					}else {
                        AppLogger.logVerbose("CustomerLocationController", "onLocationChanged-用户新位置时间不符合更新条件，提示用户");
                        if (++failCount % 10 == 0)
                            ToastUtils2.showResource(context, R.string.coupon_location_time_error);
                    }
				}
				
			}
		});

		locator.startLocation((Activity) context);
	}

}
