/*
 * Shows a coupon's redemption state and code in the hosting activity's layout. showStatus first
 * hides all three status labels and the code block, then reveals one label: 0 is unused, 1 is
 * used, and any other value falls to expired. It then writes the code, sets the copy button to put
 * that code on the clipboard and show a toast, and finally reveals the code block.
 */
package app.coupon.view;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import com.guanquan.R;

import app.device.ClipboardHelper;
import app.util.ToastUtils2;

public class CouponCodeView {
	public Activity activity;

	public CouponCodeView(Activity activity) {
		this.activity = activity;
	}

	public void showStatus(int status, final String code) {
		activity.findViewById(R.id.text_coupon_status_unused).setVisibility(View.GONE);
		activity.findViewById(R.id.text_coupon_status_used).setVisibility(View.GONE);
		activity.findViewById(R.id.text_coupon_status_expired).setVisibility(View.GONE);
		activity.findViewById(R.id.lay_coupon_code).setVisibility(View.GONE);
		if (status == 0) {
			activity.findViewById(R.id.text_coupon_status_unused).setVisibility(View.VISIBLE);
		} else if (status == 1) {
			activity.findViewById(R.id.text_coupon_status_used).setVisibility(View.VISIBLE);
		} else
			activity.findViewById(R.id.text_coupon_status_expired).setVisibility(View.VISIBLE);
		TextView tvCouponCode = (TextView) activity.findViewById(R.id.text_coupon_code);
		tvCouponCode.setText(code);
		activity.findViewById(R.id.copy_coupon_code).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				new ClipboardHelper(activity).copyToClipboard(code);
				ToastUtils2.showResource(activity, R.string.copy_success);
			}
		});
		activity.findViewById(R.id.lay_coupon_code).setVisibility(View.VISIBLE);
	}
}
