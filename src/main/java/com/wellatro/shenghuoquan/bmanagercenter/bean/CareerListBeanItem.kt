/*
 * Gson-mapped group that pairs a category name with its list of strings.
 */
package com.wellatro.shenghuoquan.bmanagercenter.bean

import com.google.gson.annotations.SerializedName

data class CareerListBeanItem(

	@field:SerializedName("category")
	val category: String,

	@field:SerializedName("list")
	val list: List<String>
)
