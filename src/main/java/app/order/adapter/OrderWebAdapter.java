/*
 * Binds each OrderWebData to a recycled order row and wires up its two navigation taps. convert
 * hands every row to bindOrderItem, which first calls resetOrderImages so that all three image
 * slots are visible and show the default picture. It then fills in the name and online status,
 * picks how many item slots to show from the size of the merged item list, and sets the count, the
 * pay time and the detail tap. It ends with bindPayStatus, which must stay after the online status
 * is written, because for the status codes it knows it overwrites tv_pay_status. Tapping the
 * market name opens the group meal page through the common web view route, while tapping the
 * detail area goes through OrderDetailClickListener to the order detail route.
 */
package app.order.adapter;

import android.net.Uri;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.util.StringUtils;
import app.core.router.Router;

import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.wellatro.shenghuoquan.buserorder.R;
import com.wellatro.shenghuoquan.buserorder.app.bean.OrderWebData;
import com.wellatro.utils.DensityUtil;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.request.RequestOptions;
import com.chad.library.adapter.base.BaseQuickAdapter;

import kotlin.Pair;

import kotlin.collections.MapsKt;

/**
 * 团购列表适配器
 */
public final class OrderWebAdapter extends BaseQuickAdapter<OrderWebData, BaseViewHolder> {

    public OrderWebAdapter() {
        // Every row inflates border_recycle_order_item, and the adapter starts with a null data
        // list, so nothing shows until items are given to the base adapter.
        super(R.layout.border_recycle_order_item, null);
    }


    @Override
    public void convert(BaseViewHolder helper, OrderWebData item) {
        //绑定数据刷新页面
        bindOrderItem(item, helper);
    }

    public final void openGroupMealDetail(int marketingId) {
        // The marketing id is appended as the only query parameter, so an id of 42 gives a path
        // ending in marketing_id=42. This relative path is handed to the web view route under the
        // page_url key.
        String path = "xbrid_pindan_group-meal-detail?marketing_id=" + marketingId;
        //拼团详情页（以web的方式打开）
        Router.getInstance().navigate("/b/xbird_business/common_web_view", MapsKt.hashMapOf(new Pair<>("page_url", path)));
    }

