/*
 * Gson maps JSON onto this merchant management model. disableUrl is typed Any, so Gson fills it
 * with whatever JSON type arrives.
 */
package com.wellatro.shq.towerpro.bean

import com.google.gson.annotations.SerializedName

data class MerchantManagerCenter(
    @SerializedName("disable_text")
    val disableText: String,
    @SerializedName("disable_url")
    val disableUrl: Any,
    @SerializedName("is_show_wallet")
    val isShowWallet: Int,
    @SerializedName("items")
    val items: List<Item>,
    @SerializedName("show")
    val show: Int
)
