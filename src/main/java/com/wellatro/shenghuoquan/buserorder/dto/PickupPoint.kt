/*
 * Describes one pickup place as Gson reads it from JSON, with each property bound to its
 * snake_case key by @SerializedName; PickupPointListDto carries a list of these.
 */
package com.wellatro.shenghuoquan.buserorder.dto

import com.google.gson.annotations.SerializedName

/**
 * Latitude and longitude arrive as strings and must be parsed before any arithmetic, while
 * distance is already a Double; isDelete is an Int rather than a Boolean.
 */
data class PickupPoint(
        @SerializedName("address")
        val address: String,
        @SerializedName("area")
        val area: String,
        @SerializedName("city")
        val city: String,
        @SerializedName("contact_name")
        val contactName: String,
        @SerializedName("create_time")
        val createTime: String,
        @SerializedName("distance")
        val distance: Double,
        @SerializedName("is_delete")
        val isDelete: Int,
        @SerializedName("latitude")
        val latitude: String,
        @SerializedName("life_account_id")
        val lifeAccountId: String,
        @SerializedName("location")
        val location: String,
        @SerializedName("longitude")
        val longitude: String,
        @SerializedName("phone")
        val phone: String,
        @SerializedName("province")
        val province: String,
        @SerializedName("take_place_id")
        val takePlaceId: Long,
        @SerializedName("take_place_name")
        val takePlaceName: String,
        @SerializedName("update_time")
        val updateTime: String
)
