/*
 * Provides Kotlin property delegates backed by the SharedPreferences file named by cate, opened in
 * private mode from the given Context. Each delegate binds one key and one default. Reading the
 * property goes through getValue to readValue, and assigning goes through setValue to writeValue.
 * Both pick the preference call from the runtime type, so only Long, String, Int, Boolean and
 * Float values work.
 */
package com.wellatro.xarc.xbase.helper

import android.annotation.SuppressLint
import android.content.Context
import android.content.SharedPreferences
import kotlin.reflect.KProperty

/**
 * @category SP工具类
 */
class SPHelper(val context: Context, val cate: String) {

    /**
     * @category SP委托
     */
    inner class SharedPreference<T>(
        val key: String,
        val defaultValue: T,
        val commit: Boolean = false
    ) {

        val prefs: SharedPreferences by lazy {
            context.getSharedPreferences(cate, Context.MODE_PRIVATE)
        }

        /**
         * The default's runtime type picks the getter, so SharedPreference("count", 0) reads with
         * getInt. A null default matches no branch and throws.
         */
        fun readValue(name: String, default: Any?): Any? = when (default) {
            is Long -> prefs.getLong(name, default)
            is String -> prefs.getString(name, default)
            is Int -> prefs.getInt(name, default)
            is Boolean -> prefs.getBoolean(name, default)
            is Float -> prefs.getFloat(name, default)
            else -> throw IllegalArgumentException("Type Error, cannot be got!")
        }

        @Suppress("UNCHECKED_CAST")
        operator fun getValue(thisRef: Any?, property: KProperty<*>): T {
            // The cast is unchecked; the value read has the type chosen from defaultValue.
            return readValue(key, defaultValue) as T
        }

        @SuppressLint("ApplySharedPref")
        fun writeValue(name: String, value: Any?) = with(prefs.edit()) {
            // Each put returns the same Editor; a null value or any other type throws before
            // anything is written.
            when (value) {
                is Long -> putLong(name, value)
                is String -> putString(name, value)
                is Int -> putInt(name, value)
                is Boolean -> putBoolean(name, value)
                is Float -> putFloat(name, value)
                else -> throw IllegalArgumentException("Type Error, cannot be saved!")
            }.let {
                // With commit set, the write happens synchronously; otherwise apply queues it and
                // returns at once.
                if (commit) it.commit() else it.apply()
            }
        }

        operator fun setValue(thisRef: Any?, property: KProperty<*>, value: T) {
            writeValue(key, value)
        }
    }
}
