/*
 * Gson model for a named function group, holding an id, an Int show value and the group's Function
 * entries.
 */
package com.wellatro.shq.towerpro.bean

import com.google.gson.annotations.SerializedName

data class Item(
    @SerializedName("functions")
    val functions: List<Function>,
    @SerializedName("group_id")
    val groupId: Int,
    @SerializedName("group_name")
    val groupName: String,
    @SerializedName("show")
    val show: Int
)
