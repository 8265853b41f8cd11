/*
 * Holds one coupon record read from JSON through Gson. Each property is bound by @SerializedName
 * to a snake_case key, so Kotlin names can change without changing the JSON keys.
 */
package com.wellatro.shenghuoquan.buserorder.dto

import com.google.gson.annotations.SerializedName

/**
 * All sixteen properties are non-null and have no defaults, so building one in Kotlin needs every
 * value. amount is text, while couponAmount and useAmountMin are integers.
 */
data class Coupon(
    @SerializedName("amount")
    val amount: String,
    @SerializedName("coupon_amount")
    val couponAmount: Int,
    @SerializedName("coupon_id")
    val couponId: String,
    @SerializedName("desc")
    val desc: String,
    @SerializedName("end_time")
    val endTime: String,
    @SerializedName("id")
    val id: String,
    @SerializedName("jump_url")
    val jumpUrl: String,
    @SerializedName("name")
    val name: String,
    @SerializedName("start_time")
    val startTime: String,
    @SerializedName("status")
    val status: Int,
    @SerializedName("thumbnail")
    val thumbnail: String,
    @SerializedName("type")
    val type: Int,
    @SerializedName("use_activity_type")
    val useActivityType: Int,
    @SerializedName("use_amount_min")
    val useAmountMin: Int,
    @SerializedName("use_amount_type")
    val useAmountType: Int,
    @SerializedName("use_shop_type")
    val useShopType: Int
)
