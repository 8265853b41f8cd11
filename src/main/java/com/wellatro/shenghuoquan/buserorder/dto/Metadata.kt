/*
 * Holds the optional SKU id list, order id and order item id list of a JSON payload, keyed by Gson
 * names.
 */
package com.wellatro.shenghuoquan.buserorder.dto

import com.google.gson.annotations.SerializedName

data class Metadata(
    @SerializedName("goods_sku_id") val goodsSkuId: List<String>? = null,
    @SerializedName("order_id") val orderId: String? = null,
    @SerializedName("order_item_id") val orderItemId: List<String>? = null
)
