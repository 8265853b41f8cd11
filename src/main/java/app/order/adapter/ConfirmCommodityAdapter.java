/*
 * Binds one GoodsDto to each row of a BaseQuickAdapter list. The goods name, a quantity line and a
 * price with two decimals go into text views. The picture is either hidden together with its
 * spacer, or loaded by Glide as a center-cropped image with rounded corners.
 */
package app.order.adapter;

import android.graphics.drawable.Drawable;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.wellatro.shenghuoquan.buserorder.R;
import com.wellatro.shenghuoquan.buserorder.dto.GoodsDto;

import app.util.ViewUtils;
import app.util3.DisplayUtil;

import java.util.Arrays;

import kotlin.jvm.internal.Intrinsics;
import kotlin.text.StringsKt;

public final class ConfirmCommodityAdapter extends BaseQuickAdapter<GoodsDto, BaseViewHolder> {

    /**
     * Every row inflates the single commodity layout, and null is passed as the initial data list.
     */
    public ConfirmCommodityAdapter() {
        super(R.layout.border_item_order_confirm_commodity_list, null);
    }

    @Override
    public void convert(BaseViewHolder baseViewHolder, GoodsDto orderSubGoodsDto) {
        // Both arguments must be non-null; otherwise the Kotlin intrinsic throws, naming "holder"
        // or "item".
        Intrinsics.checkNotNullParameter(baseViewHolder, "holder");
        Intrinsics.checkNotNullParameter(orderSubGoodsDto, "item");
        ((TextView) baseViewHolder.getView(R.id.tv_commodity_name)).setText(orderSubGoodsDto.getGoodsName());
        ((TextView) baseViewHolder.getView(R.id.tv_commodity_count)).setText("共" + orderSubGoodsDto.getGoodsNum() + "件");
        TextView tvCommodityAmount = (TextView) baseViewHolder.getView(R.id.tv_commodity_amount);
        // Formats with the default locale to two decimals, so a price of 12.5 shows as ¥12.50 and
        // 3 shows as ¥3.00; the one-element array copy still passes exactly that single value.
        String price = String.format("%.2f", Arrays.copyOf(new Object[]{Double.valueOf(orderSubGoodsDto.getPrice())}, 1));
        Intrinsics.checkNotNullExpressionValue(price, "java.lang.String.format(format, *args)");
        tvCommodityAmount.setText("¥" + price);
        ImageView view = (ImageView) baseViewHolder.getView(R.id.iv_commodity_pic);
        View viewSpace = baseViewHolder.getView(R.id.view_space);
        // Without a picture the image and its spacer are hidden.
        if (StringsKt.isBlank(orderSubGoodsDto.getPicUrl())) {
            ViewUtils.hide(view);
            ViewUtils.hide(viewSpace);
            return;
        }

        Log.e("XYZ", "DensityUtil.dp2px(10F): " + DisplayUtil.dpToPx(10.0F));
        // Holders are recycled, so both views are shown again here in case an earlier item with a
        // blank URL hid them in this holder.
        ViewUtils.show(view);
        ViewUtils.show(viewSpace);
        // The crop runs before the 10 dp corner rounding, so the corners are cut from the cropped
        // image; the same placeholder shows while loading and when the load fails.
        RequestBuilder<Drawable> load = Glide.with(getContext())
                .load(orderSubGoodsDto.getPicUrl())
                .apply(new RequestOptions()
                        .transform(new CenterCrop(), new RoundedCorners(DisplayUtil.dpToPx(10.0F)))
                        .placeholder(R.drawable.img_order_commodity_placeholder)
                        .error(R.drawable.img_order_commodity_placeholder));
        Intrinsics.checkNotNullExpressionValue(
                load.into(view),
                "Glide.with(context).load…    .into(ivCommodityPic)");
    }
}
