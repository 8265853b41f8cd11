/*
 * Carries a selected coupon's id and amount, both defaulting to null when absent.
 */
package com.wellatro.shenghuoquan.buserorder.dto

import com.google.gson.annotations.SerializedName

data class SelectedCoupon(
    @SerializedName("coupon_amount")
    val couponAmount: Double? = null,
    @SerializedName("coupon_id")
    val couponId: Int? = null
)
