/*
 * Describes one payment charge as Gson reads it from JSON, with each property bound through
 * @SerializedName to a snake_case key such as "amount_paid" or "merchant_order_no". Nested objects
 * are parsed into ChargeEssentials, Charges and MetadataX, and the JSON key "object" is read into
 * objectX.
 */
package com.wellatro.shenghuoquan.buserorder.dto

import com.google.gson.annotations.SerializedName

/**
 * Every parameter is nullable and defaults to null, so a key absent from the JSON leaves its
 * property null, and callers must null-check before use. The Int properties, amounts and times
 * alike, make Gson throw on a fractional or out-of-range number. Because coupon, description and
 * timePaid are typed Any?, Gson fills them with whatever shape arrives: a string, a Double, a map
 * or a list.
 */
data class PaymentCharge(
    @SerializedName("actual_amount")
    val actualAmount: Int? = null,
    @SerializedName("amount")
    val amount: Int? = null,
    @SerializedName("amount_paid")
    val amountPaid: Int? = null,
    @SerializedName("amount_refunded")
    val amountRefunded: Int? = null,
    @SerializedName("app")
    val app: String? = null,
    @SerializedName("available_balance")
    val availableBalance: Int? = null,
    @SerializedName("available_methods")
    val availableMethods: List<String>? = null,
    @SerializedName("body")
    val body: String? = null,
    @SerializedName("charge")
    val charge: String? = null,
    @SerializedName("charge_essentials")
    val chargeEssentials: ChargeEssentials? = null,
    @SerializedName("charges")
    val charges: Charges? = null,
    @SerializedName("client_ip")
    val clientIp: String? = null,
    @SerializedName("coupon")
    val coupon: Any? = null,
    @SerializedName("coupon_amount")
    val couponAmount: Int? = null,
    @SerializedName("created")
    val created: Int? = null,
    @SerializedName("currency")
    val currency: String? = null,
    @SerializedName("description")
    val description: Any? = null,
    @SerializedName("id")
    val id: String? = null,
    @SerializedName("livemode")
    val livemode: Boolean? = null,
    @SerializedName("merchant_order_no")
    val merchantOrderNo: String? = null,
    @SerializedName("metadata")
    val metadata: MetadataX? = null,
    @SerializedName("object")
    val objectX: String? = null,
    @SerializedName("paid")
    val paid: Boolean? = null,
    @SerializedName("receipt_app")
    val receiptApp: String? = null,
    @SerializedName("refunded")
    val refunded: Boolean? = null,
    @SerializedName("service_app")
    val serviceApp: String? = null,
    @SerializedName("status")
    val status: String? = null,
    @SerializedName("subject")
    val subject: String? = null,
    @SerializedName("time_expire")
    val timeExpire: Int? = null,
    @SerializedName("time_paid")
    val timePaid: Any? = null,
    @SerializedName("uid")
    val uid: String? = null
)
