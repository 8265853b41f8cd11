/*
 * Holds a receiver's name, mobile number and address, which Gson fills from the JSON keys named in
 * each annotation.
 */
package com.wellatro.shenghuoquan.buserorder.app.bean

import com.google.gson.annotations.SerializedName

data class ShippingList(
    //地址
    @SerializedName("receiver_address")
    val receiver_address: String,
    //手机号
    @SerializedName("receiver_mobile")
    val receiver_mobile: String,
    //收货人
    @SerializedName("receiver_name")
    val receiver_name: String
)
