/*
 * Gson model mapping the JSON key "object" to objectX alongside an optional wx.
 */
package com.wellatro.shenghuoquan.buserorder.dto

import com.google.gson.annotations.SerializedName

data class Credential(
        @SerializedName("object") val objectX: String? = null,
        @SerializedName("wx")
        val wx: Wx? = null
)
