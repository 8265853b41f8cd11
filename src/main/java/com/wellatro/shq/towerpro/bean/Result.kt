/*
 * Gson maps one server record onto this class by the exact @SerializedName keys. A key missing
 * from the JSON leaves its property null despite the non-null Kotlin type.
 */
package com.wellatro.shq.towerpro.bean

import com.google.gson.annotations.SerializedName

/**
 * Dates and version are kept as raw strings with no parsing. The JSON key _id feeds id.
 */
data class Result(
    @SerializedName("appid")
    val appid: String,
    @SerializedName("created_at")
    val createdAt: String,
    @SerializedName("creator")
    val creator: String,
    @SerializedName("data")
    val `data`: Data,
    @SerializedName("env")
    val env: Int,
    @SerializedName("_id")
    val id: String,
    @SerializedName("keyTag")
    val keyTag: String,
    @SerializedName("note")
    val note: String,
    @SerializedName("os")
    val os: Int,
    @SerializedName("status")
    val status: String,
    @SerializedName("uniqueKey")
    val uniqueKey: String,
    @SerializedName("updated_at")
    val updatedAt: String,
    @SerializedName("version")
    val version: String
)
