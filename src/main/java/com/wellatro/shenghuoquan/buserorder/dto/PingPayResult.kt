/*
 * Pairs a string under key k with a PaymentCharge under v, both defaulting to null.
 */
package com.wellatro.shenghuoquan.buserorder.dto

import com.google.gson.annotations.SerializedName

data class PingPayResult(
        @SerializedName("k")
        val k: String? = null,
        @SerializedName("v")
        val v: PaymentCharge? = null
)
