package com.wellatro.shenghuoquan.buserorder.app.bean

import com.google.gson.annotations.SerializedName

/**
 * @Description: 商品订单
 *
 */
data class OrderItem(
    @SerializedName("goods_name") val goods_name: String,
    @SerializedName("goods_num") val goods_num: Int,
    @SerializedName("goods_sku_id") val goods_sku_id: String,
    @SerializedName("price") val price: Double,
    @SerializedName("desc_pic_url") var desc_pic_url: String? = null
)
