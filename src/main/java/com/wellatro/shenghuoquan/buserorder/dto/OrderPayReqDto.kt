/*
 * Request body for paying an order, serialized by Gson with snake_case keys.
 */
package com.wellatro.shenghuoquan.buserorder.dto

import com.google.gson.annotations.SerializedName

/**
 * Every field defaults to null; Gson leaves null fields out unless serializeNulls is enabled.
 */
data class OrderPayReqDto(
    @SerializedName("user_id")
    val userId: String? = null,
    @SerializedName("appid")
    val appId: String? = null,
    @SerializedName("order_id")
    val orderId: String? = null,
    @SerializedName("pay_method_id")
    val payMethodId: Int? = null
)
