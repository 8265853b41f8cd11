package com.wellatro.shenghuoquan.buserorder.app.bean

import com.google.gson.annotations.SerializedName

/**
 * @Description: 并单
 *
 */
data class MergeOrderItem(
    @SerializedName("goods_name") val goods_name: String,
    @SerializedName("goods_num") val goods_num: Int,
    @SerializedName("price") val price: Double,
    @SerializedName("desc_pic_url") var desc_pic_url: String? = null
)
