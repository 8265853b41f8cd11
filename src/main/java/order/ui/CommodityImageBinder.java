package order.ui;

import android.widget.ImageView;

import com.wellatro.shenghuoquan.buserorder.R;
import com.wellatro.utils.DensityUtil;

import app.core.base.viewmodel.BaseViewModel;
import i.c.a.b;
import i.c.a.k.m.d.i_2;
import i.c.a.k.m.d.w_2;
import i.c.a.o.g_2;
import p.v.l_2;

public final class CommodityImageBinder extends BaseViewModel {

    public static final CommodityImageHelper helper = new CommodityImageHelper();


    /**
     * Static entry point; every image view shares one helper instance.
     */
    public static void bindImage(ImageView imageView, String url) {
        helper.loadImage(imageView, url);
    }

    public static final class CommodityImageHelper {

        /**
         * The corner radius is 10 dp converted to pixels, so it scales with screen density.
         */
        public final void loadImage(ImageView target, String url) {
            // When l_2.o(url) holds, no load starts and the view keeps its current drawable.
            if (l_2.o(url)) {
                return;
            }

            // Rounded image with the commodity placeholder for loading and failure
            b.t(target.getContext()).k(url).a(new g_2().l0(new i_2(), new w_2(DensityUtil.dp2px(10.0F))).j(R.drawable.img_order_commodity_placeholder).X(R.drawable.img_order_commodity_placeholder)).A0(target);
        }
    }
}