    /**
     * 绑定数据
     *
     * @param order        数据
     * @param baseViewHolder 刷新的View
     */
    public final void bindOrderItem(final OrderWebData order, BaseViewHolder baseViewHolder) {
        //因为图片有复用问题需要初始化
        resetOrderImages(baseViewHolder);
        ((TextView) baseViewHolder.itemView.findViewById(R.id.tv_market_name)).setOnClickListener(new View.OnClickListener() {
            // A new listener is attached on every bind and captures this row's order. It replaces
            // the listener left by any earlier bind of the recycled view, so the tap always uses
            // the marketing id of the item now shown.
            @Override
            public final void onClick(View view) {
                NBSActionInstrumentation.onClickEventEnter(view, this);
                openGroupMealDetail(order.getMarketing_id());
                NBSActionInstrumentation.onClickEventExit();
            }
        });
        //设置拼单名称
        TextView tvMarketName = baseViewHolder.itemView.findViewById(R.id.tv_market_name);
        tvMarketName.setText(order.getMarketing_name());
        // 拼团状态
        TextView mTvPayStatus = baseViewHolder.itemView.findViewById(R.id.tv_pay_status);
        // This online status text is only provisional: bindPayStatus, run at the end of the bind,
        // replaces it for order status codes 1 to 6 and 8.
        mTvPayStatus.setText(order.getOnline_status());


        //拼团详情
        switch (order.getMerge_order_item_list().size()) {
            // The case is chosen by the size of merge_order_item_list, but the goods names come
            // from order_item_list, so that list needs at least as many entries as the names read
            // here, up to three. With zero merged items all three slots are hidden and no names
            // are set.
            case 0:
                // 都隐藏
                baseViewHolder.itemView.findViewById(R.id.ll_order_image1).setVisibility(View.GONE);
                baseViewHolder.itemView.findViewById(R.id.ll_order_image2).setVisibility(View.GONE);
                baseViewHolder.itemView.findViewById(R.id.ll_order_image3).setVisibility(View.GONE);
                break;
            case 1:
                TextView goodName1 = baseViewHolder.itemView.findViewById(R.id.tv_goog1_name);
                goodName1.setText(order.getOrder_item_list().get(0).getGoods_name());
                // 显示1个
                baseViewHolder.itemView.findViewById(R.id.ll_order_image2).setVisibility(View.GONE);
                baseViewHolder.itemView.findViewById(R.id.ll_order_image3).setVisibility(View.GONE);
                // An empty picture URL skips the load, so slot one keeps the default picture set
                // by resetOrderImages instead of an image left from an earlier row.
                if (StringUtils.isNotEmpty(order.getMerge_order_item_list().get(0).getDesc_pic_url())) {
                    Glide.with(getContext()).load(Uri.parse(order.getMerge_order_item_list().get(0).getDesc_pic_url()))
                            .apply(new RequestOptions().transform(new CenterCrop(), new RoundedCorners(DensityUtil.dp2px(10.0F))))
                            .into((ImageView) baseViewHolder.itemView.findViewById(R.id.round_image1));
                }
                break;
            // With two merged items only the third slot is hidden. Each of the two pictures is
            // checked on its own, so one slot can show a real image while the other keeps the
            // default.
            case 2:
                TextView  tvGood1Name = baseViewHolder.itemView.findViewById(R.id.tv_goog1_name);
                tvGood1Name.setText(order.getOrder_item_list().get(0).getGoods_name());
                TextView  tvGood2Name = baseViewHolder.itemView.findViewById(R.id.tv_goog2_name);
                tvGood2Name.setText(order.getOrder_item_list().get(1).getGoods_name());
                // 显示2个
                baseViewHolder.itemView.findViewById(R.id.ll_order_image3).setVisibility(View.GONE);
                if (StringUtils.isNotEmpty(order.getMerge_order_item_list().get(0).getDesc_pic_url())) {
                    Glide.with(getContext()).load(Uri.parse(order.getMerge_order_item_list().get(0).getDesc_pic_url()))
                            .apply(new RequestOptions().transform(new CenterCrop(), new RoundedCorners(DensityUtil.dp2px(10.0F))))
                            .into((ImageView) baseViewHolder.itemView.findViewById(R.id.round_image1));
                }
                if (StringUtils.isNotEmpty(order.getMerge_order_item_list().get(1).getDesc_pic_url())) {
                    Glide.with(getContext()).load(Uri.parse(order.getMerge_order_item_list().get(1).getDesc_pic_url()))
                            .apply(new RequestOptions().transform(new CenterCrop(), new RoundedCorners(DensityUtil.dp2px(10.0F))))
                            .into((ImageView) baseViewHolder.itemView.findViewById(R.id.round_image2));
                }
                break;
            // Any size of three or more lands here and fills only the first three slots. With five
            // merged items, for example, the entries at index 3 and 4 get no slot.
            default:
                // 显示3个
                TextView goodNameTv1 = baseViewHolder.itemView.findViewById(R.id.tv_goog1_name);
                goodNameTv1.setText(order.getOrder_item_list().get(0).getGoods_name());
                TextView goodName2 = baseViewHolder.itemView.findViewById(R.id.tv_goog2_name);
                goodName2.setText(order.getOrder_item_list().get(1).getGoods_name());
                TextView goodName3 = baseViewHolder.itemView.findViewById(R.id.tv_good3_name);
                goodName3.setText(order.getOrder_item_list().get(2).getGoods_name());
                if (StringUtils.isNotEmpty(order.getMerge_order_item_list().get(0).getDesc_pic_url())) {
                    Glide.with(getContext()).load(Uri.parse(order.getMerge_order_item_list().get(0).getDesc_pic_url()))
                            .apply(new RequestOptions().transform(new CenterCrop(), new RoundedCorners(DensityUtil.dp2px(10.0F))))
                            .into((ImageView) baseViewHolder.itemView.findViewById(R.id.round_image1));
                }
                if (StringUtils.isNotEmpty(order.getMerge_order_item_list().get(1).getDesc_pic_url())) {
                    Glide.with(getContext()).load(Uri.parse(order.getMerge_order_item_list().get(1).getDesc_pic_url()))
                            .apply(new RequestOptions().transform(new CenterCrop(), new RoundedCorners(DensityUtil.dp2px(10.0F))))
                            .into((ImageView) baseViewHolder.itemView.findViewById(R.id.round_image2));
                }
                if (StringUtils.isNotEmpty(order.getMerge_order_item_list().get(2).getDesc_pic_url())) {
                    Glide.with(getContext()).load(Uri.parse(order.getMerge_order_item_list().get(2).getDesc_pic_url()))
                            .apply(new RequestOptions().transform(new CenterCrop(), new RoundedCorners(DensityUtil.dp2px(10.0F))))
                            .into((ImageView) baseViewHolder.itemView.findViewById(R.id.round_image3));
                }
                break;
        }


        //设置总件数
        TextView tvOrderGoodsCount = baseViewHolder.itemView.findViewById(R.id.tv_order_goods_count);
        // The count comes from goods_num rather than from either list's size, so a goods_num of 3
        // prints 共3件 whatever number of slots is visible.
        tvOrderGoodsCount.setText("共" + order.getGoods_num() + "件");

        //设置支付时间
        TextView tvPayTime = baseViewHolder.itemView.findViewById(R.id.tv_pay_time);
        tvPayTime.setText(order.getPay_time());

        RelativeLayout rlShowOrderDetail = baseViewHolder.itemView.findViewById(R.id.rl_show_order_detail);
        // Like the name tap, this listener is rebuilt on each bind with the current order. The
        // order id it sends therefore belongs to the row on screen, not to a row this view showed
        // before.
        rlShowOrderDetail.setOnClickListener(new OrderDetailClickListener(order));
        //绑定支付方式
        bindPayStatus(order, baseViewHolder);

    }

