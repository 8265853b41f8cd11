/*
 * Carries a charge's channel, credential, extra list, failure code and message, and transaction
 * number as Gson reads them from JSON.
 */
package com.wellatro.shenghuoquan.buserorder.dto

import com.google.gson.annotations.SerializedName

/**
 * Every field defaults to null, so a key missing from the JSON stays null, and the failure and
 * transaction fields are typed Any.
 */
data class ChargeEssentials(
    @SerializedName("channel")
    val channel: String?=null,
    @SerializedName("credential")
    val credential: Credential?=null,
    @SerializedName("extra")
    val extra: List<Any>?=null,
    @SerializedName("failure_code")
    val failureCode: Any?=null,
    @SerializedName("failure_msg")
    val failureMsg: Any?=null,
    @SerializedName("transaction_no")
    val transactionNo: Any?=null
)
