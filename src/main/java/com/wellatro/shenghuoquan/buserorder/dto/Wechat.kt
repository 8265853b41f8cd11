/*
 * Holds a user record read from JSON with Gson, where each @SerializedName maps a snake_case key
 * onto a camelCase property; the class has no behaviour beyond the equals, hashCode, copy and
 * toString that Kotlin generates for data classes.
 */
package com.wellatro.shenghuoquan.buserorder.dto

import com.google.gson.annotations.SerializedName

/**
 * No property has a default, so Kotlin gives no no-argument constructor, and Gson fills fields by
 * reflection; a key absent from the JSON then leaves its field null or 0 despite the non-null
 * types.
 */
data class Wechat(
    @SerializedName("activity_type")
    val activityType: Int,
    @SerializedName("city")
    val city: String,
    @SerializedName("country")
    val country: String,
    @SerializedName("create_time")
    val createTime: String,
    @SerializedName("gender")
    val gender: String,
    @SerializedName("invite_user_id")
    val inviteUserId: Long,
    @SerializedName("is_history")
    val isHistory: Int,
    @SerializedName("language")
    val language: String,
    @SerializedName("openid")
    val openid: String,
    @SerializedName("phone")
    val phone: String,
    @SerializedName("province")
    val province: String,
    @SerializedName("session_key")
    val sessionKey: String,
    @SerializedName("union_id")
    val unionId: String,
    @SerializedName("update_time")
    val updateTime: String,
    @SerializedName("user_avatar")
    val userAvatar: String,
    @SerializedName("user_id")
    val userId: Long,
    @SerializedName("user_nick")
    val userNick: String,
    @SerializedName("wechat_app_id")
    val wechatAppId: String,
    @SerializedName("wechat_id")
    val wechatId: Long
)
