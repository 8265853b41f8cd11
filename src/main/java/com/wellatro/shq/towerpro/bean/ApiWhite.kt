/*
 * Gson model for one api_white_list entry, pairing a domain and path with a method and a
 * paramsMode string.
 */
package com.wellatro.shq.towerpro.bean

import com.google.gson.annotations.SerializedName

data class ApiWhite(
    @SerializedName("domain")
    val domain: String,
    @SerializedName("method")
    val method: String,
    @SerializedName("paramsMode")
    val paramsMode: String,
    @SerializedName("path")
    val path: String
)
