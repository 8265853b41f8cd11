/*
 * Gson model for one function entry with an id, a name, icon and link URLs and an Int show value,
 * listed inside Item.
 */
package com.wellatro.shq.towerpro.bean

import com.google.gson.annotations.SerializedName

data class Function(
    @SerializedName("function_id")
    val functionId: Int,
    @SerializedName("function_name")
    val functionName: String,
    @SerializedName("icon_url")
    val iconUrl: String,
    @SerializedName("link_url")
    val linkUrl: String,
    @SerializedName("show")
    val show: Int
)
