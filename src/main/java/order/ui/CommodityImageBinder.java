/*
 * Loads a commodity image URL into an ImageView with Glide. The static bindImage delegates to one
 * shared helper. The helper skips blank URLs, center-crops the picture and rounds its corners, and
 * shows the commodity placeholder while loading and on error.
 */
package order.ui;

import android.widget.ImageView;

import com.wellatro.shenghuoquan.buserorder.R;
import com.wellatro.utils.DensityUtil;

import app.core.base.viewmodel.BaseViewModel;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;
import kotlin.text.StringsKt;

public final class CommodityImageBinder extends BaseViewModel {

    public static final CommodityImageHelper helper = new CommodityImageHelper();


    public static void bindImage(ImageView imageView, String url) {
        helper.loadImage(imageView, url);
    }

    public static final class CommodityImageHelper {

        /**
         * The corner radius is 10 dp converted to device pixels. Glide applies the transforms in
         * order, so the corners of the cropped picture are rounded.
         */
        public final void loadImage(ImageView target, String url) {
            // An empty or whitespace-only URL returns before Glide runs, so the view keeps
            // whatever image it already shows.
            if (StringsKt.isBlank(url)) {
                return;
            }

            // Rounded image with the commodity placeholder for loading and failure
            Glide.with(target.getContext()).load(url).apply(new RequestOptions().transform(new CenterCrop(), new RoundedCorners(DensityUtil.dp2px(10.0F))).error(R.drawable.img_order_commodity_placeholder).placeholder(R.drawable.img_order_commodity_placeholder)).into(target);
        }
    }
}
