/*
 * Opens the customer coupon detail check screen for the coupon id passed as the first bridge
 * parameter; a blank id does nothing.
 */
package app.jsapi;

import android.app.Activity;

import app.util.StringUtils;
import com.dormevio.zhiyue.android.view.activity.coupon.CouponCustomerDetailCheckActivity;

public class CouponDetailJsApi extends JsApi{
	
	public Activity activity;
	
	public static int typeId = 1;

	public CouponDetailJsApi(Activity activity) {
		super("couponDetail", typeId);
		this.activity = activity;
	}

	@Override
	public void doJsApi() {
		String couponId = getCouponId();
		if(StringUtils.hasText(couponId)){
			CouponCustomerDetailCheckActivity.start(activity, couponId);
		}
	}
	
	public String getCouponId(){
		return getApiParam2(0);
	}

}
