/*
 * Declares the same keys, types and null defaults as Wx, so one JSON object parses into either
 * class and each absent key yields null.
 */
package com.wellatro.shenghuoquan.buserorder.dto

import com.google.gson.annotations.SerializedName

data class WxX (
    @SerializedName("appId") val appId:String? = null,
    @SerializedName("nonceStr") val nonceStr: String? = null,
    @SerializedName("packageValue") val packageValue:String? = null,
    @SerializedName("partnerId") val partnerId:String? = null,
    @SerializedName("prepayId") val prepayId:String? = null,
    @SerializedName("sign") val sign:String? = null,
    @SerializedName("timeStamp") val timeStamp:Int? = null
)
