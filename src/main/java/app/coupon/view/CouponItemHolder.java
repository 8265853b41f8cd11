/*
 * Caches the child views of one coupon list row and fills them from a CouponItemMeta. The
 * constructor looks up each child once, and bind, called on every reuse, sets visibility in both
 * branches of each check, so a recycled row keeps nothing from its previous item.
 */
package app.coupon.view;

import android.app.Activity;
import android.graphics.drawable.Drawable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ImageSpan;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dormevio.zhiyue.android.ZhiyueApplication;
import com.dormevio.zhiyue.android.model.meta.coupon.CouponItemMeta;
import com.guanquan.R;

import app.util.StringUtils;
import androidx.core.content.ContextCompat;

public class CouponItemHolder {

    public TextView titleView;
    public TextView validAllView;
    public LinearLayout validTimeLayout;
    public TextView validBeginView;
    public TextView validEndView;
    public TextView unlimitedView;
    public LinearLayout leaveCountLayout;
    public TextView leaveCountView;
    public TextView allCountView;
    public ImageView imageView;
    public View itemView;

    public CouponItemHolder(View itemView) {
        this.itemView = itemView;

        this.titleView = (TextView) itemView.findViewById(R.id.text_coupon_name);
        this.validAllView = (TextView) itemView.findViewById(R.id.text_coupon_valid_time_all);
        this.validTimeLayout = (LinearLayout) itemView.findViewById(R.id.lay_coupon_valid_time);
        this.validBeginView = (TextView) itemView.findViewById(R.id.text_coupon_valid_time_begin);
        this.validEndView = (TextView) itemView.findViewById(R.id.text_coupon_valid_time_end);
        this.unlimitedView = (TextView) itemView.findViewById(R.id.text_coupon_limitless);
        this.leaveCountLayout = (LinearLayout) itemView.findViewById(R.id.lay_coupon_leave_count);
        this.leaveCountView = (TextView) itemView.findViewById(R.id.text_coupon_leave_count);
        this.allCountView = (TextView) itemView.findViewById(R.id.text_coupon_all_count);
        this.imageView = (ImageView) itemView.findViewById(R.id.ico_image);
    }

    public void bind(CouponItemMeta meta, Activity activity) {
        final CouponItemMeta item = meta;
        titleView.setText(item.getTitle());

        if (item.getImages() != null && item.getImages().size() > 0) {
            // A title with images gets " l" appended, and the span replaces that last character
            // with the image icon; "Tea" becomes "Tea l" with the span over index 4 to 5.
            String imageFlag = item.getTitle() + " l";
            SpannableString cs = new SpannableString(imageFlag);

            Drawable drawable = ContextCompat.getDrawable(activity, R.drawable.image_ico);

            int size = ((ZhiyueApplication) activity.getApplication()).getDeviceInfo().getDimensionPixelSize(R.dimen.image_ico_size);
            // ImageSpan sizes the icon from these bounds, so they are set to the image_ico_size
            // dimension before the span is attached.
            drawable.setBounds(0, 0, size, size);

            // the trailing "l" is replaced by the image icon
            ImageSpan span = new ImageSpan(drawable);
            cs.setSpan(span, imageFlag.length() - 1, imageFlag.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

            titleView.setText(cs);
            imageView.setVisibility(View.GONE);

        } else {
            imageView.setVisibility(View.GONE);
        }

        // Only from is checked: a blank from shows validAllView instead of the range, while a set
        // from writes to as it is, even when blank.
        if (StringUtils.isBlank(item.getFrom())) {
            validAllView.setVisibility(View.VISIBLE);
            validTimeLayout.setVisibility(View.GONE);
        } else {
            validAllView.setVisibility(View.GONE);
            validTimeLayout.setVisibility(View.VISIBLE);
            validBeginView.setText(item.getFrom());
            validEndView.setText(item.getTo());
        }

        // A total of -1 marks the coupon as unlimited; any other total shows left and total, e.g.
        // left 3 of 10 writes "3" and "10".
        if (item.getTotal() == -1) {
            unlimitedView.setVisibility(View.VISIBLE);
            leaveCountLayout.setVisibility(View.GONE);
        } else {
            unlimitedView.setVisibility(View.GONE);
            leaveCountLayout.setVisibility(View.VISIBLE);
            leaveCountView.setText(Integer.toString(item.getLeft()));
            allCountView.setText(Integer.toString(item.getTotal()));
        }
    }

}
