/*
 * Top-level Gson envelope holding a numeric code and status string around one Result record.
 */
package com.wellatro.shq.towerpro.bean

import com.google.gson.annotations.SerializedName

data class TowerProData(
    @SerializedName("code")
    val code: Int,
    @SerializedName("result")
    val result: Result,
    @SerializedName("status")
    val status: String
)
