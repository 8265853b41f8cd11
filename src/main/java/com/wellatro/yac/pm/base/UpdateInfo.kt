package com.wellatro.yac.pm.base

import com.google.gson.Gson
import com.google.gson.reflect.TypeToken

/**
 * Answer of the update check: the packages newer than the running one, newest first (empty when
 * there is none). echo_data carries the caller's own per-package data.
 */
open class UpdateInfo<T> {

    var result: List<Item<T>>? = null

    class Item<T> {
        var package_version: String? = null
        var download_url: String? = null
        var md5: String? = null
        var echo_data: T? = null
    }

    companion object {
        /**
         * The parsed answer, its items' echo_data read as [echoClass]; null when the text is not
         * such an answer.
         */
        @JvmStatic
        fun <T> parse(json: String, echoClass: Class<T>): UpdateInfo<T>? = parse(json, echoClass, UpdateInfo::class.java)

        internal fun <T, I : UpdateInfo<T>> parse(json: String, echoClass: Class<T>, infoClass: Class<*>): I? = try {
            Gson().fromJson(json, TypeToken.getParameterized(infoClass, echoClass).type)
        } catch (e: Exception) {
            null
        }
    }
}
