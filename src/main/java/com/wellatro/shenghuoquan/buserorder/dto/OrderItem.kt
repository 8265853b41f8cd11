/*
 * Gson-mapped, read-only record of one line item in a user's order, covering the goods' ids,
 * version and type, its prices and payment, and its refund, usage and expiry state. Each property
 * is bound to a snake_case JSON key by @SerializedName, so Kotlin names can be renamed freely but
 * the annotation strings must keep matching the payload's keys.
 */
package com.wellatro.shenghuoquan.buserorder.dto

import com.google.gson.annotations.SerializedName

/**
 * With no default values there is no no-arg constructor, so Gson allocates the object without
 * running this constructor. A key missing from the JSON then leaves a non-null String or List
 * field holding null at runtime. Status and type fields are plain Int codes and money amounts are
 * Double.
 */
data class OrderItem(
    @SerializedName("clear_price")
    val clearPrice: Double,
    @SerializedName("create_time")
    val createTime: String,
    @SerializedName("desc_pic_url")
    val descPicUrl: List<String>,
    @SerializedName("expiration_time")
    val expirationTime: String,
    @SerializedName("goods_name")
    val goodsName: String,
    @SerializedName("goods_num")
    val goodsNum: Int,
    @SerializedName("goods_sale_type")
    val goodsSaleType: Int,
    @SerializedName("goods_share_code")
    val goodsShareCode: String,
    @SerializedName("goods_sku_id")
    val goodsSkuId: String,
    @SerializedName("goods_spu_id")
    val goodsSpuId: String,
    @SerializedName("goods_type")
    val goodsType: Int,
    @SerializedName("goods_version")
    val goodsVersion: Int,
    @SerializedName("introduce_pic_url")
    val introducePicUrl: List<String>,
    @SerializedName("is_used")
    val isUsed: Int,
    @SerializedName("marketing_id")
    val marketingId: Long,
    @SerializedName("marketing_type")
    val marketingType: Int,
    @SerializedName("order_id")
    val orderId: String,
    @SerializedName("order_item_id")
    val orderItemId: String,
    @SerializedName("payment")
    val payment: Double,
    @SerializedName("price")
    val price: Double,
    @SerializedName("refund_amount")
    val refundAmount: Double,
    @SerializedName("refund_count")
    val refundCount: Int,
    @SerializedName("refund_finish_time")
    val refundFinishTime: String,
    @SerializedName("refund_status")
    val refundStatus: Int,
    @SerializedName("rule_refund")
    val ruleRefund: Int,
    @SerializedName("settle_code")
    val settleCode: Long,
    @SerializedName("share_coupon")
    val shareCoupon: Int,
    @SerializedName("shop_id")
    val shopId: String,
    @SerializedName("sub_shop_id")
    val subShopId: String,
    @SerializedName("update_time")
    val updateTime: String,
    @SerializedName("use_time")
    val useTime: String,
    @SerializedName("user_id")
    val userId: Long
)
