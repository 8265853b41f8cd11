/*
 * Holds the shipping record of one order as Gson reads it from JSON, with each property bound to
 * its snake_case key by @SerializedName.
 */
package com.wellatro.shenghuoquan.buserorder.dto

import com.google.gson.annotations.SerializedName

/**
 * Times stay as raw strings, and takePlaceId is read from the same take_place_id key that
 * PickupPoint uses.
 */
data class OrderShippingInfo(
        @SerializedName("create_time")
        val createTime: String,
        @SerializedName("order_id")
        val orderId: String,
        @SerializedName("receiver_address")
        val receiverAddress: String,
        @SerializedName("receiver_mobile")
        val receiverMobile: String,
        @SerializedName("receiver_name")
        val receiverName: String,
        @SerializedName("take_place_id")
        val takePlaceId: Long,
        @SerializedName("update_time")
        val updateTime: String,
        @SerializedName("user_id")
        val userId: Long
)
