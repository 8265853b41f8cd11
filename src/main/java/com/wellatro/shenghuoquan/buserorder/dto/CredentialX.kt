/*
 * Gson model for a payment credential; the JSON key "object" maps to objectX, and wx holds the
 * nested WxX data.
 */
package com.wellatro.shenghuoquan.buserorder.dto

import com.google.gson.annotations.SerializedName

data class CredentialX(
    @SerializedName("object")
    val objectX: String? = null,
    @SerializedName("wx")
    val wx: WxX? = null
)
