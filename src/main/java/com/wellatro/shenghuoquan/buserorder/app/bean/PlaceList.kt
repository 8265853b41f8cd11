package com.wellatro.shenghuoquan.buserorder.app.bean

import com.google.gson.annotations.SerializedName

//自提点
data class PlaceList(
    @SerializedName("address")
    val address: String,
    @SerializedName("area")
    val area: String,
    @SerializedName("city")
    val city: String,
    @SerializedName("contact_name")
    val contact_name: String,
    @SerializedName("create_time")
    val create_time: String,
    @SerializedName("is_delete")
    val is_delete: Int,
    @SerializedName("latitude")
    val latitude: String,
    //生活号id
    @SerializedName("life_account_id")
    val life_account_id: String,
    //经度、纬度
    @SerializedName("location")
    val location: String,
    @SerializedName("longitude")
    val longitude: String,
    @SerializedName("phone")
    val phone: String,
    @SerializedName("province")
    val province: String,
    //自提点id
    @SerializedName("take_place_id")
    val take_place_id: Int,
    //自提点名称
    @SerializedName("take_place_name")
    val take_place_name: String,
    //修改时间
    @SerializedName("update_time")
    val update_time: String
)
