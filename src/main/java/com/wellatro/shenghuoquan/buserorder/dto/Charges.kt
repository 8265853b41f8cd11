/*
 * Holds a list of Data records plus the has_more flag, object string and url that Gson reads from
 * JSON, each nullable with a null default.
 */
package com.wellatro.shenghuoquan.buserorder.dto

import com.google.gson.annotations.SerializedName

data class Charges(
    @SerializedName("data")
    val `data`: List<Data>?=null,
    @SerializedName("has_more")
    val hasMore: Boolean ?=null,
    @SerializedName("object")
    val objectX: String?=null,
    @SerializedName("url")
    val url: String ?=null
)
