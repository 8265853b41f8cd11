/*
 * Describes one goods entry of an order request: SKU id, quantity, marketing id and marketing
 * type, all nullable and reassignable, with Gson key names.
 */
package com.wellatro.shenghuoquan.buserorder.dto

import com.google.gson.annotations.SerializedName

data class OrderGoods(
    @SerializedName("goods_sku_id") var goodsSkuId: String? = null,
    @SerializedName("goods_sku_num") var goodsSkuNum: Int? = null,
    @SerializedName("marketing_id") var marketingId: Int? = null,
    @SerializedName("marketing_type") var marketingType: Int? = null
)
