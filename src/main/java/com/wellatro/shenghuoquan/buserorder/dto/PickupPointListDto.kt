/*
 * Wraps a list of PickupPoint together with the total and totalPage counts read alongside it.
 */
package com.wellatro.shenghuoquan.buserorder.dto

import com.google.gson.annotations.SerializedName

data class PickupPointListDto(
        @SerializedName("list")
        val list: List<PickupPoint>,
        @SerializedName("total")
        val total: Int,
        @SerializedName("total_page")
        val totalPage: Int
)
