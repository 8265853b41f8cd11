/*
 * Builds and shows a full-screen coupon dialog from plain values. The constructor creates the
 * styled dialog and takes the image loader from the application. showCoupon inflates a fresh
 * layout, fills the activity name, coupon name and validity text, starts the picture load and
 * wires both buttons before showing the dialog. Both button handlers end in dismiss(), and each
 * showCoupon call replaces the content view with a newly inflated one, so one instance can be
 * shown again.
 */
package app.grab.ui;

import android.app.Activity;
import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.dormevio.zhiyue.android.ZhiyueApplication;
import com.dormevio.zhiyue.android.view.activity.coupon.MyCouponActivity;
import com.guanquan.R;

import app.util.StringUtils;
import app.util.StyledDialog;
import app.image.cache.ImageRequestManager;
import app.image.cache.ImageWorker;

public class CouponDialog {

    public final Activity activity;
    public final StyledDialog dialog;
    public ImageRequestManager imageLoader;

    public CouponDialog(Activity activity, ZhiyueApplication application) {
        this.activity = activity;
        this.dialog = new StyledDialog(activity, R.style.signin_dialog);
        imageLoader = application.getImageRequestManager();
    }

    public void dismiss() {
        dialog.dismiss();
    }

    public void showCoupon(final String activityName, String couponName, String imgUrl,
                           String startDate, String endDate) {
        // Makes the dialog window span the whole screen in both directions instead of wrapping the
        // inflated layout.
        dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT);
        final View view = View.inflate(activity, R.layout.dialog_coupon, null);

        TextView textView = (TextView) view.findViewById(R.id.text_dia_coupon);
        textView.setText(activityName);

        TextView tvCouponName = (TextView) view.findViewById(R.id.coupon_name);
        tvCouponName.setText(couponName);

        String data;
        // The "valid at any time" text is used only when both dates are blank. Otherwise both
        // values are joined around the separator string, with a blank date left open.
        if (StringUtils.isBlank(startDate) && StringUtils.isBlank(endDate)) {
            data = activity.getString(R.string.coupon_valid_time_all);
        } else {
            data = ((StringUtils.hasText(startDate) ? startDate : "")
                    + activity.getString(R.string.coupon_valid_time_to)
                    + (StringUtils.hasText(endDate) ? endDate : ""));
        }
        ((TextView)view.findViewById(R.id.coupon_dia_time)).setText(data);

        if(StringUtils.hasText(imgUrl)) {
            // Asks for a 90 by 90 bitmap for the coupon image view; the progress bar stays visible
            // until this callback reports the image as loaded.
            imageLoader.loadWithCallback(imgUrl, 90, 90,
                    (ImageView) view.findViewById(R.id.img_dia_coupon), new ImageWorker.ImageRequest.RequestCallback() {
                        @Override
                        public void onImageLoaded(ImageWorker.ImageRequest request, Bitmap bitmap) {
                            view.findViewById(R.id.coupon_progress_bar).setVisibility(View.GONE);
                        }
                    });
        } else {
            // With no URL there is nothing to wait for, so the spinner is hidden at once and a
            // placeholder drawable is shown.
            view.findViewById(R.id.coupon_progress_bar).setVisibility(View.GONE);
            ((ImageView) view.findViewById(R.id.img_dia_coupon)).setImageResource(R.drawable.coupon_nophoto);
        }

        view.findViewById(R.id.btn_sure_coupon).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Starts MyCouponActivity from the host activity, then closes this dialog.
                MyCouponActivity.start(activity);
                dismiss();
            }
        });
        view.findViewById(R.id.btn_cancle_dia).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
            }
        });
        dialog.setContentView(view);
        // Besides the cancel button, a touch outside also closes the dialog, through the dialog's
        // own cancel path rather than dismiss().
        dialog.setCanceledOnTouchOutside(true);
        dialog.show();
    }
}
