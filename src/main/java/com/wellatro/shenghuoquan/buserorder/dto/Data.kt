/*
 * Gson model for a payment charge record covering amounts, refund and settlement state,
 * timestamps, the order number, metadata and the nested CredentialX. Each property maps one
 * snake_case JSON key to a camelCase name. Every property is nullable and defaults to null, so any
 * key missing from the JSON stays null.
 */
package com.wellatro.shenghuoquan.buserorder.dto

import com.google.gson.annotations.SerializedName

/**
 * Every constructor parameter has a default, so Kotlin also gives the class a no-argument
 * constructor; Gson can therefore build it with the null defaults in place. Properties typed Any?
 * take whatever JSON Gson finds there, for example a number becomes a Double and an object becomes
 * a map. The property is named objectX because object is a Kotlin keyword.
 */
data class Data(
    @SerializedName("amount")
    val amount: Int? = null,
    @SerializedName("amount_refunded")
    val amountRefunded: Int? = null,
    @SerializedName("amount_settle")
    val amountSettle: Int? = null,
    @SerializedName("app")
    val app: String? = null,
    @SerializedName("body")
    val body: String? = null,
    @SerializedName("channel")
    val channel: String? = null,
    @SerializedName("client_ip")
    val clientIp: String? = null,
    @SerializedName("created")
    val created: Int? = null,
    @SerializedName("credential")
    val credential: CredentialX? = null,
    @SerializedName("currency")
    val currency: String? = null,
    @SerializedName("description")
    val description: Any? = null,
    @SerializedName("extra")
    val extra: List<Any>? = null,
    @SerializedName("failure_code")
    val failureCode: Any? = null,
    @SerializedName("failure_msg")
    val failureMsg: Any? = null,
    @SerializedName("id")
    val id: String? = null,
    @SerializedName("livemode")
    val livemode: Boolean? = null,
    @SerializedName("metadata")
    val metadata: Metadata? = null,
    @SerializedName("object")
    val objectX: String? = null,
    @SerializedName("order_no")
    val orderNo: String? = null,
    @SerializedName("paid")
    val paid: Boolean? = null,
    @SerializedName("refunded")
    val refunded: Boolean? = null,
    @SerializedName("refunds")
    val refunds: Any? = null,
    @SerializedName("reversed")
    val reversed: Boolean? = null,
    @SerializedName("subject")
    val subject: String? = null,
    @SerializedName("time_expire")
    val timeExpire: Int? = null,
    @SerializedName("time_paid")
    val timePaid: Any? = null,
    @SerializedName("time_settle")
    val timeSettle: Any? = null,
    @SerializedName("transaction_no")
    val transactionNo: Any? = null
)
