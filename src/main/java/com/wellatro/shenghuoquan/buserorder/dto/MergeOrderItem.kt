/*
 * Maps one goods line of a merged order from JSON through Gson: picture URLs, name, quantity,
 * price and SKU id, none of them nullable.
 */
package com.wellatro.shenghuoquan.buserorder.dto

import com.google.gson.annotations.SerializedName

data class MergeOrderItem(
    @SerializedName("desc_pic_url") val descPicUrl: List<String>,
    @SerializedName("goods_name") val goodsName: String,
    @SerializedName("goods_num") val goodsNum: Int,
    @SerializedName("price") val price: Double,
    @SerializedName("goods_sku_id") val goodsSkuId: String
)
