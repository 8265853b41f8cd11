/*
 * Holds one pickup place record as Gson maps it from JSON, turning each snake_case key into a
 * camelCase property. Coordinates arrive as strings, so callers must parse latitude and longitude
 * before doing math with them.
 */
package com.wellatro.shenghuoquan.buserorder.dto

import com.google.gson.annotations.SerializedName

/**
 * Every property is non-null and has no default. isDelete is an Int flag. The take_place_id,
 * take_place_name, contact_name, phone and location keys match those in Shipping.
 */
data class PlaceList(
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
