/*
 * Describes a nested configuration tree: one response wraps a single center object, whose items
 * are groups that each hold a list of function entries.
 */
package com.wellatro.shenghuoquan.bmanagercenter.http.httpbean

class GetConfigListBean {
    data class Response(
        val merchant_manager_center: MerchantManagerCenter
    )

    data class MerchantManagerCenter(
        val disable_text: String,
        val disable_url: String,
        val items: List<Item>,
        val show: Int
    )

    data class Item(
        val functions: List<Function>,
        val group_id: Int,
        val group_name: String,
        val show: Int
    )

    /**
     * Each entry carries its own integer show value besides the one on its group.
     */
    data class Function(
        val function_id: Int,
        val function_name: String,
        val icon_url: String,
        val link_url: String,
        val show: Int
    )
}
