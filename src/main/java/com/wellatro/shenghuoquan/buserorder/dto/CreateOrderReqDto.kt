/*
 * Request body for creating an order, with snake_case Gson keys. Every field defaults to null, so
 * a caller sets only the fields it needs.
 */
package com.wellatro.shenghuoquan.buserorder.dto

import com.google.gson.annotations.SerializedName

data class CreateOrderReqDto(
        @SerializedName("business_from")
        val businessFrom: Int? = null,
        @SerializedName("coupon_list")
        val couponList: List<SelectedCoupon>? = null,
        @SerializedName("goods_list")
        val goodsList: List<OrderGoods>? = null,
        @SerializedName("user_id")
        val userId: Long? = null
)
