/*
 * Holds a JSON payload whose keys match the property names; because every property is nullable
 * with a null default, any missing key simply stays null.
 */
package com.wellatro.shenghuoquan.buserorder.dto

import com.google.gson.annotations.SerializedName

data class Wx(
    @SerializedName("appId") val appId:String? = null,
    @SerializedName("nonceStr") val nonceStr: String? = null,
    @SerializedName("packageValue") val packageValue:String? = null,
    @SerializedName("partnerId") val partnerId:String? = null,
    @SerializedName("prepayId") val prepayId:String? = null,
    @SerializedName("sign") val sign:String? = null,
    @SerializedName("timeStamp") val timeStamp:Int? = null
)
