/*
 * Holds one order's full detail, decoded by Gson from a JSON object whose snake_case keys are
 * bound to camelCase properties through @SerializedName. Order, merchant, payment, refund and
 * delivery data sit side by side in one flat object, with nested lists and objects for coupons,
 * items, shipping, places and wechat. Times stay as the server's strings and amounts stay as
 * Double, so any parsing or formatting happens where the values are read.
 */
package com.wellatro.shenghuoquan.buserorder.dto

import com.google.gson.annotations.SerializedName

data class OrderDetailDto(
    @SerializedName("appid")
    val appid: String,              //公众号id
    @SerializedName("audit_status")
    val auditStatus: Int,           //商家审核状态
    @SerializedName("audit_time")
    val auditTime: String,          //商家审核时间
    @SerializedName("business_from")
    val businessFrom: Int,          //订单来源
    @SerializedName("close_time")
    val closeTime: String,          //订单关闭时间
    @SerializedName("comment")
    val comment: String,            //订单备注
    @SerializedName("coupon_list")
    val couponList: List<Coupon>,   //优惠券信息
    @SerializedName("create_time")
    val createTime: String,         //下单时间
    @SerializedName("discount_fee")
    val discountFee: Double,        //优惠金额
    @SerializedName("is_refund")
    val isRefund: Int,              //是否退款
    @SerializedName("life_account_icon")
    val lifeAccountIcon: String,    //商家头像
    @SerializedName("life_account_id")
    val lifeAccountId: String,      //商家id
    @SerializedName("life_account_name")
    val lifeAccountName: String,    //商家名称

    @SerializedName("marketing_id")
    val marketingId: Long,    //营销任务id
    @SerializedName("marketing_name")
    val marketingName: String,    //营销任务名称

    @SerializedName("merge_order_item_list")
    val mergeOrderItemList: List<MergeOrderItem>,
    @SerializedName("order_id")
    val orderId: String,            //订单id
    @SerializedName("order_item_list")
    val orderItemList: List<OrderItem>, //订单商品
    @SerializedName("order_shipping_info")
    val orderShippingInfo: OrderShippingInfo,   //订单配送信息
    @SerializedName("order_status")
    val orderStatus: Int,           //订单状态
    @SerializedName("order_status_text")
    val orderStatusText: String,
    @SerializedName("order_type")
    val orderType: Int,
    @SerializedName("pay_expiration_time")
    val payExpirationTime: String,  //付款截至时间
    @SerializedName("pay_time")
    val payTime: String,            //付款时间
    @SerializedName("payment")
    val payment: Double,            //实付金额
    @SerializedName("place_list")
    val placeList: PlaceList,
    @SerializedName("post_fee")
    val postFee: Double,            //运费
    @SerializedName("receive_time")
    val receiveTime: String,
    @SerializedName("refund_amount")
    val refundAmount: Double,
    @SerializedName("refund_apply_time")
    val refundApplyTime: String,
    @SerializedName("refund_finish_time")
    val refundFinishTime: String,
    @SerializedName("shop_id")
    val shopId: String,
    @SerializedName("total_price")
    val totalPrice: Double,         //总价
    @SerializedName("update_time")
    val updateTime: String,
    @SerializedName("use_coupon")
    val useCoupon: Int,
    @SerializedName("user_id")
    val userId: Long,               //用户id
    @SerializedName("wechat")
    val wechat: Wechat,
    @SerializedName("life_account_phone")
    val lifeAccountPhone: String    //商家电话

)
