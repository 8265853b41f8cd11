/*
 * Shares one Gson instance through a lazily built singleton. fromJson takes a reflect Type so
 * generic types can be read, and T is inferred from the caller.
 */
package com.wellatro.xarc.xstorage

import com.google.gson.Gson
import com.networkbench.agent.impl.instrumentation.NBSInstrumented

import java.lang.reflect.Type

import kotlin.LazyThreadSafetyMode

@NBSInstrumented
class GsonUtils {
    companion object {
        val INSTANCE by lazy(mode = LazyThreadSafetyMode.SYNCHRONIZED) { GsonUtils() }
    }

    private val gson = Gson()
    fun <T> fromJson(json: String?, classOfT: Type?): T {
        return gson.fromJson<T>(json, classOfT)
    }

    fun toJson(src: Any?): String {
        return gson.toJson(src)
    }
}