    /**
     * 初始化订单图(由于RecyclerView的图片复用，导致值显示几个商品的图）
     *
     * @param baseViewHolder baseViewHolder
     */
    public final void resetOrderImages(BaseViewHolder baseViewHolder) {
        //显示三个
        baseViewHolder.itemView.findViewById(R.id.ll_order_image1).setVisibility(View.VISIBLE);
        // All three containers are made visible first because the switch in bindOrderItem only
        // ever hides slots. Without this, a view that once showed a one-item order would keep
        // slots two and three hidden when reused for a three-item order.
        baseViewHolder.itemView.findViewById(R.id.ll_order_image2).setVisibility(View.VISIBLE);
        baseViewHolder.itemView.findViewById(R.id.ll_order_image3).setVisibility(View.VISIBLE);

        // Each slot first gets the default picture, using the same center crop and 10dp rounded
        // corners as real pictures, so a slot whose URL is empty never shows a stale image.
        // Calling Glide's into() on the same ImageView also replaces any request still pending
        // from the previous bind.
        Glide.with(getContext()).load(R.drawable.icon_default_order_pic)
                .apply(new RequestOptions().transform(new CenterCrop(), new RoundedCorners(DensityUtil.dp2px(10.0F))))
                .into((ImageView) baseViewHolder.itemView.findViewById(R.id.round_image1));
        Glide.with(getContext()).load(R.drawable.icon_default_order_pic)
                .apply(new RequestOptions().transform(new CenterCrop(), new RoundedCorners(DensityUtil.dp2px(10.0F))))
                .into((ImageView) baseViewHolder.itemView.findViewById(R.id.round_image2));
        Glide.with(getContext()).load(R.drawable.icon_default_order_pic)
                .apply(new RequestOptions().transform(new CenterCrop(), new RoundedCorners(DensityUtil.dp2px(10.0F))))
                .into((ImageView) baseViewHolder.itemView.findViewById(R.id.round_image3));

    }

