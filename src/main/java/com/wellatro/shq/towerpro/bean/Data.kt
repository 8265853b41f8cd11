/*
 * Gson model for a config payload: a list of ApiWhite entries with an enable flag, two Int show
 * values and a merchant_manager_center block.
 */
package com.wellatro.shq.towerpro.bean

import com.google.gson.annotations.SerializedName

data class Data(
    @SerializedName("api_white_list")
    val apiWhiteList: List<ApiWhite>,
    @SerializedName("api_white_list_enable")
    val apiWhiteListEnable: Boolean,
    @SerializedName("is_show_app_upgrade")
    val isShowAppUpgrade: Int,
    @SerializedName("is_show_feedback")
    val isShowFeedback: Int,
    @SerializedName("merchant_manager_center")
    val merchantManagerCenter: MerchantManagerCenter
)