    /**
     * 绑定支付状态
     *
     * @param order        Order对象
     * @param baseViewHolder item对象
     */
    public final void bindPayStatus(OrderWebData order, BaseViewHolder baseViewHolder) {
        // Codes not listed here clear the money label and amount, and tv_pay_status keeps the
        // online status text set earlier.
        switch (order.getOrder_status()) {
            // Paid orders print the payment field through String.valueOf and make the currency
            // view visible.
            case 2://支付成功
                TextView v = baseViewHolder.itemView.findViewById(R.id.tv_pay_money_status);
                v.setText("已支付:");
                v = baseViewHolder.itemView.findViewById(R.id.tv_pay_status);
                v.setText("已支付");
                v = baseViewHolder.itemView.findViewById(R.id.tv_order_list_yuan);
                v.setVisibility(View.VISIBLE);
                //设置金额
                v = baseViewHolder.itemView.findViewById(R.id.tv_pay_money_count);
                v.setText(String.valueOf(order.getPayment()));
                break;
            // Unpaid orders print total_price instead of payment, and this case does not set the
            // visibility of tv_order_list_yuan.
            case 1://未支付
                TextView failureStatus = baseViewHolder.itemView.findViewById(R.id.tv_pay_money_status);
                failureStatus.setText("未支付:");
                failureStatus = baseViewHolder.itemView.findViewById(R.id.tv_pay_status);
                failureStatus.setText("未支付");
                //设置金额
                failureStatus = baseViewHolder.itemView.findViewById(R.id.tv_pay_money_count);
                failureStatus.setText(String.valueOf(order.getTotal_price()));
                break;
            case 8://部分退款
            case 4://整单退款
                // Codes 8 and 4 share one case and are split here only for their labels. For
                // example, status 8 falls to the else branch and shows 部分退款, while both codes
                // print refund_amount with the currency view shown.
                if (order.getOrder_status() == 4) {
                    TextView allRefund = baseViewHolder.itemView.findViewById(R.id.tv_pay_money_status);
                    allRefund.setText("已退款:");
                    allRefund = baseViewHolder.itemView.findViewById(R.id.tv_pay_status);
                    allRefund.setText("已退款");
                } else {
                    TextView allRefund = baseViewHolder.itemView.findViewById(R.id.tv_pay_money_status);
                    allRefund.setText("部分退款:");
                    allRefund = baseViewHolder.itemView.findViewById(R.id.tv_pay_status);
                    allRefund.setText("部分退款");
                }
                TextView allRefund = baseViewHolder.itemView.findViewById(R.id.tv_order_list_yuan);
                allRefund.setVisibility(View.VISIBLE);
                //设置金额
                allRefund = baseViewHolder.itemView.findViewById(R.id.tv_pay_money_count);
                allRefund.setText(String.valueOf(order.getRefund_amount()));
                break;
            // Codes 3, 5 and 6 all show the 已支付: label with the payment amount and the currency
            // view, and differ only in the tv_pay_status text.
            case 3://已支付待退款
                TextView applyRefund = baseViewHolder.itemView.findViewById(R.id.tv_pay_money_status);
                applyRefund.setText("已支付:");
                applyRefund = baseViewHolder.itemView.findViewById(R.id.tv_pay_status);
                applyRefund.setText("待退款");
                applyRefund = baseViewHolder.itemView.findViewById(R.id.tv_order_list_yuan);
                applyRefund.setVisibility(View.VISIBLE);
                //设置金额
                applyRefund = baseViewHolder.itemView.findViewById(R.id.tv_pay_money_count);
                applyRefund.setText(String.valueOf(order.getPayment()));
                break;
            case 5://退款中
                TextView refunding = baseViewHolder.itemView.findViewById(R.id.tv_pay_money_status);
                refunding.setText("已支付:");
                refunding = baseViewHolder.itemView.findViewById(R.id.tv_pay_status);
                refunding.setText("退款中");
                refunding = baseViewHolder.itemView.findViewById(R.id.tv_order_list_yuan);
                refunding.setVisibility(View.VISIBLE);
                //设置金额
                refunding = baseViewHolder.itemView.findViewById(R.id.tv_pay_money_count);
                refunding.setText(String.valueOf(order.getPayment()));
                break;
            case 6://已拒绝
                TextView refused = baseViewHolder.itemView.findViewById(R.id.tv_pay_money_status);
                refused.setText("已支付:");
                refused = baseViewHolder.itemView.findViewById(R.id.tv_pay_status);
                refused.setText("已拒绝");
                refused = baseViewHolder.itemView.findViewById(R.id.tv_order_list_yuan);
                refused.setVisibility(View.VISIBLE);
                //设置金额
                refused = baseViewHolder.itemView.findViewById(R.id.tv_pay_money_count);
                refused.setText(String.valueOf(order.getPayment()));
                break;
            default:
                TextView unknownStatus = baseViewHolder.itemView.findViewById(R.id.tv_pay_money_status);
                unknownStatus.setText("");
                unknownStatus = baseViewHolder.itemView.findViewById(R.id.tv_pay_money_count);
                unknownStatus.setText("");
                break;
        }
    }
}
